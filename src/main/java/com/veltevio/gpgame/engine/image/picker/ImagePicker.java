/*
 * Singleton that shows the image chooser dialog and turns the picker's result into a status for
 * the caller's PickCallback. open stores the callback and the needClip flag on the one shared
 * instance before showing the dialog, and onResult reports once and then drops the callback. Each
 * open therefore serves one result, and a second open before that result replaces the first
 * callback.
 */
package com.veltevio.gpgame.engine.image.picker;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.module.PicChooseEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImagePicker {
    private static ImagePicker instance;
    /**
     * Set again by every open (the two-argument form passes false), so isNeedClip reflects the
     * latest open call.
     */
    private boolean needClip = false;
    private PickCallback callback;

    private ImagePicker(){}

    public static ImagePicker getInstance(){
        synchronized (ImagePicker.class){
            if(instance == null){
                instance = new ImagePicker();
            }
            return instance;
        }
    }

    public boolean isNeedClip(){
        return needClip;
    }

    public void open(Context context,PickCallback callback,boolean needClip){
        this.needClip = needClip;
        this.callback = callback;
        // The Context is cast to Activity, so passing any other Context throws ClassCastException
        // here; the click listener reports code 1, which onResult passes unchanged to the callback
        // with null paths.
        CommonDialogs.showChooseImageDialog((Activity) context, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResult(1, null);
            }
        });
    }

    public void open(Context context,PickCallback callback){
        open(context,callback,false);
    }

    /**
     * Code 0 with a null or empty list reports status 2. A non-empty list reports 0, then a
     * PicChooseEvent with request id 1 and a copy of paths goes to the default EventBus. Any other code
     * passes through with paths unchanged.
     */
    public void onResult(int code,List<String> paths){
        if(code == 0){
            if(paths == null || paths.size()==0){
                if(callback!=null) {
                    callback.onPickResult(2, paths);
                }
            }else{
                if(callback!=null) {
                    callback.onPickResult(0, paths);
                }
                EventBus.getDefault().post(new PicChooseEvent().setRequestId(1).setPaths(new ArrayList<>(paths)));
            }
        }else{
            if(callback!=null) {
                callback.onPickResult(code, paths);
            }
        }
        // Cleared after every outcome, including non-zero codes, so later onResult calls reach no
        // callback until open runs again.
        callback = null;
    }
}
