/*
 * Subclass of AppBarLayout that adds no behaviour; both constructors pass the context and optional
 * XML attributes straight through.
 */
package com.veltevio.gpgame.module.game.view.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

public class GPAppBarLayout extends AppBarLayout {

    public GPAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPAppBarLayout(Context context) {
        super(context);
    }
}
