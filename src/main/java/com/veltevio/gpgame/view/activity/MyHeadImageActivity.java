/*
 * Shows one head image full screen and lets the user save it. parseIntent reads the path from the
 * intent, and loadImage gets the bitmap either through ImageLoaderProvider for paths starting with
 * "http" or by decoding a local file. A local decode retries at half resolution after an
 * OutOfMemoryError. Both routes end in refreshImage, which shows the bitmap with the save button,
 * or shows the no-data image when there is no bitmap. Saving runs ImageUtils.SaveImageTask on the
 * current bitmap.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.AppConfig;
import com.veltevio.gpgame.engine.image.loader.BitmapCallback;
import com.veltevio.gpgame.engine.image.loader.ImageLoaderProvider;
import com.veltevio.gpgame.utils.ImageUtils;
import com.veltevio.gpgame.view.widget.ZoomImageView;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

public class MyHeadImageActivity extends BaseActivity {

    /**
     * 大图地址
     */
    private String imagePath;

    /**
     * Set only by loadImage; refreshImage and the save button read it.
     */
    private Bitmap bitmap;

    private ImageView noDataView;

    private TextView saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_my_head_image_activity);
        parseIntent();
        noDataView = (ImageView) findView(R.id.iv_no_data);
        // Hidden until a load result decides between the image and the no-data view.
        noDataView.setVisibility(View.GONE);
        saveButton = (TextView) findView(R.id.tv_save);
        applyStatusBarMargin(saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file name is the current time in milliseconds, so saves made at different
                // moments get different names.
                ImageUtils.SaveImageTask task = new ImageUtils.SaveImageTask(MyHeadImageActivity.this, AppConfig.IMAGE_SAVE_PATH, System.currentTimeMillis() + "");
                task.execute(bitmap);
            }
        });
        loadImage(imagePath);
    }

    private void refreshImage() {
        // Tapping the image closes the screen; the listener is set again on every refresh.
        ZoomImageView zoomImageView = (ZoomImageView) findViewById(R.id.my_head_image_zoom_view);
        if (zoomImageView != null) {
            zoomImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (bitmap != null) {
            Logger.log("MyHeadImageActivity", "mBitmap is not null");
            saveButton.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            if (zoomImageView != null) {
                zoomImageView.setImageBitmap(bitmap);
            }
        } else {
            Logger.log("MyHeadImageActivity","mBitmap is null, null, null");
            saveButton.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    public void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            imagePath = intent.getStringExtra("INTENT_KEY_MY_HEAD_IMAGE_PATH");
            Logger.log("MyHeadImageActivity","mImagePath " + imagePath);
        }
    }

    private void loadImage(String imagePath) {
        // INVISIBLE keeps the button's space while loading; refreshImage later makes it VISIBLE or
        // GONE.
        saveButton.setVisibility(View.INVISIBLE);
        // Any path not starting with "http", including a null or empty one, is treated as a local
        // file.
        if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("http")) {
            showLoading();
            ImageLoaderProvider.getInstance().loadBitmap(imagePath, new BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap pBitmap) {
                    hideLoading();
                    // A null result shows a toast and leaves bitmap unchanged, so refreshImage
                    // shows the no-data view on a first load.
                    if (pBitmap != null) {
                        bitmap = pBitmap;
                    } else {
                        ToastUtils.show("图片加载失败");
                    }
                    refreshImage();
                }
            });
        } else {
            try {
                bitmap = BitmapFactory.decodeFile(imagePath);
            } catch (OutOfMemoryError e) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 halves width and height, so a 2000x2000 file decodes to
                    // 1000x1000, a quarter of the memory.
                    options.inSampleSize = 2;
                    bitmap = BitmapFactory.decodeFile(imagePath, options);
                } catch (Exception | Error e2) {
                    Logger.logException("MyHeadImageActivity", e2);
                }
            }
            refreshImage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
