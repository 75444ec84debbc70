package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view around the honey record and withdraw order lists; the pages only scroll it back
 * to the top after a refresh.
 */
public class GPOuterScrollView extends ScrollView {

    public GPOuterScrollView(Context context) {
        super(context);
    }

    public GPOuterScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPOuterScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
