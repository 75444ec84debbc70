/*
 * Extends the platform Scroller with a stored scroll factor that defaults to 1 and can be changed
 * through setScrollFactor; the constructor passes the context and interpolator straight to
 * Scroller.
 */
package com.veltevio.gpgame.view.widget.autoscrollviewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller
{
    private double scrollFactor = 1;

    public DurationScroller(Context context, Interpolator interpolator)
    {
        super(context, interpolator);
    }

    public void setScrollFactor(double factor)
    {
        this.scrollFactor = factor;
    }
}
