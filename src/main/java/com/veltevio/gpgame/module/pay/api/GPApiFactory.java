/*
 * Single entry point through which a host app drives the pay SDK, whose state is all static.
 * initSdk copies the credentials into AppCredentials, login fills UserSession and saves it, and
 * logout resets it. pay checks the goods args, parks them with the observer in PayCenter and opens
 * view 2. recharge hands its args to PayConstants and opens view 3, and the outcome reaches the
 * recharge observer through PayConstants.
 */
package com.veltevio.gpgame.module.pay.api;

import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.pay.pay.PayCenter;
import com.veltevio.gpgame.module.pay.pay.PayConstants;
import com.veltevio.gpgame.module.pay.settings.AppCredentials;
import com.veltevio.gpgame.module.pay.settings.PayState;
import com.veltevio.gpgame.module.pay.ui.ViewManager;
import com.veltevio.gpgame.module.pay.util.PayArgsValidator;
import com.veltevio.gpgame.module.pay.util.UserSession;
import com.xxlib.utils.AppContext;

/**
 * Entry point of the pay SDK (module/pay): the host app hands it its credentials and logged-in
 * user, and starts goods payments (pay centre, view type 2) and coin recharges (view type 3).
 */
public class GPApiFactory {

    /**
     * One shared instance, which createGPApi returns on every call.
     */
    private static final IGPApi api = new GPApi();

    public static IGPApi createGPApi() {
        return api;
    }

    public interface IGPApi {
        void setLogOpen(boolean open);

        void initSdk(GPSDKInitArgs args);

        void login(GPSDKLoginArgs args);

        void logout();

        void pay(GPSDKPayArgs args, IGPSDKPayObsv obsv);

        void recharge(GPSDKRechargeArgs args);
    }

    private static class GPApi implements IGPApi {

        @Override
        public void setLogOpen(boolean open) {
            PayState.logOpen = open;
        }

        @Override
        public void initSdk(GPSDKInitArgs args) {
            AppCredentials.appId = args.mAppId;
            AppCredentials.appKey = args.mAppKey;
            AppCredentials.productId = args.mProductId;
            AppCredentials.isUrlTest = args.mIsUrlTest;
        }

        @Override
        public void login(GPSDKLoginArgs args) {
            UserSession.getUserInfo().setUsername(args.mUserName);
            UserSession.getUserInfo().setUin(args.mLoginUin);
            UserSession.getUserInfo().setNickName(args.mNickName);
            // The VIP flag comes from the engine's own account info, not from the login args.
            UserSession.getUserInfo().setVip(UserInfoManager.getUserInfo().getVipLevel() > 0);
            // A null key is stored as an empty string.
            UserSession.setLoginKey(args.mLoginKey == null ? "" : args.mLoginKey);
            // The game uid is the decimal text of the uin, e.g. 1024 becomes "1024".
            UserSession.setGameUid(String.valueOf(args.mLoginUin));
            // Runs after every field above is set, so the saved data is the complete session.
            UserSession.saveLoginData(AppContext.getContext());
        }

        @Override
        public void logout() {
            UserSession.reset();
        }

        /** Invalid args (each missing field is toasted) are answered at once with -2. */
        @Override
        public void pay(GPSDKPayArgs args, IGPSDKPayObsv obsv) {
            if (!PayArgsValidator.validateArgs(args)) {
                // With no observer, an invalid call ends silently.
                if (obsv != null) {
                    GPSDKPayResult result = new GPSDKPayResult();
                    result.mErrCode = -2;
                    obsv.onPayFinish(result);
                }
                return;
            }
            // Args and observer are parked in PayCenter before view 2 starts, so they are in place
            // when it opens.
            PayCenter.getInstance().setPayArgsAndObserver(args, obsv);
            ViewManager.startView(2);
        }

        @Override
        public void recharge(GPSDKRechargeArgs args) {
            // Replaces any earlier recharge and resets its pending result to 4 before view 3
            // opens.
            PayConstants.getInstance().setPayInfo(args);
            ViewManager.startView(3);
        }
    }
}
