package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.veltevio.gpgame.engine.image.loader.BitmapCallback;
import com.veltevio.gpgame.engine.image.loader.ImageLoaderProvider;
import com.veltevio.gpgame.module.game.image.ImageOptions;

/**
 * ImageView that shows a picture from a URL through the shared ImageLoader, with a default image
 * while loading and after a failure. It can be drawn as an oval or with rounded corners, with an
 * optional border.
 */
public class GPImageView extends ImageView {

    private String url;
    private boolean oval;
    private float cornerRadius;
    private float borderWidth;
    private int borderColor = Color.WHITE;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GPImageView(Context context) {
        super(context);
    }

    public GPImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The URL of the last load, or null if none was started. */
    public String getUrl() {
        return url;
    }

    public void setImage(String url) {
        setImage(url, 0);
    }

    /** A defaultResId of 0 shows nothing while loading. */
    public void setImage(String url, int defaultResId) {
        this.url = url;
        ImageLoaderProvider.getInstance().loadImageWithPlaceholder(this, url, defaultResId);
    }

    public void setImage(String url, Drawable defaultDrawable) {
        this.url = url;
        ImageLoaderProvider.getInstance().loadImageWithDrawable(this, url, defaultDrawable);
    }

    public void setImage(String url, ImageOptions options) {
        setImage(url, options.getDefaultResId());
    }

    public void loadImage(String url, int defaultResId) {
        setImage(url, defaultResId);
    }

    public void loadImage(String url, Drawable defaultDrawable) {
        setImage(url, defaultDrawable);
    }

    public void loadImage(String url, ImageOptions options) {
        setImage(url, options);
    }

    /** Shows the image and passes its bitmap, or null after a failure, to the callback. */
    public void loadImage(String url, BitmapCallback callback) {
        loadImage(url, 0, callback);
    }

    public void loadImage(String url, int defaultResId, BitmapCallback callback) {
        this.url = url;
        ImageLoaderProvider.getInstance().loadImageWithPlaceholderCallback(this, url, defaultResId, callback);
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    /** Radius in pixels; 0 draws square corners. */
    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    /** Width in pixels; 0 draws no border. */
    public void setBorderWidth(float width) {
        this.borderWidth = width;
        invalidate();
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean shaped = oval || cornerRadius > 0;
        if (!shaped && borderWidth <= 0) {
            super.onDraw(canvas);
            return;
        }
        float inset = borderWidth / 2f;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        int saved = canvas.save();
        if (shaped) {
            clipPath.reset();
            if (oval) {
                clipPath.addOval(bounds, Path.Direction.CW);
            } else {
                clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            }
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
        if (borderWidth > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            if (oval) {
                canvas.drawOval(bounds, borderPaint);
            } else {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint);
            }
        }
    }
}
