/*
 * Loads images for views through Glide request builders. URL requests go straight into an
 * ImageView, or through the private helpers into (drawables) and bitmapTarget (bitmaps), which set
 * any other view's background from the placeholder, the error image and the result. Bitmap
 * callbacks run after the view is updated and receive null on failure, so callers must handle
 * null. loadBitmap and getCachedFile use the application context, so their loads follow the
 * application's lifecycle; the other loads bind to the view's context.
 */
package com.veltevio.gpgame.engine.image.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.veltevio.gpgame.engine.image.loader.BitmapCallback;
import com.veltevio.gpgame.engine.image.loader.ImageLoader;
import com.xxlib.utils.AppContext;

import java.io.File;

/**
 * ImageLoader on Glide. An ImageView gets the image as its content; any other view gets it as its
 * background. Callbacks receive the bitmap, or null when the load failed.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void loadImage(View imageView, String url) {
        // This passes no default drawable, so neither a placeholder nor an error image is set.
        loadImageWithDrawable(imageView, url, null);
    }

    @Override
    public void loadImageWithPlaceholder(View imageView, String url, int defaultResId) {
        DrawableRequestBuilder<String> request = Glide.with(imageView.getContext()).load(url);
        // A resource id of 0 means none and leaves both states unset. A non-zero id serves as both
        // the loading image and the failure image.
        if (defaultResId != 0) {
            request = request.placeholder(defaultResId).error(defaultResId);
        }
        into(request, imageView);
    }

    @Override
    public void loadImageWithPlaceholderCallback(View imageView, String url, int defaultResId, BitmapCallback callback) {
        // asBitmap makes the request decode to a Bitmap, which is what the callback receives.
        BitmapRequestBuilder<String, Bitmap> request = Glide.with(imageView.getContext()).load(url).asBitmap();
        if (defaultResId != 0) {
            request = request.placeholder(defaultResId).error(defaultResId);
        }
        request.into(bitmapTarget(imageView, callback));
    }

    @Override
    public void loadImageWithDrawable(View imageView, String url, Drawable defaultDrawable) {
        DrawableRequestBuilder<String> request = Glide.with(imageView.getContext()).load(url);
        if (defaultDrawable != null) {
            request = request.placeholder(defaultDrawable).error(defaultDrawable);
        }
        into(request, imageView);
    }

    @Override
    public void loadImageWithCallback(View imageView, String url, BitmapCallback callback) {
        // The 0 means the callback is wired up with no default image.
        loadImageWithPlaceholderCallback(imageView, url, 0, callback);
    }

    /**
     * Nothing is loaded here. TOP maps to FIT_START, BOTTOM to FIT_END, and anything else, null
     * included, to CENTER_CROP.
     */
    @Override
    public void loadImageSized(ImageView defaultView, int width, int height, GlideConfig.ImageScaleType scaleType) {
        // Gives the view the size and fits its present image to the kept part.
        ViewGroup.LayoutParams lp = defaultView.getLayoutParams();
        // A view that has no layout params yet keeps its size, and only its scale type changes.
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            defaultView.setLayoutParams(lp);
        }
        defaultView.setScaleType(scaleType == GlideConfig.ImageScaleType.TOP ? ImageView.ScaleType.FIT_START
                : scaleType == GlideConfig.ImageScaleType.BOTTOM ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void loadBitmap(String url, final BitmapCallback callback) {
        // SimpleTarget requests the original size. With a null callback the load still runs but
        // its result is dropped.
        Glide.with(AppContext.getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                if (callback != null) {
                    callback.onBitmapLoaded(resource);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (callback != null) {
                    callback.onBitmapLoaded(null);
                }
            }
        });
    }

    /**
     * Blocks until the file is downloaded or found in the cache, so it must not run on the main
     * thread. Returns null on failure.
     */
    @Override
    public File getCachedFile(String url) {
        try {
            // SIZE_ORIGINAL fetches the source file without resizing. get() waits on the request,
            // and any exception, including an interrupt, becomes null.
            return Glide.with(AppContext.getContext()).load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void displayRoundCorner(ImageView imageView, int resId, int radius, GlideConfig.ImageScaleType scaleType) {
        // This loads a resource id, not a URL. The crop and rounding are done on the bitmap by
        // CornerTransformation at the size Glide measures for the view.
        Glide.with(imageView.getContext()).load(resId)
                .transform(new CornerTransformation(imageView.getContext(), radius, scaleType))
                .into(imageView);
    }

    private static void into(DrawableRequestBuilder<String> request, final View view) {
        // Glide's own ImageView target sets the image content and applies the placeholder and
        // error drawables itself.
        if (view instanceof ImageView) {
            request.into((ImageView) view);
            return;
        }
        // On other views, the placeholder and error drawables replace the background only when
        // non-null, so otherwise the current background stays.
        request.into(new ViewTarget<View, GlideDrawable>(view) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                if (placeholder != null) {
                    view.setBackgroundDrawable(placeholder);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (errorDrawable != null) {
                    view.setBackgroundDrawable(errorDrawable);
                }
            }

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                // The result becomes the background, which the view stretches to its bounds.
                view.setBackgroundDrawable(resource);
            }
        });
    }

    private static Target<Bitmap> bitmapTarget(final View view, final BitmapCallback callback) {
        if (view instanceof ImageView) {
            return new BitmapImageViewTarget((ImageView) view) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                    // super runs first, so the ImageView already shows the bitmap when the
                    // callback fires.
                    super.onResourceReady(resource, animation);
                    if (callback != null) {
                        callback.onBitmapLoaded(resource);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // super shows the error drawable, then the callback gets null to signal the
                    // failure.
                    super.onLoadFailed(e, errorDrawable);
                    if (callback != null) {
                        callback.onBitmapLoaded(null);
                    }
                }
            };
        }
        // For other views the bitmap is wrapped in a BitmapDrawable with the view's resources, and
        // the callback follows the same null-on-failure rule.
        return new ViewTarget<View, Bitmap>(view) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                if (placeholder != null) {
                    view.setBackgroundDrawable(placeholder);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (errorDrawable != null) {
                    view.setBackgroundDrawable(errorDrawable);
                }
                if (callback != null) {
                    callback.onBitmapLoaded(null);
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), resource));
                if (callback != null) {
                    callback.onBitmapLoaded(resource);
                }
            }
        };
    }
}
