/*
 * Keeps a weak reference to one Activity in an eagerly created shared instance, so callers can
 * fetch it later without keeping it from being garbage collected.
 */
package com.veltevio.gpgame.engine.account;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 当前Activity
 */

public class CurrentActivityHolder {
   private static CurrentActivityHolder instance = new CurrentActivityHolder();

   private WeakReference<Activity> activityRef;

   public static CurrentActivityHolder getInstance(){
      return instance;
   }

   /**
    * Returns null before any setActivity call, or once the Activity has been collected.
    */
   public Activity getActivity(){
      return activityRef != null ? activityRef.get() : null;
   }

   public void setActivity(Activity activity){
      activityRef = new WeakReference<>(activity);
   }
}
