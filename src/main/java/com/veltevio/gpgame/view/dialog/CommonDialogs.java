/*
 * Static helpers that build and show the app's dialogs: the shared two-button dialog, loading and
 * image-chooser sheets, permission prompts, login-expired prompts, the quick-install guide, and
 * the exit-download, ban and VIP dialogs. Many helpers only fill a DialogConfig and pass it down
 * one of three paths: showCommonDialog inflates the shared layout on the calling main thread,
 * postCommonDialog defers that to the context's looper, and startDialogActivity hands the config
 * to GPDialogActivity for callers without an Activity. Button behaviour lives in
 * DialogConfig.ActionListener callbacks, which receive the dialog and must dismiss it themselves.
 * State is shared through static fields: checkBoxChecked here, and handoff fields on
 * GPDialogActivity, GPUpdateDialogActivity and BaseActivity.
 */
package com.veltevio.gpgame.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.model.TaskGroup;
import com.veltevio.gpgame.engine.image.glide.GlideConfig;
import com.veltevio.gpgame.engine.image.loader.ImageLoaderProvider;
import com.veltevio.gpgame.engine.install.InstallManager;
import com.veltevio.gpgame.engine.accessibility.RootHelper;
import com.veltevio.gpgame.engine.usercenter.LoginCallback;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.model.GameMessages;
import com.veltevio.gpgame.module.market.pricing.PriceHelper;
import com.veltevio.gpgame.utils.permission.DialogCancelCallback;
import com.veltevio.gpgame.utils.permission.PermissionListener;
import com.veltevio.gpgame.utils.permission.PermissionManager;
import com.veltevio.gpgame.utils.permission.PermissionSettingCallback;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.activity.GPDialogActivity;
import com.veltevio.gpgame.view.activity.GPPicChooseMiddleEmptyActivity;
import com.veltevio.gpgame.view.activity.GPUpdateDialogActivity;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.ContextHolder;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.input.InputMethodUtils;
import com.xxlib.utils.network.NetworkUtils;
import com.xxlib.utils.prefs.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members, so every helper is called on the class and there is no per-instance
 * state.
 */
public class CommonDialogs {

    /**
     * Checked state of the exit-download dialog's check box. It is static and shared:
     * showExitDownloadDialog resets it to true on each call and its click handler toggles it, so
     * the value reflects only the most recently shown such dialog.
     */
    public static boolean checkBoxChecked = true;

    /**
     * Callback for the ban dialog: onConfirm receives the typed reason and the chosen duration,
     * and onCancel fires when the negative button is tapped.
     */
    public interface BanListener {
        /**
         * Durations offered by the ban dialog's three radio buttons; DURATION_1_HOUR is also the
         * fallback when neither of the other two radios is checked.
         */
        enum BanDuration {
            DURATION_1_HOUR, DURATION_24_HOUR, DURATION_7_DAY
        }

        void onConfirm(String reason, BanDuration duration);

        void onCancel();
    }

    /**
     * Defers showCommonDialog to the looper of the given context, so it can be called from a
     * worker thread. The post happens even when already on the main thread, so the dialog appears
     * only after the current message finishes, and the created Dialog is not returned to the
     * caller.
     */
    public static void postCommonDialog(final Context context, final DialogConfig config) {
        Handler mh = new Handler(context.getMainLooper());
        mh.post(new Runnable() {
            @Override
            public void run() {
                showCommonDialog(context, config);
            }
        });
    }

    /**
     * Shows a DialogConfig without needing a foreground Activity. The config goes to
     * GPDialogActivity through its static setter rather than through the Intent, and the Activity
     * is started from the application context, which requires FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startDialogActivity(DialogConfig config) {
        GPDialogActivity.setDialogConfig(config);
        Intent intent = new Intent(AppContext.getContext(), GPDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Builds the shared two-button dialog from a DialogConfig. The config fields map onto the
     * layout in a fixed way: buttonText becomes the header (only when showButtons is set), title
     * labels the positive button, message labels the negative button, and cancelable hides the
     * negative button. Must run on the main thread; postCommonDialog is the variant that can be
     * called from any thread. Returns the dialog.
     */
    public static Dialog showCommonDialog(final Context context, final DialogConfig config) {
        // The dialog is shown before setContentView because an AlertDialog installs its own
        // content when first shown, which would replace a layout set earlier. A failure to show,
        // such as a window token that is no longer valid, is only printed, and the method still
        // goes on to configure the views.
        final Dialog dialog = new AlertDialog.Builder(context).create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both back-key cancel and outside-touch cancel follow config.canceledOnTouchOutside;
        // config.cancelable plays no part in cancelling and is read only for the negative button
        // further down.
        dialog.setCancelable(config.canceledOnTouchOutside);
        dialog.setCanceledOnTouchOutside(config.canceledOnTouchOutside);
        dialog.setContentView(R.layout.gp_game_common_dialog);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.gp_game_dialog_title);
        TextView txtContent = (TextView) dialog.findViewById(R.id.gp_game_dialog_content);
        TextView txtPos = (TextView) dialog.findViewById(R.id.gp_game_dialog_btn_pos);
        TextView txtNeg = (TextView) dialog.findViewById(R.id.gp_game_dialog_btn_neg);
        LinearLayout extendLayout = (LinearLayout) dialog.findViewById(R.id.gp_game_dialog_extend);

        // Example: the login-expired helpers set showButtons true with the tips string, so that
        // string becomes the header, while the VIP dialogs set showButtons false and therefore get
        // gp_game_dialog_default_title.
        if (config.showButtons && !TextUtils.isEmpty(config.buttonText)) {
            txtTitle.setText(config.buttonText);
        } else {
            txtTitle.setText(R.string.gp_game_dialog_default_title);
        }

        // Empty or null content hides the text view entirely instead of leaving a blank line in
        // the layout.
        if (TextUtils.isEmpty(config.content)) {
            txtContent.setVisibility(View.GONE);
        } else {
            txtContent.setText(config.content);
        }
        // An empty title or message keeps whatever label the layout already defines for that
        // button.
        if (!TextUtils.isEmpty(config.title)) {
            txtPos.setText(config.title);
        }
        if (!TextUtils.isEmpty(config.message)) {
            txtNeg.setText(config.message);
        }

        if (config.cancelable) {
            txtNeg.setVisibility(View.GONE);
        }

        // The view from config is added to this dialog's freshly inflated extendLayout. A View can
        // have only one parent, so a config carrying a content view suits a single showing.
        if (config.getContentView() != null) {
            extendLayout.setVisibility(View.VISIBLE);
            extendLayout.addView(config.getContentView());
        } else {
            extendLayout.setVisibility(View.GONE);
        }

        // Neither button dismisses the dialog on its own; each ActionListener must call dismiss.
        // After the listener runs, the config held by GPDialogActivity is cleared, whether or not
        // this dialog was started through startDialogActivity.
        txtNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.listener != null) {
                    config.listener.onNegativeClick(dialog, context);
                }
                GPDialogActivity.setDialogConfig(null);
            }
        });

        txtPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.listener != null) {
                    config.listener.onPositiveClick(dialog, context);
                }
                GPDialogActivity.setDialogConfig(null);
            }
        });
        return dialog;
    }

    /**
     * Shows a RateDialogView in a plain AlertDialog. The first listener given to the view forwards
     * the click to the caller and then dismisses, while the second only dismisses. listener is
     * called without a null check, so it must be non-null.
     */
    public static void showOptionDialog(Activity activity,
                                        final View.OnClickListener listener) {
        final Dialog dialog = new AlertDialog.Builder(activity).create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(new RateDialogView(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }));
    }

    /**
     * Builds and shows a progress-style dialog. cancelable controls the back key only, because
     * outside touches never cancel it; msg replaces the layout's text only when non-empty, and
     * cancelListener is attached only when non-null. The window is centred and sized to its
     * content, and the caller owns the returned dialog and must dismiss it.
     */
    public static Dialog createLoadingDialog(Activity activity, boolean cancelable, String msg, DialogInterface.OnCancelListener cancelListener) {
        final Dialog dialog = new Dialog(activity, R.style.LoadingDialogTheme);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.gp_game_dialog_loading);
        TextView txtmsg = (TextView) dialog.findViewById(R.id.gp_game_dialog_msg);
        if (!TextUtils.isEmpty(msg)) {
            txtmsg.setText(msg);
        }
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }

        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Non-cancelable loading dialog that keeps the layout's own message and has no cancel
     * listener.
     */
    public static Dialog createDefaultLoadingDialog(Activity activity) {
        return createLoadingDialog(activity, false, null, null);
    }

    /**
     * Bottom-sheet chooser with two actions. Each action first closes the sheet, asks
     * PermissionManager for one permission, and on a full grant opens
     * GPPicChooseMiddleEmptyActivity with way 1 after CAMERA or way 2 after
     * WRITE_EXTERNAL_STORAGE.
     */
    public static void showChooseImageDialog(final Activity activity, File file, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.ChooseImageDialogTheme);
        View v = View.inflate(activity, R.layout.dialog_choose_image, null);
        dialog.setContentView(v);
        View gotoAlbum = v.findViewById(R.id.dialog_choose_post_btn_1_layout);
        View takePhoto = v.findViewById(R.id.dialog_choose_post_btn_2_layout);
        View cancelBtn = v.findViewById(R.id.btn_cancel);
        // listener gets null when the sheet is cancelled by the back key, but the button view when
        // cancelBtn is tapped. dismiss does not fire OnCancelListener, so the listener runs once
        // in either case.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClick(null);
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        gotoAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A plain denial does nothing further; the sheet has already been dismissed by
                // this point.
                PermissionManager.getInstance().requestPermission(activity, Manifest.permission.CAMERA, new PermissionListener() {
                    @Override
                    public void onDenied() {
                    }

                    @Override
                    public void onGranted() {
                        startChoosePic(activity, 1);
                    }

                    @Override
                    public void onPartiallyGranted(ArrayList<String> permissions) {
                        // When CAMERA appears in the list, an explanation dialog from
                        // requestPermissionWithoutSettings is shown; the break stops after the
                        // first match. If the user then grants it in settings, a toast confirms it
                        // and the chooser sheet is shown again, so the user has to pick the action
                        // a second time.
                        if (permissions != null && !permissions.isEmpty()) {
                            for (String permission : permissions) {
                                if (permission.equals(Manifest.permission.CAMERA)) {
                                    String tip = activity.getString(R.string.permission_camera_denied_tip);
                                    PermissionSettingCallback callback = new PermissionSettingCallback() {
                                        @Override
                                        public void onGranted() {
                                            ToastUtils.show(activity.getString(R.string.permission_camera_granted_tip));
                                            dialog.show();
                                        }

                                        @Override
                                        public void onDenied() {

                                        }
                                    };
                                    requestPermissionWithoutSettings(activity, permission, tip, callback);
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        });
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Same flow as the album action, but gated on WRITE_EXTERNAL_STORAGE, with its own
                // denied and granted tips, and launching with way 2.
                PermissionManager.getInstance().requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionListener() {
                    @Override
                    public void onDenied() {
                    }

                    @Override
                    public void onGranted() {
                        startChoosePic(activity, 2);
                    }

                    @Override
                    public void onPartiallyGranted(ArrayList<String> permissions) {
                        if (permissions != null && !permissions.isEmpty()) {
                            for (String permission : permissions) {
                                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    String tip = activity.getString(R.string.permission_write_external_storage_denied_tip_photo);
                                    PermissionSettingCallback callback = new PermissionSettingCallback() {
                                        @Override
                                        public void onGranted() {
                                            ToastUtils.show(activity.getString(R.string.permission_write_external_storage_granted_tip));
                                            dialog.show();
                                        }

                                        @Override
                                        public void onDenied() {

                                        }
                                    };
                                    requestPermissionWithoutSettings(activity, permission, tip, callback);
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        });

        // Anchored at the bottom of the screen and stretched to full width; the width call runs
        // only on Honeycomb (API 11) and newer.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // Unlike the AlertDialog helpers, this plain Dialog receives its content before show,
        // which a plain Dialog keeps.
        dialog.show();
    }

    /**
     * The positive button opens settings. cancelable true hides the negative button, and
     * autoDismiss true closes the dialog on denial as well, so any result from the settings path
     * closes it.
     */
    public static void requestPermissionWithDialog(Activity activity, String permission, String tip, PermissionSettingCallback callback) {
        showPermissionDialog(activity, false, permission, tip, true, callback, true, null);
    }

    /**
     * Shows both buttons and, with autoDismiss false, keeps the dialog open after a denial so the
     * user can retry or cancel; the Activity is never finished.
     */
    public static void requestPermissionWithoutSettings(Activity activity, String permission, String tip, PermissionSettingCallback callback) {
        showPermissionDialog(activity, false, permission, tip, false, callback, false, null);
    }

    /**
     * Like requestPermissionWithoutSettings, but the Activity is finished when the permission is
     * granted or the negative button is tapped, and cancelCallback runs after the negative button.
     */
    public static void requestPermissionWithCallback(Activity activity, String permission, String tip,
                                                     PermissionSettingCallback callback, DialogCancelCallback cancelCallback) {
        showPermissionDialog(activity, true, permission, tip, false, callback, false, cancelCallback);
    }

    /**
     * Common body of the three request helpers. canFinishActivity finishes the Activity when the
     * dialog closes, cancelable goes to config.cancelable and so decides only whether the negative
     * button shows, and autoDismiss decides whether a denial closes the dialog. The dialog is
     * posted, so this may be called off the main thread.
     */
    public static void showPermissionDialog(final Activity activity, final boolean canFinishActivity, final String permission, String tip,
                                            boolean cancelable, final PermissionSettingCallback callback,
                                            final boolean autoDismiss, final DialogCancelCallback dialogCancelCallback) {
        DialogConfig config = new DialogConfig();
        config.setCancelable(cancelable);
        config.setMessage(activity.getResources().getString(R.string.cancel));
        config.setTitle(activity.getResources().getString(R.string.gp_game_setting));
        config.setContent(tip);
        config.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(final Dialog dialog, Context context) {
                // realCallback wraps the caller's callback, which always runs first. A grant
                // always dismisses the dialog and may finish the Activity, while a denial does so
                // only when autoDismiss is set.
                final PermissionSettingCallback realCallback = new PermissionSettingCallback() {
                    @Override
                    public void onGranted() {
                        if (callback != null) {
                            callback.onGranted();
                        }
                        dialog.dismiss();
                        if (canFinishActivity) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onDenied() {
                        if (callback != null) {
                            callback.onDenied();
                        }
                        if (autoDismiss) {
                            dialog.dismiss();
                            if (canFinishActivity) {
                                activity.finish();
                            }
                        }
                    }
                };
                // WRITE_SETTINGS goes through requestPermission, where a partial grant counts as a
                // denial; every other permission is routed to openAppSettings with realCallback.
                if (permission.equals(Manifest.permission.WRITE_SETTINGS)) {
                    PermissionManager.getInstance().requestPermission(activity, permission, new PermissionListener() {
                        @Override
                        public void onDenied() {
                            realCallback.onDenied();
                        }

                        @Override
                        public void onGranted() {
                            realCallback.onGranted();
                        }

                        @Override
                        public void onPartiallyGranted(ArrayList<String> permissions) {
                            realCallback.onDenied();
                        }
                    });
                } else {
                    PermissionManager.getInstance().openAppSettings(activity, permission, realCallback);
                }
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                dialog.dismiss();
                if (canFinishActivity) {
                    activity.finish();
                }
                if (dialogCancelCallback != null) {
                    dialogCancelCallback.onCancel();
                }
            }
        });
        CommonDialogs.postCommonDialog(activity, config);
    }

    /**
     * 显示拍摄和相册的选择框
     */
    public static void showPhotoChooseDialog(Context context, String btnPostContent, String btnChooseImgContent,
                                             final View.OnClickListener ListenerTopBtn,final View.OnClickListener ListenerBottomBtn) {
        // Variant of the chooser with the icons hidden and centred labels. btnPostContent labels
        // the upper item and btnChooseImgContent the lower one.
        final Dialog dialog = new Dialog(context, R.style.ChooseImageDialogTheme);
        View v = View.inflate(context, R.layout.dialog_choose_image, null);
        dialog.setContentView(v);
        // Item btn_1 shows btnChooseImgContent and fires ListenerTopBtn; item btn_2 shows
        // btnPostContent and fires ListenerBottomBtn.
        View gotoAlbum = v.findViewById(R.id.dialog_choose_post_btn_1_layout);
        View takePhoto = v.findViewById(R.id.dialog_choose_post_btn_2_layout);
        View cancelBtn = v.findViewById(R.id.btn_cancel);
        View imgIconAlbum = v.findViewById(R.id.id_icon_album);
        View imgIconTakePhoto = v.findViewById(R.id.id_icon_take_photo);
        imgIconAlbum.setVisibility(View.GONE);
        imgIconTakePhoto.setVisibility(View.GONE);

        TextView albumText = (TextView) v.findViewById(R.id.id_text_album);
        albumText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        TextView takePhotText = (TextView) v.findViewById(R.id.id_text_take_photo);
        takePhotText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

        takePhotText.setText(btnPostContent);
        albumText.setText(btnChooseImgContent);

        // With no cancel listener, a back-key cancel closes the sheet without calling either
        // listener.
        dialog.setOnCancelListener(null);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Both item handlers dismiss first and pass null rather than the clicked view to the
        // caller's listener; null listeners are skipped.
        gotoAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(ListenerTopBtn != null){
                    ListenerTopBtn.onClick(null);
                }
            }
        });

        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(ListenerBottomBtn != null){
                    ListenerBottomBtn.onClick(null);
                }
            }
        });

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * The callback is handed over in a static field of GPUpdateDialogActivity, so each call
     * replaces the one stored by the previous call. The Activity is started from the application
     * context, hence FLAG_ACTIVITY_NEW_TASK.
     */
    public static void showUpdateDialog(Context context, GameMessages.UpdateCallback callback) {
        GPUpdateDialogActivity.updateCallback = callback;
        Intent intent = new Intent(AppContext.getContext(), GPUpdateDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Same launch as showUpdateDialog plus four string extras for the title, content and two
     * button labels, resolved from the caller's context before the Activity starts.
     */
    public static void showBannerUpdateDialog(Context context, GameMessages.UpdateCallback callback) {
        GPUpdateDialogActivity.updateCallback = callback;
        Intent intent = new Intent(AppContext.getContext(), GPUpdateDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INTENT_KEY_BANNER_CLICK_UPDATAE_DIALOG_TITLE", context.getString(R.string.tips));
        intent.putExtra("INTENT_KEY_BANNER_CLICK_UPDATE_DIALOG_CONTENT", context.getString(R.string.gp_game_banner_click_update_dialog_content));
        intent.putExtra("INTENT_KEY_BANNER_CLICK_UPDATE_DIALOG_POS_STR", context.getString(R.string.gp_game_update_now));
        intent.putExtra("INTENT_KEY_BANNER_CLICK_UPDATE_DIALOG_NEG_STR", context.getString(R.string.cancel));
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Launches GPPicChooseMiddleEmptyActivity with the way and random-path flag as extras. No
     * FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity.
     */
    public static void startChoosePicActivity(Context context, int way, boolean isRandomPath) {
        Intent it = new Intent(context, GPPicChooseMiddleEmptyActivity.class);
        it.putExtra("CHOOSE_IMAGE_WAY", way);
        it.putExtra("CHOOSE_IMAGE_IS_RANDOM_PAHT", isRandomPath);
        context.startActivity(it);
    }

    /**
     * Shortcut with the random-path flag off; the image chooser sheet calls it with way 1 after
     * CAMERA and way 2 after WRITE_EXTERNAL_STORAGE.
     */
    public static void startChoosePic(Context context, int way) {
        startChoosePicActivity(context, way, false);
    }


    //loginExpire dialog
    public static void showLoginExpiredDialog(final Context context, final Activity activity /*finish activity*/, final int resultCode) {
        // A null context returns without showing anything. The dialog is posted, so this can run
        // from any thread. Ok dismisses and starts relogin, which finishes activity only when
        // login reports back; Cancel finishes activity at once. A null activity means nothing is
        // finished.
        if (context == null) {
            return;
        }
        DialogConfig config = new DialogConfig();
        config.setShowButtons(true);
        config.setButtonText(context.getString(R.string.tips));
        config.setCancelable(false);
        config.setMessage(context.getString(R.string.cancel));
        config.setTitle(context.getString(R.string.ok));
        config.setContent(context.getString(R.string.gp_user_login_expired_msg));
        // The listener's context argument shadows the outer one; it is whatever showCommonDialog
        // was given, which here is the same context that was posted.
        config.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                dialog.dismiss();
                relogin(context, activity, resultCode);
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                dialog.dismiss();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        postCommonDialog(context, config);
    }

    public static void showLoginExpiredDialogWithDismiss(final Context context,
                                                         final Activity activity /*finish activity*/,
                                                         final int resultCode,
                                                         final DialogInterface.OnDismissListener dismissListener) {
        // Same dialog as showLoginExpiredDialog. dismissListener is never registered on the
        // Dialog; each button calls it by hand right after dismiss and before relogin or finish,
        // so it runs only for button taps.
        if (context == null) {
            return;
        }
        DialogConfig config = new DialogConfig();
        config.setShowButtons(true);
        config.setButtonText(context.getString(R.string.tips));
        config.setCancelable(false);
        config.setMessage(context.getString(R.string.cancel));
        config.setTitle(context.getString(R.string.ok));
        config.setContent(context.getString(R.string.gp_user_login_expired_msg));
        config.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                dialog.dismiss();
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
                relogin(context, activity, resultCode);
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                dialog.dismiss();
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        postCommonDialog(context, config);
    }

    public static void showLoginExpiredDialogWithCallback(final Context context, DialogConfig.ActionListener listener) {
        // Launches the login-expired dialog through GPDialogActivity, so no Activity is needed and
        // context only resolves strings. The caller's listener must dismiss the dialog and handle
        // relogin itself.
        if (context == null) {
            return;
        }
        DialogConfig config = new DialogConfig();
        config.setShowButtons(true);
        config.setButtonText(context.getString(R.string.tips));
        config.setCancelable(false);
        config.setMessage(context.getString(R.string.cancel));
        config.setTitle(context.getString(R.string.ok));
        config.setContent(context.getString(R.string.gp_user_login_expired_msg));
        config.setListener(listener);
        startDialogActivity(config);
    }

    public static void showLoginExpiredDialogForActivity(final Activity activity, DialogConfig.ActionListener listener) {
        // Shows the same dialog directly on the given Activity, so it must run on the main thread.
        // A null activity returns silently.
        if (activity == null) {
            return;
        }
        DialogConfig config = new DialogConfig();
        config.setShowButtons(true);
        config.setButtonText(activity.getString(R.string.tips));
        config.setCancelable(false);
        config.setMessage(activity.getString(R.string.cancel));
        config.setTitle(activity.getString(R.string.ok));
        config.setContent(activity.getString(R.string.gp_user_login_expired_msg));
        config.setListener(listener);
        showCommonDialog(activity, config);
    }

    /**
     * Starts the login flow for resultCode and finishes activity when the callback fires, whatever
     * value re holds; with a null activity nothing is finished.
     */
    public static void relogin(Context context, final Activity activity, final int resultCode) {
        UserInfoManager.getUserInfo().getUserName();
        UserCenterEngine.getInstance().loginForResult(context, new LoginCallback() {
            @Override
            public void onResult(int re) {
                if (activity != null) {
                    activity.finish();
                }
            }
        }, resultCode);
    }

    /**
     * Reports event 4603 and stores the has-shown preference before the dialog appears, so the
     * flag is set even if the user never answers. The dialog runs in GPDialogActivity, and every
     * path either installs the group's main task or opens the not-root dialog. taskGroup must be
     * non-null, since both buttons call getMainTask without a check.
     */
    public static void showQuickInstallGuide(final Context context, final TaskGroup taskGroup) {
        DataReportUtil.reportEvent(4603);
        PreferenceUtils.putBoolean("KEY_GUIDE_QUICK_INSTALL_TIPS_HAS_SHOW", true);
        DialogConfig config = new DialogConfig();
        config.setShowButtons(true);
        config.setButtonText(context.getString(R.string.gp_game_guide_quick_install_title));
        config.setContent(context.getString(R.string.gp_game_guide_quick_install_content));
        config.setMessage(context.getString(R.string.cancel));
        config.setTitle(context.getString(R.string.gp_game_guide_quick_install_confirm));
        config.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(final Dialog dialog, final Context context) {
                // Result 2 is reported right away on the main thread; the network check then runs
                // on a new thread, which reports 0 or 1 as a second 4604 event.
                Map<String, String> map = new HashMap<String, String>();
                map.put("result", String.valueOf(2));
                DataReportUtil.reportExEvent(4604, map);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Online: the success toast is posted to the main looper because a Toast
                        // needs a looper thread, while the preference write and install(task,
                        // true) run on this worker thread.
                        if (NetworkUtils.isAvailable()) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("result", String.valueOf(0));
                            DataReportUtil.reportExEvent(4604, map);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showRes(R.string.gp_game_guide_quick_install_open_success_toast);
                                }
                            });
                            PreferenceUtils.putBoolean("is_quick_install", true);
                            InstallManager.getInstance().install(taskGroup.getMainTask(), true);
                        } else {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("result", String.valueOf(1));
                            DataReportUtil.reportExEvent(4604, map);
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showRes(R.string.gp_game_guide_quick_install_open_failed_toast);
                                    if (RootHelper.isSupported() && !RootHelper.isEnabled(context)) {
                                        showQuickInstallNotRoot(taskGroup);
                                    } else {
                                        InstallManager.getInstance().install(taskGroup.getMainTask(), true);
                                    }
                                }
                            }, 100);
                        }
                    }
                }).start();

                // The Activity and dialog are closed without waiting for the worker thread, so the
                // install happens later in the background.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.finish();
                }
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(Dialog dialog, final Context context) {
                // Cancel still installs, but with the one-argument install and no network check:
                // after 100 ms on the main looper, either the not-root dialog or a plain install
                // follows, while event 4605 is reported immediately.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (RootHelper.isSupported() && !RootHelper.isEnabled(context)) {
                            showQuickInstallNotRoot(taskGroup);
                        } else {
                            InstallManager.getInstance().install(taskGroup.getMainTask());
                        }
                    }
                }, 100);

                DataReportUtil.reportEvent(4605);
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.finish();
                }
                dialog.dismiss();
            }
        });

        startDialogActivity(config);

    }

    /**
     * Second dialog of the quick-install flow, shown through GPDialogActivity after reporting
     * 4600. Strings are resolved from ContextHolder's context rather than from a caller.
     */
    private static void showQuickInstallNotRoot(final TaskGroup taskGroup) {
        DataReportUtil.reportEvent(4600);
        final Context context = ContextHolder.getContext();
        DialogConfig config = new DialogConfig();
        config.setShowButtons(true);
        config.setButtonText(context.getString(R.string.gp_game_guide_quick_install_not_root_title));
        config.setContent(context.getString(R.string.gp_game_guide_quick_install_not_root_content));
        config.setMessage(context.getString(R.string.cancel));
        config.setTitle(context.getString(R.string.gp_game_guide_quick_install_not_root_confirm));
        config.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                // Positive: reports 4601 with result 2, closes the dialog and its Activity, stores
                // the pending install state, then opens RootHelper's settings with the listener's
                // context.
                Map<String, String> map = new HashMap<String, String>();
                map.put("result", String.valueOf(2));
                DataReportUtil.reportExEvent(4601, map);
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.finish();
                }
                dialog.dismiss();
                // Records the pending state in BaseActivity's static fields before opening
                // settings. pendingPackageName is only set when the group and its main task are
                // non-null.
                BaseActivity.autoInstallPending = true;
                if (taskGroup != null && taskGroup.getMainTask() != null) {
                    BaseActivity.pendingPackageName = taskGroup.getMainTask().getTaskId();
                }
                RootHelper.openSettings(context);
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                // Cancel installs the main task at once without the null check used above, then
                // reports 4602 and closes the Activity and dialog.
                InstallManager.getInstance().install(taskGroup.getMainTask());
                DataReportUtil.reportEvent(4602);
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.finish();
                }
                dialog.dismiss();
            }
        });

        startDialogActivity(config);
    }

    /**
     * Exit-confirmation dialog for running downloads, built directly on the shared layout with its
     * check-box row shown. Neither the back key nor an outside touch closes it. The content is the
     * downloading tip formatted with DownloadManager2's current task count, e.g. 3 tasks puts 3 in
     * the tip. listener is called without a null check.
     */
    public static void showExitDownloadDialog(final Activity activity, final DialogConfig.ActionListener listener) {
        final Dialog dialog = new AlertDialog.Builder(activity).create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.gp_game_common_dialog);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.gp_game_dialog_title);
        TextView txtContent = (TextView) dialog.findViewById(R.id.gp_game_dialog_content);
        TextView txtPos = (TextView) dialog.findViewById(R.id.gp_game_dialog_btn_pos);
        TextView txtNeg = (TextView) dialog.findViewById(R.id.gp_game_dialog_btn_neg);
        final View checkBox = dialog.findViewById(R.id.gp_game_dialog_check_box);
        View checkBoxRoot = dialog.findViewById(R.id.gp_game_dialog_check_box_root);
        checkBoxRoot.setVisibility(View.VISIBLE);
        // Tapping anywhere on the row forwards to the check box, so both share one toggle handler.
        checkBoxRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.performClick();
            }
        });

        // Each showing starts checked; the report value type mirrors the box, 0 when checked and 1
        // when unchecked, and is set to 0 just below to match this default.
        checkBoxChecked = true;
        final HashMap params = new HashMap();
        // Toggles the shared flag and swaps the drawable: one tap gives checkBoxChecked false, the
        // uncheck drawable and type 1, and a second tap restores true and type 0.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBoxChecked) {
                    checkBoxChecked = false;
                    checkBox.setBackgroundResource(R.drawable.gp_game_dialog_check_box_uncheck);
                    params.put("type", "1");
                } else {
                    checkBoxChecked = true;
                    checkBox.setBackgroundResource(R.drawable.gp_game_dialog_check_box_check);
                    params.put("type", "0");
                }
            }
        });
        params.put("type", "0");
        txtTitle.setText(activity.getString(R.string.tips));
        txtContent.setText(String.format(activity.getString(R.string.gp_game_exit_downloading_tip), DownloadManager2.getInstance().getTaskCount()));
        txtPos.setText(activity.getString(R.string.ok));
        txtNeg.setText(activity.getString(R.string.cancel));

        // Cancel closes and reports 1015 with the current type without calling listener.
        txtNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DataReportUtil.reportExEvent(1015, params);
            }
        });

        // The check-box state reaches the caller through the context argument: the Activity when
        // checked, null when unchecked. The dialog is dismissed before the listener runs, and 1015
        // is reported after it.
        txtPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (checkBoxChecked) {
                    listener.onPositiveClick(dialog, activity);
                } else {
                    listener.onPositiveClick(dialog, null);
                }
                DataReportUtil.reportExEvent(1015, params);
            }
        });
    }

    /**
     * Login prompt posted to the context's looper. Ok dismisses and starts login with request code
     * 6 and no callback, while Cancel only dismisses. context must be non-null since strings are
     * read from it directly.
     */
    public static void showCommentLoginDialog(final Context context, String content) {
        DialogConfig config = new DialogConfig();
        config.setShowButtons(true);
        config.setButtonText(context.getString(R.string.tips));
        config.setTitle(context.getString(R.string.comment_list_not_login));
        config.setMessage(context.getString(R.string.cancel));
        config.setContent(content);
        config.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                dialog.dismiss();
                UserCenterEngine.getInstance().loginForResult(context, null, 6);
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                dialog.dismiss();
            }
        });

        postCommonDialog(context, config);
    }

    /**
     * Single-button notice: cancelable true hides the negative button, so only Ok remains, and its
     * handler just dismisses.
     */
    public static void showOkDialog(Context context, String message) {
        DialogConfig config = new DialogConfig();
        config.setShowButtons(true);
        config.setButtonText(context.getString(R.string.tips));
        config.setTitle(context.getString(R.string.ok));
        config.cancelable = true;
        config.setContent(message);
        config.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                dialog.dismiss();
            }
        });

        postCommonDialog(context, config);
    }

    /**
     * Everything runs in a Runnable on the main looper, so this may be called from any thread. The
     * window gets a transparent background and no title bar, and the dialog closes on the back key
     * but not on an outside touch.
     */
    public static void showBanReasonDialog(final Context context, final BanListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(R.layout.gp_game_dialog_ban);
                final EditText reasonText = (EditText) dialog.findViewById(R.id.tv_ban_reason);
                final RadioButton rbtnDuration1 = (RadioButton) dialog.findViewById(R.id.radio_ban_in_an_hour);
                final RadioButton rbtnDuration2 = (RadioButton) dialog.findViewById(R.id.radio_ban_in_24_hours);
                final RadioButton rbtnDuration3 = (RadioButton) dialog.findViewById(R.id.radio_ban_in_7_days);

                TextView txtPos = (TextView) dialog.findViewById(R.id.gp_game_dialog_btn_pos);
                TextView txtNeg = (TextView) dialog.findViewById(R.id.gp_game_dialog_btn_neg);

                // With a null listener no click handlers are attached, so the buttons do nothing
                // and only the back key closes the dialog.
                if (null != listener) {
                    txtNeg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            listener.onCancel();
                            InputMethodUtils.hideKeyboard(context, reasonText);
                            dialog.dismiss();
                        }
                    });
                    txtPos.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // A reason that is empty after trimming shows a toast and keeps the
                            // dialog open. Otherwise the untrimmed text is passed on, e.g. "  spam
                            // " arrives with its spaces. Duration stays one hour unless the
                            // 24-hour or 7-day radio is checked, and the keyboard is hidden before
                            // dismiss.
                            if (reasonText.getText().toString().trim().isEmpty()) {
                                ToastUtils.show("请输入禁言理由");
                            } else {
                                BanListener.BanDuration duration = BanListener.BanDuration.DURATION_1_HOUR;
                                if (rbtnDuration2.isChecked()) {
                                    duration = BanListener.BanDuration.DURATION_24_HOUR;
                                } else if (rbtnDuration3.isChecked()) {
                                    duration = BanListener.BanDuration.DURATION_7_DAY;
                                }
                                listener.onConfirm(reasonText.getText().toString(), duration);
                                InputMethodUtils.hideKeyboard(context, reasonText);
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * level 0 -> no vip
     */
    public static void showVipMarketBuyDialog(Context context, int level, String gameName, String oldPrice,
                                              final DialogConfig.ActionListener listener) {

        // Level 0 uses the dear string as the greeting and an empty level label; any other level
        // uses the vip string followed by the number, e.g. level 3 gives the vip string plus "3"
        // in both texts. The sub text is formatted with label, oldPrice and gameName in that
        // order.
        String mainStr = context.getString(R.string.gp_game_vip_market_buy_dialog_content);
        String subStr = context.getString(R.string.gp_game_vip_market_buy_dialog_sub_content);
        String str = null;
        String subStr2 = null;
        if (level == 0) {
            str = StringUtils.format(mainStr, context.getString(R.string.dear));
            subStr2 = StringUtils.format(subStr, "", oldPrice, gameName);
        } else {
            str = StringUtils.format(mainStr, context.getString(R.string.vip) + level);
            subStr2 = StringUtils.format(subStr, context.getString(R.string.vip) + level, oldPrice, gameName);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.gp_game_vip_dialog, null, false);

        TextView contentView = (TextView) view.findViewById(R.id.gp_game_vip_level_up_dialog_content);
        contentView.setText(str);

        // A gray strikethrough covers the sub text from the last occurrence of the marker text to
        // its end. The formatted text must contain that marker, because lastIndexOf would return
        // -1 and setSpan rejects a negative start.
        Spannable spannable = new SpannableString(subStr2);
        final int grayColor = context.getResources().getColor(R.color.gp_game_v200_standard_color_gray2);
        // The anonymous StrikethroughSpan also sets the paint colour, so one span gives both the
        // strike and the gray colour.
        spannable.setSpan(new StrikethroughSpan() {

            @Override
            public void updateDrawState(TextPaint tp) {
                super.updateDrawState(tp);
                tp.setColor(grayColor);
                tp.setStrikeThruText(true);
            }
        }, subStr2.lastIndexOf("原价"), spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView subContentView = (TextView) view.findViewById(R.id.gp_game_vip_level_up_dialog_sub_content);
        subContentView.setText(spannable);

        // showButtons false leaves the default header; the custom view goes into the extend area,
        // with Cancel as the negative and Confirm as the positive label. Shown directly, so this
        // must run on the main thread, and the caller's listener must dismiss the dialog.
        DialogConfig config = new DialogConfig();
        config.setShowButtons(false)
                .setMessage(context.getString(R.string.cancel))
                .setTitle(context.getString(R.string.confirm))
                .setListener(listener).setContentView(view);
        showCommonDialog(context, config);
    }

    public static void showVipLevelUpDialog(Context context, int level, float price,
                                            final DialogConfig.ActionListener listener) {
        String mainStr = context.getString(R.string.gp_game_vip_market_level_up_dialog_content);
        String subStr = context.getString(R.string.gp_game_vip_market_level_up_dialog_sub_content);

        // The red span covers the first occurrence of priceStr in the sub text, e.g. priceStr "12"
        // found at index 5 gives the span 5 to 7. priceStr must appear in the formatted text,
        // otherwise index is -1 and setSpan rejects it.
        String priceStr = PriceHelper.formatPrice(price);
        String str = StringUtils.format(mainStr, level);
        String str2 = StringUtils.format(subStr, priceStr, level);

        int index = str2.indexOf(priceStr);

        View view = LayoutInflater.from(context).inflate(R.layout.gp_game_vip_dialog, null, false);

        TextView contentView = (TextView) view.findViewById(R.id.gp_game_vip_level_up_dialog_content);
        contentView.setText(str);

        Spannable spannable = new SpannableString(str2);
        int redColor = context.getResources().getColor(R.color.gp_game_v200_standard_color_red);

        spannable.setSpan(new ForegroundColorSpan(redColor),
                index, index + priceStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView subContentView = (TextView) view.findViewById(R.id.gp_game_vip_level_up_dialog_sub_content);
        subContentView.setText(spannable);

        DialogConfig config = new DialogConfig();
        // Same frame as the buy dialog, with the update-immediately label on the positive button.
        config.setShowButtons(false)
                .setMessage(context.getString(R.string.cancel))
                .setTitle(context.getString(R.string.update_immediately))
                .setListener(listener).setContentView(view);
        showCommonDialog(context, config);
    }

    /**
     * Guide dialog on a themed AlertDialog; the back key and outside touch are both disabled, so
     * only its two buttons close it, each reporting its own event after dismissing.
     */
    public static void showEarnMoneyGuideDialog(Context context) {
        final Dialog dialog = new AlertDialog.Builder(context, R.style.CustomDialogTheme).create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.gp_game_dialog_earn_money_guide);
        ImageView imgTop = (ImageView) dialog.findViewById(R.id.gp_game_dialog_earn_money_top);
        // The height depends on the measured width, so it is set in a one-shot global layout
        // listener that removes itself first: height = width / 1.76, e.g. 880 px wide gives 500
        // px. The rounded top image, with a 15 dp radius and top-aligned scaling, is loaded only
        // after the size is fixed.
        imgTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imgTop.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                imgTop.getLayoutParams().height = (int) (imgTop.getWidth() / 1.76f);
                imgTop.requestLayout();
                ImageLoaderProvider.getInstance().displayRoundCorner(imgTop, R.drawable.gp_game_bg_dialog_earn_money_guide_top, ScreenUtils.dp2px(context, 15f), GlideConfig.ImageScaleType.TOP);
            }
        });
        // Dismisses, then calls ViewJumpManager.openMakeMoneyTask and reports 6300; the close
        // button instead only dismisses and reports 6301.
        dialog.findViewById(R.id.gp_game_dialog_earn_money_guide_to_earn_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ViewJumpManager.openMakeMoneyTask();
                DataReportUtil.reportEvent(6300);
            }
        });

        dialog.findViewById(R.id.gp_game_dialog_earn_money_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DataReportUtil.reportEvent(6301);
            }
        });
    }
}
