/*
 * Connects a MainSearchView's five view fields to its layout through Butter Knife and sends taps
 * on the search layout to the target's onClickSearchLayout. bind finds each view by id and casts
 * it into its field, and unbind sets those fields back to null.
 */
package com.veltevio.gpgame.module.game.view.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class MainSearchView$$ViewBinder<T extends MainSearchView>
        implements ButterKnife.ViewBinder<T> {
    /**
     * target is final because the click listener created below captures it and calls back into it
     * after bind has returned.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gp_game_main_search_old_icon, "field 'mMainSearchOldIcon'");
        target.mMainSearchOldIcon = (ImageView) finder.castView(view, R.id.gp_game_main_search_old_icon, "field 'mMainSearchOldIcon'");
        view = finder.findRequiredView(source, R.id.gp_game_main_search_new_icon, "field 'mMainSearchNewIcon'");
        target.mMainSearchNewIcon = (ImageView) finder.castView(view, R.id.gp_game_main_search_new_icon, "field 'mMainSearchNewIcon'");
        view = finder.findRequiredView(source, R.id.gp_game_view_main_search_tv_keyword, "field 'mMainSearchTvKeyword'");
        target.mMainSearchTvKeyword = (TextView) finder.castView(view, R.id.gp_game_view_main_search_tv_keyword, "field 'mMainSearchTvKeyword'");
        // This view both fills a field and takes a click handler, so its lookup description names
        // both. The listener goes on the same found view right after the cast.
        view = finder.findRequiredView(source, R.id.gp_game_view_main_search_layout, "field 'mMainSearchLayout' and method 'onClickSearchLayout'");
        target.mMainSearchLayout = (LinearLayout) finder.castView(view, R.id.gp_game_view_main_search_layout, "field 'mMainSearchLayout'");
        // DebouncingOnClickListener ignores rapid repeat taps, so a burst of taps reaches
        // onClickSearchLayout once rather than once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSearchLayout();
            }
        });
        view = finder.findRequiredView(source, R.id.gp_game_view_main_search_root, "field 'mMainSearchRoot'");
        target.mMainSearchRoot = (FrameLayout) finder.castView(view, R.id.gp_game_view_main_search_root, "field 'mMainSearchRoot'");
    }

    /**
     * Clears the same five fields assigned in bind.
     */
    @Override
    public void unbind(T target) {
        target.mMainSearchOldIcon = null;
        target.mMainSearchNewIcon = null;
        target.mMainSearchTvKeyword = null;
        target.mMainSearchLayout = null;
        target.mMainSearchRoot = null;
    }
}
