/*
 * Draws a spinning arc whose angles are computed in every onDraw from the time since construction.
 * While the view is VISIBLE it asks for another frame after each draw. Its size is 32dp scaled by
 * screen density, bounded by the parent's measure spec. setBackgroundColor recolours the arc
 * instead of the background.
 */
package com.veltevio.gpgame.view.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate circular progress: an arc that grows, shrinks and turns while the view is shown.
 */
public class ProgressBarCircularIndeterminate extends View {

    private static final int DEFAULT_SIZE_DP = 32;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final long startTime = System.currentTimeMillis();

    public ProgressBarCircularIndeterminate(Context context) {
        this(context, null);
    }

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#1E88E5"));
    }

    @Override
    public void setBackgroundColor(int color) {
        // The colour is the arc's, as in the material progress bars.
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // On a density-2 screen this is 64 px; resolveSize caps it at an AT_MOST limit or replaces
        // it with an EXACTLY size.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the smaller side but at least 2 px (64 px gives 6.4 px). The
        // oval is inset by that stroke so the thick line stays inside the view.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        long t = System.currentTimeMillis() - startTime;
        // One turn per second; the arc sweeps from 20 to 290 degrees and back every 1.4 s.
        float phase = (t % 1400) / 1400f;
        // Phase 0.25 gives 20 + 270 * 0.5 = 155 degrees; phase 0.5 gives the full 290; phase 0.75
        // gives 155 again.
        float sweep = 20 + 270 * (phase < 0.5f ? phase * 2 : (1 - phase) * 2);
        // The first term turns 360 degrees per second. phase * 360 adds one more turn per 1.4 s
        // cycle.
        float start = (t % 1000) * 0.36f + phase * 360;
        canvas.drawArc(oval, start, sweep, false, paint);
        // No new frame is requested once the view is not VISIBLE, so the animation stops until
        // something invalidates it again.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
