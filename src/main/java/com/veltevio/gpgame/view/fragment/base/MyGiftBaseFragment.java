/*
 * Base fragment for a gift tab whose content is attached on demand. The root view is an empty
 * frame. The subclass-provided contentView is added right after the view is created if a title bar
 * was set beforehand, or else when a page-selected local broadcast names this fragment's tab
 * index. A second local broadcast carries a serialized gift info, which is parsed and passed to
 * onGiftInfoReceived. Both receivers are registered with the view and unregistered when it is
 * destroyed, and contentAdded is reset at that point.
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

import com.google.protobuf.InvalidProtocolBufferException;
import com.veltevio.gpgame.proto.GiftProtos;
import com.veltevio.gpgame.view.widget.BaseListView;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;

public class MyGiftBaseFragment extends Fragment {

    /**
     * Set once contentView is attached so the page-selected receiver does not add it again. It is
     * cleared in onDestroyView so a recreated view can attach the content anew.
     */
    protected boolean contentAdded = false;

    protected FrameLayout container;

    protected GPGameTitleBar titleBar;

    /**
     * Never assigned in this class; a subclass must set it before showContent runs.
     */
    protected BaseListView contentView;

    protected MyGiftActivityPageSelectedReceiver pageSelectedReceiver;
    protected GiftButtonRequestSuccReceiver requestSuccReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A bare frame built from the parent's context serves as the root, so the content can be
        // attached to it later.
        this.container = new FrameLayout(container.getContext());
        return this.container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The null checks keep a second receiver from being registered for the same view.
        // onDestroyView nulls both receivers, so the next view registers fresh ones.
        if (pageSelectedReceiver == null) {
            pageSelectedReceiver = new MyGiftActivityPageSelectedReceiver();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(pageSelectedReceiver, new IntentFilter("kMyGiftActivityOnPageSelectedBroadcast"));
        }
        if (requestSuccReceiver == null) {
            requestSuccReceiver = new GiftButtonRequestSuccReceiver();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(requestSuccReceiver,
                    new IntentFilter("kGiftButtonRequestSuccBroadcast"));
        }

        if (titleBar != null) {
            // title bar already set, show the content
            showContent(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        if (pageSelectedReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(pageSelectedReceiver);
            pageSelectedReceiver = null;
        }
        if (requestSuccReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(requestSuccReceiver);
            requestSuccReceiver = null;
        }
        contentAdded = false;
        super.onDestroyView();
    }

    public void setTitleBar(GPGameTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    protected void showContent(Context context) {
        contentAdded = true;
        container.addView(contentView);
    }

    /**
     * Defaults to tab 0, and a subclass on another tab overrides it so that page-selected
     * broadcasts for that tab attach its content. An intent without the extra yields -1, which
     * matches no tab unless an override returns -1.
     */
    protected int getTabIndex()
    {
        return 0;
    }

    protected class MyGiftActivityPageSelectedReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("MYGIFT_TAB", -1) == getTabIndex() && !contentAdded) {
                showContent(context);
            }
        }
    }

    protected class GiftButtonRequestSuccReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            GiftProtos.GiftInfo info = null;
            try {
                // A malformed payload is logged and dropped, which leaves info null so
                // onGiftInfoReceived is not called.
                info = GiftProtos.GiftInfo.parseFrom(intent.getByteArrayExtra("kGiftButtonRequestSuccKeyGiftInfo"));
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            if (info != null) {
                onGiftInfoReceived(info);
            }
        }
    }

    /**
     * Hook for subclasses that does nothing here.
     */
    protected void onGiftInfoReceived(GiftProtos.GiftInfo info) {
    }

}
