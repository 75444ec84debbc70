/*
 * Supplies ViewPager pages from a shared list of TabItem objects, taking each page's fragment from
 * its item. Returning POSITION_NONE makes every existing page count as removed whenever the data
 * set is reported changed, so pages are rebuilt from the list.
 */
package com.veltevio.gpgame.view.widget.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 类说明：Adapter of TabPage
 * 
 */
public class TabPagerAdapter extends FragmentPagerAdapter
{

    List<GPTabIndicator.TabItem> items = null;

    public TabPagerAdapter(FragmentManager fm, List<GPTabIndicator.TabItem> items)
    {
        super(fm);
        this.items = items;
    }

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// A missing list or an out-of-range position yields no page.
		if (items == null || position >= items.size()) {
			return null;
		}
		GPTabIndicator.TabItem tabItem = items.get(position);
		if (tabItem != null) {
			fragment = tabItem.getFragment();
		}
		return fragment;
	}

    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }

    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // The base class may return a fragment it restored from the manager instead of one from
        // getItem, so the item's field is pointed at the fragment actually in use.
        Object obj = super.instantiateItem(container, position);
        items.get(position).fragment = (Fragment)obj;
        return obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        super.destroyItem(container, position, object);
    }
}
