/*
 * Uses three matrices: baseMatrix fits the drawable, centred, into the padded view area;
 * suppMatrix holds the user's zoom and pan; drawMatrix is base followed by supp and is what the
 * ImageView shows. Touches go through onTouch to a ScaleGestureDetector and a GestureDetector.
 * Their callbacks change suppMatrix and call applyMatrix, which pulls the picture back into place
 * and reports the new rectangle. Before every draw and every touch, fitIfChanged refits and drops
 * the zoom if the drawable's or the view's size changed. The constructor takes over the view's
 * touch listener and scale type.
 */
package com.veltevio.gpgame.view.widget.slidepic;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: the picture is fitted to the view, pinch zooms (1x to 3x),
 * double tap toggles 2x, a zoomed picture can be dragged. A tap on the picture goes to the
 * OnImageTapListener, a tap beside it to the OnViewTapListener (both with the tap point; for the
 * picture as fractions of its size). Every matrix change reports the displayed rectangle.
 */
public class SlideImageAttacher implements View.OnTouchListener, ViewTreeObserver.OnPreDrawListener {

    public interface OnMatrixChangeListener {
        void onMatrixChanged(RectF rect);
    }

    public interface OnImageTapListener {
        void onImageTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /**
     * Upper zoom bound relative to the fitted size; the lower bound 1 is written inline.
     */
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * The sizes used for the last fit. -1 makes sure the first real sizes count as a change.
     */
    private int fittedWidth = -1, fittedHeight = -1, fittedViewWidth = -1, fittedViewHeight = -1;
    private OnMatrixChangeListener matrixChangeListener;
    private OnImageTapListener imageTapListener;
    private OnViewTapListener viewTapListener;

    public SlideImageAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.getViewTreeObserver().addOnPreDrawListener(this);
        // setImageMatrix only takes effect with the MATRIX scale type.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the resulting zoom to 1..3: at 2.5x a pinch factor of 1.5 aims at 3.75,
                // is cut to 3, and the applied factor becomes 3 / 2.5 = 1.2.
                float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
                factor = target / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At 1x the picture fits the view, so the drag is ignored but still consumed.
                if (getScale() > 1f) {
                    suppMatrix.postTranslate(-dx, -dy);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 goes back to 1, otherwise to 2; the ratio is applied around the
                // tap point.
                float target = getScale() > 1f ? 1f : 2f;
                suppMatrix.postScale(target / getScale(), target / getScale(), e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // The event is in view coordinates, while the display rect starts at the content
                // origin, so padding is subtracted. A tap at x 150 on a rect with left 100 and
                // width 200 reports 0.25. A view tap gets the raw event coordinates.
                float x = e.getX() - SlideImageAttacher.this.imageView.getPaddingLeft();
                float y = e.getY() - SlideImageAttacher.this.imageView.getPaddingTop();
                if (rect != null && rect.contains(x, y)) {
                    if (imageTapListener != null) {
                        imageTapListener.onImageTap(SlideImageAttacher.this.imageView,
                                (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
                    }
                } else if (viewTapListener != null) {
                    viewTapListener.onViewTap(SlideImageAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setOnMatrixChangeListener(OnMatrixChangeListener listener) {
        matrixChangeListener = listener;
    }

    public void setOnImageTapListener(OnImageTapListener listener) {
        imageTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    /**
     * Zoom relative to the fitted picture. Only uniform scales and translations are applied to
     * suppMatrix, so its X scale equals its Y scale.
     */
    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fitIfChanged();
        // While zoomed the parent (a pager) must not take the drag.
        if (v.getParent() != null) {
            // Set again on every event: while zoomed or multi-touch the parent may not intercept,
            // and at 1x with one finger it may.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returns true so the view gets every later event of the gesture.
        return true;
    }

    @Override
    public boolean onPreDraw() {
        fitIfChanged();
        // Returning true lets the draw go ahead with the refreshed matrix.
        return true;
    }

    /** Fits the picture to the view again when either size changed (e.g. a picture arrived). */
    private void fitIfChanged() {
        Drawable d = imageView.getDrawable();
        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // No picture yet or no laid-out area: the old fit is kept and the stored sizes are not
        // updated.
        if (d == null || vw <= 0 || vh <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        if (dw == fittedWidth && dh == fittedHeight && vw == fittedViewWidth && vh == fittedViewHeight) {
            return;
        }
        fittedWidth = dw; fittedHeight = dh; fittedViewWidth = vw; fittedViewHeight = vh;
        baseMatrix.reset();
        // A drawable with no intrinsic size leaves baseMatrix as the identity.
        if (dw > 0 && dh > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        // Refitting drops any zoom and pan.
        suppMatrix.reset();
        applyMatrix();
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // The drawable's bounds mapped through base then supp, in content coordinates.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the picture covering the view where it can, then shows the matrix. */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int vw = fittedViewWidth, vh = fittedViewHeight;
            // If the picture is no wider than the view it is centred: width 300 with left 20 in a
            // 400 view gives dx 30, so left becomes 50. If it is wider, any gap at an edge is
            // closed: left 40 gives -40, right 350 gives 50. Vertical works the same way.
            float dx = rect.width() <= vw ? (vw - rect.width()) / 2 - rect.left
                    : rect.left > 0 ? -rect.left : rect.right < vw ? vw - rect.right : 0;
            float dy = rect.height() <= vh ? (vh - rect.height()) / 2 - rect.top
                    : rect.top > 0 ? -rect.top : rect.bottom < vh ? vh - rect.bottom : 0;
            suppMatrix.postTranslate(dx, dy);
            // drawMatrix is only recomputed inside getDisplayRect, so this second call is what
            // puts the correction into the matrix shown below.
            rect = getDisplayRect();
        }
        imageView.setImageMatrix(drawMatrix);
        if (matrixChangeListener != null && rect != null) {
            matrixChangeListener.onMatrixChanged(rect);
        }
    }
}
