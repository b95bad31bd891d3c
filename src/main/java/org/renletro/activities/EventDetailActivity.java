package org.renletro.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.ButterKnife;

import org.renletro.R;

/**
 * One event with all its details.
 */
public class EventDetailActivity extends MainActivity {
    ImageView event_image;
    TextView time_header_text, title_header_text, start_date_text, end_date_text, description_text, time_text, place_text, presenter_text, posted_by_text;
    TextView start_date_direction, end_date_direction, description_direction, time_direction, place_direction, presenter_direction, posted_by_direction, audiio_by_direction, video_by_direction;
    CoordinatorLayout event_detail_main;
    View audiio_vertical_view, video_vertical_view;
    LinearLayout audiio_by_linear, video_by_linear;
    Button btnNext, btnPrevious;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        ButterKnife.bind(this);
    }
}
