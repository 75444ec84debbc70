package com.veltevio.gpgame.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.xxlib.widget.webview.OnImageLongPressListener;

import org.json.JSONObject;

/**
 * The app's web view: scripts and storage on, links of other schemes (tel:, weixin:, market:...)
 * handed to the system, and a long press on a picture reported with its URL.
 */
public class ExWebView extends WebView {

    public ExWebView(Context context) {
        super(context);
        init(true, null);
    }

    public ExWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(true, null);
    }

    /** supportZoom turns the page zoom on; a non-empty userAgent is added to the default one. */
    @SuppressLint("SetJavaScriptEnabled")
    public void init(boolean supportZoom, String userAgent) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(supportZoom);
        settings.setBuiltInZoomControls(supportZoom);
        settings.setDisplayZoomControls(false);
        if (userAgent != null && !userAgent.isEmpty()) {
            settings.setUserAgentString(settings.getUserAgentString() + " " + userAgent);
        }
    }

    /** Opens a link that is not http(s) in the app that handles it; true when it was taken. */
    public boolean handleUrl(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean canGoBackPage() {
        return canGoBack();
    }

    public void goBackPage() {
        goBack();
    }

    public void setOnImageLongPressListener(boolean enable, final OnImageLongPressListener listener) {
        if (!enable || listener == null) {
            setOnLongClickListener(null);
            return;
        }
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HitTestResult result = getHitTestResult();
                if (result != null && (result.getType() == HitTestResult.IMAGE_TYPE
                        || result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    listener.onImageLongPress(result.getExtra());
                    return true;
                }
                return false;
            }
        });
    }

    /** Tells the page's onImageResult(ok, path), if it has one, how the picture request ended. */
    public void onImageResult(boolean ok, String path) {
        loadUrl("javascript:window.onImageResult && window.onImageResult(" + ok + ","
                + JSONObject.quote(path == null ? "" : path) + ")");
    }
}
