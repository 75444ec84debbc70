/*
 * Connects a MainGameCategoryWidget's view fields to its layout through Butter Knife. bind looks
 * up five child views by resource id and casts each one into the matching field on the target.
 * unbind sets those same fields back to null so the target no longer holds the views. bind must
 * run before any of these fields is read.
 */
package com.veltevio.gpgame.module.game.view.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPImageView;

public class MainGameCategoryWidget$$ViewBinder<T extends MainGameCategoryWidget>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call fails with the quoted field description when the id is absent
     * from source. castView fails the same way when the view is of the wrong type, so a layout
     * change shows up as an error that names the field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The same local is reused for each lookup before its cast.
        View view;
        view = finder.findRequiredView(source, R.id.gp_game_main_game_category_widget_icon, "field 'mIcon'");
        target.mIcon = (GPImageView) finder.castView(view, R.id.gp_game_main_game_category_widget_icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.gp_game_main_game_category_widget_tag_group_layout, "field 'mTagGroupLayout'");
        target.mTagGroupLayout = (TagGroupLayout) finder.castView(view, R.id.gp_game_main_game_category_widget_tag_group_layout, "field 'mTagGroupLayout'");
        view = finder.findRequiredView(source, R.id.gp_game_main_game_category_widget_function_icon, "field 'mFunctionIcon'");
        target.mFunctionIcon = (ImageView) finder.castView(view, R.id.gp_game_main_game_category_widget_function_icon, "field 'mFunctionIcon'");
        view = finder.findRequiredView(source, R.id.gp_game_main_game_category_widget_function_icon_root, "field 'mFunctionIconRoot'");
        target.mFunctionIconRoot = (FrameLayout) finder.castView(view, R.id.gp_game_main_game_category_widget_function_icon_root, "field 'mFunctionIconRoot'");
        view = finder.findRequiredView(source, R.id.gp_game_main_game_category_widget_title, "field 'mTvTitle'");
        target.mTvTitle = (TextView) finder.castView(view, R.id.gp_game_main_game_category_widget_title, "field 'mTvTitle'");
    }

    /**
     * Clears all five fields set in bind, so any field added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.mIcon = null;
        target.mTagGroupLayout = null;
        target.mFunctionIcon = null;
        target.mFunctionIconRoot = null;
        target.mTvTitle = null;
    }
}
