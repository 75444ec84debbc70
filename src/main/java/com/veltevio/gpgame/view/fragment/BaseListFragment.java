/*
 * Base for list-page fragments. It runs onLoad at most once through loadOnce and can scroll its
 * list back to the first item. Subclasses supply the RecyclerView and the load, retry and refresh
 * hooks, which do nothing here. The main-thread Handler made in the constructor is kept for
 * subclasses to post UI work on.
 */
package com.veltevio.gpgame.view.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltevio.gpgame.view.widget.list.GPPullCallback;

public class BaseListFragment extends Fragment {
    protected GPPullCallback listView;
    protected Handler mainHandler;


    public BaseListFragment() {
        mainHandler = new Handler(Looper.getMainLooper());
    }


    private boolean loaded = false;


    /**
     * The loaded flag is set before onLoad runs, so a second call does nothing, even one made from
     * inside onLoad.
     */
    public void loadOnce() {
        if (loaded == false) {
            loaded = true;
            this.onLoad();
        }

    }


    public void scrollToTop() {
        // Only acts when isAtTop is false; a failed check reports true, so nothing happens then.
        if (!isAtTop() && getRecyclerView() != null) {
            RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
            // An offset of -1 puts the start of item 0 one pixel above the top edge. Other layout
            // managers are left unscrolled.
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, -1);
            }
        }
    }


    public void onLoad() {
    }


    /**
     * Returns null by default, so isAtTop falls into its catch and reports true. scrollToTop then
     * does nothing until a subclass overrides this.
     */
    public RecyclerView getRecyclerView() {
        return null;
    }


    public boolean isAtTop() {
        boolean isAtTop = true;

        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
            View firstView = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
            // Both checks are needed, because position 0 can be the first visible item while
            // partly scrolled up, which makes its top negative.
            if (firstView.getTop() == 0 && layoutManager.findFirstVisibleItemPosition() == 0) {
                isAtTop = true;
            } else {
                isAtTop = false;
            }
        } catch (Exception e) {
            // any failure leaves the list treated as being at the top
        }
        return isAtTop;

    }


    public void onRetry() {
    }


    public void onRefreshed() {

    }
}
