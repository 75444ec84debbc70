/*
 * Measures a view's natural size, and fades a title-bar view with Rebound springs. Each fade
 * creates its own spring and sets its end value to 1. On every update the capped value sets the
 * view's alpha and the activity's status-bar colour, which is the title-bar background with
 * matching alpha, so both fade together.
 */
package com.veltevio.gpgame.utils;

import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.activity.BaseActivity;

/**
 * View类的操作，提供一定的操作便捷方法
 */
public class ViewUtils {
    public static int measureHeight(View v) {
        // UNSPECIFIED lets the view report the size it wants with no limit from a parent. The
        // result replaces the view's measured size until the next layout.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return v.getMeasuredHeight();
    }

    public static int measureWidth(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return v.getMeasuredWidth();
    }


    /***
     * 控制标题栏中的从透明到显示
     *
     * @param activity 当前的基础Activity
     * @param view     当前的渐变的view
     */
    public static void fadeInTitleBar(final BaseActivity activity, final View view) {

        final com.facebook.rebound.Spring spring = com.facebook.rebound.SpringSystem.create().createSpring();
        spring.addListener(new com.facebook.rebound.SimpleSpringListener() {

            @Override
            public void onSpringUpdate(com.facebook.rebound.Spring spring) {
                // 根据Spring当前值更新透明度

                float cellAlpha = (float) spring.getCurrentValue();
                // A spring can overshoot past its end value before settling, so the alpha is
                // capped at 1.
                if (cellAlpha > 1) {
                    cellAlpha = 1;
                }
                view.setAlpha(cellAlpha);
                // Example: alpha 0.5 gives 127 as the status-bar alpha, since the cast truncates
                // 127.5.
                activity.setStatusBarColor(ViewPositionUtils.colorWithAlpha((int) (cellAlpha * 255),
                        activity.getResources().getColor(R.color.gp_game_v200_standard_color_title_bar_bg)));
            }
        });
        // Setting the end value sets the spring moving toward 1. No reference to it is returned to
        // the caller.
        spring.setEndValue(1);
    }

    /**
     * 控制标题栏中的从显示到透明
     *
     * @param activity 当前的基础Activity
     * @param view     当前的渐变的view
     */
    public static void fadeOutTitleBar(final BaseActivity activity, final View view) {

        final com.facebook.rebound.Spring spring = com.facebook.rebound.SpringSystem.create().createSpring();
        spring.addListener(new com.facebook.rebound.SimpleSpringListener() {

            @Override
            public void onSpringUpdate(com.facebook.rebound.Spring spring) {

                // 根据Spring当前值更新透明度
                float cellAlpha = (float) spring.getCurrentValue();
                if (cellAlpha > 1) {
                    cellAlpha = 1;
                }
                // Inverting after the cap lets the same spring toward 1 take the view from opaque
                // to clear. An overshoot to 1.2 is capped to 1 and gives alpha 0.
                cellAlpha = 1.f - cellAlpha;
                view.setAlpha(cellAlpha);
                activity.setStatusBarColor(ViewPositionUtils.colorWithAlpha((int) (cellAlpha * 255),
                        activity.getResources().getColor(R.color.gp_game_v200_standard_color_title_bar_bg)));
            }
        });

        // Like fadeInTitleBar, this spring is not returned to the caller.
        spring.setEndValue(1);
    }
}
