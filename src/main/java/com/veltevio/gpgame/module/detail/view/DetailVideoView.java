/*
 * Fills the shared module layout with a horizontal strip of video posts. setVideos sets the title
 * bar's icon and text and shows the more button only when a more link and a listener are both
 * given. It then installs a fresh layout manager, adapter and spacing decoration on the content
 * RecyclerView, and calling it again replaces the adapter and decoration rather than adding to
 * them.
 */
package com.veltevio.gpgame.module.detail.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.module.detail.adapter.VideoAdapter;
import com.veltevio.gpgame.module.detail.layoutmanager.DetailLinearLayoutManager;

import java.util.List;

public class DetailVideoView extends DetailCommonModuleView {

    /**
     * Kept so the next setVideos call can remove the spacing it added before.
     */
    private RecyclerView.ItemDecoration videoDecoration;

    public DetailVideoView(Context context) {
        super(context);
    }

    public DetailVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideos(List<GroupProtos.GroupPost> postList, String moreUrl, String title, OnClickListener moreClickedListener) {
        // A null or empty list leaves the module untouched, including any content it showed
        // before.
        if (postList == null || postList.size() <= 0) return;

        if (titleBar != null) {
            titleBar.setTitleIcon(R.drawable.gp_game_detail_video_icon);
            titleBar.setTitle(R.string.detail_video);
            if (!TextUtils.isEmpty(moreUrl) && moreClickedListener != null) {
                titleBar.setMoreClickListener(1, moreClickedListener);
            } else {
                titleBar.setMoreImgVisibility(GONE);
            }
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.module_content);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new DetailLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            VideoAdapter adapter = new VideoAdapter(context, postList, title);
            recyclerView.setAdapter(adapter);
            // Without this removal each call would stack another decoration, so two calls would
            // double the gap between items.
            if (videoDecoration != null) {
                recyclerView.removeItemDecoration(videoDecoration);
            }
            videoDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Only items after the first get a left gap, so spacing sits between videos
                    // and never before the first one.
                    if (parent.getChildAdapterPosition(view) != 0) {
                        outRect.left = context.getResources().getDimensionPixelOffset(R.dimen.detail_video_and_recommend_item_space);
                    }
                }
            };
            recyclerView.addItemDecoration(videoDecoration);
        }
    }
}
