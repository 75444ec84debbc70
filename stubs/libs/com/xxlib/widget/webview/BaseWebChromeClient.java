// Stand-in for the maker's xxlib BaseWebChromeClient: a WebChromeClient that writes the page's
// console messages to the log.
package com.xxlib.widget.webview;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.xxlib.utils.log.Logger;

public class BaseWebChromeClient extends WebChromeClient {
    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        Logger.d("WebConsole", message.message() + " (" + message.sourceId() + ":" + message.lineNumber() + ")");
        return true;
    }
}
