/*
 * Fades views according to how far a tracked view sits below an anchor view. addItem records each
 * tracked view's starting vertical distance from the anchor. updateAlphas, called as content
 * scrolls, divides each current distance by that start and clamps the ratio to 0..1 as the fade
 * view's alpha. The anchor's window top is read on first use and cached once it is non-negative,
 * so later moves of the anchor are not seen.
 */
package com.veltevio.gpgame.utils;

import android.view.View;

import java.util.ArrayList;

/**
 * 滚动的时候逐渐的隐藏
 */
public class AlphaOnScrollHelper {

    /**
     * 要被处理的Item
     */
    public class AlphaItem {

        /**
         * 跟随滚动的View
         */
        View view;

        /**
         * 改变alpha的View
         */
        View fadeView;

        /**
         * 开始的偏移量
         */
        int startOffset;
    }

    /**
     * 要处理的Item列表
     */
    private ArrayList<AlphaItem> items = new ArrayList<AlphaItem>();

    /**
     * 参照物顶部在窗口中的位置，刚开始的时候为-1
     */
    private int anchorTop = -1;

    /**
     * 参照物的高度
     */
    private int anchorHeight = -1;

    /**
     * 绑定的参照物
     */
    private View anchorView;

    public AlphaOnScrollHelper(View anchor) {
        anchorView = anchor;
    }

    /***
     * 添加一个项目
     * @param trackView             滚动时候跟踪的ITEM对象
     * @param alphaView             滚动时候改变alpha的ITEM对象
     * @param startOffsetTrackView 滚动的ITEM对象的起始偏移量
     */
    public void addItem(View trackView, View alphaView, View startOffsetTrackView) {
        // The start offset comes from window positions at the moment addItem runs, so it reflects
        // the layout at that time.
        AlphaItem item = new AlphaItem();
        item.view = trackView;
        item.fadeView = alphaView;
        if (startOffsetTrackView != null) {
            item.startOffset = getRelativeTop(startOffsetTrackView, anchorView);
        } else {
            item.startOffset = getRelativeTop(trackView, anchorView);
        }

        items.add(item);
    }

    public void updateAlphas() {

        for (AlphaItem item : items) {
            // Example: with start offset 200, a view now 50 below the anchor gives 0.25. A view
            // scrolled above the anchor gives a negative ratio, clamped to 0. One lower than its
            // start gives more than 1, clamped to 1.
            float alpha = (float) getOffsetFromAnchor(item.view) / item.startOffset;
            if (alpha > 1) {
                alpha = 1;
            }
            if (alpha < 0) {
                alpha = 0;
            }
            item.fadeView.setAlpha(alpha);
        }
    }

    public int getOffsetFromAnchor(View view) {
        // -1 marks the top as not yet read. A negative window top is read again on every call,
        // while 0 or more stays cached.
        if (anchorTop < 0) {
            int[] anchorOffset = new int[2];
            anchorView.getLocationInWindow(anchorOffset);
            anchorTop = anchorOffset[1];
        }

        if (anchorHeight < 0) {
            anchorHeight = anchorView.getMeasuredHeight();
        }

        int[] viewOffset = new int[2];
        view.getLocationInWindow(viewOffset);
        return viewOffset[1] - anchorTop;
    }

    /**
     * Distance in window pixels from calcRoot's top down to child's top; it is negative when child
     * is higher.
     */
    public static int getRelativeTop(View child, View calcRoot) {

        int[] point = new int[2];
        int[] pointChild = new int[2];
        calcRoot.getLocationInWindow(point);
        child.getLocationInWindow(pointChild);

        return pointChild[1] - point[1];
    }

}
