/*
 * Wraps a SlidingTabLayout that is inflated from a layout resource when the view is built, and
 * forwards tab setup, selection, badges, padding and listeners to it. Tabs are described by
 * TabItem objects. Their titles and fragments are gathered into parallel arrays and handed to the
 * tab layout together with a ViewPager and an activity. A TabItem holds either a ready fragment or
 * a fragment class that is instantiated lazily through its public no-argument constructor.
 */
package com.veltevio.gpgame.view.widget.viewpager;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.veltevio.gpgame.R;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类说明：标签控件
 */
public class GPTabIndicator extends LinearLayout
{

    /**
     * Set in initView by every constructor, and every other method delegates to it.
     */
    private SlidingTabLayout tabLayout;

    public GPTabIndicator(Context context)
    {
        super(context);
        initView(context);
    }

    public GPTabIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public GPTabIndicator(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        // Inflating with attachToRoot true makes the layout this view's child, so the tab layout
        // can be found inside it.
        LayoutInflater.from(context).inflate(R.layout.gp_game_view_tab_indicator, this, true);
        tabLayout = (SlidingTabLayout)findViewById(R.id.gp_game_tab_indicator);
    }

    /**
     * 设置Tab
     * 
     * @param titles 标题列表
     * @param fragments fragment列表
     */
    public void setupTabs(ViewPager pager, String titles[], FragmentActivity activity, Fragment fragments[])
    {
        ArrayList<Fragment> tmpList = new ArrayList<Fragment>();
        // Titles and fragments must line up index by index, since the tab layout receives them as
        // two separate collections.
        Collections.addAll(tmpList, fragments);
        tabLayout.setViewPager(pager, titles, activity, tmpList);
    }

    /**
     * 设置tabitem
     */
    public void setTabItems(int currentNo, List<TabItem> tabItems, ViewPager pager, FragmentActivity activity)
    {
        // A null or empty list leaves the current tabs and selection untouched.
        if (tabItems != null && !tabItems.isEmpty())
        {
            String tab[] = new String[tabItems.size()];
            Fragment fragment[] = new Fragment[tabItems.size()];
            for (int i = 0; i < tabItems.size(); i++)
            {
                tab[i] = tabItems.get(i).getTitle();
                // An attached fragment wins; otherwise getFragment builds one from the class, and
                // that can yield null if construction fails.
                if (tabItems.get(i).fragment != null)
                {
                    fragment[i] = tabItems.get(i).fragment;
                }
                else
                {
                    fragment[i] = tabItems.get(i).getFragment();
                }
            }
            setupTabs(pager, tab, activity, fragment);
            // Selection is applied after setup. For example, with three items a currentNo of 2
            // selects the last tab.
            tabLayout.setCurrentTab(currentNo);
        }

    }

    /**
     * 隐藏提示泡
     */
    public void hideBadge(final int position)
    {
        tabLayout.hideMsg(position);
    }

    /**
     * 显示提示泡
     * 
     * @param position
     * @param number
     */
    public void showBadge(final int position, final int number)
    {
        tabLayout.showMsg(position, number);
    }

    /**
     * 显示提示圆点
     * 
     * @param position
     */
    public void showDot(final int position)
    {
        tabLayout.showDot(position);
    }

    public SlidingTabLayout getTabLayout()
    {
        return tabLayout;
    }

    public void setOnTabSelectListener(com.flyco.tablayout.listener.OnTabSelectListener listener)
    {
        tabLayout.setOnTabSelectListener(listener);
    }

    public void setPaddingLeft(int paddingLeft)
    {
        // Only the left padding changes, because top, right and bottom are read back from the tab
        // layout.
        tabLayout.setPadding(paddingLeft, tabLayout.getPaddingTop(), tabLayout.getPaddingRight(),
                tabLayout.getPaddingBottom());
        tabLayout.requestLayout();
    }
    
    public void setTabPadding(int padding)
    {
        tabLayout.setTabPadding(padding);
        tabLayout.requestLayout();
    }

    public void setCurrentTab(int position)
    {
        tabLayout.setCurrentTab(position);
    }
    
    public SlidingTabLayout getSlidingTabLayout()
    {
        // Returns the same instance as getTabLayout.
        return tabLayout;
    }

	/**
	 * 类说明：标签选项
	 * 
	 */

	public static class TabItem implements Parcelable {
		private String title = null;
		public boolean selected = false;
		public Fragment fragment = null;
		public boolean pinned = false;

		private int tabId = 0;
		private int position = 0;
		private int extra = 0;
		public Class fragmentClass = null;

		/**
		 * Primary constructor; the other two chain to it with position 0 and extra 1.
		 */
		public TabItem(int tabId, String title, int position, int extra,
				Class fragmentClass) {
			this.title = title;
			this.tabId = tabId;
			this.position = position;
			this.extra = extra;
			this.fragmentClass = fragmentClass;
		}

		public TabItem(int tabId, String title, boolean selected,
				Class fragmentClass) {
			this(tabId, title, 0, 1, fragmentClass);
			this.selected = selected;
		}

		public String getTitle() {
			return this.title;
		}

		public TabItem(int tabId, String title, boolean selected,
				Fragment fragment) {
			// The class is taken from the given fragment, so a null fragment throws a
			// NullPointerException here.
			this(tabId, title, 0, 1, fragment.getClass());
			this.selected = selected;
			this.fragment = fragment;
		}

		public Fragment getFragment() {
			// Creates the fragment once and caches it in the public field. If reflection fails,
			// the stack trace is printed and null is returned, so a later call tries again.
			if (fragment == null) {
				try {
					fragment = (Fragment) fragmentClass
							.getConstructor().newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return fragment;
		}

		/**
		 * Reads fields in exactly the order writeToParcel writes them. Other fields keep their
		 * defaults, so a rebuilt item has no fragment, no fragment class, extra 0 and selected
		 * false.
		 */
		public TabItem(Parcel source) {
			this.tabId = source.readInt();
			this.title = source.readString();
			this.position = source.readInt();
			this.pinned = source.readInt() == 1 ? true : false;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.tabId);
			dest.writeString(this.title);
			dest.writeInt(this.position);
			// Stored as 1 or 0 because the reader compares against 1.
			dest.writeInt(this.pinned ? 1 : 0);
		}

		public static final Creator<TabItem> CREATOR = new Creator<TabItem>() {
			@Override
			public TabItem[] newArray(int size) {
				return new TabItem[size];
			}

			@Override
			public TabItem createFromParcel(Parcel source) {
				return new TabItem(source);
			}
		};
	}
}
