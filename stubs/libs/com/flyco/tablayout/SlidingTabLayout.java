// Stand-in for FlycoTabLayout 2.x SlidingTabLayout (2.x on the support ViewPager is not served): a
// scrolling strip of title tabs bound to a support ViewPager, with an indicator line under the
// current tab and a message badge or dot per tab.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private static final int TEXT_SELECT_COLOR = 0xff333333, TEXT_UNSELECT_COLOR = 0xff999999;
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private ViewPager viewPager;
    private String[] titles = new String[0];
    private int currentTab;
    private float currentOffset;
    private float tabPadding;
    private OnTabSelectListener listener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs go only to the superclass: the library's tl_* XML attributes for colors, sizes and
     * indicator style are never read here, so every strip uses the fixed colors and sizes set in
     * code.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        tabPadding = 20 * density;
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(TEXT_SELECT_COLOR);
    }

    private static class InnerPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments;
        private final String[] titles;

        InnerPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /** Gives the pager an adapter over the fragments and one tab per title. */
    public void setViewPager(ViewPager vp, String[] titles, FragmentActivity fa, ArrayList<Fragment> fragments) {
        if (vp == null || titles == null || fragments == null || titles.length != fragments.size()) {
            throw new IllegalArgumentException("ViewPager, titles and fragments must be given and of one length");
        }
        viewPager = vp;
        vp.setAdapter(new InnerPagerAdapter(fa.getSupportFragmentManager(), fragments, titles));
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        this.titles = titles;
        currentTab = vp.getCurrentItem();
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            RelativeLayout tab = new RelativeLayout(getContext());
            TextView title = new TextView(getContext());
            title.setId(View.generateViewId());
            title.setText(titles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            tab.addView(title, titleLp);
            TextView badge = new TextView(getContext());
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setGravity(Gravity.CENTER);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xfff15353);
            bg.setCornerRadius(9 * density);
            badge.setBackground(bg);
            badge.setVisibility(GONE);
            RelativeLayout.LayoutParams badgeLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            badgeLp.addRule(RelativeLayout.RIGHT_OF, title.getId());
            badgeLp.topMargin = (int) (6 * density);
            tab.addView(badge, badgeLp);
            final int position = i;
            tab.setOnClickListener(v -> {
                if (viewPager != null && viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            });
            // Every tab gets weight 1 in a zero-width slot, so the tabs always split the strip's
            // width equally, while the library by default sizes each tab to its title plus padding
            // and scrolls when they overflow.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            RelativeLayout tab = (RelativeLayout) tabsContainer.getChildAt(i);
            TextView title = (TextView) tab.getChildAt(0);
            title.setPadding((int) tabPadding, 0, (int) tabPadding, 0);
            title.setTextColor(i == currentTab ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
        }
        invalidate();
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        currentOffset = 0;
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        updateTabStyles();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Horizontal padding of each tab title, in dp. */
    public void setTabPadding(float paddingDp) {
        tabPadding = paddingDp * density;
        updateTabStyles();
    }

    private TextView badge(int position) {
        // An index past the last tab makes the badge calls do nothing here, where the library's
        // showMsg moves such an index to the last tab.
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return null;
        }
        return (TextView) ((RelativeLayout) tabsContainer.getChildAt(position)).getChildAt(1);
    }

    /** Shows a count badge on a tab (more than 99 shows "99+"); a count of 0 or less shows a dot. */
    public void showMsg(int position, int num) {
        TextView badge = badge(position);
        if (badge == null) {
            return;
        }
        if (num <= 0) {
            showDot(position);
            return;
        }
        int padding = (int) (5 * density);
        badge.setPadding(padding, 0, padding, 0);
        badge.setMinWidth((int) (18 * density));
        badge.setMinHeight((int) (18 * density));
        badge.setText(num > 99 ? "99+" : String.valueOf(num));
        badge.setVisibility(VISIBLE);
    }

    public void showDot(int position) {
        TextView badge = badge(position);
        if (badge == null) {
            return;
        }
        badge.setText("");
        badge.setPadding(0, 0, 0, 0);
        badge.setMinWidth((int) (8 * density));
        badge.setMinHeight((int) (8 * density));
        badge.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        TextView badge = badge(position);
        if (badge != null) {
            badge.setVisibility(GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentTab = position;
        currentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        currentOffset = 0;
        updateTabStyles();
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft(), right = tab.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        if (next != null && currentOffset > 0) {
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        float width = Math.min(right - left, 20 * density);
        float center = (left + right) / 2;
        int bottom = getHeight();
        canvas.drawRect(center - width / 2, bottom - 2 * density, center + width / 2, bottom, indicatorPaint);
    }
}
