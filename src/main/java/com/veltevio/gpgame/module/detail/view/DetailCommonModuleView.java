/*
 * Serves as the base for detail-page modules. Construction inflates a shared module layout into
 * this LinearLayout and caches its title bar, so subclasses can fill titleBar and look up the
 * content view from their own setters.
 */
package com.veltevio.gpgame.module.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.veltevio.gpgame.R;

public class DetailCommonModuleView extends LinearLayout {

    protected Context context;

    protected DetailCommonModuleTitleBar titleBar;

    public DetailCommonModuleView(Context context) {
        this(context, null);
    }

    public DetailCommonModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailCommonModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.gp_game_detail_common_module_layout, this);
        // findViewById gives null when the layout has no view with this id, so subclasses check
        // titleBar before using it.
        titleBar = (DetailCommonModuleTitleBar) findViewById(R.id.module_title_bar);
    }
}
