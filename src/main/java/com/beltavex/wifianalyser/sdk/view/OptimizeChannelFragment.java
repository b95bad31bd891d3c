/*
 * Shows channel optimisation tabs for the neighbour list that NeighbouriWifiFragment passes as the
 * "list" argument. That list and the connected band read from LocalStore go to a
 * ChannelFragmentPagerAdapter, whose ViewPager is linked to a TabLayout. The activity's back and
 * home buttons both ask the host to refresh Wi-Fi and data and then pop this fragment.
 */
package com.beltavex.wifianalyser.sdk.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.beltavex.wifianalyser.sdk.LocalStore;
import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.model.NetworkInfo;
import com.beltavex.wifianalyser.sdk.view.adapter.ChannelFragmentPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Objects;

public class OptimizeChannelFragment extends Fragment {

    private View root;
    private ImageView btnBack, btnHome;
    private String connectedBand;
    /**
     * Replaced in onViewCreated by the "list" argument. Without arguments, getArguments() returns
     * null and that call fails.
     */
    private ArrayList<NetworkInfo> wifiList = new ArrayList<>();
    private View channelTabView;


    public OptimizeChannelFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.optimize_channel_fragment, container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        channelTabView = root.findViewById(R.id.channel_tabs);
        // Objects.requireNonNull throws NullPointerException if the fragment has no context.
        connectedBand = LocalStore.getConnectedBand(Objects.requireNonNull(getContext()));
        wifiList = (ArrayList<NetworkInfo>) getArguments().getSerializable("list");
        final ViewPager viewPager = (ViewPager) root.findViewById(R.id.viewpager);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new ChannelFragmentPagerAdapter(getChildFragmentManager(), getContext(), wifiList, connectedBand));
        final TabLayout tabLayout = (TabLayout) root.findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
        System.out.println("wifi list->"+ wifiList);

        // The buttons are activity views. Their listeners replace those set by
        // NeighbouriWifiFragment while this fragment is shown.
        if (isAdded()) {
            btnBack = (ImageView) getActivity().findViewById(R.id.back_button);
            btnHome = (ImageView) getActivity().findViewById(R.id.home_button);
            btnBack.setOnClickListener(v -> {
                ((SDKHomeMainActivity)getActivity()).refreshWifi();
                ((SDKHomeMainActivity)getActivity()).refreshData();
                onBackPressed();
            });
            btnHome.setOnClickListener(v -> {
                ((SDKHomeMainActivity)getActivity()).refreshWifi();
                ((SDKHomeMainActivity)getActivity()).refreshData();
                onBackPressed();
            });
        }
    }

    /**
     * Pops the top back-stack entry, which returns to the fragment that added this one.
     */
    public void onBackPressed() {
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
