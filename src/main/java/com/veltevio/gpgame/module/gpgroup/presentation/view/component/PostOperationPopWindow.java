/*
 * A full-screen popup menu of actions on a group post. The constructor inflates the menu layout,
 * binds its buttons with ButterKnife, and makes any tap on the background close the window.
 * bindPost then shows or hides the moderation, edit, delete and report rows based on the group's
 * permission bits and whether the current user wrote the post. Every button tap is forwarded to a
 * PostOperationListener set through setListener. The only-owner and reverse-order buttons each
 * also keep a toggle inside the popup and swap their label on every tap.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos.GroupPost;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.account.UserInfoManager;

public class PostOperationPopWindow extends PopupWindow {

    /**
     * Root of the inflated menu, and also the background whose taps dismiss the popup.
     */
    private View contentView;

    /**
     * Every button handler calls this directly, so setListener must run before the popup is shown.
     */
    private PostOperationListener listener;

    @Bind(R.id.layout_gp_game_post_detail_operation_btn_only_ower)
    TextView mGpGamePostDetailOperationBtnOnlyOwer;

    @Bind(R.id.layout_gp_game_post_detail_operation_btn_reverse_order)
    TextView mGpGamePostDetailOperationBtnReverse;

    @Bind(R.id.layout_gp_game_post_detail_operation_btn_reverse_order_divider)
    View mGpGamePostDetailOperationBtnReverseDivider;

    @Bind(R.id.layout_gp_game_post_detail_operation_btn_share)
    TextView mGpGamePostDetailOperationBtnShare;

    @Bind(R.id.layout_gp_game_post_detail_operation_btn_share_divider)
    View mGpGamePostDetailOperationBtnShareDivider;

    @Bind(R.id.layout_gp_game_post_detail_operation_btn_hot)
    TextView mGpGamePostDetailOperationBtnHot;

    @Bind(R.id.layout_gp_game_post_detail_operation_btn_hot_divider)
    View mGpGamePostDetailOperationBtnHotDivider;

    @Bind(R.id.layout_gp_game_post_detail_operation_btn_best)
    TextView mGpGamePostDetailOperationBtnBest;

    @Bind(R.id.layout_gp_game_post_detail_operation_btn_best_divider)
    View mGpGamePostDetailOperationBtnBestDivider;

    @Bind(R.id.layout_gp_game_post_detail_operation_btn_top)
    TextView mGpGamePostDetailOperationBtnTop;

    @Bind(R.id.layout_gp_game_post_detail_operation_btn_top_divider)
    View mGpGamePostDetailOperationBtnTopDivider;

    @Bind(R.id.layout_gp_game_post_detail_operation_btn_edit)
    TextView mGpGamePostDetailOperationBtnModify;

    @Bind(R.id.layout_gp_game_post_detail_operation_btn_edit_divider)
    View mGpGamePostDetailOperationBtnModifyDivider;

    @Bind(R.id.layout_gp_game_post_detail_operation_btn_delete)
    TextView mGpGamePostDetailOperationBtnDelete;

    @Bind(R.id.layout_gp_game_post_detail_operation_btn_delete_divider)
    View mGpGamePostDetailOperationBtnDeleteDivider;

    @Bind(R.id.layout_gp_game_post_detail_operation_btn_report)
    TextView mGpGamePostDetailOperationBtnReport;

    @Bind(R.id.layout_gp_game_post_detail_operation_btn_report_divider)
    View mGpGamePostDetailOperationBtnReportDivider;

    private GroupPost post;

    private Context context;

    /**
     * Only-owner filter state; it starts off and flips on every tap, surviving dismiss and reshow
     * of the same popup.
     */
    private boolean onlyOwner = false;

    /**
     * Reverse-ordering state; it starts off and flips on every tap.
     */
    private boolean reverseOrder = false;

    public PostOperationPopWindow(Context context){
        this.context = context;
        initView();
    }

    private void initView(){
        // Inflated with no parent, so the layout root's own size is overridden by the window width
        // and height set below.
        contentView = LayoutInflater.from(context).inflate(R.layout.gp_game_group_post_detail_operation_popwindow, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
        // Match-parent in both directions makes the popup cover the whole screen, so its
        // background can catch taps outside the buttons.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Taps on a button are consumed by that button's own listener. Only taps on the rest of
        // the content reach this listener and close the window.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    //更新参数
    public void bindPost(GroupPost post){
        // The only-owner, reverse and share rows are not touched here and keep the visibility the
        // layout gives them.
        this.post = post;

        //更新显示状态
        if ((this.post.getGroup().getPermissionFlags() & 1) != 0){
            mGpGamePostDetailOperationBtnBestDivider.setVisibility(View.VISIBLE);
            mGpGamePostDetailOperationBtnBest.setVisibility(View.VISIBLE);
        } else {
            mGpGamePostDetailOperationBtnBestDivider.setVisibility(View.GONE);
            mGpGamePostDetailOperationBtnBest.setVisibility(View.GONE);
        }
        if ((this.post.getGroup().getPermissionFlags() & 2) != 0){
            mGpGamePostDetailOperationBtnHotDivider.setVisibility(View.VISIBLE);
            mGpGamePostDetailOperationBtnHot.setVisibility(View.VISIBLE);
        } else {
            mGpGamePostDetailOperationBtnHotDivider.setVisibility(View.GONE);
            mGpGamePostDetailOperationBtnHot.setVisibility(View.GONE);
        }
        if ((this.post.getGroup().getPermissionFlags() & 4) != 0){
            mGpGamePostDetailOperationBtnTopDivider.setVisibility(View.VISIBLE);
            mGpGamePostDetailOperationBtnTop.setVisibility(View.VISIBLE);
        } else {
            mGpGamePostDetailOperationBtnTopDivider.setVisibility(View.GONE);
            mGpGamePostDetailOperationBtnTop.setVisibility(View.GONE);
        }
        if ((this.post.getGroup().getPermissionFlags() & 8) != 0){
            mGpGamePostDetailOperationBtnDelete.setVisibility(View.VISIBLE);
            mGpGamePostDetailOperationBtnDeleteDivider.setVisibility(View.VISIBLE);
        } else {
            mGpGamePostDetailOperationBtnDeleteDivider.setVisibility(View.GONE);
            mGpGamePostDetailOperationBtnDelete.setVisibility(View.GONE);
        }
        // Bit 0x10 shows report, and 0x20 alone hides it. With neither bit set, this block leaves
        // report as it was, and the author check below decides.
        if ((this.post.getGroup().getPermissionFlags() & 0x10) != 0){
            mGpGamePostDetailOperationBtnReportDivider.setVisibility(View.VISIBLE);
            mGpGamePostDetailOperationBtnReport.setVisibility(View.VISIBLE);
        } else if ((this.post.getGroup().getPermissionFlags() & 0x20) != 0){
            mGpGamePostDetailOperationBtnReportDivider.setVisibility(View.GONE);
            mGpGamePostDetailOperationBtnReport.setVisibility(View.GONE);
        }
        // the author of the post may edit and delete it, everyone else may report it unless the
        // group hides reporting (0x20 without 0x10)
        if (post.getAuthor().getUin() == UserInfoManager.getUserInfo().getUin()){
            mGpGamePostDetailOperationBtnModify.setVisibility(View.VISIBLE);
            mGpGamePostDetailOperationBtnModifyDivider.setVisibility(View.VISIBLE);
            mGpGamePostDetailOperationBtnDelete.setVisibility(View.VISIBLE);
            mGpGamePostDetailOperationBtnDeleteDivider.setVisibility(View.VISIBLE);
            mGpGamePostDetailOperationBtnReport.setVisibility(View.GONE);
            mGpGamePostDetailOperationBtnReportDivider.setVisibility(View.GONE);
        } else{
            mGpGamePostDetailOperationBtnModify.setVisibility(View.GONE);
            mGpGamePostDetailOperationBtnModifyDivider.setVisibility(View.GONE);
            // Without bit 8, delete stays hidden for everyone but the author.
            if ((this.post.getGroup().getPermissionFlags() & 8) == 0){
                mGpGamePostDetailOperationBtnDelete.setVisibility(View.GONE);
                mGpGamePostDetailOperationBtnDeleteDivider.setVisibility(View.GONE);
            }
            if ((this.post.getGroup().getPermissionFlags() & 0x20) == 0){
                mGpGamePostDetailOperationBtnReport.setVisibility(View.VISIBLE);
                mGpGamePostDetailOperationBtnReportDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.layout_gp_game_post_detail_operation_btn_only_ower)
    public void onClickOwer(){
        // The label is chosen from the state before the flip, then the new state is passed on. The
        // first tap sets the only-owner text and sends true; the second sets the all-posts text
        // and sends false.
        if (onlyOwner){
            mGpGamePostDetailOperationBtnOnlyOwer.setText(R.string.gp_game_group_post_detail_all_posts);
        } else {
            mGpGamePostDetailOperationBtnOnlyOwer.setText(R.string.gp_game_group_post_detail_only_owner);
        }
        onlyOwner = !onlyOwner;
        listener.onOnlyOwner(onlyOwner);
    }

    @OnClick(R.id.layout_gp_game_post_detail_operation_btn_reverse_order)
    public void onClickReverse(){
        // The same pattern applies here: the first tap sets the positive-order text and sends
        // true, and the next restores the reverse-order text and sends false.
        if (reverseOrder){
            mGpGamePostDetailOperationBtnReverse.setText(R.string.gp_game_group_post_detail_reverse_order);
        } else {
            mGpGamePostDetailOperationBtnReverse.setText(R.string.gp_game_group_post_detail_positive_order);
        }
        reverseOrder = !reverseOrder;
        listener.onReverse(reverseOrder);
    }

    /**
     * This handler and the ones below only forward to the listener. None of them dismisses the
     * popup, so closing it after an action is up to the listener or a background tap.
     */
    @OnClick(R.id.layout_gp_game_post_detail_operation_btn_share)
    public void onClickShare(){
        listener.onShare();
    }

    @OnClick(R.id.layout_gp_game_post_detail_operation_btn_report)
    public void onClickReport(){
        listener.onReport();
    }

    @OnClick(R.id.layout_gp_game_post_detail_operation_btn_edit)
    public void onClickModify(){
        listener.onModify();
    }

    @OnClick(R.id.layout_gp_game_post_detail_operation_btn_delete)
    public void onClickDelete(){
        listener.onDelete();
    }

    @OnClick(R.id.layout_gp_game_post_detail_operation_btn_hot)
    public void onClickHot(){
        listener.onHot();
    }

    @OnClick(R.id.layout_gp_game_post_detail_operation_btn_best)
    public void onClickBest(){
        listener.onBest();
    }

    @OnClick(R.id.layout_gp_game_post_detail_operation_btn_top)
    public void onClickTop(){
        listener.onTop();
    }

    /**
     * Returns this so creation and listener can be chained, as in new
     * PostOperationPopWindow(ctx).setListener(l).
     */
    public PostOperationPopWindow setListener(PostOperationListener listener){
        this.listener = listener;
        return this;
    }
}
