/*
 * Binds a list of song records to RecyclerView rows, showing each trimmed title in a bundled font
 * and tracking one highlighted row in a static index shared by every instance of the adapter.
 * Tapping a row redraws the previously highlighted row, marks the tapped one, and starts the song
 * detail screen with the song's title as the "title" extra. The constructor and filterList reset
 * the highlight to -1, meaning no row is highlighted, and filterList also swaps in a new list.
 */
package org.renletro.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.renletro.R;
import org.renletro.activities.ThirumuraiSongsDetailActivity;
import org.renletro.model.Thirumurai_songs;

public class SongsAdapter extends RecyclerView.Adapter<SongsAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<Thirumurai_songs> mDataset;
    /**
     * Index of the highlighted row, or -1 for none; because it is static, building a new adapter
     * clears the highlight for all of them.
     */
    private static int currentPosition = -1;

    public SongsAdapter(Context context, List<Thirumurai_songs> mDataset) {
        this.context = context;
        this.mDataset = mDataset;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        currentPosition = -1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_songs, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Only the last row hides its divider view; with five songs, position 4 loses it while
        // positions 0 to 3 keep it.
        if (position == mDataset.size() - 1) {
            holder.songs_view.setVisibility(View.GONE);
        } else {
            holder.songs_view.setVisibility(View.VISIBLE);
        }

        // Guards the lookup below, so an empty list binds nothing.
        if(mDataset.size() > 0) {
            final Thirumurai_songs thirumurai_songs = mDataset.get(position);

            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
            holder.songs_text.setTypeface(typeface);
            holder.songs_text.setText(thirumurai_songs.getTitle().trim());

            // The highlighted row gets the accent background and white text, and every other row
            // is set back to white and dark text, since a recycled view keeps the colors of the
            // row it showed before.
            if (position == currentPosition) {
                //provide your own highlight color here
                holder.songs_text.setBackgroundResource(R.color.colorAccent);
                holder.songs_text.setTextColor(context.getResources().getColor(R.color.bg_white));

            } else {
                holder.songs_text.setBackgroundResource(R.color.bg_white);
                holder.songs_text.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            }

            holder.card_songs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Redraws the old highlighted row first so it drops its colors once
                    // currentPosition moves.
                    if (currentPosition >= 0) {
                        notifyItemChanged(currentPosition);
                    }

                    // Both branches end the same way: the tapped row becomes the highlight, is
                    // redrawn, and the detail screen opens, so tapping the already highlighted row
                    // simply opens it again.
                    if (currentPosition == holder.getPosition()) {
                        currentPosition = holder.getPosition();
                        notifyItemChanged(currentPosition);

                        // A failed launch is printed rather than thrown, so the click handler
                        // returns normally.
                        try {
                            Intent iv = new Intent(context, ThirumuraiSongsDetailActivity.class);
                            iv.putExtra("title", thirumurai_songs.getTitle());
                            context.startActivity(iv);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        currentPosition = holder.getPosition();
                        notifyItemChanged(currentPosition);

                        try {
                            Intent iv = new Intent(context, ThirumuraiSongsDetailActivity.class);
                            iv.putExtra("title", thirumurai_songs.getTitle());
                            context.startActivity(iv);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces the list rather than copying it, and clears the highlight, which would otherwise land
     * on a different song at the same index.
     */
    public void filterList(List<Thirumurai_songs> filteredList) {
        mDataset = filteredList;
        currentPosition = -1;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView songs_text;
        LinearLayout card_songs;
        View songs_view;

        /**
         * Looks up the three child views once per inflated row so each bind can reuse them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            songs_text = itemView.findViewById(R.id.songs_text);
            card_songs = itemView.findViewById(R.id.card_songs);
            songs_view = itemView.findViewById(R.id.songs_view);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if(mDataset!=null){
            return mDataset.size();
        }
        return 0;
    }
}
