/*
 * A RelativeLayout that passes the width and height offered by its parent to a RootHelper before
 * each measure pass, so the helper sees the new size before any child is measured. The helper is
 * created in every constructor because onMeasure uses it.
 */
package com.veltevio.gpgame.module.gpgroup.view.component.keyborad.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.veltevio.gpgame.module.gpgroup.view.component.keyborad.helper.RootHelper;

public class KPSwitchRootRelativeLayout extends RelativeLayout {
    private RootHelper rootHelper;

    public KPSwitchRootRelativeLayout(Context context) {
        super(context);
        this.initRootHelper();
    }

    public KPSwitchRootRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initRootHelper();
    }

    public KPSwitchRootRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initRootHelper();
    }

    @TargetApi(21)
    public KPSwitchRootRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initRootHelper();
    }

    private void initRootHelper() {
        this.rootHelper = new RootHelper(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec.getSize drops the mode bits, so the helper receives plain pixel sizes
        // whether the spec is EXACTLY or AT_MOST.
        this.rootHelper.handleBeforeMeasure(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
