/*
 * Window-coordinate arithmetic between two views, plus a helper that replaces a colour's alpha.
 */
package com.veltevio.gpgame.utils;

import android.graphics.Color;
import android.view.View;

/**
 * view高度及宽度的相关计算
 */
public class ViewPositionUtils {

    public static int getHorizontalOffset(View child, View parent) {

        int[] pointChild = new int[2];
        int[] point = new int[2];

        child.getLocationInWindow(pointChild);
        parent.getLocationInWindow(point);

        // Positive when child's left edge lies right of parent's. Any two views in one window
        // work, not only a parent and its child.
        return pointChild[0] - point[0];
    }

    public static int getVerticalGap(View child, View underChild) {

        int[] point = new int[2];
        int[] pointChild = new int[2];

        underChild.getLocationInWindow(point);
        child.getLocationInWindow(pointChild);

        // Gap from underChild's bottom to child's top: underChild at 100 with height 40 and child
        // at 150 gives 10. The result is negative when they overlap.
        return pointChild[1] - point[1] - underChild.getHeight();
    }

    public static int colorWithAlpha(int alpha, int baseColor) {

        // Keeps baseColor's red, green and blue and puts alpha, expected in 0..255, in their
        // place.
        return Color.
                argb(alpha, Color.red
                        (baseColor), Color.green
                        (baseColor), Color.blue
                        (baseColor));
    }
}
