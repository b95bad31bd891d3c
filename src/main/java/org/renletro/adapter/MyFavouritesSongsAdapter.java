/*
 * Shows a list of favourite songs in a RecyclerView, one row per song with its title, a divider
 * and a remove icon. The constructor copies every title into a list once. Each bind then hides the
 * divider on the last row and hides the remove icon for titles on a fixed list. It also sets two
 * click handlers: tapping the row opens ThirumuraiSongsDetailActivity with the title, the row
 * position and that title list. Tapping the remove icon hands the song to
 * AppConfig.showFavoritesDialog with a flag chosen from the song's favourite state, and the
 * adapter never changes mDataset itself.
 */
package org.renletro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.renletro.R;
import org.renletro.activities.ThirumuraiSongsDetailActivity;
import org.renletro.model.Thirumurai_songs;
import org.renletro.utils.AppConfig;

/**
 * The Activity passed in is used to get the inflater, to load the font asset, to start the detail
 * screen and to pass to the favourites dialog.
 */
public class MyFavouritesSongsAdapter extends RecyclerView.Adapter<MyFavouritesSongsAdapter.ViewHolder>{
    private Activity context;
    private LayoutInflater inflater;
    private List<Thirumurai_songs> mDataset;
    /**
     * Filled in dataset order, so the title at index i belongs to the row bound at position i when
     * the adapter was built.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    public MyFavouritesSongsAdapter(Activity context, List<Thirumurai_songs> mDataset) {
        this.context = context;
        this.mDataset = mDataset;
        // The loop runs over mDataset directly, so the constructor needs a non-null list even
        // though getItemCount accepts null.
        for (Thirumurai_songs song : mDataset) arrayList.add(song.getTitle());
        inflater  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public MyFavouritesSongsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_my_favourites_songs,parent, false);
        return new MyFavouritesSongsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyFavouritesSongsAdapter.ViewHolder holder, int position) {
        // Only the last row loses its divider; with 3 songs, position 2 is hidden and positions 0
        // and 1 are shown. The else branch is needed because a recycled holder keeps the
        // visibility it was last given.
        if (position == (mDataset.size()-1)) {
            holder.songs_view.setVisibility(View.GONE);
        }
        else {
            holder.songs_view.setVisibility(View.VISIBLE);
        }
        // Titles whose remove button is hidden
        final String[] fixedFavouriteTitles = {"03.022 துஞ்சலுந் துஞ்சலி", "03.004 இடரினுந் தளரினும்", "07.034 தம்மையேபுகழ்ந் திச்சைபேசினுஞ்", "07.061 ஆலந் தான்உகந்", "07.095 மீளா அடிமை உமக்கே", "08.012 திருச்சாழல்", "03.024 மண்ணின்நல் லவண்ணம்", "02.031 சுற்றமொடு பற்றவை", "01.116 அவ்வினைக் கிவ்வினை", "04.018 ஒன்றுகொ லாமவர்", "01.098 நன்றுடையானைத்", "02.048 கண்காட்டு நுதலானுங்", "02.066 மந்திர மாவது நீறு", "03.051 செய்ய னேதிரு ஆலவாய்", "03.108 வேத வேள்வியை", "01.044 துணிவளர் திங்கள்", "04.001 கூற்றாயின வாறு", "03.072 விங்குவிளை கழனிமிகு", "02.018 சடையா யெனுமால்", "03.078 நீறுவரி ஆடரவொ", "02.016 அயிலாரும் அம்பத", "02.085 வேயுறு தோளிபங்கன்", "01.049 போகமார்த்த பூண்முலையாள்", "01.052 மறையுடையாய் தோலுடையாய்", "07.025 பொன்செய்த மேனியினீர்", "01.128 ஓருரு வாயினை", "03.054 வாழ்க அந்தணர் வானவர்", "02.047 மட்டிட்ட புன்னையங்", "01.092 வாசி தீரவே - திருவிருக்குக்குறள்", "04.009 தலையே நீவணங்காய்", "03.049 காத லாகிக்", "08.001 சிவபுராணம்", "04.011 சொற்றுணை வேதியன்", "07.039 தில்லைவாழ் அந்தணர்தம்", "07.048 மற்றுப் பற்றெனக்", "08.007 திருவெம்பாவை", "08.020 திருப்பள்ளியெழுச்சி", "06.094 இருநிலனாய்த் தீயாகி"};
        final List<String> fixedFavourites = Arrays.asList(fixedFavouriteTitles);

        // Keeps an empty list from reaching mDataset.get.
        if(mDataset.size() > 0) {
            final Thirumurai_songs thirumurai_songs = mDataset.get(position);
            // The font is read from assets again on every bind.
            final Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Regular.ttf");
            // This is an exact string match on the untrimmed title, while the text shown below is
            // trimmed.
            if (fixedFavourites.contains(thirumurai_songs.getTitle()))
            {
                holder.remove_fav.setVisibility(View.GONE);
            } else {
                holder.remove_fav.setVisibility(View.VISIBLE);
            }
            holder.songs_text.setTypeface(type);
            holder.songs_text.setText(thirumurai_songs.getTitle().trim());

            holder.card_songs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        Intent intent = new Intent(context, ThirumuraiSongsDetailActivity.class);
                        intent.putExtra("title", thirumurai_songs.getTitle());
                        // The position is read when the row is tapped, not captured at bind time.
                        // RecyclerView returns NO_POSITION (-1) if the holder is no longer bound.
                        intent.putExtra("position", holder.getAdapterPosition());
                        // arrayList holds the titles the adapter was made with, so the detail
                        // screen pages through the favourites.
                        intent.putStringArrayListExtra("list", arrayList);
                        context.startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            holder.remove_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String[] fixedFavouriteTitles = {"03.022 துஞ்சலுந் துஞ்சலி", "03.004 இடரினுந் தளரினும்", "07.034 தம்மையேபுகழ்ந் திச்சைபேசினுஞ்", "07.061 ஆலந் தான்உகந்", "07.095 மீளா அடிமை உமக்கே", "08.012 திருச்சாழல்", "03.024 மண்ணின்நல் லவண்ணம்", "02.031 சுற்றமொடு பற்றவை", "01.116 அவ்வினைக் கிவ்வினை", "04.018 ஒன்றுகொ லாமவர்", "01.098 நன்றுடையானைத்", "02.048 கண்காட்டு நுதலானுங்", "02.066 மந்திர மாவது நீறு", "03.051 செய்ய னேதிரு ஆலவாய்", "03.108 வேத வேள்வியை", "01.044 துணிவளர் திங்கள்", "04.001 கூற்றாயின வாறு", "03.072 விங்குவிளை கழனிமிகு", "02.018 சடையா யெனுமால்", "03.078 நீறுவரி ஆடரவொ", "02.016 அயிலாரும் அம்பத", "02.085 வேயுறு தோளிபங்கன்", "01.049 போகமார்த்த பூண்முலையாள்", "01.052 மறையுடையாய் தோலுடையாய்", "07.025 பொன்செய்த மேனியினீர்", "01.128 ஓருரு வாயினை", "03.054 வாழ்க அந்தணர் வானவர்", "02.047 மட்டிட்ட புன்னையங்", "01.092 வாசி தீரவே - திருவிருக்குக்குறள்", "04.009 தலையே நீவணங்காய்", "03.049 காத லாகிக்", "08.001 சிவபுராணம்", "04.011 சொற்றுணை வேதியன்", "07.039 தில்லைவாழ் அந்தணர்தம்", "07.048 மற்றுப் பற்றெனக்", "08.007 திருவெம்பாவை", "08.020 திருப்பள்ளியெழுச்சி", "06.094 இருநிலனாய்த் தீயாகி"};
                    final List<String> fixedFavourites = Arrays.asList(fixedFavouriteTitles);

                    boolean status = thirumurai_songs.getFavorites();
                    // The flag is false only when the song is currently a favourite and its title
                    // is not on the fixed list. A non-favourite song, or any fixed title, gets
                    // true. For example, a favourite titled "08.001 சிவபுராணம" takes the else
                    // branch.
                    if (status && !fixedFavourites.contains(thirumurai_songs.getTitle()))
                    {
                        AppConfig.showFavoritesDialog(context, thirumurai_songs, false, null);
                    }
                    else
                    {
                        AppConfig.showFavoritesDialog(context, thirumurai_songs, true, null);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null dataset shows zero rows.
        return (mDataset !=  null ) ?  mDataset.size() : 0;
    }


    /**
     * Looks up the four child views once per inflated row, using the ids in
     * adapter_my_favourites_songs. onBindViewHolder then reuses them through these package-private
     * fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView songs_text;
        LinearLayout card_songs;
        View songs_view;
        ImageView remove_fav;

        public ViewHolder(View itemView) {
            super(itemView);
            songs_text = (TextView)itemView.findViewById(R.id.songs_text);
            card_songs = (LinearLayout) itemView.findViewById(R.id.card_songs);
            songs_view = itemView.findViewById(R.id.songs_view);
            remove_fav = (ImageView) itemView.findViewById(R.id.remove_fav);

        }
    }
}
