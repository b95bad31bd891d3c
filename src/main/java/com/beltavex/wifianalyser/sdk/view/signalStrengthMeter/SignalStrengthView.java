package com.beltavex.wifianalyser.sdk.view.signalStrengthMeter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.beltavex.wifianalyser.sdk.R;

/**
 * Signal meter used in the list rows: holds the SegmentedProgressBar (id segmented_progressbar)
 * that the adapters fill with the signal level.
 */
public class SignalStrengthView extends FrameLayout {

    public SignalStrengthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.signal_strength_view, this, true);
    }
}
