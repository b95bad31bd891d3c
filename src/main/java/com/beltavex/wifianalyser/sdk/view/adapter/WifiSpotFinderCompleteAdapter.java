/*
 * Lists rooms with their Wi-Fi signal results. Each row shows the room name and a 12-segment bar
 * filled to the room's signal level and coloured by that level. Rooms with level 0 have their row
 * content hidden. The activity passed in is used only to resolve colour resources.
 */
package com.beltavex.wifianalyser.sdk.view.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.model.RoomModel;
import com.beltavex.wifianalyser.sdk.view.signalStrengthMeter.SignalStrengthView;
import com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar;

import java.util.ArrayList;

public class WifiSpotFinderCompleteAdapter extends RecyclerView.Adapter<WifiSpotFinderCompleteAdapter.ViewHolder> {

    /**
     * Used only to look up colour resources during binding.
     */
    private FragmentActivity _activity;
    private ArrayList<RoomModel> listRoomData;

    public WifiSpotFinderCompleteAdapter(FragmentActivity _activity, ArrayList<RoomModel> listRoomData) {
        this._activity = _activity;
        this.listRoomData = listRoomData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_wifi_spot_finder_complete, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.text_room.setText(listRoomData.get(position).getRoomName());
        // Expected to be a level from 0 to 12, matching the 12 segments set below.
        int signalLevel = listRoomData.get(position).getSignalLevel();

        // A room with level 0 has its main layout hidden, while the row itself stays in the list.
        if (signalLevel == 0)
            holder.mainLayout.setVisibility(View.GONE);
        else
            holder.mainLayout.setVisibility(View.VISIBLE);

        // The bar is filled with as many segments as the signal level, for example 8 of 12 for a
        // level of 8.
        holder.segmentedProgressBar.setSegmentCount(12);
        holder.segmentedProgressBar.setCompletedSegments(signalLevel);
        if (signalLevel == 0)
            holder.mainLayout.setVisibility(View.GONE);
        else
            holder.mainLayout.setVisibility(View.VISIBLE);
        holder.segmentedProgressBar.setContainerColor(Color.WHITE);
        // The thresholds match the other adapters: up to 3 red, up to 6 mustard yellow, up to 9
        // light green, and green above that. A level of 8 is therefore light green.
        if (signalLevel <= 3) {
            holder.segmentedProgressBar.setFillColor(_activity.getResources().getColor(R.color.red));
        } else if (signalLevel <= 6) {
            holder.segmentedProgressBar.setFillColor(_activity.getResources().getColor(R.color.mustard_yellow));
        } else if (signalLevel <= 9) {
            holder.segmentedProgressBar.setFillColor(_activity.getResources().getColor(R.color.light_green));
        } else {
            holder.segmentedProgressBar.setFillColor(_activity.getResources().getColor(R.color.green));
        }
    }

    @Override
    public int getItemCount() {
        return listRoomData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mainLayout;
        private TextView text_room;
        public SignalStrengthView signalStrengthView;
        private SegmentedProgressBar segmentedProgressBar;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text_room = itemView.findViewById(R.id.text_room);
            signalStrengthView = itemView.findViewById(R.id.signal_strength_meter);
            // The bar is found inside the signal-strength meter view, so the row layout must nest
            // it there.
            segmentedProgressBar = signalStrengthView.findViewById(R.id.segmented_progressbar);
            mainLayout = itemView.findViewById(R.id.mainLayout);
        }
    }
}
