/*
 * Draws a grey full ring with an orange arc over it, starting at the top and sweeping clockwise by
 * progress / max of a turn, and centers the text inside. Each setter stores its value and redraws.
 */
package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Written for the game tab's review rows (the tree has no such view): a ring filled to
 * progress / max with a text (the score) in its middle. Without a size from the layout it is 40dp
 * square.
 */
public class DonutProgress extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final float density;
    private int max = 100;
    private int progress;
    private String text = "";

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
        textPaint.setColor(0xFFFF8A00);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * density);
        // An exact spec wins over the 40dp default, an at-most spec gives the smaller of the two,
        // and an unspecified spec keeps 40dp.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        // Insets the ring by the stroke width so the stroke, centered on the oval's edge, stays
        // inside the view.
        ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(ring, 0, 360, false, ringPaint);
        ringPaint.setColor(0xFFFF8A00);
        // Progress 75 of max 100 sweeps 270 degrees; a max of 0 or less draws no arc.
        canvas.drawArc(ring, -90, max > 0 ? 360f * progress / max : 0, false, ringPaint);
        // Shifts the baseline so that the midpoint of ascent and descent sits at the view's
        // vertical center.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }
}
