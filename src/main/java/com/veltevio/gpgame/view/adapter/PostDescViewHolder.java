/*
 * Renders one post row for a post, draft or favourites list; the list kind is fixed per holder by
 * the PostType given at construction. bindData fills title, content, badges, counts and date,
 * resetting every optional view first so recycled rows start clean. It then reveals group, author,
 * counters or a delete button according to the type. The row, the group name and the delete button
 * each carry a tag that shared listeners read back: the post opens its detail or editor, the group
 * id opens the group page, and the delete button confirms before deleting a draft and announcing
 * it on EventBus.
 */
package com.veltevio.gpgame.view.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.post.PostDraftManager;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.model.GroupProtos.GroupPost;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.AtUserTextBuilder;
import com.xxlib.utils.EmojiParser;
import com.xxlib.utils.FormatUtil;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * 发贴者，帖子标题，帖子简要内容 ViewHolder
 */

public class PostDescViewHolder extends BaseItemHolder {

    @Bind(R.id.divider)
    ImageView mDivider;

    /**
     * Defaults to POST, but the constructor overwrites it; both layout and click handling read it.
     */
    private PostType postType = PostType.POST;
    @Bind(R.id.iv_delete)
    ImageView mIvDelete;
    @Bind(R.id.tv_post_attr)
    TextView mTvPostAttr;
    @Bind(R.id.tv_post_title)
    TextView mTvPostTitle;
    @Bind(R.id.tv_post_content)
    TextView mTvPostContent;
    @Bind(R.id.gp_game_group_best_post_icon)
    TextView mGpGameGroupBestPostIcon;
    @Bind(R.id.gp_game_group_hot_post_icon)
    TextView mGpGameGroupHotPostIcon;
    @Bind(R.id.tv_group_name)
    TextView mTvGroupName;
    @Bind(R.id.tv_zan_count)
    TextView mTvZanCount;
    @Bind(R.id.tv_comment_count)
    TextView mTvCommentCount;
    @Bind(R.id.iv_photo)
    GPImageView mIvPhoto;
    @Bind(R.id.tv_nickname)
    TextView mTvNickname;
    @Bind(R.id.tv_post_date)
    TextView mTvPostDate;
    @Bind(R.id.ll_left_group)
    LinearLayout mLlLeftGroup;
    @Bind(R.id.ll_left_author)
    LinearLayout mLlLeftAuthor;
    @Bind(R.id.ll_signs)
    LinearLayout mLlSigns;
    @Bind(R.id.ll_right_zan_and_comment)
    LinearLayout mLlRightZanAndComment;
    @Bind(R.id.iv_post_has_picture)
    ImageView mIvPostHasPicture;
    @Bind(R.id.iv_post_has_video)
    ImageView mIvPostHasVideo;
    @Bind(R.id.rl_content)
    RelativeLayout mRlContent;

    /**
     * 帖子类别 正式帖、草稿、收藏
     */
    public enum PostType {
        POST, DRAFT, FAVOURITE
    }

    Context context;

    public PostDescViewHolder(View itemView, RecyclerView recyclerView, PostType postType) {
        super(itemView, recyclerView);
        this.postType = postType;
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(Object... params) {

        // params[0] must be a GroupPost and params[1] a Boolean. A missing or mistyped entry
        // throws.
        GroupPost postInfo = (GroupPost) params[0];
        // params[1] is true for every row but the last, whose divider is hidden.
        Boolean showDivider = (Boolean) params[1];
        mDivider.setVisibility(Boolean.TRUE.equals(showDivider) ? View.VISIBLE : View.GONE);
        // Counts the markers in the sign row: the attribute tag plus the video, picture and label
        // badges.
        int signCount = 0;

        if (postInfo.getAttrCount() > 0) {
            // Only the first attribute is shown, wrapped in corner brackets.
            String text = "【" + postInfo.getAttr(0).getName() + "】";
            mTvPostAttr.setText(text);
            mTvPostAttr.setVisibility(View.VISIBLE);
            ++signCount;
        } else {
            mTvPostAttr.setVisibility(View.GONE);
        }

        // The title passes through emoji parsing, normalisation and mention building; if the
        // result is empty, a placeholder is shown.
        mTvPostTitle.setText(AtUserTextBuilder.build(context,
                StringUtils.normalizeText(EmojiParser.getInstance(context).parse(postInfo.getTitle())),
                mTvPostTitle.getLineHeight()));
        if (mTvPostTitle.getText() == null || mTvPostTitle.getText().length() <= 0) {
            mTvPostTitle.setText("<无内容>");
        }

        mTvPostContent.setText(AtUserTextBuilder.build(context,
                StringUtils.normalizeText(EmojiParser.getInstance(context).parse(postInfo.getContent())),
                mTvPostContent.getLineHeight()));
        if (mTvPostContent.getText() == null || mTvPostContent.getText().length() <= 0) {
            mTvPostContent.setText("<无内容>");
        } else if (postInfo.getContent().contains("帖子已被删除")) {
            mTvPostContent.setText(postInfo.getContent());
        }

        mTvGroupName.setText(postInfo.getGroup().getName());
        // The group id is stored as the tag because groupClickListener reads it back and unboxes
        // it to an int.
        mTvGroupName.setTag(postInfo.getGroup().getId());
        mTvGroupName.setOnClickListener(groupClickListener);

        // A fixed locale keeps these counts in plain digits whatever the device locale is.
        mTvZanCount.setText(String.format(Locale.CHINA, "%d", postInfo.getLikeCount()));
        mTvCommentCount.setText(String.format(Locale.CHINA, "%d", postInfo.getCommentCount()));

        mTvNickname.setText(postInfo.getAuthor().getNickName());
        mIvPhoto.loadImage(postInfo.getAuthor().getHeadUrl(), R.drawable.gp_game_default_person_header);
        // Drafts show when they were saved; posts and favourites show when they were created.
        if (postType == PostType.DRAFT) {
            mTvPostDate.setText(FormatUtil.formatTime(postInfo.getDraftTime()));
        } else {
            mTvPostDate.setText(FormatUtil.formatTime(postInfo.getCreateTime()));
        }

        // Every badge and the sign row start hidden, so a recycled row keeps none from its
        // previous post.
        mIvPostHasPicture.setVisibility(View.GONE);
        mIvPostHasVideo.setVisibility(View.GONE);
        mGpGameGroupBestPostIcon.setVisibility(View.GONE);
        mGpGameGroupHotPostIcon.setVisibility(View.GONE);
        mLlSigns.setVisibility(View.GONE);
        if (postInfo.hasVideo()) {
            mIvPostHasVideo.setVisibility(View.VISIBLE);
            signCount += 1;
        }
        // Video wins over pictures: the picture badge shows only for posts without a video. Labels
        // 1 and 2 exclude each other since one value is compared.
        if (!postInfo.hasVideo() && postInfo.getPictureCount() > 0) {
            mIvPostHasPicture.setVisibility(View.VISIBLE);
            signCount += 1;
        }
        if (postInfo.getLabel() == 1) {
            mGpGameGroupBestPostIcon.setVisibility(View.VISIBLE);
            signCount += 1;
        }
        if (postInfo.getLabel() == 2) {
            mGpGameGroupHotPostIcon.setVisibility(View.VISIBLE);
            signCount += 1;
        }
        // The sign row appears when any marker was counted, e.g. an attribute plus a video give 2;
        // with none it stays hidden.
        if (signCount > 0) {
            mLlSigns.setVisibility(View.VISIBLE);
        }

        // INVISIBLE rather than GONE keeps these areas' space in the layout while hidden; each
        // case then reveals only its own areas.
        mIvDelete.setVisibility(View.INVISIBLE);
        mIvDelete.setTouchDelegate(null);
        mLlLeftGroup.setVisibility(View.INVISIBLE);
        mLlLeftAuthor.setVisibility(View.INVISIBLE);
        mLlRightZanAndComment.setVisibility(View.INVISIBLE);
        switch (postType) {
            case POST:
                mLlLeftGroup.setVisibility(View.VISIBLE);
                mLlRightZanAndComment.setVisibility(View.VISIBLE);
                break;

            case DRAFT:
                mLlLeftGroup.setVisibility(View.VISIBLE);
                mIvDelete.setVisibility(View.VISIBLE);
                // 扩大删除按钮的点击区域
                mIvDelete.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6,
                                               int i7) {
                        mIvDelete.removeOnLayoutChangeListener(this);
                        final int dp20 = ScreenUtils.dpToPx(view.getContext(), 20.0F);
                        mRlContent.setTouchDelegate(new TouchDelegate(new Rect(i - dp20, i1 - dp20, i2 + dp20, i3
                                + dp20), mIvDelete));

                    }
                });
                // Requests a layout pass so the listener above is called and can read the icon's
                // bounds.
                mIvDelete.requestLayout();
                mIvDelete.setTag(postInfo);
                mIvDelete.setOnClickListener(deleteClickListener);
                break;

            case FAVOURITE:
                mLlLeftAuthor.setVisibility(View.VISIBLE);
                mLlRightZanAndComment.setVisibility(View.VISIBLE);
                break;
        }

        itemView.setTag(postInfo);
        itemView.setOnClickListener(itemClickListener);
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the post set in bindData. Drafts reopen in the publish screen for
            // editing; posts and favourites open the detail page.
            GroupPost postInfo = (GroupPost) v.getTag();
            switch (postType) {
                case POST:
                case FAVOURITE:
                    GroupViewJumper.openPostDetail(postInfo, false, true);
                    break;
                case DRAFT:
                    GroupViewJumper.openPublishPost(postInfo, false, true);
                    break;

            }
        }
    };

    View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GroupPost postInfo = (GroupPost) v.getTag();
            showDeleteDraftDialog(postInfo);
        }
    };

    View.OnClickListener groupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GroupViewJumper.openGroupDetail((int) v.getTag(), false);
        }
    };

    private void showDeleteDraftDialog(final GroupPost postInfo) {
        DialogConfig builder = new DialogConfig();
        // The confirmation cannot be dismissed by tapping outside it; only the positive action
        // deletes anything.
        builder.setCanceledOnTouchOutside(false);
        builder.setTitle(context.getString(R.string.ok));
        builder.setMessage(context.getString(R.string.cancel));
        builder.setContent((CharSequence) "删除草稿？");
        builder.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                dialog.dismiss();
                if (postInfo != null) {
                    // The draft is deleted by the group id from getGroupInfo, not by a post id.
                    // The ActionResult carrying the post lets subscribers react; this holder does
                    // not remove the row itself.
                    PostDraftManager.deleteDraft(postInfo.getGroupInfo().getGroupId());
                    EventBus.getDefault().post(
                        new ActionResult<>(ActionResult.ActionType.DELETE_DRAFT, postInfo));
                }
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                dialog.dismiss();
            }
        });
        CommonDialogs.showCommonDialog(context, builder);
    }
}
