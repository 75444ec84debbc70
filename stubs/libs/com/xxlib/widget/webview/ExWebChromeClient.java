// Stand-in for the maker's xxlib ExWebChromeClient: the chrome client of BaseWebChromeClient.
package com.xxlib.widget.webview;

public class ExWebChromeClient extends BaseWebChromeClient {
}
