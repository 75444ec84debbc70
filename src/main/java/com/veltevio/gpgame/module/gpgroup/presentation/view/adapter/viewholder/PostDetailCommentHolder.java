/*
 * Renders one comment of a post as a RecyclerView row. bindComment fills the author row, floor
 * number and time. It also sets the emoji-formatted content, a column of image views scaled to the
 * screen, and up to two nested replies, plus a "more" label once there are more than two replies.
 * The constructor runs ButterKnife binding, which must happen before bindComment touches any
 * field. The holder keeps the last bound comment and post so the click handlers can open the
 * author's or a replier's home, the large-picture viewer, or the comment detail page. Image views
 * are created only when needed and kept across rebinds.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos.Reply;
import com.veltevio.gpgame.model.GroupProtos.Comment;
import com.veltevio.gpgame.model.GroupProtos.GroupPost;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.gpgroup.common.util.DutyFormatter;
import com.veltevio.gpgame.module.gpgroup.presentation.view.GroupRequestDispatcher;
import com.veltevio.gpgame.utils.LinkMovementHelper;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.EmojiManager;
import com.xxlib.utils.EmojiSpanner;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TimeUtils;

import java.util.ArrayList;

/**
 * onClick maps a clicked image view back to its position in imageViews in order to open the
 * picture viewer.
 */
public class PostDetailCommentHolder extends RecyclerView.ViewHolder implements View
        .OnClickListener {

    /**
     * Null until ButterKnife.bind runs in the constructor.
     */
    @Bind(R.id.post_detail_comment_item_iv_header) GPImageView mIvHeader;
    @Bind(R.id.post_detail_comment_item_tv_nickname) TextView mTvNickname;
    @Bind(R.id.post_detail_comment_item_tv_post_owner) TextView mTvPostOwner;
    @Bind(R.id.post_detail_comment_item_tv_duty) TextView mTvDuty;
    @Bind(R.id.post_detail_comment_item_tv_comment_count) TextView mTvCommentCount;
    @Bind(R.id.post_detail_comment_item_tv_time) TextView mTvTime;
    @Bind(R.id.post_detail_comment_item_tv_content) TextView mTvContent;
    @Bind(R.id.post_detail_comment_item_img_root) LinearLayout mImgRoot;
    @Bind(R.id.post_detail_comment_item_iv_bottom_line) View mDivider;
    @Bind(R.id.post_detail_comment_item_iv_header_1) GPImageView mIvHeader1;
    @Bind(R.id.post_detail_comment_item_tv_header_1) TextView mTvHeader1;
    @Bind(R.id.post_detail_comment_item_tv_content_1) TextView mTvContent1;
    @Bind(R.id.post_detail_comment_item_iv_header_2) GPImageView mIvHeader2;
    @Bind(R.id.post_detail_comment_item_tv_header_2) TextView mTvHeader2;
    @Bind(R.id.post_detail_comment_item_tv_content_2) TextView mTvContent2;
    @Bind(R.id.post_detail_comment_item_tv_comment_more) TextView mTvMoreComment;
    @Bind(R.id.post_detail_comment_item_iv_top_line) View mDividerTop;

    /**
     * Set by every bindComment call and read by the click handlers, so clicks always act on the
     * item currently shown.
     */
    private Context context;
    private Comment comment;
    private GroupPost post;

    /**
     * GPImageView instances added to mImgRoot, kept in the same order as the comment's images. The
     * list only grows, and entries past the current image count are hidden rather than removed.
     */
    ArrayList imageViews;

    public PostDetailCommentHolder(View itemView){
        super(itemView);
        context = itemView.getContext();
        imageViews = new ArrayList();
        // Must come after the super call, because binding reads views from itemView.
        ButterKnife.bind(this, itemView);
    }

    /**
     * isHead only decides whether the top divider is visible. Every visibility is set explicitly
     * in each branch so that a recycled holder does not keep state from a previous comment.
     */
    public void bindComment(Comment comment, GroupPost post, boolean isHead){
        this.comment = comment;
        this.post = post;

        if(isHead){
            mDividerTop.setVisibility(View.VISIBLE);
        }else{
            mDividerTop.setVisibility(View.GONE);
        }

        // The default header icon is passed as the fallback drawable for the avatar URL.
        mIvHeader.setImage(comment.getUser().getHeadImgUrl(), com.veltevio.gpgame.R.drawable.sns_default_header_icon);
        if(StringUtils.isEmpty(comment.getUser().getNickname())){
            mTvNickname.setText(R.string.sns_user_default);
        }else {
            mTvNickname.setText(comment.getUser().getNickname());
        }
        // A duty of 0 hides the label. Any other value is turned into text by DutyFormatter.
        if (comment.getUser().getUserDuty() == 0) {
            mTvDuty.setVisibility(View.GONE);
        } else {
            mTvDuty.setText(DutyFormatter.getDutyName(comment.getUser().getUserDuty()));
            mTvDuty.setVisibility(View.VISIBLE);
        }
        // 设置贴主标签
        if (comment.getUser().getUin() == post.getUser().getUin()) {
            // Equal uins mark the commenter as the post's author.
            mTvPostOwner.setVisibility(View.VISIBLE);
        } else {
            mTvPostOwner.setVisibility(View.GONE);
        }
        // 楼层
        mTvCommentCount.setText(comment.getFloor() + "楼");
        // 回复时间
        mTvTime.setText("" + TimeUtils.formatTime(comment.getTime()));
        // 内容
        mTvContent.setTextIsSelectable(true);
        // setTextIsSelectable replaces the TextView's movement method, so LinkMovementHelper has
        // to be set after it or link handling would be lost.
        mTvContent.setLinksClickable(false);
        mTvContent.setMovementMethod(LinkMovementHelper.getInstance());
        // The emoji codes in the raw content are parsed and normalized. They are then converted
        // into spans sized to the text's line height so they line up with the text.
        mTvContent.setText(
                EmojiSpanner.getSpannable(context, StringUtils.normalize(EmojiManager.getInstance(context).parse(comment.getContent())),
                        mTvContent.getLineHeight()));

        // 图片
        if (comment.getImageCount() <= 0) {
            // Hiding the container also hides any image views left inside it from an earlier bind.
            mImgRoot.setVisibility(View.GONE);
        } else {
            mImgRoot.setVisibility(View.VISIBLE);
            for (int i = 0; i < comment.getImageCount(); i++) {
                int wd = 0;
                int hi = 0;
                // Images wider than (screen width − 30dp) / 5 are stretched to screen width −
                // 80dp, with the aspect ratio kept. Smaller images keep their pixel size. Example:
                // a 1080px screen at density 3 gives a threshold of (1080 − 90) / 5 = 198. A
                // 400×300 image then becomes 840 wide and 300·840/400 = 630 high.
                if (comment.getImage(i).getWidth() > (ScreenUtils.getScreenWidth() - 30 * ScreenUtils.getDensity()) / 5) {
                    wd = (int)(ScreenUtils.getScreenWidth() - 80 * ScreenUtils.getDensity());
                    // Multiplies before dividing, so integer truncation loses less than one pixel.
                    hi = comment.getImage(i).getHeight() * wd / comment.getImage(i).getWidth();
                } else {
                    wd = comment.getImage(i).getWidth();
                    hi = comment.getImage(i).getHeight();
                }

                // This slot already has a view from an earlier bind. It is resized in place,
                // requestLayout applies the new size, and the task posted on the view runs after
                // that layout request.
                if (i < imageViews.size()) {
                    // 图片已经被重用
                    ((GPImageView)imageViews.get(i)).setVisibility(View.VISIBLE);
                    ((GPImageView)imageViews.get(i)).getLayoutParams().width = wd;
                    ((GPImageView)imageViews.get(i)).getLayoutParams().height = hi;
                    ((LinearLayout.LayoutParams)((GPImageView)imageViews.get(i)).getLayoutParams())
                            .bottomMargin = (int)(ScreenUtils.getDensity() * 8);
                    ((GPImageView)imageViews.get(i)).requestLayout();
                    ((GPImageView)imageViews.get(i)).post(new CommentImageLayoutTask(this, i, comment));
                } else {
                    // A new view goes into both mImgRoot and imageViews, so index i refers to the
                    // same view in each.
                    GPImageView img = new GPImageView(context);
                    img.setLayoutParams(new LinearLayout.LayoutParams(wd, hi));
                    img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable
                            .sns_img_rect_bg));
                    ((LinearLayout.LayoutParams)img.getLayoutParams()).bottomMargin = (int)
                            (ScreenUtils.getDensity() * 8);
                    mImgRoot.addView(img);
                    imageViews.add(img);
                    ((GPImageView)imageViews.get(i)).post(new CommentImageNewTask(this, img, comment, i));
                }
            }
            // Hides leftover views beyond this comment's image count instead of removing them, so
            // later binds can reuse them.
            for (int i = comment.getImageCount(); i < imageViews.size(); i++) {
                ((GPImageView)imageViews.get(i)).setVisibility(View.GONE);
            }
        }

        // 楼中楼
        if (comment.getReplyCount() >= 2) {
            // 显示两个
            mDivider.setVisibility(View.VISIBLE);
            mIvHeader1.setVisibility(View.VISIBLE);
            mIvHeader2.setVisibility(View.VISIBLE);
            mTvContent1.setVisibility(View.VISIBLE);
            mTvContent2.setVisibility(View.VISIBLE);
            mTvHeader1.setVisibility(View.VISIBLE);
            mTvHeader2.setVisibility(View.VISIBLE);
            // Only the first two replies are shown inline. Each bindReply call fills one avatar,
            // header and content trio.
            bindReply(mIvHeader1, mTvContent1, mTvHeader1, comment.getReply(0));
            bindReply(mIvHeader2, mTvContent2, mTvHeader2, comment.getReply(1));
        } else if (comment.getReplyCount() == 1) {
            // 显示一个
            mDivider.setVisibility(View.VISIBLE);
            mIvHeader1.setVisibility(View.VISIBLE);
            // The second row is only hidden. Its old text and image stay set but are not visible.
            mIvHeader2.setVisibility(View.GONE);
            mTvContent1.setVisibility(View.VISIBLE);
            mTvContent2.setVisibility(View.GONE);
            mTvHeader1.setVisibility(View.VISIBLE);
            mTvHeader2.setVisibility(View.GONE);
            bindReply(mIvHeader1, mTvContent1, mTvHeader1, comment.getReply(0));
        } else {
            // 不显示
            mDivider.setVisibility(View.GONE);
            mIvHeader1.setVisibility(View.GONE);
            mIvHeader2.setVisibility(View.GONE);
            mTvContent1.setVisibility(View.GONE);
            mTvContent2.setVisibility(View.GONE);
            mTvHeader1.setVisibility(View.GONE);
            mTvHeader2.setVisibility(View.GONE);
        }

        // 更多
        if (comment.getReplyCount() > 2) {
            // The format string receives the total reply count. For example, 5 replies shows 5,
            // while only two are listed above.
            mTvMoreComment.setVisibility(View.VISIBLE);
            mTvMoreComment.setText(String.format(context.getResources().getString(
                    R.string.sns_reply_list_more), comment.getReplyCount()));
        } else {
            mTvMoreComment.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the header as nickname, three spaces, then the formatted time. The nickname is
     * colored as a title and the rest in the time color. A 4-character nickname gives title spans
     * [0, 4) and time spans [4, end).
     */
    private void bindReply(GPImageView iv, TextView tvReplyContent, TextView tvReplyHeader, Reply
            reply) {
        iv.setImage(reply.getUser().getHeadImgUrl(), com.veltevio.gpgame.R.drawable.sns_default_header_icon);
        tvReplyContent.setTextIsSelectable(true);
        tvReplyContent.setLinksClickable(false);
        // Set after setTextIsSelectable for the same reason as the main content.
        tvReplyContent.setMovementMethod(LinkMovementHelper.getInstance());
        tvReplyContent.setText(
                EmojiSpanner.getSpannable(context, StringUtils.normalize(EmojiManager.getInstance(context).parse(reply.getContent())),
                        tvReplyContent.getLineHeight()));
        String header = reply.getUser().getNickname();
        // An empty nickname falls back to the default user string before titleLen is measured, so
        // the color split matches the text that is shown.
        if(StringUtils.isEmpty(header)){
            header = context.getResources().getString(R.string.sns_user_default);
        }
        int titleLen = header.length();
        SpannableString ss;
        ss = new SpannableString(
                header + "   " + TimeUtils.formatTime(reply.getTime()));

        ss.setSpan(new ForegroundColorSpan(
                        context.getResources().getColor(R.color.sns_text_title_color)), 0, titleLen,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(
                        context.getResources().getColor(R.color.sns_time_color)), titleLen,
                ss.toString().length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvReplyHeader.setText(ss);
    }

    @OnClick({ R.id.post_detail_comment_item_iv_header, R.id.post_detail_comment_item_iv_header_1,
            R.id.post_detail_comment_item_iv_header_2 })
    public void onClickHeader(View v) {
        // The reply branches check the reply count again, so a click on a stale avatar cannot
        // index past the comment's replies.
        if (v.getId() == R.id.post_detail_comment_item_iv_header) {
            ViewJumpManager.openUserHome(context, comment.getUser());
        } else if (v.getId() == R.id.post_detail_comment_item_iv_header_1) {
            if (comment.getReplyCount() >= 1) {
                ViewJumpManager.openUserHome(context, comment.getReply(0).getUser());
            }
        } else if (v.getId() == R.id.post_detail_comment_item_iv_header_2) {
            if (comment.getReplyCount() >= 2) {
                ViewJumpManager.openUserHome(context, comment.getReply(1).getUser());
            }
        }
    }

    /**
     * Collects the URLs of all current images and finds the clicked view's index, which defaults
     * to 0. Only the first getImageCount views are compared, so hidden leftover views are never
     * matched.
     */
    @Override
    public void onClick(View v) {
        int index = 0;
        ArrayList imgs = new ArrayList();
        for (int i = 0; i < comment.getImageCount(); i++) {
            if (v == imageViews.get(i)) {
                index = i;
            }
            imgs.add(comment.getImage(i).getUrl());
        }
        // 查看大图
        ViewJumpManager.openLargePictureView(context, imgs, index);
    }

    /**
     * Bound both to a literal view id and to the content text, so either one opens the comment
     * detail for the stored post and comment.
     */
    @OnClick({
            2131559099,
            R.id.post_detail_comment_item_tv_content
    })
    public void onClickJumpToCommentList() {
        //进入评论详情
        GroupRequestDispatcher.openCommentDetail(post, comment, true);
    }

    @OnClick(2131559105)
    public void onClickCommentMore() {
        // TODO 进入楼中楼
    }
}
