/*
 * Binds a post's header into a RecyclerView row: author head, nickname, time, duty badge, reply
 * badge, best or hot marker, tag-prefixed title and optionally the source group. bindPost skips a
 * post equal to the one already shown, then sets every view from the post so a reused holder keeps
 * nothing from a previous post. After binding it caps the nickname width using its neighbors'
 * measured widths. The header and group-name clicks read the stored post, so bindPost must run
 * first.
 */
package com.veltevio.gpgame.module.gpgroup.view.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.gpgroup.common.GroupRoleStyle;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.xxlib.utils.AtUserTextBuilder;
import com.xxlib.utils.FormatUtil;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TextParser;

public class PostInfoTitle extends RecyclerView.ViewHolder {

    @Bind(R.id.gp_game_group_post_detail_iv_header)
    VIPHeadView mIvHeader;
    @Bind(R.id.gp_game_group_post_detail_tv_nick_name)
    TextView mTvNickName;
    @Bind(R.id.gp_game_group_post_detail_tv_time)
    TextView mTvTime;
    @Bind(R.id.gp_game_group_post_detail_tv_title)
    TextView mTvTitle;
    @Bind(R.id.gp_game_group_post_detail_post_tv_duty)
    TextView mTvDuty;
    @Bind(R.id.gp_game_group_post_detail_icon_reply)
    View mIconReply;
    @Bind(R.id.gp_game_group_post_detail_best_or_hot_post_icon)
    TextView mBestOrHotPostIcon;
    @Bind(R.id.gp_game_group_post_detail_tv_from_where)
    TextView mTvFromWhere;
    @Bind(R.id.gp_game_group_post_detail_tv_from_where_divider)
    View mFromWhereDivider;

    private Context context;

    public PostInfoTitle(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = itemView.getContext();
    }

    private GroupProtos.GroupPost post;
    /**
     * The post must be non-null, since equals is called on it; an equal post returns early without
     * touching the views.
     */
    public void bindPost(GroupProtos.GroupPost post, boolean isFromGroup) {
        if (post.equals(this.post)) {
            return;
        }
        this.post = post;
        mIvHeader.setRoleInfo(post.getAuthor());
        if (StringUtils.isEmpty(post.getAuthor().getNickName())) {
            mTvNickName.setText(R.string.gp_game_group_default_user_name);
        } else {
            mTvNickName.setText(post.getAuthor().getNickName());
        }
        mTvTime.setText(FormatUtil.formatTime(post.getCreateTime()));
        // Duty 0 hides the badge; any other value takes its text and background from
        // GroupRoleStyle.
        if (post.getAuthor().getDuty() == 0) {
            mTvDuty.setVisibility(View.GONE);
        } else {
            mTvDuty.setVisibility(View.VISIBLE);
            mTvDuty.setText(GroupRoleStyle.roleName(post.getAuthor().getDuty()));
            mTvDuty.setBackgroundDrawable(GroupRoleStyle.roleBackground(post.getAuthor().getDuty()));
        }
        // Reply type 0 hides the icon; type 5 uses one drawable and every other nonzero type the
        // other.
        if (post.getReplyType() == 0) {
            mIconReply.setVisibility(View.GONE);
        } else {
            mIconReply.setVisibility(View.VISIBLE);
            if (post.getReplyType() == 5) {//管理员回复
                mIconReply.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gp_game_group_icon_post_detail_mananger_reply));
            } else {
                mIconReply.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gp_game_group_icon_post_detail_charman_reply));
            }
        }

        // Types 1 and 2 show the marker and set the title's left margin to 0; any other type hides
        // it and uses 15 dp, e.g. 45 px at density 3.
        if (post.getPostType() == 1 || post.getPostType() == 2) {//精华 or 热帖
            mBestOrHotPostIcon.setVisibility(View.VISIBLE);
            if (post.getPostType() == 1) {
                mBestOrHotPostIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gp_game_icon_best_green));
                mBestOrHotPostIcon.setText("精");
                mBestOrHotPostIcon.setTextColor(context.getResources().getColor(R.color.gp_game_group_post_best_icon_green));
            } else if (post.getPostType() == 2) {
                mBestOrHotPostIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gp_game_icon_hot_red));
                mBestOrHotPostIcon.setText("热");
                mBestOrHotPostIcon.setTextColor(context.getResources().getColor(R.color.gp_game_group_post_hot_icon_red));
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTvTitle.getLayoutParams();
            lp.leftMargin = 0;
        } else {
            mBestOrHotPostIcon.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTvTitle.getLayoutParams();
            lp.leftMargin = (int) (15.0F * ScreenUtils.getDensity());
        }
        // Only the first tag is used; a missing or empty name gives no prefix, otherwise the name
        // is wrapped in 【】.
        String vote = "";
        if (post.getTagCount() > 0) {
            vote = post.getTag(0).getName();
        }
        if (!StringUtils.isEmpty(vote)) {
            vote = "【" + vote + "】";
        } else {
            vote = "";
        }
        // The title is parsed by TextParser and then built by AtUserTextBuilder, using the title's
        // line height.
        mTvTitle.setText(TextUtils.concat(vote, AtUserTextBuilder.build(context, TextParser.getInstance(context).parse(post.getTitle()), mTvTitle.getLineHeight())));
        // Posts shown inside their own group hide the source label and its divider.
        if (isFromGroup) {
            mFromWhereDivider.setVisibility(View.GONE);
            mTvFromWhere.setVisibility(View.GONE);
        } else {
            mFromWhereDivider.setVisibility(View.VISIBLE);
            mTvFromWhere.setVisibility(View.VISIBLE);
            mTvFromWhere.setText(StringUtils.format("%s", "来自" + this.post.getGroup().getName()));
        }
        // Clearing the limit first drops a cap from an earlier bind; the posted runnable then
        // reads sibling widths on a later turn of the message loop instead of during binding.
        mTvNickName.setMaxWidth(Integer.MAX_VALUE);
        mTvNickName.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Screen width less 30 dp is truncated to int first, then the header, the visible
                // badges and 35 dp are subtracted. For example: width 1080, density 3, header 120,
                // reply icon 60 visible, duty hidden gives 1080 − 90 − 120 − 60 − 105 = 705.
                int maxWidth = (int) ((int) (ScreenUtils.getScreenWidth()
                        - 30.0F * ScreenUtils.getDensity())
                        - mIvHeader.getWidth()
                        - (mIconReply.getVisibility() == View.VISIBLE ? mIconReply.getWidth() : 0)
                        - (mTvDuty.getVisibility() == View.VISIBLE ? mTvDuty.getWidth() : 0)
                        - 35.0F * ScreenUtils.getDensity());
                mTvNickName.setMaxWidth(maxWidth);
            }
        }, 0L);
    }

    @OnClick(R.id.gp_game_group_post_detail_iv_header)
    public void onClickHeader() {
        ViewJumpManager.openUserHome(context, post.getAuthor());
    }

    @OnClick(R.id.gp_game_group_post_detail_tv_from_where)
    public void onClickGroupName() {
        // Opens the group's detail with false, then finishes the hosting activity when the context
        // is one.
        GroupViewJumper.openGroupDetail(post.getGroup().getGroupId(), false);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
