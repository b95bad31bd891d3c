package com.github.mikephil.charting.components;

/** Part of the MPAndroidChart stand-in (see charts.LineChart): a y axis, labelled while enabled. */
public class YAxis extends AxisBase {
}
