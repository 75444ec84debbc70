package com.veltevio.gpgame.module.pay.ui.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Swaps a view's background image for its pressed image while it is touched. The images are
 * asset names (DrawableLoader); ninePatch marks stretchable button images. Returns false, so the
 * click listener still gets the touch.
 */
public class PressStateListener implements View.OnTouchListener {

    private final Context context;
    private final View target;
    private final String normalImage;
    private final String pressedImage;
    private final boolean ninePatch;

    public PressStateListener(Context context, View target, String normalImage, String pressedImage) {
        this(context, target, normalImage, pressedImage, false);
    }

    public PressStateListener(Context context, View target, String normalImage, String pressedImage, boolean ninePatch) {
        this.context = context;
        this.target = target;
        this.normalImage = normalImage;
        this.pressedImage = pressedImage;
        this.ninePatch = ninePatch;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                show(pressedImage);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                show(normalImage);
                break;
            default:
                break;
        }
        return false;
    }

    private void show(String image) {
        target.setBackgroundDrawable(ninePatch ? DrawableLoader.loadNinePatch(image, context)
                : DrawableLoader.loadDrawable(image, context));
    }
}
