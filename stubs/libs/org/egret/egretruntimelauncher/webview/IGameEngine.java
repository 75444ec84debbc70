// Stand-in for the Egret runtime launcher's game-engine host (not served): what the page's bridge calls back.
package org.egret.egretruntimelauncher.webview;

public interface IGameEngine {
    void onTitleReceived(String title);

    void onPageChanged(String url);

    void start();
}
