package com.veltevio.gpgame.utils;

import android.text.style.ClickableSpan;
import android.view.View;

import com.veltevio.gpgame.engine.account.ViewJumpManager;

/**
 * A link in post text: a tap opens its URL in the app's web page.
 */
public class UrlClickSpan extends ClickableSpan {
    private final String url;

    public UrlClickSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        ViewJumpManager.openSimpleWebView(widget.getContext(), "", url);
    }
}
