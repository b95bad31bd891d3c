/*
 * Shows a list of OptimizedNetwork entries, one per row, each pairing the band type and current
 * channel number with the channel number suggested for it. The list is held by reference and read
 * again on every bind, so changes to it appear only after a notify call; the click listener is
 * kept in a field with the list.
 */
package com.beltavex.wifianalyser.sdk.view.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.model.optimize.OptimizedNetwork;

import java.util.ArrayList;

public class ChannelDtsFragmentAdapter extends RecyclerView.Adapter<ChannelDtsFragmentAdapter.MyViewHolder> {
    private ArrayList<OptimizedNetwork> nonInterferenceChannelList;
    private PositionClickListener listener;

    @Override
    public ChannelDtsFragmentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.channel_details_list, parent, false);

        return new ChannelDtsFragmentAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Logs each entry as it is bound, under the tag "user info".
        Log.d("user info", String.valueOf(nonInterferenceChannelList.get(position)));
        // Builds text such as the band type followed by " Channel  " and the current channel
        // number.
        holder.channelNo.setText(nonInterferenceChannelList.get(position).getWifiType() + " Channel  " + nonInterferenceChannelList.get(position).getCurrentChannelNo());
        holder.optimizedChannelNo.setText(nonInterferenceChannelList.get(position).getOptimizedChannelNo());

    }

    @Override
    public int getItemCount() {
        return nonInterferenceChannelList.size();
    }

    /**
     * Caches the row's two text views once per holder so that binding does not search the layout
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView ssid, channelNo, optimizedChannelNo;

        public MyViewHolder(View itemView) {
            super(itemView);
            channelNo = itemView.findViewById(R.id.channelNo);
            optimizedChannelNo = itemView.findViewById(R.id.optimizedChannelNo);
        }
    }


    /**
     * Keeps both arguments by reference; the list must be non-null, since getItemCount reads its
     * size.
     */
    public ChannelDtsFragmentAdapter(ArrayList<OptimizedNetwork> nonInterferenceChannelList, PositionClickListener listener) {
        this.nonInterferenceChannelList = nonInterferenceChannelList;
        this.listener = listener;
    }

    /**
     * Callback that is given a row position.
     */
    public interface PositionClickListener {
        void onChannelClick(int position);
    }
}
