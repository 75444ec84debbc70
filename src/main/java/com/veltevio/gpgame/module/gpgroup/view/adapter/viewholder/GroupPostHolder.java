/*
 * Binds one group forum post into a RecyclerView row and routes taps on it. bindPost fills in the
 * header, the title, the body and a media area, then anchors the bottom bar below whichever media
 * view stays visible. The media area is either a video cover, one sized picture or a grid of up to
 * six thumbnails. The bound post and position are kept in fields, so the click handlers and
 * toggleZan act on the latest bind. Post and like taps go through the listener set by
 * setActionListener, while avatar, picture and group-name taps open screens directly.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.gpgroup.common.GroupRoleStyle;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.module.gpgroup.view.adapter.GroupDetailAdapter;
import com.veltevio.gpgame.module.gpgroup.view.component.GPVideoImageView;
import com.veltevio.gpgame.module.gpgroup.view.component.VIPHeadView;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.utils.ViewUtils;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.SuperscriptView;
import com.xxlib.utils.EmojiUtils;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TextFormatter;
import com.xxlib.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Map;

public class GroupPostHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.gp_game_group_detail_post_iv_header)
    VIPHeadView mIvHeader;
    // 标题
    @Bind(R.id.gp_game_group_post_title)
    TextView mTvPostTitle;
    // 身份等级Tag
    @Bind(R.id.gp_game_group_detail_post_iv_header_tag)
    ImageView mIvTag;
    // 姓名
    @Bind(R.id.gp_game_group_detail_post_tv_nick_name)
    TextView mTvName;
    // 职务
    @Bind(R.id.gp_game_group_detail_post_tv_duty)
    TextView mTvDuty;
    // 时间
    @Bind(R.id.gp_game_group_detail_post_tv_time)
    TextView mTvTime;
    @Bind(R.id.gp_game_group_detail_post_tv_is_group_reply)
    TextView mTvReply;
    // 帖子内容
    @Bind(R.id.gp_game_group_post_content)
    TextView mTvContent;
    // 图片
    @Bind(R.id.gp_game_group_pic_first_line)
    View mFistLine;
    @Bind(R.id.gp_game_group_pic_second_line)
    View mSecondLine;
    @Bind(R.id.gp_game_group_post_single_img)
    GPImageView mIvSingleImg;
    @Bind(R.id.gp_game_group_video_root)
    View mVideoRoot;
    @Bind(R.id.gp_game_group_post_bottom_root)
    View mBottomRoot;
    @Bind(R.id.gp_game_group_video_pic)
    GPVideoImageView mIvVideoPic;
    @Bind(R.id.gp_game_group_pic_1)
    GPImageView mIvPic1;
    @Bind(R.id.gp_game_group_pic_2)
    GPImageView mIvPic2;
    @Bind(R.id.gp_game_group_pic_3)
    GPImageView mIvPic3;
    @Bind(R.id.gp_game_group_pic_4)
    GPImageView mIvPic4;
    @Bind(R.id.gp_game_group_pic_5)
    GPImageView mIvPic5;
    @Bind(R.id.gp_game_group_pic_6)
    GPImageView mIvPic6;
    @Bind(R.id.gp_game_group_best_post_icon)
    View mIconBestPost;
    @Bind(R.id.gp_game_group_hot_post_icon)
    View mIconHotPost;
    @Bind(R.id.gp_game_group_post_tv_zan_icon)
    ImageView mIconZan;
    @Bind(R.id.gp_game_group_post_tv_zan_count)
    TextView mTvZanCount;
    @Bind(R.id.gp_game_group_post_tv_comment_count)
    TextView mTvCommentCount;
    @Bind(R.id.gp_game_group_post_tv_group_name)
    TextView mTvGroupName;    
    @Bind(R.id.gp_game_group_pic_multiple)
    View mHasMultipleImg;
    @Bind(R.id.gp_game_group_post_push_tag)
    SuperscriptView mTagView;

    /**
     * Last bound post; toggleZan replaces it with rebuilt copies, so later clicks see the updated
     * like state.
     */
    private GroupProtos.GroupPost post;
    private Context context;
    /**
     * Grid thumbnails in display order; the index of each view is also stored as its tag so
     * onClickPic knows which picture was tapped.
     */
    private ArrayList<GPImageView> picViews;
    private GroupDetailAdapter.DetailActionListener listener;
    private View itemView;
    /**
     * Adapter position from the last bindPost, passed back with post and like events.
     */
    private int position;

    public GroupPostHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        this.itemView = itemView;
        ButterKnife.bind(this, this.itemView);

        picViews = new ArrayList<>();
        picViews.add(mIvPic1);
        picViews.add(mIvPic2);
        picViews.add(mIvPic3);
        picViews.add(mIvPic4);
        picViews.add(mIvPic5);
        picViews.add(mIvPic6);
        // Tags 0 to 5 match the list order above and become the start index of the large-picture
        // viewer.
        for (int i = 0; i < 6; i++) {
            picViews.get(i).setTag(R.id.image_tag_key, i);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the group name's space in the row when it is hidden.
     */
    public GroupPostHolder(View itemView, boolean showGroupname) {
        this(itemView);
        if (showGroupname) {
            mTvGroupName.setVisibility(View.VISIBLE);
        } else {
            mTvGroupName.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Every view is set on each call, including the hide branches, because a recycled holder still
     * carries the previous post's state.
     */
    public void bindPost(final GroupProtos.GroupPost post, final int position) {
        this.post = post;
        this.position = position;

        // 用户头像
        mIvHeader.setRoleInfo(post.getUserInfo());

        // 所在圈子
        mTvGroupName.setText(post.getGroupInfo().getGroupName());

        // 昵称
        if (StringUtils.isEmpty(post.getUserInfo().getNickName())) {
            mTvName.setText(R.string.gp_game_group_default_user_name);
        } else {
            mTvName.setText(post.getUserInfo().getNickName());
        }

        // 时间
        mTvTime.setText(TimeUtils.formatTime(post.getCreateTime()));

        // 职务
        if (post.getUserInfo().getDuty() == GroupProtos.GroupDuty.XXBBSGroupDuty_ordinary.getNumber()) {
            mTvDuty.setVisibility(View.GONE);
        } else {
            mTvDuty.setVisibility(View.VISIBLE);

            mTvDuty.setText(GroupRoleStyle.roleName(post.getUserInfo().getDuty()));
            mTvDuty.setBackgroundDrawable(GroupRoleStyle.roleBackground(post.getUserInfo().getDuty()));
        }

        // 管理回复标记
        if (post.getReplyFlag() == 0) {
            mTvReply.setVisibility(View.GONE);
        } else {
            mTvReply.setVisibility(View.VISIBLE);

            // A reply flag of 5 selects the manager text; every other non-zero flag gets the
            // second reply string.
            if (post.getReplyFlag() == 5) {
                mTvReply.setText(R.string.gp_game_group_manager_reply);
            } else {
                mTvReply.setText(R.string.gp_game_group_charman_reply);
            }
        }

        // 精华/热帖
        boolean hasIcon = false;
        if (post.getPostType() == 1) {
            mIconBestPost.setVisibility(View.VISIBLE);
            hasIcon = true;
            
        } else {
            mIconBestPost.setVisibility(View.INVISIBLE);
        }

        if (post.getPostType() == 2) {
            mIconHotPost.setVisibility(View.VISIBLE);
            hasIcon = true;
        } else {
            mIconHotPost.setVisibility(View.INVISIBLE);
        }

        // Type 0 turns both icons GONE. Any type other than 0, 1 or 2 leaves both INVISIBLE, so
        // they still take up space.
        if (post.getPostType() == 0) {
            mIconBestPost.setVisibility(View.GONE);
            mIconHotPost.setVisibility(View.GONE);
        }

        // 帖子标题
        String topicName = "";
        if (post.hasTopic()) {
            topicName = post.getTopic().getName();
        }
        String fixTopicName = "";
        if (!StringUtils.isEmpty(topicName)) {
            fixTopicName = "【" + topicName + "】";
        }
        // 为精华/热帖图标留出位置
        String fixEmotionIcon = "";
        if (hasIcon) {
            // Six spaces push the title text right so it does not sit under the best or hot icon
            // drawn at its start.
            fixEmotionIcon = "      ";
        }
        mTvPostTitle.setText(EmojiUtils.parseEmojiWithSize(mTvPostTitle.getContext(),
                TextFormatter.getInstance(mTvPostTitle.getContext()).format(fixEmotionIcon + fixTopicName + post.getTitle()),
                mTvPostTitle.getLineHeight()));

        // 内容
        Map<String, String> info_map = com.veltevio.gpgame.utils.PostUtils.buildPlaceholderMap(post.getContent(), post.getImageList());

        // The body text comes from the placeholder map built from the content and image list, not
        // from the raw content.
        if (StringUtils.isEmpty(info_map.get("CONTENT"))) {
            mTvContent.setVisibility(View.GONE);
        } else {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(EmojiUtils.parseEmojiWithSize(context, StringUtils.trim(TextFormatter.getInstance(context).format(info_map.get("CONTENT").trim())),
                    mTvContent.getLineHeight()));
        }

        // Pic
        int picNum = Integer.valueOf(info_map.get(""));
        // The bottom bar is anchored below the content text unless a media branch below picks
        // another view.
        int postLayoutAbovePicID = mTvContent.getId();
        // A video URL takes precedence over any pictures; the picture views are hidden and only
        // the video root shows.
        if (!StringUtils.isEmpty(post.getVideo().getVideoInfo().getUrl())) {
            // 是视频
            mIvSingleImg.setBackgroundResource(ImageOptions.getDefaultBackgroundRes());
            mIvSingleImg.setVisibility(View.GONE);
            mSecondLine.setVisibility(View.GONE);
            mFistLine.setVisibility(View.GONE);

            mVideoRoot.setVisibility(View.VISIBLE);
            postLayoutAbovePicID = mVideoRoot.getId();

            // The cover fills the screen width minus 30dp at 16:9; e.g. 1080px at density 3 gives
            // 990 by 556.
            int videoPicWidth = (int) (ScreenUtils.getScreenWidth() - 30 * ScreenUtils.getDensity());
            int viedoPicHeight = videoPicWidth * 9 / 16;
            mIvVideoPic.getLayoutParams().width = videoPicWidth;
            mIvVideoPic.getLayoutParams().height = viedoPicHeight;
            mIvVideoPic.requestLayout();

            // Posting queues the cover load after this bind returns, once the new size has been
            // requested.
            mIvVideoPic.post(new Runnable() {
                @Override
                public void run() {
                    mIvVideoPic.setVideoImage(post.getVideo());
                }
            });

        } else if (picNum == 1 && post.getPicCount() > 0) {
            // 一张大图
            mIvSingleImg.setVisibility(View.VISIBLE);
            // Reached when the map reports exactly one picture and the post really has one; both
            // grid rows and the video are hidden.
            mSecondLine.setVisibility(View.GONE);
            mVideoRoot.setVisibility(View.GONE);
            postLayoutAbovePicID = mIvSingleImg.getId();

            mFistLine.setVisibility(View.GONE);

            // 小图保持原尺寸，否则按可用宽度以16:9显示
            int picWidth = post.getPic(0).getWidth();
            int picHeight = post.getPic(0).getHeight();
            int picAreaWidth = (int) (ScreenUtils.getScreenWidth() - 30 * ScreenUtils.getDensity());
            int picAreaHeight = picAreaWidth * 9 / 16;
            float minAreaHeight = (ScreenUtils.getScreenWidth() - 30 * ScreenUtils.getDensity()) / 5.0F;
            // A picture narrower than one fifth of the area width keeps its own size. With a 990px
            // area, a 150px-wide picture stays at its own size, while a 400px one is stretched to
            // 990 by 556.
            if (picWidth < minAreaHeight) {
                picAreaWidth = picWidth;
                picAreaHeight = picHeight;
            }
            mIvSingleImg.getLayoutParams().width = picAreaWidth;
            mIvSingleImg.getLayoutParams().height = picAreaHeight;

            // Clearing the drawable stops a recycled row from showing the previous picture while
            // the preview URL loads.
            mIvSingleImg.setImageDrawable(null);
            mIvSingleImg.requestLayout();
            mIvSingleImg.setBackgroundResource(ImageOptions.getDefaultBackgroundRes());
            mIvSingleImg.post(new Runnable() {
                @Override
                public void run() {
                    if (mIvSingleImg != null) {
                        mIvSingleImg.setImage(post.getPic(0).getPreviewUrl());
                    }
                }
            });

        } else {
            // 多张图片
            mIvSingleImg.setVisibility(View.GONE);
            mVideoRoot.setVisibility(View.GONE);
            mSecondLine.setVisibility(View.VISIBLE);
            mFistLine.setVisibility(View.VISIBLE);

            // 根据图片数来布局
            int height = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.getDensity() * 48) / 3);

            if (picNum > 0) {
                mFistLine.getLayoutParams().height = height;
                mFistLine.requestLayout();

                // More than three pictures need the second row. For example, 4 pictures show slots
                // 0 to 3 and hide 4 and 5.
                if (picNum > 3) {
                    mSecondLine.getLayoutParams().height = height;
                    mSecondLine.requestLayout();
                    mSecondLine.setVisibility(View.VISIBLE);
                    postLayoutAbovePicID = mSecondLine.getId();
                } else {
                    mSecondLine.setVisibility(View.GONE);
                    postLayoutAbovePicID = mFistLine.getId();
                }

                // Slots past picNum are made INVISIBLE and reloaded, so old thumbnails from a
                // recycled row do not stay in them.
                for (int i = 0; i < 6; i++) {
                    if (i < picNum) {
                        picViews.get(i).setVisibility(View.VISIBLE);
                        picViews.get(i).loadImage(info_map.get("" + i), ImageOptions.getDefault());
                    } else {
                        picViews.get(i).setVisibility(View.INVISIBLE);
                        picViews.get(i).loadImage("", ImageOptions.getDefault());
                    }
                }

            } else {
                // With no pictures both rows go away and the bottom bar keeps the content text as
                // its anchor.
                mFistLine.setVisibility(View.GONE);
                mSecondLine.setVisibility(View.GONE);
            }
        }

        RelativeLayout.LayoutParams bottomLlp = (RelativeLayout.LayoutParams) mBottomRoot.getLayoutParams();
        // The BELOW rule is replaced on each bind, so the bar follows whichever media view this
        // post uses.
        bottomLlp.addRule(RelativeLayout.BELOW, postLayoutAbovePicID);
        mBottomRoot.setLayoutParams(bottomLlp);

        // 点赞和评论
        mTvZanCount.setText(com.veltevio.gpgame.utils.PostUtils.formatCount(post.getZanCount()));
        mTvCommentCount.setText(com.veltevio.gpgame.utils.PostUtils.formatCount(post.getCommentCount()));

        // A non-zero isZan shows the liked icon; toggleZan switches the same two drawables.
        if (post.getIsZan() != 0) {
            mIconZan.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.gp_game_group_icon_zan_confirm_selected));
        } else {
            mIconZan.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.gp_game_group_icon_zan_cancel_selected));
        }

        // The grid holds six thumbnails, so a badge marks posts that have more pictures than it
        // can show.
        if (post.getPicCount() > 6) {
            mHasMultipleImg.setVisibility(View.VISIBLE);
        } else {
            mHasMultipleImg.setVisibility(View.GONE);
        }
        
        // 推送标记
        if (post.getIsPush() == 1) {
            mTagView.setVisibility(View.VISIBLE);
            mTagView.setBackgroundColor(context.getResources().getColor(R.color.gp_game_group_post_info_push_tag_color));
            mTagView.setText(context.getResources().getString(R.string.gp_game_group_push));
            mTagView.setTextColor(context.getResources().getColor(android.R.color.white));
        } else {
            mTagView.setVisibility(View.GONE);
        }

        // 点击监听
        itemView.setOnClickListener(itemClickListener);


        //防止名字过长
        mTvName.setMaxWidth(Integer.MAX_VALUE);
        // The cap was just lifted; the delayed post runs after layout, when the header width is
        // known. The cap is then set to the screen width minus 30dp, the header, any visible reply
        // and duty badges, and 25dp more.
        itemView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int rightOfNameWidth = (int) (ScreenUtils.getScreenWidth() - 30 * ScreenUtils.getDensity()) - mIvHeader.getWidth() - (mTvReply.getVisibility() == View.VISIBLE? ViewUtils.measureWidth(mTvReply) : 0) - (mTvDuty.getVisibility() == View.VISIBLE ? ViewUtils.measureWidth(mTvDuty) : 0);
                rightOfNameWidth -= 25 * ScreenUtils.getDensity();
                mTvName.setMaxWidth(rightOfNameWidth);
            }
        }, 0);

        // 圈子点击监听
        if (mTvGroupName.getVisibility() == View.VISIBLE) {
            mTvGroupName.setTag(Integer.valueOf(post.getGroupInfo().getGroupId()));
            mTvGroupName.setOnClickListener(groupNameClickListener);
        }
    }

    /**
     * Reads the post and position fields at click time, so it always reports the latest bind.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are ignored until setActionListener has been called.
            if (listener != null) {
                listener.onPostClick(post, position);
            }
        }
    };

    View.OnClickListener groupNameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag was stored as an Integer in bindPost and is unboxed here.
            int groupId = (int) view.getTag();
            GroupViewJumper.openGroupDetail(groupId, false);
        }
    };

    @OnClick(R.id.gp_game_group_post_tv_zan_icon)
    public void onClickZan() {
        // Logged-out users get a login dialog and no like event is sent.
        if (!UserInfoManager.isLogined()) {
            CommonDialogs.showCommentLoginDialog(context, context.getResources().getString(R.string.gp_game_group_login_zan_tip));
        } else {
            if (listener != null) {
                // The first argument is true when the post is not yet liked, meaning the tap asks
                // to like it.
                listener.onZanClick(post.getIsZan() == 0, post, position);
            }
        }
    }

    /**
     * Flips the like state on the local copy and refreshes the icon and count. For example, liked
     * with 10 becomes unliked with 9, and an unliked post with 3 becomes liked with 4. An unlike
     * at count 0 stays at 0.
     */
    public void toggleZan() {
        if (post.getIsZan() != 0) {
            // 取消点赞
            if (post.getZanCount() >= 1) {
                post = GroupProtos.GroupPost.newBuilder(post).setZanCount(post.getZanCount() - 1).build();
            } else {
                post = GroupProtos.GroupPost.newBuilder(post).setZanCount(0).build();
            }
            mIconZan.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.gp_game_group_icon_zan_cancel_selected));
            mTvZanCount.setText(com.veltevio.gpgame.utils.PostUtils.formatCount(post.getZanCount()));
        } else {
            post = GroupProtos.GroupPost.newBuilder(post).setZanCount(post.getZanCount() + 1).build();
            mIconZan.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.gp_game_group_icon_zan_confirm_selected));
            mTvZanCount.setText(com.veltevio.gpgame.utils.PostUtils.formatCount(post.getZanCount()));
        }
        // The count-only rebuilds above keep the old isZan, so this still reads the state before
        // the toggle.
        int isZan = post.getIsZan() == 0 ? 1 : 0;
        post = GroupProtos.GroupPost.newBuilder(post).setIsZan(isZan).build();
    }

    /**
     * A tap on the count acts the same as a tap on the icon.
     */
    @OnClick(R.id.gp_game_group_post_tv_zan_count)
    public void onClickZanIcon() {
        onClickZan();
    }

    public void setActionListener(GroupDetailAdapter.DetailActionListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.gp_game_group_pic_1, R.id.gp_game_group_pic_2, R.id.gp_game_group_pic_3, R.id.gp_game_group_pic_4,
            R.id.gp_game_group_pic_5, R.id.gp_game_group_pic_6})
    public void onClickPic(View view) {
        // The viewer gets the full URLs of all the post's pictures, not only the six grid
        // thumbnails.
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < post.getPicCount(); i++) {
            urls.add(post.getPic(i).getUrl());
        }
        int index = (Integer) view.getTag(R.id.image_tag_key);
        ViewJumpManager.openLargePictureView(context, urls, index);
    }

    /**
     * The single big picture always opens the viewer at the first picture.
     */
    @OnClick(R.id.gp_game_group_post_single_img_root)
    public void onClickPic() {
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < post.getPicCount(); i++) {
            urls.add(post.getPic(i).getUrl());
        }
        ViewJumpManager.openLargePictureView(context, urls, 0);
    }

    @OnClick(R.id.gp_game_group_detail_post_iv_header)
    public void onClickHeader() {
        ViewJumpManager.openUserHome(context, post.getUserInfo());
    }
}
