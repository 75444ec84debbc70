/*
 * Lets the last child be dragged down by changing its translationY. onInterceptTouchEvent watches
 * down and move events and takes over the gesture once the finger has moved down past the touch
 * slop and nothing under the start point in the panel can still scroll up. onTouchEvent then moves
 * the panel with the finger and reports the offset. On up or cancel, settle animates the panel
 * fully out or back and tells the listener which.
 */
package com.veltevio.gpgame.view.widget.slidinguppanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A layout whose last child is a panel standing over the rest. While touch is enabled the panel
 * can be dragged down: let go below a third of its height it slides out (collapsed), otherwise it
 * slides back (expanded). A drag starts only where the content under the finger is already
 * scrolled to its top.
 */
public class SlidingUpPanelLayout extends FrameLayout {

    public interface PanelSlideListener {
        /** slideOffset 1 = fully shown, 0 = slid out. */
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelHidden(View panel);
    }

    private PanelSlideListener listener;
    private boolean touchEnabled = true;
    /**
     * Stored and applied as elevation only to the panel present when it is set.
     */
    private int shadowHeight;
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setShadowHeight(int height) {
        shadowHeight = height;
        View panel = getPanel();
        if (panel != null) {
            panel.setElevation(height);
        }
    }

    private View getPanel() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    /** Whether some view under (x, y) inside v can still scroll up. */
    private static boolean canScrollUp(View v, float x, float y) {
        if (v.canScrollVertically(-1)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + v.getScrollX() - child.getLeft();
                float cy = y + v.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScrollUp(child, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View panel = getPanel();
        if (!touchEnabled || panel == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop
                        && !canScrollUp(panel, ev.getX() - panel.getLeft(), downY - panel.getTop())) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Once true it stays true until the next DOWN or until onTouchEvent ends the gesture.
        // Returning true sends the rest of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View panel = getPanel();
        // A zero height would divide by zero in the slide offset.
        if (!touchEnabled || panel == null || panel.getHeight() == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN only gets here when no child consumed it.
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Only downward drags move the panel; moving above the start clamps to 0. With
                // height 600, a drag of 150 gives translation 150 and offset 0.75.
                float dy = Math.max(0, ev.getY() - downY);
                panel.setTranslationY(dy);
                if (listener != null) {
                    listener.onPanelSlide(panel, 1 - dy / panel.getHeight());
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // With height 600, collapse needs more than 200 px of translation; anything less
                // slides back to 0.
                settle(panel, panel.getTranslationY() > panel.getHeight() / 3f);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void settle(final View panel, final boolean collapse) {
        // Collapsing moves the panel down by its full height over 200 ms.
        panel.animate().translationY(collapse ? panel.getHeight() : 0).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the listener so later animate() calls on this panel don't fire it again.
                panel.animate().setListener(null);
                if (listener != null) {
                    if (collapse) {
                        listener.onPanelCollapsed(panel);
                    } else {
                        listener.onPanelExpanded(panel);
                    }
                }
            }
        });
    }
}
