/*
 * Renders a gift's status as a tappable button and runs the claim flow when it is tapped. A caller
 * binds a GiftInfo, optionally with a GameInfo to download, which registers the button with
 * GiftInfoManager. onGiftChanged passes matching updates to refreshGift, which sets the look and
 * attaches the click handler. onClick branches on the stored status, puts requests behind install
 * and login dialogs, and calls ReportRequest.claimGift. Each success callback rewrites the shared
 * giftInfo field, shows a toast or dialog, re-registers the button and sends a local broadcast
 * with the gift bytes, while a loading overlay is shown and hidden through the hosting
 * BaseActivity.
 */
package com.veltevio.gpgame.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.account.InstalledAppManager;
import com.veltevio.gpgame.engine.account.GiftInfoManager;
import com.veltevio.gpgame.engine.account.NetworkReachabilityManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.request.ReportRequest;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.proto.GiftProtos;
import com.veltevio.gpgame.utils.DownloadHelper;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.WebUtils;
import com.xxlib.utils.log.Logger;
import com.xxlib.utils.prefs.PrefsUtils;

/**
 * Holds one gift at a time in giftInfo. Network callbacks, dialogs and onClick all read and
 * replace that same field, so the status and code a tap sees are whatever the last server reply or
 * onGiftChanged left there.
 */
public class GPGameGiftButton extends TextView implements View.OnClickListener, GiftInfoManager.GiftListener {

    /**
     * Null until setGiftInfo runs. It is replaced rather than changed in place, because each
     * update rebuilds the proto through toBuilder.
     */
    private GiftProtos.GiftInfo giftInfo;

    /**
     * Set only by showLoading, and only when the context is a BaseActivity, so hideLoading does
     * nothing when the button lives in another kind of context.
     */
    private BaseActivity activity = null;

    /**
     * Notified on every tap that reaches onClick with a gift, before any install or login check
     * runs.
     */
    private GiftClickListener giftClickListener = null;

    /**
     * Called after performGiftAction starts a download, with this button as the view.
     */
    private OnClickListener clickInstallListener = null;

    /**
     * Set together by bindWithDownload, and performGiftAction downloads only when both are set,
     * otherwise it opens the gift's detail page. No method here resets them, so a later plain bind
     * keeps the earlier download target.
     */
    private boolean fromDownload = false;
    private GameProto.GameInfo downloadInfo = null;

    public GPGameGiftButton(Context context) {
        super(context);
    }

    public GPGameGiftButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPGameGiftButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only stores the gift and registers with GiftInfoManager. Text, background and the click
     * handler are applied later by refreshGift, which is called from onGiftChanged.
     */
    public void setGiftInfo(GiftProtos.GiftInfo giftInfo) {
        this.giftInfo = giftInfo;
        GiftInfoManager.getInstance().addGiftListener(giftInfo, this);
    }

    public void bind(GiftProtos.GiftInfo giftInfo, GiftClickListener giftClickListener) {
        this.giftClickListener = giftClickListener;
        setGiftInfo(giftInfo);
    }

    /**
     * The download fields are set before bind, so performGiftAction and checkInstalled can read
     * them as soon as the gift is registered.
     */
    public void bindWithDownload(GiftProtos.GiftInfo giftInfo, GameProto.GameInfo appInfo, GiftClickListener giftClickListener) {
        downloadInfo = appInfo;
        fromDownload = true;

        bind(giftInfo, giftClickListener);
    }

    @Override
    public void onGiftChanged(GiftProtos.GiftInfo latest, GiftProtos.GiftInfo prev) {
        // Matches by id, so updates for other gifts are ignored. This assumes giftInfo was already
        // set through setGiftInfo.
        if (latest.getId() == giftInfo.getId()) {
            refreshGift(latest);
        }
    }

    public int getGiftID() {
        // Returns 0 when no gift has been bound.
        return giftInfo != null ? giftInfo.getId() : 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void refreshGift(GiftProtos.GiftInfo giftInfo) {
        // A null update is ignored, and the last gift and look are kept.
        if (giftInfo != null) {
            this.giftInfo = giftInfo;
            // The click handler is attached only here, so a button whose gift has never been
            // refreshed does not reach this class's onClick.
            this.setOnClickListener(this);

            // Example: status 2 with code "X" first paints the blue get-account look, then the 101
            // call below overwrites it with the green copy look. With an empty code the blue look
            // stays.
            setDisplay(giftInfo.getStatus());
            // a code that was already obtained is shown as the copy state
            if (giftInfo.getStatus() == 2 && !giftInfo.getCode().isEmpty()) {
                // 101 is only a display value. giftInfo keeps status 2, and onClick's case 2 does
                // the copying.
                setDisplay(101);
            }
        }
    }

    /**
     * Resets the colour and gravity on each call, then picks the background and text by status.
     * Status 5 and any unknown value share the same grey out-of-date look, and statuses 1, 3 and 5
     * use the plain grey drawable rather than a selector.
     */
    private void setDisplay(int status) {
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        switch (status) {
        case 0:
            setBackgroundResource(R.drawable.gp_game_btn_orange_selector);
            setText(R.string.gift_btn_reserve);
            break;
        case 1:
            setBackgroundResource(R.drawable.gp_game_btn_grey);
            setText(R.string.gift_btn_had_reserved);
            break;
        case 2:
            setBackgroundResource(R.drawable.gp_game_btn_blue_selector);
            setText(R.string.gift_btn_get_account);
            break;
        case 3:
            setBackgroundResource(R.drawable.gp_game_btn_grey);
            setText(R.string.gift_btn_none_account);
            break;
        case 4:
            setBackgroundResource(R.drawable.gp_game_btn_red_selector);
            setText(R.string.gift_btn_search_account);
            break;
        case 5:
            setBackgroundResource(R.drawable.gp_game_btn_grey);
            setText(R.string.gift_btn_out_of_date);
            break;
        case 101:
            setBackgroundResource(R.drawable.gp_game_btn_green_selector);
            setText(R.string.gift_btn_copy);
            break;
        default:
            setBackgroundResource(R.drawable.gp_game_btn_grey);
            setText(R.string.gift_btn_out_of_date);
            break;
        }
    }

    /**
     * Starts the download when a GameInfo was bound, otherwise opens the detail page for the
     * gift's package. When the is_download_only_wifi preference is on (it defaults to true) and
     * the network is mobile, it first asks through a dialog, and the same action then runs from
     * the positive button.
     */
    private void performGiftAction() {
        Context context = AppContext.get();
        // 提示流量
        if(PrefsUtils.getBoolean("is_download_only_wifi", true) &&
                NetworkReachabilityManager.getInstance(context).isMobile()){
            DialogConfig dialog = new DialogConfig();
            dialog.canceledOnTouchOutside = false;
            dialog.setShowButtons(true).setButtonText(context.getString(R.string.gp_game_download_download_no_wifi_confirm));
            dialog.message = context.getString(R.string.cancel);
            dialog.title = context.getString(R.string.continuation);
            // Both callbacks cast the passed context to Activity and finish it. The positive
            // branch then repeats the download-or-detail choice made in the else branch below.
            dialog.listener = new DialogConfig.ActionListener() {
                @Override
                public void onPositiveClick(Dialog dialog, Context context) {
                    ((Activity) context).finish();

                    if (fromDownload && downloadInfo != null) {
                        DownloadHelper.download(downloadInfo, false);

                        if(clickInstallListener != null){
                            // GPGameGiftButton.this is needed because plain this here is the
                            // anonymous listener.
                            clickInstallListener.onClick(GPGameGiftButton.this);
                        }
                    } else {
                        ViewJumpManager.openDetail(getContext(), giftInfo.getPackageName());
                    }
                }

                @Override
                public void onNegativeClick(Dialog dialog, Context context) {
                    ((Activity) context).finish();
                }
            };
            // Started as its own activity through CommonDialogs, which matches the callbacks above
            // finishing that activity rather than dismissing the Dialog argument.
            CommonDialogs.startDialogActivity(dialog);

        }else{
            if (fromDownload && downloadInfo != null) {
                DownloadHelper.download(downloadInfo, false);

                if(clickInstallListener != null){
                    clickInstallListener.onClick(this);
                }
            } else {
                ViewJumpManager.openDetail(getContext(), giftInfo.getPackageName());
            }
        }

    }

    /**
     * Returns true at once when the gift's type is 1 or its package is installed. Otherwise it
     * shows a dialog and returns false, so the callers' && chains stop and no request is sent on
     * that tap. The type is read from the field while the package comes from the argument, and
     * onClick passes the field, so both refer to the same gift.
     */
    private boolean checkInstalled(GiftProtos.GiftInfo giftInfo) {
        Logger.debug("GPGameGiftButton", "mGiftInfo.getGetType()-"+this.giftInfo.getType());
        if (this.giftInfo.getType() == 1 || InstalledAppManager.getInstance(getContext()).containsPackage(giftInfo.getPackageName())) {
            return true;
        }

        DialogConfig dialog = new DialogConfig();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setShowButtons(true).setButtonText(getContext().getString(R.string.tips));
        dialog.setTitle(getContext().getString(R.string.comment_list_not_install));
        dialog.setMessage(getContext().getString(R.string.cancel));
        dialog.setContent(getContext().getString(R.string.gp_game_install_game_before_get_gift));
        dialog.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                dialog.dismiss();
                // Runs 500 ms after the dialog is dismissed. If downloadInfo yields a download
                // URL, the game is fetched from it; otherwise performGiftAction chooses between
                // download and the detail page. The gift itself is not claimed here, so a new tap
                // is needed afterwards.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!StringUtils.isEmpty(GameInfoUtils.getDownloadUrl(downloadInfo))) {
                            DownloadHelper.downloadFromUrl(GameInfoUtils.getDownloadUrl(downloadInfo));
                        } else {
                            performGiftAction();
                        }
                    }
                }, 500);
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                dialog.dismiss();
            }
        });
        CommonDialogs.showCommonDialog(getContext(), dialog);
        return false;
    }

    /**
     * Same shape as checkInstalled: returns true when logged in, otherwise shows a dialog whose
     * positive button starts login with request code 6, and returns false. Nothing in this class
     * retries the claim after login; the next tap runs it.
     */
    private boolean checkLoggedIn() {
        if (!UserInfoManager.getInstance().isLogined()) {
            DialogConfig dialog = new DialogConfig();
            dialog.setCanceledOnTouchOutside(true);
            dialog.setShowButtons(true).setButtonText(getContext().getString(R.string.tips));
            dialog.setTitle(getContext().getString(R.string.comment_list_not_login));
            dialog.setMessage(getContext().getString(R.string.cancel));
            dialog.setContent(getContext().getString(R.string.gp_game_login_before_get_gift));
            dialog.setListener(new DialogConfig.ActionListener() {
                @Override
                public void onPositiveClick(Dialog dialog, Context context) {
                    dialog.dismiss();
                    UserCenterEngine.getInstance().loginForResult(getContext(), null, 6);
                }

                @Override
                public void onNegativeClick(Dialog dialog, Context context) {
                    dialog.dismiss();
                }
            });
            CommonDialogs.showCommonDialog(getContext(), dialog);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shown after a booking result. Its positive button opens the my-gift tab with index 1.
     */
    private void showBookSuccessDialog() {
        DialogConfig dialog = new DialogConfig();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setShowButtons(true).setButtonText(getContext().getString(R.string.gp_game_gift_book_success));
        dialog.setTitle(getContext().getString(R.string.gp_game_go_to_look));
        dialog.setMessage(getContext().getString(R.string.gp_game_close));
        dialog.setContent(getContext().getString(R.string.gp_game_gift_book_success_desc));
        dialog.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                dialog.dismiss();
                ViewJumpManager.openMyGiftTab(GPGameGiftButton.this.getContext(), 1);
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                dialog.dismiss();
            }
        });
        CommonDialogs.showCommonDialog(getContext(), dialog);
    }

    /**
     * Builds a GiftCodeLayout showing giftInfo's code, so callers must store the server's gift
     * before calling. The last Config argument here is -1, where the tao dialog passes a string
     * resource. The positive button launches the game only if its package is installed, otherwise
     * it shows a toast.
     */
    private void showGetSuccessDialog() {
        DialogConfig dialog = new DialogConfig();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setShowButtons(true).setButtonText(getContext().getString(R.string.gp_game_gift_get_success));
        dialog.setTitle(getContext().getString(R.string.gp_game_start_game));
        dialog.setMessage(getContext().getString(R.string.gp_game_close));
        dialog.setContent(getContext().getString(R.string.gp_game_gift_get_success_desc));
        GiftCodeLayout giftCodeLayout = new GiftCodeLayout();
        giftCodeLayout.setup(getContext(), new GiftCodeLayout.Config(getContext(), R.string.gp_game_gift_code, giftInfo.getCode(), -1));
        dialog.setContentView(giftCodeLayout.getView());
        dialog.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                dialog.dismiss();
                if (InstalledAppManager.getInstance(getContext()).containsPackage(giftInfo.getPackageName())) {
                    DownloadHelper.launch(giftInfo.getPackageName());
                } else {
                    ToastUtils.show(getContext().getString(R.string.gp_game_not_install_game));
                }
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                dialog.dismiss();
            }
        });
        CommonDialogs.showCommonDialog(getContext(), dialog);
    }

    /**
     * The content text is empty, and the code sits in the GiftCodeLayout instead. The positive
     * button does not dismiss the dialog. It calls requestTaoCode with this dialog, which
     * dismisses it only when a new code arrives, the gift expires, or the login has expired.
     */
    private void showTaoSuccessDialog() {
        DialogConfig dialog = new DialogConfig();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setShowButtons(true).setButtonText(getContext().getString(R.string.gp_game_gift_tao_success));
        dialog.setTitle(getContext().getString(R.string.gp_game_gift_tao_again));
        dialog.setMessage(getContext().getString(R.string.gp_game_close));
        dialog.setContent("");
        GiftCodeLayout giftCodeLayout = new GiftCodeLayout();
        giftCodeLayout.setup(getContext(), new GiftCodeLayout.Config(getContext(), R.string.gp_game_gift_code, giftInfo.getCode(), R.string.gp_game_gift_more_tao_please));
        dialog.setContentView(giftCodeLayout.getView());
        dialog.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                requestTaoCode(dialog);
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                dialog.dismiss();
            }
        });
        CommonDialogs.showCommonDialog(getContext(), dialog);
    }

    /**
     * Claims the gift for a status-0 tap. Loading is shown first, and a false return from
     * claimGift is handled after the call by hiding the loading overlay and showing the no-network
     * toast.
     */
    private void requestGift() {
        showLoading();
        boolean ok = ReportRequest.claimGift(getContext(), giftInfo.getId(), new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                hideLoading();
                GameProto.GiftListResponse listResponse = (GameProto.GiftListResponse) response.data;
                GameProto.GiftResultData resultData = listResponse.getResultData();
                // Takes the server's gift only when its id is positive, so a reply without a gift
                // keeps the local copy, and the status rewrites below apply to whichever copy is
                // kept.
                if (resultData.getGift() != null && resultData.getGift().getId() > 0) {
                    giftInfo = resultData.getGift();
                }

                // result codes: 0 ok, 1 used up, 2 expired, 3 not enough honey, 4 booked, 5 book failure
                switch (resultData.getResult().getNumber()) {
                // Example: result 1 with a returned gift of status 4 sets remain to 0 but leaves
                // status 4, so the next tap goes to onClick's tao branch. Any other returned
                // status becomes 3, which shows the grey gift_btn_none_account look.
                case 1:
                    giftInfo = giftInfo.toBuilder().setRemain(0).build();
                    if (resultData.getGift() != null && resultData.getGift().getStatus() == 4) {
                        ToastUtils.show("\u793c\u5305\u88ab\u9886\u5b8c\u4e86\uff0c\u4f60\u53ef\u4ee5\u8bd5\u8bd5\u6dd8\u53f7\u54e6");
                    } else {
                        giftInfo = giftInfo.toBuilder().setStatus(3).build();
                        ToastUtils.show("\u6162\u4eba\u4e00\u6b65\uff0c\u793c\u5305\u88ab\u62a2\u5b8c\u4e86");
                    }
                    break;
                // The statuses written here match setDisplay: 5 shows gift_btn_out_of_date, 1
                // shows gift_btn_had_reserved and 2 shows gift_btn_get_account.
                case 2:
                    giftInfo = giftInfo.toBuilder().setStatus(5).build();
                    ToastUtils.show("\u793c\u5305\u5df2\u8fc7\u671f\uff0c\u8bd5\u8bd5\u5176\u4ed6\u793c\u5305\u5427");
                    break;
                case 0:
                    ToastUtils.show("\u73b0\u5728\u5df2\u7ecf\u53ef\u4ee5\u9886\u53f7\u5566\uff01");
                    showGetSuccessDialog();
                    break;
                case 3:
                    ToastUtils.show("\u82b1\u871c\u6570\u4e0d\u591f");
                    break;
                case 4:
                    giftInfo = giftInfo.toBuilder().setStatus(1).build();
                    showBookSuccessDialog();
                    break;
                case 5:
                    giftInfo = giftInfo.toBuilder().setStatus(2).build();
                    showBookSuccessDialog();
                    break;
                default:
                    break;
                }
                // Runs after every result, including result 3 and unknown values, so the manager
                // and the broadcast both get the rebuilt gift. refreshGift is not called here.
                GiftInfoManager.getInstance().addGiftListener(giftInfo, GPGameGiftButton.this);
                broadcastGiftSuccess(giftInfo);
            }

            @Override
            public void onFailure(NetResponse response) {
                Logger.error("GPGameGiftButton", "gift button fail==>" + response.toString());
                hideLoading();
                // Code 1001 logs the user out and shows the login-expired dialog with request code
                // 6. Every other failure code gets the no-network toast.
                switch (response.code) {
                case 1001:
                    UserInfoManager.logout();
                    CommonDialogs.showLoginExpiredDialog(getContext(), null, 6);
                    break;
                default:
                    ToastUtils.show(R.string.gp_game_no_net);
                    break;
                }
            }
        });
        if (!ok) {
            hideLoading();
            ToastUtils.show(getContext().getString(R.string.gp_game_no_net));
        }
    }

    /**
     * Sends the same request with the same handling as requestGift and is used for a status-2 tap
     * that has no code yet. It differs in three ways: result 0 shows the success dialog without a
     * toast, result 4 only sets status 1 with no dialog, and the gift's remain and total are
     * logged.
     */
    private void requestGiftCode() {
        showLoading();
        boolean ok = ReportRequest.claimGift(getContext(), giftInfo.getId(), new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                hideLoading();
                GameProto.GiftListResponse listResponse = (GameProto.GiftListResponse) response.data;
                GameProto.GiftResultData resultData = listResponse.getResultData();
                if (resultData.getGift() != null && resultData.getGift().getId() > 0) {
                    giftInfo = resultData.getGift();
                    Logger.error("GPGameGiftButton", "getcode remain==>" + giftInfo.getRemain() + ",total==>" + giftInfo.getTotal());
                }

                switch (resultData.getResult().getNumber()) {
                case 1:
                    giftInfo = giftInfo.toBuilder().setRemain(0).build();
                    if (resultData.getGift() != null && resultData.getGift().getStatus() == 4) {
                        ToastUtils.show("\u793c\u5305\u88ab\u9886\u5b8c\u4e86\uff0c\u4f60\u53ef\u4ee5\u8bd5\u8bd5\u6dd8\u53f7\u54e6");
                    } else {
                        giftInfo = giftInfo.toBuilder().setStatus(3).build();
                        ToastUtils.show("\u6162\u4eba\u4e00\u6b65\uff0c\u793c\u5305\u88ab\u62a2\u5b8c\u4e86");
                    }
                    break;
                case 2:
                    giftInfo = giftInfo.toBuilder().setStatus(5).build();
                    ToastUtils.show("\u793c\u5305\u5df2\u8fc7\u671f\uff0c\u8bd5\u8bd5\u5176\u4ed6\u793c\u5305\u5427");
                    break;
                case 0:
                    showGetSuccessDialog();
                    break;
                case 3:
                    ToastUtils.show("\u82b1\u871c\u6570\u4e0d\u591f");
                    break;
                case 4:
                    giftInfo = giftInfo.toBuilder().setStatus(1).build();
                    break;
                case 5:
                    giftInfo = giftInfo.toBuilder().setStatus(2).build();
                    showBookSuccessDialog();
                    break;
                default:
                    break;
                }
                GiftInfoManager.getInstance().addGiftListener(giftInfo, GPGameGiftButton.this);
                broadcastGiftSuccess(giftInfo);
            }

            @Override
            public void onFailure(NetResponse response) {
                Logger.error("GPGameGiftButton", "gift button fail==>" + response.toString());
                hideLoading();
                switch (response.code) {
                case 1001:
                    UserInfoManager.logout();
                    CommonDialogs.showLoginExpiredDialog(getContext(), null, 6);
                    break;
                default:
                    ToastUtils.show(R.string.gp_game_no_net);
                    break;
                }
            }
        });
        if (!ok) {
            hideLoading();
            ToastUtils.show(getContext().getString(R.string.gp_game_no_net));
        }
    }

    /**
     * Claims again for a status-4 gift. dialog is null when this is called from onClick and is the
     * open tao dialog when called from its positive button, hence the null check before each
     * dismiss.
     */
    private void requestTaoCode(final Dialog dialog) {
        showLoading();
        boolean ok = ReportRequest.claimGift(getContext(), giftInfo.getId(), new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                hideLoading();
                GameProto.GiftListResponse listResponse = (GameProto.GiftListResponse) response.data;
                GameProto.GiftResultData resultData = listResponse.getResultData();
                if (resultData.getGift() != null && resultData.getGift().getId() > 0) {
                    giftInfo = resultData.getGift();
                }

                // Only result 2 changes the status. Every other listed result is handled the same
                // way and counts as success only when the returned gift carries a non-empty code.
                // On that path the old dialog closes and a fresh one shows giftInfo's code, which
                // is the returned gift when its id is positive. Without a code a toast appears and
                // the dialog stays open.
                switch (resultData.getResult().getNumber()) {
                case 2:
                    if (dialog != null)
                        dialog.dismiss();
                    giftInfo = giftInfo.toBuilder().setStatus(5).build();
                    ToastUtils.show("\u793c\u5305\u5df2\u8fc7\u671f\uff0c\u8bd5\u8bd5\u5176\u4ed6\u793c\u5305\u5427");
                    break;
                case 0:
                case 1:
                case 3:
                case 4:
                case 5:
                    if (resultData.getGift() != null && resultData.getGift().getCode() != null && !resultData.getGift().getCode().isEmpty())  {
                        if (dialog != null)
                            dialog.dismiss();
                        showTaoSuccessDialog();
                    } else {
                        ToastUtils.show("\u6dd8\u53f7\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    }
                    break;
                default:
                    break;
                }
                GiftInfoManager.getInstance().addGiftListener(giftInfo, GPGameGiftButton.this);
                broadcastGiftSuccess(giftInfo);
            }

            @Override
            public void onFailure(NetResponse response) {
                Logger.error("GPGameGiftButton", "gift button fail==>" + response.toString());
                hideLoading();
                switch (response.code) {
                case 1001:
                    if (dialog != null)
                        dialog.dismiss();
                    UserInfoManager.logout();
                    CommonDialogs.showLoginExpiredDialog(getContext(), null, 6);
                    break;
                default:
                    ToastUtils.show(R.string.gp_game_no_net);
                    break;
                }
            }
        });
        if (!ok) {
            hideLoading();
            ToastUtils.show(getContext().getString(R.string.gp_game_no_net));
        }
    }

    private void showLoading() {
        // Caches the host activity only when it is a BaseActivity, so hideLoading can reach the
        // same instance later.
        if (getContext() instanceof BaseActivity) {
            activity = (BaseActivity) getContext();
            activity.showLoading();
        }
    }

    private void hideLoading() {
        if (activity != null) {
            activity.hideLoading();
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing happens before a gift is bound.
        if (giftInfo != null) {
            if (giftClickListener != null) {
                giftClickListener.onGiftClick(this, this.giftInfo);
            }

            // Only statuses 0, 2 and 4 act; any other status only notifies giftClickListener. The
            // install check runs before the login check, so a missing game shows only the install
            // dialog, and status 4 skips the login check entirely.
            switch (giftInfo.getStatus()) {
            case 0:
                if (checkInstalled(giftInfo) && checkLoggedIn()) {
                    requestGift();
                }
                break;
            case 2:
                // An empty code means none has been obtained yet; otherwise the code is copied
                // to the clipboard.
                if (giftInfo.getCode().isEmpty()) {
                    if (checkInstalled(giftInfo) && checkLoggedIn()) {
                        requestGiftCode();
                    }
                } else {
                    // The code is copied without a toast or any change of state.
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("gift_code", giftInfo.getCode()));
                }
                break;
            case 4:
                if (checkInstalled(giftInfo)) {
                    requestTaoCode(null);
                }
                break;
            default:
                break;
            }
        }
    }

    public void setClickInstallListener(OnClickListener clickInstallListener) {
        this.clickInstallListener = clickInstallListener;
    }

    /**
     * Sends an in-process broadcast through LocalBroadcastManager with the gift serialized by
     * toByteArray. Receivers must use the action and extra key exactly as written here and parse
     * the bytes back into a GiftInfo.
     */
    private void broadcastGiftSuccess(GiftProtos.GiftInfo giftInfo) {
        Intent intent = new Intent("kGiftButtonRequestSuccBroadcast");
        intent.putExtra("kGiftButtonRequestSuccKeyGiftInfo", giftInfo.toByteArray());
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Receives the gift as it is stored at the moment of the tap, before onClick's status handling
     * runs.
     */
    public static interface GiftClickListener {
        public void onGiftClick(GPGameGiftButton view, GiftProtos.GiftInfo giftInfo);
    }
}
