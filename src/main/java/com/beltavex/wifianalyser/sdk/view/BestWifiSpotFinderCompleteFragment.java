/*
 * Shows the summary after a best-spot scan. onCreateView keeps the inflated view in root;
 * onViewCreated then reads every room from DatabaseHelper, counts rooms with a weak but nonzero
 * signal level, fills the summary texts from that count and lists the measured rooms in a
 * RecyclerView. Scan again pops the back stack, while done and the activity's home button replace
 * this fragment with HomeFragment and pass the logged-in name under username. A help link opens a
 * video in the YouTube app, or in a browser if the app cannot handle it.
 */
package com.beltavex.wifianalyser.sdk.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.wifianalyser.sdk.ActWifiManager;
import com.beltavex.wifianalyser.sdk.LocalStore;
import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.localDB.DatabaseHelper;
import com.beltavex.wifianalyser.sdk.model.ConnectedNetworkWifi;
import com.beltavex.wifianalyser.sdk.model.RoomModel;
import com.beltavex.wifianalyser.sdk.view.adapter.WifiSpotFinderCompleteAdapter;

import java.util.ArrayList;

public class BestWifiSpotFinderCompleteFragment extends Fragment {
    private TextView connected_wifi, optiamlText, helpText, poorText;
    LinearLayout scanAgain;
    private Button done;
    View root;
    /**
     * Number of rooms whose signal level is from 1 to 6, counted in onViewCreated.
     */
    int poorSignalCount = 0;
    DatabaseHelper sqliteDb;
    ArrayList<RoomModel> roomList;
    WifiSpotFinderCompleteAdapter adapter;
    RecyclerView recyclerView;
    private ImageView btnBack, btnHome;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up through root, which onCreateView sets, so this relies on
        // onCreateView having run first, as the fragment lifecycle ensures.
        scanAgain = root.findViewById(R.id.button1);
        done = root.findViewById(R.id.button2);
        poorText = root.findViewById(R.id.txt_poor_strength);
        optiamlText = root.findViewById(R.id.optimal);
        helpText = root.findViewById(R.id.videoTxt);

        if (isAdded()) {
            sqliteDb = new DatabaseHelper(getActivity());
            btnHome = (ImageView) getActivity().findViewById(R.id.home_button);
            btnHome.setOnClickListener(v -> moveToHome());

        }
        connected_wifi = root.findViewById(R.id.connected_wifi);
        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                watchYoutubeVideo("8KbwjZtopFQ");
            }
        });

        // If no connected network or no SSID is reported, the line keeps the text from its layout.
        ActWifiManager wifiService = new ActWifiManager(getContext());
        ConnectedNetworkWifi networkWifi = wifiService.getConnectedNetworkInfo(getContext());
        if (networkWifi != null) {
            if (networkWifi.getSSID() != null)
                connected_wifi.setText(getContext().getResources().getString(R.string.your_current_wi_fi, networkWifi.getSSID()));
        }
        // The same list is counted, then pruned, then handed to the adapter.
        roomList = sqliteDb.getAllRoomData();
        for (int i = 0; i < roomList.size(); i++) {

            // A level from 1 to 6 counts as poor: levels 0, 4, 6 and 7 give a count of 2, since 0
            // is excluded and 7 is above the cutoff.
            if (roomList.get(i).getSignalLevel() <= 6 && roomList.get(i).getSignalLevel() > 0) {
                poorSignalCount++;
            }
        }

        // With at least one poor room, the poor text shows the count; otherwise both texts are
        // replaced with the good-strength messages. Both views are made visible in either branch.
        if (poorSignalCount > 0) {
            poorText.setVisibility(View.VISIBLE);
            optiamlText.setVisibility(View.VISIBLE);
            poorText.setText(getContext().getResources().getString(R.string._2_room_s, String.valueOf(poorSignalCount)));
        } else {
            poorText.setText(getContext().getResources().getString(R.string.good_strength));
            optiamlText.setText(getContext().getResources().getString(R.string.your_router_seems));
            poorText.setVisibility(View.VISIBLE);
            optiamlText.setVisibility(View.VISIBLE);
        }

        // Drop rooms that were never measured
        for (int i = 0; i < roomList.size(); i++) {
            if (roomList.get(i).getSignalLevel() == 0) {
                Log.i("room listt", roomList.get(i).getRoomName());
                // Stepping i back after a removal keeps the element that shifted into slot i from
                // being skipped: for levels 0, 0, 5, index 0 is removed, i returns to 0, the
                // second 0 is removed as well, and only 5 remains.
                roomList.remove(i);
                i--;
            }

        }

        // With no measured rooms the adapter is never set, so the list stays empty.
        if (roomList.size() > 0) {
            if (isAdded()) {
                recyclerView = root.findViewById(R.id.recyclerView);
                adapter = new WifiSpotFinderCompleteAdapter(getActivity(), roomList);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(adapter);
            }
        }

        scanAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the previous screen on the back stack, which lets the user scan
                // again.
                onBackPressed();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // HomeFragment gets the stored login name under the username key.
                Bundle args = new Bundle();
                args.putString("username", LocalStore.getLogedName(getContext()));
                HomeFragment homeFragment = new HomeFragment();
                homeFragment.setArguments(args);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                // The fragment is tagged with its simple class name, and the back stack entry is
                // named home.
                fragmentTransaction.replace(((ViewGroup) (getView().getParent())).getId(), homeFragment, homeFragment.getClass().getSimpleName());
                fragmentTransaction.addToBackStack("home");
                fragmentTransaction.commit();
                // commit only schedules the transaction, so refreshWifi and refreshData run before
                // HomeFragment is actually shown.
                if (isAdded()) {
                    ((SDKHomeMainActivity) getActivity()).refreshWifi();
                    ((SDKHomeMainActivity) getActivity()).refreshData();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_wifi_spot_finder_complete, container, false);
        return root;
    }

    public void onBackPressed() {
        if(isAdded()){
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Makes the same replacement as the done button, but calls only refreshData, not refreshWifi,
     * and calls it before building the transaction.
     */
    public void moveToHome() {
        if (isAdded()) {
            ((SDKHomeMainActivity) getActivity()).refreshData();
        }
        Bundle args = new Bundle();
        args.putString("username", LocalStore.getLogedName(getContext()));
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(args);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(((ViewGroup) (getView().getParent())).getId(), homeFragment, homeFragment.getClass().getSimpleName());
        fragmentTransaction.addToBackStack("home");
        fragmentTransaction.commit();
    }


    public void watchYoutubeVideo(String id) {
        // The vnd.youtube scheme targets the YouTube app, and the http URL below is the fallback.
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }
}
