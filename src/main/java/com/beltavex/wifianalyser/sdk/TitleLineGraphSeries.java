/*
 * Draws a GraphView line series, then searches the data points inside the visible x range for the
 * highest one. It writes the series title centred above that point, in the series colour, at a
 * fixed text size of 30 px. setTextBold switches the typeface used for the title.
 */
package com.beltavex.wifianalyser.sdk;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.Viewport;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.util.Iterator;

/**
 * A LineGraphSeries that also writes its title, in the series colour, above its highest point.
 */
public class TitleLineGraphSeries<E extends DataPointInterface> extends LineGraphSeries<E> {
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TitleLineGraphSeries(E[] data) {
        super(data);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(30);
    }

    public void setTextBold(boolean bold) {
        titlePaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @Override
    public void draw(GraphView graphView, Canvas canvas, boolean isSecondScale) {
        super.draw(graphView, canvas, isSecondScale);
        Viewport viewport = graphView.getViewport();
        // Passing false gives the current visible viewport bounds rather than the full data range.
        double minX = viewport.getMinX(false), maxX = viewport.getMaxX(false);
        double minY = viewport.getMinY(false), maxY = viewport.getMaxY(false);
        E peak = null;
        for (Iterator<E> values = getValues(minX, maxX); values.hasNext(); ) {
            E value = values.next();
            // The strict > keeps the first of several equal maxima.
            if (peak == null || value.getY() > peak.getY()) peak = value;
        }
        // Returns when no point is visible or there is no title. It also returns on a zero-width
        // or zero-height viewport, which would divide by zero below.
        if (peak == null || getTitle() == null || maxX == minX || maxY == minY) return;
        // Linear data-to-pixel mapping. For example, minX 0, maxX 10, peak x 5, content left 40
        // and width 600 give 40 + 0.5 × 600 = 340.
        float x = (float) (graphView.getGraphContentLeft() + (peak.getX() - minX) / (maxX - minX) * graphView.getGraphContentWidth());
        // Inverted, because canvas y grows downward: maxY maps to the top of the content area.
        float y = (float) (graphView.getGraphContentTop() + (maxY - peak.getY()) / (maxY - minY) * graphView.getGraphContentHeight());
        titlePaint.setColor(getColor());
        // Raises the baseline by the line thickness and the paint's descent, so even descending
        // letters stay above the line.
        canvas.drawText(getTitle(), x, y - getThickness() - titlePaint.descent(), titlePaint);
    }
}
