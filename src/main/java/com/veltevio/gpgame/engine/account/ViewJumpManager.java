/*
 * Turns UI actions into screen launches: each static helper builds an Intent for one target
 * Activity, fills the extras that screen reads, and picks the starting context and flags. Many
 * helpers either fall back to AppContext.getContext() or return early on a null context. When the
 * starter may not be an Activity they add FLAG_ACTIVITY_NEW_TASK, and when it is one some apply a
 * slide transition. Pages that need an account go through openPageWithLoginBundle or
 * openIntentWithLogin, which start the page at once when UserInfoManager reports a login and
 * otherwise show a login prompt, starting the page only after loginForResult reports errCode 0.
 * Recharging runs ensureLoginThenRecharge, then startRecharge, then handleRechargeResult, and
 * reports each outcome through DataReportUtil.
 */
package com.veltevio.gpgame.engine.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.download2.DownloadTask;
import com.veltevio.gpgame.engine.usercenter.LoginCallback;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.model.FlagHolder;
import com.veltevio.gpgame.module.account.view.activity.GPIdVerifiedActivity;
import com.veltevio.gpgame.module.account.view.activity.MyDetailSetSignatureActivity;
import com.veltevio.gpgame.module.account.view.activity.MyInfoActivity;
import com.veltevio.gpgame.module.account.view.activity.GPPhoneBindActivity;
import com.veltevio.gpgame.module.account.view.activity.GPRealNameVerifiedActivity;
import com.veltevio.gpgame.module.account.view.activity.GPRealNameVerifiedDetailActivity;
import com.veltevio.gpgame.module.account.view.activity.GPSetAccountActivity;
import com.veltevio.gpgame.module.bind.BindWeChatActivity;
import com.veltevio.gpgame.module.detail.DetailActivity;
import com.veltevio.gpgame.module.game.view.CrackGameActivity;
import com.veltevio.gpgame.module.game.view.RankGameListActivity;
import com.veltevio.gpgame.module.gpgroup.view.activity.MyGroupListActivity;
import com.veltevio.gpgame.module.market.view.activity.GoodsDetailActivity;
import com.veltevio.gpgame.module.market.view.activity.VIPMarketWebActivity;
import com.veltevio.gpgame.module.my.honey.view.activity.BindSettingActivity;
import com.veltevio.gpgame.module.my.honey.view.activity.MyHoneyActivity;
import com.veltevio.gpgame.module.my.message.view.ChatListActivity;
import com.veltevio.gpgame.module.my.message.view.MyMessageActivity;
import com.veltevio.gpgame.module.open.view.activity.OpenTestServerActivity;
import com.veltevio.gpgame.module.pay.api.GPApiFactory;
import com.veltevio.gpgame.module.pay.api.GPSDKRechargeArgs;
import com.veltevio.gpgame.module.pay.api.GPSDKRechargeResult;
import com.veltevio.gpgame.module.pay.api.IGPSDKDataReport;
import com.veltevio.gpgame.module.pay.api.IGPSDKRechargeObsv;
import com.veltevio.gpgame.module.task.view.activity.GPTaskExperienceActivity;
import com.veltevio.gpgame.module.task.view.activity.GPTaskGameTrialActivity;
import com.veltevio.gpgame.module.task.view.activity.GPTaskJuniorMissionActivity;
import com.veltevio.gpgame.module.task.view.activity.GPTaskMakeMoneyActivity;
import com.veltevio.gpgame.module.task.view.activity.GPTaskMyTaskActivity;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.proto.GiftProtos;
import com.veltevio.gpgame.proto.VoucherListProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.AGameGiftListActivity;
import com.veltevio.gpgame.view.activity.ActionActivity;
import com.veltevio.gpgame.view.activity.CategoryGameListActivity;
import com.veltevio.gpgame.view.activity.DownloadMainActivity;
import com.veltevio.gpgame.view.activity.FollowOrFanActivity;
import com.veltevio.gpgame.view.activity.GPFeedbackSuggestActivity;
import com.veltevio.gpgame.view.activity.GPGameRankActivity;
import com.veltevio.gpgame.view.activity.GPH5GameActivity;
import com.veltevio.gpgame.view.activity.GPMainActivity;
import com.veltevio.gpgame.view.activity.GPMyActivity;
import com.veltevio.gpgame.view.activity.GPSearchMainActivity;
import com.veltevio.gpgame.view.activity.GiftCenterActivity;
import com.veltevio.gpgame.view.activity.GiftDetailActivity;
import com.veltevio.gpgame.view.activity.LargeViewActivity;
import com.veltevio.gpgame.view.activity.MedalListActivity;
import com.veltevio.gpgame.view.activity.ModuleGameListActivity;
import com.veltevio.gpgame.view.activity.MyBillActivity;
import com.veltevio.gpgame.view.activity.MyDraftActivity;
import com.veltevio.gpgame.view.activity.MyFavouriteActivity;
import com.veltevio.gpgame.view.activity.MyGiftActivity;
import com.veltevio.gpgame.view.activity.MyHeadImageActivity;
import com.veltevio.gpgame.view.activity.MyHomeActivity;
import com.veltevio.gpgame.view.activity.MyLevelActivity;
import com.veltevio.gpgame.view.activity.MyPostActivity;
import com.veltevio.gpgame.view.activity.MyVoucherActivity;
import com.veltevio.gpgame.view.activity.PicChooseActivity;
import com.veltevio.gpgame.view.activity.PlayVideoActivity;
import com.veltevio.gpgame.view.activity.PostZanListActivity;
import com.veltevio.gpgame.view.activity.SignUpWebViewActivity;
import com.veltevio.gpgame.view.activity.SimpleWebViewActivity;
import com.veltevio.gpgame.view.activity.SubjectActivity;
import com.veltevio.gpgame.view.activity.TaEventActivity;
import com.veltevio.gpgame.view.activity.TaHomeActivity;
import com.veltevio.gpgame.view.activity.TaVideoActivity;
import com.veltevio.gpgame.view.activity.TagGameListActivity;
import com.veltevio.gpgame.view.activity.VoucherDetailActivity;
import com.veltevio.gpgame.view.adapter.GameItemHolder;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.DownloadErrorSpaceDialog;
import com.veltevio.gpgame.view.dialog.InstallErrorSpaceDialog;
import com.veltevio.gpgame.view.dialog.NoInstallTaskActivity;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.NetworkUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields and only static methods, so it holds no state of its own; every call reads
 * login state, download tasks or the app context at the moment it runs.
 */
public class ViewJumpManager {
    /**
     * Opens the game detail page by package name; openDetailFromSource and openDetailToDownload
     * write the same INTENT_KEY_DETAIL_PKG_NAME key, so DetailActivity finds the package whichever
     * helper launched it.
     */
    public static void openDetail(Context context, String pkgName) {
        // A null context does not abort the call; the app context is used instead, and that choice
        // then drives the new-task branch below.
        if (context == null) {
            context = AppContext.getContext();
        }
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("INTENT_KEY_DETAIL_PKG_NAME", pkgName);
        // Android requires FLAG_ACTIVITY_NEW_TASK when the starter is not an Activity, as with the
        // app context fallback; an Activity starter keeps the detail page in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity and has to follow startActivity to
        // replace the default animation, so the slide-up pair is applied after the start and only
        // for Activity starters.
        if(context instanceof Activity){
        	((Activity)context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }
    
    /**
     * Passes the whole game record instead of a package name: the proto is serialized with
     * toByteArray into the _V2 extra, so DetailActivity has to parse those bytes back. Unlike
     * openDetail, a null context or record ends the call instead of falling back, and no new-task
     * flag is added.
     */
    public static void openDetailForSoft(Context context, GameProto.GameInfo softData) {
        if (context == null || softData == null) return;
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("INTENT_KEY_DETAIL_SOFT_DATA_V2", softData.toByteArray());
        context.startActivity(intent);
        if(context instanceof Activity){
        	((Activity)context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }
    
    /**
     * Adds where the tap came from and the list position to the detail launch; both are copied
     * from the LaunchParams fields as they are when this runs.
     */
    public static void openDetailFromSource(Context context, String packageName, GameItemHolder.LaunchParams fromInfo){
    	if (context == null) {
            context = AppContext.getContext();
        }
    	
    	// Without source info this reduces to openDetail, which already does the flag and
    	// animation handling, so the early return keeps the page from launching twice.
    	if(fromInfo == null) {
    		openDetail(context, packageName);            
            return;
    	}
    	
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("INTENT_KEY_DETAIL_PKG_NAME", packageName);
        intent.putExtra("INTENT_KEY_DETAIL_FROM_WHERE", fromInfo.fromWhere);
        intent.putExtra("INTENT_KEY_DETAIL_FROM_POSITION", fromInfo.position);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        
        if(context instanceof Activity){
        	((Activity)context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }
    
    /**
     * Opens the detail page with INTENT_KEY_DETAIL_START_DOWNLOAD set to true and wifiOnly passed
     * through unchanged; the context fallback, flag and animation handling mirror openDetail.
     */
    public static void openDetailToDownload(Context context, String pkgName, boolean wifiOnly) {
        if (context == null) {
            context = AppContext.getContext();
        }
 
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("INTENT_KEY_DETAIL_PKG_NAME", pkgName);
        intent.putExtra("INTENT_KEY_DETAIL_START_DOWNLOAD", true);
        intent.putExtra("INTENT_KEY_DETAIL_START_DOWNLOAD_WIFI_ONLY", wifiOnly);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        
        if(context instanceof Activity){
        	((Activity)context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }
    
    /**
     * Shorthand for openDetailToDownload with wifiOnly false.
     */
    public static void openDetailToDownloadDefault(Context context, String pkgName) {
        openDetailToDownload(context, pkgName, false);
    }
    
    /**
     * A null context ends the call; the new-task flag is added only when the starter is not an
     * Activity.
     */
    public static void openActionPage(Context context) {
        if(context == null) return;
        
        Intent intent = new Intent(context, ActionActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    
    /**
     * No extras and no flags are set, so the gift center starts in whatever task the given context
     * belongs to.
     */
    public static void openGiftCenter(Context context) {
        if(context == null) return;
        
        Intent intent = new Intent(context, GiftCenterActivity.class);
        context.startActivity(intent);
    }
    
    /**
     * subjectType goes under INTENT_KEY_SUBJECT_TYPE without any range check.
     */
    public static void openSubject(Context context, int subjectType) {
        if(context == null) return;
        
        Intent intent = new Intent(context, SubjectActivity.class);
        intent.putExtra("INTENT_KEY_SUBJECT_TYPE", subjectType);
        context.startActivity(intent);
    }
    
    /**
     * Takes no context: it starts from AppContext.getContext(), and setFlags replaces any flags
     * with FLAG_ACTIVITY_NEW_TASK. All four arguments are forwarded as given.
     */
    public static void openModuleGameList(int moduleId, String moduleName, int fromWhere, int tabType) {
        Intent intent = new Intent(AppContext.getContext(), ModuleGameListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INTENT_KEY_MODULE_ID", moduleId);
        intent.putExtra("INTENT_KEY_MODULE_NAME", moduleName);
        intent.putExtra("INTENT_KEY_FROM_WHERE", fromWhere);
        intent.putExtra("INTENT_KEY_TAB_TYPE", tabType);
        AppContext.getContext().startActivity(intent);
    }
    
    /**
     * formWhere is stored under A_GAME_GIFTS_FROM_WHERE; context fallback and new-task handling
     * match openDetail, but no transition is applied.
     */
    public static void openAGameGiftList(Context context, String pkgName, String appName, int formWhere) {
        if (context == null) {
            context = AppContext.getContext();
        }
        Intent intent = new Intent(context, AGameGiftListActivity.class);
        intent.putExtra("A_GAME_GIFTS_PACKAGE_NAME", pkgName);
        intent.putExtra("A_GAME_GIFTS_APP_NAME", appName);
        intent.putExtra("A_GAME_GIFTS_FROM_WHERE", formWhere);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    
    /**
     * Same launch as openAGameGiftList, but the from-where value is fixed to 3 and the game record
     * is serialized into A_GAME_GIFTS_SOFTDATA_V2; softData must be non-null because toByteArray
     * is called on it.
     */
    public static void openAGameGiftListForSoft(Context context, String pkgName, String appName, GameProto.GameInfo softData) {
        if (context == null) {
            context = AppContext.getContext();
        }
        Intent intent = new Intent(context, AGameGiftListActivity.class);
        intent.putExtra("A_GAME_GIFTS_PACKAGE_NAME", pkgName);
        intent.putExtra("A_GAME_GIFTS_APP_NAME", appName);
        intent.putExtra("A_GAME_GIFTS_FROM_WHERE", 3);
        intent.putExtra("A_GAME_GIFTS_SOFTDATA_V2", softData.toByteArray());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    
    /**
     * Serializes the gift into GIFT_DETAIL_DATA, so giftInfo must be non-null. setFlags sets
     * FLAG_ACTIVITY_NEW_TASK for every caller, whether or not the context is an Activity.
     */
    public static void openGiftDetail(Context context, GiftProtos.GiftInfo giftInfo){
    	if (context == null) {
            context = AppContext.getContext();
        }
        Intent intent = new Intent(context, GiftDetailActivity.class);
        intent.putExtra("GIFT_DETAIL_DATA", giftInfo.toByteArray());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    /**
     * Adds the game record under SOFT_DATA_V2 next to the gift; both protos must be non-null,
     * since each is serialized.
     */
    public static void openGiftDetailForSoft(Context context, GiftProtos.GiftInfo giftInfo, GameProto.GameInfo softData) {
        if (context == null) {
            context = AppContext.getContext();
        }
        Intent intent = new Intent(context, GiftDetailActivity.class);
        intent.putExtra("GIFT_DETAIL_DATA", giftInfo.toByteArray());
        intent.putExtra("SOFT_DATA_V2", softData.toByteArray());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    /**
     * Same as openGiftDetail, with SHOW_MY_GIFT written as false.
     */
    public static void openGiftDetailHideMyGift(Context context, GiftProtos.GiftInfo giftInfo){
    	if (context == null) {
            context = AppContext.getContext();
        }
        Intent intent = new Intent(context, GiftDetailActivity.class);
        intent.putExtra("GIFT_DETAIL_DATA", giftInfo.toByteArray());
        intent.putExtra("SHOW_MY_GIFT", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Goes through the login gate with fromWhere 5 and no extras; openMyGiftTab is the variant
     * that also passes a tab.
     */
    public static void openMyGift(Context context) {
        openPageWithLogin(context, MyGiftActivity.class, 5);
    }
    
    /**
     * context must be non-null, since getString is called on it before anything else. A logged-in
     * user goes straight to the page; otherwise the prepared intent, with its URL, title and
     * use-pre-title extras, goes to openIntentWithLogin with fromWhere 18, so that intent is
     * started once login reports errCode 0.
     */
    public static void openVipMarketWeb(final Context context) {
		Intent intent = new Intent(context, VIPMarketWebActivity.class);
		intent.putExtra("webview_url", ServerUrls.vipUrl);
		intent.putExtra("webview_title", context.getString(R.string.gp_game_market_vip_welfare_title));
		intent.putExtra("webview_use_pre_title", true);
		Logger.log("ViewJumpManager", "vip url-" + ServerUrls.vipUrl);
		if (UserInfoManager.getUserInfo().isLogined()) {
			context.startActivity(intent);
		} else {
			openIntentWithLogin(context, intent, 18);
		}
	}
    
    /**
     * Entry to the recharge flow. Event 4808 with mPos is reported first for every call, even with
     * a null context; each early exit afterwards reports event 4800 with mPos and a result code,
     * for example 5 for a null context and 2 for a failed login.
     */
    public static void ensureLoginThenRecharge(final Context context, final IGPSDKRechargeObsv observer, final int mPos) {
		DataReportUtil.reportKeyValues(4808, "mPos", mPos);
		if (null == context) {
			DataReportUtil.reportKeyValues(4800, "mPos", mPos, "result", 5);
			return;
		}
		// When no user is logged in a prompt is posted. Only its positive button starts
		// loginForResult with fromWhere 5, and only errCode 0 continues into startRecharge, using
		// the context the dialog hands back. The negative button just dismisses and reports
		// nothing.
		if (!UserInfoManager.getUserInfo().isLogined()) {
			DialogConfig dc = new DialogConfig();
			dc.setShowButtons(false);
			dc.setContent(context.getString(R.string.gp_game_login_before_enter));
			dc.setTitle(context.getString(R.string.comment_list_not_login));
			dc.setMessage(context.getString(R.string.cancel));
			dc.setShowButtons(true);
			dc.setButtonText(context.getString(R.string.tips));
			dc.setListener(new DialogConfig.ActionListener() {

				@Override
				public void onPositiveClick(Dialog dialog, final Context context1) {
					dialog.dismiss();
					UserCenterEngine.getInstance().loginForResult(context1, new LoginCallback() {

						@Override
						public void onResult(int errCode) {
							if (errCode == 0) {
								startRecharge(context1, observer, mPos);
							} else {
								DataReportUtil.reportKeyValues(4800, "mPos", mPos, "result", 2);
							}
						}
					}, 5);
				}

				@Override
				public void onNegativeClick(Dialog dialog, Context context) {
					dialog.dismiss();
				}
			});
			// The prompt is posted over the caller's context with postCommonDialog, while the page
			// login gates further down use startDialogActivity.
			CommonDialogs.postCommonDialog(context, dc);
		} else {
			startRecharge(context, observer, mPos);
		}
	}
    
    /**
     * Checks the network before calling the payment API: with no connection it shows a toast,
     * reports 4800 with result 1 and stops, so the observer is not called for that attempt.
     */
    private static void startRecharge(final Context context, final IGPSDKRechargeObsv observer, final int mPos) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(R.string.gp_game_main_view_recommend_no_net_tips);
            DataReportUtil.reportKeyValues(4800, "mPos", mPos, "result", 1);
            return;
        }
        // radObv wraps the caller's observer so the internal handling (balance refresh, success
        // dialog, re-login) runs first, and the caller's observer, when there is one, gets the
        // same result afterwards.
        final IGPSDKRechargeObsv radObv = new IGPSDKRechargeObsv() {

            @Override
            public void onFinish(GPSDKRechargeResult result) {
                Logger.log("ViewJumpManager", "Result:" + result.mErrCode);
                handleRechargeResult(context, result, observer, mPos);
                if (observer != null) {
                    observer.onFinish(result);
                }
            }
        };
        // The args carry the wrapping observer, the data-report adapter and mPos as mFromWhere;
        // the recharge then starts through whatever API GPApiFactory creates.
        GPSDKRechargeArgs reargs = new GPSDKRechargeArgs().setObsv(radObv);
        reargs.mGPSDKReportImpl = createRechargeDataReport();
        reargs.mFromWhere = mPos;
        GPApiFactory.createGPApi().recharge(reargs);
    }
    
    /**
     * Adapts IGPSDKDataReport to this app's statistics: each report call made by the payment API
     * is forwarded to reportData.
     */
    public static IGPSDKDataReport createRechargeDataReport() {
        IGPSDKDataReport rs = new IGPSDKDataReport() {

            @Override
            public boolean report(int eventID, Map<String, String> data) {
                return reportData(eventID, data);
            }
        };
        return rs;
    }
    
    /**
     * Sends the event with its key-value map when the map has entries, and as a bare event id
     * otherwise; a null map and an empty map both take the bare path. It returns true whatever the
     * reporting does, so the payment API never sees a report as failed.
     */
    protected static boolean reportData(int eventID, Map<String, String> data) {
        if (data != null && data.size() != 0) {
            DataReportUtil.reportExEvent(eventID, data);
        } else {
            DataReportUtil.reportEvent(eventID);
        }
        return true;
    }
    
    /**
     * Shown after a successful recharge. It is configured as not cancelable, so the user has to
     * press one of its buttons, and each button reports its own event: 4804 when the bill page is
     * opened, 4803 on close.
     */
    private static void showRechargeResultDialog(final Context context) {
		DialogConfig dc = new DialogConfig();
		dc.setShowButtons(true);
		dc.setButtonText(context.getString(R.string.tips));
		dc.setCancelable(false);
		dc.setMessage(context.getString(R.string.gp_game_close));
		dc.setTitle(context.getString(R.string.gp_game_recharge_dialog_ok));
		dc.setContent(context.getString(R.string.gp_game_recharge_dialog_content));
		dc.setListener(new DialogConfig.ActionListener() {
			@Override
			public void onPositiveClick(Dialog dialog, Context context) {
				dialog.dismiss();
				// openMyBill runs through the login gate, which checks the login state again
				// before starting MyBillActivity.
				openMyBill(context);
				DataReportUtil.reportEvent(4804);
			}

			@Override
			public void onNegativeClick(Dialog dialog, Context context) {
				dialog.dismiss();
				DataReportUtil.reportEvent(4803);
			}
		});
		CommonDialogs.postCommonDialog(context, dc);
	}
    
    /**
     * Acts on the payment result code before the caller's observer sees it. Code 0 refreshes the
     * balance through requestGuoBiBalance and shows the success dialog. Codes 2 and 3 clear the
     * session and ask the user to log in again. Code 5 schedules a delayed balance refresh. Any
     * other code is left to the caller's observer.
     */
    private static void handleRechargeResult(final Context context, GPSDKRechargeResult result, final IGPSDKRechargeObsv observer, final int mPos) {
        switch (result.mErrCode) {
        case 0:// 充值成功
            UserCenterEngine.getInstance().requestGuoBiBalance();
            showRechargeResultDialog(context);
            break;
        case 2:
        case 3:
            // logout runs before the dialog is shown, so the session is already cleared whichever
            // button the user picks.
            UserInfoManager.logout();
            DialogConfig.ActionListener listener = new DialogConfig.ActionListener() {
                @Override
                public void onPositiveClick(Dialog dialog, final Context context1) {
                    dialog.dismiss();
                    // Re-login uses fromWhere 17. On success with mPos 1, it reports 4800 result 3
                    // and opens the VIP page instead of retrying the charge. Any other mPos
                    // restarts startRecharge with the same observer, so that observer gets a
                    // second onFinish for the retry.
                    UserCenterEngine.getInstance().loginForResult(context1, new LoginCallback() {

                        @Override
                        public void onResult(int errCode) {
                            if (errCode == 0) {
                                if (mPos == 1) { //跳转VIP福利页
                                    DataReportUtil.reportKeyValues(4800, "mPos", mPos, "result", 3);
                                    openVipMarketWeb(context1);
                                } else {
                                    startRecharge(context1, observer, mPos);
                                }
                            } else {
                                DataReportUtil.reportKeyValues(4800, "mPos", mPos, "result", 2);
                            }
                        }
                    }, 17);
                    // The context the dialog hands back is finished right after login starts,
                    // without waiting for the login result; the negative button finishes it as
                    // well.
                    if (context1 != null && context1 instanceof Activity) {
                        ((Activity) context1).finish();
                    }

                }

                @Override
                public void onNegativeClick(Dialog dialog, Context context) {
                    dialog.dismiss();
                    if (context != null && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    // Declining re-login is reported with result 2, the same code as a failed
                    // login.
                    DataReportUtil.reportKeyValues(4800, "mPos", mPos, "result", 2);
                }
            };
            CommonDialogs.showLoginExpiredDialogWithCallback(context, listener);
            break;
        // Code 5 shows no dialog; the balance is fetched again 3000 ms later on the main looper of
        // context, so the refresh runs on the main thread.
        case 5:
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserCenterEngine.getInstance().requestGuoBiBalance();
                }
            }, 3000L);
            break;
        default:
            break;
        }
    }
    
    /**
     * The prompt dialog is built before the login check and is used only when no user is logged
     * in. The tab goes into MYGIFT_TAB on both paths: directly when logged in, or after
     * loginForResult with fromWhere 5 returns errCode 0. A failed login does nothing.
     */
    public static void openMyGiftTab(final Context context, final int tab) {
        if (context == null)
            return;
        DialogConfig dc = new DialogConfig();
        dc.setShowButtons(false);
        dc.setContent(context.getString(R.string.gp_game_login_before_enter));
        dc.setTitle(context.getString(R.string.comment_list_not_login));
        dc.setMessage(context.getString(R.string.cancel));
        dc.setShowButtons(true);
        dc.setButtonText(context.getString(R.string.tips));
        dc.setListener(new DialogConfig.ActionListener() {

            @Override
            public void onPositiveClick(Dialog dialog, final Context context1) {
                dialog.dismiss();
                UserCenterEngine.getInstance().loginForResult(context1, new LoginCallback() {

                    @Override
                    public void onResult(int errCode) {
                        if (errCode == 0) {
                            Intent intent = new Intent(context1, MyGiftActivity.class);
                            intent.putExtra("MYGIFT_TAB", tab);
                            context1.startActivity(intent);
                        }
                    }
                }, 5);
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                dialog.dismiss();
            }
        });

        if (UserInfoManager.getUserInfo().isLogined()) {
            Intent intent = new Intent(context, MyGiftActivity.class);
            intent.putExtra("MYGIFT_TAB", tab);
            context.startActivity(intent);
        } else {
            CommonDialogs.postCommonDialog(context, dc);
        }
    }

    /**
     * Logs in first if needed and then calls itself again; the second pass finds the user logged
     * in, reports 4001 and starts MyInfoActivity. A non-zero errCode is logged and the flow ends
     * there.
     */
    public static void openMyInfo(final Context context) {
        if (context == null) return;
        
        if (!UserInfoManager.getUserInfo().isLogined()){
            UserCenterEngine.getInstance().loginForResult(context, new LoginCallback() {
                @Override
                public void onResult(int errCode) {
                    Logger.log("ViewJumpManager", "errCode===>" + errCode);
                    if(errCode == 0){
                       openMyInfo(context); 
                    }
                    
                }
            }, 0);
            return;
        }
    	
        DataReportUtil.reportEvent(4001);
        Intent intent = new Intent(context, MyInfoActivity.class);
        context.startActivity(intent);
    }
    
    /**
     * Login-gated with fromWhere 4 and no extras.
     */
    public static void openMyVoucher(Context context) {
        openPageWithLogin(context, MyVoucherActivity.class, 4);
    }
    
    /**
     * Shorthand for openPageWithLoginBundle with no extras.
     */
    private static void openPageWithLogin(final Context context, final Class<?> cls, final int fromWhere) {
    	openPageWithLoginBundle(context, cls, fromWhere, null);
	}
    
    /**
     * Generic login gate for a page class with optional extras. When logged in, the page starts
     * from AppContext.getContext() with FLAG_ACTIVITY_NEW_TASK, so the given context is used only
     * for the null check and the dialog strings. Otherwise the prompt is shown through
     * startDialogActivity, and the page starts from the dialog's context only when loginForResult
     * reports errCode 0.
     */
    private static void openPageWithLoginBundle(final Context context, final Class<?> cls, final int fromWhere, final Bundle bundle) {
    	if(null == context){
    		return;
    	}
    	
        DialogConfig dc = new DialogConfig();
        dc.setShowButtons(false);
        dc.setContent(context.getString(R.string.gp_game_login_before_enter));
        dc.setTitle(context.getString(R.string.comment_list_not_login));
        dc.setMessage(context.getString(R.string.cancel));
        dc.setShowButtons(true);
        dc.setButtonText(context.getString(R.string.tips));
        dc.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, final Context context1) {
                // Login is started before the dialog is dismissed and its Activity finished, so
                // the prompt goes away as the login screen comes up; fromWhere is passed to
                // loginForResult unchanged.
                UserCenterEngine.getInstance().loginForResult(context1, new LoginCallback() {

                    @Override
                    public void onResult(int errCode) {
                        Logger.log("ViewJumpManager", "errCode===>" + errCode + ",fromWhere " + fromWhere);
                        if (errCode == 0) {
                            Intent intent = new Intent(context1, cls);
                            // The same bundle is copied into the intent on both paths, so extras
                            // such as the tab index from openHoneyWithTab reach the page whether
                            // or not a login was needed.
                            if(null != bundle) {
                            	intent.putExtras(bundle);
                            }
                            context1.startActivity(intent);
                        }
                    }
                }, fromWhere);
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (context1 != null && context1 instanceof Activity) {
                    ((Activity) context1).finish();
                }
            }

            // Cancelling also finishes the Activity the dialog hands back, so no page opens and
            // the prompt does not stay on screen.
            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (context != null && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });

        if (UserInfoManager.getUserInfo().isLogined()) {  //已经登陆，直接跳转
            Intent intent = new Intent(context, cls);
            if(null != bundle) {
            	intent.putExtras(bundle);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);
        } else {  //弹出登陆对话框
            CommonDialogs.startDialogActivity(dc);
        }
	}
    
	/**
	 * Same gate as openPageWithLoginBundle, but for an intent the caller built, so the target and
	 * extras are fixed before the check. On the logged-in path FLAG_ACTIVITY_NEW_TASK is added to
	 * the caller's intent object itself and it starts from the app context; after a login the
	 * intent starts from the dialog's context as it was built.
	 */
	public static void openIntentWithLogin(final Context context, final Intent intent, final int fromWhere) {
        if (context == null)
            return;
        DialogConfig dc = new DialogConfig();
        dc.setShowButtons(false);
        dc.setContent(context.getString(R.string.gp_game_login_before_enter));
        dc.setTitle(context.getString(R.string.comment_list_not_login));
        dc.setMessage(context.getString(R.string.cancel));
        dc.setShowButtons(true);
        dc.setButtonText(context.getString(R.string.tips));
        dc.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, final Context context1) {
                UserCenterEngine.getInstance().loginForResult(context1, new LoginCallback() {

                    @Override
                    public void onResult(int errCode) {
                        Logger.log("ViewJumpManager", "errCode===>" + errCode + ",fromWhere " + fromWhere);
                        if (errCode == 0) {
                            context1.startActivity(intent);
                        }
                    }
                }, fromWhere);
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (context1 != null && context1 instanceof Activity) {
                    ((Activity) context1).finish();
                }
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (context != null && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });

        if (UserInfoManager.getUserInfo().isLogined()) {  //已经登陆，直接跳转
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);
        } else {  //弹出登陆对话框
            CommonDialogs.startDialogActivity(dc);
        }
    }
    
    /**
     * Skips the prompt dialog and calls loginForResult at once, whatever the current login state.
     * cls starts from the original context only on errCode 0, and a null cls makes the call a
     * login-only step.
     */
    public static void openPageAfterVerify(final Context context, final Class<?> cls, final int fromWhere) {
    	UserCenterEngine.getInstance().loginForResult(context, new LoginCallback() {

            @Override
            public void onResult(int errCode) {
                Logger.log("ViewJumpManager", "errCode===>" + errCode + ",fromWhere " + fromWhere);
                if (errCode == 0 && cls != null) {
                    Intent intent = new Intent(context, cls);
                    context.startActivity(intent);
                }
            }
        }, fromWhere);
	}

    /**
     * Event 4009 is reported as soon as the gated open is requested, whether the page then starts,
     * the prompt is declined or the login fails.
     */
    public static void openMyMessage(Context context) {
        openPageWithLogin(context, MyMessageActivity.class, 3);
        
        DataReportUtil.reportEvent(4009);
    }
    
    /**
     * Opens the user agreement in the simple web view with a fixed address and the title from
     * resources; context must be non-null for getString.
     */
    public static void openUserAgreement(Context context) {
    	String title = context.getString(R.string.register_agree_protocol_title);
        openSimpleWebView(context, title, "http://www.portal.example/zcxy.html");
    }
    
    /**
     * With a null context the main page starts from the app context with NEW_TASK and CLEAR_TOP.
     * With a real context only CLEAR_TOP is set, and setFlags replaces rather than adds, so if
     * GPMainActivity is already in the caller's task, every activity above it is closed.
     */
    public static void openMainPage(Context context){
    	if(null == context){
    		context = AppContext.getContext();
    		Intent intent = new Intent(context, GPMainActivity.class);
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		context.startActivity(intent);
    		return;
    	}
    	
    	Intent intent = new Intent(context, GPMainActivity.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    
    /**
     * openType goes under open_type with no check.
     */
    public static void openTestServer(Context context, int openType){
    	if(null == context){
    		return;
    	}
    	
    	Intent intent = new Intent(context, OpenTestServerActivity.class);
    	intent.putExtra("open_type", openType);
    	context.startActivity(intent);
    }
    
    /**
     * headImagePath goes under INTENT_KEY_MY_HEAD_IMAGE_PATH; context must be non-null.
     */
    public static void openMyHeadImage(final Context context, String headImagePath){
        Intent intent = new Intent(context, MyHeadImageActivity.class);
        intent.putExtra("INTENT_KEY_MY_HEAD_IMAGE_PATH", headImagePath);
        context.startActivity(intent);
    }
    
    /**
     * The ArrayList resolves to the Serializable overload of putExtra, so the URL list travels as
     * a Serializable. KEY_PICTURE_IS_FIT_CENTER is always true here, and FLAG_ACTIVITY_NEW_TASK is
     * set for every caller.
     */
    public static void openLargePictureView(Context context, ArrayList<String> urlList, int position) {
        Intent intent = new Intent(context, LargeViewActivity.class);
        intent.putExtra("KEY_PICTURE_URLS", urlList);
        intent.putExtra("KEY_PICTURE_POSITION", position);
        intent.putExtra("KEY_PICTURE_IS_FIT_CENTER", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The web-view helpers form one chain ending in openSimpleWebViewFull: this one passes
     * usePreTitle false and an empty game package through openSimpleWebViewWithGame, which then
     * fixes showShare to false.
     */
    public static void openSimpleWebView(Context context, String title, String url) {
    	openSimpleWebViewWithGame(context, title, url, false, "");
    }
    
    /**
     * Lets the caller choose the title mode and the share button; the game package is passed as an
     * empty string rather than null, so webview_game_pkg is still written.
     */
    public static void openSimpleWebViewWithShare(Context context, String title, String url, boolean usePreTitle, boolean showShare) {
    	openSimpleWebViewFull(context, title, url, usePreTitle, showShare, "");
    }
    
    /**
     * showShare is fixed to false; gamePkg is passed on as given, including null.
     */
    public static void openSimpleWebViewWithGame(Context context, String title, String url, boolean usePreTitle, String gamePkg) {
    	openSimpleWebViewFull(context, title, url, usePreTitle, false, gamePkg);
    }
    
    /**
     * Every extra except the game package is written on each call; webview_game_pkg is left out
     * only when gamePkg is null. No flags are added, so the page starts in the caller's task and
     * context must be non-null.
     */
    public static void openSimpleWebViewFull(Context context, String title, String url, boolean usePreTitle, boolean showShare, String gamePkg) {
        Intent intent = new Intent(context, SimpleWebViewActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("webview_title", title);
        intent.putExtra("webview_use_pre_title", usePreTitle);
        intent.putExtra("WEBVIEW_NEED_SHOW_SHARE", showShare);
        if(null != gamePkg) {
        	intent.putExtra("webview_game_pkg", gamePkg);
        }
        context.startActivity(intent);
    }
    
    /**
     * A null context ends the call. keyWord may be null, in which case search_key_word is written
     * with a null value; type goes under search_result_type.
     */
    public static void openSearchResult(Context context, String keyWord, int type) {
        if(context == null) return;
        Intent intent = new Intent(context, GPSearchMainActivity.class);
        intent.putExtra("search_result_type", type);
        intent.putExtra("search_key_word", keyWord);
        context.startActivity(intent);
    }
    
    /**
     * Keyword search with type 0.
     */
    public static void openSearchByKeyword(Context context, String keyword) {
        openSearchResult(context, keyword, 0);
    }
    
    /**
     * Type-only search: the keyword extra is written as null.
     */
    public static void openSearchByType(Context context, int type) {
        openSearchResult(context, null, type);
    }
    
    /**
     * Plain search page: null keyword and type 0.
     */
    public static void openSearch(Context context) {
        openSearchResult(context, null, 0);
    }
    
    /**
     * The category's name and id are logged before launching, so category must be non-null;
     * FLAG_ACTIVITY_NEW_TASK is added for every caller.
     */
    public static void openCategoryGameList(Context context, GameProto.GameCategory category, int categoryType) {
        Logger.log("ViewJumpManager", "TYPE:" + category.getName()+", " + category.getId() + ","+ categoryType);
        Intent intent = new Intent(context, CategoryGameListActivity.class);
        intent.putExtra("INTENT_KEY_CATEGORY_NAME", category.getName());
        intent.putExtra("INTENT_KEY_CATEGORY_TYPE", categoryType);
        intent.putExtra("INTENT_KEY_CATEGORY_ID", category.getId());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    /**
     * Starts from the app context with the new-task flag, so no caller context is needed.
     */
    public static void openTagGameList(String tagName) {
        Intent intent = new Intent(AppContext.getContext(), TagGameListActivity.class);
        intent.putExtra("INTENT_KEY_TAG_NAME", tagName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }
    
    /**
     * A logged-in user goes through openPageWithLogin, whose logged-in path starts MyHomeActivity
     * from the app context at once. Otherwise openPageAfterVerify goes straight to the login
     * screen with no prompt, and the home page opens from the given context after errCode 0. Both
     * paths use fromWhere 0.
     */
    public static void openMyHome(Context context) {
        if(UserInfoManager.getUserInfo().isLogined()) {
            openPageWithLogin(context, MyHomeActivity.class, 0);
        } else {
            openPageAfterVerify(context, MyHomeActivity.class, 0);
        }
    }

    /**
     * Compares the role's uin with the current user's: a match opens the user's own home through
     * openMyHome, and any other uin opens TaHomeActivity with the role serialized into
     * USER_ROLE_INFO_KEY. A null context or role ends the call.
     */
    public static void openUserHome(Context context, UserMessages.RoleInfo roleInfo) {
        if (context == null) return;
        if (roleInfo == null) return;
        if (roleInfo.getUin() == UserInfoManager.getUserInfo().getUin()) {
            openMyHome(context);
        } else {
            Intent intent = new Intent(context, TaHomeActivity.class);
            intent.putExtra("USER_ROLE_INFO_KEY", roleInfo.toByteArray());
            context.startActivity(intent);
        }
    }

    /**
     * Login-gated with fromWhere -1.
     */
    public static void openMyBill(Context context) {
        openPageWithLogin(context, MyBillActivity.class, -1);
    }

    /**
     * A null role ends the call before the context fallback. Because of that fallback, a null
     * context still passes the null check in openIntentWithLogin, which gates the chat list with
     * fromWhere -1.
     */
    public static void openChatList(Context context, UserMessages.RoleInfo roleInfo) {
        if (roleInfo == null) return;
        if (context == null) {
            context = AppContext.getContext();
        }

        Intent intent = new Intent(context, ChatListActivity.class);
        intent.putExtra("CHAT_LIST_OTHER_USER_ROLE_INFO", roleInfo.toByteArray());
        openIntentWithLogin(context, intent, -1);
    }

    /**
     * Either argument null ends the call; the voucher is serialized into kVoucherIntentKey.
     */
    public static void openVoucherDetail(Context context, VoucherListProto.Voucher itemMessage){
        if(context == null || itemMessage == null){
            return;
        }

        Intent intent = new Intent(context, VoucherDetailActivity.class);
        intent.putExtra("kVoucherIntentKey", itemMessage.toByteArray());
        context.startActivity(intent);
    }

    /**
     * TaEventActivity and TaVideoActivity both read the user under kUinIntentKey.
     */
    public static void openTaEvent(Context context, int uin){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, TaEventActivity.class);
        intent.putExtra("kUinIntentKey", uin);
        context.startActivity(intent);
    }

    public static void openTaVideo(Context context, int uin){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, TaVideoActivity.class);
        intent.putExtra("kUinIntentKey", uin);
        context.startActivity(intent);
    }

    /**
     * Follow and fan lists share FollowOrFanActivity and differ only in kIsFan; total goes under
     * kTotal, and both go through the login gate with fromWhere -1.
     */
    public static void openFollowList(Context context, int total) {
        if (context == null) return;
        Intent intent = new Intent(context, FollowOrFanActivity.class);
        intent.putExtra("kIsFan", false);
        intent.putExtra("kTotal", total);
        openIntentWithLogin(context, intent, -1);
    }

    public static void openFanList(Context context, int total) {
        if (context == null) return;
        Intent intent = new Intent(context, FollowOrFanActivity.class);
        intent.putExtra("kIsFan", true);
        intent.putExtra("kTotal", total);
        openIntentWithLogin(context, intent, -1);
    }

    /**
     * Login-gated with fromWhere 0 and no uin extra.
     */
    public static void openMyGroupList(Context context) {
        openPageWithLogin(context, MyGroupListActivity.class, 0);
    }

    /**
     * Unlike openMyGroupList, this opens the same group-list page for any uin under kIntentUin and
     * needs no login.
     */
    public static void openGroupListForUin(Context context, int uin) {
        Intent intent = new Intent(context, MyGroupListActivity.class);
        intent.putExtra("kIntentUin", uin);
        context.startActivity(intent);
    }

    public static void openMyPost(Context context) {
        openPageWithLogin(context, MyPostActivity.class, -1);
    }

    public static void openMyFavourite(Context context) {
        openPageWithLogin(context, MyFavouriteActivity.class, -1);
    }

    public static void openMyDraft(Context context) {
        openPageWithLogin(context, MyDraftActivity.class, -1);
    }
    
    /**
     * Opens tab 0 with from-where 24.
     */
    public static void openMyHoney(Context context){    //跳转到我的游米
        openHoneyWithTab(context, 0, 24);
    }
    
    /**
     * The tab and source go into a Bundle because openPageWithLoginBundle copies it onto the
     * intent on both the logged-in and the after-login path. The fromWhere passed to the login
     * call itself is -1, separate from the one in the bundle.
     */
    public static void openHoneyWithTab(Context context, int tab, int fromWhere) {
		Bundle bundle = new Bundle();
		bundle.putInt("INTENT_KEY_BASE_TAB_INDEX", tab);
		bundle.putInt("INTENT_KEY_FROM_WHERE", fromWhere);
		openPageWithLoginBundle(context, MyHoneyActivity.class, -1, bundle);
	}
    
    /**
     * Opens any user's medal list by uin with no login check.
     */
    public static void openMedalList(Context context, int uin){
    	Intent intent = new Intent(context, MedalListActivity.class);
		intent.putExtra("INTENT_KEY_MEDAL_UIN", uin);
		context.startActivity(intent);
    }
    
    /**
     * Reads the current user's uin, cast to int, when the intent is built, then gates the page on
     * login with fromWhere -1.
     */
    public static void openOwnMedalList(Context context){
    	Intent intent = new Intent(context, MedalListActivity.class);
		intent.putExtra("INTENT_KEY_MEDAL_UIN", (int)UserInfoManager.getUserInfo().getUin());
		openIntentWithLogin(context, intent, -1);
    }

    /**
     * Uses from value 0.
     */
    public static void openGoodsDetail(Context context, int goodsId) {
        openGoodsDetailFrom(context, goodsId, 0);
    }
    
    /**
     * The VIP level is read from the current user info when this runs and passed on with the goods
     * id.
     */
    public static void openGoodsDetailFrom(Context context, int goodsId, int from) {
        startGoodsDetail(context, goodsId, from, UserInfoManager.getUserInfo().getVipLevel());
    }

    /**
     * A null context ends the call. FLAG_ACTIVITY_NEW_TASK is added for every caller, and an
     * ActivityNotFoundException is caught and printed so the caller keeps running; other
     * exceptions propagate.
     */
    public static void startGoodsDetail(Context context, int goodsId, int from, int vipLevel) {
    	if(context == null) return;
    	
    	Intent intent = new Intent();
    	intent.setClass(context, GoodsDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INTENT_KEY_GOODS_ID", goodsId);
        intent.putExtra("INTENT_KEY_GOODS_DETAIL_FROM_KEY", from);
        intent.putExtra("INTENT_KEY_GOODS_DETAIL_VIP_LEVEL", vipLevel);
        try{
        	context.startActivity(intent);
        }catch(ActivityNotFoundException e){
        	e.printStackTrace();
        }
    }
    
    /**
     * tab goes under DOWNLOAD_MAIN_TAB, and the page slides in from the right when an Activity
     * started it.
     */
    public static void openDownloadMain(Context context, int tab) {
        if(context == null) return;
        Intent intent = new Intent(context, DownloadMainActivity.class);
        intent.putExtra("DOWNLOAD_MAIN_TAB", tab);
        context.startActivity(intent);
        if(context instanceof Activity){
            ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
    
    /**
     * Builds the search launch from a FlagHolder. The label becomes the keyword only when
     * non-empty, the index becomes search_result_type only when the flag at that index is set, and
     * the whole flag array goes along as SEARCH_TYPE_ARRAY. getIndex must be a valid position in
     * getFlags(), because it indexes the array directly.
     */
    public static void openSearchWithModel(Context context, FlagHolder flagHolder) {
        if(context == null || flagHolder == null) return;
        Intent intent = new Intent(context, GPSearchMainActivity.class);
        if(!TextUtils.isEmpty(flagHolder.getLabel())) {
            intent.putExtra("search_key_word", flagHolder.getLabel());
        }
        if(flagHolder.getFlags()[flagHolder.getIndex()]) {
            intent.putExtra("search_result_type", flagHolder.getIndex());
        }
        
        intent.putExtra("SEARCH_TYPE_ARRAY", flagHolder.getFlags());
        
        context.startActivity(intent);
    }
    
    /**
     * Marks positions 4 and 5 and selects 5 for posting, otherwise 4. The empty label means no
     * keyword extra is written. For example, isPosting true gives index 5, and search_result_type
     * 5 is sent when flags[5] is set.
     */
    public static void openSearchWithType(Context context, boolean isPosting) {
        FlagHolder flagHolder = new FlagHolder();
        flagHolder.setLabel("");
        flagHolder.markFlag(4);
        flagHolder.markFlag(5);
        flagHolder.setIndex(isPosting ? 5 : 4);
        openSearchWithModel(context, flagHolder);
    }
    
    /**
     * Login-gated with fromWhere -1.
     */
    public static void openMyLevel(Context context){
        openPageWithLogin(context, MyLevelActivity.class, -1);
    }
    
    /**
     * Starts from the app context with the new-task flag; maxSelectCount and fromWhere are
     * forwarded unchanged.
     */
    public static void openPicChoose(int fromWhere, int maxSelectCount) {
        Intent intent = new Intent(AppContext.getContext(), PicChooseActivity.class);
        intent.putExtra("maxSelectCountExtraKey", maxSelectCount);
        intent.putExtra("EXTRA_KEY_FROM_WHERE_HASH_KEY", fromWhere);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }
 
    /**
     * A null context ends the call; no extras are passed.
     */
    public static void openMySignature(Context context) {
        if(null == context){
            return;
        }
        Intent intent = new Intent(context, MyDetailSetSignatureActivity.class);
        context.startActivity(intent);
    }
    
    /**
     * 显示任务提示toast
     */
    public static void showTaskToast(Context context, String text, int amount, Drawable myDrawable) {
        // Inflates the toast layout with no parent and then fills its text, amount and icon views;
        // each of the three ids has to be found in that layout for the setters below to work.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.gp_game_toast_task_tip, null);
        TextView tips = (TextView) view.findViewById(R.id.tv_toast_content);
        TextView amountView = (TextView) view.findViewById(R.id.tv_toast_amount);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_toast_icon);
        tips.setText(text);
        // The plus sign is added only for amount >= 0, because %d already prints the minus. For
        // example, 5 shows "+5", 0 shows "+0" and -3 shows "-3".
        if(amount >= 0){
        	amountView.setText(StringUtils.format("+%d", new Object[]{amount}));
        }else{
        	amountView.setText(StringUtils.format("%d", new Object[]{amount}));
        }
        iv.setImageDrawable(myDrawable);
        // A Toast created with new and given setView is used so the custom layout shows, centred
        // with no offset, for the short duration.
        Toast toastStart = new Toast(context);
        toastStart.setView(view);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setGravity(Gravity.CENTER, 0, 0);
        toastStart.show();
        Logger.log("ViewJumpManager", "task toast show");
    }
    
    /**
     * Video and preview URLs are forwarded; the page starts from the app context with the new-task
     * flag.
     */
    public static void openPlayVideo(String videoUrl, String imageUrl) {
    	Intent intent = new Intent(AppContext.getContext(), PlayVideoActivity.class);
    	intent.putExtra("INTENT_KEY_VIDEO_URL", videoUrl);
    	intent.putExtra("INTENT_KEY_PREVIEW_IMAGE_URL", imageUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * fid and tid go under kFid and kTid; context must be non-null.
     */
    public static void openPostZanList(Context context, int fid, int tid) {
        Intent intent = new Intent(context, PostZanListActivity.class);
        intent.putExtra("kTid", tid);
        intent.putExtra("kFid", fid);
        context.startActivity(intent);
    }
    
    /**
     * 打开手机绑定
     */
    public static void openPhoneBind(Context context, int showType){
    	// showType goes under type, and FLAG_ACTIVITY_NEW_TASK is added for every caller.
    	Intent intent = new Intent(context, GPPhoneBindActivity.class);
    	intent.putExtra("type", showType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    /**
     * Started from the app context with the new-task flag; the task id goes under
     * INTENT_KEY_INSTALL_ERROR_SPACE_TASK_ID, the same key openInstallErrorSpace uses.
     */
    public static void openDownloadErrorSpace(String taskId){
        Intent intent = new Intent(AppContext.getContext(), DownloadErrorSpaceDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INTENT_KEY_INSTALL_ERROR_SPACE_TASK_ID", taskId);
        AppContext.getContext().startActivity(intent);
    }
    
    public static void openInstallErrorSpace(String taskId){
        Intent intent = new Intent(AppContext.getContext(), InstallErrorSpaceDialog.class);
        intent.putExtra("INTENT_KEY_INSTALL_ERROR_SPACE_TASK_ID", taskId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }
    
    /**
     * Returns whether the no-install screen was started. When not called from exit it returns
     * false at once. Otherwise it scans the download tasks for one with status 6 and stops at the
     * first match; an empty list or no match returns false and starts nothing.
     */
    public static boolean openNoInstallTasks(boolean isFromExit){
        boolean isShow = false;
        if(!isFromExit){
            return isShow;
        }
        
        boolean hasNoInstallTasks = false;
        ArrayList<DownloadTask> list = DownloadManager2.getInstance().getTasks();
        
        for(int i = 0; i < list.size(); i++){
            DownloadTask dt = list.get(i);
            
            if(dt.getStatus() == 6){
                hasNoInstallTasks = true;
                break;
            }
        }
        
        if(hasNoInstallTasks){
            Intent intent = new Intent(AppContext.getContext(), NoInstallTaskActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // isFromExit is always true by this point, because the false case returned earlier.
            intent.putExtra("INTENT_KEY_IS_FROM_EXIT", isFromExit);
            AppContext.getContext().startActivity(intent);
            isShow = true;
        }
        
        return isShow;
    }

    /**
     * The feedback helpers chain into openFeedbackFull; this one uses type 5, no game name and
     * toMain false.
     */
    public static void openFeedback(Context context){
        openFeedbackWithBack(context, 5, null, false);
    }

    public static void openFeedbackWithGame(Context context, int type, String gameName){
        openFeedbackWithBack(context, type, gameName, false);
    }

    /**
     * Passes a null task id, so the task-id extra is never written through this path.
     */
    public static void openFeedbackWithBack(Context context, int type, String gameName, boolean toMain){
        openFeedbackFull(context, type, gameName, null, toMain);
    }

    /**
     * Game name and task id are written only when non-empty, since TextUtils.isEmpty treats null
     * and "" alike; type and toMain are always written. NEW_TASK is added only for a non-Activity
     * context, and context must be non-null.
     */
    public static void openFeedbackFull(Context context, int type, String gameName, String gameDownloadTaskId, boolean toMain){
        Intent intent = new Intent(context, GPFeedbackSuggestActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("INTENT_KEY_FEEDBACK_TYPE", type);

        if(!TextUtils.isEmpty(gameName)){
            intent.putExtra("INTENT_KEY_FEEDBACK_GAME_NAME", gameName);
        }

        if(!TextUtils.isEmpty(gameDownloadTaskId)){
            intent.putExtra("INTENT_KEY_FEEDBACK_TASK_ID", gameDownloadTaskId);
        }

        intent.putExtra("INTENT_KEY_FEEDBACK_BACK_TO_MAIN", toMain);
        context.startActivity(intent);

    }

    /**
     * A null context falls back to the app context. FLAG_ACTIVITY_NEW_TASK is added even for an
     * Activity caller, and pos goes under tab_pos.
     */
    public static void openMainTab(Context context, int pos) {
        if(context == null) {
            context = AppContext.getContext();
        }
        
        Intent intent = new Intent(context, GPMainActivity.class);
        intent.putExtra("tab_pos", pos);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A null or empty infoJson does nothing. Otherwise the defaults are url null, not full screen
     * and vertical, and each key overrides its default only when present.
     */
    public static void openH5Game(Context context,String infoJson){
        if (!TextUtils.isEmpty(infoJson)){
            String url = null;
            boolean isFullScreen = false,isVertical=true;
            try {
                JSONObject jsonObject = new JSONObject(infoJson);
                if (jsonObject.has("url")){
                    url = jsonObject.getString("url");
                }
                if (jsonObject.has("isFullScreen")){
                    // Comparisons are exact and case-sensitive: only "YES" gives full screen and
                    // only "vertical" keeps portrait, so {"orientations":"landscape"} sets
                    // isVertical to false.
                    isFullScreen = jsonObject.getString("isFullScreen").equals("YES");
                }
                if (jsonObject.has("orientations")){
                    isVertical = jsonObject.getString("orientations").equals("vertical");
                }
            } catch (JSONException e) {
                // A parse error is only printed; the launch below still happens with whatever
                // values were read before it, so unparsable JSON opens the page with a null url
                // and the defaults.
                e.printStackTrace();
            }

        	Intent intent = new Intent(context, GPH5GameActivity.class);
        	if(!(context instanceof Activity)){
        	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	}

        	intent.putExtra("webview_url", url);
        	intent.putExtra("INTENT_KEY_H5_GAME_IS_FULL_SCREEN",isFullScreen);
        	intent.putExtra("INTENT_KEY_H5_GAME_ORIENTATION",isVertical);
        	context.startActivity(intent);
        }
    }

    /**
     * A null context falls back to the app context, and the new-task flag is added for every
     * caller.
     */
    public static void openGameRank(Context context) {
    	if(context == null) {
    		context = AppContext.getContext();
    	}
    	
        Intent intent = new Intent(context, GPGameRankActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A null context starts nothing. instanceof is false for null, so the slide-from-left
     * transition is also skipped in that case.
     */
    public static void openMyPage(Context context) {
        if(context != null){
            context.startActivity(new Intent(context, GPMyActivity.class));
        }
        if(context instanceof Activity){
        	((Activity)context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
    
    /**
     * startActivities launches both intents together with the last one on top, so GPMyActivity
     * shows first and back returns to GPMainActivity. CLEAR_TOP on the main intent closes anything
     * above an existing main instance in the task.
     */
    public static void openMyWithMain(Context context){
    	if(null != context){
    		Intent myIntent = new Intent(context, GPMyActivity.class);
    		Intent mainIntent = new Intent(context, GPMainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivities(new Intent[]{mainIntent, myIntent});
    	}
    }
    
    /**
     * Starts from the app context with the new-task flag; no extras.
     */
    public static void openCrackGame() {
        Intent intent = new Intent(AppContext.getContext(), CrackGameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }
    
    /**
     * Rank id, name and module title are forwarded; the page starts from the app context.
     */
    public static void openRankGameList(int rankId, String rankName, String moduleTitle) {
        Intent intent = new Intent(AppContext.getContext(), RankGameListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INTENT_KEY_RANK_ID", rankId);
        intent.putExtra("INTENT_KEY_RANK_NAME", rankName);
        intent.putExtra("INTENT_KEY_RANK_MODULE_TITLE", moduleTitle);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Builds a view intent for a custom URI scheme, with qqNumber appended unencoded as the uin
     * parameter; another installed app has to handle that scheme for the start to succeed.
     */
    public static void openQqChat(String qqNumber) {
        String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
        Intent intent = new Intent();
        intent.setData(Uri.parse(qqUrl));
        // NEW_TASK is needed because the start comes from the app context; CLEAR_TOP is combined
        // with it in one setFlags call.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * The task pages here start from the app context with the new-task flag and no login check.
     */
    public static void openMakeMoneyTask() {
        Intent intent = new Intent(AppContext.getContext(), GPTaskMakeMoneyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    public static void openMyTask() {
        Intent intent = new Intent(AppContext.getContext(), GPTaskMyTaskActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Starts from the app context with the new-task flag and no login check.
     */
    public static void openBindSetting() {
        Intent intent = new Intent(AppContext.getContext(), BindSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * The sign-up page goes through the login gate from the app context with fromWhere -1;
     * webview_sign_up is always true, and the other extras use the same keys as
     * openSimpleWebViewFull.
     */
    public static void openSignUpWeb(String url, String title, boolean usePreTitle) {
        Intent intent = new Intent(AppContext.getContext(), SignUpWebViewActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("webview_title", title);
        intent.putExtra("webview_use_pre_title", usePreTitle);
        intent.putExtra("webview_sign_up", true);
        openIntentWithLogin(AppContext.getContext(), intent, -1);
    }

    /**
     * This and the next two task pages differ only in target class: each passes the title under
     * INTENT_KEY_TASK_TITLE and gates on login from the app context with fromWhere 24.
     */
    public static void openJuniorMission(String title) {
        Intent intent = new Intent(AppContext.getContext(), GPTaskJuniorMissionActivity.class);
        intent.putExtra("INTENT_KEY_TASK_TITLE", title);
        openIntentWithLogin(AppContext.getContext(), intent, 24);
    }

    public static void openExperienceTask(String title) {
        Intent intent = new Intent(AppContext.getContext(), GPTaskExperienceActivity.class);
        intent.putExtra("INTENT_KEY_TASK_TITLE", title);
        openIntentWithLogin(AppContext.getContext(), intent, 24);
    }

    public static void openGameTrialTask(String title) {
        Intent intent = new Intent(AppContext.getContext(), GPTaskGameTrialActivity.class);
        intent.putExtra("INTENT_KEY_TASK_TITLE", title);
        openIntentWithLogin(AppContext.getContext(), intent, 24);
    }
    /**
     * Starts from the app context with the new-task flag and no login check.
     */
    public static void openBindWeChat() {
        Intent intent = new Intent(AppContext.getContext(), BindWeChatActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * fromWhere goes under INTENT_KEY_OF_REAL_NAME_VERIFIED_FROM_WHERE; the page starts from the
     * app context.
     */
    public static void openRealNameVerified(int fromWhere) {
        Intent intent = new Intent(AppContext.getContext(), GPRealNameVerifiedActivity.class);
        intent.putExtra("INTENT_KEY_OF_REAL_NAME_VERIFIED_FROM_WHERE", fromWhere);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Starts from the app context with the new-task flag; no extras.
     */
    public static void openRealNameVerifiedDetail() {
        Intent intent = new Intent(AppContext.getContext(), GPRealNameVerifiedDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Starts from the app context with the new-task flag; no extras.
     */
    public static void openIdVerified() {
        Intent intent = new Intent(AppContext.getContext(), GPIdVerifiedActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * fromMyInfo goes under INTENT_KEY_OF_FROM_MY_INFO; the page starts from the app context with
     * the new-task flag.
     */
    public static void openSetAccount(boolean fromMyInfo) {
        Intent intent = new Intent(AppContext.getContext(), GPSetAccountActivity.class);
        intent.putExtra("INTENT_KEY_OF_FROM_MY_INFO", fromMyInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }
}
