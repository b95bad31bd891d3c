/*
 * Loads every event when its view is built; on the Go action it keeps the events whose date range
 * covers the picked day and hands them to EventsFragment.showEvents, which fills the list and
 * opens a tapped event.
 */
package org.renletro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Locale;

import org.renletro.R;
import org.renletro.model.Event;

/**
 * The events screen's calendar tab.
 */
public class CalendarFragment extends Fragment {
    private ArrayList<Event> events;
    private DatePicker datePicker;
    private ListView eventsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        ButterKnife.bind(this, view);
        events = Event.load(getContext());
        datePicker = view.findViewById(R.id.events_date);
        eventsList = view.findViewById(R.id.events_list);
        return view;
    }

    /** Lists the events running on the chosen day, from their start to their end date. */
    void onGoButtonClick(View view) {
        // DatePicker months count from 0, hence the +1; zero padding to yyyy-MM-dd makes string
        // order equal date order, so month index 2 becomes "03".
        String day = String.format(Locale.ROOT, "%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        ArrayList<Event> found = new ArrayList<>();
        for (Event event : events) {
            // Both ends are inclusive, so a one-day event shows on its own day.
            if (event.getStartDate().compareTo(day) <= 0 && event.getEndDate().compareTo(day) >= 0) {
                found.add(event);
            }
        }
        EventsFragment.showEvents(eventsList, found);
    }
}
