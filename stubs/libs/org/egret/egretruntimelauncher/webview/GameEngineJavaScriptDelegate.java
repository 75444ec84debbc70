// Stand-in for the Egret runtime launcher's JavaScript bridge (not served): the page's calls are
// passed to the engine host on the main thread.
package org.egret.egretruntimelauncher.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class GameEngineJavaScriptDelegate {
    private final Activity activity;
    private final IGameEngine engine;

    public GameEngineJavaScriptDelegate(Activity activity, IGameEngine engine) {
        this.activity = activity;
        this.engine = engine;
    }

    @JavascriptInterface
    public void start() {
        activity.runOnUiThread(engine::start);
    }

    @JavascriptInterface
    public void setTitle(final String title) {
        activity.runOnUiThread(() -> engine.onTitleReceived(title));
    }

    @JavascriptInterface
    public void pageChanged(final String url) {
        activity.runOnUiThread(() -> engine.onPageChanged(url));
    }
}
