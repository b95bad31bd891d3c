/*
 * Exercises the events screen's two tabs and the event detail screen against a set of three
 * events. A tab is found by asking the fragment manager for the attached fragment of a given class
 * and taking its view. List rows are compared through each item's toString, which gives the title,
 * a newline and the start and end dates. Tapping a row opens the detail screen from the intent the
 * events activity started, and Next and Previous then move through the list that was on screen
 * when the row was tapped, filtered or not.
 */
package org.renletro.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renletro.R;
import org.renletro.fragments.CalendarFragment;
import org.renletro.fragments.EventsFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventsActivityTest {
    /**
     * JUnit builds a new instance for each test method, so every test starts from a freshly set-up
     * activity.
     */
    private final EventsActivity events = Robolectric.buildActivity(EventsActivity.class).setup().get();

    /**
     * Returns the view of the first attached fragment of the given class, and fails with that
     * class name when none is attached.
     */
    private View tab(Class<? extends Fragment> type) {
        for (Fragment fragment : events.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getName());
    }

    /**
     * Reads every item the list's adapter holds, not only the rows drawn on screen.
     */
    private static List<String> rows(View tab) {
        ListView list = tab.findViewById(R.id.events_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(list.getItemAtPosition(i).toString());
        }
        return rows;
    }

    /** Taps the row on the events tab and opens the event screen with the started intent. */
    private EventDetailActivity open(View tab, int position) {
        ((ListView) tab.findViewById(R.id.events_list)).performItemClick(null, position, 0);
        // The detail activity is built from the consumed intent so it receives the extras the list
        // sent.
        Intent started = shadowOf(events).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(EventDetailActivity.class, started).setup().get();
    }

    private static String text(EventDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void searchFiltersTheListAndATapOpensTheFoundEvent() {
        View tab = tab(EventsFragment.class);
        // All three events are listed before any search.
        assertEquals(3, rows(tab).size());
        ((EditText) tab.findViewById(R.id.events_search_text)).setText("HALL");
        // Neither title that matches contains "hall" in any case, so the search looks at more than
        // titles, and the capital letters show that it ignores case.
        tab.findViewById(R.id.search_go_btn).performClick();
        assertEquals("[Thiruvasagam recital\n2025-12-20 - 2025-12-20, Thevaram class for children\n2026-01-10 - 2026-01-10]",
                rows(tab).toString());
        // Position 1 is the last row of the two-row filtered list, so Next starts disabled.
        EventDetailActivity detail = open(tab, 1);
        assertEquals("Thevaram class for children", text(detail, R.id.title_header_text));
        assertFalse(detail.btnNext.isEnabled());
    }

    @Test
    public void calendarListsTheEventsRunningOnTheChosenDay() {
        ((TabLayout) events.findViewById(R.id.events_tabs)).getTabAt(1).select();
        // Lets the tab switch finish so the calendar fragment has a view.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = tab(CalendarFragment.class);
        DatePicker date = tab.findViewById(R.id.events_date);
        // DatePicker months count from zero, so 11 is December: 2025-12-20 matches the one-day
        // recital and the festival that runs from 2025-12-16 to 2026-01-13.
        date.updateDate(2025, 11, 20);
        tab.findViewById(R.id.search_go_btn).performClick();
        assertEquals("[Thiruvasagam recital\n2025-12-20 - 2025-12-20, Margazhi festival\n2025-12-16 - 2026-01-13]",
                rows(tab).toString());
        // 2026-01-14 is the day after the festival ends, so no event runs then.
        date.updateDate(2026, 0, 14);
        shadowOf(Looper.getMainLooper()).idle(); // the go button's debounce lets the next click through
        tab.findViewById(R.id.search_go_btn).performClick();
        assertEquals(0, rows(tab).size());
    }

    @Test
    public void eventScreenShowsEveryFieldAndOnlyTheLinksTheEventHas() {
        // In the unfiltered list the festival sits at position 1.
        EventDetailActivity detail = open(tab(EventsFragment.class), 1);
        assertEquals("Margazhi festival", text(detail, R.id.title_header_text));
        // The header joins the start date and the time with a space.
        assertEquals("2025-12-16 5:00 AM", text(detail, R.id.time_header_text));
        assertEquals("2025-12-16", text(detail, R.id.start_date_text));
        assertEquals("2026-01-13", text(detail, R.id.end_date_text));
        assertEquals("Morning hymns every day of the month of Margazhi.", text(detail, R.id.description_text));
        assertEquals("5:00 AM", text(detail, R.id.time_text));
        assertEquals("Main shrine, Thiruvarur", text(detail, R.id.place_text));
        assertEquals("Oduvar group", text(detail, R.id.presenter_text));
        assertEquals("Festival committee", text(detail, R.id.posted_by_text));
        assertNotNull(detail.event_image.getDrawable());
        // The festival has an audio link and no video link, so only the audio row is shown.
        assertEquals(View.VISIBLE, detail.audiio_by_linear.getVisibility());
        assertEquals(View.GONE, detail.video_by_linear.getVisibility());
        detail.audiio_by_linear.performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // Tapping the audio row starts ACTION_VIEW on the audio URL.
        assertEquals(Uri.parse("http://localhost/events/margazhi.mp3"), play.getData());
    }

    @Test
    public void previousAndNextStopAtTheEndsOfTheList() {
        // Row 0 is the first event, so Previous is disabled, and that event has a video link.
        EventDetailActivity detail = open(tab(EventsFragment.class), 0);
        assertFalse(detail.btnPrevious.isEnabled());
        assertEquals(View.VISIBLE, detail.video_by_linear.getVisibility());
        // Two steps from row 0 reach row 2, the last of the three.
        detail.btnNext.performClick();
        detail.btnNext.performClick();
        assertEquals("Thevaram class for children", text(detail, R.id.title_header_text));
        assertEquals(View.GONE, detail.audiio_by_linear.getVisibility());
        assertFalse(detail.btnNext.isEnabled());
        assertTrue(detail.btnPrevious.isEnabled());
        detail.btnPrevious.performClick();
        assertEquals("Margazhi festival", text(detail, R.id.title_header_text));
        assertTrue(detail.btnNext.isEnabled());
    }
}
