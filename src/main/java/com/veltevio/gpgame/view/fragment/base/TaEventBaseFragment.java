package com.veltevio.gpgame.view.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltevio.gpgame.view.fragment.BaseFragment;
import com.veltevio.gpgame.view.widget.BaseListView;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;

/**
 * A page of another user's activity screen (TaEventActivity): one list that fills the page. The
 * subclass creates the list in initAdapter and may lay it out in a grid of getSpanCount columns.
 * The host hands the title bar to the page that is selected.
 */
public class TaEventBaseFragment extends BaseFragment {

    protected BaseListView listView;

    protected GPGameTitleBar titleBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        initAdapter(inflater.getContext());
        if (listView != null) {
            root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return root;
    }

    /**
     * Called once the subclass has created listView.
     */
    protected void initAdapter(Context context) {
        if (listView != null && getSpanCount() > 1) {
            listView.getRecyclerView().setLayoutManager(new GridLayoutManager(context, getSpanCount()));
        }
    }

    protected int getSpanCount() {
        return 1;
    }

    /**
     * Which tab of the host the page is: 0 posts, 1 photos.
     */
    protected int getFragmentType() {
        return 1;
    }

    public void setTitleBar(GPGameTitleBar titleBar) {
        this.titleBar = titleBar;
    }
}
