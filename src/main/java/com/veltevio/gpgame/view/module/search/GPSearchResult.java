/*
 * Hosts the search result tabs: a tab strip above a pager whose pages are the result fragments of
 * the flagged types. setSearchType builds the tabs and fills two parallel lists, tabTypes and
 * fragments, indexed by pager position. search stores the keyword and runs it in the shown page. A
 * page shown later, or whose view is created later, runs the stored keyword when it differs from
 * the page's own.
 */
package com.veltevio.gpgame.view.module.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.fragment.AppSearchResultFragment;
import com.veltevio.gpgame.view.fragment.GiftSearchResultFragment;
import com.veltevio.gpgame.view.fragment.GroupSearchResultFragment;
import com.veltevio.gpgame.view.fragment.NewsSearchResultFragment;
import com.veltevio.gpgame.view.fragment.PostSearchResultFragment;
import com.veltevio.gpgame.view.fragment.SearchResultFragmentBase;
import com.veltevio.gpgame.view.fragment.UserSearchResultFragment;
import com.veltevio.gpgame.view.fragment.VoucherResultFragment;
import com.veltevio.gpgame.view.widget.viewpager.GPTabIndicator;
import com.veltevio.gpgame.view.widget.viewpager.ViewPagerCompat;

import java.util.ArrayList;

/**
 * The result tabs of the search page. Tab type i of the search type array is shown when its flag
 * is set: 0 games, 1 gifts, 2 groups, 3 news, 4 posts, 5 users, 6 vouchers. A search goes to the
 * shown tab at once and to every other tab when it is shown.
 */
public class GPSearchResult extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int[] TITLES = {R.string.gp_game_search_tab_game, R.string.gp_game_search_tab_gift,
            R.string.gp_game_search_tab_group, R.string.gp_game_search_tab_news, R.string.gp_game_search_tab_post,
            R.string.gp_game_search_tab_user, R.string.gp_game_search_tab_voucher};

    private GPTabIndicator tabIndicator;
    private ViewPagerCompat viewPager;
    private boolean[] searchTypes;
    /**
     * Maps pager position to tab type; for example, flags for types 0, 2 and 5 give [0, 2, 5], so
     * position 1 is groups.
     */
    private final ArrayList<Integer> tabTypes = new ArrayList<>();
    /**
     * Uses the same positions as tabTypes; the two lists are only added to together.
     */
    private final ArrayList<SearchResultFragmentBase> fragments = new ArrayList<>();
    private int curTabType = 0;
    /**
     * The last submitted keyword, null until the first search; pages compare it with their own
     * keyword to decide whether to search.
     */
    private String keyword;

    public GPSearchResult(Context context) {
        this(context, null);
    }

    public GPSearchResult(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabIndicator = new GPTabIndicator(context);
        addView(tabIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPagerCompat(context, null);
        // A pager that holds fragments needs an id so the fragment manager can find its container;
        // generateViewId gives one that does not clash with layout ids.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    private static SearchResultFragmentBase createFragment(int tabType) {
        switch (tabType) {
            case 0:
                return new AppSearchResultFragment();
            case 1:
                return new GiftSearchResultFragment();
            case 2:
                return new GroupSearchResultFragment();
            case 3:
                return new NewsSearchResultFragment();
            case 4:
                return new PostSearchResultFragment();
            case 5:
                return new UserSearchResultFragment();
            // Type 6, and any higher value, gives the voucher page; setSearchType never passes
            // more than 6.
            default:
                return new VoucherResultFragment();
        }
    }

    /** Builds one tab per set flag; a fragment that gets its view runs the current search. */
    public void setSearchType(boolean[] searchTypes) {
        this.searchTypes = searchTypes;
        FragmentActivity activity = (FragmentActivity) getContext();
        ArrayList<GPTabIndicator.TabItem> tabItems = new ArrayList<>();
        // Stops at the shorter of the flag array and TITLES, so extra flags are ignored.
        for (int type = 0; type < searchTypes.length && type < TITLES.length; type++) {
            if (searchTypes[type]) {
                SearchResultFragmentBase fragment = createFragment(type);
                tabTypes.add(type);
                fragments.add(fragment);
                tabItems.add(new GPTabIndicator.TabItem(type, getContext().getString(TITLES[type]), false, fragment));
            }
        }
        // Every page stays alive when off screen, so a page that has searched keeps its results
        // when the user swipes away.
        viewPager.setOffscreenPageLimit(tabItems.size());
        tabIndicator.setTabItems(0, tabItems, viewPager, activity);
        if (!tabTypes.isEmpty()) {
            curTabType = tabTypes.get(0);
        }
        viewPager.addOnPageChangeListener(this);
        // The search may arrive before a page has a view; this callback runs it once the shown
        // page's view exists. It is not recursive, so only fragments added directly to the
        // activity's manager are seen.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (fragments.contains(f) && f == currentFragment()) {
                    searchIfNeeded((SearchResultFragmentBase) f);
                }
            }
        }, false);
    }

    /** Shows the tab of this type, if it is one of the tabs. */
    public void setCurTabType(int tabType) {
        // tabType is boxed, so indexOf looks up the value; for example, tabTypes [0, 2, 5] with
        // type 5 gives position 2. A type with no tab leaves everything as it was.
        int position = tabTypes.indexOf(tabType);
        if (position >= 0) {
            curTabType = tabType;
            viewPager.setCurrentItem(position);
            tabIndicator.getTabLayout().setCurrentTab(position);
        }
    }

    public int getCurTabType() {
        return curTabType;
    }

    private SearchResultFragmentBase currentFragment() {
        int position = viewPager.getCurrentItem();
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    private boolean searchIfNeeded(SearchResultFragmentBase fragment) {
        // true means nothing failed: there is no page, no view yet, no keyword yet, or the page
        // already shows this keyword, so swiping back and forth sends no repeat request.
        if (fragment == null || fragment.getView() == null || keyword == null || keyword.equals(fragment.getKeyword())) {
            return true;
        }
        return fragment.search(keyword);
    }

    /**
     * Runs the search in the shown tab. false means the request could not be sent; a tab whose
     * page is not built yet searches once it is.
     */
    public boolean search(String key) {
        // Stored before the check, so a page that is not built yet can search it later.
        keyword = key;
        SearchResultFragmentBase fragment = currentFragment();
        if (fragment == null || fragment.getView() == null) {
            return true;
        }
        // Unlike searchIfNeeded, this does not compare keywords, so submitting the same word again
        // sends a new request.
        return fragment.search(key);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        curTabType = tabTypes.get(position);
        searchIfNeeded(fragments.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
