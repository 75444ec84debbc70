/*
 * Scales a large bitmap to a target width on a worker thread, cutting it into strips of at most
 * STRIP_HEIGHT scaled pixels. On the main thread it then swaps these strips into a vertical
 * LinearLayout inside the scroll view. strips holds the bitmaps on screen so that release can
 * recycle them, and each showBitmap releases the previous set first.
 */
package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a bitmap too large for one texture (a side of 4096 or more): it is scaled to the given
 * width and cut into horizontal strips, stacked in a vertical scroll. The strips are made off the
 * main thread; the listener hears when they are shown.
 */
public class BigImageView extends ScrollView {

    public interface OnShowListener {
        void onShown();
    }

    /**
     * Height cap of each shown strip, in scaled pixels.
     */
    private static final int STRIP_HEIGHT = 2048;

    private final LinearLayout container;
    private final List<Bitmap> strips = new ArrayList<>();

    public BigImageView(Context context) {
        this(context, null);
    }

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void showBitmap(final Bitmap bitmap, final int width, final OnShowListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                float scale = (float) width / bitmap.getWidth();
                final List<Bitmap> made = new ArrayList<>();
                // Sets the source rows per strip so that each strip is at most STRIP_HEIGHT tall
                // after scaling. A 2160-wide bitmap shown at 1080 has scale 0.5 and takes 4096
                // source rows per strip, so a 10000-row bitmap gives strips of 4096, 4096 and 1808
                // rows, shown 2048, 2048 and 904 tall. Math.max(1, ...) keeps the step positive
                // for very large scales.
                int srcStrip = Math.max(1, (int) (STRIP_HEIGHT / scale));
                for (int top = 0; top < bitmap.getHeight(); top += srcStrip) {
                    int h = Math.min(srcStrip, bitmap.getHeight() - top);
                    Bitmap part = Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), h);
                    made.add(Bitmap.createScaledBitmap(part, width, Math.max(1, Math.round(h * scale)), true));
                    // createBitmap may return the source itself, and createScaledBitmap may return
                    // its input unchanged, so part is recycled only when it is neither.
                    if (part != bitmap && part != made.get(made.size() - 1)) {
                        part.recycle();
                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread before the new strips are added, so the previous
                        // strips' views and bitmaps are removed first.
                        release();
                        for (Bitmap strip : made) {
                            ImageView view = new ImageView(getContext());
                            view.setAdjustViewBounds(true);
                            view.setImageBitmap(strip);
                            container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                        }
                        strips.addAll(made);
                        if (listener != null) {
                            listener.onShown();
                        }
                    }
                });
            }
        }).start();
    }

    /** Drops the strips and frees their bitmaps. */
    public void release() {
        container.removeAllViews();
        for (Bitmap strip : strips) {
            strip.recycle();
        }
        strips.clear();
    }
}
