/*
 * Receives the Bitmap once an ImageLoader has finished loading it.
 */
package com.veltevio.gpgame.engine.image.loader;

import android.graphics.Bitmap;

public interface BitmapCallback {

    /**
     * 位图加载以后产生的回调.
     * @param bitmap Bitmap
     */
    void onBitmapLoaded(Bitmap bitmap);
}
