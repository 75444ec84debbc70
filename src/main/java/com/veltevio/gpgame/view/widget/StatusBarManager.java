package com.veltevio.gpgame.view.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Tints the status bar of an activity. A screen that asks for the insets (getInsets, which the
 * padding, margin and height helpers of BaseActivity call) lays its content out under the status
 * bar: from then on the status bar is translucent and a view of its height with the tint colour is
 * laid over the top of the decor view. Any other screen's content stays below the status bar, which
 * the window colours.
 */
public class StatusBarManager {

    private final Activity activity;
    private final int statusBarHeight;
    private View statusBarView;
    private boolean statusBarTintEnabled;
    private boolean navigationBarTintEnabled;
    private boolean translucent;
    private int tintColor;

    public StatusBarManager(Activity activity) {
        this.activity = activity;
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        if (enabled && translucent && statusBarView == null) {
            statusBarView = new View(activity);
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(statusBarView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight, Gravity.TOP));
        }
        if (statusBarView != null) {
            statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navigationBarTintEnabled = enabled;
    }

    /** Colours the status bar and, when its tint is enabled, the navigation bar. */
    public void setTintColor(int color) {
        tintColor = color;
        Window window = activity.getWindow();
        if (statusBarTintEnabled && statusBarView != null) {
            statusBarView.setBackgroundColor(color);
        } else if (statusBarTintEnabled && !translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
        if (navigationBarTintEnabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(color);
        }
    }

    public StatusBarInsets getInsets() {
        if (!translucent) {
            translucent = true;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (statusBarTintEnabled) {
                setStatusBarTintEnabled(true);
                setTintColor(tintColor);
            }
        }
        TypedValue tv = new TypedValue();
        int actionBarHeight = activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)
                ? TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics()) : 0;
        return new StatusBarInsets(statusBarHeight, actionBarHeight);
    }

    /**
     * Space the system bars take over the content. Only the status bar is translucent, so the right
     * and bottom insets are 0.
     */
    public static class StatusBarInsets {
        private final int statusBarHeight;
        private final int actionBarHeight;

        StatusBarInsets(int statusBarHeight, int actionBarHeight) {
            this.statusBarHeight = statusBarHeight;
            this.actionBarHeight = actionBarHeight;
        }

        public int getInsetTop(boolean withActionBar) {
            return statusBarHeight + (withActionBar ? actionBarHeight : 0);
        }

        public int getInsetRight() {
            return 0;
        }

        public int getInsetBottom() {
            return 0;
        }
    }
}
