/*
 * An endlessly looping image carousel with a row of page-indicator dots and a timed auto-advance.
 * setImageUrls builds one GPImageView per URL, or four for exactly two URLs, plus one dot per URL,
 * then parks the ViewPager near the middle of a virtually infinite page range. Every page index is
 * mapped back onto the real views and URLs with modulo. A weakly referenced Handler posts message
 * 9001 each scrollInterval to step one page forward. Page selection updates the dots and restarts
 * that timer, and touch and window attach/detach pause or resume the advance.
 */
package com.veltevio.gpgame.module.game.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CycleImageViewPager extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    private ViewPager viewPager;
    /**
     * Index into dotViews of the dot currently painted white; -1 means none is highlighted yet, so
     * the first selection has nothing to grey out.
     */
    private int currentDot = -1;
    private ArrayList<GPImageView> imageViews;
    private ArrayList<String> imageUrls;
    private LinearLayout dotRoot;
    private ArrayList<View> dotViews;
    private Drawable whiteDot, greyDot;
    private ImageClickListener imageClickListener;
    private ImagePagerAdapter pagerAdapter;
    private AutoScrollHandler autoScrollHandler;
    /**
     * Delay in milliseconds between automatic page advances; also reused when the timer is
     * rescheduled after any page change.
     */
    private long scrollInterval = 5000;
    /**
     * True while a finger is down on the pager; set by onTouch and checked by scrollToNext so the
     * timer fires but does not move the page mid-drag.
     */
    private boolean touching;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // With zero or one URL there are no visible dots and no auto-scroll, so selection
            // events are ignored.
            if (imageUrls.size() > 1) {
                // 更新指示点
                if (currentDot >= 0) {
                    (dotViews.get(currentDot)).setBackgroundDrawable(greyDot);
                }
                // Page positions run up to Integer.MAX_VALUE, so the dot is found by modulo the
                // URL count, not the view count; with two URLs and four views, position 7 gives
                // dot 1.
                int dotIndex = position % imageUrls.size();
                (dotViews.get(dotIndex)).setBackgroundDrawable(whiteDot);
                currentDot = position % imageUrls.size();

                // 重置自动滚动时间间隔
                autoScrollHandler.removeMessages(9001);
                // Removing then re-sending keeps at most one pending 9001 message and restarts the
                // full interval after a manual swipe.
                autoScrollHandler.sendMessageDelayed(autoScrollHandler.obtainMessage(9001),
                        scrollInterval);

            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public interface ImageClickListener {
        void onImageClicked(String url);
    }

    public CycleImageViewPager(Context context) {
        super(context);
        initViews();
    }

    public CycleImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        imageViews = new ArrayList<GPImageView>();
        imageUrls = new ArrayList<String>();
        dotViews = new ArrayList<View>();
        autoScrollHandler = new AutoScrollHandler(this);
        whiteDot = getResources().getDrawable(R.drawable.gp_game_view_pager_white_dot);
        greyDot = getResources().getDrawable(R.drawable.gp_game_view_pager_grey_dot);
        pagerAdapter = new ImagePagerAdapter();

        // The layout is attached to this view, so the dot root and ViewPager can be looked up on
        // this view right after inflation.
        LayoutInflater.from(getContext()).inflate(R.layout.gp_game_cycle_image_view_pager, this, true);
        dotRoot = (LinearLayout) findViewById(R.id.gp_game_cycle_image_view_pager_dot_root);
        viewPager = (ViewPager) findViewById(R.id.gp_game_cycle_image_view_pager);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setOnTouchListener(this);

    }

    public void setImageUrls(ArrayList<String> newUrls) {
        if (newUrls == null || newUrls.size() == 0) {
            return;
        }

        // The flag ends up true only when the new list has the same non-zero length and equal
        // strings at every index; then the existing views are kept and only the adapter is
        // reattached.
        boolean refresh = true;
        if (imageUrls.size() == newUrls.size() && imageUrls.size() != 0) {
            for (int i = 0; i < imageUrls.size(); i++) {
                if (!imageUrls.get(i).equals(newUrls.get(i))) {
                    refresh = false;
                    break;
                }
            }
        } else {
            refresh = false;
        }

        if (refresh) {
            viewPager.setAdapter(pagerAdapter);
        } else {
            // A different list replaces everything: views, dots and the highlighted dot index are
            // reset before rebuilding.
            imageUrls = newUrls;
            imageViews.clear();
            dotViews.clear();
            currentDot = -1;
            dotRoot.removeAllViews();
            // Two images get a second set of views so both neighbours of a page can show at once.
            int viewCount = imageUrls.size() == 2 ? 4 : imageUrls.size();
            for (int i = 0; i < viewCount; i++) {
                GPImageView image = new GPImageView(getContext());
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                image.setOnClickListener(this);
                image.setBackgroundResource(ImageOptions.getDefaultBackgroundRes());
                // Views beyond the URL count reuse URLs by modulo, so with two URLs the four views
                // show URL 0, 1, 0, 1.
                image.setImage(imageUrls.get(i % imageUrls.size()));
                imageViews.add(image);
                // Dots are created only for real URLs, so the duplicate views for the two-image
                // case add no extra dots.
                if (i < imageUrls.size()) {
                    addDot();
                }

            }
            viewPager.setAdapter(pagerAdapter);

        }
        // A single image shows one page with the dots hidden and no timer started.
        if (imageUrls.size() <= 1) {
            viewPager.setCurrentItem(0);
            dotRoot.setVisibility(View.GONE);

        } else {
            // 将第一次显示的图片定位在Integer.MAX_VALUE的中间
            viewPager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % imageUrls.size());
            // Starting position is the largest multiple of the URL count not above
            // Integer.MAX_VALUE / 2, so position % size is 0 and the first image shows. For two
            // URLs that is 1073741822, leaving ample room to swipe either way.
            startAutoScroll();
            dotRoot.setVisibility(View.VISIBLE);

        }
    }

    private void addDot() {
        View dot = new View(getContext());
        // Each dot is a 5dp square spaced by an 8dp left margin and starts grey until its page is
        // selected.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (5 * ScreenUtils.getDensity()),
                (int) (5 * ScreenUtils.getDensity()));
        params.leftMargin = (int) (8 * ScreenUtils.getDensity());
        dot.setLayoutParams(params);
        dot.setBackgroundDrawable(greyDot);
        dotViews.add(dot);
        dotRoot.addView(dot, params);
    }

    @Override
    public void onClick(View view) {
        if (view instanceof GPImageView) {
            if (imageClickListener != null) {
                // Reports the URL held by the tapped image view, so duplicated views in the
                // two-image case report the same URL as their originals.
                imageClickListener.onImageClicked(((GPImageView) view).getUrl());
            }

        }
    }

    public CycleImageViewPager setOnImageClickListener(ImageClickListener listener) {
        this.imageClickListener = listener;
        return this;
    }

    public void startAutoScroll() {
        // Only a single-URL list is excluded here; an empty list passes the check.
        if (imageUrls == null || imageUrls.size() == 1) {
            return;
        }
        autoScrollHandler.removeMessages(9001);
        autoScrollHandler
                .sendMessageDelayed(autoScrollHandler.obtainMessage(9001), scrollInterval);
    }

    public void stopAutoScroll() {
        autoScrollHandler.removeMessages(9001);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer when the view returns to a window, since onDetachedFromWindow
        // cancelled it.
        if (imageUrls != null && imageUrls.size() > 1) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling pending messages on detach stops the handler from advancing a pager that is
        // off screen.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    private void scrollToNext() {
        if (imageUrls == null || imageUrls.size() == 1 || touching) {
            return;
        }
        // Always moves forward one position with animation; onPageSelected then updates the dots
        // and reschedules the timer.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        // Returning false lets the ViewPager still receive and handle the event; this listener
        // only records whether a touch is in progress.
        return false;
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Zero or one URL gives a plain count; more gives Integer.MAX_VALUE pages so swiping
            // never reaches an end.
            return imageUrls.size() <= 1 ? imageUrls.size() : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view serves every position congruent modulo the view count and destroyItem
            // never removes it, so it may still be attached. It is detached from its current
            // parent before being added again.
            if(imageViews.get(position % imageViews.size()).getParent() != null) {
                ((ViewPager)imageViews.get(position % imageViews.size()).getParent()).removeView(imageViews.get(position % imageViews.size()));
            }
            container.addView(imageViews.get(position % imageViews.size()));
            return imageViews.get(position % imageViews.size());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }

    private static class AutoScrollHandler extends Handler {
        /**
         * A weak reference lets the pager be garbage-collected even while delayed messages still
         * sit in the queue.
         */
        private WeakReference<CycleImageViewPager> pagerRef;

        public AutoScrollHandler(CycleImageViewPager pager) {
            pagerRef = new WeakReference<CycleImageViewPager>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (9001 == msg.what) {
                CycleImageViewPager pager = pagerRef.get();
                if (pager == null) {
                    return;
                }
                // Skips the step and stops rescheduling when the hosting Activity is finishing;
                // the chain resumes only through a later startAutoScroll or page selection.
                if (pager.getContext() instanceof Activity) {
                    Activity activity = (Activity) pager.getContext();
                    if (activity.isFinishing()) {
                        return;
                    }
                }
                pager.scrollToNext();
                removeMessages(9001);
                // Reschedules itself, so the advance keeps running even when scrollToNext did
                // nothing because of a touch.
                sendMessageDelayed(obtainMessage(9001), pager.scrollInterval);
            } else {
                super.handleMessage(msg);
            }
        }

    }

}
