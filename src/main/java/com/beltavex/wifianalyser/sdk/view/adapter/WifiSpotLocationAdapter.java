/*
 * Shows each RoomModel as a list row with an editable room name, edit, delete and scan controls,
 * an RSSI label and a 12-segment signal bar, and passes user actions to the
 * WifiSpotLocationInterface through editItem, deleteItem and scanItem. The adapter only changes
 * its list in update, which refills that same list object in place. One isClickable flag is shared
 * by every row: each bind sets it to true, a scan click clears it, and while it is false the edit,
 * delete and scan clicks of all rows do nothing.
 */
package com.beltavex.wifianalyser.sdk.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.beltavex.wifianalyser.sdk.view.WifiSpotLocationInterface;
import com.beltavex.wifianalyser.sdk.view.signalStrengthMeter.SignalStrengthView;
import com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar;

import java.util.ArrayList;
import java.util.Random;

public class WifiSpotLocationAdapter extends RecyclerView.Adapter<WifiSpotLocationAdapter.ViewHolder> {
    FragmentActivity _activity;
    /**
     * Held by reference, not copied, so update's clear and addAll also change the list the caller
     * passed to the constructor.
     */
    ArrayList<RoomModel> list_data;
    Random random = new Random();
    WifiSpotLocationInterface _interface;
    // Cleared once a scan starts so further row clicks are ignored until the next bind
    public boolean isClickable = true;
    String number;
    /**
     * Recreated on every bind and used only by the OK handler to check whether a typed room name
     * is already stored.
     */
    DatabaseHelper sqlitDb;

    public WifiSpotLocationAdapter(FragmentActivity activity, ArrayList<RoomModel> list, WifiSpotLocationInterface wifiSpotLocationInterface) {
        this._activity = activity;
        this.list_data = list;
        this._interface = wifiSpotLocationInterface;
    }

    @Override
    public WifiSpotLocationAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_cell_wifi_spot, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.list_data.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // Any rebind, such as one from update or from the delete handler's notifyDataSetChanged,
        // turns clicks back on after a scan click turned them off.
        this.isClickable = true;
        sqlitDb = new DatabaseHelper(_activity);
        String roomName = this.list_data.get(i).getRoomName();
        int signal_num = this.list_data.get(i).getSignalLevel();
        int rssi = this.list_data.get(i).getRssi();
        viewHolder.connected_rssi.setText(String.valueOf(rssi));
        viewHolder.edit_room.setText(roomName);
        // A recycled holder may still be in edit mode from another room, so each bind shows edit
        // and delete and hides OK.
        viewHolder.editOkBtn.setVisibility(View.GONE);
        viewHolder.image_edit.setVisibility(View.VISIBLE);
        viewHolder.img_delete.setVisibility(View.VISIBLE);
        viewHolder.image_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering edit mode shows OK, turns the underline red and hides edit and delete
                // until OK succeeds, then makes the field editable, focuses it with the cursor
                // after the last character and raises the keyboard.
                if (isClickable) {
                    viewHolder.editOkBtn.setVisibility(View.VISIBLE);
                    viewHolder.viewLine.setBackgroundResource(R.color.red);
                    viewHolder.image_edit.setVisibility(View.GONE);
                    viewHolder.img_delete.setVisibility(View.GONE);

                    viewHolder.edit_room.setEnabled(true);
                    viewHolder.edit_room.setFocusable(true);
                    viewHolder.edit_room.setFocusableInTouchMode(true);
                    viewHolder.edit_room.setClickable(true);
                    viewHolder.edit_room.setCursorVisible(true);
                    viewHolder.edit_room.requestFocus();
                    viewHolder.edit_room.setSelection(viewHolder.edit_room.getText().length());
                    showSoftKeyboard(viewHolder.edit_room);
                }
            }
        });
        viewHolder.editOkBtn.setOnClickListener(view -> {

            String room_name = viewHolder.edit_room.getText().toString();

            // An empty name only shows a toast, so the row stays in edit mode.
            if (room_name.isEmpty()) {
                Toast.makeText(_activity, _activity.getResources().getString(R.string.room_validation), Toast.LENGTH_SHORT).show();
            } else if (sqlitDb.CheckRoomNameExistsOrNot(room_name) && !room_name.equalsIgnoreCase(list_data.get(i).getRoomName())) {
                Toast.makeText(_activity, _activity.getResources().getString(R.string.room_name_exists), Toast.LENGTH_SHORT).show();
                viewHolder.image_edit.setVisibility(View.GONE);
                viewHolder.img_delete.setVisibility(View.GONE);
                viewHolder.editOkBtn.setVisibility(View.VISIBLE);
            } else {
                // Only the name is new; id, run id, signal level and RSSI go to editItem
                // unchanged. The row then leaves edit mode with a grey underline, edit and delete
                // shown again and OK hidden.
                _interface.editItem(list_data.get(i).getId(), room_name, list_data.get(i).getRunId(), list_data.get(i).getSignalLevel(), list_data.get(i).getRssi());
                viewHolder.edit_room.setFocusable(false);
                viewHolder.viewLine.setBackgroundResource(R.color.lightGay);
                viewHolder.image_edit.setVisibility(View.VISIBLE);
                viewHolder.img_delete.setVisibility(View.VISIBLE);
                viewHolder.editOkBtn.setVisibility(View.GONE);
                viewHolder.edit_room.setCursorVisible(false);
            }
        });
        viewHolder.img_delete.setOnClickListener(view -> {
            if (isClickable) {
                // deleteItem gets this row's id and run id; every row is then rebound, which also
                // sets isClickable back to true.
                if (list_data.size() > 0) {
                    _interface.deleteItem(list_data.get(i).getId(), list_data.get(i).getRunId());
                    notifyDataSetChanged();
                }
            }
        });

        // A level above zero shows the rescan layout and the RSSI row; zero or below shows only
        // the first scan button.
        if (signal_num > 0) {
            viewHolder.Linear_btn_scan.setVisibility(View.GONE);
            viewHolder.linear_scan_again.setVisibility(View.VISIBLE);
            viewHolder.linear_rssi.setVisibility(View.VISIBLE);
        } else {
            viewHolder.linear_scan_again.setVisibility(View.GONE);
            viewHolder.linear_rssi.setVisibility(View.GONE);
            viewHolder.Linear_btn_scan.setVisibility(View.VISIBLE);
        }
        // One segment is filled per signal level, e.g. a level of 5 fills 5 of the 12.
        viewHolder.segmentedProgressBar.setSegmentCount(12);
        viewHolder.segmentedProgressBar.setCompletedSegments(signal_num);
        viewHolder.segmentedProgressBar.setContainerColor(Color.WHITE);

        // Colour bands: up to 3 red, 4 to 6 mustard yellow, 7 to 9 light green, 10 and above
        // green; e.g. 5 is drawn mustard yellow, and 0 or below is also red.
        if (signal_num <= 3) {
            viewHolder.segmentedProgressBar.setFillColor(_activity.getResources().getColor(R.color.red));
        } else if (signal_num <= 6) {
            viewHolder.segmentedProgressBar.setFillColor(_activity.getResources().getColor(R.color.mustard_yellow));
        } else if (signal_num <= 9) {
            viewHolder.segmentedProgressBar.setFillColor(_activity.getResources().getColor(R.color.light_green));
        } else {
            viewHolder.segmentedProgressBar.setFillColor(_activity.getResources().getColor(R.color.green));
        }


        // Sends scanItem with the row's current values, then clears isClickable so no edit, delete
        // or scan click in any row acts until the next bind.
        viewHolder.Linear_btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isClickable) {
                    String name = list_data.get(i).getRoomName();
                    _interface.scanItem(list_data.get(i).getId(), name, list_data.get(i).getRunId(), list_data.get(i).getSignalLevel(), list_data.get(i).getRssi());
                    isClickable = false;
                }
            }
        });

        // Same action as the first scan button; the rescan click target is the view found by
        // btn_scan.
        viewHolder.btnScanAgainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isClickable) {
                    String name = list_data.get(i).getRoomName();
                    _interface.scanItem(list_data.get(i).getId(), name, list_data.get(i).getRunId(), list_data.get(i).getSignalLevel(), list_data.get(i).getRssi());
                    isClickable = false;
                }
            }
        });


    }

    /**
     * The keyboard is requested only when the field actually took focus; SHOW_IMPLICIT marks it as
     * a request the user did not make directly.
     */
    private void showSoftKeyboard(EditText editText) {
        if (editText.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) _activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public EditText edit_room;
        public ImageView image_edit, img_delete, button_img;
        public TextView button_text, connected_rssi;
        public LinearLayout btnScanAgainLayout, Linear_btn_scan, linear_scan_again, linear_rssi;
        public Button editOkBtn;
        public View viewLine;
        public SignalStrengthView signalStrengthView;
        SegmentedProgressBar segmentedProgressBar;

        public ViewHolder(View view) {
            super(view);
            this.image_edit = view.findViewById(R.id.image_edit);
            this.img_delete = view.findViewById(R.id.img_delete);
            this.button_img = view.findViewById(R.id.button_img);
            this.button_text = view.findViewById(R.id.button_text);
            this.edit_room = view.findViewById(R.id.edit_room);
            this.viewLine = view.findViewById(R.id.viewLine);
            this.btnScanAgainLayout = view.findViewById(R.id.btn_scan);
            this.Linear_btn_scan = view.findViewById(R.id.Linear_btn_scan);
            this.linear_scan_again = view.findViewById(R.id.linear_scan);
            this.editOkBtn = view.findViewById(R.id.btn_ok);
            this.signalStrengthView = view.findViewById(R.id.signal_strength_meter);
            // The bar is looked up inside the signal meter view, so the layout must nest
            // segmented_progressbar within signal_strength_meter.
            this.segmentedProgressBar = signalStrengthView.findViewById(R.id.segmented_progressbar);

            this.connected_rssi = view.findViewById(R.id.connected_signal);
            this.linear_rssi = view.findViewById(R.id.layout_rssi);
        }
    }

    /**
     * Replaces the contents in place and redraws all rows; an empty argument leaves a row count of
     * 0.
     */
    public void update(ArrayList<RoomModel> arrayList) {
        this.list_data.clear();
        this.list_data.addAll(arrayList);
        notifyDataSetChanged();
    }
}
