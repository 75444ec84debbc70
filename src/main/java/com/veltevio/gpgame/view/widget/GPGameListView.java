package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * BaseListView of the older pages, whose GPListBaseInter requests pages with a NetCallback.
 */
public abstract class GPGameListView extends BaseListView {

    /** Paging information of the last page, kept by the subclass that requests it. */
    protected Object pageInfo;

    public GPGameListView(Context context) {
        super(context);
    }

    public GPGameListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected abstract GPListBaseInter getGPListBaseInter();
}
