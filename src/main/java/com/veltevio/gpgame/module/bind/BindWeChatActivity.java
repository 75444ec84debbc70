/*
 * Shows a QR code fetched from the bind-info query and offers two actions. One copies a fixed
 * string to the clipboard. The other captures the whole window, writes it as a PNG on an io
 * thread, adds it to the media store, requests a media scan, and then shows a toast on the main
 * thread. ButterKnife binds views after the layout is set and unbinds them in onDestroy. Leaving
 * the screen triggers a refresh of user info.
 */
package com.veltevio.gpgame.module.bind;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.AppConfig;
import com.veltevio.gpgame.engine.account.LoginManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.net.AccountApi;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.proto.AccountProto;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.ClipboardUtils;
import com.xxlib.utils.FileUtils;
import com.xxlib.utils.ToastUtils;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;

public class BindWeChatActivity extends BaseActivity {

    @Bind(R.id.gp_game_activity_bind_we_chat_title)
    GPGameTitleBar mTitleBar;
    @Bind(R.id.gp_game_activity_bind_we_chat_qr_code)
    GPImageView mQrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        setContentView(R.layout.gp_game_activity_bind_we_chat);
        // Runs after setContentView, because the @Bind fields are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mTitleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.showLeftImage();
        mTitleBar.setTitle(R.string.gp_game_bind_we_chat_title);
        showLoading();
        boolean requestSent = AccountApi.queryBindInfo(new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                AccountProto.AccountResponse bindInfo = (AccountProto.AccountResponse) response.data;
                // Loading is hidden on both branches. The image is loaded only when the response
                // has a QR code and the view is still bound.
                if (bindInfo.getWeChatInfo().getQrCode() != null && mQrCode != null) {
                    hideLoading();
                    // Passes a default QR drawable along with the fetched URL.
                    mQrCode.loadImage(bindInfo.getWeChatInfo().getQrCode().getUrl(), R.drawable.gp_game_icon_official_account_default_qr_code);
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onFailure(NetResponse response) {
                hideLoading();
            }
        });
        if (!requestSent) {
            hideLoading();
        }
    }

    @OnClick(R.id.gp_game_btn_copy_official_account)
    public void onClickCopy() {
        ClipboardUtils.copyText(BindWeChatActivity.this, getString(R.string.gp_game_dialog_guide_to_bind_we_chat_way_1_copy_string), false);
        DataReportUtil.reportEvent(6216);
    }

    @OnClick(R.id.gp_game_activity_bind_we_chat_save_picture_tv)
    public void onClickScreenShots() {
        View v = getWindow().getDecorView();
        v.buildDrawingCache();
        v.setDrawingCacheEnabled(true);
        // Copies the drawing cache into a new bitmap sized to the decor view, before the cache is
        // destroyed on the next line.
        final Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache(), 0, 0, v.getWidth(), v.getHeight());
        v.destroyDrawingCache();
        // Shown only after the capture, so the loading indicator does not appear in the saved
        // image.
        showLoading();
        rx.Observable.create(new rx.Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                File screenShotDir = new File(AppConfig.screenshotDir);
                if(!screenShotDir.exists()) {
                    // mkdir creates only the last directory level of the path.
                    screenShotDir.mkdir();
                }
                String nickName = UserInfoManager.getCurrentUser().getNickName();
                nickName += "_示例绑定微信.png";
                // The file name is the current nickname plus a fixed suffix, so repeated saves for
                // the same user target the same path.
                File saveFile = new File(screenShotDir, nickName);
                boolean result = FileUtils.saveBitmap(bitmap, saveFile);
                if (result) {
                    subscriber.onNext(saveFile);
                } else {
                    subscriber.onError(new Exception("save bitmap failed"));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<File>() {
            // Runs on the main thread because of observeOn, so it can hide the loading indicator
            // and show a toast.
            @Override
            public void call(File file) {
                hideLoading();
                try {
                    // A FileNotFoundException here is only printed. The scan broadcast and the
                    // success toast still follow.
                    MediaStore.Images.Media.insertImage(getContentResolver(),
                            file.getAbsolutePath(), file.getName(), null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                BindWeChatActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                ToastUtils.show(R.string.gp_game_dialog_guide_to_bind_we_chat_save_pic_success);
                // The bitmap is recycled only after the background save has finished, in both the
                // success and the error path.
                bitmap.recycle();
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideLoading();
                ToastUtils.show(R.string.gp_game_dialog_guide_to_bind_we_chat_save_pic_failed);
                bitmap.recycle();
            }
        });
        // Reported as soon as the save starts, before its result is known.
        DataReportUtil.reportEvent(6215);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Refreshes the current user's info with no callback each time the screen stops.
        LoginManager.requestUserInfo(null, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
