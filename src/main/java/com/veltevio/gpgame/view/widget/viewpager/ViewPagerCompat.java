/*
 * A ViewPager that can switch into a touch mode, where it holds a fake drag, stops intercepting
 * touches and refuses arrow-key paging. Outside that mode, each intercept check records in a
 * static flag, shared by all instances, whether the vertical scroll offset is zero. Exceptions
 * from the base touch handling are swallowed and reported as unhandled.
 */
package com.veltevio.gpgame.view.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ViewPagerCompat extends ViewPager
{

    public boolean viewTouchMode = false;

    public static boolean scrolledToTop = false;

    public ViewPagerCompat(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setViewTouchMode(boolean touchMode)
    {
        // beginFakeDrag() or endFakeDrag() is called only when isFakeDragging() differs from the requested mode, so repeating the
        // same value changes only the field.
        if (touchMode == true && !isFakeDragging()) beginFakeDrag();
        else if (touchMode == false && isFakeDragging()) endFakeDrag();

        viewTouchMode = touchMode;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if (!viewTouchMode)
        {
            if (getScrollY() == 0)
            {
                scrolledToTop = true;
            }
            else
            {
                scrolledToTop = false;
            }
            return super.onInterceptTouchEvent(event);
        }

        // In touch mode, child views receive every event.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        try
        {
            return super.onTouchEvent(event);
        }
        catch (Exception e)
        {
            return false;
        }
    }

	@Override
	public boolean arrowScroll(int direction) {
		if (viewTouchMode)
			return false;
		// Any direction other than left or right, such as up or down, returns false without
		// moving.
		if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT) {
			return false;
		}
		return super.arrowScroll(direction);
	}

}
