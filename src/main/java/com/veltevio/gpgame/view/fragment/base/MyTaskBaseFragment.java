/*
 * Holds a tab page's list view inside a plain FrameLayout and adds it lazily. The list is attached
 * at once in onViewCreated when a title bar has been set. Otherwise it is attached when a local
 * broadcast reports that this fragment's tab index was selected, and the added flag keeps it from
 * being added twice. onDestroyView unregisters the receiver, removes the list and resets the flag,
 * so a recreated view can attach again. mListView is not assigned in this class and must be set
 * before attachListView runs.
 */
package com.veltevio.gpgame.view.fragment.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPGameListView;

public class MyTaskBaseFragment extends Fragment {
    protected GPGameListView mListView;
    protected MyTaskActivityPageSelectedReceiver mPageSelectedReceiver;
    protected FrameLayout mContainer;
    protected GPGameTitleBar mTitleBar;
    protected boolean added = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the container's context, so the fragment must be added with a non-null container.
        mContainer = new FrameLayout(container.getContext());
        return mContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The null check registers only one receiver per view; onDestroyView clears the field so
        // the next view registers afresh.
        if (mPageSelectedReceiver == null) {
            mPageSelectedReceiver = new MyTaskActivityPageSelectedReceiver();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mPageSelectedReceiver, new IntentFilter("kMyTaskActivityOnPageSelectedBroadcast"));
        }

        if (mTitleBar != null) {
            attachListView(getActivity());
        }
    }

    /**
     * Subclasses override this to match their tab; a broadcast with no MY_TASK_TAB extra reads -1
     * and never matches the default 0.
     */
    protected int getTabIndex() {
        return 0;
    }

    public void setTitleBar(GPGameTitleBar titleBar) {
        mTitleBar = titleBar;
    }

    protected void attachListView(Context ctx) {
        added = true;
        mListView.setResumeTitleBarItemCount(4);
        mContainer.addView(mListView);
    }

    protected class MyTaskActivityPageSelectedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A list is attached only when this fragment's tab is reported selected and no list
            // has been attached yet.
            if (intent.getIntExtra("MY_TASK_TAB", -1) == getTabIndex()) {
                if (!added) {
                    attachListView(context);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (mPageSelectedReceiver != null) {
            // Needed because onViewCreated registers once per view; otherwise a destroyed view's
            // receiver could still attach the list.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mPageSelectedReceiver);
            mPageSelectedReceiver = null;
        }
        if (added && mContainer != null) {
            mContainer.removeView(mListView);
        }
        // Reset even when nothing was attached, so the next view starts unattached.
        added = false;
        super.onDestroyView();
    }
}
