/*
 * Shows one image segment of a post and opens a full-screen viewer on tap. Images wider than 4096
 * are loaded as a bitmap, scaled to 4096 tall on the task executor and shown on the main thread.
 * Others get a computed layout size and load through GPImageView. currentUrl is the state shared
 * by both paths and the click handler, letting late callbacks drop results once the holder is
 * rebound.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import rx.Subscriber;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.TaskExecutor;
import com.veltevio.gpgame.engine.image.loader.BitmapCallback;
import com.veltevio.gpgame.engine.image.loader.ImageLoaderProvider;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.utils.PostUtils;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.BitmapUtils;
import com.xxlib.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 图片holder
 */
public class PostDetailImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    // 视图
    private View rootView;
    private GPImageView imageView;

    // 数据
    private String currentUrl;
    private ArrayList<PostUtils.ContentSegment> images;

    public PostDetailImageHolder(View itemView) {
        super(itemView);

        this.rootView = itemView;

        imageView = (GPImageView) itemView.findViewById(R.id.gp_game_group_post_detail_iv_item);

        rootView.setOnClickListener(this);
    }

    public void bindImage(final PostUtils.ContentSegment item, ArrayList<PostUtils.ContentSegment> list) {
        this.images = list;

        // Rebinding the same URL leaves the view as it is; item.text must not be null, or equals
        // throws.
        if (!item.text.equals(currentUrl)) {
            currentUrl = item.text;

            if (item.width > 4096) {
                // Example: width 8192 and height 2048 give newWidth 4096 * 2048 / 8192 = 1024, so
                // the view is laid out 1024 wide and 4096 tall.
                final int newWidth = 4096 * item.height / item.width;

                this.imageView.setImageBitmap(null);

                this.imageView.getLayoutParams().height = 4096;
                this.imageView.getLayoutParams().width = newWidth;
                this.imageView.requestLayout();

                ImageLoaderProvider.getInstance().loadBitmap(item.text, new BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap) {
                        if (null != bitmap) {
                            // 在后台线程缩放，主线程显示
                            rx.Observable.create(new rx.Observable.OnSubscribe<Bitmap>() {

                                @Override
                                public void call(Subscriber<? super Bitmap> emitter) {
                                    Bitmap scaledBitmap = null;
                                    // Keeps the loaded bitmap's aspect ratio at height 4096; a
                                    // 1000 by 4000 bitmap becomes 1024 by 4096.
                                    int width = 4096 * bitmap.getWidth() / bitmap.getHeight();

                                    scaledBitmap = BitmapUtils.scale(bitmap, width, 4096);

                                    emitter.onNext(scaledBitmap);
                                }
                            }).subscribeOn(rx.schedulers.Schedulers.from(TaskExecutor.getExecutor()))
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new rx.functions.Action1<Bitmap>() {
                                        @Override
                                        public void call(Bitmap bitmap) {
                                            // Scaling may finish after the holder was rebound, so
                                            // the bitmap is shown only while currentUrl still
                                            // matches.
                                            if (item.text.equals(currentUrl)) {
                                                imageView.setImageBitmap(bitmap);
                                            }
                                        }
                                    });
                        }
                    }
                });
            } else {
                this.imageView.setVisibility(View.VISIBLE);

                // The threshold is a fifth of the screen width less 30 dp; on a 1080 px screen at
                // density 3 that is (1080 - 90) / 5 = 198. Below it the view takes item.height as
                // its width and item.width as its height.
                if (item.height < (ScreenUtils.getScreenWidth() - ScreenUtils.getDensity() * 30.0F) / 5.0F) {
                    this.imageView.getLayoutParams().width = item.height;
                    this.imageView.getLayoutParams().height = item.width;
                    this.imageView.requestLayout();
                } else {
                    final int maxWidth = (int) (ScreenUtils.getScreenWidth() - ScreenUtils.getDensity() * 30.0F);
                    // Example on that screen: maxWidth 990, item width 600 and height 400 give 600
                    // * 990 / 400 = 1485, under 4096, so the view becomes 990 by 1485.
                    final int maxHeight = item.width * maxWidth / item.height;

                    if (maxHeight > 4096) {
                        this.imageView.getLayoutParams().width = item.height;
                        this.imageView.getLayoutParams().height = item.width;
                        this.imageView.requestLayout();
                    } else {
                        this.imageView.getLayoutParams().width = maxWidth;
                        this.imageView.getLayoutParams().height = maxHeight;
                        this.imageView.requestLayout();
                    }
                }

                // Loading waits in the view's message queue after the layout request and rechecks
                // currentUrl, since a rebind may come first.
                this.imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!item.text.equals(currentUrl)) {
                            return;
                        }
                        imageView.setBackgroundResource(GameDefaultIcons.getRandomIconId());

                        imageView.setImage(item.text);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> dataList = new ArrayList<>();

        int index = 0;
        int current = 0;
        // Gathers type 2 segments in list order; types 1, 2, 1, 2 with currentUrl on the second
        // image give two URLs and current 1. With no match the viewer opens at 0.
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).type == 2) {
                index++;

                if (images.get(i).text.equals(currentUrl)) {
                    current = index - 1;
                }

                dataList.add(images.get(i).text);
            }
        }

        ViewJumpManager.openLargePictureView(rootView.getContext(), dataList, current);
    }
}
