/*
 * Saves a bitmap as a PNG file and registers it with the system gallery. SaveImageTask wraps
 * saveBitmapToGallery in an AsyncTask: it shows the activity's progress first, writes the file on
 * a background thread, then hides the loading and toasts the outcome. saveBitmapToGallery writes
 * the file, inserts it through MediaStore and broadcasts a media-scan request, returning false at
 * the first step that throws.
 */
package com.veltevio.gpgame.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.veltevio.gpgame.view.activity.BaseActivity;
import com.xxlib.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的保存
 */
public class ImageUtils {
    /**
     * Execute with one bitmap; only bitmaps[0] is used, so passing none throws
     * ArrayIndexOutOfBoundsException in the background.
     */
    public static class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {
        private String directory;
        private String fileName;
        private BaseActivity activity;

        public SaveImageTask(BaseActivity activity, String directory, String fileName) {
            this.activity = activity;
            this.directory = directory;
            this.fileName = fileName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.showProgress(false, "", null);
        }

        @Override
        protected Boolean doInBackground(Bitmap... bitmaps) {
            return ImageUtils.saveBitmapToGallery(activity, bitmaps[0], directory, fileName);
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hideLoading();
                    if (success) {
                        ToastUtils.show("已保存到手机相册");
                    } else {
                        ToastUtils.show("");
                    }
                }
            });
        }
    }


    /**
     * 将位图保存到手机相册
     * @param context    上下文环境
     * @param imgbitmap  图像的位图格式
     * @param dirPath    要保存到的目录
     * @param photoname  照片文件名称
     * @return 是否成功
     */
    public static boolean saveBitmapToGallery(Context context, Bitmap imgbitmap, String dirPath,
                                              String photoname) {
        boolean result = false;

        // mkdir creates only the last folder. When a parent is missing, the FileOutputStream below
        // throws FileNotFoundException and the method returns false.
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // ".png" is always appended, so callers pass a bare name; "a.png" would become
        // "a.png.png".
        photoname = photoname + ".png";

        File destfile = new File(dir, photoname);

        try {
            FileOutputStream fos = new FileOutputStream(destfile);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            imgbitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return result;
        } catch (IOException e2) {
            e2.printStackTrace();
            return result;
        }

        // 插入系统相册
        try {
            // When this throws, the method returns false but the PNG already written stays on
            // disk.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    destfile.getAbsolutePath(), photoname, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return result;
        }

        // Asks the media scanner to index the written file by its own path.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(destfile)));

        result = true;
        return result;
    }
}
