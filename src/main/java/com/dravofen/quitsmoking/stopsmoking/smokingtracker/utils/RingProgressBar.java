/*
 * Custom view that draws a grey full circle as the track and a green arc over it, both as strokes
 * inset into the view's bounds; setMax and setProgress store their value and request a redraw.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.R;

/**
 * A ring filled clockwise from the top to progress / max.
 */
public class RingProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100;
    private int progress;

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Six density-independent pixels converted to pixels, shared by both paints.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.trackGrey));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colorGreen));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so insetting by half its width keeps the ring inside
        // the view.
        float inset = trackPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // With max zero or less only the track is drawn, which also avoids dividing by zero.
        if (max > 0) {
            // Progress is clamped to 0..max first: 25 of 100 gives 0.25, a 90-degree sweep; 150
            // gives a full ring and -5 none.
            float share = Math.max(0, Math.min(progress, max)) / (float) max;
            // -90 degrees is twelve o'clock, and a positive sweep runs clockwise.
            canvas.drawArc(bounds, -90, 360 * share, false, progressPaint);
        }
    }
}
