/*
 * Connects the views of a post-publishing screen's layout to fields on its activity and sends
 * their clicks and touches to the activity's handler methods. bind looks up each view by resource
 * id in source through the Finder, casts it to the field's type and stores it on target, then
 * attaches a listener whose callback calls a method on target. unbind clears the same seven view
 * fields, so bind must run before any handler can fire.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class PostPublishActivity$$ViewBinder<T extends PostPublishActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from source, and the description string
        // names the field or method in that error.
        view = finder.findRequiredView(source, R.id.gp_game_group_post_publish_input_widget, "field 'mInputWidget'");
        target.mInputWidget = finder.castView(view, R.id.gp_game_group_post_publish_input_widget, "field 'mInputWidget'");
        view = finder.findRequiredView(source, R.id.gp_game_group_post_publish_title_bar, "field 'mTitleBar' and method 'onClickTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.gp_game_group_post_publish_title_bar, "field 'mTitleBar'");
        // ButterKnife's DebouncingOnClickListener instances share one enabled flag, so a second
        // click on any of these views before the main thread re-enables it is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTitleBar();
            }
        });
        view = finder.findRequiredView(source, R.id.gp_game_group_post_publish_btn_tag, "field 'mBtnTag' and method 'onClickChooseAttribute'");
        target.mBtnTag = finder.castView(view, R.id.gp_game_group_post_publish_btn_tag, "field 'mBtnTag'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChooseAttribute();
            }
        });
        // The triangle and the tag button both call onClickChooseAttribute, so tapping either one
        // has the same effect.
        view = finder.findRequiredView(source, R.id.gp_game_group_post_publish_btn_tag_triangle, "field 'mBtnTagTriangle' and method 'onClickChooseAttribute'");
        target.mBtnTagTriangle = finder.castView(view, R.id.gp_game_group_post_publish_btn_tag_triangle, "field 'mBtnTagTriangle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChooseAttribute();
            }
        });
        view = finder.findRequiredView(source, R.id.gp_game_group_post_publish_et_title, "field 'mEtTitle' and method 'onTouchTitleEditText'");
        target.mEtTitle = finder.castView(view, R.id.gp_game_group_post_publish_et_title, "field 'mEtTitle'");
        // Every touch event (down, move, up) calls the handler without passing the event, and its
        // boolean is returned: true consumes the touch, so the EditText's own handling is skipped,
        // while false lets it proceed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouchTitleEditText();
            }
        });
        view = finder.findRequiredView(source, R.id.gp_game_group_post_publish_et_content, "field 'mEtContent' and method 'onTouchEditText'");
        target.mEtContent = finder.castView(view, R.id.gp_game_group_post_publish_et_content, "field 'mEtContent'");
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouchEditText();
            }
        });
        view = finder.findRequiredView(source, R.id.gp_game_group_post_publish_scroll_view, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.gp_game_group_post_publish_scroll_view, "field 'mScrollView'");
        // This view gets a click listener but is not stored in a field, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.gp_game_group_post_publish_category_root, "method 'onClickCategoryRoot'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCategoryRoot();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are nulled here, and the listeners set in bind stay on their views.
        target.mInputWidget = null;
        target.mTitleBar = null;
        target.mBtnTag = null;
        target.mBtnTagTriangle = null;
        target.mEtTitle = null;
        target.mEtContent = null;
        target.mScrollView = null;
    }
}
