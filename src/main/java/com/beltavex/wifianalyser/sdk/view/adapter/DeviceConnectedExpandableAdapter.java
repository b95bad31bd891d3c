/*
 * Shows a list of devices connected to the network as expandable RecyclerView rows. Each row shows
 * the host name or MAC address, a band label and either an IP address (Ethernet) or a colour-coded
 * 12-segment signal bar (other types). A per-position expand flag is kept in a SparseBooleanArray.
 * A click toggles that flag and animates the row open or closed, and binding reads the flag back
 * to restore the row. calculateSignalLevel turns a dBm reading into a 0–12 level, and that level
 * sets both how much of the bar is filled and its colour.
 */
package com.beltavex.wifianalyser.sdk.view.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.model.connectedDevices.NW;
import com.beltavex.wifianalyser.sdk.view.signalStrengthMeter.SignalStrengthView;
import com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar;

import java.util.List;

public class DeviceConnectedExpandableAdapter extends RecyclerView.Adapter<DeviceConnectedExpandableAdapter.ViewHolder> {

    /**
     * Read by binding and by getItemCount. The constructor calls size() on it, so it must be
     * non-null when the adapter is built.
     */
    private final List<NW> connectedDeviceList;
    /**
     * Maps each adapter position to whether its details section is open. A position with no entry
     * reads as false, which means collapsed.
     */
    private final SparseBooleanArray expandState = new SparseBooleanArray();
    /**
     * Captured in onCreateViewHolder and then used for resources and animations by binding and
     * onClickButton, so it is null until the first holder has been created.
     */
    private Context context;
    public DeviceConnectedExpandableAdapter(List<NW> connectedDeviceList) {
        this.connectedDeviceList = connectedDeviceList;
        // Seeds a collapsed entry for each index present at construction. Rows added to the list
        // later still read as collapsed through the default false.
        for (int i = 0; i < connectedDeviceList.size(); i++) {
            expandState.append(i, false);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Keeps the parent's context for later resource lookups and animation loading.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_connected_device_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Holders are not reused for other positions, so the click listeners bound below keep
        // pointing at the position they were bound with.
        holder.setIsRecyclable(false);
        if(connectedDeviceList != null) {
            //assigning the  text  value
            if(!connectedDeviceList.get(position).getHostName().isEmpty()) {
                holder.tv_deviceName.setText(connectedDeviceList.get(position).getHostName());
            } else {
                holder.tv_deviceName.setText(connectedDeviceList.get(position).getMACAddress());
            }
            // The type string is compared case-insensitively: "NW2" means 5 GHz and "NW1" means
            // 2.4 GHz, and both labels get the same text.
            if(connectedDeviceList.get(position).getType().equalsIgnoreCase("NW2")) {
                holder.tv_connected_band.setText("5 GHz");
                holder. tv_band.setText("5 GHz");
            } else if(connectedDeviceList.get(position).getType().equalsIgnoreCase("NW1")) {
                holder.tv_connected_band.setText("2.4 GHz");
                holder. tv_band.setText("2.4 GHz");
            }else {
                // For any other type, only the connected-band label becomes "unknown"; the other
                // band label keeps its layout text.
                holder.tv_connected_band.setText(context.getResources().getString(R.string.unknown));
            }
            holder.tv_mac_address.setText(connectedDeviceList.get(position).getMACAddress());
            // The 12 segments match the numLevels value passed to calculateSignalLevel below, so a
            // level of 12 fills the bar completely.
            holder.segmentedProgressBar.setSegmentCount(12);

            // Ethernet rows swap to a router icon, hide every signal and band view, and show the
            // IP row instead. The IP text is set only when the address is non-empty.
            if(connectedDeviceList.get(position).getType().equalsIgnoreCase("Ethernet")) {
                holder.img_wifi.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.router, null));
                holder.signalStrengthView.setVisibility(View.GONE);
                holder.band_layout.setVisibility(View.GONE);
                holder.rssi_layout.setVisibility(View.GONE);
                holder.tv_signalStrength.setVisibility(View.GONE);
                holder.ip_layout.setVisibility(View.VISIBLE);
                holder.tv_ip_address.setVisibility(View.VISIBLE);
                holder.tv_connected_band.setVisibility(View.GONE);
                holder.tv_band.setVisibility(View.INVISIBLE);
                if(connectedDeviceList.get(position).getIpAddress() != null && !connectedDeviceList.get(position).getIpAddress().isEmpty()) {
                    holder.tv_ip_address.setText(connectedDeviceList.get(position).getIpAddress());
                }
            } else{
                // Wireless rows switch to the signal layout only when a signal strength string is
                // present. Without one, the views keep their inflated visibility and no bar fill
                // is set.
                if(connectedDeviceList.get(position).getSignalStrength() != null && !connectedDeviceList.get(position).getSignalStrength().isEmpty()) {
                    holder.signalStrengthView.setVisibility(View.VISIBLE);
                    holder.band_layout.setVisibility(View.VISIBLE);
                    holder.rssi_layout.setVisibility(View.VISIBLE);
                    holder.tv_signalStrength.setVisibility(View.VISIBLE);
                    holder.ip_layout.setVisibility(View.GONE);
                    holder.tv_ip_address.setVisibility(View.GONE);
                    holder.tv_band.setVisibility(View.VISIBLE);
                    // The strength must be integer dBm text. For example, "-70" gives level (30 ×
                    // 12) / 45 = 8, so 8 of the 12 segments are filled.
                    int signalLevel = calculateSignalLevel(Integer.parseInt(connectedDeviceList.get(position).getSignalStrength()), 12);
                    holder.tv_rssi.setText(connectedDeviceList.get(position).getSignalStrength());
                    holder.segmentedProgressBar.setCompletedSegments(signalLevel);
                    holder.segmentedProgressBar.setContainerColor(Color.WHITE);
                    holder.img_wifi.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.wifi, null));
                    // Levels 0–3 are red, 4–6 mustard yellow, 7–9 light green and 10–12 green. The
                    // same colour tints the wifi icon and the bar, so a level of 8 shows light
                    // green.
                    if (signalLevel <= 3) {
                        holder.img_wifi.setColorFilter(context.getResources().getColor((R.color.red)));
                        holder.segmentedProgressBar.setFillColor(context.getResources().getColor(R.color.red));
                    } else if (signalLevel <= 6) {
                        holder.img_wifi.setColorFilter(context.getResources().getColor((R.color.mustard_yellow)));
                        holder.segmentedProgressBar.setFillColor(context.getResources().getColor(R.color.mustard_yellow));
                    } else if (signalLevel <= 9) {
                        holder.img_wifi.setColorFilter(context.getResources().getColor((R.color.light_green)));
                        holder.segmentedProgressBar.setFillColor(context.getResources().getColor(R.color.light_green));
                    } else {
                        holder.img_wifi.setColorFilter(context.getResources().getColor((R.color.green)));
                        holder.segmentedProgressBar.setFillColor(context.getResources().getColor(R.color.green));
                    }
                }
            }
            // Restores the stored open or closed state on each bind, including the arrow angle:
            // 180° when open and 0° when closed.
            final boolean isExpanded = expandState.get(position);
            holder.expandableLayout.setVisibility(!isExpanded ? View.GONE : View.VISIBLE);
            holder.img_dropButtonLayout.setRotation(expandState.get(position) ? 180f : 0f);
            //adding the animation in click
            holder.img_dropButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Call the function here passing item_number and img
                    onClickButton(holder.expandableLayout,holder.img_dropButtonLayout,position);
                }
            });
            holder.connected_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Call the function here passing item_number and img
                    onClickButton(holder.expandableLayout,holder.img_dropButtonLayout,position);
                }
            });


        }

    }

    @Override
    public int getItemCount() {
        return connectedDeviceList.size();
    }

    /**
     * Caches the row's child views once per inflated layout, so binding does not repeat
     * findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_deviceName;
        public LinearLayout expandableLayout , band_layout, rssi_layout, connected_layout,ip_layout;
        private final ImageView img_dropButtonLayout, img_wifi;
        private final TextView tv_connected_band, tv_ip_address, tv_mac_address, tv_band, tv_rssi, tv_signalStrength;
        public SignalStrengthView signalStrengthView;
        SegmentedProgressBar segmentedProgressBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_deviceName = itemView.findViewById(R.id.device_name);
            expandableLayout = itemView.findViewById(R.id.expandableLayout);
            band_layout = itemView.findViewById(R.id.bandLayout);
            rssi_layout = itemView.findViewById(R.id.rssi_layout);
            ip_layout = itemView.findViewById(R.id.layout_ip);
            img_dropButtonLayout = itemView.findViewById(R.id.dropdown);
            img_wifi = itemView.findViewById(R.id.wifi_img);
            tv_connected_band = itemView.findViewById(R.id.connected_band);
            tv_ip_address = itemView.findViewById(R.id.connected_ip_address);
            tv_mac_address = itemView.findViewById(R.id.connected_mac_address);
            tv_band = itemView.findViewById(R.id.band);
            tv_rssi = itemView.findViewById(R.id.connected_rssi);
            tv_signalStrength = itemView.findViewById(R.id.txt_signal);
            connected_layout = itemView.findViewById(R.id.connected_layout);
            signalStrengthView = itemView.findViewById(R.id.signal_strength_meter);
            // The segmented bar is looked up inside the signal-strength meter view, not in the row
            // root, so the meter must contain that id.
            segmentedProgressBar = signalStrengthView.findViewById(R.id.segmented_progressbar);
        }
    }

    /**
     * Toggles one row. It loads fresh slide animations on each click, rotates the arrow over 300
     * ms and records the new state in expandState so that a later bind shows the same state.
     */
    private void onClickButton(LinearLayout linearLayout, ImageView imageView, int position) {
        Animation slideDownAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        Animation slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up);

        // The decision is based on the layout's current visibility, not on expandState. The two
        // agree because binding sets this visibility from expandState.
        if (linearLayout.getVisibility() == View.VISIBLE) {
            // Collapse the layout
            ObjectAnimator arrowAnimator = createRotateAnimator(imageView, 180f, 0f);
            arrowAnimator.start();
            linearLayout.startAnimation(slideUpAnimation);
            // Visibility is changed right after the slide animation starts; the animation then
            // plays on the view in its new state.
            linearLayout.setVisibility(View.GONE);
            expandState.put(position, false);
        } else {
            // Expand the layout
            ObjectAnimator arrowAnimator = createRotateAnimator(imageView, 0f, 180f);
            arrowAnimator.start();
            linearLayout.startAnimation(slideDownAnimation);
            linearLayout.setVisibility(View.VISIBLE);
            expandState.put(position, true);
        }
    }

    /**
     * Builds, but does not start, a 300 ms linear rotation of the view's "rotation" property
     * between the two angles in degrees.
     */
    private ObjectAnimator createRotateAnimator(View target, float from, float to) {
        ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        arrowAnimator.setDuration(300);
        arrowAnimator.setInterpolator(new LinearInterpolator());
        return arrowAnimator;
    }

    // Function to map dBm values to strength levels
    public int calculateSignalLevel(int rssi, int numLevels) {
        // Make sure the rssi is within the range of possible values
        if (rssi <= -100) {
            // Readings at or below -100 dBm are floored to level 0.
            return 0;
        } else if (rssi >= -55) {
            // Readings at or above -55 dBm get the top level. In between, the reading is scaled
            // linearly over the 45 dB span and truncated. For example, -80 gives 20 × 12 / 45 =
            // 5.33, so level 5, and -56 gives 11.73, so level 11.
            return numLevels;
        } else {
            // Calculate an integer value based on a linear scaling factor
            return (int) ((float)(rssi - (-100)) * numLevels / (-55 - (-100)));
        }
    }

}
