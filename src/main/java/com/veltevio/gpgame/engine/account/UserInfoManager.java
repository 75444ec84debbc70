package com.veltevio.gpgame.engine.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.model.UserInfo;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.proto.AccountProto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The logged-in user: one UserInfo (never null; an empty, logged-out one before any login),
 * kept in SharedPreferences "gp_user_info" once initUserInfo has given a context. All methods are
 * static; getInstance() exists for callers that go through an instance.
 */
public class UserInfoManager {

    private static final String PREFS = "gp_user_info";
    private static final String KEY_USER = "user";

    private static final UserInfoManager instance = new UserInfoManager();

    private static Context context;
    private static UserInfo userInfo = new UserInfo();

    public static UserInfoManager getInstance() {
        return instance;
    }

    /** Loads the stored user, if any. */
    public static synchronized void initUserInfo(Context ctx) {
        context = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
        String stored = prefs().getString(KEY_USER, null);
        if (stored != null) {
            try {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.DEFAULT)));
                userInfo = (UserInfo) in.readObject();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                userInfo = new UserInfo();
            }
        }
    }

    public static synchronized UserInfo getUserInfo() {
        return userInfo;
    }

    public static UserInfo getCurrentUser() {
        return getUserInfo();
    }

    public static UserInfo getCurrentAccount() {
        return getUserInfo();
    }

    public static UserInfo getLoginInfo() {
        return getUserInfo();
    }

    public static boolean isLogined() {
        return getUserInfo().isLogined();
    }

    public static long getUin() {
        return getUserInfo().getUin();
    }

    public static String getLoginKey() {
        return getUserInfo().getLoginKey();
    }

    public static int getVipLevel() {
        return getUserInfo().getVipLevel();
    }

    public static String getPhoneNum() {
        return getUserInfo().getPhoneNum();
    }

    public static String getSignature() {
        return getUserInfo().getSignature();
    }

    public static boolean isWeChatBound() {
        return getUserInfo().getBoundWeChatType() != 0;
    }

    public static boolean isWechatBound() {
        return isWeChatBound();
    }

    /** Writes the current user to SharedPreferences (nothing before initUserInfo). */
    public static synchronized void saveUserInfo() {
        if (context == null) {
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(userInfo);
            out.close();
            prefs().edit().putString(KEY_USER, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Stores a login: uin, login key (which marks the user logged in), salt and account name. */
    public static synchronized void onLoginSucceeded(AccountProto.AccountInfo info, String account) {
        userInfo.setUin(info.getUin());
        userInfo.setLoginKey(info.getLoginKey());
        userInfo.setSalt(info.getSalt());
        onLoggedIn(account);
    }

    public static synchronized void onLoginSucceeded(AccountProto.LoginData data, String account) {
        userInfo.setUin(data.getUin());
        userInfo.setLoginKey(data.getLoginKey());
        userInfo.setSalt(data.getSalt());
        onLoggedIn(account);
    }

    private static void onLoggedIn(String account) {
        userInfo.setUserName(account);
        userInfo.setLoginTime(System.currentTimeMillis());
        saveUserInfo();
    }

    /** Copies the profile the server sent into the current user and saves it. */
    public static synchronized void updateUserInfo(AccountProto.UserInfoProto proto) {
        userInfo.setNickName(proto.getNickName());
        userInfo.setHeadImgUrl(proto.getHeadImgUrl());
        userInfo.setSmallHeadImgUrl(proto.getSmallHeadImgUrl());
        userInfo.setSignature(proto.getSignature());
        userInfo.setSex(proto.getSex());
        userInfo.setPhoneNum(proto.getPhoneNum());
        userInfo.setVipLevel(proto.getVipLevel());
        userInfo.setAccountSetType(proto.getAccountSetType());
        userInfo.setRealName(proto.getRealName());
        userInfo.setRealId(proto.getRealId());
        userInfo.setWeChatNickName(proto.getWeChatNickName());
        userInfo.setBoundWeChatType(proto.getBoundWeChatType());
        saveUserInfo();
    }

    /** The current user as shown beside their own chat messages. */
    public static UserMessages.RoleInfo buildUserCard() {
        UserInfo user = getUserInfo();
        return UserMessages.RoleInfo.newBuilder()
                .setUin((int) user.getUin())
                .setNickName(user.getNickName())
                .setHeadUrl(user.getHeadImgUrl())
                .setVipLevel(user.getVipLevel())
                .build();
    }

    public static UserMessages.RoleInfo getRoleInfo() {
        return buildUserCard();
    }

    /** Forgets the login, saves, and tells the user-centre listeners (state 2). */
    public static void logout() {
        synchronized (UserInfoManager.class) {
            userInfo = new UserInfo();
            saveUserInfo();
        }
        UserCenterEngine.getInstance().onLoginStateChanged(2);
    }

    public static void clearLoginState() {
        logout();
    }

    public static void clearLogin() {
        logout();
    }

    public static void clearLoginInfo() {
        logout();
    }

    public static void clearSession() {
        logout();
    }

    public static void onLoginExpired() {
        logout();
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
