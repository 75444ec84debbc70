/*
 * Connects an InputWidget to its layout through ButterKnife's ViewBinder contract. bind looks up
 * each required view in source by id, casts it and stores it in a widget field. The expression,
 * picture, video and recommend buttons also get debounced click listeners that forward to the
 * widget, and the edit text gets a touch listener. unbind sets every field back to null but leaves
 * the listeners on the views.
 */
package com.veltevio.gpgame.view.widget.inputview;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class InputWidget$$ViewBinder<T extends InputWidget> implements ButterKnife.ViewBinder<T> {
    /**
     * The single local view is reused, so each listener must be attached before the next lookup
     * replaces it. findRequiredView fails with an error naming the quoted description when an id
     * is missing from source, so the layout must contain all twelve ids.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T widget, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gp_game_widget_input_expression_btn, "field 'mExpressionBtn' and method 'onClickExpressBtn'");
        widget.mExpressionBtn = finder.castView(view, R.id.gp_game_widget_input_expression_btn, "field 'mExpressionBtn'");
        // ButterKnife's debouncing listener drops a second click that arrives before the first one
        // has been handled, so rapid taps call onClickExpressBtn once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                widget.onClickExpressBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.gp_game_widget_input_pic_btn, "field 'mPicBtn' and method 'onClickPicBtn'");
        widget.mPicBtn = finder.castView(view, R.id.gp_game_widget_input_pic_btn, "field 'mPicBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                widget.onClickPicBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.gp_game_widget_input_video_btn, "field 'mVideoBtn' and method 'onClickVideoBtn'");
        widget.mVideoBtn = finder.castView(view, R.id.gp_game_widget_input_video_btn, "field 'mVideoBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                widget.onClickVideoBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.gp_game_widget_input_recommend_btn, "field 'mRecommendBtn' and method 'onClickRecommandBtn'");
        widget.mRecommendBtn = finder.castView(view, R.id.gp_game_widget_input_recommend_btn, "field 'mRecommendBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                widget.onClickRecommandBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.gp_game_widget_input_edit_text, "field 'mEditText' and method 'onTouchEditText'");
        widget.mEditText = finder.castView(view, R.id.gp_game_widget_input_edit_text, "field 'mEditText'");
        // This is a plain touch listener, not a debounced one, so every touch event reaches the
        // widget.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View p0, MotionEvent p1) {
                // The widget's return value is the consumed flag; true stops the EditText from
                // handling the touch itself.
                return widget.onTouchEditText();
            }
        });
        // These views are only bound to fields and get no listeners here, so any send or panel
        // behaviour is wired elsewhere in the widget.
        view = finder.findRequiredView(source, R.id.gp_game_widget_input_send_btn, "field 'mSendBtn'");
        widget.mSendBtn = finder.castView(view, R.id.gp_game_widget_input_send_btn, "field 'mSendBtn'");
        view = finder.findRequiredView(source, R.id.gp_game_input_widget_expression_view, "field 'mExpressionView'");
        widget.mExpressionView = finder.castView(view, R.id.gp_game_input_widget_expression_view, "field 'mExpressionView'");
        view = finder.findRequiredView(source, R.id.gp_game_input_widget_add_pic_view, "field 'mAddPicView'");
        widget.mAddPicView = finder.castView(view, R.id.gp_game_input_widget_add_pic_view, "field 'mAddPicView'");
        view = finder.findRequiredView(source, R.id.gp_game_input_widget_panel_root, "field 'mPanelRoot'");
        widget.mPanelRoot = finder.castView(view, R.id.gp_game_input_widget_panel_root, "field 'mPanelRoot'");
        view = finder.findRequiredView(source, R.id.gp_game_widget_input_tv_pic_count, "field 'mTvImgCount'");
        widget.mTvImgCount = finder.castView(view, R.id.gp_game_widget_input_tv_pic_count, "field 'mTvImgCount'");
        view = finder.findRequiredView(source, R.id.gp_game_input_widget_add_video_view, "field 'mAddVideoView'");
        widget.mAddVideoView = finder.castView(view, R.id.gp_game_input_widget_add_video_view, "field 'mAddVideoView'");
        view = finder.findRequiredView(source, R.id.gp_game_input_widget_add_recommand_view, "field 'mAddRecommandView'");
        widget.mAddRecommandView = finder.castView(view, R.id.gp_game_input_widget_add_recommand_view, "field 'mAddRecommandView'");
    }

    /**
     * Nulling the fields lets the views be released from the widget, but the listeners still hold
     * the widget, so nothing should call these fields after unbind.
     */
    @Override public void unbind(T widget) {
        widget.mExpressionBtn = null;
        widget.mPicBtn = null;
        widget.mVideoBtn = null;
        widget.mRecommendBtn = null;
        widget.mEditText = null;
        widget.mSendBtn = null;
        widget.mExpressionView = null;
        widget.mAddPicView = null;
        widget.mPanelRoot = null;
        widget.mTvImgCount = null;
        widget.mAddVideoView = null;
        widget.mAddRecommandView = null;
    }
}
