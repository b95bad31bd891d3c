/*
 * Binds a list of RoomModel rows into a RecyclerView, each showing a room name, a 12-segment
 * signal bar coloured by level, and one button that either starts a scan or confirms a rename.
 * Rows never change the list themselves: scan, rename and delete are passed to the
 * WifiSpotLocationInterface given at construction, with the room's id, run id, signal level and
 * rssi. The button's text is the row's mode flag, where "Scan" means scan mode and any other text
 * means rename mode, entered through the edit icon. The list is held by reference, and update and
 * hideItem change that same list in place.
 */
package com.beltavex.wifianalyser.sdk.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.localDB.DatabaseHelper;
import com.beltavex.wifianalyser.sdk.model.RoomModel;
import com.beltavex.wifianalyser.sdk.view.signalStrengthMeter.SignalStrengthView;
import com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar;

import java.util.ArrayList;

public class WifiSpotListAdapter extends RecyclerView.Adapter<WifiSpotListAdapter.ViewHolder> {

    //declaring variables
    private FragmentActivity _activity;
    /**
     * Held by reference, so the caller's list and this adapter's rows are the same data.
     */
    private ArrayList<RoomModel> listRoomData;
    WifiSpotLocationInterface _interface;

    public WifiSpotListAdapter(FragmentActivity activity, ArrayList<RoomModel> listRoomData, WifiSpotLocationInterface itf) {
        this._activity = activity;
        this.listRoomData = listRoomData;
        this._interface = itf;
    }

    @Override
    public WifiSpotListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_wifi_spot_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Each bind stores a new helper in the shared field sqlitDb, which the rename check in the
        // button listener reads later.
        sqlitDb = new DatabaseHelper(_activity);
        String roomName = listRoomData.get(position).getRoomName();
        int roomId = listRoomData.get(position).getId();
        int signalLevel = listRoomData.get(position).getSignalLevel();
        holder.edit_room.setText(roomName);
        // A recycled holder may still be in rename mode from another room, so each bind starts in
        // scan mode.
        holder.edit_room.setFocusable(false);
        holder.viewLine.setVisibility(View.GONE);
        holder.image_edit.setVisibility(View.VISIBLE);
        holder.img_delete.setVisibility(View.VISIBLE);
        holder.button_img.setVisibility(View.VISIBLE);
        holder.button_text.setText("Scan");

        // The bar always has 12 segments and signalLevel fills that many, so a level of 5 fills 5
        // of 12.
        holder.segmentedProgressBar.setSegmentCount(12);
        holder.segmentedProgressBar.setCompletedSegments(signalLevel);

        // Visibility is set in both branches because a recycled holder may have been hidden for an
        // earlier room.
        if (signalLevel == 0) {
            holder.mainLayout.setVisibility(View.GONE);
        } else {
            holder.mainLayout.setVisibility(View.VISIBLE);
        }

        holder.segmentedProgressBar.setContainerColor(Color.WHITE);



        // Colour bands: 0 to 3 is red, 4 to 6 mustard yellow, 7 to 9 light green, and 10 or more
        // green, so a level of 8 shows light green.
        if (signalLevel <= 3) {
            holder.segmentedProgressBar.setFillColor(_activity.getResources().getColor(R.color.red));
        } else if (signalLevel <= 6) {
            holder.segmentedProgressBar.setFillColor(_activity.getResources().getColor(R.color.mustard_yellow));
        } else if (signalLevel <= 9) {
            holder.segmentedProgressBar.setFillColor(_activity.getResources().getColor(R.color.light_green));
        } else {
            holder.segmentedProgressBar.setFillColor(_activity.getResources().getColor(R.color.green));
        }

        holder.btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's position now, not the one it was bound at, since rows shift when an
                // earlier one is removed.
                int position = holder.getAdapterPosition();
                // Any text other than exactly "Scan" means rename mode, including the "OK   " set
                // by the edit icon and the "Ok" set after a rejected name.
                if (!holder.button_text.getText().equals("Scan")) {

                    String editedName = holder.edit_room.getText().toString();

                    // A name is rejected only if it already exists in the database and differs,
                    // ignoring case, from this room's current name, so confirming an unchanged
                    // name always goes through.
                    if (sqlitDb.CheckRoomNameExistsOrNot(editedName) && !editedName.equalsIgnoreCase(listRoomData.get(position).getRoomName())) {
                        Toast.makeText(_activity, _activity.getResources().getString(R.string.room_name_exists), Toast.LENGTH_SHORT).show();
                        // Stays in rename mode so the user can correct the name and tap again.
                        holder.button_text.setText("Ok");
                    } else {
                        // Only the listener gets the new name; the entry in listRoomData keeps its
                        // old name until the caller passes a fresh list to update.
                        _interface.editItem(listRoomData.get(position).getId(),
                                editedName, listRoomData.get(position).getRunId(), listRoomData.get(position).getSignalLevel(), listRoomData.get(position).getRssi());

                        holder.edit_room.setFocusable(false);
                        holder.viewLine.setVisibility(View.GONE);
                        holder.image_edit.setVisibility(View.VISIBLE);
                        holder.img_delete.setVisibility(View.VISIBLE);
                        holder.button_img.setVisibility(View.VISIBLE);
                        holder.button_text.setText("Scan");
                    }


                } else {
                    // A scan sends the stored name, not the edit field's text.
                    String roomName = listRoomData.get(position).getRoomName();
                    _interface.scanItem(listRoomData.get(position).getId(),
                            roomName, listRoomData.get(position).getRunId(), listRoomData.get(position).getSignalLevel(), listRoomData.get(position).getRssi());
                }

            }
        });

        holder.image_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters rename mode: the edit and delete icons disappear, button_img goes
                // INVISIBLE so it keeps its space, and the new button text moves the scan listener
                // into its rename branch.
                holder.image_edit.setVisibility(View.GONE);
                holder.img_delete.setVisibility(View.GONE);
                holder.button_img.setVisibility(View.INVISIBLE);
                holder.button_text.setText("OK   ");
                holder.edit_room.setEnabled(true);
                holder.edit_room.setFocusable(true);
                holder.edit_room.setFocusableInTouchMode(true);
                holder.edit_room.setClickable(true);
                holder.viewLine.setVisibility(View.VISIBLE);
            }

        });
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     // position is the row's index now, not the one it
                                                     // was bound at, so a shifted row deletes its own room.
                                                     int position = holder.getAdapterPosition();
                                                     // Only asks the listener to delete by id and run id
                                                     // and then redraws every row; the entry stays in
                                                     // listRoomData unless the caller removes it, for
                                                     // example through hideItem or update.
                                                     if (listRoomData.size() > 0) {

                                                         _interface.deleteItem(listRoomData.get(position).getId(), listRoomData.get(position).getRunId());
                                                         notifyDataSetChanged();
                                                     }
                                                 }
                                             }
        );


    }

    /**
     * Replaced on every bind; the button listeners read whichever helper was stored last.
     */
    DatabaseHelper sqlitDb;

    @Override
    public int getItemCount() {
        return listRoomData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image_edit, img_delete, button_img;
        public EditText edit_room;
        public LinearLayout btn_scan, mainLayout;
        public TextView button_text;
        public View viewLine;
        public SignalStrengthView signalStrengthView;

        SegmentedProgressBar segmentedProgressBar;

        //getting the views of the row
        public ViewHolder(View itemView) {
            super(itemView);
            image_edit = itemView.findViewById(R.id.image_edit);
            img_delete = itemView.findViewById(R.id.img_delete);
            button_img = itemView.findViewById(R.id.button_img);
            edit_room = itemView.findViewById(R.id.edit_room);
            btn_scan = itemView.findViewById(R.id.btn_scan);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            button_text = itemView.findViewById(R.id.button_text);
            viewLine = itemView.findViewById(R.id.viewLine);
            signalStrengthView = itemView.findViewById(R.id.signal_strength_meter);
            // Looked up inside the signal meter view, so the meter's layout must contain
            // segmented_progressbar or the next call fails.
            segmentedProgressBar = signalStrengthView.findViewById(R.id.segmented_progressbar);

        }
    }


    /**
     * Clears and refills the held list rather than replacing it, so the caller's original list
     * object ends up holding the new contents; all rows are redrawn.
     */
    public void update(ArrayList<RoomModel> list) {
        listRoomData.clear();
        listRoomData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Removes one entry and animates only that row; position must be a valid index, or
     * ArrayList.remove throws.
     */
    public void hideItem(int position) {
        listRoomData.remove(position);
        notifyItemRemoved(position);
    }
}
