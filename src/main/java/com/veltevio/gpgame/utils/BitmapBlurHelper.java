/*
 * Blurs bitmaps on a new thread for each call. blur checks the cache, blurSync shrinks the source
 * and makes a mutable copy, and boxBlur runs sliding-window averages in place over one int array.
 * index maps a line and a position to a row or a column, so the same code blurs in both
 * directions.
 */
package com.veltevio.gpgame.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

/**
 * Blurs a bitmap off the main thread and hands the result to the callback on the main thread.
 * The source is scaled down to a quarter first; the blur is three box-blur passes. Results blurred
 * under a key are kept in a small cache, so the same key and radius are blurred only once.
 */
public class BitmapBlurHelper {

    public interface BlurCallback {
        void onBlurred(Bitmap bitmap);
    }

    /**
     * An LruCache without sizeOf counts entries, so it keeps up to eight bitmaps whatever their
     * size.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<>(8);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void blur(Bitmap source, int radius, BlurCallback callback) {
        blur(source, radius, null, callback);
    }

    public static void blur(final Bitmap source, final int radius, final String key, final BlurCallback callback) {
        // The radius is part of the key: key cover with radius 20 is stored as cover#20, so
        // another radius is blurred again. A null key skips the cache.
        final String cacheKey = key == null ? null : key + "#" + radius;
        Bitmap cached = cacheKey == null ? null : cache.get(cacheKey);
        if (cached != null) {
            // A cache hit calls back at once on the caller's thread, not through the main handler.
            callback.onBlurred(cached);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap blurred = blurSync(source, radius);
                if (cacheKey != null && blurred != null) {
                    cache.put(cacheKey, blurred);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBlurred(blurred);
                    }
                });
            }
        }).start();
    }

    static Bitmap blurSync(Bitmap source, int radius) {
        int w = Math.max(1, source.getWidth() / 4);
        int h = Math.max(1, source.getHeight() / 4);
        // The copy with isMutable true gives a bitmap that setPixels can write into.
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        // The radius shrinks with the image: radius 20 becomes 5, a window of 11 pixels, and any
        // radius under 8 becomes 1.
        int r = Math.max(1, radius / 4);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, w, h, r, true);
            boxBlur(pixels, w, h, r, false);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return small;
    }

    /** One box-blur pass over rows (horizontal) or columns, with the edges clamped. */
    private static void boxBlur(int[] pixels, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int[] out = new int[len];
        for (int line = 0; line < lines; line++) {
            // The sums start with the window around position 0. Indexes below 0 clamp to the first
            // pixel, so edge pixels count more than once.
            long a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = pixels[index(line, Math.min(len - 1, Math.max(0, i)), w, horizontal)];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            int n = 2 * r + 1;
            for (int i = 0; i < len; i++) {
                // Each channel is the window's average; alpha is read with >>> 24 so that it is
                // not sign-extended.
                out[i] = (int) (a / n) << 24 | (int) (red / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                int pOut = pixels[index(line, Math.max(0, i - r), w, horizontal)];
                int pIn = pixels[index(line, Math.min(len - 1, i + r + 1), w, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
            // Results go to out first and are copied back after the line, because the sliding sums
            // still read the line's original pixels.
            for (int i = 0; i < len; i++) {
                pixels[index(line, i, w, horizontal)] = out[i];
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
