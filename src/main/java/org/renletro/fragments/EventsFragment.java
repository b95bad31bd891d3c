/*
 * Lists every event when the view is built; the Go action narrows the list to events whose text
 * fields contain the search text, ignoring case. showEvents is shared with CalendarFragment: it
 * builds one row per event, then opens EventDetailActivity with the whole shown list and the
 * tapped position.
 */
package org.renletro.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Locale;

import org.renletro.R;
import org.renletro.activities.EventDetailActivity;
import org.renletro.model.Event;

/**
 * The events screen's events tab.
 */
public class EventsFragment extends Fragment {
    private ArrayList<Event> events;
    private EditText searchText;
    private ListView eventsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events, container, false);
        ButterKnife.bind(this, view);
        events = Event.load(getContext());
        searchText = view.findViewById(R.id.events_search_text);
        eventsList = view.findViewById(R.id.events_list);
        showEvents(eventsList, events);
        return view;
    }

    /** Lists the events whose title, description, place or presenter holds the search text. */
    void onGoButtonClick(View view) {
        // Lowercased with Locale.ROOT like the joined fields below, so case never blocks a match;
        // an empty search is contained in any string and lists every event.
        String text = searchText.getText().toString().trim().toLowerCase(Locale.ROOT);
        ArrayList<Event> found = new ArrayList<>();
        for (Event event : events) {
            // Fields are joined into one string with newlines between them; a null field joins as
            // the word null through string concatenation.
            if ((event.getTitle() + "\n" + event.getDescription() + "\n" + event.getPlace() + "\n" + event.getPresenter())
                    .toLowerCase(Locale.ROOT).contains(text)) {
                found.add(event);
            }
        }
        showEvents(eventsList, found);
    }

    /** Shows the events' titles and dates; a tap opens the event with this list for Previous and Next. */
    static void showEvents(final ListView list, final ArrayList<Event> shown) {
        ArrayList<String> rows = new ArrayList<>();
        for (Event event : shown) {
            // Each row shows the title on one line and "start - end" on the next.
            rows.add(event.getTitle() + "\n" + event.getStartDate() + " - " + event.getEndDate());
        }
        list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are built in the order of shown, so the tapped position also indexes the
                // list sent as "list"; Event being Serializable lets the ArrayList travel in the
                // Intent.
                list.getContext().startActivity(new Intent(list.getContext(), EventDetailActivity.class)
                        .putExtra("list", shown).putExtra("position", position));
            }
        });
    }
}
