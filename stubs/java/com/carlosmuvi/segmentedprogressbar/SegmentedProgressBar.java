package com.carlosmuvi.segmentedprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the SegmentedProgressBar library (not served by any registry here): draws the
 * bar as segmentCount equal segments side by side, the completed ones in the fill colour and the
 * rest in the container colour.
 */
public class SegmentedProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int segmentCount = 1;
    private int completedSegments;
    private int containerColor = Color.LTGRAY;
    private int fillColor = Color.DKGRAY;

    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
        invalidate();
    }

    public void setCompletedSegments(int completedSegments) {
        this.completedSegments = completedSegments;
        invalidate();
    }

    public void setContainerColor(int containerColor) {
        this.containerColor = containerColor;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    /** Fills the next segment; it is shown filled at once, without an animation over the duration. */
    public void playSegment(long durationMillis) {
        setCompletedSegments(Math.min(segmentCount, completedSegments + 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = getResources().getDisplayMetrics().density * 2;
        float inner = getWidth() - getPaddingLeft() - getPaddingRight();
        float width = (inner - gap * (segmentCount - 1)) / segmentCount;
        for (int i = 0; i < segmentCount; i++) {
            paint.setColor(i < completedSegments ? fillColor : containerColor);
            float left = getPaddingLeft() + i * (width + gap);
            canvas.drawRect(left, getPaddingTop(), left + width, getHeight() - getPaddingBottom(), paint);
        }
    }
}
