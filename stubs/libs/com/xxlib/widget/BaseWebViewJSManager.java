// Stand-in for the maker's xxlib web-page JavaScript bridge. bindWebView() puts an object named
// "jsBridge" into the page; the page calls jsBridge.invoke(method, params, callbackName). Only the
// methods that getJsMethodNames() lists are run, on the main thread, through the hooks below; a
// hook answers the page with sendJsResult(), which calls callbackName('result').
package com.xxlib.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.xxlib.utils.log.Logger;

import org.json.JSONObject;

import java.util.Arrays;

public abstract class BaseWebViewJSManager {
    public static final String BRIDGE_NAME = "jsBridge";

    public BaseWebViewJSManager() {
    }

    protected abstract String[] getJsMethodNames();

    protected abstract void sendUserInfo(WebView webView, String callbackName);

    protected abstract void sendLoginParams(WebView view, String jsCallbackName, String param);

    protected abstract void openGameDetail(String param, String callBackName);

    protected abstract void openGameGift(String param, String callBackName);

    protected abstract void loginByWebView(String params, String jsCallbackName, WebView view);

    protected abstract void bindPhoneByWebView(String params, String jsCallbackName, WebView view);

    protected abstract void openVipMarket(String params, String callBackName, WebView view);

    protected abstract void setViewTitleFromWebView(String title);

    protected abstract void showTitle(String title);

    protected abstract void openWebPage(String url);

    protected abstract void showConfirmDialog(String params, String callBackName, WebView view);

    protected abstract void saveImage(String url);

    protected abstract void downloadWithConfirm(String params, String jsCallbackName, WebView webView);

    protected abstract void startRecharge(String params, String callBackName, WebView view);

    protected abstract void openMyGiftCenter(String params, String callBackName, WebView view);

    protected abstract void exchangeGoods(String param, String callBackName, WebView view);

    protected abstract void jumpToPage(String params, String callBack, WebView webView);

    protected abstract void logout(String params, String callbackName, WebView webView);

    protected abstract void openH5Page(String param, String callBack, WebView view);

    protected abstract void openBanner(String param, String callBack, WebView view);

    protected abstract void closeWebView(String param);

    protected abstract void refreshHoney(String jsParam);

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void bindWebView(final WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void invoke(final String method, final String params, final String callback) {
                if (!Arrays.asList(getJsMethodNames()).contains(method)) {
                    Logger.warn("BaseWebViewJSManager", "js method not allowed: " + method);
                    return;
                }
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(method, params == null ? "" : params, callback, webView);
                    }
                });
            }
        }, BRIDGE_NAME);
    }

    /** A field of the JSON params, or the params text itself when it is not such JSON. */
    private static String field(String params, String key) {
        try {
            JSONObject json = new JSONObject(params);
            return json.has(key) ? json.getString(key) : params;
        } catch (Exception e) {
            return params;
        }
    }

    private void dispatch(String method, String params, String callback, WebView view) {
        Context context = view.getContext();
        switch (method) {
            case "query":
            case "authorize": sendUserInfo(view, callback); break;
            case "getAuthentication": sendLoginParams(view, callback, params); break;
            case "jumpToZone": openGameDetail(params, callback); break;
            case "jumpToGiftList": openGameGift(params, callback); break;
            case "jumpToLogin": loginByWebView(params, callback, view); break;
            case "jumpToBindPhone": bindPhoneByWebView(params, callback, view); break;
            case "jumpToVipWelfare": openVipMarket(params, callback, view); break;
            case "showToast": Toast.makeText(context, field(params, "content"), Toast.LENGTH_SHORT).show(); break;
            case "copyToClipboard":
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("text", field(params, "content")));
                break;
            case "setWebViewTitle": setViewTitleFromWebView(field(params, "title")); break;
            case "showTitle": showTitle(field(params, "title")); break;
            case "openWebView": openWebPage(field(params, "url")); break;
            case "showConfirm": showConfirmDialog(params, callback, view); break;
            case "saveImageToLocal": saveImage(field(params, "url")); break;
            case "download_pkg": downloadWithConfirm(params, callback, view); break;
            case "openCharge": startRecharge(params, callback, view); break;
            case "buqianDoTask": openMyGiftCenter(params, callback, view); break;
            case "exchangeBuqianCard": exchangeGoods(params, callback, view); break;
            case "jumpToPage": jumpToPage(params, callback, view); break;
            case "logout": logout(params, callback, view); break;
            case "openH5Page": openH5Page(params, callback, view); break;
            case "openBanner": openBanner(params, callback, view); break;
            case "openApplication":
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(field(params, "pkg"));
                if (launch != null) {
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launch);
                }
                sendJsResult(view, callback, launch != null ? "0" : "1");
                break;
            case "closeQrCodeWebView": closeWebView(params); break;
            case "refreshHoney": refreshHoney(params); break;
            default: Logger.warn("BaseWebViewJSManager", "unknown js method: " + method);
        }
    }

    private static String quote(String text) {
        return text == null ? "null" : "'" + text.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r") + "'";
    }

    /** Runs a script in the page, on the main thread. */
    protected void evaluateJs(final String js, final WebView webView) {
        if (webView == null || js == null) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                String script = js.startsWith("javascript:") ? js.substring("javascript:".length()) : js;
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /** Calls the page's callback with the result as a string. */
    protected void sendJsResult(WebView webView, String callbackName, String result) {
        if (callbackName == null || callbackName.isEmpty()) {
            return;
        }
        evaluateJs(callbackName + "(" + quote(result) + ")", webView);
    }

    /** Answers a confirm dialog of the page: the result goes to the callback as a string or as a bare JS value. */
    protected void openConfirmWebView(Activity activity, String callbackName, String result, boolean asString, WebView webView) {
        if (asString) {
            sendJsResult(webView, callbackName, result);
        } else if (callbackName != null && !callbackName.isEmpty()) {
            evaluateJs(callbackName + "(" + result + ")", webView);
        }
    }
}
