/*
 * Builds a full-screen popup of post actions whose buttons and labels come from one post.
 * setPostInfo reads the post's state, top state, operation flag bits and author, then shows, hides
 * or relabels the best, hot, top, delete, report and modify buttons. ButterKnife routes each
 * button click to a handler that forwards to the single OperationListener. The only-owner and
 * reverse buttons also keep their own toggle state in this window. setOperationListener and
 * setPostInfo need to be called before the user can click: the handlers use the listener, and the
 * best handler uses the post, without null checks.
 */
package com.veltevio.gpgame.module.gpgroup.view.component;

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
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.xxlib.utils.NetworkUtils;
import com.xxlib.utils.ToastUtils;

public class PostOperationPopWindow extends PopupWindow {

    /**
     * Each flag is one bit of the post's operation flags, 2 to the power n, and an action is
     * allowed when (flag & flags) != 0; for flags 517 (bits 0, 2 and 9) best, top and
     * best-cancelable are set while hot (2) is not.
     */
    public static int FLAG_BEST = (int) Math.pow(2, 0); //1
    public static int FLAG_HOT = (int) Math.pow(2, 1);
    public static int FLAG_TOP = (int) Math.pow(2, 2);

    public static int FLAG_DELETE = (int) Math.pow(2, 3);
    public static int FLAG_REPORT = (int) Math.pow(2, 4);
    public static int FLAG_BIT_5 = (int) Math.pow(2, 5);
    public static int FLAG_BIT_6 = (int) Math.pow(2, 6);
    public static int FLAG_BIT_7 = (int) Math.pow(2, 7);
    public static int FLAG_BIT_8 = (int) Math.pow(2, 8);

    /**
     * Bit 9 gates no button of its own; it decides whether an already-best post gets the
     * cancel-best label and whether clicking best reaches the listener.
     */
    public static int FLAG_BEST_CANCELABLE = (int) Math.pow(2, 9);
    public static int FLAG_BIT_10 = (int) Math.pow(2, 10);
    public static int FLAG_BIT_12 =  (int) Math.pow(2, 12);

    private Context context;

    private View contentView;

    /**
     * Receives every button action; it is set through setOperationListener, which returns this so
     * calls can be chained.
     */
    private OperationListener listener;

    // flag 按位判断

    @Bind(R.id.gp_game_post_detail_operation_btn_best_divider)
    View mGpGamePostDetailOperationBtnBestDivider;
    @Bind(R.id.gp_game_post_detail_operation_btn_best)
    TextView mGpGamePostDetailOperationBtnBest;

    // 热帖权限
    @Bind(R.id.gp_game_post_detail_operation_btn_hot_divider)
    View mGpGamePostDetailOperationBtnHotDivider;
    @Bind(R.id.gp_game_post_detail_operation_btn_hot)
    TextView mGpGamePostDetailOperationBtnHot;

    // 置顶权限
    @Bind(R.id.gp_game_post_detail_operation_btn_top_divider)
    View mGpGamePostDetailOperationBtnTopDivider;
    @Bind(R.id.gp_game_post_detail_operation_btn_top)
    TextView mGpGamePostDetailOperationBtnTop;


    @Bind(R.id.gp_game_post_detail_operation_btn_delete_divider)
    View mGpGamePostDetailOperationBtnDeleteDivider;
    @Bind(R.id.gp_game_post_detail_operation_btn_delete)
    TextView mGpGamePostDetailOperationBtnDelete;

    @Bind(R.id.gp_game_post_detail_operation_btn_report_divider)
    View mGpGamePostDetailOperationBtnReportDivider;
    @Bind(R.id.gp_game_post_detail_operation_btn_report)
    TextView mGpGamePostDetailOperationBtnReport;

    /**
     * Share, only-owner and reverse are never touched by setPostInfo, so they keep the visibility
     * given by the layout.
     */
    @Bind(R.id.gp_game_post_detail_operation_btn_share_divider)
    View mGpGamePostDetailOperationBtnShareDivider;
    @Bind(R.id.gp_game_post_detail_operation_btn_share)
    TextView mGpGamePostDetailOperationBtnShare;

    @Bind(R.id.gp_game_post_detail_operation_btn_modify_divider)
    View mGpGamePostDetailOperationBtnModifyDivider;
    @Bind(R.id.gp_game_post_detail_operation_btn_modify)
    TextView mGpGamePostDetailOperationBtnModify;

    @Bind(R.id.gp_game_post_detail_operation_btn_only_ower)
    TextView mGpGamePostDetailOperationBtnOnlyOwer;

    @Bind(R.id.gp_game_post_detail_operation_btn_reverse_divider)
    View mGpGamePostDetailOperationBtnReverseDivider;
    @Bind(R.id.gp_game_post_detail_operation_btn_reverse)
    TextView mGpGamePostDetailOperationBtnReverse;


    /**
     * Holds the last post passed to setPostInfo; onClickBest reads it again when clicked, so it
     * must be set before the best button can be tapped.
     */
    private GroupProtos.GroupPost postInfo;

    /**
     * Both toggles start false and flip only on a click made while a network is available;
     * setPostInfo does not reset them.
     */
    private boolean onlyOwner = false;
    private boolean reverse = false;

    public PostOperationPopWindow(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {

        // Inflated with no parent, so the root's own layout params are dropped and the window's
        // MATCH_PARENT size set below decides its extent.
        contentView = LayoutInflater.from(context).inflate(R.layout.gp_game_group_post_pop_window, null);
        setContentView(contentView);

        // Binding must follow inflation, since it looks up every @Bind view and @OnClick target
        // inside contentView.
        ButterKnife.bind(this, contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // The window covers the whole screen, so a tap that lands on the root instead of on a
        // button dismisses the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setPostInfo(GroupProtos.GroupPost postInfo) {
        this.postInfo = postInfo;

        // State 1 drives the best label and state 2 the hot label. Any other state shows the
        // plain best and hot actions.
        if (this.postInfo.getState() == 1) {
            // For a best post, the cancelable bit chooses between a cancel-best label and a plain
            // already-best label; for example, state 1 with flags 517 shows cancel best.
            if ((FLAG_BEST_CANCELABLE & this.postInfo.getBaseInfo().getOperationFlags()) != 0) {
                mGpGamePostDetailOperationBtnBest.setText(R.string.gp_game_post_detail_operation_cancel_best);
            } else {
                mGpGamePostDetailOperationBtnBest.setText(R.string.gp_game_post_detail_operation_bested);
            }
        } else {
            mGpGamePostDetailOperationBtnBest.setText(R.string.gp_game_post_detail_operation_best);
        }
        if (this.postInfo.getState() == 2) {
            mGpGamePostDetailOperationBtnHot.setText(R.string.gp_game_post_detail_operation_cancel_hot);
        } else {
            mGpGamePostDetailOperationBtnHot.setText(R.string.gp_game_post_detail_operation_hot);
        }
        // Any nonzero top state counts as pinned and offers cancel top.
        if (this.postInfo.getTopState() != 0) {
            mGpGamePostDetailOperationBtnTop.setText(R.string.gp_game_post_detail_operation_cancel_top);
        } else {
            mGpGamePostDetailOperationBtnTop.setText(R.string.gp_game_post_detail_operation_top);
        }

        // Each of best, hot and top is shown with its divider only when its own bit is set; the
        // labels above are set regardless, so a hidden button still carries matching text.
        if ((FLAG_BEST & this.postInfo.getBaseInfo().getOperationFlags()) != 0) {
            mGpGamePostDetailOperationBtnBestDivider.setVisibility(View.VISIBLE);
            mGpGamePostDetailOperationBtnBest.setVisibility(View.VISIBLE);
        } else {
            mGpGamePostDetailOperationBtnBestDivider.setVisibility(View.GONE);
            mGpGamePostDetailOperationBtnBest.setVisibility(View.GONE);
        }
        if ((FLAG_HOT & this.postInfo.getBaseInfo().getOperationFlags()) != 0) {
            mGpGamePostDetailOperationBtnHotDivider.setVisibility(View.VISIBLE);
            mGpGamePostDetailOperationBtnHot.setVisibility(View.VISIBLE);
        } else {
            mGpGamePostDetailOperationBtnHotDivider.setVisibility(View.GONE);
            mGpGamePostDetailOperationBtnHot.setVisibility(View.GONE);
        }
        if ((FLAG_TOP & this.postInfo.getBaseInfo().getOperationFlags()) != 0) {
            mGpGamePostDetailOperationBtnTopDivider.setVisibility(View.VISIBLE);
            mGpGamePostDetailOperationBtnTop.setVisibility(View.VISIBLE);
        } else {
            mGpGamePostDetailOperationBtnTopDivider.setVisibility(View.GONE);
            mGpGamePostDetailOperationBtnTop.setVisibility(View.GONE);
        }

        boolean isCanDel = (FLAG_DELETE & this.postInfo.getBaseInfo().getOperationFlags()) != 0;
        boolean isCanRep = (FLAG_REPORT & this.postInfo.getBaseInfo().getOperationFlags()) != 0;
        // Compares the author's uin with the signed-in user's uin; an owner sees delete even
        // without the delete bit, and only the owner sees modify.
        boolean isOwner = postInfo.getAuthor().getUin() == UserInfoManager.getInstance().getUin();

        if (isCanDel || isOwner) {
            mGpGamePostDetailOperationBtnDelete.setVisibility(View.VISIBLE);
            mGpGamePostDetailOperationBtnDeleteDivider.setVisibility(View.VISIBLE);
        } else {
            mGpGamePostDetailOperationBtnDeleteDivider.setVisibility(View.GONE);
            mGpGamePostDetailOperationBtnDelete.setVisibility(View.GONE);
        }
        if (isCanRep) {
            mGpGamePostDetailOperationBtnReportDivider.setVisibility(View.VISIBLE);
            mGpGamePostDetailOperationBtnReport.setVisibility(View.VISIBLE);
        } else {
            mGpGamePostDetailOperationBtnReportDivider.setVisibility(View.GONE);
            mGpGamePostDetailOperationBtnReport.setVisibility(View.GONE);
        }
        if (isOwner) {
            mGpGamePostDetailOperationBtnModify.setVisibility(View.VISIBLE);
            mGpGamePostDetailOperationBtnModifyDivider.setVisibility(View.VISIBLE);
        } else {
            mGpGamePostDetailOperationBtnModify.setVisibility(View.GONE);
            mGpGamePostDetailOperationBtnModifyDivider.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.gp_game_post_detail_operation_btn_only_ower)
    public void onClickOwer() {
        // Without a network the toast is shown, and neither the label nor the toggle state
        // changes.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(R.string.gp_game_no_net);
        } else {
            // The label is chosen from the state before the flip: while in only-owner mode the
            // button gets the only-owner text again, otherwise the all text; the listener then
            // receives the new value.
            if (onlyOwner) {
                mGpGamePostDetailOperationBtnOnlyOwer.setText(R.string.gp_game_post_detail_operation_only_onwer);
            } else {
                mGpGamePostDetailOperationBtnOnlyOwer.setText(R.string.gp_game_post_detail_operation_all);
            }

            onlyOwner = !onlyOwner;

            listener.onlyOwner(onlyOwner);
        }
    }

    @OnClick(R.id.gp_game_post_detail_operation_btn_reverse)
    public void onClickReverse() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(R.string.gp_game_no_net);
        } else {
            // Same pattern as onClickOwer: the label comes from the old state, then the state
            // flips and the listener is notified, so the first click sets the unreverse label and
            // sends true.
            if (reverse) {
                mGpGamePostDetailOperationBtnReverse.setText(R.string.gp_game_post_detail_operation_reverse);
            } else {
                mGpGamePostDetailOperationBtnReverse.setText(R.string.gp_game_post_detail_operation_unreverse);
            }

            reverse = !reverse;

            listener.reverse(reverse);
        }
    }

    @OnClick(R.id.gp_game_post_detail_operation_btn_share)
    public void onClickShare() {
        listener.share();
    }
    @OnClick(R.id.gp_game_post_detail_operation_btn_report)
    public void onClickReport() {
        listener.report();
    }
    @OnClick(R.id.gp_game_post_detail_operation_btn_modify)
    public void onClickModify() {
        listener.modify();
    }
    @OnClick(R.id.gp_game_post_detail_operation_btn_delete)
    public void onClickDelete() {
        listener.delete();
    }
    @OnClick(R.id.gp_game_post_detail_operation_btn_hot)
    public void onClickHot() {
        listener.hot();
    }
    /**
     * A post that is already best (state 1) without the cancelable bit does nothing on click.
     * Every other case forwards to the listener.
     */
    @OnClick(R.id.gp_game_post_detail_operation_btn_best)
    public void onClickBest() {
        if (postInfo.getState() == 1 && (FLAG_BEST_CANCELABLE & postInfo.getBaseInfo().getOperationFlags()) == 0) {

        } else {
            listener.best();
        }
    }
    @OnClick(R.id.gp_game_post_detail_operation_btn_top)
    public void onClickTop() {
        listener.top();
    }

    public PostOperationPopWindow setOperationListener(OperationListener listener) {
        this.listener = listener;

        return this;
    }

    /**
     * onlyOwner and reverse receive the toggle's value after the click; the other callbacks carry
     * no argument.
     */
    public interface OperationListener {
        public void onlyOwner(boolean onlyOwner);
        public void reverse(boolean reverse);
        public void share();
        public void report();
        public void modify();
        public void delete();
        public void hot();
        public void best();
        public void top();
    }
}
