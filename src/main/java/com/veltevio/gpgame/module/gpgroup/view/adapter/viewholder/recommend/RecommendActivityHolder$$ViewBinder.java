/*
 * Connects a RecommendActivityHolder to its item layout. bind finds three required TextViews by
 * resource id, casts them and stores them in the holder's fields. It also gives the root view a
 * debounced click listener that calls the holder's onClickRootView. unbind clears only the three
 * fields.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.recommend;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class RecommendActivityHolder$$ViewBinder<T extends RecommendActivityHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The quoted text names the member in the error the finder raises when the view is missing
        // or has the wrong type.
        target.mIcon = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_group_recommend_activity_icon, "field 'mIcon'"), R.id.gp_game_group_recommend_activity_icon, "field 'mIcon'");
        target.mTvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_group_recommend_activity_tv_title, "field 'mTvTitle'"), R.id.gp_game_group_recommend_activity_tv_title, "field 'mTvTitle'");
        target.mTvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_group_recommend_activity_time, "field 'mTvTime'"), R.id.gp_game_group_recommend_activity_time, "field 'mTvTime'");
        ((View) finder.findRequiredView(source, R.id.gp_game_group_recommend_activity_root, "method 'onClickRootView'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickRootView();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mIcon = null;
        target.mTvTitle = null;
        target.mTvTime = null;
    }
}
