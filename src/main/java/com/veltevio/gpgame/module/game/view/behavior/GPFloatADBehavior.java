package com.veltevio.gpgame.module.game.view.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Written for GPMainActivity (the tree has no such class): the behaviour of the floating ad in the
 * main screen's CoordinatorLayout. The ad slides out to the side while the content scrolls down and
 * comes back when it scrolls up or when animateIn is called (tab change).
 */
public class GPFloatADBehavior extends CoordinatorLayout.Behavior<View> {

    private View child;
    private boolean out;

    public GPFloatADBehavior() {
    }

    public GPFloatADBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild,
                                       View target, int nestedScrollAxes) {
        this.child = child;
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        this.child = child;
        if (dyConsumed > 0) {
            animateOut();
        } else if (dyConsumed < 0) {
            animateIn();
        }
    }

    public void animateIn() {
        if (child != null && out) {
            out = false;
            child.animate().translationX(0).setDuration(200).start();
        }
    }

    private void animateOut() {
        if (child != null && !out) {
            out = true;
            int distance = child.getWidth() + ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).rightMargin;
            child.animate().translationX(distance).setDuration(200).start();
        }
    }
}
