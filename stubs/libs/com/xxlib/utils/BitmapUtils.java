// Replacement for the maker's xxlib class BitmapUtils, written from its callers.
package com.xxlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Decoding, scaling, rotating and compressing bitmaps. */
public class BitmapUtils {
    private static int sampleSize(int width, int height, int maxSide) {
        int sample = 1;
        while (maxSide > 0 && Math.max(width, height) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        return sample;
    }

    /** Scales down so that neither side exceeds maxSide; the bitmap itself when it already fits. */
    private static Bitmap fit(Bitmap bitmap, int maxSide) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSide <= 0 || longest <= maxSide) {
            return bitmap;
        }
        float ratio = (float) maxSide / longest;
        return scale(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)), Math.max(1, Math.round(bitmap.getHeight() * ratio)));
    }

    /** Decodes the image file with its longest side at most maxSide; null when it can't be decoded. */
    static Bitmap decodeFile(String path, int maxSide) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxSide);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : fit(bitmap, maxSide);
    }

    /** Decodes image bytes with the longest side at most maxSide. */
    static Bitmap decodeBytes(byte[] data, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxSide);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return bitmap == null ? null : fit(bitmap, maxSide);
    }

    /** Loads a bitmap from an http(s) URL or a local path (full size); null on failure. */
    public static Bitmap loadBitmap(String pathOrUrl) {
        if (pathOrUrl == null) {
            return null;
        }
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            try {
                return decodeBytes(FileUtils.fetch(pathOrUrl), 0);
            } catch (IOException e) {
                return null;
            }
        }
        return BitmapFactory.decodeFile(pathOrUrl);
    }

    /** {width, height} of the image file, read without decoding its pixels. */
    public static int[] getImageSize(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /** JPEG bytes of the image file scaled to at most maxSide, at the given quality; null when it can't be decoded. */
    public static byte[] compressImage(Context context, String path, int maxSide, int quality) {
        Bitmap bitmap = decodeFile(path, maxSide);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    public static byte[] compressToBytes(Context context, String path, int maxSide, int quality) {
        return compressImage(context, path, maxSide, quality);
    }

    /** Scales the bitmap down until its JPEG form (quality 90) is at most maxKb kilobytes. */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxKb) {
        Bitmap result = bitmap;
        while (result != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            if (out.size() <= maxKb * 1024 || result.getWidth() <= 1 || result.getHeight() <= 1) {
                break;
            }
            result = scale(result, Math.max(1, result.getWidth() * 4 / 5), Math.max(1, result.getHeight() * 4 / 5));
        }
        return result;
    }

    public static Bitmap rotate(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The bitmap scaled to exactly width x height. */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return scale(bitmap, width, height);
    }
}
