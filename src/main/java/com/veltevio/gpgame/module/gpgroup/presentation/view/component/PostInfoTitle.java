/*
 * Shows the header of a group post in a list row: author avatar, name, duty label, time, reply
 * icon, best-or-hot badge, tag-prefixed title and source group. bindPost fills the views from a
 * GroupPost only when it differs from the post already shown, and keeps that post so onClickHeader
 * can open the author's home with the same data. The view fields are filled by ButterKnife in the
 * constructor. onClickHeader reads the stored post, so at least one bindPost must come before an
 * avatar tap.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.component;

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
import com.veltevio.gpgame.model.GroupProtos.GroupPost;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.gpgroup.base.util.DutyUtils;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.EmojiManager;
import com.xxlib.utils.EmojiSpanner;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TimeUtils;

public class PostInfoTitle extends RecyclerView.ViewHolder {


    @Bind(R.id.layout_gp_game_group_post_from_where_txt)
    TextView mTvFromWhere;

    @Bind(R.id.layout_gp_game_group_post_from_where_divider)
    View mFromWhereDivider;

    @Bind(R.id.layout_gp_game_group_post_auther_info_avatar)
    GPImageView mIvHeader;

    @Bind(R.id.layout_gp_game_group_post_auther_info_nick_txt)
    TextView mTvNickName;

    @Bind(R.id.layout_gp_game_group_post_auther_info_level_txt)
    TextView mTvDuty;

    @Bind(R.id.layout_gp_game_group_post_auther_info_time_txt)
    TextView mTvTime;

    /**
     * A plain View because only its visibility and background are set; bindPost swaps the
     * background per reply type.
     */
    @Bind(R.id.layout_gp_game_group_post_auther_info_iv)
    View mIconReply;

    /**
     * A TextView used as a badge: its background, single-character text and colour are all set per
     * type in bindPost.
     */
    @Bind(R.id.layout_gp_game_group_post_best_or_hot)
    TextView mBestOrHotPostIcon;

    @Bind(R.id.layout_gp_game_group_post_title_txt)
    TextView mTvTitle;

    /**
     * The last post bound. bindPost compares against it to skip redundant redraws, and
     * onClickHeader reads it.
     */
    private GroupPost post;

    private Context context;

    public PostInfoTitle(View itemView) {
        super(itemView);
        // The views are bound before anything else reads them. Context comes from the item view so
        // resources match the row's theme.
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
    }

    /**
     * Because of the equals check, rebinding the same post does nothing, even when only
     * isHideFromWhere changes. The first call always proceeds, since post starts null and equals
     * against null returns false.
     */
    public void bindPost(GroupPost post, boolean isHideFromWhere){
        if (!post.equals(this.post)){
            this.post = post;

            mIvHeader.setImage(post.getAuthor().getAvatarUrl(), R.drawable.icon_personal_default_avatar);
            if (StringUtils.isEmpty(post.getAuthor().getNickName())) {
                mTvNickName.setText(R.string.gp_game_group_post_list_anonymous);
            } else {
                mTvNickName.setText(post.getAuthor().getNickName());
            }
            // Concatenating with the empty string turns whatever formatTime returns into text for
            // setText.
            mTvTime.setText("" + TimeUtils.formatTime(post.getPostTime()));
            // A duty of 0 hides the label; any other value is mapped to a display name by
            // DutyUtils.
            if (post.getAuthor().getDuty() == 0){
                mTvDuty.setVisibility(View.GONE);
            } else {
                mTvDuty.setVisibility(View.VISIBLE);
                mTvDuty.setText(DutyUtils.getDutyName(post.getAuthor().getDuty()));
            }
            // Reply icon type 0 hides the icon, 5 selects the gold drawable, and any other
            // non-zero value selects the plain one.
            if (post.getReplyIconType() == 0){
                mIconReply.setVisibility(View.GONE);
            } else {
                mIconReply.setVisibility(View.VISIBLE);
                if (post.getReplyIconType() == 5){
                    mIconReply.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_reply_gold));
                } else {
                    mIconReply.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_reply));
                }
            }
            // Types 1 and 2 show the badge with the matching drawable, text and colour, and set
            // the title's left margin to 0. Any other type hides the badge and sets the title's
            // left margin to 15 dp in pixels, for example 30 px at a density of 2.0.
            if (post.getBestOrHotType() == 1 || post.getBestOrHotType() == 2){
                mBestOrHotPostIcon.setVisibility(View.VISIBLE);
                if (post.getBestOrHotType() == 1){
                    mBestOrHotPostIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gpgame_group_post_best));
                    mBestOrHotPostIcon.setText("精");
                    mBestOrHotPostIcon.setTextColor(context.getResources().getColor(R.color.gpgame_group_post_best));
                } else if (post.getBestOrHotType() == 2){
                    mBestOrHotPostIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gpgame_group_post_hot));
                    mBestOrHotPostIcon.setText("热");
                    mBestOrHotPostIcon.setTextColor(context.getResources().getColor(R.color.gpgame_group_post_hot));
                }
                ((RelativeLayout.LayoutParams) mTvTitle.getLayoutParams()).leftMargin = 0;
            } else{
                mBestOrHotPostIcon.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) mTvTitle.getLayoutParams()).leftMargin = (int) (15.0f * ScreenUtils.getDensity());
            }

            // Only the first tag is used. A non-empty name is wrapped in corner brackets as a
            // prefix, so a tag named Guide gives 【Guide】 before the title. No tags, or an empty
            // name, gives no prefix.
            String type = "";
            if (post.getTagCount() > 0){
                type = post.getTag(0).getName();
            }
            if (!StringUtils.isEmpty(type)){
                type = "【" + type + "】";
            } else{
                type = "";
            }
            // Emoji codes in the title are parsed and turned into spans sized to the title's line
            // height, then joined after the prefix. TextUtils.concat keeps those spans.
            mTvTitle.setText(TextUtils.concat(type, EmojiSpanner.spanEmoji(context, EmojiManager.getInstance(context).parseEmoji(post.getTitle()), mTvTitle.getLineHeight())));

            // The source label and its divider are hidden together, or shown together with the
            // group name after a fixed prefix.
            if (isHideFromWhere){
                mFromWhereDivider.setVisibility(View.GONE);
                mTvFromWhere.setVisibility(View.GONE);
            } else {
                mFromWhereDivider.setVisibility(View.VISIBLE);
                mTvFromWhere.setVisibility(View.VISIBLE);
                mTvFromWhere.setText("来自" + post.getGroup().getName());
            }
        }
    }

    @OnClick(R.id.layout_gp_game_group_post_auther_info_avatar)
    public void onClickHeader(){
        ViewJumpManager.openUserHome(context, post.getAuthor());
    }

}
