/*
 * Lists channels with their access-point counts and a five-star rating that reflects how crowded
 * each channel is. Channels in bestChannelSet always get five green stars, and the others get 4
 * down to 1 stars as the access-point count rises, tinted from green to red. selectedBand decides
 * which rows get text: for "5g" the channel number is always shown and the count only from channel
 * 36 up, and for "2g" both are shown only for channels 1 to 13. update replaces the held list's
 * contents in place.
 */
package com.beltavex.wifianalyser.sdk.view.adapter;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.model.ChannelRatingModel;

import java.util.ArrayList;
import java.util.Random;
import java.util.Set;

public class ChannelRatingAdapter extends RecyclerView.Adapter<ChannelRatingAdapter.ViewHolder>  {
    ArrayList<ChannelRatingModel> list_data;
    FragmentActivity _activity;
    String selectedBand;
    Random random = new Random();
    /**
     * Channel numbers that get the top rating whatever their access-point count.
     */
    Set<Integer> bestChannelSet;

    public ChannelRatingAdapter(FragmentActivity activity, ArrayList<ChannelRatingModel> list_data, String selectedBand, Set<Integer> bestChannelSet) {
        this._activity = activity;
        this.list_data = list_data;
        this.selectedBand = selectedBand;
        this.bestChannelSet = bestChannelSet;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_channel_rating, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // set the data in items
        if (list_data == null || list_data.isEmpty()) {
            return;
        }
        int channelNum = list_data.get(position).getChannelNum();
        int accesspoint = list_data.get(position).getAccessPoint();
        String band = list_data.get(position).getBand();
        Log.i("channel adapter", String.valueOf(channelNum));
        Log.i("ap adapter", String.valueOf(accesspoint));
        Log.i("band adapter", String.valueOf(band));

        Log.i("selected band adapter", String.valueOf(selectedBand));


        // Band names are compared ignoring case; any other selectedBand sets no text at all.
        if (selectedBand.equalsIgnoreCase("5g")) {
            if (channelNum >= 36) {
                holder.tv_accessPint.setText(String.valueOf(accesspoint));
            }
            holder.tv_channelNumber.setText(String.valueOf(channelNum));
        } else if (selectedBand.equalsIgnoreCase("2g")) {
            if (channelNum >= 1 && channelNum <= 13) {
                holder.tv_accessPint.setText(String.valueOf(accesspoint));
                holder.tv_channelNumber.setText(String.valueOf(channelNum));
            }
        }

        // RatingBar's progress drawable is a LayerDrawable whose layer 0 draws the empty stars and
        // layer 2 the filled ones, so the two are coloured separately below.
        LayerDrawable stars = (LayerDrawable) holder.ratingBar.getProgressDrawable();

        // For a channel not in the set, 0 to 1 access points give 4 green stars, 2 to 3 give 3
        // light green, 4 to 5 give 2 yellow, and 6 or more give 1 red; channel 6 with 3 access
        // points shows 3 light-green stars. A negative count matches no branch and leaves the
        // rating as it was.
        if(bestChannelSet.contains(channelNum)) {
                    holder.ratingBar.setRating(5);
                    setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(_activity, R.color.green));
                }
                else{
                    if (accesspoint >= 0 && accesspoint <= 1) {
                        holder.ratingBar.setRating(4);
                        setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(_activity, R.color.green));

                    } else if (accesspoint >= 2 && accesspoint <= 3) {
                        holder.ratingBar.setRating(3);
                        setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(_activity, R.color.light_green));

                    } else if (accesspoint >= 4 && accesspoint <= 5) {
                        holder.ratingBar.setRating(2);
                        setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(_activity, R.color.star_yelllow));

                    } else if (accesspoint >= 6) {
                        holder.ratingBar.setRating(1);
                        setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(_activity, R.color.red));

                    }
                }



        // The empty-star layer is reset to gray on every bind, whatever the rating.
        setRatingStarColor(stars.getDrawable(0), ContextCompat.getColor(_activity, R.color.gray));
    }

    @Override
    public int getItemCount() {
        return list_data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_channelNumber;
        private final TextView tv_accessPint;
        private final RatingBar ratingBar;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_channelNumber = itemView.findViewById(R.id.channelNum);
            tv_accessPint = itemView.findViewById(R.id.accesspoint);
            ratingBar = itemView.findViewById(R.id.ratingBar);

        }
    }

    /**
     * Clears and refills the same list object the constructor received, then redraws every row.
     */
    public void update(ArrayList<ChannelRatingModel> newList) {
        list_data.clear();
        list_data.addAll(newList);
        notifyDataSetChanged();
    }



    /**
     * Tints through DrawableCompat on API 21 and above; older versions use a SRC_IN colour filter,
     * which paints the colour only where the drawable is opaque, so the star's shape is kept.
     */
    private void setRatingStarColor(Drawable drawable, int color)
    {
        // If API level is 21 or higher, use DrawableCompat
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(drawable, color);
        }
        // Else use ColorFilter
        else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

}
