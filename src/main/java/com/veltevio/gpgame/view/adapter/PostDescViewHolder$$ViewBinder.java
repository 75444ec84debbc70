/*
 * Binds the views of a post description row to the fields of a PostDescViewHolder through
 * ButterKnife. bind looks up each view by id under the source, casts it to the field's type and
 * assigns it. unbind sets the same fields back to null. Each lookup pairs a resource id with a
 * description string that ButterKnife puts into its error message when the view is absent or of
 * the wrong type. The fields are written directly from this class, so they must stay visible
 * within the package.
 */
package com.veltevio.gpgame.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPImageView;

/**
 * T is bounded by PostDescViewHolder, so any subclass of the holder is bound with the same
 * lookups.
 */
public class PostDescViewHolder$$ViewBinder<T extends PostDescViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Every view here is required: if the layout lacks one id, findRequiredView throws, binding
     * stops at that field, and the fields after it stay unset.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // castView checks the found view against the field's type; if an id points at a different
        // kind of view, binding fails here with the matching field description.
        target.mTvPostDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_post_date, "field 'mTvPostDate'"), R.id.tv_post_date, "field 'mTvPostDate'");
        target.mGpGameGroupBestPostIcon = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_group_best_post_icon, "field 'mGpGameGroupBestPostIcon'"), R.id.gp_game_group_best_post_icon, "field 'mGpGameGroupBestPostIcon'");
        target.mGpGameGroupHotPostIcon = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_group_hot_post_icon, "field 'mGpGameGroupHotPostIcon'"), R.id.gp_game_group_hot_post_icon, "field 'mGpGameGroupHotPostIcon'");
        target.mIvPostHasPicture = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_post_has_picture, "field 'mIvPostHasPicture'"), R.id.iv_post_has_picture, "field 'mIvPostHasPicture'");
        target.mIvPostHasVideo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_post_has_video, "field 'mIvPostHasVideo'"), R.id.iv_post_has_video, "field 'mIvPostHasVideo'");
        target.mLlSigns = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_signs, "field 'mLlSigns'"), R.id.ll_signs, "field 'mLlSigns'");
        target.mTvPostTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_post_title, "field 'mTvPostTitle'"), R.id.tv_post_title, "field 'mTvPostTitle'");
        target.mTvPostContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_post_content, "field 'mTvPostContent'"), R.id.tv_post_content, "field 'mTvPostContent'");
        target.mTvGroupName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_group_name, "field 'mTvGroupName'"), R.id.tv_group_name, "field 'mTvGroupName'");
        target.mLlLeftGroup = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_left_group, "field 'mLlLeftGroup'"), R.id.ll_left_group, "field 'mLlLeftGroup'");
        target.mTvZanCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_zan_count, "field 'mTvZanCount'"), R.id.tv_zan_count, "field 'mTvZanCount'");
        target.mTvCommentCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_comment_count, "field 'mTvCommentCount'"), R.id.tv_comment_count, "field 'mTvCommentCount'");
        target.mLlRightZanAndComment = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_right_zan_and_comment, "field 'mLlRightZanAndComment'"), R.id.ll_right_zan_and_comment, "field 'mLlRightZanAndComment'");
        // mIvPhoto is the one field of an app-specific view type, so its id must resolve to a
        // GPImageView or the cast check fails.
        target.mIvPhoto = (GPImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto'"), R.id.iv_photo, "field 'mIvPhoto'");
        target.mTvNickname = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_nickname, "field 'mTvNickname'"), R.id.tv_nickname, "field 'mTvNickname'");
        target.mLlLeftAuthor = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_left_author, "field 'mLlLeftAuthor'"), R.id.ll_left_author, "field 'mLlLeftAuthor'");
        target.mIvDelete = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete'"), R.id.iv_delete, "field 'mIvDelete'");
        target.mDivider = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.divider, "field 'mDivider'"), R.id.divider, "field 'mDivider'");
        target.mRlContent = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_content, "field 'mRlContent'"), R.id.rl_content, "field 'mRlContent'");
        // Adding a field means adding one lookup here, with the same id twice and the same
        // description, and a matching null assignment in unbind.
        target.mTvPostAttr = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_post_attr, "field 'mTvPostAttr'"), R.id.tv_post_attr, "field 'mTvPostAttr'");
    }

    /**
     * Clears all twenty fields that bind sets, in the same order, so the holder no longer
     * references the row's views; they are usable again only after another bind.
     */
    @Override
    public void unbind(T target) {
        target.mTvPostDate = null;
        target.mGpGameGroupBestPostIcon = null;
        target.mGpGameGroupHotPostIcon = null;
        target.mIvPostHasPicture = null;
        target.mIvPostHasVideo = null;
        target.mLlSigns = null;
        target.mTvPostTitle = null;
        target.mTvPostContent = null;
        target.mTvGroupName = null;
        target.mLlLeftGroup = null;
        target.mTvZanCount = null;
        target.mTvCommentCount = null;
        target.mLlRightZanAndComment = null;
        target.mIvPhoto = null;
        target.mTvNickname = null;
        target.mLlLeftAuthor = null;
        target.mIvDelete = null;
        target.mDivider = null;
        target.mRlContent = null;
        target.mTvPostAttr = null;
    }
}
