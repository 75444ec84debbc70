/*
 * Shared base for account screens. It checks phone numbers, SMS codes and passwords, sends
 * register, password, profile, signature and SMS-code requests through UserRequest, and turns the
 * server's result codes into local user-info updates, toasts, dialogs or screen changes. Head
 * images go from pickImage or submitProfile to uploadHeadImageWithCallback, which gets an upload
 * token and, unless the server reports the file as already present, uploads it with the Qiniu SDK
 * before updateUserInfo saves the result. A successful SMS-code request records its time and
 * starts a 120-second countdown thread that posts to overridable hooks through mMsgHandler, and
 * the optional SmsObserver posts codes it finds in newer inbox messages through the same handler.
 * mPendingHeadImagePath keeps a picked image across a login-expired dialog so handleAccountSwitch
 * can retry its upload.
 */
package com.veltevio.gpgame.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.MotionEvent;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.AccountProto;
import com.veltevio.gpgame.model.ConfigProto;
import com.veltevio.gpgame.model.QiniuProto;
import com.veltevio.gpgame.model.CommonProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.request.UserRequest;
import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.config.StoragePaths;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.LoginCallback;
import com.veltevio.gpgame.engine.usercenter.PhoneBindCallback;
import com.veltevio.gpgame.engine.image.picker.ImagePicker;
import com.veltevio.gpgame.engine.image.picker.PickCallback;
import com.veltevio.gpgame.module.account.view.activity.GPPhoneBindActivity;
import com.veltevio.gpgame.module.account.view.activity.MyInfoActivity;
import com.veltevio.gpgame.module.account.view.activity.PhoneRegisterSetPassword_ResetPasswordByMobile_Activity;
import com.veltevio.gpgame.module.account.view.activity.SetUserInfoActivity;
import com.veltevio.gpgame.module.pay.session.SessionManager;
import com.veltevio.gpgame.module.pay.session.SessionResult;
import com.veltevio.gpgame.module.task.manager.TaskListManager;
import com.veltevio.gpgame.module.task.manager.TaskReportManager;
import com.veltevio.gpgame.utils.LoginChecker;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.widget.GPGameInput;
import com.xxlib.utils.Md5Utils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.ValidateUtils;
import com.xxlib.utils.ui.ImageCacheUtils;
import com.xxlib.utils.ui.InputMethodUtils;
import com.xxlib.utils.prefs.PreferenceUtils;
import com.xxlib.utils.log.Logger;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The loading view, toasts and dialogs every callback here relies on (showLoading, hideLoading,
 * showToast, showToastRes, showNoNetToast, showMessageDialog, showAlertDialog) are inherited from
 * BaseActivity.
 */
public class UserBaseActivity extends BaseActivity {
    /**
     * Set just before the countdown thread starts and cleared when the countdown runs out or
     * stopCountdown runs; requestSmsCode ignores new requests while it is true, and the countdown
     * loop ends as soon as it turns false.
     */
    protected boolean mIsHasSendSmsCodeOnCountDown;
    /**
     * Milliseconds of the last successful SMS-code request, or -1 when no code is awaited;
     * SmsObserver only accepts inbox messages dated after it, and sets it back to -1 after
     * delivering a code so the same message is not delivered twice.
     */
    private long mLastSendSmsCodeRequestTime;
    /**
     * Local path of a head image picked with type 3, kept while its upload is unresolved so
     * handleAccountSwitch can retry it after the same user logs back in; a successful upload
     * clears it, as do the profile paths except for result 1004.
     */
    protected String mPendingHeadImagePath;
    protected Handler mMsgHandler;
    /**
     * Set by the countdown thread while its loop runs, so startCountdown does not start a second
     * thread over a running one.
     */
    protected boolean mIsOnCountDown;
    /**
     * The countdown thread, kept so stopCountdown can interrupt it; null before any countdown and
     * after a stop.
     */
    protected Thread mCountDownThread;
    /**
     * Created on the first registerSmsObserver call and reused by each later one.
     */
    protected SmsObserver mSMSObserver;

    public UserBaseActivity() {
        super();
        mIsHasSendSmsCodeOnCountDown = false;
        mLastSendSmsCodeRequestTime = -1;
        mPendingHeadImagePath = "";
        // 0: countdown tick, 1: countdown finished, 2: wrong sms code, 3: sms code read from inbox
        mMsgHandler = new Handler() {
            @Override public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: {
                        UserBaseActivity.this.onCountdownTick(msg.arg1);
                        break;
                    }
                    case 1: {
                        UserBaseActivity.this.onCountdownFinished();
                        break;
                    }
                    case 2: {
                        UserBaseActivity.this.onSmsCodeWrong();
                        break;
                    }
                    case 3: {
                        UserBaseActivity.this.onSmsCodeReceived((String)msg.obj);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        };
        mIsOnCountDown = false;
        mCountDownThread = null;
        mSMSObserver = null;
    }

    /**
     * Activity.onTouchEvent only receives touches that no view consumed, so tapping empty space
     * hides the keyboard before normal handling.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
        InputMethodUtils.hideSoftInput(this);
        return super.onTouchEvent(event);
    }

    /**
     * Keeps the field's text within 24 units as counted by StringUtils.getByteLength, cutting any
     * longer entry through truncateToByteLimit and moving the cursor to the end of what remains.
     */
    public void limitInputBytes(final GPGameInput editText) {
        editText.getEditText().addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override public void afterTextChanged(final Editable s) {
                // The watcher removes itself before setText, because setText would otherwise fire
                // afterTextChanged again from inside this call; it is added back at the end
                // whether or not the text was cut.
                editText.getEditText().removeTextChangedListener(this);
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    final String curStr = s.toString();
                    if (StringUtils.getByteLength(curStr) > 24) {
                        final String newStr = UserBaseActivity.this.truncateToByteLimit(curStr);
                        editText.getEditText().setText(newStr);
                        editText.getEditText().setSelection(newStr.length());
                    }
                }
                editText.getEditText().addTextChangedListener(this);
            }
        });
    }

    /**
     * Returns the longest prefix of text whose getByteLength is at most 24, the text unchanged
     * when it already fits, and "" for null or empty input.
     */
    protected String truncateToByteLimit(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (StringUtils.getByteLength(text) > 24) {
                // The scan starts one character short and shortens by one each pass. If
                // getByteLength gives 26 for the whole string and 24 for its first 12 characters,
                // the loop stops at i = 12 and keeps those 12.
                for (int i = text.length() - 1; i >= 0; --i) {
                    if (StringUtils.getByteLength(text.substring(0, i)) <= 24) {
                        text = text.substring(0, i);
                        break;
                    }
                }
            }
            return text;
        }
        return "";
    }

    /**
     * 20 characters; setShortInputLimit below uses 16. A null view is ignored.
     */
    public void setLongInputLimit(GPGameInput inputView) {
        if (inputView != null) {
            inputView.setInputMaxLength(20);
        }
    }

    public void setShortInputLimit(GPGameInput inputView) {
        if (inputView != null) {
            inputView.setInputMaxLength(16);
        }
    }

    /**
     * Hides the middle four digits of a phone number for display: "13812345678" keeps indexes 0–2
     * and 7 onward, giving "138****5678".
     */
    public static String maskPhoneNumber(String phoneNum) {
        if (!TextUtils.isEmpty(phoneNum)) {
            // Numbers shorter than 11 characters come back unchanged; for longer ones everything
            // from index 7 on is kept, so only indexes 3–6 are masked.
            if (phoneNum.length() >= 11) {
                phoneNum = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);
            }
            return phoneNum;
        }
        return "";
    }

    protected SpannableString createSizedText(final String text, final float sizeRatio, final int start, final int end) {
        final SpannableString spannableString = new SpannableString(text);
        final RelativeSizeSpan sizeSpan = new RelativeSizeSpan(sizeRatio);
        // Text inserted at either edge of start..end also takes the size ratio.
        spannableString.setSpan(sizeSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Looks up the pay SDK session's account off the main thread and hands it to onPrefillAccount
     * on the main thread; nothing happens when there is none.
     */
    protected void initInputs() {
        new Thread(new Runnable() {
            @Override public void run() {
                final SessionResult result = SessionManager.getInstance().querySession();
                // A result counts as usable only with code 0 and a non-empty account; the account
                // is read after the worker thread finishes and passed to the main thread through
                // runOnUiThread.
                if (result != null && result.code == 0 && !TextUtils.isEmpty(result.account)) {
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            onPrefillAccount(result.account);
                        }
                    });
                }
            }
        }).start();
    }

    protected void onPrefillAccount(String account) {
    }

    /**
     * Opens GPPhoneBindActivity with type extra 3; openPhoneBindForVerify below differs only in
     * passing 2.
     */
    protected void openPhoneBindForChange() {
        final Intent intent = new Intent(this, GPPhoneBindActivity.class);
        intent.putExtra("type", 3);
        startActivity(intent);
    }

    protected void openPhoneBindForVerify() {
        final Intent intent = new Intent(this, GPPhoneBindActivity.class);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    /**
     * The type extra goes to SetUserInfoActivity unchanged; doRegister opens it with 1 right after
     * a successful registration.
     */
    protected void openSetUserInfo(int type) {
        final Intent intent = new Intent(this, SetUserInfoActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Both password paths share resetPasswordRequest: the mobile reset sends no old password and
     * sets isResetByMobile, while changePassword sends no phone or SMS code, and that flag decides
     * what happens after success.
     */
    protected void resetPasswordByMobile(final String newPassword, final String phoneNum, final String smsCode) {
        resetPasswordRequest(newPassword, "", phoneNum, smsCode, true);
    }

    protected void changePassword(final String newPassword, final String oldPassword) {
        resetPasswordRequest(newPassword, oldPassword, "", "", false);
    }

    /**
     * Passes sex 0, which updateUserInfo reads as "sex unchanged", so only the image and nickname
     * can change through this path.
     */
    protected void uploadHeadImage(final File image, final String nickName, final int type) {
        submitProfile(image, nickName, 0, type);
    }

    /**
     * Sends nickname and sex first and handles the image after: with result 0 and type 1 and an
     * image, the image goes to uploadHeadImageWithCallback, which calls updateUserInfo only once
     * the upload succeeds; with result 0 otherwise, updateUserInfo runs at once; any other result
     * goes to handleUserInfoResult.
     */
    protected void submitProfile(final File image, final String nickName, final int sex, final int type) {
        // The image argument to updateProfile is always null here; the file travels through the
        // separate upload-token flow instead.
        final boolean requestSuccess = UserRequest.updateProfile(null, nickName, sex, new RequestCallback() {
            @Override public void onSuccess(final ProtoResult result) {
                UserBaseActivity.this.hideLoading();
                final AccountProto.BindResponse response = (AccountProto.BindResponse)result.data;
                if (response.getResult() == 0 && type == 1 && image != null) {
                    // hideLoading has already run, and uploadHeadImageWithCallback shows the
                    // loading view again for the upload.
                    UserBaseActivity.this.uploadHeadImageWithCallback(image, nickName, type);
                    return;
                }
                if (response.getResult() == 0) {
                    UserBaseActivity.this.updateUserInfo(image, nickName, sex, type);
                    UserBaseActivity.this.mPendingHeadImagePath = "";
                    return;
                }
                UserBaseActivity.this.handleUserInfoResult(response, type);
            }

            @Override public void onError(final ProtoResult result) {
                UserBaseActivity.this.hideLoading();
                UserBaseActivity.this.mPendingHeadImagePath = "";
                // Error code 1001 logs the user out and shows the shared login-expired dialog;
                // every other error becomes the no-network toast.
                if (result.errorCode == 1001) {
                    UserInfoManager.logout();
                    CommonDialogs.showLoginExpiredDialog(UserBaseActivity.this, null, -1);
                    return;
                }
                UserBaseActivity.this.showNoNetToast();
            }
        });
        // A false return from updateProfile is treated as a request that did not go out:
        // toggleLoading shows the no-network toast instead of the loading view, and the pending
        // image path is dropped.
        toggleLoading(requestSuccess);
        if (!requestSuccess) {
            this.mPendingHeadImagePath = "";
        }
    }

    /**
     * Does nothing for a null file. On success it saves the image locally through updateUserInfo
     * (sex 0, so only the image and any nickname count), clears the pending path and, when task
     * 104 is in state 1, asks TaskReportManager to query that task. On failure the pending path is
     * kept, and only handleUploadError reacts.
     */
    public void uploadHeadImageWithCallback(final File file, final String nickName, final int type) {
        if (file != null) {
            showLoading();
            uploadWithQiniuToken(file, new RequestCallback() {
                @Override public void onSuccess(final ProtoResult result) {
                    UserBaseActivity.this.hideLoading();
                    UserBaseActivity.this.updateUserInfo(file, nickName, 0, type);
                    UserBaseActivity.this.mPendingHeadImagePath = "";
                    // Task 104 is read from TaskListManager's cache; a missing task or any state
                    // other than 1 skips the query.
                    final ConfigProto.ConfigItem item = TaskListManager.getInstance().getTask(104L);
                    if (item != null && item.getState() == 1) {
                        TaskReportManager.getInstance().queryTaskState(104L, false);
                    }
                }

                @Override public void onError(final ProtoResult result) {
                    UserBaseActivity.this.hideLoading();
                    UserBaseActivity.this.handleUploadError(result, type);
                }
            });
        }
    }

    /**
     * Asks the server for an upload token keyed by the file's MD5, size and type, then either
     * reports success at once when the server already has the file or uploads it with the token.
     * Every failure reaches callback.onError, with a null result when the file is missing, the
     * token request returns false, or the upload itself fails.
     */
    private void uploadWithQiniuToken(final File file, final RequestCallback callback) {
        final String md5 = Md5Utils.getFileMd5(file);
        // The extension is the text after the last dot; a name with no dot makes lastIndexOf
        // return -1, so the whole name is used. "head.PNG" gives "PNG", which lower-cases to "png"
        // and selects FT_PNG; anything else is sent as JPG.
        final String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1);
        if (file.exists()) {
            Logger.log("GPUserBaseActivity", "file md5-" + md5);
            Logger.log("GPUserBaseActivity", "file ext-" + ext);
            Logger.log("GPUserBaseActivity", "file size-" + file.length());
            CommonProto.FileType imgType = CommonProto.FileType.FT_JPG;
            if (ext.toLowerCase().equals("png")) {
                imgType = CommonProto.FileType.FT_PNG;
            }
            final boolean requestSuccess = UserRequest.requestUploadToken(md5, file.length(), imgType, new RequestCallback() {
                @Override public void onSuccess(final ProtoResult result) {
                    Logger.log("GPUserBaseActivity", "getQiNiuHeadToken success-" + result.errorCode);
                    final QiniuProto.HeadTokenResponse response = (QiniuProto.HeadTokenResponse)result.data;
                    Logger.log("GPUserBaseActivity", "XXQiNiuFileUploadProto getResult-" + response.getResult());
                    if (response.getResult() == 0) {
                        final QiniuProto.TokenInfo tokenInfo = response.getTokenInfo();
                        Logger.log("GPUserBaseActivity", "token received");
                        Logger.log("GPUserBaseActivity", "url-" + tokenInfo.getUrl());
                        Logger.log("GPUserBaseActivity", "exist-" + tokenInfo.getExist());
                        // An exist value of 1 means the server already holds a file with this MD5,
                        // so no upload is made and the token response itself is handed to
                        // callback.onSuccess.
                        if (tokenInfo.getExist() == 1) {
                            callback.onSuccess(result);
                        } else {
                            UserBaseActivity.this.uploadFileToQiniu(file, md5, tokenInfo.getToken(), new RequestCallback() {
                                @Override public void onSuccess(final ProtoResult result) {
                                    callback.onSuccess(result);
                                }

                                @Override public void onError(final ProtoResult result) {
                                    callback.onError(result);
                                }
                            });
                        }
                        return;
                    }
                    // A token response with a non-zero result is passed on as an error, with its
                    // result intact.
                    callback.onError(result);
                }

                @Override public void onError(final ProtoResult result) {
                    Logger.log("GPUserBaseActivity", "getQiNiuHeadToken fail-" + result.errorCode);
                    callback.onError(result);
                }
            });
            // When requestUploadToken returns false, onError gets null; handleUploadError checks
            // for null before reading an error code.
            if (!requestSuccess) {
                callback.onError(null);
            }
        } else {
            Logger.log("GPUserBaseActivity", "file doesn't exist");
            callback.onError(null);
        }
    }

    /**
     * Uploads the file under its MD5 as the storage key, so identical content always gets the same
     * key, and reports the outcome through callback with a null ProtoResult either way.
     */
    private void uploadFileToQiniu(final File file, final String fileMd5, final String token, final RequestCallback callback) {
        final UploadManager manager = new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{ServerUrls.qiniuUploadUrl.replaceFirst("^https?://", "")})).build());
        final String absolutePath = file.getAbsolutePath();
        final com.qiniu.android.storage.UpCompletionHandler completionHandler = new com.qiniu.android.storage.UpCompletionHandler() {
            @Override public void complete(final String key, final ResponseInfo info, final JSONObject result) {
                // A null JSON body counts as a failure; so does a body without a boolean "success"
                // field, through the JSONException branch.
                if (result == null) {
                    Log.i("GPUserBaseActivity", "res = null");
                    callback.onError(null);
                } else {
                    try {
                        final boolean success = result.getBoolean("success");
                        Log.i("GPUserBaseActivity", "upload success-" + success);
                        if (success) {
                            callback.onSuccess(null);
                        } else {
                            callback.onError(null);
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(null);
                    }
                }
            }
        };
        manager.put(absolutePath, fileMd5, token, completionHandler, null);
    }

    /**
     * Shows the loading view when the request went out and the no-network toast when it did not;
     * callers pass the boolean UserRequest returns.
     */
    protected void toggleLoading(final boolean showLoading) {
        if (showLoading) {
            showLoading();
        } else {
            showNoNetToast();
        }
    }

    /**
     * Moves the uploaded image into the current user's folder under a name stamped with the
     * current milliseconds, so each new head image gets a path no earlier image used, then points
     * the user's head-image URL at that local path.
     */
    protected void saveHeadImage(final File file) {
        final String headImgPath = StoragePaths.usersDir + UserInfoManager.getUserInfo().getUserName() + File.separator + String.format("user_big_head_img_%s.jpg", "" + System.currentTimeMillis());
        final String oldHeadImgUrl = UserInfoManager.getUserInfo().getHeadImgUrl();
        final File newFilePath = new File(headImgPath);
        StoragePaths.ensureDirectory(newFilePath.getParent());
        // The cache entry for the previous head-image URL is dropped before the URL is replaced,
        // since after setHeadImgUrl the old value is no longer known here.
        ImageCacheUtils.removeCache(oldHeadImgUrl);
        // renameTo moves the file rather than copying it, so the picked image leaves its original
        // path.
        file.renameTo(newFilePath);
        UserInfoManager.getUserInfo().setHeadImgUrl(headImgPath);
    }

    /**
     * Applies whatever changed (nickname when non-empty, image when file is non-null, sex when
     * non-zero), saves the user info once, shows one toast, then chooses the next screen from
     * type.
     */
    protected void updateUserInfo(final File file, final String nickName, final int sex, final int type) {
        final int headImgChanged = (file != null) ? 1 : 0;
        final int nickNameChanged = TextUtils.isEmpty(nickName) ? 0 : 1;
        final int sexChanged = (sex != 0) ? 1 : 0;
        if (nickNameChanged != 0) {
            UserInfoManager.getUserInfo().setNickName(nickName);
        }
        if (headImgChanged != 0) {
            saveHeadImage(file);
        }
        if (sexChanged != 0) {
            UserInfoManager.getUserInfo().setSex(sex);
        }
        // Saved before any toast or navigation, so the screens opened below read the updated info.
        UserInfoManager.saveUserInfo();
        // Only one toast is shown, chosen in this order: nickname and image, nickname, image, sex.
        // A change of sex alongside a nickname or image is saved but not mentioned.
        if (nickNameChanged != 0 && headImgChanged != 0) {
            showToastRes(R.string.my_info_set_nickname_image_succ);
        } else if (nickNameChanged != 0) {
            showToastRes(R.string.my_info_set_nickname_succ);
        } else if (headImgChanged != 0) {
            showToastRes(R.string.my_info_set_image_succ);
        } else if (sexChanged != 0) {
            showToastRes(R.string.my_info_set_sex_succ);
        }
        // For type 1, a nickname alone leads to the set-head-image dialog, while any change that
        // includes an image sets login state 1 and goes to the main login screen. Example: type 1,
        // nickname "abc", file null shows the nickname toast and then that dialog. Type 1 with
        // neither change does nothing further.
        if (type == 1 && nickNameChanged != 0 && headImgChanged == 0) {
            showSetHeadImageTips();
        } else if (type == 1 && nickNameChanged != 0 && headImgChanged != 0) {
            UserCenterEngine.getInstance().onLoginStateChanged(1);
            returnToMain();
        } else if (type == 1 && nickNameChanged == 0 && headImgChanged != 0) {
            UserCenterEngine.getInstance().onLoginStateChanged(1);
            returnToMain();
        } else if (type == 3 || type == 4) {
            UserCenterEngine.getInstance().onLoginStateChanged(3);
        } else if (type == 2) {
            UserCenterEngine.getInstance().onLoginStateChanged(3);
            finish();
        }
    }

    protected void returnToMain() {
        UserCenterEngine.startLoginEmpty(this, 1);
    }

    /**
     * A resultCode of 0 means a picture was chosen, and only the first path in the list is used.
     * Type 3 uploads the image directly and records it as pending; other types go through
     * uploadHeadImage, which updates the profile first. Any other resultCode goes to
     * reportImageResult.
     */
    protected void pickImage(final int type) {
        ImagePicker.getInstance().open(this, new PickCallback() {
            @Override public void onPickResult(final int resultCode, final List<String> result) {
                if (resultCode == 0) {
                    if (type == 3) {
                        UserBaseActivity.this.mPendingHeadImagePath = result.get(0);
                        UserBaseActivity.this.uploadHeadImageWithCallback(new File(result.get(0)), null, type);
                    } else {
                        UserBaseActivity.this.uploadHeadImage(new File(result.get(0)), "", type);
                    }
                } else {
                    UserBaseActivity.this.reportImageResult(resultCode);
                }
            }
        }, true);
    }

    /**
     * Codes 0 and 1 are not reported. Others are sent under event 1014 offset by 10000, so code 3
     * becomes 10003, apart from the raw server results handleUserInfoResult reports under the same
     * event and key.
     */
    protected void reportImageResult(final int code) {
        if (code != 0 && code != 1) {
            DataReportUtil.reportKeyValues(1014, "result", code + 10000);
        }
    }

    /**
     * Positive picks an image with type 1, which updateUserInfo then routes to the main screen;
     * negative sets login state 1 and goes there at once. Either way the activity behind the
     * dialog's context is finished when one is given.
     */
    protected void showSetHeadImageTips() {
        showMessageDialog(this.getString(R.string.tips), this.getString(R.string.gp_user_set_image_tips), this.getString(R.string.gp_user_set_image_ok_btn_str), this.getString(R.string.cancel), new DialogConfig.ActionListener() {
            @Override public void onPositiveClick(final Dialog dialog, final Context context) {
                dialog.dismiss();
                UserBaseActivity.this.pickImage(1);
                if (context != null) {
                    ((Activity)context).finish();
                }
            }

            @Override public void onNegativeClick(final Dialog dialog, final Context context) {
                dialog.dismiss();
                UserCenterEngine.getInstance().onLoginStateChanged(1);
                UserBaseActivity.this.returnToMain();
                if (context != null) {
                    ((Activity)context).finish();
                }
            }
        });
    }

    /**
     * Does nothing for a null response. Type 4 always gets the sex-failed toast; other types
     * branch on the result code, and types 1 and 3 also report the code under event 1014.
     */
    protected void handleUserInfoResult(final AccountProto.BindResponse response, final int type) {
        if (response != null) {
            // Result 1004 keeps the pending image so that, after the login-expired dialog,
            // handleAccountSwitch can retry it.
            if (response.getResult() != 1004) {
                this.mPendingHeadImagePath = "";
            }
            if (type == 3 || type == 1) {
                DataReportUtil.reportKeyValues(1014, "result", response.getResult());
            }
            if (type == 4) {
                this.showToastRes(R.string.my_info_set_sex_fail);
            } else {
                switch (response.getResult()) {
                    case 1004: {
                        // The dialog is shown before logout because showLoginExpiredDialog reads
                        // the current user name at call time; after logout the old name would be
                        // gone. Type 3 passes 1 to the dialog and every other type passes 2.
                        this.showLoginExpiredDialog((type == 3) ? 1 : 2);
                        UserInfoManager.logout();
                        return;
                    }
                    case 1005: {
                        this.showAlertDialog(this.getString(R.string.tips), this.getString(R.string.gp_user_tips_nickname_valite), this.getString(R.string.ok));
                        return;
                    }
                    case 1006: {
                        this.showAlertDialog(this.getString(R.string.tips), this.getString(R.string.gp_user_tips_nickname_same), this.getString(R.string.ok));
                        return;
                    }
                    default: {
                        this.showToast("设置失败(" + response.getResult() + ")");
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only type 3 uploads with a non-null result react, and only error code 1001, which shows the
     * login-expired dialog (captured before logout) and logs out; all other upload failures end
     * with the loading view hidden and nothing else.
     */
    private void handleUploadError(final ProtoResult result, final int type) {
        if (result != null && type == 3) {
            switch (result.getErrorCode()) {
                case 1001: {
                    this.showLoginExpiredDialog(1);
                    UserInfoManager.logout();
                }
            }
        }
    }

    /**
     * Opens the main page through ViewJumpManager, not a login screen.
     */
    protected void gotoLogin() {
        ViewJumpManager.openMainPage(this);
    }

    /**
     * A successful reset through the phone logs the user out and opens login, since the old
     * session no longer matches the new password; a changed password only closes this screen. A
     * non-zero result goes to handleResetPasswordError.
     */
    protected void resetPasswordRequest(final String newPassword, final String oldPassword, final String phoneNum, final String smsCode, final boolean isResetByMobile) {
        this.toggleLoading(UserRequest.resetPassword(newPassword, oldPassword, phoneNum, smsCode, isResetByMobile, new RequestCallback() {
            @Override public void onSuccess(final ProtoResult result) {
                UserBaseActivity.this.hideLoading();
                final AccountProto.BindResponse response = (AccountProto.BindResponse)result.data;
                if (response.getResult() == 0) {
                    UserBaseActivity.this.showToastRes(R.string.gp_game_user_reset_password_succ);
                    if (isResetByMobile) {
                        UserInfoManager.logout();
                        UserCenterEngine.startLogin(UserBaseActivity.this);
                    } else {
                        UserBaseActivity.this.finish();
                    }
                } else {
                    UserBaseActivity.this.handleResetPasswordError(response);
                }
            }

            @Override public void onError(final ProtoResult result) {
                UserBaseActivity.this.hideLoading();
                UserBaseActivity.this.showToast(UserBaseActivity.this.getString(R.string.gp_game_no_net));
            }
        }));
    }

    /**
     * 1004 shows the login-expired dialog with type 11 before logging out; 1007 and 1026 have
     * their own toasts. The default text appends response.getErrorCode(), not the result code the
     * switch tests.
     */
    protected void handleResetPasswordError(final AccountProto.BindResponse response) {
        if (response != null) {
            switch (response.getResult()) {
                case 1004: {
                    this.showLoginExpiredDialog(11);
                    UserInfoManager.logout();
                    break;
                }
                case 1007: {
                    this.showToastRes(R.string.gp_user_same_password_error_tips);
                    break;
                }
                case 1026: {
                    this.showToastRes(R.string.gp_user_reset_password_wrong_psw);
                    break;
                }
                default: {
                    this.showToast(this.getString(R.string.gp_game_no_net) + "(错误码:" + response.getErrorCode() + ")");
                    break;
                }
            }
        }
    }

    protected void openResetPasswordActivity(final String phoneNum, final String smsCode) {
        final Intent intent = new Intent(this, PhoneRegisterSetPassword_ResetPasswordByMobile_Activity.class);
        intent.putExtra("KEY_MOBILE_NUM", phoneNum);
        intent.putExtra("KEY_SMS_CODE", smsCode);
        this.startActivity(intent);
    }

    /**
     * Same as openResetPasswordActivity plus type extra 2; handleVerifyResult uses this one for
     * verify type 103 and the other for 101.
     */
    protected void openResetPasswordActivityForSms(final String phoneNum, final String smsCode) {
        final Intent intent = new Intent(this, PhoneRegisterSetPassword_ResetPasswordByMobile_Activity.class);
        intent.putExtra("KEY_MOBILE_NUM", phoneNum);
        intent.putExtra("KEY_SMS_CODE", smsCode);
        intent.putExtra("type", 2);
        this.startActivity(intent);
    }

    /**
     * Checks in order: a running countdown silently blocks the request, an empty number and a
     * number StringUtils.isMobileNum rejects each get a toast, and only a number that passes is
     * sent.
     */
    protected void requestSmsCode(final boolean isRegister, final String mobileNum, final int type) {
        if (this.isSmsCountingDown()) {
            Logger.log("GPUserBaseActivity", "mIsHasSendSmsCodeOnCountDown " + this.isSmsCountingDown());
            return;
        }
        if (TextUtils.isEmpty(mobileNum)) {
            this.showToastRes(R.string.login_forget_phone_num_not_null);
            return;
        }
        if (StringUtils.isMobileNum(mobileNum)) {
            this.requestSmsCodeRequest(isRegister, mobileNum, type);
            return;
        }
        this.showToastRes(R.string.login_forget_phone_num_format_wrong);
    }

    protected boolean isSmsCountingDown() {
        return this.mIsHasSendSmsCodeOnCountDown;
    }

    /**
     * With a null listener the default positive action stops the countdown before finishing, so
     * the countdown thread ends rather than posting to a closed screen; it also finishes the
     * dialog's own activity. The negative action only closes the dialog.
     */
    protected void showBackConfirmDialog(final DialogConfig.ActionListener listener) {
        DialogConfig.ActionListener finalListener = listener;
        if (finalListener == null) {
            finalListener = new DialogConfig.ActionListener() {
                @Override public void onPositiveClick(final Dialog dialog, final Context context) {
                    UserBaseActivity.this.stopCountdown();
                    dialog.dismiss();
                    UserBaseActivity.this.finish();
                    if (context != null) {
                        ((Activity)context).finish();
                    }
                }

                @Override public void onNegativeClick(final Dialog dialog, final Context context) {
                    dialog.dismiss();
                    if (context != null) {
                        ((Activity)context).finish();
                    }
                }
            };
        }
        this.showMessageDialog(this.getString(R.string.tips), this.getString(R.string.gp_user_sms_code_back_confirm_tips), this.getString(R.string.ok), this.getString(R.string.cancel), finalListener);
    }

    protected void showDefaultBackConfirm() {
        this.showBackConfirmDialog(null);
    }

    /**
     * Positive closes this screen as well as the dialog; negative closes only the dialog.
     */
    protected void showPhoneRegisteredDialog() {
        this.showMessageDialog(this.getString(R.string.tips), this.getString(R.string.register_mobile_has_register_to_login_msg), this.getString(R.string.ok), this.getString(R.string.cancel), new DialogConfig.ActionListener() {
            @Override public void onPositiveClick(final Dialog dialog, final Context context) {
                dialog.dismiss();
                UserBaseActivity.this.finish();
                if (context != null) {
                    ((Activity)context).finish();
                }
            }

            @Override public void onNegativeClick(final Dialog dialog, final Context context) {
                dialog.dismiss();
                if (context != null) {
                    ((Activity)context).finish();
                }
            }
        });
    }

    /**
     * After a login attempt, a different account or a failed login leads to gotoLogin. When the
     * same account logs back in (the old name matches the new phone number or user name) and a
     * pending image file still exists, its upload is retried with type 3. Example: old name
     * "13812345678" logging back in with that phone number retries the upload.
     */
    protected void handleAccountSwitch(final Context context, final String username, final int type) {
        UserCenterEngine.getInstance().loginForResult(context, new LoginCallback() {
            @Override public void onResult(final int result) {
                if (result == 0) {
                    final boolean isSameUser = !TextUtils.isEmpty(username) && (username.equals(UserInfoManager.getUserInfo().getPhoneNum()) || username.equals(UserInfoManager.getUserInfo().getUserName()));
                    Logger.log("GPUserBaseActivity", "oldUserName " + username);
                    Logger.log("GPUserBaseActivity", "new phone number " + UserInfoManager.getUserInfo().getPhoneNum());
                    Logger.log("GPUserBaseActivity", "new user name " + UserInfoManager.getUserInfo().getUserName());
                    if (!isSameUser) {
                        UserBaseActivity.this.gotoLogin();
                    } else if (!TextUtils.isEmpty(UserBaseActivity.this.mPendingHeadImagePath) && new File(UserBaseActivity.this.mPendingHeadImagePath).exists()) {
                        UserBaseActivity.this.uploadHeadImageWithCallback(new File(UserBaseActivity.this.mPendingHeadImagePath), null, 3);
                    }
                } else {
                    UserBaseActivity.this.gotoLogin();
                }
            }
        }, type);
    }

    protected void showLoginExpiredDialog(final int type) {
        // Read before the dialog opens, and callers call this before logout, so it holds the user
        // who was logged in when the session expired.
        final String username = UserInfoManager.getUserInfo().getUserName();
        this.showMessageDialog(this.getString(R.string.tips), this.getString(R.string.gp_user_login_expired_msg), this.getString(R.string.ok), this.getString(R.string.cancel), new DialogConfig.ActionListener() {
            @Override public void onPositiveClick(final Dialog dialog, final Context context) {
                dialog.dismiss();
                // type is passed to loginForResult unchanged; the callers use 1, 2, 11 and 12.
                UserBaseActivity.this.handleAccountSwitch(context, username, type);
                if (context != null) {
                    ((Activity)context).finish();
                }
            }

            @Override public void onNegativeClick(final Dialog dialog, final Context context) {
                dialog.dismiss();
                UserBaseActivity.this.gotoLogin();
                if (context != null) {
                    ((Activity)context).finish();
                }
            }
        });
    }

    protected void showPhoneRegisteredTip() {
        this.showAlertDialog(this.getString(R.string.tips), this.getString(R.string.register_mobile_has_register), this.getString(R.string.ok));
    }

    /**
     * Both register with one request: an account registration leaves phone and SMS code empty, and
     * a phone registration leaves the user name empty, which is what doRegister tests to tell them
     * apart.
     */
    protected void registerByAccount(final String account, final String password) {
        doRegister(account, password, "", "");
    }

    protected void registerByPhone(final String phoneNum, final String smsCode, final String password) {
        doRegister("", password, phoneNum, smsCode);
    }

    /**
     * On result 0 the new account is logged in, the name used to register is stored as
     * REGISTER_CUR_ACCOUNT, SetUserInfoActivity opens with type 1 and this screen closes. Other
     * results go to handleRegisterError with type 11.
     */
    protected void doRegister(final String userName, final String password, final String phoneNum, final String smsCode) {
        this.toggleLoading(UserRequest.register(userName, password, phoneNum, smsCode, new RequestCallback() {
            @Override public void onSuccess(final ProtoResult result) {
                UserBaseActivity.this.hideLoading();
                final AccountProto.BindResponse response = (AccountProto.BindResponse)result.data;
                if (response.getResult() == 0) {
                    final AccountProto.AccountInfo accountInfo = response.getRegisterResult().getAccountInfo();
                    if (TextUtils.isEmpty(phoneNum)) {
                        UserInfoManager.onLoginSucceeded(accountInfo, userName);
                        PreferenceUtils.putString("REGISTER_CUR_ACCOUNT", userName);
                    } else {
                        // The phone number is set before onLoginSucceeded so the saved user info
                        // carries it, and the phone number doubles as the login name.
                        UserInfoManager.getUserInfo().setPhoneNum(phoneNum);
                        UserInfoManager.onLoginSucceeded(accountInfo, phoneNum);
                        PreferenceUtils.putString("REGISTER_CUR_ACCOUNT", phoneNum);
                    }
                    UserBaseActivity.this.showToastRes(R.string.login_register_succ);
                    UserBaseActivity.this.openSetUserInfo(1);
                    UserBaseActivity.this.finish();
                } else {
                    UserBaseActivity.this.handleRegisterError(response, 11);
                }
            }

            @Override public void onError(final ProtoResult result) {
                UserBaseActivity.this.hideLoading();
                UserBaseActivity.this.showNoNetToast();
            }
        }));
    }

    /**
     * Result 0 records the request time for SmsObserver and starts the countdown. 1003 during
     * registration means the number is already registered and offers a dialog. Other results show
     * the server's message or, when it is empty, a text formatted with the result code.
     */
    protected void requestSmsCodeRequest(final boolean isRegister, final String mobileNum, final int type) {
        this.toggleLoading(UserRequest.requestSmsCode(mobileNum, type, new RequestCallback() {
            @Override public void onSuccess(final ProtoResult result) {
                UserBaseActivity.this.hideLoading();
                final AccountProto.BindResponse response = (AccountProto.BindResponse)result.data;
                if (response.getResult() == 0) {
                    UserBaseActivity.this.mLastSendSmsCodeRequestTime = System.currentTimeMillis();
                    UserBaseActivity.this.showToast(UserBaseActivity.this.getString(R.string.gp_user_sms_code_req_succ));
                    UserBaseActivity.this.startCountdown();
                } else if (response.getResult() == 1003 && isRegister) {
                    UserBaseActivity.this.showPhoneRegisteredDialog();
                } else if (TextUtils.isEmpty(response.getErrorMsg())) {
                    UserBaseActivity.this.showToast(UserBaseActivity.this.getString(R.string.gp_game_get_sms_code_error_tips, new Object[] { response.getResult() }));
                } else {
                    UserBaseActivity.this.showToast(response.getErrorMsg());
                }
            }

            @Override public void onError(final ProtoResult result) {
                UserBaseActivity.this.hideLoading();
                UserBaseActivity.this.showToast(UserBaseActivity.this.getString(R.string.gp_game_no_net));
            }
        }));
    }

    /**
     * A signature that fails ValidateUtils gets a toast and no request; otherwise login is checked
     * first, and only a confirmed login sends the update.
     */
    protected void updateSignature(final String value) {
        if (!ValidateUtils.isValidSignature(value)) {
            this.showToastRes(R.string.user_set_signature_error);
        } else {
            LoginChecker.checkLogin(new LoginChecker.CheckCallback() {
                @Override public void onSuccess() {
                    UserBaseActivity.this.sendSignatureUpdate(value);
                }

                @Override public void onNotLoggedIn() {
                    UserInfoManager.logout();
                    CommonDialogs.showLoginExpiredDialog(UserBaseActivity.this, UserBaseActivity.this, -1);
                }

                @Override public void onFailure() {
                    ToastUtils.show(R.string.gp_game_no_net);
                }
            });
        }
    }

    /**
     * Result 0 saves the new signature locally, signals login state 3 and closes the screen. 1998
     * and 1999 get the signature-failed toast, and other codes go to handleRegisterError with type
     * 12. Transport error 1001 logs out and shows the shared login-expired dialog.
     */
    protected void sendSignatureUpdate(final String value) {
        this.toggleLoading(UserRequest.updateSignature(value, new RequestCallback() {
            @Override public void onSuccess(final ProtoResult result) {
                UserBaseActivity.this.hideLoading();
                final AccountProto.BindResponse response = (AccountProto.BindResponse)result.data;
                if (response.getResult() == 0) {
                    UserBaseActivity.this.showToastRes(R.string.my_info_set_signature_succ);
                    UserInfoManager.getUserInfo().setSignature(value);
                    UserInfoManager.saveUserInfo();
                    UserCenterEngine.getInstance().onLoginStateChanged(3);
                    UserBaseActivity.this.finish();
                } else if (response.getResult() == 1998 || response.getResult() == 1999) {
                    UserBaseActivity.this.showToastRes(R.string.user_set_signature_fail);
                } else {
                    UserBaseActivity.this.handleRegisterError(response, 12);
                }
            }

            @Override public void onError(final ProtoResult result) {
                UserBaseActivity.this.hideLoading();
                if (result.errorCode == 1001) {
                    UserInfoManager.logout();
                    CommonDialogs.showLoginExpiredDialog(UserBaseActivity.this, null, -1);
                } else {
                    UserBaseActivity.this.showToast(UserBaseActivity.this.getString(R.string.gp_game_no_net));
                }
            }
        }));
    }

    /**
     * Checks in order: empty number, invalid number, empty code, code longer than 8 characters;
     * the first failure shows its toast and nothing is sent. Only an upper bound is checked,
     * matching the 4 to 8 digits extractSmsCode pulls from an SMS.
     */
    protected void verifySmsCode(final String mobileNum, final String smsCode, final int type) {
        if (TextUtils.isEmpty(mobileNum)) {
            this.showToastRes(R.string.login_forget_phone_num_not_null);
        } else if (!ValidateUtils.isValidPhoneNum(mobileNum)) {
            this.showToastRes(R.string.login_forget_phone_num_format_wrong);
        } else if (TextUtils.isEmpty(smsCode)) {
            this.showToastRes(R.string.login_forget_sms_code_not_null);
        } else if (smsCode.length() > 8) {
            this.showToastRes(R.string.login_forget_sms_code_format_wrong);
        } else {
            this.verifySmsCodeRequest(mobileNum, smsCode, type);
        }
    }

    /**
     * On result 0, handleVerifyResult runs for the type and then the countdown stops. 1003 with
     * type 101 offers the already-registered dialog, and anything else goes to handleRegisterError
     * with type 11.
     */
    protected void verifySmsCodeRequest(final String mobileNum, final String smsCode, final int type) {
        this.toggleLoading(UserRequest.verifySmsCode(mobileNum, smsCode, type, new RequestCallback() {
            @Override public void onSuccess(final ProtoResult result) {
                UserBaseActivity.this.hideLoading();
                final AccountProto.BindResponse response = (AccountProto.BindResponse)result.data;
                if (response.getResult() == 0) {
                    UserBaseActivity.this.handleVerifyResult(mobileNum, smsCode, type);
                    UserBaseActivity.this.stopCountdown();
                } else if (response.getResult() == 1003 && type == 101) {
                    UserBaseActivity.this.showPhoneRegisteredDialog();
                } else {
                    UserBaseActivity.this.handleRegisterError(response, 11);
                }
            }

            @Override public void onError(final ProtoResult result) {
                UserBaseActivity.this.hideLoading();
                UserBaseActivity.this.showToastRes(R.string.gp_game_no_net);
            }
        }));
    }

    /**
     * When the stored phone number is also the user name, the account logs in by phone, so the
     * user name moves to the new number as well. REGISTER_CUR_ACCOUNT follows only when it held
     * the old number.
     */
    protected void updatePhoneAccount(final String newPhoneAcc) {
        final String username = UserInfoManager.getUserInfo().getUserName();
        final String phoneNum = UserInfoManager.getUserInfo().getPhoneNum();
        // Example: phone "13800000000" equal to user name "13800000000", changed to "13900000000",
        // updates both fields; with user name "player1" only the phone changes.
        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(username) && phoneNum.equals(username)) {
            UserInfoManager.getUserInfo().setUserName(newPhoneAcc);
        }
        UserInfoManager.getUserInfo().setPhoneNum(newPhoneAcc);
        UserInfoManager.saveUserInfo();
        if (phoneNum.equals(PreferenceUtils.getString("REGISTER_CUR_ACCOUNT", ""))) {
            PreferenceUtils.putString("REGISTER_CUR_ACCOUNT", newPhoneAcc);
        }
        UserCenterEngine.getInstance().onLoginStateChanged(3);
    }

    /**
     * Chooses the step after a verified code by type: 105 starts phone binding and opens
     * MyInfoActivity once binding returns 0; 102 stores the new number and reports bind result 0;
     * 103 and 101 open the password screen with and without type extra 2. Other types do nothing.
     */
    protected void handleVerifyResult(final String mobileNum, final String smsCode, final int type) {
        switch (type) {
            case 105: {
                DataReportUtil.reportEvent(5601);
                this.showToast("验证通过");
                UserCenterEngine.getInstance().startPhoneBind(this, new PhoneBindCallback() {
                    @Override public void onResult(final int result) {
                        if (result == 0) {
                            UserBaseActivity.this.openMyInfo();
                        }
                    }
                });
                // The screen is finished right after startPhoneBind, and the callback's openMyInfo
                // is called on this activity even though it is already finishing.
                this.finish();
                break;
            }
            case 102: {
                this.showToast("手机绑定成功");
                this.updatePhoneAccount(mobileNum);
                this.finish();
                UserCenterEngine.getInstance().notifyPhoneBindResult(0);
                break;
            }
            case 103: {
                this.showToast("验证通过");
                this.openResetPasswordActivityForSms(mobileNum, smsCode);
                break;
            }
            case 101: {
                this.showToast("验证通过");
                this.openResetPasswordActivity(mobileNum, smsCode);
                break;
            }
            default: {
                break;
            }
        }
    }

    protected void openMyInfo() {
        final Intent intent = new Intent(this, MyInfoActivity.class);
        // An existing MyInfoActivity in the task is brought forward, and the activities above it
        // are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    /**
     * Maps result codes from register, signature and SMS-verify requests to messages. Only 1004
     * changes state: it shows the login-expired dialog with the caller's type (11 or 12) and then
     * logs out. Unlisted codes show a formatted text with the code. A null response does nothing.
     */
    protected void handleRegisterError(final AccountProto.BindResponse response, final int type) {
        if (response != null) {
            switch (response.getResult()) {
                case 1001: {
                    this.showToast("果盘号已存在");
                    break;
                }
                case 1002: {
                    this.showToast("验证码错误");
                    break;
                }
                case 1003: {
                    this.showPhoneRegisteredTip();
                    break;
                }
                case 1004: {
                    this.showLoginExpiredDialog(type);
                    UserInfoManager.logout();
                    break;
                }
                case 1028: {
                    this.showAlertDialog(this.getString(R.string.tips), this.getString(R.string.gp_user_phone_number_not_exist), this.getString(R.string.ok));
                    break;
                }
                case 1029: {
                    this.showToast("注册失败，帐号被冻结");
                    break;
                }
                case 1030: {
                    this.showToast("注册失败，IP被限制");
                    break;
                }
                case 1031: {
                    this.showToast("注册失败，此号已被封");
                    break;
                }
                case 1033: {
                    this.showToast("注册失败，设备被限制");
                    break;
                }
                default: {
                    this.showToast(StringUtils.format("注册失败，请联系客服(%d)", new Object[] { response.getResult() }));
                    break;
                }
            }
        }
    }

    /**
     * Receives the seconds left, from 120 down to 1, once per second on the handler's thread.
     */
    protected void onCountdownTick(final int seconds) {
    }

    /**
     * Posted when the countdown runs out and on every stopCountdown call, even when no countdown
     * was running.
     */
    protected void onCountdownFinished() {
    }

    protected void onSmsCodeWrong() {
        this.showToast(this.getString(R.string.gp_user_sms_code_wrong));
    }

    /**
     * smsCode is whatever extractSmsCode found and may be "" when the message held no run of 4 to
     * 8 digits.
     */
    protected void onSmsCodeReceived(final String smsCode) {
    }

    // Counts down 120 seconds, posting a tick each second until stopped.
    private synchronized void startCountdown() {
        // A countdown already running is left as it is, so a second successful request cannot
        // start a parallel thread.
        if (!this.mIsOnCountDown) {
            this.mCountDownThread = new Thread(new Runnable() {
                @Override public void run() {
                    // The first tick carries 120 and the last carries 1; each tick is followed by
                    // a one-second sleep, so the whole run takes about 120 seconds.
                    int mCurIndex = 120;
                    UserBaseActivity.this.mIsOnCountDown = true;
                    // The loop checks the shared flag on each pass, so stopCountdown ends it
                    // within one sleep; the interrupt it sends is swallowed by the catch and the
                    // loop then sees the cleared flag.
                    while (mCurIndex > 0 && UserBaseActivity.this.mIsHasSendSmsCodeOnCountDown) {
                        try {
                            final Message msg = Message.obtain();
                            msg.arg1 = mCurIndex;
                            msg.what = 0;
                            UserBaseActivity.this.mMsgHandler.sendMessage(msg);
                            --mCurIndex;
                            Thread.sleep(1000L);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The finished message is posted only when the count ran out with the flag
                    // still set; after a stop, stopCountdown has already posted it.
                    if (UserBaseActivity.this.mIsHasSendSmsCodeOnCountDown) {
                        UserBaseActivity.this.mMsgHandler.sendEmptyMessage(1);
                        UserBaseActivity.this.mIsHasSendSmsCodeOnCountDown = false;
                    }
                    UserBaseActivity.this.mIsOnCountDown = false;
                }
            });
            // Set before start so the thread's first loop check already sees true; set after
            // start, the thread could test the flag first and exit at once.
            this.mIsHasSendSmsCodeOnCountDown = true;
            this.mCountDownThread.start();
        }
    }

    /**
     * Interrupts and drops the countdown thread if there is one, posts the finished message, and
     * clears both flags so requestSmsCode and startCountdown work again.
     */
    protected synchronized void stopCountdown() {
        if (this.mCountDownThread != null) {
            try {
                this.mCountDownThread.interrupt();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                this.mCountDownThread = null;
            }
        }
        this.mMsgHandler.sendEmptyMessage(1);
        this.mIsHasSendSmsCodeOnCountDown = false;
        this.mIsOnCountDown = false;
    }

    /**
     * Errors are logged rather than thrown; the observer is kept, so a later registerSmsObserver
     * reuses it.
     */
    protected void unregisterSmsObserver() {
        if (this.mSMSObserver != null) {
            try {
                this.getContentResolver().unregisterContentObserver(this.mSMSObserver);
            }
            catch (Exception e) {
                Logger.logException("GPUserBaseActivity", e);
            }
        }
    }

    /**
     * The observer is registered on the SMS root with descendants included, so changes anywhere
     * under it trigger onChange. Errors, such as a missing SMS permission, are logged and leave
     * the observer unregistered.
     */
    protected void registerSmsObserver() {
        try {
            if (this.mSMSObserver == null) {
                this.mSMSObserver = new SmsObserver(this.mMsgHandler);
            }
            this.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, this.mSMSObserver);
        }
        catch (Exception e) {
            Logger.logException("GPUserBaseActivity", e);
        }
    }

    /**
     * Returns true only for a non-empty password that ValidateUtils accepts; each failure shows
     * its own toast first.
     */
    protected boolean checkPasswordValid(final String password) {
        if (TextUtils.isEmpty(password)) {
            this.showToastRes(R.string.gp_user_password_can_not_empty);
        } else {
            if (ValidateUtils.isValidPassword(password)) {
                return true;
            }
            this.showToastRes(R.string.register_password_format_error);
        }
        return false;
    }

    // Watches the SMS inbox for a verification code arriving after the last code request.
    protected class SmsObserver extends ContentObserver {

        /**
         * onChange calls are delivered through this handler, so they run on its looper's thread.
         */
        public SmsObserver(final Handler handler) {
            super(handler);
        }

        @Override public void onChange(final boolean selfChange) {
            super.onChange(selfChange);
            try {
                // Inbox rows come back newest first, so the loop can stop at the first message
                // dated before the last request.
                final Cursor cursor = UserBaseActivity.this.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, "date desc");
                if (cursor == null) {
                    return;
                }
                String smsCode;
                // Messages are read only while a code is awaited (time not -1) and only while each
                // is newer than the request time; the date column holds epoch milliseconds, the
                // same clock as System.currentTimeMillis.
                while (cursor.moveToNext() && UserBaseActivity.this.mLastSendSmsCodeRequestTime != -1 && UserBaseActivity.this.mLastSendSmsCodeRequestTime < Long.parseLong(cursor.getString(cursor.getColumnIndex("date")))) {
                    final String body = cursor.getString(cursor.getColumnIndex("body"));
                    // A message must contain both fixed substrings to be taken as a verification
                    // SMS; newer messages without them are skipped.
                    if (body != null && body.contains("\u679c\u76d8") && body.contains("\u9a8c\u8bc1\u7801")) {
                        smsCode = this.extractSmsCode(body);
                        Logger.log("GPUserBaseActivity", "SMS_CODE received");
                        UserBaseActivity.this.mMsgHandler.obtainMessage(3, smsCode).sendToTarget();
                        // Resetting to -1 stops later inbox changes from delivering a code again
                        // until the next successful request.
                        UserBaseActivity.this.mLastSendSmsCodeRequestTime = -1L;
                        break;
                    }
                }
                cursor.close();
            }
            catch (Exception e) {
                Logger.logException("GPUserBaseActivity", e);
            }
        }

        /**
         * Returns the first run of 4 to 8 digits, or "" when there is none. "code 482913 valid"
         * gives "482913"; a 9-digit run "123456789" gives its first eight digits, "12345678".
         */
        public String extractSmsCode(final String body) {
            String smsCode = "";
            final Pattern p = Pattern.compile("[0-9]{4,8}");
            final Matcher m = p.matcher(body);
            if (m.find()) {
                smsCode = m.group(0);
                Logger.log("GPUserBaseActivity", "SMS_CODE found");
            }
            return smsCode;
        }
    }
}
