/*
 * Tracks subscription status bits per package name, loads them from the server after login,
 * changes them through subscribe and unsubscribe requests, and pushes each status to listeners
 * registered per key. Status lives in statusMap, a bit mask per key where a missing key reads as
 * 0, and listeners live in listenerMap. Every notification is posted to the main looper, so
 * listeners run on the UI thread and read the status when the post runs, not when it was queued.
 * Account changes arrive through onStateChanged once the singleton has registered itself with
 * UserCenterEngine. A user who is not logged in gets a login dialog instead of a request, and
 * server result 1002 logs the user out and shows a login-expired dialog.
 */
package com.veltevio.gpgame.engine.subscribe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.request.GameRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.config.AppHolder;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SubscribeManager implements UserCenterListener {
    private static SubscribeManager instance;

    /**
     * Package name to status mask; bit 1 is set by a successful subscribe and cleared by a
     * successful cancel, and any other bits come only from the server list or updateStatus.
     */
    private Map<String, Long> statusMap = new Hashtable<>();
    /**
     * Each key has its own CopyOnWriteArrayList, so a listener added or removed during a
     * notification loop does not disturb the iteration in progress.
     */
    private Map<String, CopyOnWriteArrayList<SubscribeListener>> listenerMap = new Hashtable<>();
    /**
     * Created on the first notification and bound to the application's main looper; every listener
     * callback goes through it.
     */
    private Handler handler;

    public static SubscribeManager getInstance() {
        if (instance == null) {
            synchronized (SubscribeManager.class) {
                if (instance == null) {
                    instance = new SubscribeManager();
                    // register runs inside the lock right after construction, so the account
                    // listener is added once, when the instance is first created.
                    instance.register();
                }
            }
        }

        return instance;
    }

    private SubscribeManager() {
    }

    public void register() {
        UserCenterEngine.getInstance().addListener(this);
    }

    /**
     * Clears all status and listeners, but the instance stays the singleton; it gets no further
     * account changes until register is called again.
     */
    public void unregister() {
        UserCenterEngine.getInstance().removeListener(this);
        statusMap.clear();
        listenerMap.clear();
    }

    @Override
    public void onStateChanged(int accountStatus) {
        // 1: 登录成功, 2: 退出登录
        if (accountStatus == 1) {
            // Entries are only put, never cleared, so a package absent from the server list keeps
            // its previous status.
            requestSubscriptions();
        } else if (accountStatus == 2) {
            // Clearing before notifying makes every registered listener receive 0 on logout.
            statusMap.clear();
            notifyAllListeners();
        }
    }

    /**
     * The first add for a key creates its list; adding the same listener to the same key twice is
     * ignored. A null key fails, because Hashtable rejects null keys.
     */
    public void addListener(String key, SubscribeListener listener) {
        if (listenerMap.get(key) != null && !listenerMap.get(key).contains(listener)) {
            listenerMap.get(key)
                    .add(listener);
        } else if (listenerMap.get(key) == null) {
            CopyOnWriteArrayList<SubscribeListener> listeners = new CopyOnWriteArrayList<>();
            listeners.add(listener);
            listenerMap.put(key, listeners);
        }
    }

    /**
     * An unknown key does nothing, and an emptied list stays in the map for later adds.
     */
    public void removeListener(String key, SubscribeListener listener) {
        if (listenerMap.get(key) != null) {
            listenerMap.get(key)
                    .remove(listener);
        }
    }

    /**
     * Posts one runnable per listener per key, including keys with no stored status, which report
     * 0.
     */
    private void notifyAllListeners() {
        for (Map.Entry<String, CopyOnWriteArrayList<SubscribeListener>> entry : listenerMap.entrySet()) {
            CopyOnWriteArrayList<SubscribeListener> listeners = entry.getValue();
            final String key = entry.getKey();
            if (listeners != null) {
                for (final SubscribeListener listener : listeners) {
                    if (handler == null) {
                        handler = new Handler(AppHolder.getApplication().getMainLooper());
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Long status = statusMap.get(key);
                            if (status == null) {
                                status = 0L;
                            }
                            listener.onStatusChanged(key, status);
                        }
                    });
                }
            }
        }
    }

    /**
     * Same as notifyAllListeners but limited to one key, used after a single status change.
     */
    private void notifyListeners(String key) {
        CopyOnWriteArrayList<SubscribeListener> listeners = listenerMap.get(key);
        if (listeners != null) {
            for (final SubscribeListener listener : listeners) {
                if (handler == null) {
                    handler = new Handler(AppHolder.getApplication().getMainLooper());
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Long status = statusMap.get(key);
                        if (status == null) {
                            status = 0L;
                        }
                        listener.onStatusChanged(key, status);
                    }
                });
            }
        }
    }

    private void requestSubscriptions() {
            // On result 0 each MarkInfo's status is stored under its package name, then all
            // listeners are notified; 1002 goes to the re-login flow, and any other result or a
            // transport error is only logged.
            GameRequest.sendMarkedList(1L, 999999, new RequestCallback() {
                @Override
                public void onSuccess(ProtoResult result) {
                    Logger.log("MarkSoftwareManager", "请求订阅列表成功");
                    GameProto.MarkListResponse resp = (GameProto.MarkListResponse) result.data;
                    if (resp.getResult() == 0) {
                        for (GameProto.MarkInfo mark : resp.getMarkList()) {
                            statusMap.put(mark.getPackageName(), mark.getStatus());
                        }
                        notifyAllListeners();
                    } else if (resp.getResult() == 1002) {
                        showReloginDialog();
                    }
                }

                @Override
                public void onError(ProtoResult result) {
                    Logger.log("MarkSoftwareManager", "请求订阅列表失败");
                }
            });
    }

    /**
     * Without login nothing is sent and the login dialog appears instead.
     */
    public void subscribe(final String packageName, final String name) {
        if (UserInfoManager.getUserInfo().isLogined()) {
            changeSubscription(packageName, name, true);
        } else {
            showLoginDialog();
        }
    }

    /**
     * The cancel request is never sent from here; it goes out only when the confirmation dialog's
     * positive button is pressed.
     */
    public void unsubscribe(final String packageName, final String name) {
        if (UserInfoManager.getUserInfo().isLogined()) {
            showCancelSubscribeDialog(packageName, name);
        } else {
            showLoginDialog();
        }
    }

    private void changeSubscription(final String packageName, final String name, final boolean subscribe) {
            // The third argument is 1 for subscribe and 2 for cancel; the callback reads the
            // status current at response time, not at send time.
            boolean sent = GameRequest.sendMarkSoftware(packageName, 1L, subscribe ? 1L : 2L, new RequestCallback() {
                @Override
                public void onSuccess(ProtoResult result) {
                    GameProto.MarkSoftwareResponse response = (GameProto.MarkSoftwareResponse) result.data;
                    if (response.getResult() == 0) {
                        Long status = statusMap.get(packageName);
                        if (status == null) {
                            status = 0L;
                        }
                        Map<String, String> properties = new HashMap<>();
                        properties.put("pkg", packageName);
                        properties.put("name", name);
                        if (subscribe) {
                            // 显示订阅成功的对话框
                            showSubscribeSuccessDialog();
                            // Only bit 1 changes and other bits are kept: a stored 6 (binary 110)
                            // becomes 7, and a missing entry becomes 1.
                            updateStatus(packageName, status | 1);
                            // The report carries the pkg and name properties, with event 6400 for
                            // subscribe and 6401 for cancel.
                            DataReportUtil.reportExEvent(6400, properties);
                        } else {
                            ToastUtils.show(R.string.gp_game_cancel_subscribe_succeed);
                            // Clears bit 1 only: a stored 7 becomes 6, and an entry that is
                            // already 0 stays 0.
                            updateStatus(packageName, status & ~1);
                            DataReportUtil.reportExEvent(6401, properties);
                        }
                    } else if (response.getResult() == 1002) {
                        showReloginDialog();
                    }
                }

                @Override
                public void onError(ProtoResult result) {
                    ToastUtils.show(R.string.gp_game_mark_failed);
                }
            });
            // When sendMarkSoftware returns false, the user sees the no-network toast instead of a
            // result.
            if (!sent) {
                ToastUtils.show(R.string.gp_game_no_net);
            }
    }

    /**
     * Replaces the whole mask for the key and notifies only that key's listeners, which receive
     * the new value on the main thread.
     */
    public void updateStatus(String key, long status) {
        statusMap.put(key, status);
        notifyListeners(key);
    }

    /**
     * True when any bit of tag is set in the stored mask: with status 5, tag 1 gives true and tag
     * 2 gives false. A null or unknown key gives false.
     */
    public boolean isSubscribed(String key, long tag) {
        if (listenerMap != null && key != null) {
            if (statusMap.get(key) != null) {
                Long status = statusMap.get(key);
                return (status & tag) != 0;
            } else {
                return false;
            }
        }
        return false;
    }

    private void showReloginDialog() {
        // Logout happens before the dialog is shown, so the user is already logged out whichever
        // button is pressed.
        UserInfoManager.logout();
        CommonDialogs.showLoginExpiredDialogWithCallback(AppContext.getContext(),
                new DialogConfig.ActionListener() {

                    @Override
                    public void onPositiveClick(Dialog dialog, Context ctx) {
                        dialog.dismiss();
                        // Both buttons dismiss the dialog and finish ctx when it is an Activity;
                        // only the positive one starts login, with request code 11.
                        UserCenterEngine.getInstance().loginForResult(ctx, null, 11);
                        if (ctx instanceof Activity) {
                            ((Activity) ctx).finish();
                        }
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, Context ctx) {
                        dialog.dismiss();
                        if (ctx instanceof Activity) {
                            ((Activity) ctx).finish();
                        }
                    }
                });
    }

    /**
     * Built from the application context and shown through startDialogActivity, so no caller
     * Activity is needed; the listener finishes ctx when it is an Activity.
     */
    private void showLoginDialog() {
        Context context = AppContext.getContext();
        DialogConfig cfg = new DialogConfig();
        cfg.setShowButtons(true);
        cfg.setButtonText(context.getString(R.string.tips));
        cfg.setContent(context.getString(R.string.comment_list_not_login));
        cfg.setMessage(context.getString(R.string.cancel));
        cfg.setTitle(context.getString(R.string.login_dialog_content));
        cfg.setListener(new DialogConfig.ActionListener() {

            @Override
            public void onPositiveClick(Dialog dialog, Context ctx) {
                dialog.dismiss();
                UserCenterEngine.getInstance().loginForResult(ctx, null, 11);
                if (ctx instanceof Activity) {
                    ((Activity) ctx).finish();
                }
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context ctx) {
                dialog.dismiss();
                if (ctx instanceof Activity) {
                    ((Activity) ctx).finish();
                }
            }
        });
        CommonDialogs.startDialogActivity(cfg);
    }

    /**
     * Cannot be cancelled by back or an outside touch, so the user must pick a button; the
     * positive button opens the user's own page before finishing the dialog's Activity.
     */
    private void showSubscribeSuccessDialog() {
        Context context = AppContext.getContext();
        DialogConfig cfg = new DialogConfig();
        cfg.cancelable = false;
        cfg.canceledOnTouchOutside = false;
        cfg.showButtons = true;
        cfg.buttonText = context.getString(R.string.gp_game_subscribe_succeed_dialog_title);
        cfg.content = context.getString(R.string.gp_game_subscribe_succeed_dialog_content);
        cfg.message = context.getString(R.string.gp_game_close);
        cfg.title = context.getString(R.string.gp_game_subscribe_succeed_dialog_jump_to_my);
        cfg.listener = new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                dialog.dismiss();
                ViewJumpManager.openMyPage(context);
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                dialog.dismiss();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        };
        CommonDialogs.startDialogActivity(cfg);
    }

    /**
     * Also cannot be cancelled by back or an outside touch; the negative button only closes the
     * dialog, so no request is made.
     */
    private void showCancelSubscribeDialog(final String packageName, final String name) {
        Context context = AppContext.getContext();
        DialogConfig cfg = new DialogConfig();
        cfg.cancelable = false;
        cfg.canceledOnTouchOutside = false;
        cfg.showButtons = true;
        cfg.buttonText = context.getString(R.string.gp_game_cancel_subscribe_dialog_title);
        cfg.content = context.getString(R.string.gp_game_cancel_subscribe_dialog_content);
        cfg.message = context.getString(R.string.cancel);
        cfg.title = context.getString(R.string.confirm);
        cfg.listener = new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                dialog.dismiss();
                // The cancel request is started before the dialog's Activity finishes; its result
                // is reported through toasts and the status update, not through this dialog.
                changeSubscription(packageName, name, false);
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                dialog.dismiss();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        };
        CommonDialogs.startDialogActivity(cfg);
    }
}
