package com.veltevio.gpgame.module.pay.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.InputStream;

/**
 * Loads the pay screens' images from the app's assets by file name. Names ending in ".9.png" keep
 * their stretch areas when the file carries a compiled nine-patch chunk. A missing or unreadable
 * file gives null. The several names are one loader.
 */
public class DrawableLoader {

    public static Drawable loadDrawable(String name, Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            byte[] chunk = bitmap.getNinePatchChunk();
            if (name.endsWith(".9.png") && chunk != null && NinePatch.isNinePatchChunk(chunk)) {
                return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), name);
            }
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static Drawable load(String name, Context context) {
        return loadDrawable(name, context);
    }

    public static Drawable loadAsset(String name, Context context) {
        return loadDrawable(name, context);
    }

    public static Drawable loadImage(String name, Context context) {
        return loadDrawable(name, context);
    }

    public static Drawable loadNinePatch(String name, Context context) {
        return loadDrawable(name, context);
    }
}
