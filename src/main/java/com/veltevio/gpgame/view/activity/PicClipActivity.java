/*
 * Crops an image passed as "KEY_IMAGE_PATH" to the region framed in ClipImageLayout. The crop is
 * written to a JPEG in AppConfig.photoDir, and every outcome is reported through
 * ImagePicker.onResult. The activity is the click listener for both title-bar buttons and tells
 * them apart by view id. Cropping and saving run on a background thread. They report code 0 with a
 * one-path list on success, 6 when no bitmap was produced, and 7 when saving failed. Back reports
 * 1 with no paths.
 */
package com.veltevio.gpgame.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.AppConfig;
import com.veltevio.gpgame.engine.image.picker.ImagePicker;
import com.veltevio.gpgame.view.widget.ClipImageLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.xxlib.utils.AsyncImageLoader;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.bitmap.BitmapFileUtils;
import com.xxlib.utils.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicClipActivity extends BaseActivity implements View.OnClickListener {


    private ClipImageLayout clipLayout;

    private GPGameTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_inputsystem_image_clip);

        initViews();
        loadImage();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            if (id == R.id.left_img) {
                finish();
                // The screen is closed before the picker hears the cancel result.
                ImagePicker.getInstance().onResult(1, null);
            } else if (id == R.id.right_text) {
                showLoading();
                new Thread(new Runnable() {
                    public void run() {
                        // The file is named from the current time in milliseconds, for example
                        // 1700000000000.jpg, so successive crops get different names.
                        final File photoFile = new File(AppConfig.photoDir, System.currentTimeMillis()
                                + ".jpg");
                        Bitmap bm = null;
                        try {
                            bm = clipLayout.getClippedBitmap();
                        } catch (Throwable e) {
                            Logger.error("PicClipActivity", e);
                        }
                        hideLoading();
                        // The loading indicator is hidden and the screen closed before saving
                        // starts, and the result is reported after the save finishes.
                        finish();
                        if (bm == null) {
                            ImagePicker.getInstance().onResult(6, null);
                        } else if (BitmapFileUtils.saveBitmap(bm, photoFile)) {
                            List<String> photoPaths = new ArrayList<String>();
                            photoPaths.add(photoFile.getPath());
                            ImagePicker.getInstance().onResult(0, photoPaths);
                        } else {
                            ImagePicker.getInstance().onResult(7, null);
                        }
                    }
                }).start();
            }
        }
    }

    private void initViews() {
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));
        titleBar = (GPGameTitleBar) findView(R.id.view_actionbar);
        titleBar.setTitle(R.string.gp_user_view_inputsystem_image_clip_title);
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
        titleBar.setRightTextAction(R.string.done, this);
        clipLayout = (ClipImageLayout) findViewById(R.id.widget_clipimagelayout);
        // The screen width is passed for both arguments.
        clipLayout.updateHorizontalPadding(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth());
    }

    private void loadImage() {
        // With no path extra nothing is loaded, and the clip view stays empty.
        if (getIntent().hasExtra("KEY_IMAGE_PATH")) {
            String imagePath = getIntent().getStringExtra("KEY_IMAGE_PATH");
            // Load picture into the Clip-ImageView
            try {
                clipLayout.setZoomImageViewSrc(AsyncImageLoader.decodeFile(imagePath, 900));
            } catch (OutOfMemoryError e) {
                // If decoding with 900 runs out of memory, decoding is retried once with 640. A
                // second OutOfMemoryError is not caught.
                clipLayout.setZoomImageViewSrc(AsyncImageLoader.decodeFile(imagePath, 640));
            }
        }
    }
}
