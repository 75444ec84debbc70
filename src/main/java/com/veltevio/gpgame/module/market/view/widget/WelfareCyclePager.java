/*
 * Shows banner entries as a horizontally paged row of cards that loops without end and advances
 * itself every five seconds. setData builds one card view per banner, repeating the set until
 * there are at least five cards, and hands them to a ViewPager whose adapter reports
 * Integer.MAX_VALUE pages and maps each position onto the card list by remainder. A Handler
 * holding a weak reference posts a delayed message that moves the pager one page ahead and then
 * reposts itself. Touches, page changes and the paused flag cancel or restart that message. Clicks
 * on a card or on the side margins become a banner index that is passed to the listener.
 */
package com.veltevio.gpgame.module.market.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltevio.gpgame.module.market.view.adapter.holder.WelfareListViewHolder;
import com.veltevio.gpgame.proto.GameProto;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WelfareCyclePager extends FrameLayout implements View.OnClickListener, WelfareListViewHolder.WelfareView {
    private static final int DEFAULT_STEP = 1;
    /**
     * Milliseconds between automatic page advances; it is also the countdown restarted after every
     * page change.
     */
    private static final int DEFAULT_AUTO_SCROLL_DELAY = 5000;

    private static final int MESSAGE_AUTO_SCROLL = 9001;

    /**
     * 是否停止滚动
     */
    private boolean paused;

    /**
     * One view per page slot, holding the banners in order and repeated; setData keeps its size a
     * multiple of the size of data.
     */
    private ArrayList<View> cards;
    /**
     * Copy of the last accepted banner list, compared element by element against the next setData
     * call.
     */
    private ArrayList<GameProto.BannerInfo> data;
    private CardPagerAdapter adapter;
    private WelfareListViewHolder.OnWelfareClickListener welfareListener;
    private AutoScrollHandler handler;
    private ViewPager viewPager;

    public WelfareCyclePager(Context context) {
        super(context);
        initView();
    }

    public WelfareCyclePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // With clipping off here and on the pager, neighbouring cards can be drawn outside the
        // narrow centred pager, so they peek in at the sides.
        setClipChildren(false);
        setLayerType(View.LAYER_TYPE_NONE, null);

        viewPager = new ViewPager(getContext()) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {

                // A drag cancels the pending auto-scroll, and lifting or cancelling the touch
                // schedules it again, so the pager never advances under the finger.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        startAutoScroll();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        stopAutoScroll();
                        break;
                    default:
                        break;
                }
                return super.onTouchEvent(event);
            }
        };
        LayoutParams params = new LayoutParams(cardWidth, cardHeight);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // Ten density-independent pixels, converted to pixels using the screen density.
        params.topMargin = (int) (ScreenUtils.getDensity() * 10.0F);
        viewPager.setLayoutParams(params);
        viewPager.setClipChildren(false);
        viewPager.setLayerType(View.LAYER_TYPE_NONE, null);
        viewPager.setPageMargin((int) (ScreenUtils.getDensity() * 10.0F));
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Keeps the current page plus two on each side attached, so up to five pages exist at
        // once; each needs its own View, which is why setData builds at least five cards.
        viewPager.setOffscreenPageLimit(2);
        addView(viewPager);

        cards = new ArrayList<>();
        data = new ArrayList<>();
        adapter = new CardPagerAdapter();
        handler = new AutoScrollHandler(this);

        // Taps on the container outside the pager are resolved in onClick to the left or right
        // neighbour.
        setOnClickListener(this);
    }

    @Override
    public void setData(ArrayList<GameProto.BannerInfo> data) {
        Logger.log("WelfareCyclePager", "setData");
        boolean same;
        // A null or empty list is ignored, and the current cards and scroll state stay as they
        // were.
        if (!(null == data || data.isEmpty())) {
            // If the list equals the current one item by item, the pager is left untouched, so its
            // position and timer are not reset.
            if (data.size() == this.data.size()) {
                same = true;
                for (int i = 0; i < data.size(); i++) {
                    if (!data.get(i).equals(this.data.get(i))) {
                        same = false;
                        break;
                    }
                }
            } else {
                same = false;
            }

            if (!same) {
                cards.clear();
                this.data = new ArrayList<>(data);

                // Appends a full pass of banners until there are at least five cards or only one;
                // for example, two banners give 2, then 4, then 6 cards, and three give 6.
                do {
                    for (int i = 0; i < this.data.size(); i++) {
                        View cardWidget;
                        if (data.get(i).getType() == GameProto.BannerDataType.XXGameMarketBannerDataType_GoodsShow) {
                            cardWidget = new WelfareVoucherItem(getContext());
                            ((WelfareVoucherItem) cardWidget).bind(data.get(i), i);
                        } else {
                            cardWidget = new WelfareImageItem(getContext());
                            ((WelfareImageItem) cardWidget).setUrl(data.get(i).getImageUrl());
                        }
                        cardWidget.setOnClickListener(this);
                        cards.add(cardWidget);
                    }
                } while (1 < cards.size() && cards.size() < 5);
                viewPager.setAdapter(adapter);
                Logger.log("WelfareCyclePager", "mCard.size = " + cards.size());
                // A single card gets a page count of 1, so it stays on page 0 and auto-scroll is
                // not started.
                if (1 >= cards.size()) {
                    viewPager.setCurrentItem(0);
                } else {
                    // Starts about halfway through Integer.MAX_VALUE so swiping works in both
                    // directions, rounded down to a multiple of the banner count so banner 0 shows
                    // first; with 2 banners this gives 1073741822.
                    viewPager.setCurrentItem(1073741823 - 1073741823 % this.data.size());
                    startAutoScroll();
                }
            }
        }
    }

    @Override
    public void startAutoScroll() {
        // Auto-scroll only runs when there is more than one card; removing first leaves exactly
        // one message pending.
        if (1 < cards.size()) {
            paused = false;
            handler.removeMessages(MESSAGE_AUTO_SCROLL);
            handler.sendEmptyMessageDelayed(MESSAGE_AUTO_SCROLL, DEFAULT_AUTO_SCROLL_DELAY);
        }
    }

    @Override
    public void stopAutoScroll() {
        // The flag guard makes repeated stops cheap, and the flag is cleared only by
        // startAutoScroll.
        if (!paused) {
            paused = true;
            handler.removeMessages(MESSAGE_AUTO_SCROLL);
        }
    }

    private void scrollToNext() {
        if (1 < cards.size()) {
            if (paused) {
                return;
            }

            // Moves one page forward with animation; the huge page count means the end is not
            // reached in practice.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + DEFAULT_STEP, true);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
            // Redraws the container so the unclipped side cards follow the scroll.
            invalidate();
        }

        @Override
        public void onPageSelected(int i) {
            // Any page selection, whether from a swipe or an auto advance, restarts the full
            // delay.
            if (1 < cards.size()) {
                handler.removeMessages(MESSAGE_AUTO_SCROLL);
                handler.sendEmptyMessageDelayed(MESSAGE_AUTO_SCROLL, DEFAULT_AUTO_SCROLL_DELAY);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    private class CardPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // With several cards the count is effectively unlimited, and positions wrap onto cards
            // by remainder.
            return 1 >= cards.size() ? cards.size() : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int index = position % cards.size();
            View view = cards.get(index);
            // A card may still be attached from an earlier position, because destroyItem does not
            // remove it, so it is detached before being added again.
            if (null != view.getParent()) {
                ((ViewPager) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // NO super
        }
    }

    /**
     * Holds the pager weakly, so a pending message does not keep the view alive.
     */
    private static class AutoScrollHandler extends Handler {
        private WeakReference<WelfareCyclePager> pagerRef;

        public AutoScrollHandler(WelfareCyclePager pager) {
            this.pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (MESSAGE_AUTO_SCROLL == msg.what) {
                WelfareCyclePager pager = pagerRef.get();
                if (null != pager) {
                    // When the hosting Activity is finishing, it returns without reposting, which
                    // ends the loop.
                    if (pager.getContext() instanceof Activity && ((Activity) pager.getContext()).isFinishing()) {
                        return;
                    }

                    pager.scrollToNext();

                    // Reposts itself so advancing continues; stopAutoScroll removes this message
                    // to break the cycle.
                    removeMessages(MESSAGE_AUTO_SCROLL);
                    sendEmptyMessageDelayed(MESSAGE_AUTO_SCROLL, DEFAULT_AUTO_SCROLL_DELAY);
                }
            } else
                super.handleMessage(msg);
        }
    }

    @Override
    public void setOnClickWelfareListener(WelfareListViewHolder.OnWelfareClickListener listener) {
        this.welfareListener = listener;
    }

    @Override
    public void onClick(View view) {
        int position;
        // A tap on the container picks the neighbour on the side of the screen where the finger
        // was released.
        if (view == this) {
            position = viewPager.getCurrentItem();
            if (lastRawX < ScreenUtils.getScreenWidth() / 2) {
                position -= DEFAULT_STEP;
            } else {
                position += DEFAULT_STEP;
            }
        } else {
            position = viewPager.getCurrentItem();
        }
        if (data.isEmpty()) {
            return;
        }
        // Adding cards.size(), a multiple of data.size(), keeps the remainder unchanged but lifts
        // -1 to a non-negative value; for example, 1 card at position 0 tapped on the left gives
        // (-1 + 1) % 1 = 0.
        position = (position + cards.size()) % data.size();
        if (position >= 0 && null != welfareListener) {
            welfareListener.onWelfareClick(position);
        }
    }

    /**
     * Raw screen X of the most recent touch event on the container, read by onClick.
     */
    private float lastRawX;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recorded before super so the click fired by ACTION_UP sees the release position.
        lastRawX = event.getRawX();
        return super.onTouchEvent(event);
    }
}
