/*
 * Fills a RecyclerView with nearby Wi-Fi networks, showing SSID, band, signal, security, RSSI and
 * channel. It also marks the networks that may interfere with the connected one. The connected
 * network's channel and start and end values are passed in once at construction. Each bind
 * compares them with the values the hosting SDKHomeMainActivity derives from the row's
 * frequencies, and it adds the SSID of each flagged network to a shared set. The signal level
 * string picks the background and text colours of the signal badge.
 */
package com.beltavex.wifianalyser.sdk.view.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.model.NetworkInfo;
import com.beltavex.wifianalyser.sdk.view.SDKHomeMainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class NeighbourWifiAdapter extends RecyclerView.Adapter<NeighbourWifiAdapter.ViewHolder> {

    /**
     * Read by binding and by getItemCount. The constructor iterates its size, so it must be
     * non-null.
     */
    private final ArrayList<NetworkInfo> networkInfo;
    private final SparseBooleanArray expandState = new SparseBooleanArray();
    private Context context;
    /**
     * Collects the SSIDs of rows flagged as interfering. Being a set, repeated binds of the same
     * network add it only once, and nothing in this class ever removes an entry.
     */
    Set<String> ssid_hashSet = new HashSet<>();
    /**
     * Channel values of the connected network. connected_channelnum is dereferenced on every bind,
     * so it must not be null; the start and end values may be null or empty, and then the range
     * check is skipped.
     */
    private String connected_channelnum, connected_start, connected_end;

    public NeighbourWifiAdapter(ArrayList<NetworkInfo> networkInfo,String connected_channelnum, String connected_start, String connected_end ) {
        this.networkInfo = networkInfo;
        this.connected_channelnum = connected_channelnum;
        this.connected_start = connected_start;
        this.connected_end = connected_end;

        for (int i = 0; i < networkInfo.size(); i++) {
            expandState.append(i, false);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Later cast to SDKHomeMainActivity during binding, so the RecyclerView must be hosted by
        // that activity.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_neighbour_wifi_layouts, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Turns off holder reuse, so each bind starts from a freshly inflated row.
        holder.setIsRecyclable(false);
        // A null or empty SSID or band shows the "unknown" string instead.
        if(networkInfo.get(position).getSSID() != null && !networkInfo.get(position).getSSID().isEmpty()) {
            holder.tv_ssid.setText(networkInfo.get(position).getSSID());
        } else {
            holder.tv_ssid.setText(context.getResources().getString(R.string.unknown));
        }
        if(networkInfo.get(position).getBandWidth() != null && !networkInfo.get(position).getBandWidth().isEmpty()) {
            holder.tv_band.setText(networkInfo.get(position).getBandWidth());
        } else {
            holder.tv_band.setText(context.getResources().getString(R.string.unknown));
        }
        if(networkInfo.get(position).getSignalStrength() != null) {
            holder.tv_signal.setText(networkInfo.get(position).getSignalStrength());
        }
        if(networkInfo.get(position).getSecurity()!=null){
            holder.tv_security.setText(networkInfo.get(position).getSecurity());
        }
        // WPA2, WPA, WEP and PSK, matched ignoring case, get the secure icon. Any other non-null
        // value gets the other icon, and a null value leaves the layout's icon in place.
        if(networkInfo.get(position).getSecurity()!=null){
            Log.i("securiyuu",networkInfo.get(position).getSecurity());
            if(networkInfo.get(position).getSecurity().equalsIgnoreCase("WPA2")){
                holder.img_security.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.secure, null));
            }
            else if(networkInfo.get(position).getSecurity().equalsIgnoreCase("WPA")){
                holder.img_security.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.secure, null));
            }
            else if(networkInfo.get(position).getSecurity().equalsIgnoreCase("WEP")){
                holder.img_security.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.secure, null));
            }
            else if(networkInfo.get(position).getSecurity().equalsIgnoreCase("PSK")){
                holder.img_security.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.secure, null));
            }
            else{
                holder.img_security.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.unsuce, null));
            }
        }
        if(networkInfo.get(position).getRssi()!=null){
            holder.tv_rssi.setText(networkInfo.get(position).getRssi());
        }
        // The same activity helper turns the centre, start and end frequencies into channel
        // strings, which are used for the interference tests below.
        String channel_num = ((SDKHomeMainActivity) context).getChannelNumber(networkInfo.get(position).getFrequency());
        String frequency_start = ((SDKHomeMainActivity) context).getChannelNumber(String.valueOf(networkInfo.get(position).getStartFrequency()));
        String frequency_end = ((SDKHomeMainActivity) context).getChannelNumber(String.valueOf(networkInfo.get(position).getEndFrequency()));

        // An exact channel match marks the row as interfering and records its SSID.
        if(connected_channelnum.equalsIgnoreCase(channel_num)) {

            ssid_hashSet.add(networkInfo.get(position).getSSID());
            holder.img_interference.setVisibility(View.VISIBLE);
        } else {
            holder.img_interference.setVisibility(View.GONE);
        }
        // The range tests run only when all four values are present. Each test overwrites the
        // visibility set before it, so the last test decides what is shown, while every passing
        // test still adds the SSID to the set.
        if(connected_start != null && connected_end != null && frequency_start != null && frequency_end != null) {
            if(!connected_start.isEmpty() && !connected_end.isEmpty() && !frequency_start.isEmpty() && !frequency_end.isEmpty()) {
                if(Integer.parseInt(frequency_start) >= Integer.parseInt(connected_start) && Integer.parseInt(frequency_start) <= Integer.parseInt(connected_end)) {
                    ssid_hashSet.add(networkInfo.get(position).getSSID());
                    holder.img_interference.setVisibility(View.VISIBLE);
                } else {
                    holder.img_interference.setVisibility(View.GONE);
                }
                // This test checks for overlap: the row's end is at or after the connected start,
                // and its start is at or before the connected end. For example, with a connected
                // range of 36–48, a row at 30–40 fails the first test (30 < 36) but passes this
                // one, so the icon ends up visible.
                if(Integer.parseInt(frequency_end) >= Integer.parseInt(connected_start) && Integer.parseInt(frequency_start) <= Integer.parseInt(connected_end)) {
                    ssid_hashSet.add(networkInfo.get(position).getSSID());
                    holder.img_interference.setVisibility(View.VISIBLE);
                } else {
                    holder.img_interference.setVisibility(View.GONE);
                }
            }
        }
        String channel = ((SDKHomeMainActivity) context).getChannelNumber(networkInfo.get(position).getFrequency());
        if(channel != null) {
            holder.tv_channel.setText(channel);
        }
        if(networkInfo.get(position).getRssi() != null) {
            holder.tv_rssi.setText(networkInfo.get(position).getRssi());
        }
        // The signal level must be integer text. Because of the cast above, the channel label is
        // taken from the same helper result as channel_num.
        String signalLevel = networkInfo.get(position).getSignalLevel();
        Log.i("signallevel", signalLevel);
        int signalStrength = Integer.parseInt(signalLevel);
        if (signalStrength <= 3) {
            holder.tv_signal.setBackgroundColor(context.getResources().getColor(R.color.red));
            holder.tv_signal.setTextColor(context.getResources().getColor(R.color.white));
        } else if (signalStrength <= 6) {
            holder.tv_signal.setBackgroundColor(context.getResources().getColor(R.color.mustard_yellow));
            holder.tv_signal.setTextColor(context.getResources().getColor(R.color.black));
        } else if (signalStrength <= 9) {
            holder.tv_signal.setBackgroundColor(context.getResources().getColor(R.color.light_green));
            holder.tv_signal.setTextColor(context.getResources().getColor(R.color.black));
        } else if (signalStrength <= 12) {
            holder.tv_signal.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_signal.setBackgroundColor(context.getResources().getColor(R.color.green));
        }

    }

    @Override
    public int getItemCount() {
        return networkInfo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_ssid, tv_signal, tv_band, tv_ip, tv_channel, tv_security, tv_rssi;
        private final ImageView img_security, img_interference;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_ssid = itemView.findViewById(R.id.neighbour_ssid);
            tv_signal = itemView.findViewById(R.id.signaldbm);
            tv_band = itemView.findViewById(R.id.band_value);
            tv_ip = itemView.findViewById(R.id.txt_ipvalue);
            tv_channel = itemView.findViewById(R.id.txt_channel);
            tv_security = itemView.findViewById(R.id.security);
            tv_rssi = itemView.findViewById(R.id.txt_rssi);
            img_security = itemView.findViewById(R.id.security_img);
            img_interference = itemView.findViewById(R.id.interference_image);

        }
    }



}
