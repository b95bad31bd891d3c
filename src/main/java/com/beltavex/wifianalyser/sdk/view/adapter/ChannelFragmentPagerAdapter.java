/*
 * Supplies a one-page pager whose page is a channel-rating fragment for the band the device is
 * connected to: the 5 GHz fragment when the band string equals "5 GHz" ignoring case, and the 2.4
 * GHz fragment for any other value. The scanned network list goes to that fragment as a
 * Serializable argument under the key "list", and the band string is also the page title.
 */
package com.beltavex.wifianalyser.sdk.view.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.beltavex.wifianalyser.sdk.model.NetworkInfo;
import com.beltavex.wifianalyser.sdk.view.ChannelRating2gFragment;
import com.beltavex.wifianalyser.sdk.view.ChannelRating5gFragment;

import java.util.ArrayList;

public class ChannelFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * With a count of 1 the pager asks getItem only for position 0, so the chosen fragment depends
     * on the band, not the position.
     */
    final int PAGE_COUNT = 1;
    private String tabTitles[] = new String[]{"2.4 GHz", "5 GHz"};
    private Context context;
    private ArrayList<NetworkInfo> wifiList;
    private String connectedBand;

    public ChannelFragmentPagerAdapter(FragmentManager fm, Context context, ArrayList<NetworkInfo> list, String band) {
        super(fm);
        this.context = context;
        wifiList = list;
        this.connectedBand = band;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {

        Bundle args = new Bundle();
        // ArrayList is Serializable, so the whole list fits in the Bundle; the receiving fragment
        // must read it under the same key.
        args.putSerializable("list", wifiList);
        // connectedBand must be non-null; "5 GHz" in any letter case selects the 5 GHz fragment.
        if (connectedBand.equalsIgnoreCase("5 GHz")) {

            Fragment fiveGfragment = new ChannelRating5gFragment();
            fiveGfragment.setArguments(args);
            return fiveGfragment;
        } else {
            Fragment twoGfragment = new ChannelRating2gFragment();
            twoGfragment.setArguments(args);
            return twoGfragment;
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return connectedBand;

    }

}
