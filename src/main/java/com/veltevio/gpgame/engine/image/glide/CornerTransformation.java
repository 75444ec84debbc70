/*
 * A Glide transformation that draws the source through a scaled BitmapShader into a bitmap of
 * exactly the output size and clips it with drawRoundRect, so cropping and rounding happen in one
 * draw. getId folds the radius and the scale type into Glide's cache key, so results with
 * different settings are cached apart.
 */
package com.veltevio.gpgame.engine.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops a bitmap to the target size, keeping the part named by the scale type, and rounds its
 * corners with the given radius in pixels.
 */
public class CornerTransformation extends BitmapTransformation {

    private final int radius;
    private final GlideConfig.ImageScaleType scaleType;

    public CornerTransformation(Context context, int radius, GlideConfig.ImageScaleType scaleType) {
        super(context);
        this.radius = radius;
        this.scaleType = scaleType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // A pooled bitmap of the output size is reused when Glide has one; otherwise a new one is
        // allocated.
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }
        // Scale so the bitmap covers the target, then shift along the longer side by the scale type.
        float scale = Math.max((float) outWidth / source.getWidth(), (float) outHeight / source.getHeight());
        // Source 200x100 into 100x100 gives scale max(0.5, 1) = 1 and dx = (100 - 200) / 2 = -50,
        // centering horizontally. Source 100x200 into 100x100 gives scale 1, dx = 0 and dy = -100.
        float dx = (outWidth - source.getWidth() * scale) / 2f;
        float dy = outHeight - source.getHeight() * scale;
        // Continuing the tall example, TOP sets dy to 0, BOTTOM keeps -100 and the centered case
        // halves it to -50.
        if (scaleType == GlideConfig.ImageScaleType.TOP) {
            dy = 0;
        } else if (scaleType != GlideConfig.ImageScaleType.BOTTOM) {
            dy /= 2f;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // Because the larger scale always covers the target, the CLAMP edge repeat never shows
        // inside the rounded rectangle.
        new Canvas(result).drawRoundRect(new RectF(0, 0, outWidth, outHeight), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        return "CornerTransformation(" + radius + "," + scaleType + ")";
    }
}
