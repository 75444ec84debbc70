// Replacement for the maker's xxlib class LocalImageLoader, written from its callers.
package com.xxlib.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Loads local image files through {@link ImageLoader}. */
public class LocalImageLoader {
    public interface ImageCallback {
        void onImageLoaded(Drawable drawable, ImageView imageView, String imageUrl);
    }

    private static final LocalImageLoader INSTANCE = new LocalImageLoader();

    public static LocalImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(String path, ImageView imageView, final ImageCallback callback) {
        ImageLoader.getInstance().loadImage(path, imageView, new ImageLoader.LoadCallback() {
            @Override
            public void onImageLoaded(Drawable drawable, ImageView view, String url) {
                callback.onImageLoaded(drawable, view, url);
            }
        });
    }
}
