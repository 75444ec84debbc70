package com.veltevio.gpgame.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

/**
 * Base of the pages shown in tabs. loadListOnce runs each time the page becomes visible with its
 * view created (the first onActivityCreated while visible, or a later setUserVisibleHint(true)), so a
 * page loads lazily and keeps its own flag to load only once. The host calls onSelected,
 * onShowed and the exposure hooks as its tabs change.
 */
public class BaseFragment extends Fragment {

    /**
     * After onViewCreated, so a subclass has set up its views before its first load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            loadListOnce();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            loadListOnce();
        }
    }

    /**
     * The page is visible; subclasses load their first data here.
     */
    public void loadListOnce() {
    }

    /**
     * The host selected this page's tab.
     */
    public void onSelected() {
    }

    /**
     * The page came on screen after its tab was selected.
     */
    public void onShowed() {
    }

    /**
     * The page's items can be seen again (tab selected, host resumed).
     */
    public void onResumeExposure() {
    }

    /**
     * The page's items are hidden (other tab, host paused).
     */
    public void onPauseExposure() {
    }

    /**
     * The host asks the page to reload its data.
     */
    public void onRefreshData() {
    }

    /**
     * The list the host scrolls to the top, or null.
     */
    public RecyclerView getScrollRecyclerView() {
        return null;
    }
}
