/*
 * Binds one feed post to its row: author avatar, name with a fallback, time, duty badge, reply
 * label, a title prefixed by the first tag, and the body parsed by GroupUtils. It then picks one
 * media layout (a video cover, one sized image, or a grid of up to six thumbnails) and anchors the
 * bottom bar of like and comment counts below whichever view ends up last. setData stores the post
 * and position that every click handler reads, so it must run before any click. Like taps go to
 * the listener given to setActionListener, and toggleZan flips the local like state and its views.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos.GroupDuty;
import com.veltevio.gpgame.model.GroupProtos.GroupPost;
import com.veltevio.gpgame.utils.GroupUtils;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.GroupActionListener;
import com.veltevio.gpgame.module.gpgroup.common.utils.DutyTextUtils;
import com.veltevio.gpgame.view.dialog.DialogUtil;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.SuperscriptView;
import com.xxlib.utils.EmojiManager;
import com.xxlib.utils.EmojiSpanner;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 贴子展示
 *
 */
public class GroupPostHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.group_post_iv_header)
    GPImageView mIvHeader;  //用户头像
    @Bind(R.id.iv_new_tag)
    ImageView mIvTag;

    @Bind(R.id.group_post_tv_name)
    TextView mTvName;       //用户名
    @Bind(R.id.group_post_tv_time)
    TextView mTvTime;       //发贴时间
    @Bind(R.id.group_post_tv_duty)
    TextView mTvDuty;       //是否是官方
    @Bind(R.id.group_post_reply)
    TextView mTvReply;      //官方回复
    @Bind(R.id.group_post_icon_hot_post)
    View mIconHotPost;     //热贴icon
    @Bind(R.id.group_post_icon_best_post)
    View mIconBestPost;    //精贴icon
    @Bind(R.id.group_post_tv_post_title)
    TextView mTvPostTitle;     //贴子标题
    @Bind(R.id.group_post_tv_content)
    TextView mTvContent;    //贴子内容
    @Bind(R.id.group_post_image_layout_first_group)
    View mFistLine;
    @Bind(R.id.group_post_image_layout_second_group)
    View mSecondLine;
    @Bind(R.id.iv_video_cover_root)
    View mVideoRoot;
    @Bind(R.id.post_item_iv_video_pic)
    GPImageView mIvVideoPic;   //视频展示
    @Bind(R.id.group_post_image_circle1)
    GPImageView mIvPic1;
    @Bind(R.id.group_post_image_circle2)
    GPImageView mIvPic2;
    @Bind(R.id.group_post_image_circle3)
    GPImageView mIvPic3;
    @Bind(R.id.group_post_image_circle4)
    GPImageView mIvPic4;
    @Bind(R.id.group_post_image_circle5)
    GPImageView mIvPic5;
    @Bind(R.id.group_post_image_circle6)
    GPImageView mIvPic6;
    @Bind(R.id.view_bottom_root)
    View mBottomRoot;
    @Bind(R.id.group_post_tv_comment_count)
    TextView mTvCommentCount;  //评论数
    @Bind(R.id.group_post_bottom_tv_like_count)
    TextView mTvZanCount;      //点赞数目
    @Bind(R.id.group_post_image)
    GPImageView mIvSingleImg;
    @Bind(R.id.group_post_bottom_icon_like)
    ImageView mIconZan;
    @Bind(R.id.iv_has_multple_image)
    View mHasMultipleImg;
    @Bind(R.id.new_post_tag)
    SuperscriptView mTagView;


    /**
     * Set by setData and replaced by toggleZan; every click handler reads it, so a click before
     * the first setData would find it null.
     */
    GroupPost post;
    int position;
    /**
     * Receives like requests; while it is null, like taps from a logged-in user do nothing.
     */
    GroupActionListener adapter;

    private Context context;
    private View itemView;
    /**
     * Holds the six grid thumbnails in display order, so index i here is also the index into the
     * post's picture list.
     */
    private ArrayList picViews;

    public GroupPostHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.itemView = itemView;
        ButterKnife.bind(this, this.itemView);

        picViews = new ArrayList();
        picViews.add(mIvPic1);
        picViews.add(mIvPic2);
        picViews.add(mIvPic3);
        picViews.add(mIvPic4);
        picViews.add(mIvPic5);
        picViews.add(mIvPic6);

        // Each thumbnail carries its slot index under view_holder_tag; onClickPic(View) reads it
        // back to open the viewer at that picture.
        for (int i = 0; i < 6; i++) {
            ((GPImageView)picViews.get(i)).setTag(R.id.view_holder_tag, i);
        }
    }

    public void setData(GroupPost post, int position) {
        this.post = post;
        this.position = position;

        mIvHeader.loadImage(post.getUser().getAvatarUrl(), R.drawable.group_icon_default_head);
        // An empty nickname falls back to the shared default user name string.
        if (StringUtils.isEmpty(post.getUser().getNickName())) {
            mTvName.setText(R.string.sharegame_user_default_name);
        } else {
            mTvName.setText(post.getUser().getNickName());
        }
        mTvTime.setText(TimeUtils.formatTime(post.getCreateTime()) + "");

        // Ordinary members get no badge; every other duty shows the text that DutyTextUtils gives
        // for its numeric value.
        if (post.getDuty() == GroupDuty.XXBBSGroupDuty_ordinary) {
            mTvDuty.setVisibility(View.GONE);
        } else {
            mTvDuty.setVisibility(View.VISIBLE);
            mTvDuty.setText(DutyTextUtils.getDutyText(post.getDuty().getNumber()));
        }

        // Reply type 0 hides the label, 5 shows the jinghua text, and any other non-zero value
        // shows the guanfang text.
        if (post.getReplyType() == 0) {
            mTvReply.setVisibility(View.GONE);
        } else {
            mTvReply.setVisibility(View.VISIBLE);
            if (post.getReplyType() == 5) {
                mTvReply.setText(R.string.group_post_reply_jinghua);
            } else {
                mTvReply.setText(R.string.group_post_reply_guanfang);
            }
        }

        if (this.post.getRecommendType() == 1) {
            mIconBestPost.setVisibility(View.VISIBLE);
        } else {
            mIconBestPost.setVisibility(View.INVISIBLE);
        }

        if (this.post.getRecommendType() == 2) {
            mIconHotPost.setVisibility(View.VISIBLE);
        } else {
            mIconHotPost.setVisibility(View.INVISIBLE);
        }

        if (this.post.getRecommendType() != 0) {
            mIconBestPost.setVisibility(View.GONE);
            mIconHotPost.setVisibility(View.GONE);
        }

        // Only the first tag is used: a post with no tags or an empty first tag gets no prefix,
        // while a tag such as News becomes 【News】 in front of the title.
        String tag = "";
        if (post.getTagCount() > 0) {
            tag = post.getTag(0).getName();
        }
        tag = StringUtils.isEmpty(tag) ? "" : "【" + tag + "】";


        // Emoji codes in the title are converted and drawn as spans sized to the title's line
        // height, then joined after the tag prefix.
        mTvPostTitle.setText(TextUtils.concat(tag, EmojiSpanner.getSpannable(context,
                EmojiManager.getInstance(context).convertEmoji(post.getTitle()), mTvPostTitle.getLineHeight())));
        // The parsed map is read by key: CONTENT for the body, PIC_NUM for the picture count, and
        // SMALL_PIC_PRE_i for each thumbnail URL.
        Map map = GroupUtils.parseContent(post.getContent(), post.getContentFormat());
        // An empty body hides the content view; otherwise the text is trimmed, formatted and drawn
        // with emoji at the content line height.
        if (StringUtils.isEmpty((String) map.get("CONTENT"))) {
            mTvContent.setVisibility(View.GONE);
        } else {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(EmojiSpanner.getSpannable(context, StringUtils.formatText(EmojiManager.getInstance(context).convertEmoji(((String) map.get("CONTENT")).trim().toString())), mTvContent.getLineHeight()));
        }
        // PIC_NUM must be a decimal string; a missing or non-numeric value makes Integer.valueOf
        // throw.
        int picnum = Integer.valueOf((String) map.get("PIC_NUM")).intValue();
        int lastViewId;
        // A video URL takes priority over any pictures: every picture layout is hidden and only
        // the cover is shown.
        if (!StringUtils.isEmpty(post.getMedia().getVideo().getVideoUrl())) {
            mIvSingleImg.setVisibility(View.GONE);
            mSecondLine.setVisibility(View.GONE);
            mFistLine.setVisibility(View.GONE);

            mVideoRoot.setVisibility(View.VISIBLE);
            // The cover is the screen width minus 30dp wide at a 16:9 ratio; on a 1080px screen at
            // density 3 that is 1080 - 90 = 990 wide and 990 * 9 / 16 = 556 high.
            final int width = (int) (ScreenUtils.getScreenWidth() - 30 * ScreenUtils.getDensity());
            mIvVideoPic.getLayoutParams().width = width;
            mIvVideoPic.getLayoutParams().height = width * 9 / 16;
            mIvVideoPic.requestLayout();

            mIvVideoPic.setImage(post.getMedia().getVideo().getCoverUrl());
            lastViewId = mVideoRoot.getId();

        } else if (picnum == 1 && post.getPicture(0) != null) {
            // Reached only when the parsed count is exactly one and the first picture entry
            // exists.
            mIvSingleImg.setVisibility(View.VISIBLE);
            mSecondLine.setVisibility(View.GONE);
            mVideoRoot.setVisibility(View.GONE);
            mFistLine.setVisibility(View.GONE);

            lastViewId = mIvSingleImg.getId();

            // With 990px of usable width the threshold is 990 / 5 = 198, so a 150x120 picture
            // stays 150x120, while a 600x800 one becomes 990x556.
            int width = post.getPicture(0).getWidth();
            int height = post.getPicture(0).getHeight();

            // small pictures keep their own size, others fill the width at 16:9
            if (width < ((ScreenUtils.getScreenWidth() - 30 * ScreenUtils.getDensity()) / 5)) {
            } else {
                width = (int) (ScreenUtils.getScreenWidth() - 30 * ScreenUtils.getDensity());
                height = width * 9 / 16;
            }

            mIvSingleImg.getLayoutParams().width = width;
            mIvSingleImg.getLayoutParams().height = height;
            // The old drawable is cleared so a reused row stops showing the previous image;
            // SingleImageLoader is queued with View.post, so it runs only after setData returns.
            mIvSingleImg.setImageDrawable(null);
            mIvSingleImg.requestLayout();
            mIvSingleImg.post(new SingleImageLoader(this,post));

        } else {
            // Grid case, also reached with zero pictures; both rows are made visible first and
            // then narrowed below.
            mIvSingleImg.setVisibility(View.GONE);
            mVideoRoot.setVisibility(View.GONE);
            mSecondLine.setVisibility(View.VISIBLE);
            mFistLine.setVisibility(View.VISIBLE);
            // Each cell is a square one third of the screen width minus 48dp; at 1080px and
            // density 3 that is (1080 - 144) / 3 = 312px, used as each row's height.
            final int width = (int) ((ScreenUtils.getScreenWidth() - 48 * ScreenUtils.getDensity()) / 3);
            if (picnum > 0) {
                 mFistLine.getLayoutParams().height = width;
                 mFistLine.requestLayout();
                // Four to six pictures need the second row, and the bottom bar anchors under it;
                // fewer pictures use only the first row.
                if (picnum > 3) {
                    mSecondLine.getLayoutParams().height = width;
                    mSecondLine.requestLayout();
                    mSecondLine.setVisibility(View.VISIBLE);
                    lastViewId = mSecondLine.getId();
                } else {
                    mSecondLine.setVisibility(View.GONE);
                    lastViewId = mFistLine.getId();

                }

                // Slots past picnum become INVISIBLE, keeping their space in the row, and get an
                // empty URL so a reused row does not show an earlier post's thumbnail.
                for (int i = 0; i < 6; i++) {
                    if (i < picnum) {
                        ((GPImageView)picViews.get(i)).setVisibility(View.VISIBLE);
                        ((GPImageView)picViews.get(i)).setImage((String) map.get("SMALL_PIC_PRE_" + i));
                    } else {
                        ((GPImageView)picViews.get(i)).setVisibility(View.INVISIBLE);
                        ((GPImageView)picViews.get(i)).setImage("");
                    }
                }
            } else {
                // With no pictures both rows hide, and the bottom bar anchors right under the body
                // text.
                mFistLine.setVisibility(View.GONE);
                mSecondLine.setVisibility(View.GONE);
                lastViewId = mTvContent.getId();
            }
        }
        // The BELOW rule is overwritten on every bind, so the bar follows whichever layout this
        // post uses; setLayoutParams makes the changed rule take effect.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomRoot.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, lastViewId);
        mBottomRoot.setLayoutParams(params);

        mTvZanCount.setText(GroupUtils.formatCount(post.getLikeCount()) + "");
        mTvCommentCount.setText(GroupUtils.formatCount(post.getCommentCount()) + "");

        // Any non-zero isLiked counts as liked and shows the filled icon.
        if (post.getIsLiked() != 0) {
            mIconZan.setImageDrawable(context.getResources().getDrawable(R.drawable.group_topic_icon_like_foreground));
        } else {
            mIconZan.setImageDrawable(context.getResources().getDrawable(R.drawable.group_topic_icon_like_without_foreground));
        }

        // The grid has six slots, so this marker shows when the post holds more pictures than fit;
        // it uses the full picture count, not the parsed PIC_NUM.
        if(this.post.getPictureCount() > 6){
            mHasMultipleImg.setVisibility(View.VISIBLE);
        }else{
            mHasMultipleImg.setVisibility(View.GONE);
        }
        //设置new标签
        if (this.post.getIsNew() != 0) {
            mTagView.setVisibility(View.VISIBLE);
            mTagView.setBackgroundColor(context.getResources().getColor(R.color.red_light_color));
            mTagView.setText(context.getResources().getString(R.string.text_new_post));
            mTagView.setTextColor(context.getResources().getColor(R.color.text_white_color));
        } else {
            mTagView.setVisibility(View.GONE);
        }



        // The row listener was created along with this holder and is set again on each bind.
        itemView.setOnClickListener(clickListener);
    }

    /**
     * A logged-out user is asked to log in; otherwise the listener is told whether this is a like
     * (isLiked is 0) or an unlike. No view changes here; the screen changes only when toggleZan is
     * called.
     */
    @OnClick(R.id.group_post_bottom_tv_like_count)
    public void onClickZan(){
        if (!UserInfoManager.isLogined()) {
            DialogUtil.showDialog(context, context.getResources().getString(R.string.login_toast_ask_userlogin));
        } else if (adapter != null) {
            adapter.onZanClick(post.getIsLiked() == 0, post, position);
        }
    }

    /**
     * Flips the local like state: a liked post loses one like, never going below 0, and gets the
     * empty icon, while an unliked one gains a like and gets the filled icon. A liked post with 5
     * likes becomes unliked with 4; a liked post with 0 stays at 0.
     */
    public void toggleZan(){
        if (post.getIsLiked() != 0) {
            if (post.getLikeCount() >= 1) {
                post = GroupPost.newBuilder(post).setLikeCount((post.getLikeCount() - 1)).build();
            } else {
                post = GroupPost.newBuilder(post).setLikeCount(0).build();
            }
            mIconZan.setImageDrawable(context.getResources().getDrawable(R.drawable.group_topic_icon_like_without_foreground));
            mTvZanCount.setText(post.getLikeCount() + "");
        } else {
            post = GroupPost.newBuilder(post).setLikeCount(post.getLikeCount() + 1).build();
            mIconZan.setImageDrawable(context.getResources().getDrawable(R.drawable.group_topic_icon_like_foreground));
            mTvZanCount.setText(post.getLikeCount() + "");
        }
        // isLiked is flipped last because the branch above must read the old value; GroupPost is
        // immutable, so each change builds a new copy and only this holder's reference is
        // replaced.
        post = GroupPost.newBuilder(post).setIsLiked(post.getIsLiked() == 0 ? 1 : 0).build();

    }

    @OnClick(R.id.group_post_bottom_icon_like)
    public void onClickZanIcon(){
        onClickZan();
    }

    /**
     * Stores the listener for like requests; until it is set, like taps are ignored.
     */
    public void setActionListener(GroupActionListener adapter) {
        this.adapter = adapter;
    }

    /**
     * Builds the URL list from every picture in the post, not only the six shown, and opens the
     * large viewer at the tapped slot's tag, so slot i opens picture i.
     */
    @OnClick({R.id.group_post_image_circle1, R.id.group_post_image_circle2, R.id.group_post_image_circle3, R.id.group_post_image_circle4, R.id.group_post_image_circle5, R.id.group_post_image_circle6})
    public void onClickPic(View v){
        ArrayList arrayList = new ArrayList();

        for (int i = 0; i < post.getPictureCount(); i++) {
            arrayList.add(post.getPicture(i).getUrl());
        }

        ViewJumpManager.openLargePictureView(context, arrayList, (int) v.getTag(R.id.view_holder_tag));
    }

    /**
     * The single-image view always opens the viewer at the first picture.
     */
    @OnClick(R.id.group_post_image)
    public void onClickPic(){
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < post.getPictureCount(); i++) {
            arrayList.add(post.getPicture(i).getUrl());
        }
        ViewJumpManager.openLargePictureView(context, arrayList, 0);
    }

    /**
     * Field initializers run before the constructor body, so this listener exists by the first
     * setData.
     */
    private View.OnClickListener clickListener = new GroupPostClickListener(this);

    /**
     * Opens the home page of the author of the post last bound.
     */
    @OnClick(R.id.group_post_iv_header)
    public void onClickHeader(){
        ViewJumpManager.openUserHome(context, post.getUser());
    }
}
