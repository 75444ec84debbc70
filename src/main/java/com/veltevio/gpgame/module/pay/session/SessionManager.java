package com.veltevio.gpgame.module.pay.session;

import android.text.TextUtils;

import com.veltevio.gpgame.module.pay.util.UserSession;

/**
 * Looks up the account of the session the pay SDK keeps (UserSession), for prefilling account
 * inputs. querySession may be called off the main thread.
 */
public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    public SessionResult querySession() {
        String account = UserSession.isLoggedIn(null) ? UserSession.getUserInfo().getUsername() : null;
        return TextUtils.isEmpty(account) ? new SessionResult(-1, null) : new SessionResult(0, account);
    }
}
