/*
 * Shows a horizontally scrolling live-video list under a titled header. bindData sets the title
 * bar icon and title, shows or hides the "more" control depending on cmd and the listener, sizes
 * the list, and installs a new layout manager, adapter and scroll listener on every call. The
 * previous scroll listener is removed first, so repeated binds do not stack listeners on the same
 * list.
 */
package com.veltevio.gpgame.view.module.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.adapter.DetailVideoAdapter;

import java.util.List;

/**
 * 详情页直播页面的样式
 */
public class DetailVideoView extends DetailModuleView {

    /**
     * Held so the next bind can remove this listener before adding its replacement.
     */
    private RecyclerView.OnScrollListener videoScrollListener;

    public DetailVideoView(Context context) {
        super(context);
    }

    public DetailVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindData(List metaList, String cmd, String params, View.OnClickListener clickListener) {
        // A null or empty list leaves the view unchanged.
        if (metaList == null || metaList.size() <= 0) {
            return;
        }
        if (titleBar != null) {
            titleBar.setTitleIcon(R.drawable.detail_live_icon);
            titleBar.setTitle(R.string.title_detail_live);
            // The "more" control needs both a command and a listener; otherwise it is hidden, and
            // when shown the listener is registered with 1 as its first argument.
            if (TextUtils.isEmpty(cmd) || clickListener == null) {
                titleBar.setMoreImgVisibility(View.GONE);
            } else {
                if (clickListener != null) {
                    titleBar.setMoreClickListener(1, clickListener);
                }
            }
        }

        RecyclerView videoListView = (RecyclerView) findViewById(R.id.rv_detail_live);
        if (videoListView != null) {
            int titleBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.common_titlebar_height);
            int gridViewHeight = context.getResources().getDimensionPixelOffset(R.dimen.grid_live_image_height);
            // The list height is the title bar height plus the grid image height, e.g. 48 px + 120
            // px gives 168 px.
            int tagBgHeight = gridViewHeight + titleBarHeight;
            videoListView.getLayoutParams().height = tagBgHeight;

            com.veltevio.gpgame.view.module.detail.widget.DetailLinearLayoutManager layoutManager =
                    new com.veltevio.gpgame.view.module.detail.widget.DetailLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            videoListView.setLayoutManager(layoutManager);
            // The raw list and params go straight to the adapter; a new adapter replaces any
            // earlier one.
            DetailVideoAdapter adapter = new DetailVideoAdapter(context, metaList, params);
            videoListView.setAdapter(adapter);
            if (videoScrollListener != null) {
                videoListView.removeOnScrollListener(videoScrollListener);
            }
            // The new listener receives this view.
            videoScrollListener = new VideoListListener(this);
            videoListView.addOnScrollListener(videoScrollListener);
        }
    }
}
