/*
 * Runs the account login flow against the server and reports the outcome through LoginCallback.
 * loginWithSavedSalt first fetches a salt and stores it per account; login then sends account,
 * password and salt. A zero result stores the login data, saves the account under the
 * REGISTER_CUR_ACCOUNT preference, and requests the user profile from a task on TaskExecutor's
 * executor. Failure paths show a toast and call onFailure with a numeric code: handleError always
 * shows the no-network string, while showErrorToast picks a message per server result code. The
 * boolean returned by each public request method is whatever the matching UserRequest call
 * returns.
 */
package com.veltevio.gpgame.engine.account;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.TaskExecutor;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.proto.AccountProto.BindResponse;
import com.veltevio.gpgame.proto.AccountProto.UserInfoProto;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.request.UserRequest;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;
import com.xxlib.utils.pref.PreferenceUtils;

/**
 * 用户登录管理。传入登录参数完成帐号登录
 */
public class LoginManager {

    /**
     * 保存帐号密码加密的salt
     * @param account 帐号
     * @param salt 密码加密的salt
     */
    public static void setSalt(String account, String salt) {
        UserInfoManager.getUserInfo().setSalt(account, salt);
    }

    /**
     * 获取跟帐号密码关联的Salt
     */
    public static String getSalt(String account) {
        return UserInfoManager.getUserInfo().getSalt(account);
    }

    /**
     * 先请求salt，保存后再用它登录
     */
    public static boolean loginWithSavedSalt(final String account, final String passwd, final LoginCallback callback) {
        // The salt is saved before login starts, so getSalt(account) returns it even if the login
        // itself then fails. A null salt skips login and reports code 1005 through handleError.
        return UserRequest.requestSalt(account, passwd, new RequestCallback() {

            @Override
            public void onSuccess(ProtoResult result) {
                BindResponse response = (BindResponse) result.data;
                String salt = response.getLoginData().getSalt();
                if (salt != null) {
                    setSalt(account, salt);
                    login(account, passwd, salt, callback);
                    
                } else {
                    handleError(callback, 1005);
                }                
            }

            @Override
            public void onError(ProtoResult result) {
                handleError(callback, result.errorCode);
            }
            
        });
    }
    
    /**
     * @param account 用户登录帐号
     * @param passwd 用户登录密码
     * @param salt 密码加密salt
     */
    public static boolean login(final String account, final String passwd, final String salt, final LoginCallback callback) {
        return UserRequest.login(account, passwd, salt, new RequestCallback() {

            @Override
            public void onSuccess(ProtoResult result) {
                final BindResponse response = (BindResponse) result.data;
                // Only result 0 counts as success. Any other value gets its own toast from
                // showErrorToast, with no no-network toast, and is passed unchanged to onFailure.
                if (response.getResult() == 0) {
                    if (response.getLoginData() == null) {
                        handleError(callback, 1004);
                        return;
                    }
                    UserInfoManager.onLoginSucceeded(response.getLoginData(), account);
                    PreferenceUtils.putString("REGISTER_CUR_ACCOUNT", account);
                    // callback.onSuccess is called only from requestUserInfo, so a login whose
                    // profile request fails ends in onFailure even though the login data is
                    // already stored.
                    requestUserInfoDefault(callback);
                } else {
                    showErrorToast(response.getResult());
                    if (callback != null) {
                        callback.onFailure(response.getResult());
                    }
                }
            }

            @Override
            public void onError(ProtoResult result) {
                Logger.log("LoginManager", "requestLogin, result.mErrorCode = " + result.errorCode);
                handleError(callback, result.errorCode);
            }
        }) ;
    }
    
    /**
     * Every code routed here shows the same no-network toast, whatever its value; the code reaches
     * the caller only through onFailure.
     */
    private static void handleError(LoginCallback callback, int code) {
        ToastUtils.showToast(AppContext.getContext(), R.string.gp_game_no_net);
        if (callback != null) {
            callback.onFailure(code);
        }
    }

    /**
     * 请求用户数据
     */
    public static void requestUserInfo(final LoginCallback callback, final boolean isShowToast) {
        // The UserRequest call is started from a task on TaskExecutor's executor rather than on
        // the calling thread.
        TaskExecutor.getExecutor().execute(new Runnable() {
            
            @Override
            public void run() {
                Logger.log("InitManager", "requestUserinfo");
                boolean ret = UserRequest.requestUserInfo(new RequestCallback() {

                    @Override
                    public void onSuccess(ProtoResult result) {
                        
                        BindResponse response = (BindResponse) result.data;
                        // Success needs result 0 and command 14 together. If the user info is
                        // null, neither callback method runs and UserCenterEngine is not told.
                        if(response.getResult() == 0 && response.getCmd() == 14){
                            UserInfoProto userInfo = response.getUserInfo();
                            if(userInfo != null){
                                UserInfoManager.updateUserInfo(userInfo);
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                                // 手动通知主页用户数据引擎
                                UserCenterEngine.getInstance().onLoginStateChanged(1);
                            }
                        } else {
                            Logger.log("LoginManager", "requestUserinfo result.mErrorCode" + result.errorCode);
                            if (isShowToast) {
                                ToastUtils.showToast(AppContext.getContext(), R.string.gp_game_no_net);
                            }
                            if (callback != null) {
                                // Passes the response result code; result.errorCode is only
                                // logged.
                                callback.onFailure(response.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(ProtoResult result) {
                        Logger.log("LoginManager", "requestUserinfo onFailure result.mErrorCode" + result.errorCode);
                        if (isShowToast) {
                            ToastUtils.showToast(AppContext.getContext(), R.string.gp_game_no_net);
                        }
                        if (callback != null) {
                            callback.onFailure(result.errorCode);
                        }
                    }
                });
                
                // When UserRequest.requestUserInfo returns false, the failure is reported here
                // with code 1005, plus a toast if requested.
                if (!ret) {
                    if (isShowToast) {
                        ToastUtils.showToast(AppContext.getContext(), R.string.gp_game_no_net);
                    }
                    if (callback != null) {
                        callback.onFailure(1005);
                        return;
                    }
                }
            }
        });
    }

    private static void requestUserInfoDefault(final LoginCallback callback) {
        // The login path always asks for the profile with the toast turned on.
        requestUserInfo(callback, true);
    }
    
    /**
     * 处理登录错误的弹出Toast
     */
    private static void showErrorToast(int errorCode) {
        // Example: 1028 logs the user out before its toast, 1034 shows nothing, and 1998 and 1999
        // show the no-network resource string. An unlisted code such as 1040 shows "登录失败(1040)".
        switch(errorCode) {
            // 1026	登录失败：账号或密码有误
            case 1026 :
                ToastUtils.showToast("账号或密码有误，请重新填写");
                break;
            // 1027	登录失败：验证码有误
            case 1027 :
                ToastUtils.showToast("验证码有误，请重新填写");
                break;
            // 1028	登录失败：账号不存在
            case 1028 :
                UserInfoManager.logout();
                ToastUtils.showToast("账号不存在，请重新填写");
                break;
            // 1029	登录失败：账号已被冻结
            case 1029 :
                ToastUtils.showToast("账号已被冻结，请联系客服");
                break;
            // 1030	登录失败：账号被限制
            case 1030 :
                ToastUtils.showToast("登录被限制，请联系客服");
                break;
            // 1031	账号错误
            case 1031 :
                ToastUtils.showToast("账号有误，请联系客服");
                break;
            // 昵称非法字符
            case 1005 :
                ToastUtils.showToast("昵称含有非法字符，请重新填写");
                break;

            case 1006 :
                ToastUtils.showToast("昵称重复，请重新填写");
                break;

            // 1032	登录状态已过期
            case 1032 :
                ToastUtils.showToast("登录状态已过期，请重新登录");
                break;

            // 1033	设备被限制登录
            case 1033 :
                ToastUtils.showToast("设备被限制登录，请联系客服");
                break;
            case 1034 :
                break;
            case 1998 :
            case 1999 :
                ToastUtils.showToast(AppContext.getContext(), R.string.gp_game_no_net);
                break;
            case 1003 :
                ToastUtils.showToast("该手机号码已被绑定");
                break;
            case 1002 :
                ToastUtils.showToast("验证码有误，请重新填写");
                break;
            case 1004 :
                ToastUtils.showToast("登录状态失效，请重新登录");
                break;
            case 1001 :
                ToastUtils.showToast("用户名已存在");
                break;
            default:
                ToastUtils.showToast("登录失败" + "(" + errorCode + ")");
                break;
        }
    }
    
    /**
     * onSuccess fires only after the profile has been stored. onFailure gets either a server
     * result code or a code set locally, such as 1004 or 1005.
     */
    public static interface LoginCallback {
        void onSuccess();
        void onFailure(int errorCode);
    }

}
