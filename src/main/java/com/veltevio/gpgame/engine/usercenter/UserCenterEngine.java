/*
 * Process-wide singleton that runs the login and phone-binding flows and keeps the wallet balance
 * in sync. Each flow stores one callback, starts an activity, and later passes the result from
 * onLoginResult or notifyPhoneBindResult to that callback before clearing it. onLoginResult always
 * starts requestGuoBiBalance. On success that request writes balances to preferences, updates and
 * saves user info, and broadcasts state 3 through onLoginStateChanged. On failure it clears
 * balanceValid and posts a RequestResultEvent. Listeners are called on the main looper, and the
 * current BaseActivity is refreshed after every balance outcome.
 */
package com.veltevio.gpgame.engine.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.TaskEvents;
import com.veltevio.gpgame.engine.account.CurrentActivityHolder;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.task.manager.TaskListManager;
import com.veltevio.gpgame.model.PayProto;
import com.veltevio.gpgame.request.KeyValueRequest;
import com.veltevio.gpgame.request.PayRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.module.account.view.activity.GPPhoneBindActivity;
import com.veltevio.gpgame.module.account.view.activity.LoginActivity;
import com.veltevio.gpgame.module.account.view.activity.LoginEmptyActivity;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.tencent.android.tpush.XGPushConfig;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.log.Logger;
import com.xxlib.utils.prefs.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserCenterEngine {

    /**
     * Created on first use inside getInstance; never reset.
     */
    private static UserCenterEngine instance;

    /**
     * Created lazily by getHandler on the application context's main looper; stays null while no
     * context is available.
     */
    private Handler mainHandler;

    private Context appContext;

    /**
     * Holds one callback at a time: a second loginForResult before a result arrives replaces the
     * first, and the replaced one never fires.
     */
    private LoginCallback loginCallback;

    /**
     * Holds one callback at a time, like loginCallback; cleared right after it fires.
     */
    private PhoneBindCallback phoneBindCallback;

    /**
     * Copy-on-write lets the posted notification loop iterate over a snapshot while other threads
     * add or remove listeners, without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<UserCenterListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * -1 means no login flow is pending; loginForResult sets it, and onLoginResult reports it and
     * then resets it.
     */
    private int page = -1;  //记录埋点的调用的页面

    private UserCenterEngine(){

    }

    /**
     * Both the null check and the creation run under the class lock, so only one instance is ever
     * built; every call takes the lock.
     */
    public static UserCenterEngine getInstance(){

        synchronized (UserCenterEngine.class){

            if(instance == null){
                instance = new UserCenterEngine();
            }
        }

        return instance;
    }

    public int getPage() {
        return page;
    }

    /**
     * 启动绑定手机界面
     */
    public void startPhoneBind(Context context,PhoneBindCallback callback){
        // Stored before the activity starts, so the result can find it whenever it is delivered.
        this.phoneBindCallback = callback;
        Intent intent = new Intent(context,GPPhoneBindActivity.class);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    /**
     * 通知绑定手机的结果
     */
    public void notifyPhoneBindResult(int result){

        if(phoneBindCallback != null){
            phoneBindCallback.onResult(result);
            phoneBindCallback = null;
        }

    }

    /**
     * For example, page 5 reports event 4000 with result 2 and page 5 here. A later
     * onLoginResult(0) reports result 0 with page 5, then page becomes -1.
     */
    public void loginForResult(Context context,LoginCallback callback, int page){
        this.loginCallback = callback;
        this.page = page;
        startLoginEmpty(context, 0);
        DataReportUtil.reportKeyValues(4000, "result", 2, "page", page);
    }

    /**
     * 启动空登录界面
     */
    public static void startLoginEmpty(Context context,int loginResult){

        Intent intent = new Intent(context,LoginEmptyActivity.class);
        // CLEAR_TOP reuses an existing LoginEmptyActivity in the task and finishes the activities
        // above it instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Android requires NEW_TASK when an activity is started from a non-Activity context such
        // as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("LOGIN_RESULT", loginResult);
        context.startActivity(intent);
    }

    /**
     * Adds no NEW_TASK flag, so the context passed in is expected to be an Activity.
     */
    public static void startLogin(Context context){

        Intent intent = new Intent(context,LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The callback fires and is cleared before the balance request, and the balance is requested
     * whatever the result. Any nonzero result is reported as 1, so 7 is reported as 1 and 0 stays
     * 0. page is reset last, so the report still carries the value set by loginForResult.
     */
    public void onLoginResult(int result){

        if(loginCallback != null){
            loginCallback.onResult(result);
            loginCallback = null;
        }
        requestGuoBiBalance();

        DataReportUtil.reportKeyValues(4000, "result", result != 0 ? 1 : 0,"page", page);

        page = -1;
    }

    /**
     * Duplicates are skipped using equals, so adding the same listener twice still notifies it
     * only once.
     */
    public void addListener(UserCenterListener listener){
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added just leaves the list unchanged.
     */
    public void removeListener(UserCenterListener listener){
        try{
            listeners.remove(listener);
        }catch (Exception e){
            Logger.logException("UserCenterEngine", e);
        }
    }

    /**
     * Listeners run later on the main thread through post, even when this method is called on the
     * main thread. If no context exists, the handler is null and no listener is told. Only state 1
     * also uploads the push token and loads tasks.
     */
    public void onLoginStateChanged(final int loginState){

        if(getHandler() != null){

            getHandler().post(new Runnable() {
                @Override
                public void run() {

                    for(UserCenterListener listener:listeners){
                        if(listener != null){
                            listener.onStateChanged(loginState);
                        }
                    }
                }
            });
        }

        if (loginState == 1) {
            final String xgToken = XGPushConfig.getToken(AppContext.getContext());
            Logger.log("UserCenterEngine", "xgToken=" + xgToken);
            final long uin = UserInfoManager.getUserInfo().getUin();

            // 同一信鸽账号与用户只上传一次
            if (!TextUtils.isEmpty(xgToken) && uin > 0) {
                // For example, token "abc" and uin 42 give the key "abc42", so each token and user
                // pair is uploaded separately.
                final String key = xgToken + String.valueOf(uin);
                if (!PreferenceUtils.getBoolean(key, false)) {
                    KeyValueRequest.requestKeyValue(xgToken, "xg", new RequestCallback() {
                        @Override
                        public void onSuccess(ProtoResult result) {
                            Logger.log("UserCenterEngine", "信鸽推送上传成功");
                            // The flag is written only on success, so a failed upload is retried
                            // on the next state-1 call.
                            PreferenceUtils.put(key, true);
                        }

                        @Override
                        public void onError(ProtoResult result) {
                            Logger.log("UserCenterEngine", "信鸽推送上传失败,错误码:" + result.getErrorCode() + "|" + result.getFlags());
                        }
                    });
                }

                // Runs on every state-1 call that has a token and a positive uin, even when the
                // upload was skipped as already done.
                TaskListManager.getInstance().loadTasks();
            }
        }

    }

    /**
     * States 1 and 3 load the user's head image URL with the default picture as placeholder; state
     * 2 shows only the default; any other state leaves the view unchanged.
     */
    public static void setHeaderImage(GPImageView headView , int state){

        if(headView == null){
            return;
        }

        switch (state) {
            case 1:
            case 3:

                String imgUrl = UserInfoManager.getUserInfo().getHeadImgUrl();

                headView.loadImage(
                       imgUrl,
                        R.drawable.gp_game_default_person_header
                );
                break;
            case 2:

                headView.setImageResource(R.drawable.gp_game_default_person_header);
                break;

        }
    }

    private Context getContext(){
        if(appContext == null){
            appContext = AppContext.getContext();
        }
        return appContext;
    }

    /**
     * Returns null when AppContext has no context yet; callers such as onLoginStateChanged check
     * for this.
     */
    public Handler getHandler(){
        if(mainHandler == null && getContext() != null){
            mainHandler = new Handler(getContext().getMainLooper());
        }
        return mainHandler;
    }

/*
 *
 * setBalanceValid 和  isBalanceValid  这两个方法是在国币查询 成功或失败的时候设置该变量；
 *
 */
    private boolean balanceValid = true;


    /**
     * Starts true; set false by every failed or unsent balance request and true again only after a
     * complete success.
     */
    public boolean isBalanceValid(){
        return balanceValid;
    }

    public void setBalanceValid(boolean isValid){
        balanceValid = isValid;
    }

    /**
     * The request ends in one of three ways: the success callback, the error callback, or
     * requestPayInfo returning false because the request was not sent.
     */
    public void requestGuoBiBalance() {

        Logger.log("UserCenterEngine", "requestGuoBiBalance ");

        boolean requested = PayRequest.requestPayInfo(new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {

                // A null result, null data or null balance info is each sent to onError. With a
                // null result, onError clears the flag and refreshes but cannot match error 1001,
                // so it does not log out.
                if (result == null) {
                    onError(null);
                    return;
                }


                PayProto.VoucherDetailResponse data = (PayProto.VoucherDetailResponse) result.data;
                if (data == null) {
                    onError(result);
                    return;
                }

                PayProto.BalanceInfo balanceInfo = data.getBalanceInfo();

                if (balanceInfo == null) {
                    onError(result);
                    return;
                }

                // Updated only after a fully parsed response, so failed attempts leave the
                // previous timestamp.
                PayRequest.lastRequestTime = System.currentTimeMillis();

                PreferenceUtils.put("GUOBI_BALANCE", balanceInfo.getBalances());

                PreferenceUtils.put("HONEY_MONEY_BALANCE", balanceInfo.getFlowerHoneyCount());

                PreferenceUtils.put("HAS_WITHDREW_MONEY_FROM_HONEY", balanceInfo.getHasWithdrewMoneyFromHoney());

                setBalanceValid(true);

                Logger.log("UserCenterEngine", "response.getBalances() " + balanceInfo.getBalances());
                Logger.log("UserCenterEngine", "response.getFlowerHoneyCount() " + balanceInfo.getFlowerHoneyCount());

                int vipLevel = balanceInfo.getVipLevel();
                Logger.log("UserCenterEngine", "vipLevel " + vipLevel);
                UserInfoManager.getUserInfo().setVipLevel(vipLevel);

                // A new ArrayList is filled with the proto's elements, so user info gets its own
                // list rather than the proto's.
                ArrayList<Float> tempList = new ArrayList<>();

                tempList.addAll(balanceInfo.getRechargeList());
                Logger.log("UserCenterEngine", "rechargeList size="+balanceInfo.getRechargeList());
                UserInfoManager.getUserInfo().setRechargeList(tempList);

                float rechargeSum = balanceInfo.getRechargeSum();
                UserInfoManager.getUserInfo().setRechargeSum(rechargeSum);

                // Saved after all the setters above, so the stored user info includes the new VIP
                // level and recharge data.
                UserInfoManager.saveUserInfo();

                // State 3 is not 1, so listeners are told without repeating the push-token upload;
                // setHeaderImage treats 3 like 1.
                onLoginStateChanged(3);

                refreshBaseActivity();

            }

            @Override
            public void onError(ProtoResult result) {

                setBalanceValid(false);

                refreshBaseActivity();

                // Error 1001 logs the user out and posts a RequestResultEvent with the result 102.
                if (result != null && result.errorCode == 1001) {
                    UserInfoManager.logout();

                    // 查询钱包返回未登录
                    TaskEvents.RequestResultEvent resultEvent = new TaskEvents.RequestResultEvent();
                    resultEvent.result = 102;
                    EventBus.getDefault().post(resultEvent);
                }

            }
        });

        // When the request is not sent, the same invalid-and-refresh steps run here, but the RequestResultEvent
        // carries 103.
        if (!requested) {
            setBalanceValid(false);
            refreshBaseActivity();

            // 查询钱包请求未能发出
            TaskEvents.RequestResultEvent resultEvent = new TaskEvents.RequestResultEvent();
            resultEvent.result = 103;
            EventBus.getDefault().post(resultEvent);
        }
    }


    /**
     * Refreshes only when the foreground activity is a BaseActivity that reports needsRefresh;
     * otherwise does nothing.
     */
    private void refreshBaseActivity() {
        Activity currentActivity = CurrentActivityHolder.getInstance().getActivity();
        if (currentActivity != null &&
                currentActivity instanceof BaseActivity && ((BaseActivity) currentActivity).needsRefresh()) {

                ((BaseActivity) currentActivity).refresh();


        }
    }
}
