/*
 * Binds one reported-post card into a RecyclerView row and runs the delete-post and keep-post
 * actions on it. bindData fills the title, content, thumbnail, reporter name, time and reason, and
 * stores currentDetail (the post) and currentPost (the chosen report item), which onClick reads
 * later. Both action buttons share one DialogConfig, swapping its content and listener before each
 * show. On confirm they check login, send a request through GroupRequests, and report progress and
 * results to the ReportActionListener, which gets the row's adapter position on success. Tapping
 * the title or content opens the post detail, and session errors lead to showLoginDialog.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.usercenter.LoginCallback;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.module.gpgroup.common.ErrorMessages;
import com.veltevio.gpgame.module.gpgroup.request.GroupRequests;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.module.gpgroup.view.adapter.ReportListAdapter;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.ToastUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 被举报帖子viewholder
 */
public class PostReportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView titleView; //标题
    private TextView contentView; //内容
    private LinearLayout contentLayout; //内容布局
    private TextView usernameView; //用户名
    private TextView timeView; //时间
    private TextView reasonView; //举报理由
    private RelativeLayout bitmapLayout; //显示图片的布局
    private GPImageView thumbnailView; //缩略图
    private ImageView videoIcon; //视频播放图标
    private TextView deleteView; //删帖按钮
    private TextView commitView; //不删帖按钮
    private View dividerView; //分割视图

    /**
     * Minute precision; bindData passes it second timestamps multiplied by 1000.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE); //时间格式化
    private String userFormat; //用户名format
    private String timeFormat; //时间format
    private String reasonFormat; //举报理由format

    /**
     * One config serves both action buttons: the content text and listener are replaced before
     * every show, so the last button tapped decides which request a confirm sends.
     */
    private DialogConfig reportDialog; //举报对话框

    /**
     * Set by pickTargetPost on every bindData; null when the card has no report items, which
     * blanks the reason, time and user texts and blocks the detail jump.
     */
    private GroupProtos.PostItem currentPost;
    /**
     * Read once in the constructor and changed on each bind to set the divider height.
     */
    private LinearLayout.LayoutParams dividerParams;

    private ReportListAdapter.ReportActionListener reportListener;
    /**
     * Null when the card has no post; then both action buttons ignore taps.
     */
    private GroupProtos.GroupPost currentDetail;

    /**
     * Views are looked up once per holder, and this holder is the click listener for four of them,
     * with onClick choosing the action by view id.
     */
    public PostReportViewHolder(View itemView, ReportListAdapter.ReportActionListener listenner) {
        super(itemView);
        this.reportListener = listenner;
        titleView = (TextView) itemView.findViewById(R.id.gp_game_group_activity_post_report_title);
        contentView = (TextView) itemView.findViewById(R.id.gp_game_group_activity_post_report_content);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.gp_game_group_activity_post_report_content_layout);
        usernameView = (TextView) itemView.findViewById(R.id.gp_game_group_activity_post_report_username);
        timeView = (TextView) itemView.findViewById(R.id.gp_game_group_activity_post_report_timeText);
        reasonView = (TextView) itemView.findViewById(R.id.gp_game_group_activity_post_report_reason);
        bitmapLayout = (RelativeLayout) itemView.findViewById(R.id.gp_game_group_activity_post_report_bitmap_layout);
        thumbnailView = (GPImageView) itemView.findViewById(R.id.gp_game_group_activity_post_report_thumbnail);
        videoIcon = (ImageView) itemView.findViewById(R.id.gp_game_group_activity_post_report_video_icon);
        deleteView = (TextView) itemView.findViewById(R.id.gp_game_group_activity_post_report_delete);
        commitView = (TextView) itemView.findViewById(R.id.gp_game_group_activity_post_report_commit);
        dividerView = itemView.findViewById(R.id.gp_game_group_activity_post_report_divider);
        // The cast requires the divider's parent to be a LinearLayout.
        dividerParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
        //添加监听器
        deleteView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        //获取字符串
        Resources resources = AppContext.getContext().getResources();
        userFormat = resources.getString(R.string.gp_game_group_post_report_format_user);
        timeFormat = resources.getString(R.string.gp_game_group_post_report_format_time);
        reasonFormat = resources.getString(R.string.gp_game_group_post_report_format_reason);

        //帖子举报对话框配置
        reportDialog = new DialogConfig();
        reportDialog.setShowButtons(false);
        reportDialog.setCanceledOnTouchOutside(true);
        reportDialog.setCancelable(false);
        reportDialog.setMessage(AppContext.getContext().getResources().getString(R.string.cancel));
        reportDialog.setTitle(AppContext.getContext().getResources().getString(R.string.ok));
    }

    /**
     * Clears the session before asking, so the user is logged out whichever choice follows. The
     * cast requires the item view's context to be an Activity. Positive starts a login with
     * request code 11 and closes the dialog; negative, or a login that does not return 0, logs out
     * again and opens the user's own page.
     */
    private void showLoginDialog() {
        UserInfoManager.logout();
        CommonDialogs.showLoginExpiredDialogForActivity((Activity) itemView.getContext(),
                new DialogConfig.ActionListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, Context context) { //登录
                        UserCenterEngine.getInstance().loginForResult(itemView.getContext(), new LoginCallback() {
                            @Override
                            public void onResult(int resultCode) {
                                if (resultCode == 0) {
                                    ToastUtils.show("登录成功!");
                                } else {
                                    ToastUtils.show("登陆取消!");
                                    UserInfoManager.logout();
                                    ViewJumpManager.openMyPage(itemView.getContext());
                                }
                            }
                        }, 11);

                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, Context context) { //取消
                        dialog.dismiss();
                        UserInfoManager.logout();
                        ViewJumpManager.openMyPage(itemView.getContext());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Declared final so the request callbacks created below can use it after onClick returns.
        final Resources resources = AppContext.getContext().getResources();
        switch (v.getId()) {
            case R.id.gp_game_group_activity_post_report_delete: //删帖按钮
                // With no post bound there is nothing to send, so the tap does nothing.
                if (currentDetail == null) break;
                //显示对话框
                reportDialog.setContent(resources.getString(R.string.gp_game_group_post_report_dialog_delete_content));
                DialogConfig.ActionListener deleteActionListener = new DialogConfig.ActionListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, Context context) {
                        //发送请求
                        if (!UserInfoManager.getUserInfo().isLogined()) {
                            showLoginDialog();
                            dialog.dismiss();
                            return;
                        }
                        // Each path after this calls onCancelClicked exactly once: at the start of
                        // onSuccess, at the start of onError, or when the send returns false.
                        reportListener.onSubmitClicked();

                        // The removal request carries the chosen PostItem's report reason, if any, set on
                        // a rebuilt copy of the post, so currentDetail itself is unchanged. A
                        // false return means nothing was sent, and the dialog stays open so the
                        // user can retry.
                        if (!GroupRequests.sendRemovePost(currentPost != null ? currentDetail.toBuilder().setReason(currentPost.getReason()).build() : currentDetail, new RequestCallback() {
                            @Override
                            public void onSuccess(ProtoResult data) {
                                reportListener.onCancelClicked();
                                GroupProto.GroupInfo groupInfo = (GroupProto.GroupInfo) data.data;
                                // Result 0 is success, and the row is removed at its current
                                // adapter position. Any other value is shown through ErrorMessages.
                                if (groupInfo.getResult() == 0) {
                                    ToastUtils.show(resources.getString(R.string.gp_game_group_post_report_dialog_operation_suc));
                                    // The row may have been recycled or removed while the request
                                    // was in flight; without this check NO_POSITION (-1) would be
                                    // passed on.
                                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                                        reportListener.onItemDeleted(getAdapterPosition());
                                    //数据上报
                                    DataReportUtil.reportEvent(5425);
                                } else {
                                    ToastUtils.show(ErrorMessages.errorMessage(groupInfo.getResult()));
                                }
                            }

                            @Override
                            public void onError(ProtoResult data) {
                                reportListener.onCancelClicked();
                                // Error code 1001 routes to the login dialog; every other error
                                // gets the generic failure toast.
                                if (data.errorCode == 1001) {
                                    showLoginDialog();
                                } else {
                                    ToastUtils.show(resources.getString(R.string.gp_game_group_post_report_dialog_operation_failed));
                                }
                            }
                        })) {
                            reportListener.onCancelClicked();
                            ToastUtils.show(resources.getString(R.string.gp_game_group_post_report_no_net));
                            return;
                        } else {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, Context context) {
                        //取消操作
                        dialog.dismiss();
                    }
                };
                // Replaces whichever listener the keep-post button set earlier on the shared
                // config.
                reportDialog.setListener(deleteActionListener);
                CommonDialogs.showCommonDialog(itemView.getContext(), reportDialog);
                break;
            case R.id.gp_game_group_activity_post_report_commit: //不删帖按钮
                // Same guard as the delete button: nothing is sent without a bound post.
                if (currentDetail == null) break;
                //显示对话框
                reportDialog.setContent(resources.getString(R.string.gp_game_group_post_report_dialog_commit_content));
                DialogConfig.ActionListener commitActionListener = new DialogConfig.ActionListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, Context context) {
                        //发送请求
                        if (!UserInfoManager.getUserInfo().isLogined()) {
                            showLoginDialog();
                            dialog.dismiss();
                            return;
                        }
                        reportListener.onSubmitClicked();

                        // Unlike removal, the post is sent as bound, with no report reason added.
                        if (!GroupRequests.sendBadReportOperate(currentDetail, new RequestCallback() {
                            @Override
                            public void onSuccess(ProtoResult data) {
                                reportListener.onCancelClicked();
                                GroupProto.GroupInfo groupInfo = (GroupProto.GroupInfo) data.data;
                                // Same result handling as removal; only the reported event id
                                // differs.
                                if (groupInfo.getResult() == 0) {
                                    ToastUtils.show(resources.getString(R.string.gp_game_group_post_report_dialog_operation_suc));
                                    //提交成功
                                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                                        reportListener.onItemDeleted(getAdapterPosition());
                                    //数据上报
                                    DataReportUtil.reportEvent(5424);
                                } else {
                                    ToastUtils.show(ErrorMessages.errorMessage(groupInfo.getResult()));
                                }
                            }

                            @Override
                            public void onError(ProtoResult data) {
                                reportListener.onCancelClicked();
                                if (data.errorCode == 1001) {
                                    showLoginDialog();
                                } else {
                                    ToastUtils.show(resources.getString(R.string.gp_game_group_post_report_dialog_operation_failed));
                                }
                            }
                        })) {
                            // A false return means nothing was sent; the confirmation stays open
                            // for another try.
                            reportListener.onCancelClicked();
                            ToastUtils.show(resources.getString(R.string.gp_game_group_post_report_no_net));
                            return;
                        } else {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, Context context) {
                        //取消操作
                        dialog.dismiss();
                    }
                };
                // Replaces the delete listener on the shared config, so a confirm now sends the
                // keep-post request.
                reportDialog.setListener(commitActionListener);
                CommonDialogs.showCommonDialog(itemView.getContext(), reportDialog);
                break;
            case R.id.gp_game_group_activity_post_report_title:
            case R.id.gp_game_group_activity_post_report_content_layout: //跳转到帖子详情

                // 跳转到帖子详情页面
                if (currentPost != null && currentDetail != null) {
                    // With a group, the detail page is opened by id using the group fid and post
                    // info; without one, the whole post is passed instead.
                    if (currentDetail.hasGroup()) {//当前帖子存在小组
                        GroupViewJumper.JumpParams jumpParams = new GroupViewJumper.JumpParams();
                        jumpParams.setInitById(true);
                        jumpParams.setGroupFid(currentDetail.getGroup().getFid());
                        jumpParams.setPost(currentDetail.getPostInfo());
                        GroupViewJumper.openPostDetail(jumpParams);
                    } else { //不存在小组
                        GroupViewJumper.openPostDetail(currentDetail, false);
                    }
                }
                //数据上报
                DataReportUtil.reportEvent(5426);
                break;
        }
    }

    /**
     * Every view and both stored fields are set on each call, so a recycled holder shows nothing
     * from its previous card. Thumbnail choice: a video thumbnail url wins and shows the play
     * icon; with no video but, say, two images, the first image's url is used and the icon is
     * hidden; with neither, the image layout is hidden.
     */
    public void bindData(GroupProtos.PostCard card, boolean isLast) {
        boolean isVideoPost = false;
        //设置默认图标
        thumbnailView.setBackgroundResource(GameDefaultIcons.getRandomIconId());
        if (card.hasPost()) {//如果帖子存在
            currentDetail = card.getPost();
            titleView.setText(currentDetail.getTitle()); //设置标题
            contentView.setText(currentDetail.getContent()); //设置内容
            // As in protobuf, unset nested messages return defaults, so a post with no video gives
            // an empty url here rather than failing.
            String thumbUrl = currentDetail.getAttachment().getVideo().getThumbnailUrl(); //设置缩略图

            if (StringUtils.isEmpty(thumbUrl)) {
                if (currentDetail.getImagesCount() > 0) {
                    thumbUrl = currentDetail.getImages(0).getUrl();
                }
            } else {
                isVideoPost = true;
            }

            if (!StringUtils.isEmpty(thumbUrl)) {
                bitmapLayout.setVisibility(View.VISIBLE);
                thumbnailView.setImage(thumbUrl);
                //很据是否有视频帖显示播放图标
                if (isVideoPost) {
                    videoIcon.setVisibility(View.VISIBLE);
                } else {
                    videoIcon.setVisibility(View.GONE);
                }
            } else { // 没有图片就隐藏图片的布局
                bitmapLayout.setVisibility(View.GONE);
            }

        } else {
            // Clearing the post turns the delete and keep buttons into no-ops for this row.
            currentDetail = null;
            titleView.setText("");
            contentView.setText("");
            bitmapLayout.setVisibility(View.GONE);
        }
        //找到时间最新的PostItem
        currentPost = pickTargetPost(card);

        if (currentPost != null) {
            if (currentPost.hasReason())
                reasonView.setText(String.format(reasonFormat, currentPost.getReason())); //设置理由的文本
            else
                reasonView.setText("");

            if (currentPost.hasTime()) {
                long timeStamp = currentPost.getTime(); //时间戳(秒)
                // The seconds value is already a long before multiplying, so it cannot overflow
                // int: 1,600,000,000 s becomes 1,600,000,000,000 ms, past the int range.
                String time = dateFormat.format(new Date(timeStamp * 1000)); //获得格式化之后的时间
                timeView.setText(String.format(timeFormat, time)); //设置时间
            } else {
                timeView.setText("");
            }

            if (currentPost.hasUser()) {
                usernameView.setText(String.format(userFormat, currentPost.getUser().getNickname())); //设置用户名
            } else {
                usernameView.setText("");
            }

            // Must run after the time text is set, because it measures timeView's current text.
            limitUsernameWidth(); //设置用户名的宽度
        } else {
            reasonView.setText("");
            timeView.setText("");
            usernameView.setText("");
        }

        // The last row gets a 1dp divider and other rows 10dp; the cast truncates, so a density of
        // 1.5 gives 1px and 15px.
        if (isLast) { //最后添加1dp的分割视图
            dividerParams.height = (int) ScreenUtils.getDensity();
            dividerView.setLayoutParams(dividerParams);
        } else { // 否则添加10dp的分割视图
            dividerParams.height = (int) (ScreenUtils.getDensity() * 10);
            dividerView.setLayoutParams(dividerParams);
        }

    }

    /**
     * 只有一条PostItem时直接取它, 否则取时间最大的PostItem
     *
     * @param card
     */
    private GroupProtos.PostItem pickTargetPost(GroupProtos.PostCard card) {
        // One item is returned directly. Otherwise the item with the largest time wins, and ties
        // keep the earliest one because the test is strict: times [100, 300, 300] pick the second
        // item. Since the search starts at -1, items with times below -1 are never picked.
        List<GroupProtos.PostItem> postItems = card.getPostItemsList();
        GroupProtos.PostItem targetPost = null;

        // A null or empty list yields null, and bindData then clears the report fields.
        if (postItems != null && postItems.size() == 1) {
            targetPost = postItems.get(0);
        } else {
            int maxReportCount = -1;

            if (postItems != null) {
                for (GroupProtos.PostItem item : postItems) {
                    if (item.getTime() > maxReportCount) {
                        targetPost = item;
                        maxReportCount = item.getTime();
                    }
                }
            }
        }

        return targetPost;
    }

    /**
     * 动态控制用户名的宽度
     */
    private void limitUsernameWidth() {

        // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the text's natural
        // width, whatever the current layout.
        timeView.measure(0, 0); //设置测量规格
        int timeTextWidth = timeView.getMeasuredWidth(); //获得时间textView的宽度
        float screenWidth = ScreenUtils.getScreenWidth(); //获得屏幕的宽度
        float perDp = ScreenUtils.getDensity(); //表示1dp

        // 用户名的最大宽度为屏幕宽度减去25dp和时间文本的宽度
        int maxWidth = (int) (screenWidth - 25 * perDp - timeTextWidth);
        usernameView.setMaxWidth(maxWidth); //设置用户名的最大宽度
    }

}
