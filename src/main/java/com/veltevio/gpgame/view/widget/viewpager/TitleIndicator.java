/*
 * A horizontal tab strip linked to a ViewPager. setupWithViewPager inflates one tab per TabItem,
 * keeps each tab's root as a child of this layout and its title TextView in mTabViews, then
 * selects the default tab. Clicks, focus and onPageSelected all go through setCurrentTab, which
 * restyles the old and new tabs and moves the pager. onPageScrolled stores the scroll position,
 * and onDraw turns it into a filled rectangle under the tabs. The rectangle either slides across
 * equal-width slots or interpolates between the positions and title widths of neighbouring tabs.
 * setupWithViewPager must run before any tab is selected or drawn, since setCurrentTab uses
 * mViewPager.
 */
package com.veltevio.gpgame.view.widget.viewpager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TitleIndicator extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener
{
    private Paint mStrokePaint;
    private Paint mFooterPaint;
    private Path mPath = new Path();
    private float mTextSize;
    private ColorStateList mTextColor;
    private float mSelectedTextSize;
    private ColorStateList mSelectedTextColor;
    /**
     * Each tab root's id is BASE_ID plus the tab's index, and onClick subtracts BASE_ID to recover
     * the position.
     */
    private final int BASE_ID = 0xffff00;
    private int mCurrentTabIndex = 0;
    private ViewPager mViewPager;
    private boolean mEnable = false;
    private ArrayList<TextView> mTabViews;
    private Context mContext;
    private LayoutInflater mInflater;
    private float mFooterHeight;
    private float mIndicatorHeight;
    private float mTabPadding;
    /**
     * Horizontal pager scroll in pixels, set by onPageScrolled as the page position times this
     * view's width plus the page's pixel offset.
     */
    private int mOffset = 0;
    private boolean mCanChanger = true;
    private boolean mIsHideIcon = false;
    private List<TabItem> mTabItems;
    private int mTabIdCounter = 0;
    /**
     * Slot width for the equal-width indicator; onDraw recomputes it from the view width unless
     * setPerItemWidth has fixed it.
     */
    private int mPerItemWidth = 0;
    /**
     * Holds the tab root last inflated by addTab, which setupWithViewPager reads right after each
     * call to fill mTabViewList.
     */
    private View mTabView;
    private int mTabCount = 0;
    private boolean mIsBoldText = false;
    private List<View> mTabViewList = new ArrayList<View>();
    private boolean mPerItemWidthSet = false;
    private boolean mIsEqualWidth;
    private float mAllTabWidth = 0;
    /**
     * This and mSelectIndex hold the latest onPageScrolled fraction, from 0 to 1, and left page
     * index, used by the non-equal-width drawing.
     */
    private float mPositionOffset = 0.0f;
    private int mSelectIndex;

    public TitleIndicator(Context context)
    {
        super(context);
        this.mContext = context;
        // Without attributes the paints use a stroke width of 4 and a fixed default colour, and
        // text sizes stay 0, so addTab leaves the title size as inflated.
        initPaints(4.0f, -15291);
    }

    @SuppressWarnings("ResourceType")
    public TitleIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setFocusable(true);
        setOnFocusChangeListener(this);
        this.mContext = context;
        // Attributes are read by index in the TitleIndicator styleable; a missing dimension keeps
        // the field's current value, so text sizes default to 0 and are then skipped when styling
        // tabs.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleIndicator);
        int footerColor = ta.getColor(7, -15291);
        mTextColor = ta.getColorStateList(2);
        mTextSize = ta.getDimension(3, mTextSize);
        mSelectedTextSize = ta.getDimension(4, mSelectedTextSize);
        mSelectedTextColor = ta.getColorStateList(5);
        float footerLineHeight = ta.getDimension(6, 4.0f);
        float footerIndicatorHeight = ta.getDimension(8, 10.0f);
        mTabPadding = ta.getDimension(9, 0.0f);
        mIsBoldText = ta.getBoolean(11, false);
        mIsEqualWidth = ta.getBoolean(12, true);
        // The margin defaults are 28 and 2 density-independent units, scaled to pixels by the
        // screen density.
        mMarginLeft = ta.getDimension(13, 28 * ScreenUtils.getDensity());
        mTabMarginLeft = ta.getDimension(15, 2 * ScreenUtils.getDensity());
        mTabMarginRight = ta.getDimension(14, 2 * ScreenUtils.getDensity());
        initPaints(footerLineHeight, footerColor);
        mFooterHeight = footerLineHeight;
        mIndicatorHeight = footerIndicatorHeight;
        ta.recycle();
    }

    private float mMarginLeft;

    private float mTabMarginLeft;

    private float mTabMarginRight;

    public float getTitleMarginLeft()
    {
        return mMarginLeft;
    }

    public float getTabMarginRight()
    {
        return mTabMarginRight;
    }

    public TitleIndicator setTabMarginLeft(float tabMarginLeft)
    {
        this.mTabMarginLeft = tabMarginLeft;
        invalidate();
        return this;
    }

    private void initPaints(float footerLineHeight, int footerColor)
    {
        mStrokePaint = new Paint();
        mStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mStrokePaint.setStrokeWidth(footerLineHeight);
        mStrokePaint.setColor(footerColor);
        mFooterPaint = new Paint();
        mFooterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mFooterPaint.setColor(footerColor);
        // The inflater is fetched here because both constructors pass through this method and
        // addTab relies on it.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Nothing is drawn until setupWithViewPager has supplied tab views and items that cover
        // the current index.
        if (mTabViews == null || mTabItems == null || mCurrentTabIndex >= mTabViews.size() || mCurrentTabIndex >= mTabItems.size())
        {
            return;
        }
        float scrollOffset;
        if (0 != mTabCount)
        {
            if(!mPerItemWidthSet)
            {
                mPerItemWidth = this.getWidth() / mTabCount;
            }
            // Worked example for equal widths: a width of 300, 3 tabs, no page margin, current
            // index 0 and onPageScrolled(0, 0.5f, 150) give mOffset 150 and scrollOffset 150 / 3 =
            // 50, so the 100-wide slot is drawn 50 pixels to the right. The division is on ints,
            // so any remainder is dropped.
            scrollOffset = (mOffset - mCurrentTabIndex * (this.getWidth() + mViewPager.getPageMargin())) / mTabCount;
        } else
        {
            if(!mPerItemWidthSet)
            {
                mPerItemWidth = this.getWidth();
            }
            scrollOffset = mOffset;
        }
        mPath.rewind();
        float curTextWidth = mTabViews.get(mCurrentTabIndex).getPaint().measureText(mTabItems.get(mCurrentTabIndex).getTitle());
        float left = 0.0f;
        float right = 0.0f;
        if (mIsEqualWidth)
        {
            // mTabPadding insets the rectangle by the same amount from each side of its slot.
            left = mCurrentTabIndex * mPerItemWidth + mTabPadding + scrollOffset;
            right = (mCurrentTabIndex + 1) * mPerItemWidth - mTabPadding + scrollOffset;
        } else
        {
            // This default is the current tab's title width less padding on both sides, and it is
            // used only in the last-tab case below.
            float curWidth = curTextWidth - mTabPadding * 2;
            // A tab with a next neighbour is interpolated toward it; the last tab is drawn only
            // when the pager rests exactly on it (offset 0), and in any other case left and right
            // stay 0.
            if (mSelectIndex < mTabCount - 1)
            {
                int idx = mSelectIndex;
                int nextIdx = mSelectIndex + 1;
                float curTabTextWidth = mTabViews.get(idx).getPaint().measureText(mTabItems.get(idx).getTitle());
                float nextTabTextWith = mTabViews.get(nextIdx).getPaint().measureText(mTabItems.get(nextIdx).getTitle());
                // The width moves from the current title's width toward the next title's width as
                // positionOffset runs from 0 to 1. For example, with widths 100 and 60, an offset
                // of 0.5 and no padding, the width is 100 - 40 * 0.5 = 80.
                if (curTabTextWidth > nextTabTextWith)
                {
                    curWidth = curTabTextWidth - Math.abs(curTabTextWidth - nextTabTextWith) * mPositionOffset - mTabPadding * 2;
                }else
                {
                    curWidth = curTabTextWidth + Math.abs(curTabTextWidth - nextTabTextWith) * mPositionOffset - mTabPadding * 2;
                }

                int selfStart[] = new int[2];
                getLocationOnScreen(selfStart);
                int curStart[] = new int[2];
                mTabViews.get(idx).getLocationOnScreen(curStart);
                float start = curStart[0] - selfStart[0];
                int nextStart[] = new int[2];
                mTabViews.get(nextIdx).getLocationOnScreen(nextStart);
                float nextStartPosition = nextStart[0] - selfStart[0];
                // These are x coordinates relative to this view, and the indicator slides between the two tabs'
                // start positions in proportion to positionOffset.
                float scroll = nextStartPosition - start;
                // Example: with start 20, a next start of 140 and an offset of 0.25, left is 20 +
                // 0.25 * 120 = 50 before the padding is added.
                left = start + mPositionOffset * (scroll);
                left += mTabPadding;
                right = left + curWidth;
            } else if (mSelectIndex == mTabCount - 1 && mPositionOffset == 0.0f)
            {
                int selfStart[] = new int[2];
                getLocationOnScreen(selfStart);
                int start[] = new int[2];
                mTabViews.get(mSelectIndex).getLocationOnScreen(start);
                left = start[0] - selfStart[0] + mTabPadding;
                right = left + curWidth;
            }
        }
         // The rectangle is mIndicatorHeight tall and sits above a footer strip of mFooterHeight;
         // its top and bottom edges are moved down by 3 and 4 pixels.
         float top = this.getHeight() - mFooterHeight - mIndicatorHeight;
         float bottom = this.getHeight() - mFooterHeight;
        mPath.moveTo(left + 0, top + 3);
        mPath.lineTo(right - 0, top + 3);
        mPath.lineTo(right - 0, bottom + 4);
        mPath.lineTo(left + 0, bottom + 4);
        mPath.close();
        canvas.drawPath(mPath, mFooterPaint);
    }

    private String getTabTitle(int position)
    {
        // A position with no item gets a placeholder title made from the word and the index.
        String title = "title " + position;
        if (mTabItems != null && mTabItems.size() > position)
        {
            title = mTabItems.get(position).getTitle();
        }
        return title;
    }

    private int getTabIcon(int position)
    {
        if (mTabItems != null && mTabItems.size() > position)
        {
            return mTabItems.get(position).getIcon();
        }
        return 0;
    }
    private int getTabIconGravity(int position) {
        if (mTabItems != null && mTabItems.size() > position) {
            return mTabItems.get(position).getIconGravity();
        }
        // Without an item the icon gravity is 1, which addTab places above the title.
        return 1;
    }

    private boolean isTabEnabled(int position) {
        boolean enable = false;
        if (mTabItems != null && mTabItems.size() > position) {
            enable = mTabItems.get(position).enabled;
        }
        return enable;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Example: position 1 and 40 pixels into a view 300 wide give an mOffset of 340.
        mOffset = position * this.getWidth() + positionOffsetPixels;
        mSelectIndex = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    public synchronized void onPageSelected(int position)
    {
        // The guard skips the call when the tab already matches, so when setCurrentTab moves the
        // pager and the pager reports the same page back, no further call is made.
        if (mCurrentTabIndex != position)
        {
            setCurrentTab(position);
            invalidate();
        }
    }

    public void setupWithViewPager(int defaultPosition, List<TabItem> tabItems, ViewPager viewPager)
    {
        // Each call rebuilds the strip from scratch: children, both tab lists, the index and the
        // id counter are cleared, so tab i gets the id BASE_ID + i.
        this.removeAllViews();
        if (mTabViews == null)
        {
            mTabViews = new ArrayList<TextView>();
        }
        mTabViews.clear();
        mTabViewList.clear();
        mCurrentTabIndex = 0;
        mTabIdCounter = 0;
        mViewPager = viewPager;
        mTabItems = tabItems;
        // tabItems must be non-null; its size becomes the tab count that onDraw divides by.
        mTabCount = mTabItems.size();
        for (int i = 0; i < mTabCount; i++)
        {
            addTab(i, getTabTitle(i), getTabIcon(i), getTabIconGravity(i), isTabEnabled(i));
            // mTabView was set by the addTab call just above, so these two lines must stay in this
            // order.
            mTabViewList.add(mTabView);
        }
        // Tab 0 is deselected and defaultPosition selected; an out-of-range defaultPosition leaves
        // no tab selected and the pager unchanged.
        setCurrentTab(defaultPosition);
        invalidate();
    }

    protected void addTab(int index, String title, int icon, int iconGravity, boolean enable)
    {
        // The tab is inflated against this layout without attaching it, so its root receives
        // LinearLayout params that the cast further down relies on.
        mTabView = mInflater.inflate(R.layout.title_tab, this, false);
        TextView tabTitle = (TextView) mTabView.findViewById(R.id.title_tv);
        ImageView tabIcon = (ImageView) mTabView.findViewById(R.id.image);
        tabIcon.setVisibility(INVISIBLE);
        if (mIsHideIcon)
        {
            tabIcon.setVisibility(INVISIBLE);
        }
        if (mTextColor != null)
        {
            tabTitle.setTextColor(mTextColor);
        }
        // A missing selected colour falls back to the normal colour, which updateTabStyle then
        // applies to the selected tab.
        if (mSelectedTextColor == null)
        {
            mSelectedTextColor = mTextColor;
        }
        if (mTextSize > 0)
            tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        tabTitle.setText(title);
        if (mIsBoldText)
        {
            tabTitle.getPaint().setFakeBoldText(true);
        }
        // Only a positive resource id adds a drawable, and getTabIcon returns 0 when there is no
        // item.
        if (icon > 0)
        {
            // 0 left, 1 top, 2 right, 3 bottom
            switch (iconGravity)
            {
                case 0:
                    tabTitle.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                    break;
                case 2:
                    tabTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
                    break;
                case 3:
                    tabTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, icon);
                    break;
                case 1:
                    tabTitle.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
                    break;
                default:
                    tabTitle.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                    break;
            }
        }
        // mTabIdCounter rises by one per tab, and setupWithViewPager starts it at 0, so the id
        // encodes the tab's index.
        mTabView.setId(BASE_ID + mTabIdCounter++);
        mTabView.setOnClickListener(this);
        LayoutParams tabParams = (LayoutParams) mTabView.getLayoutParams();
        tabParams.gravity = Gravity.CENTER_VERTICAL;
        this.setGravity(Gravity.LEFT);
        if(mIsEqualWidth)
        {
            tabParams.gravity = Gravity.CENTER_VERTICAL;
            addView(mTabView);
        } else
        {
            // The cast requires the title's parent in the tab layout to be a RelativeLayout; the
            // title's side margins come from the tab margin attributes.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabTitle.getLayoutParams();
            lp.leftMargin = (int) mTabMarginLeft;
            lp.rightMargin = (int) mTabMarginRight;
            tabTitle.setLayoutParams(lp);
            tabTitle.requestLayout();
            float textWidth = tabTitle.getPaint().measureText(title);
            mAllTabWidth = textWidth + lp.leftMargin + lp.rightMargin + mAllTabWidth;
            LogUtil.log("TitleFlowIndicator", "tab index = " + index + " ; leftMargin = " + lp.leftMargin + " ; rightMargin = " + lp.rightMargin + " ; mAllTabWidth = " + mAllTabWidth);
            LinearLayout.LayoutParams tabLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // Only the first tab gets a left margin, the title margin plus padding, which shifts
            // the whole strip right; for example 28 units at density 2 with no padding gives 56
            // pixels.
            if(index == 0)
            {
                tabLp.leftMargin = (int)(mMarginLeft + mTabPadding);
            }
            LogUtil.log("TitleFlowIndicator", "tab index = " + index + " ; tabLp leftMargin = " + tabLp.leftMargin);
            addView(mTabView, tabLp);
            this.requestLayout();
        }
        // mTabViews keeps titles in the same order as the children, so index i refers to the same
        // tab in both.
        mTabViews.add(tabTitle);
    }

    public void setTabClickable(boolean clickable)
    {
        // Disabling greys every tab except the current one, which keeps its colour; enabling sets
        // a colour state list from a numeric resource id on every tab.
        for (View tabView : mTabViewList)
        {
            tabView.setClickable(clickable);
            if (!clickable)
            {
                if (mTabViewList.get(mCurrentTabIndex) != tabView)
                {
                    ((TextView) tabView.findViewById(R.id.title_tv)).setTextColor(getContext().getResources().getColor(R.color.c5));
                }
            } else
            {
                ((TextView) tabView.findViewById(R.id.title_tv)).setTextColor(getContext().getResources().getColorStateList(2131493213));
            }
        }
    }

    public void hideIconsOnTabs()
    {
        mIsHideIcon = true;
    }

    /**
     * Only the index is stored; no restyle, redraw or pager change happens here.
     */
    public void setDisplayedPage(int pageIndex)
    {
        mCurrentTabIndex = pageIndex;
    }

    public void setChangeOnClick(boolean canChanger)
    {
        mCanChanger = canChanger;
    }

    public boolean getChangeOnClick()
    {
        return mCanChanger;
    }

    public void setTextColor(int color)
    {
        if (mTabViews != null && mTabViews.size() > 0)
        {
            for (TextView textView : mTabViews)
            {
                textView.setTextColor(color);
            }
        }
    }

    public void setFooterColor(int color)
    {
        if (mStrokePaint != null)
        {
            mStrokePaint.setColor(color);
        }
        if (mFooterPaint != null)
        {
            mFooterPaint.setColor(color);
        }
    }

    /**
     * Once this is set, onDraw stops deriving the slot width from the view width.
     */
    public void setPerItemWidth(int width)
    {
        mPerItemWidth = width;
        mPerItemWidthSet = true;
    }

    @Override
    public void onClick(View v)
    {
        // Example: tab 2 has id BASE_ID + 2, so subtracting gives 2; when click changes are turned
        // off the click is ignored.
        int position = v.getId() - BASE_ID;
        if (mCanChanger)
        {
            setCurrentTab(position);
        }
    }

    public int getTabCount()
    {
        // This counts the child views, which are the tab roots added by setupWithViewPager.
        return this.getChildCount();
    }

    public synchronized void setCurrentTab(int currentIndex)
    {
        // Scrolling is smooth only for a move of at most one page: 0 to 1 scrolls smoothly, while
        // 0 to 3 jumps. The value is computed before the range check, from the old index.
        boolean smoothScroll = Math.abs(currentIndex - mCurrentTabIndex) <= 1;
        if (currentIndex < 0 || currentIndex >= getTabCount())
        {
            return;
        }
        // The old tab is unselected and restyled before the index moves, so the two tabs are never
        // both marked selected.
        View oldSelectTab = getChildAt(mCurrentTabIndex);
        oldSelectTab.setSelected(false);
        updateTabStyle(oldSelectTab, false);
        mCurrentTabIndex = currentIndex;
        View newSelectedTab = getChildAt(mCurrentTabIndex);
        newSelectedTab.setSelected(true);
        updateTabStyle(newSelectedTab, true);
        // This requires the mViewPager set by setupWithViewPager.
        mViewPager.setCurrentItem(mCurrentTabIndex, smoothScroll);
        invalidate();
    }

    private void updateTabStyle(View view, boolean selected)
    {
        TextView textView = ((TextView) view.findViewById(R.id.title_tv));
        // A size of 0 or less, or a null colour, leaves the current value, so unset attributes do
        // not override the tab's inflated style.
        float textSize = selected ? mSelectedTextSize : mTextSize;
        if (textSize > 0)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        ColorStateList textColor = selected ? mSelectedTextColor : mTextColor;
        if (textColor != null)
            textView.setTextColor(textColor);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // When the strip itself gains focus, the focus is passed on to the selected tab.
        if (v == this && hasFocus && getTabCount() > 0)
        {
            getChildAt(mCurrentTabIndex).requestFocus();
            return;
        }
        if (hasFocus)
        {
            // Otherwise the focused view is matched against the children, and if it is found, its
            // tab is selected.
            int i = 0;
            int numTabs = getTabCount();
            while (i < numTabs)
            {
                if (getChildAt(i) == v)
                {
                    setCurrentTab(i);
                    break;
                }
                i++;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        if (mOffset == 0 && mCurrentTabIndex != 0)
        {

        }
    }
}
