package com.github.mikephil.charting.highlight;

/** Part of the MPAndroidChart stand-in (see charts.LineChart): the tapped point and its data set's index. */
public class Highlight {
    public final float x;
    public final float y;
    public final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }
}
