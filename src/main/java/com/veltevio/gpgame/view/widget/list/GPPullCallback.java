package com.veltevio.gpgame.view.widget.list;

import android.view.MotionEvent;

/**
 * Listener of a GPPullView: the refresh and load-more requests, and optional hooks about the
 * user's pulling and the list's scrolling.
 */
public interface GPPullCallback {

    /** The user pulled down past the threshold, or startRefresh was called. */
    void onRefresh(GPPullView pullView);

    /** The list reached its end, or startLoadMore was called. */
    void onLoadMore(GPPullView pullView);

    /** The content moved down by delta pixels (pulled or scrolled towards its top). */
    default void onPullDown(int delta) {
    }

    /** The content moved up; delta is the (negative) change in pixels. */
    default void onPullUp(int delta) {
    }

    /** Each move of a pull, with where it started and where the finger is now. */
    default void onPullTouch(MotionEvent event, int downX, int downY, int lastX, int lastY) {
    }

    /** The finger was lifted with the header pulled out by offset pixels. */
    default void onPullEnd(int offset) {
    }

    /** The scroll state of the list content (RecyclerView.SCROLL_STATE_*). */
    default void onScrollStateChanged(int scrollState) {
    }

    /** The adapter position of the first visible item of the list content changed. */
    default void onFirstVisibleItemChanged(int firstVisibleItem) {
    }
}
