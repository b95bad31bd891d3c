/*
 * Shows a toolbar over a two-page pager, the event list and a calendar, with a tab strip bound to
 * the pager so that tapping a tab and swiping between pages stay in step.
 */
package org.renletro.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.renletro.R;
import org.renletro.fragments.CalendarFragment;
import org.renletro.fragments.EventsFragment;

/**
 * Opened from the home screen; its two tabs list the events and find them by date.
 */
public class EventsActivity extends MainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        setSupportActionBar(findViewById(R.id.toolbar));
        ViewPager pager = findViewById(R.id.events_pager);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the page on screen resumed, while the
        // neighbouring page built ahead of time stays at most started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the list and any other position is the calendar; getCount limits
                // positions to 0 and 1.
                return position == 0 ? new EventsFragment() : new CalendarFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.events_tab_list : R.string.events_tab_calendar);
            }
        });
        ((TabLayout) findViewById(R.id.events_tabs)).setupWithViewPager(pager);
    }
}
