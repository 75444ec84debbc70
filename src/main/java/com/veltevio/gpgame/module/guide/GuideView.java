/*
 * Draws a full-screen guide layer over an activity's decor view. A builder collects the target
 * view, an optional layout, two flags and listeners, and the constructor copies them. It then
 * inflates the layout, waits for the target's first layout to record its window rectangle, and
 * allocates an offscreen bitmap when overlay is on. onDraw dims that bitmap and cuts a rounded
 * hole over the rectangle. onTouchEvent reports taps inside the same rectangle and forwards or
 * cancels touches on the target. show attaches the view; dismiss detaches it and recycles the
 * bitmap.
 */
package com.veltevio.gpgame.module.guide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.veltevio.gpgame.R;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.log.Logger;

public class GuideView extends FrameLayout {

    private Activity activity;
    private View decorView;
    private View targetView;

    private int layoutResId;
    /**
     * Stays null until the target's first global layout; while null, no hole is drawn and
     * isInTarget is false.
     */
    private RectF targetRect;
    private Bitmap overlayBitmap;
    private Canvas overlayCanvas;

    private Paint paint;
    private PorterDuffXfermode clearMode;
    private PorterDuffXfermode srcMode;

    private boolean overlay;
    /**
     * When false, touches are forwarded to the target view or cancelled on it.
     */
    private boolean passThrough;
    /**
     * Set by show and cleared by dismiss; dismiss only removes the view while this is true.
     */
    private boolean attached;

    private GuideTargetListener targetListener;
    private GuideClickListener clickListener;

    public GuideView(Activity activity, GuideViewBuilder builder) {
        super(activity);
        init(activity, builder);
    }

    private void init(Activity activity, GuideViewBuilder builder) {
        this.activity = activity;
        this.decorView = activity.getWindow().getDecorView();
        this.targetView = builder.target;
        this.layoutResId = builder.layoutResId;
        this.overlay = builder.overlay;
        this.passThrough = builder.passThrough;
        this.targetListener = builder.targetListener;
        this.clickListener = builder.clickListener;

        // FrameLayout skips onDraw by default, so without this the dimmed layer would never paint.
        setWillNotDraw(false);
        inflateLayout();
        observeTargetLayout();
        prepareOverlay();
    }

    private void inflateLayout() {
        // With layoutResId 0 no layout is inflated and the click listener is never installed, even
        // if one was given.
        if (layoutResId != 0) {
            LayoutInflater.from(getContext()).inflate(layoutResId, this);
            if (clickListener != null) {
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("GuideView", "on click guideView");
                        clickListener.onClick(GuideView.this);
                    }
                });
            }
        }
    }

    private void observeTargetLayout() {
        if (targetView != null) {
            targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first means the rectangle is measured once; later
                    // moves of the target are not tracked.
                    targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int[] location = new int[2];
                    targetView.getLocationInWindow(location);
                    // A target at window position (40, 300) sized 200 by 80 gives the rectangle
                    // (40, 300, 240, 380).
                    targetRect = new RectF(
                            location[0],
                            location[1],
                            location[0] + targetView.getWidth(),
                            location[1] + targetView.getHeight()
                    );

                    View anchor = findViewById(R.id.guide_target_view_anchor);
                    // The margin trick only works with RelativeLayout params, so the cast is
                    // guarded by this parent check.
                    if (anchor != null && anchor.getParent() instanceof RelativeLayout) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) anchor.getLayoutParams();
                        layoutParams.setMargins(location[0], location[1], 0, 0);
                        layoutParams.width = targetView.getWidth();
                        layoutParams.height = targetView.getHeight();
                        anchor.requestLayout();
                    }
                }
            });
        }
    }

    /**
     * Each object is created only when null, so repeated calls from onDraw allocate nothing after
     * the first. After dismiss nulls the bitmap and canvas, a later call recreates them.
     */
    private void prepareOverlay() {
        if (overlay) {
            if (overlayBitmap == null)
                overlayBitmap = Bitmap.createBitmap(ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext()), Bitmap.Config.ARGB_8888);

            if (overlayCanvas == null)
                overlayCanvas = new Canvas(overlayBitmap);

            if (paint == null) {
                paint = new Paint();
                paint.setAntiAlias(true);
            }

            if (clearMode == null)
                clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

            if (srcMode == null)
                srcMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overlay) {
            prepareOverlay();
            // The bitmap persists between frames, so it is cleared to transparent before being
            // refilled.
            paint.setXfermode(clearMode);
            overlayCanvas.drawPaint(paint);
            paint.setXfermode(srcMode);
            overlayCanvas.drawColor(getContext().getResources().getColor(R.color.gp_game_70_transparent));
            if (targetRect != null) {
                paint.setXfermode(clearMode);
                // Clearing a rounded rectangle with 30-pixel corner radii leaves a transparent
                // hole where the target shows through.
                overlayCanvas.drawRoundRect(targetRect, 30, 30, paint);
            }
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
        }
    }

    /**
     * Edges count as inside.
     */
    private boolean isInTarget(float x, float y) {
        return targetRect != null
                && x >= targetRect.left && x <= targetRect.right
                && y >= targetRect.top && y <= targetRect.bottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // MOVE events and unknown tool types are ignored, and nothing is routed without a target.
        if (event.getAction() != MotionEvent.ACTION_MOVE
                && event.getToolType(0) != MotionEvent.TOOL_TYPE_UNKNOWN
                && targetView != null) {
            if (isInTarget(x, y)) {
                // The callback fires only on ACTION_UP, so one tap gives one call.
                if (targetListener != null && event.getAction() == MotionEvent.ACTION_UP) {
                    Logger.log("GuideView", "on click targetView");
                    targetListener.onTargetClick(this, targetView);
                }
                if (!passThrough)
                    targetView.onTouchEvent(event);
            } else if (!passThrough) {
                // A synthetic CANCEL at the touch point makes the target drop any press that began
                // inside the hole.
                MotionEvent cancel = MotionEvent.obtain(10, 10, MotionEvent.ACTION_CANCEL, x, y, 0);
                targetView.onTouchEvent(cancel);
            }
        }
        // Returns true if this view is clickable, as after a click listener is set, or if a target
        // listener needs the gesture inside the target; otherwise the gesture is not kept by this view.
        return super.onTouchEvent(event)
                || (targetListener != null && targetView != null && !passThrough && isInTarget(x, y));
    }

    /**
     * The guide is added last to the decor view, so it sits above the activity content.
     */
    public void show() {
        if (decorView != null) {
            ((FrameLayout) decorView).addView(this);
            attached = true;
        }
    }

    /**
     * decorView is nulled here, so a later show does nothing. The bitmap is recycled even if the
     * view was never attached.
     */
    public void dismiss() {
        if (decorView != null && attached) {
            ((FrameLayout) decorView).removeView(this);
            attached = false;
            decorView = null;
        }
        if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
            overlayBitmap.recycle();
            overlayBitmap = null;
            overlayCanvas = null;
        }
    }

    public boolean isShowing() {
        return attached;
    }

    /**
     * The fields are package-private so the GuideView constructor can read them. By default there
     * is no target, layout 0, both flags false and no listeners.
     */
    public static class GuideViewBuilder {
        private Activity activity;

        View target;
        int layoutResId;
        boolean overlay;
        boolean passThrough;
        GuideTargetListener targetListener;
        GuideClickListener clickListener;

        public GuideViewBuilder(Activity activity) {
            this.activity = activity;
        }

        public GuideViewBuilder setTarget(View target) {
            this.target = target;
            return this;
        }

        public GuideViewBuilder setLayoutResId(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public GuideViewBuilder setOverlay(boolean overlay) {
            this.overlay = overlay;
            return this;
        }

        public GuideViewBuilder setPassThrough(boolean passThrough) {
            this.passThrough = passThrough;
            return this;
        }

        public GuideViewBuilder setTargetListener(GuideTargetListener targetListener) {
            this.targetListener = targetListener;
            return this;
        }

        public GuideViewBuilder setClickListener(GuideClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * Each call builds a new view, which stays hidden until show is called.
         */
        public GuideView build() {
            return new GuideView(activity, this);
        }
    }
}
