// Stand-in for the maker's xxlib OnImageLongPressListener: told the URL of an image long-pressed in a web page.
package com.xxlib.widget.webview;

public interface OnImageLongPressListener {
    void onImageLongPress(String imageUrl);
}
