/*
 * Holds a state layout and a divider for a RecyclerView row. The constructor binds both views,
 * hides the state and sets the no-post wording. showDivider makes the divider visible.
 */
package com.veltevio.gpgame.module.gpgroup.view.component;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;

/**
 * 用于放置State页面和分割线
 *
 */
public class GroupStateLayout extends RecyclerView.ViewHolder {
    @Bind(R.id.gp_game_group_detail_state_layout)GPGameStateLayout mGPGameStateLayout;
    @Bind(R.id.gp_game_group_detail_state_layout_divider) View mDivider;

    public GroupStateLayout(View view) {
        super(view);
        ButterKnife.bind(this, view);
        // The state starts hidden; callers change it through getStateLayout.
        mGPGameStateLayout.hideState();
        mGPGameStateLayout.setNoDataWording(R.string.gp_game_group_no_post);
    }

    /**
     * 显示分割线
     */
    public void showDivider() {
        mDivider.setVisibility(View.VISIBLE);
    }

    /**
     * 返回state的layout
     */
    public GPGameStateLayout getStateLayout() {
        return mGPGameStateLayout;
    }
}
