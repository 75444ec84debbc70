/*
 * Turns a clicked banner into a screen jump, choosing the target from the banner's numeric data
 * type and, for market-page and activity banners, from a nested value. Some branches also send a
 * statistics event. The static fromWhere, set beforehand by callers, labels game-detail jumps and
 * their report. When a type or page value is not recognised, the handler asks the update manager
 * whether a newer app version exists, showing a loading indicator on the current activity while it
 * waits. Any exception during handling ends in a "lower version" toast instead of a crash.
 */
package com.veltevio.gpgame.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.CurrentActivityHolder;
import com.veltevio.gpgame.engine.account.UpdateManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.module.market.view.VoucherNavigator;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.model.GameMessages;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.activity.GameAndWebActivity;
import com.veltevio.gpgame.view.activity.SimpleWebViewActivity;
import com.veltevio.gpgame.view.activity.SubjectGameDetailsActivity;
import com.veltevio.gpgame.view.activity.SubjectGiftDetailsActivity;
import com.veltevio.gpgame.view.adapter.GameItemHolder;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.ContextProvider;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Banner点击处理类
 */

public class BannerClickHandler {
    /**
     * Shared by every caller and kept between clicks: it stays at the last value given to
     * setFromWhere, or -1 if that was never called.
     */
    private static int fromWhere = -1;
    /**
     * Set only by checkAppUpdate when the current activity is not a BaseActivity, and dismissed
     * and cleared once the check fails to start or its callback arrives.
     */
    private static Dialog dialog = null; //加载下载信息的dialog

    /**
     * Call this before handling a click so that game-detail jumps and the 1012 report carry the
     * right source; the value then also applies to every later click.
     */
    public static void setFromWhere(int fromWhere) {
        BannerClickHandler.fromWhere = fromWhere;
    }

    /**
     * Passes position -1 for callers that have no list position.
     */
    public static void handleBannerClick(Context context, GameProto.BannerInfo banner) {
        handleBannerClickAt(context, banner, -1);
    }

    /**
     * Banner点击处理逻辑
     */
    public static void handleBannerClickAt(Context context, GameProto.BannerInfo banner, int pos) {
        // Reading banner fields or starting an activity may throw; the catch below turns any such
        // failure into the lower-version toast, for example a gift-module id that is not a number.
        try {
            // A null banner does nothing: no jump, no toast.
            if (banner != null) {
                Logger.debug("BannerClickEvent", "dataType==>" + banner.getDataType().getNumber());
                Logger.debug("BannerClickEvent", "BannerId==>" + banner.getBannerId());
                // Dispatches on the enum's wire number; a number without a case goes to the
                // default branch and the update check.
                switch (banner.getDataType().getNumber()) {
                    case 101:
                        // The launch parameters carry a flag set to true, the static source value
                        // and the click position, e.g. fromWhere 3 and pos 2.
                        GameItemHolder.LaunchParams param = new GameItemHolder.LaunchParams()
                                .setFlag(true).setFromWhere(fromWhere).setPosition(pos);
                        ViewJumpManager.openDetailFromSource(context, banner.getGame().getDetail().getApp().getPackageName(),
                                param);
                        // Event 1012 records game name, package and the source as a string; an
                        // unset source is sent as "-1".
                        Map<String, String> map = new HashMap<>();
                        map.put("name", banner.getGame().getDetail().getApp().getName());
                        map.put("pkg", banner.getGame().getDetail().getApp().getPackageName());
                        map.put("fromWhere", String.valueOf(fromWhere));
                        DataReportUtil.reportExEvent(1012, map);
                        break;
                    case 102:
                        Intent i = new Intent(context, SimpleWebViewActivity.class);
                        i.putExtra("webview_url", banner.getUrl());
                        i.putExtra("webview_title", banner.getTitle());
                        i.putExtra("WEBVIEW_NEED_SHOW_SHARE", true);
                        context.startActivity(i);
                        break;
                    case 103:
                        //专题页
                        Logger.debug("BannerClickEvent", "dataType==>游戏专题");
                        Logger.debug("BannerClickEvent", "module id==>" + banner.getModule().getId());
                        Logger.debug("BannerClickEvent", "module desc==>" + banner.getModule().getDesc());
                        // Extras describe the module; module_type is set to this branch's own type
                        // number, 103.
                        i = new Intent(context, SubjectGameDetailsActivity.class);
                        i.putExtra("module_id", banner.getModule().getId());
                        i.putExtra("module_desc", banner.getModule().getDesc());
                        i.putExtra("module_pic", banner.getPicUrl());
                        i.putExtra("module_name", banner.getModule().getName());
                        i.putExtra("module_type", 103);

                        context.startActivity(i);
                        break;
                    case 104:
                        i = new Intent(context, GameAndWebActivity.class);
                        i.putExtra("webview_url", banner.getUrl());
                        // The game is passed as serialized protobuf bytes, so the receiving
                        // activity can rebuild the message from the extra.
                        i.putExtra("webview_content_key", banner.getGame().toByteArray());
                        i.putExtra("WEBVIEW_NEED_SHOW_SHARE", true);
                        context.startActivity(i);
                        break;
                    case 105:
                        ViewJumpManager.openGiftDetail(context, banner.getGift());
                        break;
                    case 106:
                        i = new Intent(context, SubjectGiftDetailsActivity.class);
                        // The gift module id is a string parsed to an int: "25" gives 25, an empty
                        // id gives 0, and a non-numeric id throws NumberFormatException, which the
                        // outer catch handles.
                        i.putExtra("module_id",
                                banner.getGiftModule() != null && !TextUtils.isEmpty(banner.getGiftModule().getId()) ?
                                        Integer.valueOf(banner.getGiftModule().getId()) : 0);
                        i.putExtra("module_desc", banner.getGiftModule().getDesc());
                        i.putExtra("module_pic", banner.getPicUrl());
                        i.putExtra("module_name", banner.getGiftModule().getName());
                        i.putExtra("module_type", 106);

                        context.startActivity(i);
                        break;
                    case 107:
                        i = new Intent(context, SimpleWebViewActivity.class);
                        // Unlike type 102, the page address and title come from the voucher-web
                        // sub-message, not from the banner's own fields.
                        i.putExtra("webview_url", banner.getVoucherWeb().getUrl());
                        i.putExtra("webview_title", banner.getVoucherWeb().getTitle());
                        i.putExtra("WEBVIEW_NEED_SHOW_SHARE", true);
                        context.startActivity(i);
                        break;
                    case 110: //专题代金券
                        int themeId = banner.getThemeId();
                        // Uses the application context from AppContext instead of the caller's
                        // context, and passes the theme id, the module title, 11 twice, and
                        // whether the click position equals 7.
                        VoucherNavigator.openModuleVoucherList(AppContext.getContext(), themeId,
                                banner.getModule().getTitle(), 11, 11, pos == 7);
                        break;
                    case 109:
                        ViewJumpManager.openGoodsDetail(context, banner.getGoods().getGoodsId());
                        break;
                    case 111://市场内的各个子页面或入口处的bannner跳转
                        // The market-page value chooses a screen, and most choices also send their
                        // own report event.
                        if (banner.getMarketPage() != null) {
                            int whereTo = banner.getMarketPage().getPageValue();
                            Logger.debug("BannerClickEvent", "pageValue==>" + whereTo);

                            switch (whereTo) {
                                // Value 0 is recognised but does nothing, so it does not trigger
                                // the update check.
                                case 0:
                                    break;
                                case 1:
                                    ViewJumpManager.openMainTab(context, 1);
                                    DataReportUtil.reportEvent(1063);
                                    break;
                                case 2:
                                    ViewJumpManager.openActionPage(context);
                                    DataReportUtil.reportEvent(3002);
                                    break;
                                case 3:
                                    ViewJumpManager.openMyTask();
                                    // The source reported here is fixed at 10, not taken from the
                                    // static fromWhere.
                                    Map<String, String> map2 = new HashMap<>();
                                    map2.put("fromWhere", String.valueOf(10));
                                    DataReportUtil.reportExEvent(4061, map2);
                                    break;
                                case 4:
                                    //代金券分类主页
                                    VoucherNavigator.openVoucherMarket(context);
                                    DataReportUtil.reportKeyValues(3011,
                                            "fromWhere", Integer.valueOf(10));
                                    break;
                                case 5:
                                    VoucherNavigator.openHoneyMarket(context, false);
                                    DataReportUtil.reportKeyValues(3010,
                                            "fromWhere", Integer.valueOf(10));
                                    break;
                                case 6:
                                    //游戏排行榜
                                    ViewJumpManager.openGameRank(context);
                                    DataReportUtil.reportEvent(1009);
                                    break;
                                // Values 7 and 8 share one target: main tab 0 with report 1006.
                                case 7:
                                case 8:
                                    ViewJumpManager.openMainTab(context, 0);
                                    DataReportUtil.reportEvent(1006);
                                    break;
                                case 9:
                                    //专题
                                    ViewJumpManager.openSubject(context, 2);
                                    break;
                                case 10:
                                    //换皮游戏
                                    ViewJumpManager.openCrackGame();
                                    break;
                                case 11:
                                    //礼包
                                    ViewJumpManager.openGiftCenter(context);
                                    break;
                                case 12:
                                    //测试服
                                    ViewJumpManager.openTestServer(context, 1);
                                    break;
                                case 13:
                                    //贴吧推荐
                                    GroupViewJumper.openGroupRecommend();
                                    break;
                                case 14:
                                    //赚钱
                                    ViewJumpManager.openMakeMoneyTask();
                                    break;
                                // An unknown page value is handled like an unknown banner type:
                                // log it, then check for an app update.
                                default:
                                    Logger.debug("BannerClickEvent", "pageValue解析不了");
                                    checkAppUpdate();
                                    break;
                            }
                        }
                        break;
                    case 112:
                        //banner活动
                        GroupProtos.ActivityInfo activityInfo = banner.getActivityInfo();
                        if (activityInfo != null) {
                            GroupProtos.BannerDataType type = activityInfo.getDataType();
                            switch (type) {
                                case XXBBSBannerDataType_Web:
                                    //网页
                                    ViewJumpManager.openSimpleWebView(context, activityInfo.getUrl(),
                                            activityInfo.getTitle());
                                    break;
                                case XXBBSBannerDataType_Group:
                                    //贴吧
                                    GroupProtos.GroupInfo info = activityInfo.getGroup();
                                    // A missing group sub-message skips the jump without an error.
                                    if (info != null) {
                                        GroupViewJumper.openGroupDetail(info.getGroupId(), false);
                                    }
                                    break;
                                case XXBBSBannerDataType_TPOST:
                                    //帖子
                                    GroupProtos.GroupPost post = activityInfo.getPost();
                                    if (post != null) {
                                        // The post jump needs both the owning group's id and the
                                        // post id.
                                        GroupViewJumper.openPostDetailById(post.getGroup().getGroupId(),
                                                post.getPostId(), false, true);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case 115://单个代金券
                        ViewJumpManager.openGoodsDetail(context, banner.getVoucherDetail().getGoods());
                        break;
                    // Unknown top-level types are logged and followed by an update check.
                    default:
                        Logger.debug("BannerClickEvent", "banner dataType 解析不了");
                        checkAppUpdate();
                        break;
                }
            }
        } catch (Exception e) {
            // This also catches failures thrown by the jump helpers, so the user sees the version
            // tip whatever went wrong.
            Logger.debug("BannerClickEvent", "Banner click Exception");
            ToastUtils.show(R.string.gp_game_lower_version_tip);
            e.printStackTrace();
        }
    }

    /**
     * Opens a game's detail page as a game banner (type 101) does, for a game given without a banner.
     */
    public static void openGameDetail(Context context, GameProto.GameInfo app, int pos) {
        // Resolves the package through GameInfoUtils and reuses the static source, but sends no
        // 1012 report, unlike the banner branch.
        ViewJumpManager.openDetailFromSource(context, GameInfoUtils.getPackageName(app),
                new GameItemHolder.LaunchParams().setFlag(true).setFromWhere(fromWhere).setPosition(pos));
    }

    /**
     * 请求版本更新信息
     */
    private static void checkAppUpdate() {
        // The update check runs only when update control is configured; otherwise the user just
        // gets the lower-version tip.
        if (UpdateManager.isUpdateControlSet()) {
            // There may be no current activity, in which case no loading UI is shown but the check
            // still runs.
            final Activity activity = CurrentActivityHolder.getInstance().getActivity();
            if (activity != null) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showLoading();
                } else {
                    // Non-BaseActivity screens get a loading dialog kept in the static field, so
                    // both exit paths below can dismiss it.
                    dialog = CommonDialogs.createDefaultLoadingDialog(activity);
                }
            }
            // A false return means the check did not start; this method then removes the loading
            // UI itself and shows the no-network toast.
            if (!UpdateManager.checkUpdate(new UpdateManager.UpdateCallback() {

                @Override
                public void onCheckResult(boolean success, ProtoResult data) {
                    // The callback hides loading on the activity captured when the check began,
                    // even if another screen is now current.
                    if (activity != null) {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).hideLoading();
                        } else {
                            if (dialog != null) {
                                dialog.dismiss();
                                dialog = null;
                            }
                        }
                    }
                    // Loading is removed first, so the update dialog or toast appears without a
                    // spinner.
                    onUpdateChecked(success, data);
                }
            })) {
                if (activity != null) {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).hideLoading();
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                }
                ToastUtils.show(R.string.gp_game_no_net);
            }
        } else {
            ToastUtils.show(R.string.gp_game_lower_version_tip);
        }
    }

    /**
     * Acts on the update result: a successful result picks an action from the operation number,
     * and a failure shows the no-network toast.
     */
    private static void onUpdateChecked(boolean success, ProtoResult data) {
        if (success) {
            // On success the result payload is assumed to hold an UpdateCallback message; any
            // other payload type throws ClassCastException here.
            GameMessages.UpdateCallback callBack = (GameMessages.UpdateCallback) data.data;
            switch (callBack.getOperation().getNumber()) {
            // Operations 101, 102 and 103 all open the same update dialog, using the global
            // context instead of an activity.
            case 101:
            case 102:
            case 103:
                UpdateManager.showBannerUpdateDialog(ContextProvider.getContext(), callBack);
                break;
            // Operation 0 tells the user the app is already up to date; any other number does
            // nothing.
            case 0://不需更新
                ToastUtils.show("当前已是最新版本");
                break;
            default:
                break;
            }
        } else {
            ToastUtils.show(R.string.gp_game_no_net);
        }
    }
}
