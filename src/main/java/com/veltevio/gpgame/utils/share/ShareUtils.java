/*
 * Builds share contents and drives the share dialog. createShareContent attaches a thumbnail made
 * once from the launcher icon and cached in a static path. showShareDialog binds one button per
 * share type code to shareToPlatform. That method compresses the content's image on the
 * TaskExecutor pool and goes back to the main thread before handing the content to ShareManager.
 * The ShareCallback passed to ShareManager dismisses the dialog, so the sheet closes when a share
 * completes or the cancel button is pressed.
 */
package com.veltevio.gpgame.utils.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.StoragePaths;
import com.veltevio.gpgame.engine.TaskExecutor;
import com.veltevio.gpgame.engine.account.CurrentActivityHolder;
import com.veltevio.gpgame.engine.image.loader.ImageLoaderProvider;
import com.veltevio.gpgame.utils.share.helper.ShareHelper;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.BitmapUtils;
import com.xxlib.utils.FileUtils;
import com.xxlib.utils.HashUtils;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;

import java.io.File;

public class ShareUtils {

    private static String sharedImagePath = "";

	/**
	 * Cached across calls. Empty means it is not yet created or the last attempt failed, so the
	 * next call tries again.
	 */
	private static String thumbnailPath = "";

    public static ShareContent createShareContent(String title, String targetUrl,
												  String imageUrl, String description, ShareResultListener listener) {
        // Empty fields are only logged; the content is still built with them.
        if (StringUtils.isEmpty(title)) {
            Logger.warn("ShareUtils", "empty title");
        }
        if (StringUtils.isEmpty(targetUrl)) {
            Logger.warn("ShareUtils", "empty targetUrl");
        }
        if (StringUtils.isEmpty(description)) {
            Logger.warn("ShareUtils", "empty description ");
        }

        // 初始化分享缩略图。
		if (StringUtils.isEmpty(thumbnailPath)) {
			try {
				// The file name is a hash of the icon's resource id, so the same icon maps to the
				// same file and an existing file is reused.
				thumbnailPath = HashUtils.hash(String.valueOf(R.drawable.ic_launcher));
				thumbnailPath = StoragePaths.imageDir + "/" + thumbnailPath + ".jpg";
				File file = new File(thumbnailPath);
				if (!file.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.ic_launcher);
					// Any exception while decoding or saving is caught below and leaves the path
					// empty, so the content gets an empty thumbnail path.
					FileUtils.saveBitmap(BitmapUtils.compressBitmap(bitmap, 32), file);
					bitmap.recycle();
				}
			} catch (Exception e) {
				thumbnailPath = "";
			}
		}
        return new ShareContent(title, targetUrl, imageUrl, description, listener).setThumbnailPath(thumbnailPath);
    }

    public static BottomSheetDialog showShareDialog(final Activity activity, final ShareContent content) {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.gp_game_widget_share_dialog, null);
        dialog.setContentView(view);

        // The sheet's behavior sits on the view's parent. A peek height of the full screen height
        // shows the whole sheet at once, and setHideable(false) stops it from being swiped away.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setPeekHeight(ScreenUtils.getScreenHeight());
        behavior.setHideable(false);

        // Every button shares this callback, and it is passed on to ShareManager, so both cancel
        // and a completed share dismiss the sheet. The isShowing check makes a second call
        // harmless.
        final ShareCallback callback = new ShareCallback() {
            @Override
            public void onComplete() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };

        view.findViewById(R.id.gp_game_widget_share_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onComplete();
            }
        });
        view.findViewById(R.id.gp_game_widget_share_btn_wechat_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button passes its share type code. This one passes 4, which
                // getThumbnailSize turns into 80.
                shareToPlatform(activity, content, 4, callback);
            }
        });
        view.findViewById(R.id.gp_game_widget_share_btn_wechat_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(activity, content, 2, callback);
            }
        });
        view.findViewById(R.id.gp_game_widget_share_btn_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(activity, content, 1, callback);
            }
        });
        view.findViewById(R.id.gp_game_widget_share_btn_qq_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(activity, content, 5, callback);
            }
        });
        view.findViewById(R.id.gp_game_widget_share_btn_QQ_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(activity, content, 6, callback);
            }
        });
        view.findViewById(R.id.gp_game_widget_share_btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 7 selects SystemShare in ShareManager and a thumbnail size of 200.
                shareToPlatform(activity, content, 7, callback);
            }
        });

        return dialog;
    }

    /**
     * The listener is read from the content here and passed to ShareManager, which keeps its own
     * reference until the share finishes.
     */
    private static void shareToPlatform(final Activity activity, final ShareContent content, int shareType, final ShareCallback callback) {
        final ShareResultListener listener = content.getResultListener();

		final int thumbSize = ShareContent.getThumbnailSize(shareType);
        // The type is set before the image work, so the content that reaches ShareManager already
        // carries the chosen platform.
        content.setShareType(shareType);
        final String imageUrl = content.getImageUrl();
        // Without an image source, the content goes straight to ShareManager on the calling
        // thread.
        if (!StringUtils.isEmpty(imageUrl)) {
            rx.Observable
                    .create(new rx.Observable.OnSubscribe<String>() {
                        @Override
                        public void call(rx.Subscriber<? super String> emitter) {
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).showLoading();
                            }
                            try {
                                // A source starting with http is read from the image loader's
                                // cached file, and anything else is decoded as a local path. A
                                // source beginning https also starts with http, so it takes the
                                // cache route.
                                Bitmap bitmap = BitmapFactory.decodeFile(imageUrl.startsWith("http") ? ImageLoaderProvider.getInstance().getCachedFile(imageUrl).getPath() : imageUrl);
                                // The compressed copy goes to a new time-stamped file. Its path
                                // becomes the content's imagePath, which ShareManager deletes
                                // after the share.
                                String imagePath = saveBitmapToFile(BitmapUtils.compressBitmap(bitmap, thumbSize));
                                sharedImagePath = imagePath;
                                emitter.onNext(imagePath);
                            } catch (Exception e) {
                                emitter.onError(e);
                            }
                        }
                    }).subscribeOn(rx.schedulers.Schedulers.from(TaskExecutor.getExecutor())).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<String>() {
                        @Override
                        public void call(String s) {
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).hideLoading();
                            }
                            ShareManager.getInstance().share(content.setImagePath(s), listener, callback);
                        }
                    }, new rx.functions.Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).hideLoading();
                            }
                            // On any failure the share still goes ahead, with the content's image
                            // path left as it was.
                            ShareManager.getInstance().share(content, listener, callback);
                        }
                    });
        } else {
            ShareManager.getInstance().share(content, listener, callback);
        }
    }

    private static String saveBitmapToFile(Bitmap bitmap) {
        // The file is named by the current millisecond inside the app's image directory.
        String outPath = StoragePaths.imageDir + "/" + System.currentTimeMillis() + ".jpg";
        boolean res = FileUtils.saveBitmap(bitmap, new File(outPath));
        if(res) {
            Logger.debug("ShareUtils", outPath);
        } else {
            // A failed save returns null, which the caller then sets as the image path.
            outPath = null;
        }
        return outPath;
    }

    public static void shareApp() {
        // No image source is given here. The result listener is attached afterwards from
        // ShareHelper, not through this call.
        ShareContent content = ShareUtils.createShareContent(AppContext.getContext().getString(R.string.gp_game_mine_share_title),
                "http://app.sharehost.example", null,
                AppContext.getContext().getString(R.string.gp_game_mine_share_content), null);
        content.setResultListener(ShareHelper.registerShareListener(content));
        ShareHelper.markAppShare(content, AppContext.getContext().getString(R.string.app_name), 12);
        // The dialog is shown on whichever activity CurrentActivityHolder reports as current.
        ShareUtils.showShareDialog(CurrentActivityHolder.getInstance().getActivity(), content).show();
    }

    /**
     * Called once a share completes or the user cancels; in showShareDialog it dismisses the
     * sheet.
     */
    public interface ShareCallback {
        void onComplete();
    }
}
