/*
 * A RelativeLayout panel that hands its visibility changes, measurement and keyboard state to a
 * PanelHelper built in each constructor. setVisibility reaches the superclass only when the helper
 * does not filter the request, and onMeasure measures with the width and height specs the helper
 * returns. Panel height follows the keyboard height through PanelHeightUtil, and setPanelShown
 * records in the helper whether the panel counts as shown.
 */
package com.veltevio.gpgame.module.gpgroup.view.component.keyborad.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.veltevio.gpgame.module.gpgroup.view.component.keyborad.KeyboardInterface;
import com.veltevio.gpgame.module.gpgroup.view.component.keyborad.PanelInterface;
import com.veltevio.gpgame.module.gpgroup.view.component.keyborad.helper.PanelHelper;
import com.veltevio.gpgame.module.gpgroup.view.component.keyborad.util.PanelHeightUtil;

public class KPSwitchPanelRelativeLayout extends RelativeLayout implements PanelInterface, KeyboardInterface {
    private PanelHelper panelHelper;

    public KPSwitchPanelRelativeLayout(Context context) {
        super(context);
        this.initPanelHelper();
    }

    public KPSwitchPanelRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPanelHelper();
    }

    public KPSwitchPanelRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initPanelHelper();
    }

    @TargetApi(21)
    public KPSwitchPanelRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initPanelHelper();
    }

    /**
     * Every constructor calls this, since setVisibility and onMeasure dereference panelHelper.
     */
    private void initPanelHelper() {
        this.panelHelper = new PanelHelper(this);
    }

    @Override
    public void setVisibility(int visibility) {
        // A true result means the helper has consumed the request, and the view's own visibility
        // stays unchanged.
        if(!this.panelHelper.filterSetVisibility(visibility)) {
            super.setVisibility(visibility);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] ints = this.panelHelper.processOnMeasure(widthMeasureSpec, heightMeasureSpec);
        // Index 0 of the returned array is the width spec and index 1 the height spec.
        super.onMeasure(ints[0], ints[1]);
    }

    @Override
    public boolean isPanelVisible() {
        return this.panelHelper.isVisible();
    }

    @Override
    public boolean isKeyboardShowing() {
        return this.panelHelper.isKeyboardVisible();
    }

    @Override
    public void showPanel() {
        // The helper is told about the show so it clears its hidden state; the superclass is then
        // called directly, so the helper's visibility filter cannot block the show.
        this.panelHelper.filterSetVisibility(VISIBLE);
        super.setVisibility(VISIBLE);
    }

    @Override
    public void resetPanel() {
        this.panelHelper.reset();
    }

    @Override
    public void setKeyboardHeight(int keyboardHeight) {
        // The new height is applied through PanelHeightUtil rather than stored on this view.
        PanelHeightUtil.refreshPanelHeight(this, keyboardHeight);
    }

    @Override
    public void setPanelShown(boolean isPanelShown) {
        this.panelHelper.setShowingPanel(isPanelShown);
    }
}
