package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that reports when its height shrinks or grows, as it does when the soft keyboard
 * opens or closes.
 */
public class ResizeLayout extends RelativeLayout {

    public interface OnSizeChangeListener {
        void onSizeReduce();

        void onSizeAdd();
    }

    private OnSizeChangeListener sizeChangeListener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSizeChangeListener(OnSizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) is not a keyboard change.
        if (sizeChangeListener == null || oldh == 0 || h == oldh) {
            return;
        }
        if (h < oldh) {
            sizeChangeListener.onSizeReduce();
        } else {
            sizeChangeListener.onSizeAdd();
        }
    }
}
