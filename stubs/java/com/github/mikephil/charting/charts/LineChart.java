package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineChart (not served by any registry here): a plain chart View.
 * It draws each data set as a straight line in its colour (filled below when asked) inside the
 * x axis and left y axis ranges, with the legend on top, axis labels and the description, and on
 * a tap reports the entry nearest to it to the OnChartValueSelectedListener.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private LineData data;
    private OnChartValueSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF area = new RectF();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** This chart never drags, scales or zooms. */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    private float px(float x) {
        return area.left + (x - xAxis.getAxisMinimum()) / (xAxis.getAxisMaximum() - xAxis.getAxisMinimum()) * area.width();
    }

    private float py(float y) {
        return area.bottom - (y - axisLeft.getAxisMinimum()) / (axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum()) * area.height();
    }

    private static float label(AxisBase axis, int i) {
        int n = Math.max(2, axis.getLabelCount());
        return axis.getAxisMinimum() + i * (axis.getAxisMaximum() - axis.getAxisMinimum()) / (n - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = paint.getTextSize();
        float top = size / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        if (legend.isEnabled() && data != null) {
            float x = 0;
            top = size;
            for (ILineDataSet set : data.getDataSets()) {
                float width = size * 2 + paint.measureText(set.getLabel());
                if (legend.isWordWrapEnabled() && x > 0 && x + width > getWidth()) {
                    x = 0;
                    top += size * 1.5f;
                }
                paint.setColor(set.getColor());
                canvas.drawRect(x, top - size * 0.8f, x + size * 0.8f, top, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(set.getLabel(), x + size, top, paint);
                x += width;
            }
            top += size;
        }
        area.set(axisLeft.isEnabled() ? paint.measureText("-100") + size / 2 : 0, top, getWidth() - size,
                getHeight() - size * (description.isEnabled() ? 3 : 1.5f));
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        float end = -Float.MAX_VALUE;
        for (int i = 0; i < xAxis.getLabelCount(); i++) {
            float x = px(label(xAxis, i));
            String text = String.format("%.0f", label(xAxis, i));
            // A label stands only under a whole value (a channel) and where it clears the one before.
            if (xAxis.isDrawLabelsEnabled() && label(xAxis, i) % 1 == 0 && x - paint.measureText(text) / 2 > end + size / 4) {
                canvas.drawText(text, x, area.bottom + size * 1.2f, paint);
                end = x + paint.measureText(text) / 2;
            }
            if (xAxis.isDrawGridLinesEnabled()) canvas.drawLine(x, area.top, x, area.bottom, paint);
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; axisLeft.isEnabled() && i < axisLeft.getLabelCount(); i++) {
            canvas.drawText(String.format("%.0f", label(axisLeft, i)), area.left - size / 4, py(label(axisLeft, i)) + size / 3, paint);
        }
        canvas.drawLine(area.left, area.bottom, area.right, area.bottom, paint);
        canvas.drawLine(area.left, area.top, area.left, area.bottom, paint);
        if (description.isEnabled()) {
            paint.setTextAlign(description.getTextAlign());
            float x = description.getTextAlign() == Paint.Align.LEFT ? area.left
                    : description.getTextAlign() == Paint.Align.CENTER ? area.centerX() : area.right;
            canvas.drawText(description.getText(), x, getHeight() - size / 2, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
        if (data == null) return;
        canvas.save();
        canvas.clipRect(area);
        for (ILineDataSet set : data.getDataSets()) {
            List<Entry> values = set.getValues();
            if (values.isEmpty()) continue;
            Path line = new Path();
            for (Entry e : values) {
                if (e == values.get(0)) line.moveTo(px(e.getX()), py(e.getY()));
                else line.lineTo(px(e.getX()), py(e.getY()));
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(px(values.get(values.size() - 1).getX()), area.bottom);
                fill.lineTo(px(values.get(0).getX()), area.bottom);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) area.left, (int) area.top, (int) area.right, (int) area.bottom);
                    drawable.draw(canvas);
                    canvas.restore();
                } else {
                    paint.setColor(set.getFillColor());
                    paint.setAlpha(set.getFillAlpha());
                    canvas.drawPath(fill, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            Entry nearest = null;
            int nearestSet = -1;
            float best = Float.MAX_VALUE;
            for (int i = 0; data != null && i < data.getDataSets().size(); i++) {
                for (Entry e : data.getDataSets().get(i).getValues()) {
                    float d = (float) Math.hypot(px(e.getX()) - event.getX(), py(e.getY()) - event.getY());
                    if (d < best) {
                        best = d;
                        nearest = e;
                        nearestSet = i;
                    }
                }
            }
            if (listener != null && nearest != null) {
                listener.onValueSelected(nearest, new Highlight(nearest.getX(), nearest.getY(), nearestSet));
            } else if (listener != null) {
                listener.onNothingSelected();
            }
        }
        return true;
    }
}
