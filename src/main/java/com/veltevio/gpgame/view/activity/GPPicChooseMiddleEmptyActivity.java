/*
 * Acts as a short-lived step between a caller and either the system camera or PicChooseActivity.
 * onCreate reads the requested mode from the launching intent and starts one of the two for a
 * result. onActivityResult then turns the outcome into a numeric code for the ImagePicker
 * singleton and finishes. The camera path and the result path share imageFile, which is set before
 * the capture starts so the returned photo can be checked on disk.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.veltevio.gpgame.config.AppConfig;
import com.veltevio.gpgame.engine.image.picker.ImagePicker;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Invisible bridge activity. It starts either the camera or PicChooseActivity, reports the outcome
 * as a numeric code through ImagePicker.onResult, and then finishes.
 */
public class GPPicChooseMiddleEmptyActivity extends BaseActivity{
	/**
	 * Destination the camera writes into; set by launchCamera and read back when request code 0
	 * returns.
	 */
	private File imageFile;
    /**
     * When true, each capture gets a file name containing the current time in milliseconds, so
     * earlier photos are kept; otherwise every capture overwrites tmp.png.
     */
    private boolean isRandomPath = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // 1: take a photo with the camera, anything else: pick from the album
        int chooseWay = 2;
        // Without an intent, the album picker is used.
        if (intent != null) {
            chooseWay = intent.getIntExtra("CHOOSE_IMAGE_WAY", 2);
            isRandomPath = intent.getBooleanExtra("CHOOSE_IMAGE_IS_RANDOM_PAHT", false);
        }
        if (chooseWay == 1) {
            launchCamera();
        } else {
            launchPicChoose();
        }
	}

    private void launchPicChoose() {
        Intent intent = new Intent(this, PicChooseActivity.class);
        intent.putExtra("maxSelectCountExtraKey", 1);
        // Request code 1 routes the reply to the album branch of onActivityResult; the picker is
        // limited to one image.
        startActivityForResult(intent, 1);
    }

    private void launchCamera() {
        if (imageFile == null) {
            if (isRandomPath) {
                imageFile = new File(AppConfig.PIC_DIR + "pic_" + System.currentTimeMillis() + ".png");
            } else {
                imageFile = new File(AppConfig.PIC_DIR + "tmp.png");
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the image to this file, so the photo is later found
        // through imageFile rather than in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        try {
            startActivityForResult(intent, 0);
        }catch (Exception e) {
            ToastUtils.show(this, "未知错误");
            // 5: the camera could not be started
            ImagePicker.getInstance().onResult(5, null);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("GPPicChooseMiddleEmptyActivity", "requestCode " + requestCode);
        Logger.log("GPPicChooseMiddleEmptyActivity", "resultCode " + resultCode);

        // A non-OK result from either request is reported as code 3 before the request code is
        // looked at.
        if (resultCode != RESULT_OK) {
            // 3: cancelled
            ImagePicker.getInstance().onResult(3, null);
            finish();
            return;
        }
        switch (requestCode) {
            case 0:
                // RESULT_OK alone is not enough; the file must also exist on disk.
                if (imageFile != null && imageFile.exists()) {
                    Logger.log("GPPicChooseMiddleEmptyActivity", "image choose succ, path " + imageFile.getPath());
                    List<String> list = new ArrayList<>();
                    list.add(imageFile.getPath());
                    handleChosenPaths(list);
                } else {
                    Logger.log("GPPicChooseMiddleEmptyActivity", "image choose fail");
                    // 4: the photo file was not written
                    ImagePicker.getInstance().onResult(4, null);
                }
                break;
            case 1:
                // Missing data or an empty path list reports nothing here, yet the activity still
                // finishes below.
                if (data != null) {
                    if (data.hasExtra("photoPathListExtraKey")) {
                        List<String> paths = data.getStringArrayListExtra("photoPathListExtraKey");
                        if (paths != null && paths.size() > 0) {
                            Logger.log("GPPicChooseMiddleEmptyActivity", "image choose succ, paths " + paths.toString());
                            handleChosenPaths(paths);
                        }
                    }
                }
                break;
        }
        // Runs in every branch, including after openClipPage has started PicClipActivity.
        finish();
    }

    /**
     * A null or empty list gives code 2. With clipping on, only the first path goes on and no code
     * is sent from here; otherwise all paths are reported with code 0.
     */
    protected void handleChosenPaths(List<String> paths) {
        if (paths == null || paths.size() == 0) {
            // 2: no image chosen
            ImagePicker.getInstance().onResult(2, null);
            return ;
        }
        if (ImagePicker.getInstance().isNeedClip()) {
            openClipPage(paths.get(0));
        }else {
            // 0: success
            ImagePicker.getInstance().onResult(0, paths);
        }
    }

    /**
     * Started without a request code, so its outcome does not come back to this activity.
     */
    protected void openClipPage(String filePath) {
        Intent intent = new Intent(this, PicClipActivity.class);
        intent.putExtra("KEY_IMAGE_PATH", filePath);
        startActivity(intent);
    }
}
