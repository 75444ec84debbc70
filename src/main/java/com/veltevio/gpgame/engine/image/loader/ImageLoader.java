/*
 * Image-loading contract for the game engine: remote images go into a View, optionally with a
 * placeholder resource or Drawable, and a BitmapCallback can be handed the loaded Bitmap, with or
 * without a target View. It also resolves the cached file behind a URL and shows resource images
 * with rounded corners. ImageLoaderProvider hands out its Glide-backed implementation, which is
 * why scaling options use GlideConfig.ImageScaleType.
 */
package com.veltevio.gpgame.engine.image.loader;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.veltevio.gpgame.engine.image.glide.GlideConfig.ImageScaleType;

import java.io.File;

public interface ImageLoader {

    /**
     * 加载图片到指定View.
     */
    void loadImage(View imageView, String url);

    /**
     * 加载图片到指定View, 带默认图资源.
     */
    void loadImageWithPlaceholder(View imageView, String url, int defaultResId);

    /**
     * 加载图片到指定View, 带默认图资源和回调.
     */
    void loadImageWithPlaceholderCallback(View imageView, String url, int defaultResId, BitmapCallback callback);

    /**
     * 加载图片到指定View, 带默认图.
     */
    void loadImageWithDrawable(View imageView, String url, Drawable defaultDrawable);

    /**
     * 加载图片，回调通知加载完成.
     */
    void loadImageWithCallback(View imageView, String url, BitmapCallback callback);


    /**
     * 加载指定大小的图片.
     */
    void loadImageSized(ImageView defaultView, int width, int height, ImageScaleType scaleType);

    /**
     * 加载位图, 通过回调返回.
     */
    void loadBitmap(String url, BitmapCallback callback);

    /**
     * 获取url对应的缓存文件.
     */
    File getCachedFile(String url);

    /**
     * 以圆角显示资源图片.
     */
    void displayRoundCorner(ImageView imageView, int resId, int radius, ImageScaleType scaleType);

}
