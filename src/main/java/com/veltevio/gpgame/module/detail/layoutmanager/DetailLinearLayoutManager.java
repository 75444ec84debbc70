package com.veltevio.gpgame.module.detail.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

/**
 * Layout manager used by the detail module lists. It differs from LinearLayoutManager only in that
 * canScrollHorizontally() and canScrollVertically() always return false.
 */
public class DetailLinearLayoutManager extends LinearLayoutManager {

    public DetailLinearLayoutManager(Context context) {
        super(context);
    }

    public DetailLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public DetailLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
