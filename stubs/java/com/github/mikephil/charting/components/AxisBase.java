package com.github.mikephil.charting.components;

/** Part of the MPAndroidChart stand-in (see charts.LineChart): an axis range and its label count. */
public abstract class AxisBase extends ComponentBase {
    private float axisMinimum;
    private float axisMaximum = 100;
    private int labelCount = 6;

    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    public void setAxisMaximum(float axisMaximum) {
        this.axisMaximum = axisMaximum;
    }

    /** The labels always run evenly from the minimum to the maximum, so force is not needed. */
    public void setLabelCount(int labelCount, boolean force) {
        // Unclamped here; MPAndroidChart limits this to 2 to 25.
        this.labelCount = labelCount;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public int getLabelCount() {
        return labelCount;
    }
}
