/*
 * A RelativeLayout whose background color follows its enabled state. While a view animation is
 * running, it keeps asking for redraws so that every frame is drawn.
 */
package com.veltevio.gpgame.view.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ToggleBackgroundLayout extends RelativeLayout {

    /**
     * Fully opaque ARGB color, applied as the background whenever the layout is disabled.
     */
    final int disabledColor = 0xFFE2E2E2;
    int enabledColor;
    public boolean checked = false;

    boolean animating = false;

    public ToggleBackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // super.setEnabled runs first so the view's state is updated before the background color
        // is picked.
        if (enabled) {
            setBackgroundColor(enabledColor);
        } else {
            setBackgroundColor(disabledColor);
        }
        invalidate();
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        // The flag stays true from animation start to animation end, and onDraw reads it.
        animating = true;
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        animating = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each draw schedules the next one until onAnimationEnd clears the flag.
        if (animating) {
            invalidate();
        }
    }
}
