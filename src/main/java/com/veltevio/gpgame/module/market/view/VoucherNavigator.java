/*
 * Starts the market and voucher screens through explicit intents, passing arguments as
 * string-keyed extras that the target activities must read under the same names. Most methods add
 * FLAG_ACTIVITY_NEW_TASK so they can be called with any Context. Shorter overloads fill in missing
 * arguments, for example the current user's VIP level from UserInfoManager, and then delegate to a
 * fuller variant. The order detail screen receives its data through a static field instead of an
 * extra. The VIP market opens only from an Activity.
 */
package com.veltevio.gpgame.module.market.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.market.item.ProductRef;
import com.veltevio.gpgame.module.market.view.activity.HoneyExchangeRecordsActivity;
import com.veltevio.gpgame.module.market.view.activity.HoneyMarketActivity;
import com.veltevio.gpgame.module.market.view.activity.HoneyMarketAllActivity;
import com.veltevio.gpgame.module.market.view.activity.ModuleVoucherListActivity;
import com.veltevio.gpgame.module.market.view.activity.MyVoucherOrderActivity;
import com.veltevio.gpgame.module.market.view.activity.MyVoucherOrderDetailActivity;
import com.veltevio.gpgame.module.market.view.activity.VIPMarketActivity;
import com.veltevio.gpgame.module.market.view.activity.VoucherMarketActivity;

public class VoucherNavigator {
    /**
     * Opens the voucher market without clearing activities above an existing instance.
     */
    public static void openVoucherMarket(Context context) {
        openVoucherMarketWithFlags(context, false);
    }

    public static void openVoucherMarketWithFlags(Context context, boolean clearTop) {
        Intent intent = new Intent(context, VoucherMarketActivity.class);
        // Android refuses to start an activity from a non-Activity Context, such as the
        // application, unless this flag is set.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (clearTop) {
            // With this flag, an instance already in the task is brought forward and the
            // activities above it are finished, instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    public static void openHoneyMarket(Context context, boolean clearTop) {
        Intent intent = new Intent(context, HoneyMarketActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    public static void openHoneyExchangeRecords(Context context) {
        Intent intent = new Intent(context, HoneyExchangeRecordsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The starting tab uses the same extra key that the module voucher list uses for its tab.
     */
    public static void openHoneyMarketAll(Context context, int beginTab) {
        Intent intent = new Intent(context, HoneyMarketAllActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INTENT_KEY_TAB_TYPE", beginTab);
        context.startActivity(intent);
    }

    /**
     * For callers that choose the VIP level themselves; the honey flag is always false here.
     */
    public static void openModuleVoucherListWithVip(Context context,
                                                    int moduleId,
                                                    String title,
                                                    int tab,
                                                    int fromWhere,
                                                    int vipLevel,
                                                    boolean isFromVipMarket) {
        VoucherNavigator.openModuleVoucherListFull(context, moduleId, title, tab, fromWhere, false, vipLevel, isFromVipMarket);
    }

    /**
     * Uses the current user's VIP level and marks the list as not opened from the VIP market.
     */
    public static void openModuleVoucherList(Context context,
                                             int moduleId,
                                             String title,
                                             int tab,
                                             int fromWhere,
                                             boolean isHoney) {
        VoucherNavigator.openModuleVoucherListFull(context, moduleId, title, tab, fromWhere, isHoney, UserInfoManager.getUserInfo().getVipLevel(), false);
    }


    /**
     * The module id, title, tab, origin, honey flag, VIP level and VIP-market flag are all sent as
     * extras to the same list activity used by the other voucher list openers.
     */
    public static void openModuleVoucherListFull(Context context,
                                                 int moduleId,
                                                 String title,
                                                 int tab,
                                                 int fromWhere,
                                                 boolean isHoney,
                                                 int vipLevel,
                                                 boolean isFromVipMarket) {
        Intent intent = new Intent(context, ModuleVoucherListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INTENT_KEY_MODULE_ID", moduleId);
        intent.putExtra("INTENT_KEY_MODULE_NAME", title);
        intent.putExtra("INTENT_KEY_TAB_TYPE", tab);
        intent.putExtra("INTENT_KEY_FROM_WHERE", fromWhere);
        intent.putExtra("INTENT_KEY_IS_HONEY", isHoney);
        intent.putExtra("INTENT_KEY_VIP_LEVEL", vipLevel);
        intent.putExtra("INTENT_KEY_IS_FROM_VIP_MARKET", isFromVipMarket);
        context.startActivity(intent);
    }

    /**
     * Selects the list by package and app name rather than by module. The module id is fixed at 0
     * and the name is empty. No tab or honey extra is set, so the receiver falls back on its own
     * defaults for those.
     */
    public static void openVoucherListByPackage(Context context,
                                                String appName,
                                                String packageName,
                                                int fromWhere,
                                                int vipLevel,
                                                boolean isFromVipMarket) {
        Intent intent = new Intent(context, ModuleVoucherListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INTENT_KEY_MODULE_ID", 0);
        intent.putExtra("INTENT_KEY_MODULE_NAME", "");
        intent.putExtra("INTENT_KEY_VOUCHER_PACKAGE_NAME", packageName);
        intent.putExtra("INTENT_KEY_VOUCHER_APP_NAME", appName);
        intent.putExtra("INTENT_KEY_FROM_WHERE", fromWhere);
        intent.putExtra("INTENT_KEY_VIP_LEVEL", vipLevel);
        intent.putExtra("INTENT_KEY_IS_FROM_VIP_MARKET", isFromVipMarket);
        context.startActivity(intent);
    }

    /**
     * Same as openVoucherListByPackage, with the VIP level taken from the current user.
     */
    public static void openVoucherListByPackageDefaultVip(Context context,
                                                String appName,
                                                String packageName,
                                                int fromWhere,
                                                boolean isFromVipMarket) {
        openVoucherListByPackage(context, appName, packageName, fromWhere, UserInfoManager.getUserInfo().getVipLevel(), isFromVipMarket);
    }

    /**
     * The intent gets no flags here and is handed to ViewJumpManager.openIntentWithLogin instead
     * of being started directly.
     */
    public static void openMyVoucherOrders(Context context) {
        Intent intent = new Intent(context, MyVoucherOrderActivity.class);
        ViewJumpManager.openIntentWithLogin(context, intent, 0);
    }

    public static void openMyVoucherOrderDetail(Context context, ProductRef order) {
        Intent intent = new Intent(context, MyVoucherOrderDetailActivity.class);
        // The order travels through a static field, not an extra, so it must be assigned before
        // startActivity and holds only the most recently opened order.
        MyVoucherOrderDetailActivity.sOrder = order;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Requires an Activity and adds no NEW_TASK flag, so the screen opens in the caller's own
     * task.
     */
    public static void openVipMarket(Activity activity, int vipLevel) {
        Intent intent = new Intent(activity, VIPMarketActivity.class);
        intent.putExtra("INTENT_KEY_VIP_LEVEL", vipLevel);
        activity.startActivity(intent);
    }

    /**
     * Filters the list by tag. The type goes under the tab key, and no module id or VIP level
     * extras are sent.
     */
    public static void openVoucherListByTag(Context context, String tag, int type, int dataFlag) {
        Intent intent = new Intent(context, ModuleVoucherListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INTENT_KEY_TAG_NAME", tag);
        intent.putExtra("INTENT_KEY_TAB_TYPE", type);
        intent.putExtra("INTENT_KEY_VOUCHER_DATA_FLAG", dataFlag);
        context.startActivity(intent);
    }
}
