package com.github.mikephil.charting.components;

import android.graphics.Paint;

/** Part of the MPAndroidChart stand-in (see charts.LineChart): a line of text under the chart. */
public class Description extends ComponentBase {
    /**
     * MPAndroidChart defaults to "Description Label".
     */
    private String text = "";
    private Paint.Align textAlign = Paint.Align.RIGHT;

    public void setText(String text) {
        this.text = text;
    }

    public void setTextAlign(Paint.Align textAlign) {
        this.textAlign = textAlign;
    }

    public String getText() {
        return text;
    }

    public Paint.Align getTextAlign() {
        return textAlign;
    }
}
