/*
 * Fills a detail module with a vertical raiders list built from GroupPost messages. It sets the
 * title bar's icon and text, then either hides the more button or wires it to report tag 2. The
 * content RecyclerView gets a non-scrolling linear layout manager and a RaidersAdapter. titleBar
 * and context are inherited from DetailCommonModuleView.
 */
package com.veltevio.gpgame.module.detail.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.module.detail.adapter.RaidersAdapter;
import com.veltevio.gpgame.module.detail.layoutmanager.DetailLinearLayoutManager;
import com.veltevio.gpgame.view.widget.recycler.DividerItemDecoration;

import java.util.List;

public class DetailRaidersView extends DetailCommonModuleView {

    private RecyclerView.ItemDecoration raidersDivider;

    public DetailRaidersView(Context context) {
        super(context);
    }

    public DetailRaidersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailRaidersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showRaiders(List<GroupProtos.GroupPost> data, String moreUrl, String gameName, OnClickListener moreListener) {
        // Null or empty data returns before the title bar or list is changed.
        if (data == null || data.size() <= 0) {
            return;
        }

        if (titleBar != null) {
            titleBar.setTitleIcon(R.drawable.gp_game_detail_raiders_icon);
            titleBar.setTitle(R.string.detail_raiders);

            if (TextUtils.isEmpty(moreUrl) || moreListener == null) {
                titleBar.setMoreImgVisibility(GONE);
            } else {
                // tag 2: more raiders
                titleBar.setMoreClickListener(2, moreListener);
            }
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.module_content);
        if (recyclerView != null) {
            // A new layout manager and adapter replace any that an earlier call set.
            recyclerView.setLayoutManager(new DetailLinearLayoutManager(context, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(new RaidersAdapter(context, data, gameName));
            // Unlike the news view, this view removes and rebuilds the divider on every call, so
            // however many times this runs, the list carries only one divider from this field.
            if (raidersDivider != null) {
                recyclerView.removeItemDecoration(raidersDivider);
            }
            raidersDivider = new DividerItemDecoration(context, RecyclerView.VERTICAL);
            recyclerView.addItemDecoration(raidersDivider);
        }
    }

}
