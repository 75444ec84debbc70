package com.veltevio.gpgame.module.gpgroup.view.component.keyborad.helper;

import android.view.View;

/**
 * Keeps the state of a keyboard panel. While the keyboard is up the panel is not made visible
 * (the keyboard already fills its place); a show asked for meanwhile follows when the keyboard
 * goes down. A reset panel measures to nothing until it is shown again.
 */
public class PanelHelper {
    private final View panelLayout;
    private boolean keyboardShowing = false;
    private boolean hidden = false;
    private boolean showPending = false;

    public PanelHelper(View panelLayout) {
        this.panelLayout = panelLayout;
    }

    /**
     * Returns true when the change must not reach the view.
     */
    public boolean filterSetVisibility(int visibility) {
        showPending = false;
        if (visibility == View.VISIBLE) {
            hidden = false;
        }
        if (visibility == panelLayout.getVisibility()) {
            return true;
        }
        showPending = keyboardShowing && visibility == View.VISIBLE;
        return showPending;
    }

    public int[] processOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (hidden) {
            panelLayout.setVisibility(View.GONE);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
        }
        return new int[]{widthMeasureSpec, heightMeasureSpec};
    }

    public boolean isVisible() {
        return !hidden && panelLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isKeyboardVisible() {
        return keyboardShowing;
    }

    public void reset() {
        hidden = true;
        panelLayout.requestLayout();
    }

    /**
     * true while the keyboard covers the panel's place.
     */
    public void setShowingPanel(boolean keyboardShowing) {
        this.keyboardShowing = keyboardShowing;
        if (!keyboardShowing && showPending) {
            panelLayout.setVisibility(View.VISIBLE);
        }
    }
}
