/*
 * Wraps one scrolling child and moves it by translation, not by layout: a pull from the top
 * translates the content and a header above it, and reaching the end reserves bottom padding for a
 * footer laid over the content. onInterceptTouchEvent claims a downward drag only when the content
 * is at its top, onTouchEvent turns the finger distance into pullOffset, and setOffset and
 * animateOffset apply it. Scroll events from the view tree, and from a RecyclerView content, run
 * checkLoadMore, which re-lays the footer and may start a load-more. The flags refreshing,
 * loadingMore, loadMoreFailed and noMoreData block each start until the owner's finish or mark
 * call clears them.
 */
package com.veltevio.gpgame.view.widget.list;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh container around one scrolling view (its child from the layout). Pulling the
 * content down past a threshold shows the refresh header and calls onRefresh; reaching the end of
 * the content shows the footer and calls onLoadMore. The owner ends each with finishRefresh /
 * finishLoadMore, or marks the footer with showLoadMoreFailed (tap retries) or setNoMoreData.
 */
public class GPPullView extends FrameLayout {

    /**
     * Header texts: TEXT_PULL while pulled less than barHeight, TEXT_RELEASE from barHeight on,
     * TEXT_REFRESHING during a refresh; the other three are the footer's loading, failed and
     * no-more texts.
     */
    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";
    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_FAILED = "加载失败，点击重试";
    private static final String TEXT_NO_MORE = "没有更多了";

    private GPPullCallback callback;
    private View content;
    private final LinearLayout header;
    private final TextView headerText;
    private final LinearLayout footer;
    private final TextView footerText;
    private final ProgressBar footerProgress;
    /**
     * 48 dp in pixels, e.g. 144 at density 3; the height of header and footer and the pull
     * distance needed to refresh.
     */
    private final int barHeight;
    /**
     * Minimum downward finger move before a pull takes over the touch.
     */
    private final int touchSlop;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadMoreFailed;
    private boolean noMoreData;
    /**
     * Whether a footer state is showing; the footer is visible only while this is set and the
     * content is at its end.
     */
    private boolean footerWanted;

    private boolean dragging;
    private int downX, downY, lastX, lastY;
    /**
     * How far content and header are moved down: 0 at rest, barHeight while refreshing, half the
     * finger distance during a drag.
     */
    private int pullOffset;
    /**
     * -1 makes the first position seen count as a change.
     */
    private int firstVisible = -1;
    /**
     * The content's own bottom padding when it was added, the base to which the footer's height is
     * added and restored.
     */
    private int contentPaddingBottom;
    private ValueAnimator animator;

    /**
     * Fires for any scroll in the window's view tree, so content other than a RecyclerView also
     * reaches checkLoadMore.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollChanged = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkLoadMore();
        }
    };

    public GPPullView(Context context) {
        this(context, null);
    }

    public GPPullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barHeight = (int) (48 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        header = createBar(context);
        headerText = (TextView) header.getChildAt(1);
        // The header's progress bar shows only during a refresh.
        header.getChildAt(0).setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.TOP));
        // Moved up by its own height so it sits just above the top edge until pulled down.
        header.setTranslationY(-barHeight);

        footer = createBar(context);
        footerProgress = (ProgressBar) footer.getChildAt(0);
        footerText = (TextView) footer.getChildAt(1);
        footer.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing unless the last load-more failed.
                if (loadMoreFailed) {
                    startLoadMore();
                }
            }
        });
        // Header and footer are added here, before any child inflated from the layout, so the next
        // child becomes the content.
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));
    }

    private static LinearLayout createBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        bar.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        // 16 pixels, not dp.
        text.setPadding(16, 0, 0, 0);
        bar.addView(text);
        return bar;
    }

    /**
     * The first child other than the header and footer, from the layout or added in code, is the
     * content.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The null checks skip calls made while the constructor is still adding the header and
        // footer.
        if (content == null && child != header && child != footer && header != null && footer != null) {
            content = child;
            contentPaddingBottom = child.getPaddingBottom();
            // Content added after the footer would draw over it; this puts the footer back on top.
            footer.bringToFront();
            // Lets rows draw into the bottom padding reserved for the footer instead of being
            // clipped at it.
            if (content instanceof ViewGroup) {
                ((ViewGroup) content).setClipToPadding(false);
            }
            // Only a RecyclerView content gives the scroll-state, pull-direction and first-visible
            // callbacks.
            if (content instanceof RecyclerView) {
                ((RecyclerView) content).addOnScrollListener(recyclerScroll);
            }
        }
    }

    private View getContent() {
        return content;
    }

    private final RecyclerView.OnScrollListener recyclerScroll = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (callback != null) {
                callback.onScrollStateChanged(newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (callback != null) {
                // RecyclerView's dy is positive when the content moves towards its end, so dy 12
                // gives onPullUp(-12) and dy -12 gives onPullDown(12).
                if (dy > 0) {
                    callback.onPullUp(-dy);
                } else if (dy < 0) {
                    callback.onPullDown(-dy);
                }
                // Includes subclasses such as GridLayoutManager; other layout managers report no
                // first visible item.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (first != firstVisible) {
                        firstVisible = first;
                        callback.onFirstVisibleItemChanged(first);
                    }
                }
            }
            // Runs even without a callback, so the footer layout still follows the scroll.
            checkLoadMore();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on each attach and removed on detach, so a reattached view does not listen twice.
        getViewTreeObserver().addOnScrollChangedListener(scrollChanged);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChanged);
        // Stops a running header animation so it does not keep moving a detached view.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void setGPPullCallback(GPPullCallback callback) {
        this.callback = callback;
    }

    /** Shows the refresh header and calls onRefresh, unless a refresh is already running. */
    public void startRefresh() {
        // A second call while refreshing does not call onRefresh again.
        if (refreshing || !refreshEnabled) {
            return;
        }
        refreshing = true;
        headerText.setText(TEXT_REFRESHING);
        header.getChildAt(0).setVisibility(VISIBLE);
        // Slides content and header down until the whole header shows.
        animateOffset(barHeight);
        if (callback != null) {
            callback.onRefresh(this);
        }
    }

    /**
     * Runs even with no refresh running; it puts the header back to TEXT_PULL and slides it out.
     */
    public void finishRefresh() {
        refreshing = false;
        header.getChildAt(0).setVisibility(GONE);
        headerText.setText(TEXT_PULL);
        animateOffset(0);
    }

    /** Shows the loading footer and calls onLoadMore, unless loading, refreshing or at the end. */
    public void startLoadMore() {
        // A load-more is never started during a refresh or after setNoMoreData.
        if (loadingMore || refreshing || noMoreData || !loadMoreEnabled) {
            return;
        }
        loadingMore = true;
        // Cleared here so a retry from the failed footer can run.
        loadMoreFailed = false;
        showFooter(TEXT_LOADING, true);
        if (callback != null) {
            callback.onLoadMore(this);
        }
    }

    public void finishLoadMore() {
        loadingMore = false;
        // If showLoadMoreFailed or setNoMoreData ran first, their footer stays; otherwise the
        // footer goes away.
        if (!noMoreData && !loadMoreFailed) {
            hideFooter();
        }
    }

    /** Ends the load-more with a footer that retries when tapped. */
    public void showLoadMoreFailed() {
        loadingMore = false;
        loadMoreFailed = true;
        showFooter(TEXT_FAILED, false);
    }

    /** Ends the load-more and stops further ones until resetLoadMore or reset. */
    public void setNoMoreData() {
        loadingMore = false;
        noMoreData = true;
        showFooter(TEXT_NO_MORE, false);
    }

    /** More data can be loaded again. */
    public void resetLoadMore() {
        loadingMore = false;
        loadMoreFailed = false;
        noMoreData = false;
        hideFooter();
    }

    /** Ends any refresh or load-more and clears the no-more and failed marks. */
    public void reset() {
        // Skips the slide-back animation when the header is already at rest.
        if (refreshing || pullOffset != 0) {
            finishRefresh();
        }
        resetLoadMore();
    }

    public void enableRefresh() {
        refreshEnabled = true;
    }

    /**
     * Affects only new pulls and startRefresh calls; a refresh already running continues.
     */
    public void disableRefresh() {
        refreshEnabled = false;
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
    }

    /**
     * Does not clear loadMoreFailed or noMoreData; those stay until resetLoadMore or reset.
     */
    public void disableLoadMore() {
        loadMoreEnabled = false;
        loadingMore = false;
        hideFooter();
    }

    private void showFooter(String text, boolean progress) {
        footerText.setText(text);
        footerProgress.setVisibility(progress ? VISIBLE : GONE);
        footerWanted = true;
        layoutFooter();
    }

    private void hideFooter() {
        footerWanted = false;
        layoutFooter();
    }

    /**
     * The footer shows only at the end of the content. While it is wanted the content keeps the
     * footer's height free below its last row (scrolling on there, and staying at its end if it was),
     * so the footer covers none of its rows and every row can be scrolled to.
     */
    private void layoutFooter() {
        View view = getContent();
        // With no content the footer counts as at the end.
        boolean atEnd = view == null || !view.canScrollVertically(1);
        footer.setVisibility(footerWanted && atEnd ? VISIBLE : GONE);
        // Padding changes only when it differs from the wanted value, so the calls from every
        // scroll do not re-pad. With base padding 0 and barHeight 144: showing sets 144 and, if
        // the content was at its end, scrolls it 144 further so the last row sits above the
        // footer; hiding sets 0 and scrolls nothing.
        if (view != null && view.getPaddingBottom() != contentPaddingBottom + (footerWanted ? barHeight : 0)) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), contentPaddingBottom + (footerWanted ? barHeight : 0));
            view.scrollBy(0, footerWanted && atEnd ? barHeight : 0);
        }
    }

    private void checkLoadMore() {
        // Re-evaluated while a footer is wanted, since scrolling away from the end must hide it
        // and coming back must show it.
        if (footerWanted) {
            layoutFooter();
        }
        View view = getContent();
        // Needs laid-out content at its end that has also been scrolled off its top, so content
        // too short to scroll never starts a load-more from here.
        if (view != null && callback != null && loadMoreEnabled && !loadingMore && !loadMoreFailed
                && !noMoreData && !refreshing && view.getHeight() > 0 && !view.canScrollVertically(1)
                && view.canScrollVertically(-1)) {
            startLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View view = getContent();
        switch (ev.getActionMasked()) {
            // Each gesture starts as a fresh, unclaimed touch.
            case MotionEvent.ACTION_DOWN:
                downX = lastX = (int) ev.getX();
                downY = lastY = (int) ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not from the last move.
                int dy = (int) ev.getY() - downY;
                // Claims the gesture only for a downward move beyond touchSlop that is more
                // vertical than horizontal, with the content at its top and refresh allowed and
                // idle. With touchSlop 24, down at (100, 200) and a move to (110, 240) give dy 40
                // > 24 and 40 > 10, so the drag starts.
                if (refreshEnabled && !refreshing && dy > touchSlop && Math.abs(dy) > Math.abs((int) ev.getX() - downX)
                        && view != null && !view.canScrollVertically(-1)) {
                    dragging = true;
                    // Resets the delta base so the first onPullDown in onTouchEvent counts only
                    // movement after the claim.
                    lastY = (int) ev.getY();
                }
                break;
            default:
                break;
        }
        // Once true, the rest of the gesture goes to onTouchEvent instead of the content.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches not claimed as a pull are handled as by a plain FrameLayout.
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getY();
                // Half the finger distance from the down point, never below 0: down at y 200 and
                // finger at 520 give offset 160, past a 144 threshold, so TEXT_RELEASE shows.
                int offset = Math.max(0, (y - downY) / 2);
                if (callback != null) {
                    // These deltas are the raw finger movement since the last move, not halved
                    // like the offset.
                    if (y > lastY) {
                        callback.onPullDown(y - lastY);
                    } else if (y < lastY) {
                        callback.onPullUp(y - lastY);
                    }
                    // lastX and lastY still hold the previous move's point here; they are updated
                    // just below.
                    callback.onPullTouch(ev, downX, downY, lastX, lastY);
                }
                lastX = (int) ev.getX();
                lastY = y;
                setOffset(offset);
                headerText.setText(offset >= barHeight ? TEXT_RELEASE : TEXT_PULL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (callback != null) {
                    callback.onPullEnd(pullOffset);
                }
                // Only a lift past the threshold refreshes; a cancel always springs back, whatever
                // the offset.
                if (pullOffset >= barHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else {
                    animateOffset(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void setOffset(int offset) {
        pullOffset = offset;
        // The header's bottom follows the content's top: offset 0 puts it at -barHeight, hidden,
        // and offset barHeight at 0, fully shown.
        header.setTranslationY(offset - barHeight);
        if (getContent() != null) {
            getContent().setTranslationY(offset);
        }
    }

    /**
     * A new target cancels the running animation and starts from the current offset, so a finish
     * during the slide-in reverses without a jump.
     */
    private void animateOffset(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(pullOffset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame goes through setOffset, so pullOffset always matches what is drawn.
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
