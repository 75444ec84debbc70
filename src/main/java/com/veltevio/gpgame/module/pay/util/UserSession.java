/*
 * Holds the current user's login state in process-wide static fields: a UserInfo, the login key,
 * the game uid and a logged-in flag. setLoginKey and setGameUid update both the field and the
 * matching value inside userInfo, which keeps the two copies in step. saveLoginData stores the uin
 * and login key in the "user_login_data" preferences and serializes userInfo to
 * StoragePaths.userInfoPath. reset clears everything.
 */
package com.veltevio.gpgame.module.pay.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltevio.gpgame.config.StoragePaths;
import com.veltevio.gpgame.module.pay.model.UserInfo;
import com.veltevio.gpgame.module.pay.crypto.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class UserSession {
    /**
     * user data
     */
    private static UserInfo userInfo = new UserInfo();

    /**
     * Once true it stays true; only reset sets it back to false.
     */
    private static boolean loggedIn = false;
    private static String loginKey = "";
    private static String gameUid = "";


    public static void reset() {
        setLoginKey("");
        setGameUid("");
        loggedIn = false;
        // Callers that fetched the old UserInfo through getUserInfo keep that old object; later
        // calls get the fresh one.
        userInfo = new UserInfo();
    }

    /**
     * 持久化userInfo存储
     */
    public static void saveUserInfo() {
        // The old file is deleted first, so a failed write leaves no stale copy behind.
        File file = new File(StoragePaths.userInfoPath);
        if (file.exists())
            file.delete();
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            FileUtil.createParentDirs(StoragePaths.userInfoPath);
            file.createNewFile();
            fos = new FileOutputStream(StoragePaths.userInfoPath);
            oos = new ObjectOutputStream(fos);
            // writeObject needs UserInfo to be Serializable. Otherwise a NotSerializableException,
            // which is an IOException, is caught and printed.
            oos.writeObject(userInfo);
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try { oos.close(); } catch (IOException e) { e.printStackTrace(); }
            }
            if (fos != null) {
                try { fos.close(); } catch (IOException e) { e.printStackTrace(); }
            }
        }
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }


    public static boolean isLoggedIn(Context context) {
        if (loggedIn) {
            return true;
        }

        // The flag is derived only while it is false: both the login key and the game uid must be
        // non-empty.
        if (loginKey.equals("") || gameUid.equals("")) {
            loggedIn = false;
        } else {
            loggedIn = true;
        }
        return loggedIn;
    }

    /**
     * 保存登陆数据
     */
    public static void saveLoginData(Context context) {
        if (context != null) {
            SharedPreferences s = context.getSharedPreferences("user_login_data", Context.MODE_PRIVATE);
            // apply writes in the background without reporting errors. A null context skips the
            // whole method, including setting the flag.
            s.edit().putInt("uin_key", userInfo.getUin()).putString("loginkey_key", loginKey).apply();

            saveUserInfo();

            // This marks the user as logged in even if the login key or the game uid is empty.
            loggedIn = true;
        }
    }

    public static void setLoginKey(String key) {
        loginKey = key;
        userInfo.setLoginKey(key);
    }

    public static String getLoginKey() {
        return loginKey;
    }

    public static String getGameUid() {
        return gameUid;
    }

    public static void setGameUid(String u) {
        gameUid = u;
        userInfo.setGameUid(u);
    }

}
