/*
 * Grid layout manager for the detail module that keeps GridLayoutManager's span layout but turns
 * off scrolling on both axes, so a RecyclerView using it never scrolls its own content. The three
 * constructors pass their arguments unchanged to the base class.
 */
package com.veltevio.gpgame.module.detail.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

/**
 * GridLayoutManager that differs from the base class only in its canScrollHorizontally() and canScrollVertically() overrides, which both
 * always return false.
 */
public class DetailGridLayoutManager extends GridLayoutManager {

    public DetailGridLayoutManager(Context context, AttributeSet attrSet, int defStyleAttr, int defStyleRes) {
        super(context, attrSet, defStyleAttr, defStyleRes);
    }

    public DetailGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public DetailGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * RecyclerView checks these methods before it acts on a drag or fling, so returning false on
     * both axes means the list never moves its own content.
     */
    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
