/*
 * Keeps the picture's placement in one Matrix that pinch and drag gestures change in screen
 * coordinates. After each change, keepCovered shifts it back so the clip square stays filled, then
 * applies it to the view. The first draw after a new bitmap or padding places the picture centered
 * at the minimum scale. The zoom stays between that minimum and four times it, read from the
 * matrix's x scale.
 */
package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The zoomable picture of ClipImageLayout. The picture always covers the clip square (as wide as
 * the view less the horizontal padding, centered vertically); it can be zoomed up to four times
 * that and dragged. clip() returns the part inside the square.
 */
public class ClipZoomImageView extends ImageView {

    private int horizontalPadding;
    private final Matrix matrix = new Matrix();
    /**
     * Stays false until a draw with a bitmap and a measured width. A new bitmap or padding resets
     * it so the next draw fits again.
     */
    private boolean fitted;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ClipZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                float min = getMinScale();
                // Clamps the new total scale and turns it back into a step. With min 0.5, scale
                // 1.8 and a pinch factor of 1.5, the 2.7 is cut to 2.0 and the step is 2.0 / 1.8 ≈
                // 1.11.
                factor = Math.max(min, Math.min(min * 4, scale * factor)) / scale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepCovered();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances are the previous position minus the current one, so they are
                // negated to move the picture with the finger.
                matrix.postTranslate(-dx, -dy);
                keepCovered();
                return true;
            }
        });
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        fitted = false;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitted = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!fitted && getDrawable() != null && getWidth() > 0) {
            fitted = true;
            // Starts centered at the smallest scale that covers the clip square.
            Drawable d = getDrawable();
            float scale = getMinScale();
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2, (getHeight() - d.getIntrinsicHeight() * scale) / 2);
            setImageMatrix(matrix);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Drags are not passed on while a pinch is in progress, so two fingers zoom without also
        // panning. Returning true keeps the gesture's later events coming.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /** The part of the picture inside the clip square, at the picture's own resolution. */
    public Bitmap clip() {
        // Draws the whole view, at its screen size with the current matrix, into a view-sized
        // bitmap and cuts out the clip square, so the result has as many pixels as the square has
        // on screen.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        RectF square = getClipRect();
        return Bitmap.createBitmap(bitmap, (int) square.left, (int) square.top, (int) square.width(), (int) square.height());
    }

    private RectF getClipRect() {
        float size = getWidth() - 2 * horizontalPadding;
        float top = (getHeight() - size) / 2;
        return new RectF(horizontalPadding, top, horizontalPadding + size, top + size);
    }

    private float getMinScale() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return 1f;
        }
        float size = getWidth() - 2 * horizontalPadding;
        // The larger ratio makes the shorter side fill the square: a 1000-pixel square and a
        // 2000×1500 picture give max(0.5, 0.667) ≈ 0.667. Without a usable drawable the scale is
        // 1.
        return Math.max(size / d.getIntrinsicWidth(), size / d.getIntrinsicHeight());
    }

    private float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Moves the picture back so that it still covers the whole clip square. */
    private void keepCovered() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        RectF square = getClipRect();
        // Closes a gap on one side only: a left edge inside the square moves the picture left,
        // otherwise a right edge inside it moves the picture right. The same holds vertically.
        float dx = rect.left > square.left ? square.left - rect.left : rect.right < square.right ? square.right - rect.right : 0;
        float dy = rect.top > square.top ? square.top - rect.top : rect.bottom < square.bottom ? square.bottom - rect.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
        invalidate();
    }
}
