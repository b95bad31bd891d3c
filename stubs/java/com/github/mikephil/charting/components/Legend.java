package com.github.mikephil.charting.components;

/** Part of the MPAndroidChart stand-in (see charts.LineChart): each data set's colour and label. */
public class Legend extends ComponentBase {
    private boolean wordWrapEnabled;

    public void setWordWrapEnabled(boolean wordWrapEnabled) {
        this.wordWrapEnabled = wordWrapEnabled;
    }

    public boolean isWordWrapEnabled() {
        return wordWrapEnabled;
    }
}
