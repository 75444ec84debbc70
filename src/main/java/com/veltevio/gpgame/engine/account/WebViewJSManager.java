/*
 * Connects a hosted web page to native app actions: getJsMethodNames lists the JS method names
 * given to the BaseWebViewJSManager parent, and the overridden hooks here parse a JSON parameter
 * string, then open screens, dialogs, login or payment flows. Replies go back to the page through
 * sendJsResult, openConfirmWebView or evaluateJs, using the JS callback name the hook received.
 * The constructor sets the host activity, an optional game package and an optional
 * WebViewCallback, and the hooks read them. Several hooks cast the activity to BaseActivity or
 * SimpleWebViewActivity, so the host must be one of those types for those calls to work. Download
 * and save work finishes asynchronously, in request callbacks or on a background thread.
 */
package com.veltevio.gpgame.engine.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.veltevio.gpgame.model.CommonProto;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.TaskEvents;
import com.veltevio.gpgame.config.GlobalConfig;
import com.veltevio.gpgame.config.StoragePaths;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.honey.HoneyManager;
import com.veltevio.gpgame.engine.usercenter.LoginCallback;
import com.veltevio.gpgame.engine.usercenter.PhoneBindCallback;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.model.UserInfo;
import com.veltevio.gpgame.module.detail.request.SoftDataQuery;
import com.veltevio.gpgame.module.market.view.VoucherNavigator;
import com.veltevio.gpgame.module.pay.api.GPSDKRechargeResult;
import com.veltevio.gpgame.module.pay.api.IGPSDKRechargeObsv;
import com.veltevio.gpgame.module.task.manager.TaskListManager;
import com.veltevio.gpgame.request2.DeviceInfo;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.model.ConfigProto;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.utils.DownloadUtils;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.activity.GPGameConnectActivity;
import com.veltevio.gpgame.view.activity.SimpleWebViewActivity;
import com.veltevio.gpgame.view.adapter.GameItemHolder;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.xxlib.banner.jump.BannerJumpParams;
import com.xxlib.banner.jump.BannerJumper;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.ContextHolder;
import com.xxlib.utils.DownloadIdUtils;
import com.xxlib.utils.FileUtils;
import com.xxlib.utils.LoginParamUtils;
import com.xxlib.utils.NetworkUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;
import com.xxlib.utils.preference.PreferenceUtils;
import com.xxlib.widget.BaseWebViewJSManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewJSManager extends BaseWebViewJSManager {

    /**
     * Game package tied to this page, which may be null or empty; openWebPage passes it to new
     * pages, and sendUserInfo reports it as packageName, with null sent as an empty string.
     */
    private String gamePkg;
    /**
     * Host activity used for dialogs, intents and strings; startDownloadTask casts it to
     * BaseActivity and showTitle casts it to SimpleWebViewActivity.
     */
    private Activity activity;
    /**
     * Optional host hooks; each use is null-checked, so a null callback turns title and close
     * requests into no-ops.
     */
    private WebViewCallback callback;

    /**
     * Lets the host screen react when the page sets its title or asks to close; only
     * setViewTitleFromWebView and closeWebView call it.
     */
    public interface WebViewCallback {
        void setViewTitle(String title);
        void closeWebView(String param);
    }

    /**
     * 构造WebViewJSManager
     */
    public WebViewJSManager(WebViewCallback callback, Activity activity, String gamePkg) {
        super();
        this.callback = callback;
        this.activity = activity;
        this.gamePkg = gamePkg;
    }

    /**
     * 获取所有JS 接口
     */
    @Override
    protected String[] getJsMethodNames() {
        // The page must call these names exactly as written; the array is handed to the base class
        // unchanged.
        return new String[]{
                "query",                // 查询
                "jumpToZone",
                "jumpToGiftList",       // 跳转礼包
                "jumpToLogin",          // 跳转登录
                "jumpToBindPhone",      // 绑定手机
                "jumpToVipWelfare",     // VIP 特权
                "showToast",            // 显示Toast
                "getAuthentication",    // 获取参数
                "copyToClipboard",      // 复制到剪切板
                "setWebViewTitle",      // 设置页面标题
                "openWebView",          // 在新的WebView中打开路径
                "showConfirm",          // 显示弹框
                "saveImageToLocal",     // 保存图片到本地
                "authorize",            // 授权获取基本信息，用户信息
                "download_pkg",         // 下载游戏
                "openCharge",           // 充值
                "buqianDoTask",         // 做赚补签任务
                "exchangeBuqianCard",   // 兑换补签卡
                "jumpToPage",           // 跳转到APP内的某个页面
                "logout",               // 退出登录
                "openApplication",      // 打开应用
                "closeQrCodeWebView",   // 关闭WebView
                "refreshHoney",         // H5 通知API 更新蜜蜂数额
                "openH5Page",           // open an H5 game
                "openBanner",           // open a banner's page
        };
    }

    // result: 0 failed, 1 download started, 2 task already downloading
    protected void sendResult(Activity activity, final WebView webView, String callBack, int result){
        // Replies with a JSON object holding one key, e.g. result 2 becomes {"result":2}; if
        // building or sending fails, the exception is printed and the page gets no reply.
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("result", result);
            sendJsResult(webView, callBack, jsObj.toString());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * is need confirm download with no wifi net work
     */
    protected boolean isDownloadOnlyWifi() {
        // Confirmation is needed only when the device is off Wi-Fi and the "is_download_only_wifi"
        // preference is true, which is its value when never set.
        return NetworkUtils.isNotWifi(AppContext.getContext()) && PreferenceUtils.getBoolean("is_download_only_wifi", true);
    }

    protected void showWifiConfirm(Context context, DialogConfig.ActionListener listener) {
        // Posts a dialog whose positive and negative actions are left entirely to the caller's
        // listener.
        DialogConfig dialogConfig = new DialogConfig();
        dialogConfig.showButtons = false;
        dialogConfig.content = context.getString(R.string.gp_game_download_download_no_wifi_confirm);
        dialogConfig.title = context.getString(R.string.continuation);
        dialogConfig.message = context.getString(R.string.cancel);
        dialogConfig.listener = listener;
        CommonDialogs.postCommonDialog(context, dialogConfig);
    }

    /**
     * download with need confirm in no wifi
     */
    @Override
    protected void downloadWithConfirm(final String params, final String jsCallbackName, final WebView webView) {
        // On a non-Wi-Fi network the download starts only after a positive click; a negative click
        // just dismisses, and the page gets no reply.
        if (isDownloadOnlyWifi()) {
            showWifiConfirm(activity, new DialogConfig.ActionListener() {
                @Override
                public void onPositiveClick(Dialog dialog, Context context) {
                    dialog.dismiss();
                    startDownloadTask(activity, params, jsCallbackName, webView);
                }

                @Override
                public void onNegativeClick(Dialog dialog, Context context) {
                    dialog.dismiss();
                }
            });
        } else {
            startDownloadTask(activity, params, jsCallbackName, webView);
        }
    }

    protected void startDownloadTask(final Activity activity, final String params, final String jsCallBackName, final WebView webView) {
        // pkg comes from the "pkg" key; malformed JSON or a missing key is logged and leaves the
        // empty string, which sends result 0 at once.
        String pkg = "";
        try {
            JSONObject jsObj = new JSONObject(params);
            pkg = jsObj.getString("pkg");
        } catch (Exception e) {
            Logger.log("WebViewJSManager", e);
        }
        if (TextUtils.isEmpty(pkg)) {
            sendResult(activity, webView, jsCallBackName, 0);
            return ;
        }

        // The return value shows whether the request was issued; onSuccess or onError run later
        // and both send the page its result.
        boolean isRequestSucc = SoftDataQuery.queryByPackage(pkg, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                // Each callback first hides the loading overlay that was shown when the request
                // was issued.
                Logger.log("WebViewJSManager", "DetailRequest.requestDetail onSuccess");
                ((BaseActivity) activity).hideLoading();
                GameProto.DownloadGameResponse resp = (GameProto.DownloadGameResponse)result.data;
                // A missing response or a response without a game is reported as failure (0).
                if (resp == null || !resp.hasGame()) {
                    sendResult(activity, webView, jsCallBackName, 0);
                    return ;
                }

                GameProto.GameInfo gameInfo = resp.getGame();
                if (gameInfo == null || !gameInfo.hasDownload() || gameInfo.getDownload() == null ||
                        !gameInfo.hasDownload()) {
                    sendResult(activity, webView, jsCallBackName, 0);
                    return ;
                }

                try {
                    // The task id comes from the download URL string: if DownloadManager2 has no
                    // task for it, the page gets 1; if one exists, it gets 2. startDownload is
                    // called in both cases.
                    String urls = gameInfo.getDownload().getFile().getServer().getUrls();
                    String taskId = DownloadIdUtils.getTaskId(urls);
                    Logger.log("WebViewJSManager", "urls " + urls);
                    Logger.log("WebViewJSManager", "taskId " + taskId);
                    // A game with a non-empty share URL has that URL opened instead of being
                    // downloaded, and no result is sent to the page.
                    if (TextUtils.isEmpty(GameInfoUtils.getShareUrl(gameInfo))) {
                        if (DownloadManager2.getInstance().findTask(taskId) == null) {
                            DownloadUtils.startDownload(gameInfo);
                            sendResult(activity, webView, jsCallBackName, 1);
                        }else {
                            Logger.log("WebViewJSManager", "taskId has download ing");
                            DownloadUtils.startDownload(gameInfo);
                            sendResult(activity, webView, jsCallBackName, 2);
                        }
                    } else {
                        DownloadUtils.openUrl(GameInfoUtils.getShareUrl(gameInfo));
                    }
                }catch (Exception e) {
                    // Any exception in the download chain, such as from the nested getters, is
                    // reported as 0.
                    sendResult(activity, webView, jsCallBackName, 0);
                }
            }

            @Override
            public void onError(ProtoResult result) {
                Logger.log("WebViewJSManager", "DetailRequest.requestDetail onFailure");
                ((BaseActivity) activity).hideLoading();
                sendResult(activity, webView, jsCallBackName, 0);
            }
        });

        // The loading overlay appears only while a request is pending; if the query could not be
        // issued, the page gets 0 right away.
        if (isRequestSucc) {
            ((BaseActivity) activity).showLoading();
        } else {
            sendResult(activity, webView, jsCallBackName, 0);
        }
    }

    /**
     * save image to local storage
     */
    @Override
    protected void saveImage(final String url) {
        // Shows a dialog the user cannot dismiss by cancelling; the file copy starts only from the
        // positive action.
        DialogConfig dialogConfig = new DialogConfig();
        dialogConfig.setShowButtons(true);
        dialogConfig.setButtonText(activity.getString(R.string.tips));
        dialogConfig.setCancelable(false);
        dialogConfig.setTitle(activity.getString(R.string.gp_game_sdk_fv_text_btn_save_image));
        dialogConfig.setMessage(activity.getString(R.string.cancel));
        dialogConfig.setContent(activity.getString(R.string.gp_game_sdk_fv_text_save_image));
        dialogConfig.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, final Context context) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String suffix = url.lastIndexOf(".") >= 0 ? url.substring(url.lastIndexOf(".")) : "";
                        // The file is named by the current millisecond time plus the suffix inside
                        // StoragePaths.downloadsDir.
                        final String savePath = StoragePaths.downloadsDir + System.currentTimeMillis() + suffix;
                        Logger.log("WebViewJSManager", "url " + url);
                        Logger.log("WebViewJSManager", "savePath " + savePath);
                        // A successful copy is announced through showTitle on the UI thread with
                        // the saved path on a second line; a failed copy shows nothing.
                        if (FileUtils.copyFile(url, savePath)) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showTitle(context.getString(R.string.gp_game_sdk_fv_text_save_image_success) + "\n" + savePath);
                                }
                            });
                        }
                    }
                }).start();
                // The dialog is dismissed at once, while the copy thread may still be running.
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                dialog.dismiss();
            }
        });

        CommonDialogs.postCommonDialog(activity, dialogConfig);
    }

    /**
     * open a new webview
     */
    @Override
    protected void openWebPage(String url) {
        // Starts a new SimpleWebViewActivity with the URL under "webview_url"; "webview_game_pkg"
        // is added only when a game package is set.
        Intent intent = new Intent(activity, SimpleWebViewActivity.class);
        intent.putExtra("webview_url", url);
        if (!TextUtils.isEmpty(gamePkg)) {
            intent.putExtra("webview_game_pkg", gamePkg);
        }
        activity.startActivity(intent);
    }

    /**
     * 显示JS实现的信息框
     */
    @Override
    protected void showConfirmDialog(String params, final String callBackName, final WebView view){
        try {
            // Both "title" and "content" are required; a missing key throws, the exception is
            // logged, and no dialog appears.
            JSONObject js = new JSONObject(params);
            String confirmTitle = js.getString("title");
            String confirmContent = js.getString("content");

            DialogConfig config = new DialogConfig();
            config.setShowButtons(true);
            config.setButtonText(confirmTitle);
            config.setCancelable(false);
            config.setTitle(activity.getString(R.string.ok));
            config.setMessage(activity.getString(R.string.cancel));
            config.setContent(confirmContent);
            config.setListener(new DialogConfig.ActionListener() {
                @Override
                public void onPositiveClick(Dialog dialog, Context context) {
                    // The page learns the choice through openConfirmWebView: "1" for the positive
                    // button and "0" for the negative one.
                    openConfirmWebView(activity, callBackName, "1", true, view);
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick(Dialog dialog, Context context) {
                    openConfirmWebView(activity, callBackName, "0", true, view);
                    dialog.dismiss();
                }
            });

            CommonDialogs.postCommonDialog(activity, config);
        } catch (Exception e) {
            Logger.log("WebViewJSManager", e);
        }
    }

    @Override
    protected void showTitle(String title) {
        // Null or empty titles are ignored; other titles go to the host, which must be a
        // SimpleWebViewActivity.
        if (TextUtils.isEmpty(title)) {
            return ;
        }
        ((SimpleWebViewActivity)activity).onTitleReceived(title);
    }

    @Override
    protected void setViewTitleFromWebView(String title) {
        Logger.log("WebViewJSManager_SimpleWebViewActivity", "setViewTitleFromWebview  " + System.currentTimeMillis());
        // Forwards the page's title to the host callback when one was given.
        if (callback != null) {
            callback.setViewTitle(title);
        }
    }

    /**
     * 构造登录参数并发送到WEBVIEW
     */
    @Override
    protected void sendLoginParams(WebView view, String jsCallbackName, String param) {
        // The param argument is not read; the reply is the {"params": ...} JSON from
        // buildLoginParams.
        sendJsResult(view, jsCallbackName, buildLoginParams());
    }

    @Override
    protected void sendUserInfo(final WebView webView, final String callbackName) {
        // 发送登录参数
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // Builds a javascript: URL that calls the page's callback with code 200 and an object
        // literal. The uuid field comes from the client header's IMEI, and version, platform and
        // product come from the same header.
        CommonProto.ClientHeader header = DeviceInfo.buildClientHeader();
        final String userInfoFormat = "javascript:void((function(){%s(%s,{login_Key:'%s',uuid:'%s',uin:'%s',productID:'%s',version:'%s',platformType:'%s',packageName:'%s',channelID:'%s',nick_name:'%s',vip_level:'%s',small_head_icon:{thumbnail_url:'%s'}})})())";
        // Every value is placed inside single quotes; only the nickname goes through
        // escapeJsString, and the others are inserted as they are.
        final String userInfoScript = String.format(
                userInfoFormat,
                callbackName,
                "200",
                userInfo.getLoginKey(),
                header.getImei(),
                userInfo.getUin() + "",
                header.getProductId().getNumber() + "",
                header.getAppVersion(),
                header.getPlatform().getNumber() + "",
                gamePkg == null ? "" : gamePkg,
                GlobalConfig.channel + "",
                escapeJsString(userInfo.getNickName()),
                userInfo.getVipLevel() + "",
                userInfo.getSmallHeadImgUrl());
        // The script runs through the base class's evaluateJs on the given WebView.
        evaluateJs(userInfoScript, webView);
    }

    // Escapes a value placed inside a single-quoted JS string literal
    private static String escapeJsString(String value) {
        // A null value stays null, and String.format then writes it as the text null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again; e.g. O'Neil becomes O\'Neil.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    protected String buildLoginParams() {
        // Builds the login parameter string from the current user's uin and login key plus the
        // device IMEI and token, using the fixed arguments shown.
        String params = LoginParamUtils.buildParams(
                UserInfoManager.getUserInfo().getUin() + "",
                UserInfoManager.getUserInfo().getLoginKey(),
                DeviceInfo.imei,
                109,
                DeviceInfo.deviceToken,
                false);
        // Wraps the string as {"params": ...}; if put fails, the result is an empty object {}.
        JSONObject js = new JSONObject();
        try {
            js.put("params", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return js.toString();
    }

    @Override
    protected void loginByWebView(String params, final String jsCallbackName, final WebView view) {
        // Starts the login flow; only errCode 0 sends the login params to the page, and other
        // codes are only logged.
        UserCenterEngine.getInstance().loginForResult(activity, new LoginCallback() {
            @Override
            public void onResult(int errCode) {

                Logger.log(
                        "WebViewJSManager",
                        "jsCallback_jumpToLoginByWebview onLoginFinish errCode:" + errCode);
                if (errCode == 0) {
                    sendJsResult(view, jsCallbackName, buildLoginParams());
                }
            }
        }, 9);
    }

    @Override
    protected void bindPhoneByWebView(String params, final String jsCallbackName, final WebView view) {
        // Starts phone binding; as with login, only errCode 0 sends the refreshed login params
        // back to the page.
        UserCenterEngine.getInstance().startPhoneBind(activity, new PhoneBindCallback() {
            @Override
            public void onResult(int errCode) {
                Logger.log("WebViewJSManager", "onBindFinish errCode:" + errCode);
                if (errCode == 0) {
                    sendJsResult(view, jsCallbackName, buildLoginParams());

                }
            }
        });
    }

    @Override
    protected void openGameDetail(String param, String callBackName) {
        String pkgName;
        String gameName;
        try {
            // Needs both "package" and "gameName"; a parse failure shows a toast saying the detail
            // page could not open and then stops.
            JSONObject jso = new JSONObject(param);
            pkgName = jso.getString("package");
            gameName = jso.getString("gameName");
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.log("WebViewJSManager", "json 解析出错...");
            ToastUtils.show(activity, activity.getString(R.string.detail_open_fail));
            return;
        }
        Logger.log("WebViewJSManager", "param:" + pkgName);
        // Opens the detail page and then reports event 1012 with the game name, package and a
        // fromWhere value of "7".
        ViewJumpManager.openDetailFromSource(activity, pkgName, new GameItemHolder.LaunchParams().setFromWhere(7));
        Map<String, String> reportParams = new HashMap<String, String>();
        reportParams.put("name", gameName);
        reportParams.put("pkg", pkgName);
        reportParams.put("fromWhere", String.valueOf(7));
        DataReportUtil.reportExEvent(1012, reportParams);
    }

    /**
     * 打开指定游戏的礼包页面
     */
    @Override
    protected void openGameGift(String param, String callBackName) {
        String pkgName;
        String gameName;
        try {
            // Uses the same keys as openGameDetail, but a parse failure here is only logged, with
            // no toast.
            JSONObject jso = new JSONObject(param);
            pkgName = jso.getString("package");
            gameName = jso.getString("gameName");
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.log("WebViewJSManager", "json 解析出错...");
            return;
        }
        Logger.log("WebViewJSManager", "param:" + pkgName + "," +gameName);
        ViewJumpManager.openAGameGiftList(activity, pkgName, gameName, 3);
    }

    @Override
    protected void openVipMarket(String params, String callBackName, WebView view) {
        try {
            JSONObject json = new JSONObject(params);
            // "vip_level" must be an integer; any failure is printed, and the VIP market does not
            // open.
            int vipLevel = json.getInt("vip_level");
            VoucherNavigator.openVipMarket(activity, vipLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 请求支付
     */
    @Override
    protected void startRecharge(String params, final String callBackName, final WebView view) {
        ViewJumpManager.ensureLoginThenRecharge(activity, new IGPSDKRechargeObsv() {
            @Override
            public void onFinish(final GPSDKRechargeResult result) {
                try {
                    // The payment result is handled on the WebView's thread through post.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // errCode 0 sends "1" and reloads the page; errCode 5 sends nothing;
                            // any other code sends "0".
                            if ((result.mErrCode != 5) && (result.mErrCode != 0)) {
                                openConfirmWebView(null, callBackName, "0", true, view);
                            }else {
                                if(result.mErrCode == 0){
                                    openConfirmWebView(null, callBackName, "1", true, view);
                                    view.reload();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1);
    }

    @Override
    protected void openMyGiftCenter(String params, String callBackName, WebView view) {
        // Opens the task screen whatever parameters the page passed.
        ViewJumpManager.openMakeMoneyTask();
    }

    @Override
    protected void exchangeGoods(String param, String callBackName, WebView view) {
        try {
            JSONObject js = new JSONObject(param);
            // "goodID" is read as a string and parsed to an int, so a non-numeric id throws and is
            // logged without opening anything.
            String goodsId = js.getString("goodID");
            ViewJumpManager.openGoodsDetail(activity, Integer.valueOf(goodsId));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("WebViewJSManager", "exchangeBuqianCard fail:" + e.getMessage());
        }
    }

    @Override
    protected void jumpToPage(String params, String callBack, WebView webView) {
        try {
            JSONObject js = new JSONObject(params);
            // An empty "page_name" does nothing and sends no reply; "page_params", when present,
            // must be a JSON object and is passed on as its string form.
            String pageName = js.getString("page_name");
            if (!TextUtils.isEmpty(pageName)) {
                String pageData = "";
                if (js.has("page_params")) {
                    JSONObject pageDataJSON = js.getJSONObject("page_params");
                    pageData = pageDataJSON.toString();
                }

                Intent intent = GPGameConnectActivity.createTargetIntent(activity, pageName, pageData);
                // Here 0 means success and 1 means failure: result 1 when no intent matches the
                // page name, result 0 once the activity starts. This is the reverse of
                // sendResult's codes.
                if (intent == null) {
                    sendJsResult(webView, callBack, buildResultJson(1));
                } else {
                    int from = 8;
                    intent.putExtra("INTENT_KEY_FROM_WHERE", from);
                    intent.putExtra("INTENT_KEY_DETAIL_FROM_WHERE", 7);
                    activity.startActivity(intent);

                    sendJsResult(webView, callBack, buildResultJson(0));
                }
            }
        } catch (Exception e) {
            Logger.log("WebViewJSManager", "jsCallback_jumpToPage ex, " + e.toString());
            // A parse error or a failure starting the activity is reported as 1.
            sendJsResult(webView, callBack, buildResultJson(1));
        }
    }

    @Override
    protected void logout(String params, String callbackName, WebView webView) {
        // Logs the user out locally and then sends the page's own params string back as the
        // callback argument.
        UserInfoManager.logout();
        sendJsResult(webView, callbackName, params);
    }

    @Override
    protected void openH5Page(String param, String callBack, WebView view) {
        // Passes the raw parameter string to ViewJumpManager.openH5Game without parsing it.
        ViewJumpManager.openH5Game(activity, param);
    }

    /**
     * 打开Banner
     */
    @Override
    protected void openBanner(String param, String callBack, WebView view) {
        // "type" is a string parsed to an int. Only type 1 reads "bannerId"; any other type opens
        // main tab 0 and returns. Parse errors are printed and end the call silently.
        int bannerId = 0;
        int type = 0;
        try {
            JSONObject jsonObject = new JSONObject(param);
            type = Integer.parseInt(jsonObject.getString("type"));
            if (type == 1) {
                bannerId = Integer.parseInt(jsonObject.getString("bannerId"));
            } else {
                ViewJumpManager.openMainTab(activity, 0);
                return;
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        // e.g. {"type":"1","bannerId":"42"} jumps with banner id 42, type 1 and the fixed product
        // id.
        BannerJumpParams jumpParams = new BannerJumpParams();
        jumpParams.setProductId(109);
        jumpParams.setBannerId(bannerId);
        jumpParams.setType(type);
        (new BannerJumper()).jump(jumpParams, null);
    }

    @Override
    protected void closeWebView(String param) {
        // Close requests from the page reach the host only when a callback was given.
        if (callback != null) {
            callback.closeWebView(param);
        }
    }

    /**
     * Builds the same {"result":n} shape as sendResult but returns it as a string, for callers
     * that send it themselves.
     */
    private String buildResultJson(int result) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    protected void refreshHoney(String jsParam) {
        // Adds the page's "honey" amount to the stored balance, then refreshes task 101 if the
        // task list has it.
        Logger.log("WebViewJSManager", "jsCallback_refreshHoney---param=" + jsParam);

        try {
            JSONObject json = new JSONObject(jsParam);
            // "honey" must be an int; a JSONException leaves both the balance and the task
            // untouched.
            int honey = json.getInt("honey");

            // The new balance is the stored "HONEY_MONEY_BALANCE" plus honey, e.g. a stored 50
            // plus honey 10 gives setBalance(60).
            HoneyManager.getInstance().setBalance(PreferenceUtils.getInt("HONEY_MONEY_BALANCE") + honey);

            // 更新任务列表的魔法币数额并提示
            ConfigProto.ConfigItem task = TaskListManager.getInstance().getTask(101L);
            // When task 101 is absent, only the balance changes, with no event and no toast.
            if (task != null) {
                // The copied task gets state 3 and keeps its amount if that amount is positive;
                // otherwise it takes the honey value, e.g. amount 0 and honey 10 gives 10.
                ConfigProto.ConfigItem newTask = task.toBuilder()
                        .setState(3)
                        .setAmount(task.getAmount() > 0 ? task.getAmount() : honey)
                        .build();

                TaskEvents.HoneyTaskEvent taskEvent = new TaskEvents.HoneyTaskEvent();
                taskEvent.task = newTask;
                // Subscribers receive the updated task through the HoneyTaskEvent, and then a
                // toast shows the task name and the honey amount.
                EventBus.getDefault().post(taskEvent);

                ViewJumpManager.showTaskToast(ContextHolder.getContext(),
                        ContextHolder.getContext().getString(R.string.gp_game_task_get_honey_by_normal_task, newTask.getName()), honey,
                        ContextHolder.getContext().getResources().getDrawable(R.drawable.gp_game_icon_toast_honey));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
