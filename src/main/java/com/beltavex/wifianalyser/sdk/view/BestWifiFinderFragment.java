/*
 * Shows the intro screen of the best-spot finder: onCreateView inflates its layout, and
 * onViewCreated wires the activity's back and home buttons, a next button and a checkbox. Next
 * swaps this fragment for BestWifiSpotLocationFragment in the same container and puts the change
 * on the back stack. Each checkbox click writes a showMeAgain flag to the MyPref shared
 * preferences.
 */
package com.beltavex.wifianalyser.sdk.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.localDB.DatabaseHelper;

public class BestWifiFinderFragment extends Fragment implements View.OnClickListener {
    private ImageView btnBack, btnHome;
    DatabaseHelper sqliteDb;
    Button btn_next;
    CheckBox checkBox;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private View root;
    Boolean isShow = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_best_wifi_finder, container, false);
    }

    @Override
    public void onClick(View v) {
        navigateNext();
    }

    private void navigateNext() {
        BestWifiSpotLocationFragment bestWifiSpotLocationFragment = new BestWifiSpotLocationFragment();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The container id comes from this fragment's parent view, so the new fragment lands in
        // the same container; getView() must still be non-null when this runs.
        fragmentTransaction.replace(((ViewGroup) (getView().getParent())).getId(), bestWifiSpotLocationFragment, "findThisFragment");
        // Putting the change on the back stack lets a later popBackStack bring this screen back.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


    /**
     * Pops the top entry from the activity's support fragment manager rather than finishing the
     * activity.
     */
    public void onBackPressed() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isAdded()){
            sqliteDb = new DatabaseHelper(getActivity());
            // The back and home buttons belong to the activity's layout, not this fragment's view,
            // so setting listeners here replaces whatever the previous screen set on them.
            btnBack = (ImageView) getActivity().findViewById(R.id.back_button);
            btnHome = (ImageView) getActivity().findViewById(R.id.home_button);
            checkBox = view.findViewById(R.id.checkBox);
            // Both listeners cast the activity to SDKHomeMainActivity, so the fragment must be
            // hosted there; refreshWifi and refreshData run before the back stack is popped.
            btnBack.setOnClickListener(v -> {
                ((SDKHomeMainActivity) getActivity()).refreshWifi();
                ((SDKHomeMainActivity) getActivity()).refreshData();
                onBackPressed();
            });
            btnHome.setOnClickListener(v -> {
                ((SDKHomeMainActivity) getActivity()).refreshWifi();
                ((SDKHomeMainActivity) getActivity()).refreshData();
                onBackPressed();
            });
        }

        btn_next = view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        // The editor is kept in a field so the checkbox listener below can reuse it on every
        // click.
        pref = getContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE); // 0 - for private mode
        editor = pref.edit();

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored flag mirrors the checkbox state after each click, and commit writes
                // it synchronously.
                if (checkBox.isChecked()) {
                      editor.putBoolean("showMeAgain", true);
                       editor.commit();
                }
                else{
                    editor.putBoolean("showMeAgain", false);
                    editor.commit();
                }
            }
        });
    }
}
