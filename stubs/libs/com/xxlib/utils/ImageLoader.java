// Replacement for the maker's xxlib class ImageLoader, written from its callers.
package com.xxlib.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from local paths or http(s) URLs on worker threads, scaled to at most {@link #MAX_SIDE}
 * pixels, keeps them in a memory cache keyed by path + {@link #getCacheSuffix()}, and answers on the main thread.
 */
public class ImageLoader {
    public interface LoadCallback {
        void onImageLoaded(Drawable drawable, ImageView imageView, String url);
    }

    public interface OnImageLoadListener {
        void onImageLoaded(Drawable drawable, ImageView imageView, String url);
    }

    static final int MAX_SIDE = 480;
    private static final LruCache<String, Bitmap> MEMORY_CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8 / 1024)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount() / 1024;
                }
            };
    private static ImageLoader sInstance;

    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static synchronized ImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new ImageLoader();
        }
        return sInstance;
    }

    public static LruCache<String, Bitmap> getMemoryCache() {
        return MEMORY_CACHE;
    }

    public String getCacheSuffix() {
        return "_" + MAX_SIDE;
    }

    public void load(String path, ImageView imageView, final OnImageLoadListener listener) {
        loadImage(path, imageView, new LoadCallback() {
            @Override
            public void onImageLoaded(Drawable drawable, ImageView view, String url) {
                listener.onImageLoaded(drawable, view, url);
            }
        });
    }

    /** Answers with the cached image at once, or with the loaded one (null on failure) later. */
    public void loadImage(final String path, final ImageView imageView, final LoadCallback callback) {
        final String key = path + getCacheSuffix();
        Bitmap cached = MEMORY_CACHE.get(key);
        if (cached != null && !cached.isRecycled()) {
            callback.onImageLoaded(new BitmapDrawable(imageView.getResources(), cached), imageView, path);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path);
                if (bitmap != null) {
                    MEMORY_CACHE.put(key, bitmap);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(bitmap == null ? null : new BitmapDrawable(imageView.getResources(), bitmap), imageView, path);
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            try {
                return BitmapUtils.decodeBytes(FileUtils.fetch(path), MAX_SIDE);
            } catch (IOException e) {
                return null;
            }
        }
        return BitmapUtils.decodeFile(path, MAX_SIDE);
    }
}
