/*
 * Binds the three views of a group top-post row to the holder's fields by resource id, and unbind
 * clears them so the holder no longer references those views.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class GroupTopPostHolder$$ViewBinder<T extends GroupTopPostHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView casts the found view to the field's TextView type; findRequiredView throws,
        // naming the field, when source lacks that id.
        target.mTvTitle = finder.castView((View) finder.findRequiredView(source, R.id.gp_game_group_top_post_title, "field 'mTvTitle'"), R.id.gp_game_group_top_post_title, "field 'mTvTitle'");
        target.mBottomDivider = (View) finder.findRequiredView(source, R.id.gp_game_group_top_post_bottom_divider, "field 'mBottomDivider'");
        target.mDivider = (View) finder.findRequiredView(source, R.id.gp_game_group_top_post_divider, "field 'mDivider'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field releases the views; the fields stay null until bind runs again.
        target.mTvTitle = null;
        target.mBottomDivider = null;
        target.mDivider = null;
    }
}
