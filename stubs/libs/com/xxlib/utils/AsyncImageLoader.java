// Replacement for the maker's xxlib class AsyncImageLoader, written from its callers.
package com.xxlib.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Older front of {@link ImageLoader}, plus a scaled file decoder. */
public class AsyncImageLoader {
    public interface LoadCallback {
        void onLoaded(Drawable drawable, ImageView imageView, String url);
    }

    private static final AsyncImageLoader INSTANCE = new AsyncImageLoader();

    public static AsyncImageLoader getInstance() {
        return INSTANCE;
    }

    /** Decodes the image file with its longest side at most maxSide pixels. */
    public static Bitmap decodeFile(String path, int maxSide) {
        return BitmapUtils.decodeFile(path, maxSide);
    }

    public void load(String path, ImageView imageView, final LoadCallback callback) {
        ImageLoader.getInstance().loadImage(path, imageView, new ImageLoader.LoadCallback() {
            @Override
            public void onImageLoaded(Drawable drawable, ImageView view, String url) {
                callback.onLoaded(drawable, view, url);
            }
        });
    }
}
