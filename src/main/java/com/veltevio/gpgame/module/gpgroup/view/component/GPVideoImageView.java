package com.veltevio.gpgame.module.gpgroup.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.veltevio.gpgame.engine.TaskExecutor;
import com.veltevio.gpgame.engine.image.loader.BitmapCallback;
import com.veltevio.gpgame.engine.image.loader.ImageLoaderProvider;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.proto.FeedbackProto;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.BitmapUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Desc: GP视频图片视图
 */
public class GPVideoImageView extends GPImageView {

    private FeedbackProto.VideoItem mVideo;

    public GPVideoImageView(Context context) {
        super(context);
    }

    public GPVideoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPVideoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoImage(final FeedbackProto.VideoItem video) {
        mVideo = video;
        setImageBitmap(null);
        setBackgroundResource(ImageOptions.getDefaultBackgroundRes());
        ImageLoaderProvider.getInstance().loadBitmap(video.getImage().getUrl(), new BitmapCallback() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap) {
                // A null bitmap leaves the default background in place. The product of the two
                // width-minus-height differences is zero or below when the loaded image and the
                // video's declared size differ in orientation, or either is square. For example,
                // 200x100 gives 100 and 720x1280 gives -560, so the product is negative and the
                // image is rotated. A declared width or height of 0 skips rotation. A late result
                // for a video no longer shown is dropped.
                if(null != bitmap && mVideo == video) {
                    // 图片方向与视频方向不一致时旋转后再显示
                    if((bitmap.getWidth() - bitmap.getHeight()) * (video.getImage().getWidth() - video.getImage().getHeight()) <= 0
                            && video.getImage().getWidth() != 0 && video.getImage().getHeight() != 0) {
                        // Rotation and scaling run on the thread pool, and the result is applied
                        // on the main thread.
                        Observable.create(new Observable.OnSubscribe<Bitmap>() {
                            @Override
                            public void call(Subscriber<? super Bitmap> subscriber) {
                                // The view's current width and height are read when this runs on
                                // the worker thread, not when the load finished.
                                subscriber.onNext(BitmapUtils.scale(BitmapUtils.rotate(bitmap, 90.0F), getWidth(), getHeight()));
                            }
                        }).subscribeOn(Schedulers.from(TaskExecutor.getExecutor()))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Bitmap>() {
                                    @Override
                                    public void call(Bitmap bitmap) {
                                        if (mVideo != video) {
                                            return;
                                        }
                                        setImageBitmap(bitmap);
                                        // The placeholder is cleared only after the rotated bitmap
                                        // is set, so the view is never blank in between.
                                        setBackgroundDrawable(null);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // On failure the placeholder background stays.
                                        throwable.printStackTrace();
                                    }
                                });
                    } else {
                        setImage(video.getImage().getUrl());
                        setBackgroundDrawable(null);
                    }
                }
            }
        });
    }

}
