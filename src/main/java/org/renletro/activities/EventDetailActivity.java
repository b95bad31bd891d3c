/*
 * Shows one Event from a list passed in the Intent and lets the user move to neighbouring entries.
 * show(position) stores the index, fills every text view and loads the image from the app's
 * assets. It hides the audio and video rows when the event lacks them and enables Previous and
 * Next only where a neighbour exists. The click handlers read the stored position when clicked, so
 * they always act on the event currently shown.
 */
package org.renletro.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.ButterKnife;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.renletro.R;
import org.renletro.model.Event;

/**
 * One event with all its details; Previous and Next step through the list it was opened from
 * (extras "list", an ArrayList of Event, and "position").
 */
public class EventDetailActivity extends MainActivity {
    ImageView event_image;
    TextView time_header_text, title_header_text, start_date_text, end_date_text, description_text, time_text, place_text, presenter_text, posted_by_text;
    TextView start_date_direction, end_date_direction, description_direction, time_direction, place_direction, presenter_direction, posted_by_direction, audiio_by_direction, video_by_direction;
    CoordinatorLayout event_detail_main;
    View audiio_vertical_view, video_vertical_view;
    LinearLayout audiio_by_linear, video_by_linear;
    Button btnNext, btnPrevious;

    private ArrayList<Event> events;
    /**
     * The index shown now. The handlers in onCreate read it when clicked, and show sets it before
     * anything is displayed.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        // Must run after setContentView, since ButterKnife binds against the inflated layout.
        ButterKnife.bind(this);
        // The cast is unchecked, so a list holding another element type fails only when an element
        // is used as an Event.
        events = (ArrayList<Event>) getIntent().getSerializableExtra("list");
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous is disabled at index 0, so this never passes an index below 0.
                show(position - 1);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next is disabled at the last index, so this stays within events.size() - 1.
                show(position + 1);
            }
        });
        audiio_by_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the event at click time, so after Previous or Next it opens the newly
                // shown event's audio link.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(events.get(position).getAudio())));
            }
        });
        video_by_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(events.get(position).getVideo())));
            }
        });
        // Defaults to index 0, the first event, when no "position" extra is given.
        show(getIntent().getIntExtra("position", 0));
    }

    private void show(int position) {
        // Stored first, so every handler uses the new index from now on.
        this.position = position;
        Event event = events.get(position);
        title_header_text.setText(event.getTitle());
        // The header joins the start date and the time with a single space.
        time_header_text.setText(event.getStartDate() + " " + event.getTime());
        start_date_text.setText(event.getStartDate());
        end_date_text.setText(event.getEndDate());
        description_text.setText(event.getDescription());
        time_text.setText(event.getTime());
        place_text.setText(event.getPlace());
        presenter_text.setText(event.getPresenter());
        posted_by_text.setText(event.getPostedBy());
        // getImage() names a file inside the app's assets, and try-with-resources closes the
        // stream. If opening fails, the stack trace is printed and the previous event's bitmap
        // stays in the view.
        try (InputStream image = getAssets().open(event.getImage())) {
            event_image.setImageBitmap(BitmapFactory.decodeStream(image));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A row is shown whenever its link is non-null, even if the link is an empty string.
        audiio_by_linear.setVisibility(event.getAudio() == null ? View.GONE : View.VISIBLE);
        video_by_linear.setVisibility(event.getVideo() == null ? View.GONE : View.VISIBLE);
        // Recomputed on every show. With 3 events, index 0 disables Previous and index 2 disables
        // Next; with a single event both are disabled.
        btnPrevious.setEnabled(position > 0);
        btnNext.setEnabled(position < events.size() - 1);
    }
}
