/*
 * Binds the single text view of a GroupInfoPopWindow.TagHolder: bind finds the item text by id and
 * stores it in mTvText, and unbind sets that field back to null so the holder drops the view.
 */
package com.veltevio.gpgame.module.gpgroup.view.component;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class GroupInfoPopWindow$TagHolder$$ViewBinder<T extends GroupInfoPopWindow.TagHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.gp_game_group_detail_pop_window_item_tv, "field 'mTvText'");
        target.mTvText = (TextView) finder.castView(view, R.id.gp_game_group_detail_pop_window_item_tv, "field 'mTvText'");
    }

    @Override
    public void unbind(T target) {
        target.mTvText = null;
    }
}
