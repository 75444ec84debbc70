/*
 * Keeps the honey balance and the withdrawn amount, cached in preferences, and passes changes on
 * to registered listeners. Each user-center state change reloads both values from preferences,
 * notifies listeners, and then starts a bind-info request. The request result is not written to
 * the cached fields; it is kept in the event returned by getHoneyInfo and posted on EventBus as a
 * new HoneyInfo, type 1001 on success or 1002 on failure. Listeners hear only from onStateChanged
 * and the two setters, never from the request itself.
 */
package com.veltevio.gpgame.engine.honey;

import com.veltevio.gpgame.model.TaskResponseProto;
import com.veltevio.gpgame.module.my.honey.request.BindRequests;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.ResponseCallback;
import com.xxlib.utils.preference.PreferenceUtils;
import com.xxlib.utils.log.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 负责蜂蜜的管理
 */
public class HoneyManager implements UserCenterListener {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager.
     */
    private static volatile HoneyManager instance;

    // 蜂蜜总额
    private int honeyBalance;
    // 已提现的蜂蜜
    private float withdrewMoney;

    // 请求中
    private volatile boolean requesting = false;

    // 监听者列表
    private CopyOnWriteArraySet<HoneyListener> listeners = new CopyOnWriteArraySet<>();

    private HoneyInfo event;

    /**
     * Registering here means the first getInstance call starts receiving user-center state
     * changes; destroy removes this registration.
     */
    private HoneyManager() {
        UserCenterEngine.getInstance().addListener(this);
        event = new HoneyInfo();

    }

    public static HoneyManager getInstance() {
        if (instance == null) {
            synchronized (HoneyManager.class) {
                if (instance == null) {
                    instance = new HoneyManager();
                }
            }
        }
        return instance;
    }

    public void destroy() {
        UserCenterEngine.getInstance().removeListener(this);
        listeners.clear();
    }

    /**
     * 添加监听器
     */
    public void addListener(HoneyListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * 移除监听器
     */
    public void removeListener(HoneyListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // Cached values are reported first, so listeners have numbers before the network result
        // arrives.
        honeyBalance = PreferenceUtils.getInt("HONEY_MONEY_BALANCE", 0);
        withdrewMoney = PreferenceUtils.getFloat("HAS_WITHDREW_MONEY_FROM_HONEY");

        notifyBalance(honeyBalance);
        notifyWithdrew(withdrewMoney);
        fetchHoney();
    }


    /**
     * 通知变化
     */
    private void notifyBalance(int balance) {
        if (listeners != null && listeners.size() > 0) {
            for (HoneyListener listener : listeners) {
                listener.onBalanceChanged(balance);
            }
        }
    }

    /**
     * 通知变化
     */

    private void notifyWithdrew(float withdrew) {
        if (listeners != null && listeners.size() > 0) {
            for (HoneyListener listener : listeners) {
                listener.onWithdrewChanged(withdrew);
            }
        }
    }

    /**
     * 设置蜂蜜
     */
    public void setBalance(int balance) {
        // The value is written to preferences before listeners are told, so onStateChanged later
        // reloads the same number.
        this.honeyBalance = balance;
        PreferenceUtils.putInt("HONEY_MONEY_BALANCE", honeyBalance);
        notifyBalance(honeyBalance);
    }

    /**
     * 设置已提现的蜂蜜
     */
    public void setWithdrew(float withdrew) {
        this.withdrewMoney = withdrew;
        PreferenceUtils.putFloat("HAS_WITHDREW_MONEY_FROM_HONEY", withdrewMoney);
        notifyWithdrew(withdrewMoney);
    }

    /**
     * Only asks UserCenterEngine for a balance; this class sends no request here.
     */
    public void refresh() {
        UserCenterEngine.getInstance().requestGuoBiBalance();
    }

    /**
     * 获取蜜蜂金额
     */
    public synchronized void fetchHoney() {
        // Check and set happen under the method lock. The flag is cleared only in the callbacks,
        // so until one of them runs, later calls return at once.
        if (!requesting) {
            requesting = true;
        } else {
            return;
        }

        BindRequests.requestBindInfo(new ResponseCallback() {

            @Override
            public void onSuccess(ProtoResult protoResult) {
                // The response data is cast to TaskInfoResponse, and the bind info is read from
                // it.
                TaskResponseProto.BindInfo bindInfo = ((TaskResponseProto.TaskInfoResponse) protoResult.data).getBindInfo();

                if (event == null) {
                    event = new HoneyInfo();
                }

                // The shared event keeps the latest values, and a separate copy is posted so
                // subscribers do not see later changes to the shared object.
                event.setType(1001);
                event.setBalance(bindInfo.getBalance());
                event.setWithdrawable(bindInfo.getWithdrawable());

                // 获取蜂蜜成功
                EventBus.getDefault().post(new HoneyInfo()
                        .setType(1001)
                        .setBalance(event.getBalance())
                        .setWithdrawable(event.getWithdrawable()));
                requesting = false;

                Logger.log("HoneyManager", "Get Honey Suc:" + bindInfo.getBalance() + ",  " + bindInfo.getWithdrawable());
            }

            @Override
            public void onError(ProtoResult result) {
                requesting = false;

                // On error the event keeps the last successful values, or zeros if none has
                // arrived yet, and the failure post carries those values with type 1002.
                event.setType(1002);

                // 获取蜂蜜失败
                EventBus.getDefault().post(new HoneyInfo()
                        .setType(1002)
                        .setBalance(event.getBalance())
                        .setWithdrawable(event.getWithdrawable()));
                Logger.log("HoneyManager", "Get Honey Failed:" + event.getBalance() + ",  " + event.getWithdrawable());

            }
        });
    }

    public HoneyInfo getHoneyInfo() {
        return event;
    }
}
