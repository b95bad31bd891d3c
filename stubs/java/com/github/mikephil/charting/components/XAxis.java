package com.github.mikephil.charting.components;

/** Part of the MPAndroidChart stand-in (see charts.LineChart): the x axis, drawn at the bottom. */
public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    private boolean drawLabels = true;
    private boolean drawGridLines = true;

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    /**
     * Ignored; MPAndroidChart's default position is TOP.
     */
    public void setPosition(XAxisPosition position) {
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }
}
