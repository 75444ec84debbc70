/*
 * Runs a store purchase entirely through dialogs on an activity with no content of its own. The
 * order comes from the MallPayManager singleton, not from intent data. parseIntent reads
 * BUY_TYPE_KEY and picks a path. Type 2 passes login, phone-binding and VIP recharge checks, then
 * shows a confirm dialog, then either exchanges honey goods directly or creates an order with
 * buyGoods and pays it through startPay. Type 1 pays an order that already exists. The isHoney and
 * buyVipLevel fields are set per intent and read by the later dialogs and callbacks, and outcomes
 * are reported through MallPayManager.reportPayResult before the activity finishes.
 */
package com.veltevio.gpgame.module.market.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.proto.HoneyGoodsData;
import com.veltevio.gpgame.proto.VoucherListProto;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.LoginCallback;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.engine.account.LoginManager;
import com.veltevio.gpgame.module.market.purchase.GoodsItem;
import com.veltevio.gpgame.module.market.purchase.MallPayManager;
import com.veltevio.gpgame.module.market.request.MarketRequests;
import com.veltevio.gpgame.module.market.pricing.PriceHelper;
import com.veltevio.gpgame.module.market.view.VoucherNavigator;
import com.veltevio.gpgame.module.pay.api.GPApiFactory;
import com.veltevio.gpgame.module.pay.api.GPSDKPayArgs;
import com.veltevio.gpgame.module.pay.api.GPSDKPayResult;
import com.veltevio.gpgame.module.pay.api.GPSDKRechargeResult;
import com.veltevio.gpgame.module.pay.api.IGPSDKPayObsv;
import com.veltevio.gpgame.module.pay.api.IGPSDKRechargeObsv;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.xxlib.utils.NetworkUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A purchase flow made only of dialogs. It reads the pending order from the MallPayManager
 * singleton and reports each outcome through reportPayResult. Codes used here: 0 order created, 2
 * cancelled, 11 paid, 12 and 13 payment end states, 20 honey exchange done, -1 request failure,
 * 1004 login expired, plus server codes passed through mapErrorCode.
 */
public class GPGameBuyEmptyActivity extends com.veltevio.gpgame.view.activity.UserBaseActivity {
    /**
     * The custom confirm dialog built by showGoodsConfirmDialog. It is kept in a field so the
     * button listeners can dismiss it, and it is replaced each time that dialog is built.
     */
    private Dialog confirmDialog;
    /**
     * processHoneyPurchase compares this with the user's current VIP level, and a higher value
     * routes to the recharge dialog before any purchase.
     */
    private int buyVipLevel; // 直接购买时用到的 VIP 等级
    /**
     * True when the pending goods have type 1. It is reset in parseIntent and set by
     * refreshHoneyFlag, and it picks the honey or regular wording and flow. It is passed with
     * every reportPayResult call in this class.
     */
    private boolean isHoney = false;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        Logger.log("GPGameBuyEmptyActivity", "onCreate " + this);

        // Both entry points go through parseIntent, so a new intent delivered to a running
        // instance starts the flow again with fresh state.
        parseIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.log("GPGameBuyEmptyActivity", "onNewIntent " + this);

        parseIntent(intent);
    }

    private void parseIntent(Intent intent) {
        // Defaults to 0, which matches neither branch below. A missing extra or a failed read
        // leaves the activity open with no dialog shown.
        int buyType = 0;
        // Reset for each intent so an earlier honey order cannot carry into the type 1 path, which
        // never sets it again.
        isHoney = false;
        try {
            buyType = intent.getIntExtra("BUY_TYPE_KEY", 0);
            // Without the extra, the user's current VIP level is the default. The check
            // buyVipLevel > current level in processHoneyPurchase is then false, and no recharge
            // prompt appears. Example: a user at level 3 with no extra gets buyVipLevel 3. If
            // getUserInfo throws, the catch keeps the previous buyVipLevel and whatever buyType
            // was already read.
            buyVipLevel = intent.getIntExtra(
                    "BUY_GOODS_VIP_LEVEL_KEY",
                    UserInfoManager.getUserInfo().getVipLevel()
                    );
        } catch (Exception e) {
            Logger.log("GPGameBuyEmptyActivity", e.toString());
        }

        // 2：先确认再购买；1：已有订单，直接支付
        if (buyType == 2) {
            // Type 2 needs only the pending GoodsItem. Its goods are checked here because
            // refreshHoneyFlag and processHoneyPurchase dereference them without checks.
            GoodsItem orderItem = MallPayManager.getInstance().getPendingOrder();
            if (null == orderItem || orderItem.goods == null) {
                showGoodsNullDialog();
                return;
            }

            // Starts the login, phone and VIP checks that end in startPurchase.
            processHoneyPurchase();

        } else if (buyType == 1) {
            // Type 1 pays an order that already exists, so it needs both the OrderInfo (serial
            // number and price) and the GoodsItem. Any missing piece ends in the goods-null
            // dialog.
            GameProtos.OrderInfo req = MallPayManager.getInstance().getPendingPackage();
            GoodsItem orderItem = MallPayManager.getInstance().getPendingOrder();

            if (req == null || null == orderItem || orderItem.goods == null) {
                showGoodsNullDialog();
                return;
            }

            payForItem(req, orderItem);
        }
    }

    /**
     * Exit used by the cancel buttons of the login, phone and confirm dialogs. It reports result 2
     * with the current isHoney and closes the activity.
     */
    private void onBuyCancelled() {
        MallPayManager.getInstance().reportPayResult(2, isHoney);

        finish();
    }

    private void showNeedLoginDialog() {
        DialogConfig builder = new  DialogConfig();
        // The wording follows isHoney, which refreshHoneyFlag has already set by the time
        // processHoneyPurchase reaches this dialog.
        builder.setContent((CharSequence)getString(isHoney ? R.string.gp_game_buy_exchange_need_login_content : R.string.gp_game_buy_need_login_content));
        builder.setTitle(getString(R.string.gp_game_buy_need_login_ok));
        builder.setMessage(getString(R.string.cancel));
        builder.setShowButtons(true);
        builder.setShowButtons(true).setButtonText(getString(R.string.tips));
        builder.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context ctx) {
                dialog.dismiss();
                // The order is reported as cancelled and the activity finished before the login
                // screen opens. A successful login therefore does not resume this purchase. Login
                // is started with request code 16 and no callback.
                GPGameBuyEmptyActivity.this.onBuyCancelled();

                UserCenterEngine.getInstance().loginForResult(GPGameBuyEmptyActivity.this, null, 16);
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context ctx) {
                dialog.dismiss();
                GPGameBuyEmptyActivity.this.onBuyCancelled();
            }
        });
        CommonDialogs.showCommonDialog(this, builder);
    }

    private void showNeedBindPhoneDialog() {
        DialogConfig builder = new  DialogConfig();
        builder.setContent((CharSequence) getString(isHoney ? R.string.gp_game_buy_exchange_need_bind_phone_content : R.string.gp_game_buy_need_bind_phone_content));
        builder.setTitle(getString(R.string.gp_game_buy_need_bind_phone_ok));
        builder.setMessage(getString(R.string.cancel));
        builder.setShowButtons(true);
        builder.setShowButtons(true).setButtonText(getString(R.string.tips));
        builder.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context ctx) {
                dialog.dismiss();
                // Phone binding is started and the order is cancelled at once, so the user must
                // start the purchase again after binding.
                UserCenterEngine.getInstance().startPhoneBind(GPGameBuyEmptyActivity.this, null);
                GPGameBuyEmptyActivity.this.onBuyCancelled();
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context ctx) {
                dialog.dismiss();
                GPGameBuyEmptyActivity.this.onBuyCancelled();
            }
        });
        CommonDialogs.showCommonDialog(this, builder);
    }

    /** 对小数点后的 0 进行处理 **/
    public static String trimTrailingZeros(String value) {
        // Only strings whose dot comes after the first character are trimmed, so integers such as
        // "100" keep their zeros. Example: "12.500" loses its trailing "00" and gives "12.5".
        // "12.00" becomes "12." and then "12". A string with a leading dot, such as ".50", is
        // returned unchanged.
        if (value.indexOf(".") > 0) {
            value = value.replaceAll("0+?$", "");//去掉多余的0
            value = value.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return value;
    }

    private void showHoneyConfirmDialog() {
        final GoodsItem item = MallPayManager.getInstance().getPendingOrder();
        // The current price from PriceHelper is rounded up to a string and passed through
        // trimTrailingZeros, so a value such as "30.0" is shown as "30". The goods title fills the
        // second placeholder.
        String message = getString(R.string.gp_game_buy_honey_confirm_dialog_content,
                trimTrailingZeros(String.valueOf(PriceHelper.ceilToString(PriceHelper.getCurrentPrice(item.getGoods())))),
                item.getGoods().getTitle());
        DialogConfig builder = new DialogConfig();
        builder.setShowButtons(false);
        builder.setContent((CharSequence) message);
        builder.setTitle(getString(R.string.ok));
        builder.setMessage(getString(R.string.cancel));
        builder.setShowButtons(true);
        builder.setShowButtons(true).setButtonText(getString(R.string.gp_game_buy_honey_confirm_dialog_title));
        builder.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context ctx) {
                // Without a network connection the dialog stays open so the user can retry. Event
                // 5211 is reported on every press, online or not.
                if (NetworkUtils.isNetworkAvailable(ctx)) {
                    dialog.dismiss();
                    GPGameBuyEmptyActivity.this.buyHoneyGoods(item);
                } else {
                    GPGameBuyEmptyActivity.this.showNoNetToast();
                }
                DataReportUtil.reportKeyValues(5211, "goods_name", item.getGoods().getTitle(), "keyId", item.getGoods().getGoodsId());
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context ctx) {
                dialog.dismiss();
                GPGameBuyEmptyActivity.this.onBuyCancelled();
                DataReportUtil.reportKeyValues(5212, "goods_name", item.getGoods().getTitle(), "keyId", item.getGoods().getGoodsId());
            }
        });
        CommonDialogs.showCommonDialog(this, builder);
        // 5210 is reported once the dialog has been requested. 5211 and 5212 record which button
        // was pressed.
        DataReportUtil.reportKeyValues(5210, "goods_name", item.getGoods().getTitle(), "keyId", item.getGoods().getGoodsId());
    }

    private void showGoodsConfirmDialog() {
        // The MallPayManager count is read once here and sent as "page" with each of the 4711,
        // 4712 and 4713 events.
        final int page = MallPayManager.getInstance().getCount();
        final GoodsItem item = MallPayManager.getInstance().getPendingOrder();
        if (item != null) {
            StringBuilder support_game_names = null;
            // Builds a comma-separated list of supported game names, so names A, B and C give
            // "A,B,C". With an empty list the builder stays null, and the support TextView below
            // receives null.
            ArrayList<VoucherListProto.VoucherItem> vouchers = new ArrayList<VoucherListProto.VoucherItem>(item.goods.getSupportInfo().getGameList());
            for (int i = 0; i < vouchers.size(); i++) {
                if (support_game_names == null) {
                    support_game_names = new StringBuilder();
                }
                support_game_names.append(vouchers.get(i).getName());
                if (i < vouchers.size() - 1) {
                    support_game_names.append(",");
                }
            }
            // The unit price used for the total below. Example: a price of 9.9 with count 3 gives
            // 29.7 before formatPrice.
            float money_do = PriceHelper.getCurrentPrice(item.getGoods());
            try {
                // show() comes before setContentView because AlertDialog installs its own content
                // when first shown, and the custom layout set afterwards replaces it. The dialog
                // cannot be cancelled, so only its two buttons close it.
                confirmDialog = new AlertDialog.Builder(this).create();
                confirmDialog.show();
                confirmDialog.setContentView(R.layout.gp_game_buy_goods_confirm_dialog_view);
                confirmDialog.setCancelable(false);
                confirmDialog.setCanceledOnTouchOutside(false);

                // Each view is checked for null, so a layout that lacks one of these ids simply
                // skips that field.
                TextView goods_name = (TextView) confirmDialog.findViewById(R.id.gp_game_buy_goods_confirm_dialog_goods_name);
                if (goods_name != null) {
                    goods_name.setText(item.goods.getTitle());
                }

                TextView support_game = (TextView) confirmDialog.findViewById(R.id.gp_game_buy_goods_confirm_dialog_support_game);
                if (support_game != null) {
                    support_game.setText(support_game_names);
                }

                TextView buy_count = (TextView) confirmDialog.findViewById(R.id.gp_game_buy_goods_confirm_dialog_buy_count);
                if (buy_count != null) {
                    buy_count.setText(String.valueOf(item.count));
                }

                TextView buy_money = (TextView) confirmDialog.findViewById(R.id.gp_game_buy_goods_confirm_dialog_buy_money);
                if(buy_money != null){
                    String m = getString(R.string.gp_game_buy_confirm_dialog_buy_money, PriceHelper.formatPrice(money_do * item.count));
                    buy_money.setText(m);
                }

                TextView btn_cancel = (TextView) confirmDialog.findViewById(R.id.gp_game_buy_goods_confirm_dialog_btn_cancel);
                if (btn_cancel != null) {
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (confirmDialog != null) {
                                confirmDialog.dismiss();
                            }
                            GPGameBuyEmptyActivity.this.onBuyCancelled();
                            DataReportUtil.reportKeyValues(4713, "keyId", item.getGoods().getGoodsId(), "goods_name",
                                    item.getGoods().getTitle(), "page", page);
                        }
                    });
                }

                TextView btn_confirm = (TextView) confirmDialog.findViewById(R.id.gp_game_buy_goods_confirm_dialog_btn_confirm);
                if (btn_confirm != null) {
                    btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When offline, the press leaves the dialog open. 4712 is reported for
                            // each press either way.
                            if (NetworkUtils.isNetworkAvailable(GPGameBuyEmptyActivity.this)) {
                                if (confirmDialog != null) {
                                    confirmDialog.dismiss();
                                }
                                // buyGoods creates the order on the server, and payment starts
                                // only from its success callback.
                                GPGameBuyEmptyActivity.this.buyGoods(item);
                            } else {
                                GPGameBuyEmptyActivity.this.showNoNetToast();
                            }
                            DataReportUtil.reportKeyValues(4712, "keyId", item.getGoods().getGoodsId(), "goods_name",
                                    item.getGoods().getTitle(), "page", page);
                        }
                    });
                }
            } catch (Exception e) {
                // A failure while building the dialog is only printed, and the 4711 event below is
                // still reported.
                e.printStackTrace();
            }
            DataReportUtil.reportKeyValues(4711, "keyId", item.getGoods().getGoodsId(), "goods_name",
                    item.getGoods().getTitle(), "page", page);
        }
    }

    /**
     * Checks for type 2 orders, in this order: logged in, phone bound, then VIP level.
     * refreshHoneyFlag runs first because the login and phone dialogs take their wording from
     * isHoney.
     */
    private void processHoneyPurchase() {
        refreshHoneyFlag();
        if (!UserInfoManager.getUserInfo().isLogined()) {
            showNeedLoginDialog();
        } else if (TextUtils.isEmpty(UserInfoManager.getUserInfo().getPhoneNum())) {
            showNeedBindPhoneDialog();
        } else {
            // The recharge prompt appears only when the goods carry VIP prices and the requested
            // level is above the user's. Example: buyVipLevel 5 against a user at level 3 shows
            // it, while 5 against 5 goes straight to startPurchase.
            GameProtos.GoodsInfo goodsInfo = MallPayManager.getInstance().getPendingOrder().getGoods();
            if (goodsInfo != null &&
                    goodsInfo.getVipInfoCount() > 0
                    && buyVipLevel > UserInfoManager.getUserInfo().getVipLevel()) {
                showRechargeDialog(buyVipLevel);
            } else {
                startPurchase();
            }
        }
    }

    private void refreshHoneyFlag() {
        // Goods type 1 is a honey exchange. Any other type goes through buyGoods and payment.
        isHoney = MallPayManager.getInstance().getPendingOrder().goods.getType() == 1;
    }

    protected void buyHoneyGoods(final GoodsItem item) {
        Logger.log("GPGameBuyEmptyActivity", "doBuyHoneyGoods goods id " + item.goods.getGoodsId());

        // The request carries the goods id, sub id, listed price and count. The returned request
        // is handed to toggleLoading, and each callback calls hideLoading first.
        toggleLoading(MarketRequests.requestExchangeHoneyGoods(
                item.goods.getGoodsId(),
                item.goods.getSubId(),
                item.goods.getPrice(),
                item.count,
                new NetCallback() {
                    @Override
                    public void onSuccess(NetResponse resp) {
                        GPGameBuyEmptyActivity.this.hideLoading();

                        HoneyGoodsData.GoodsBuyResponse rsp = (HoneyGoodsData.GoodsBuyResponse) resp.data;

                        // A response counts only when result is 0 and cmd is 10. Anything else is
                        // handled like a network error: a toast, then finish, with no result
                        // reported.
                        if (rsp.getResult() == 0 && rsp.getCmd() == 10) {
                            HoneyGoodsData.HoneyBuyResponse exchangeRsp = rsp.getExchangeResponse();

                            int returnCode = exchangeRsp.getErrCode();

                            Logger.log("GPGameBuyEmptyActivity", "errCode " + returnCode);
                            // Only errCode 0 is a completed exchange. It reports 20 and shows the
                            // server's message in the success dialog.
                            if (returnCode == 0) {
                                // 兑换成功
                                MallPayManager.getInstance().reportPayResult(20, isHoney);

                                showBuyHoneySuccessDialog(exchangeRsp.getMsg());
                            } else if (returnCode == 1004) {
                                // errCode 1004 clears the local login state and asks the user to
                                // log in again. Other codes go through showErrorTip, which maps
                                // the code and shows the server message.
                                UserInfoManager.clearLoginState();
                                showLoginExpiredDialog(16, item, false);
                            } else {
                                showErrorTip(returnCode, exchangeRsp.getMsg());
                            }

                        } else {
                            GPGameBuyEmptyActivity.this.showNoNetToast();

                            finish();
                        }
                    }

                    @Override
                    public void onFailure(NetResponse resp) {
                        Logger.log("GPGameBuyEmptyActivity", "onFailure " + resp.code);
                        GPGameBuyEmptyActivity.this.hideLoading();

                        // Transport code 1001 is handled like an expired login. Any other failure
                        // reports -1 and closes the activity.
                        if (resp.code == 1001) {
                            UserInfoManager.clearLoginState();
                            showLoginExpiredDialog(16, item, false);

                        } else {
                            GPGameBuyEmptyActivity.this.showNoNetToast();

                            MallPayManager.getInstance().reportPayResult(-1, isHoney);

                            finish();
                        }

                    }
                }

                ));
    }

    protected void buyGoods(final GoodsItem item) {
        Logger.log("GPGameBuyEmptyActivity", "doBuyGoods goods id " + item.goods.getGoodsId());

        toggleLoading(MarketRequests.requestBuyGoods(
                item.goods.getGoodsId(),
                item.goods.getPrice(),
                item.count,
                new NetCallback() {
                    @Override
                    public void onSuccess(NetResponse resp) {
                        GPGameBuyEmptyActivity.this.hideLoading();

                        HoneyGoodsData.GoodsBuyResponse rsp = (HoneyGoodsData.GoodsBuyResponse) resp.data;

                        // Same result check as the honey path, but the buy command is 8 and the
                        // payload is the buy response.
                        if (rsp.getResult() == 0 && rsp.getCmd() == 8) {
                            HoneyGoodsData.GoodsBuyInfo purchaseRsp = rsp.getBuyResponse();

                            int returnCode = purchaseRsp.getErrCode();

                            Logger.log("GPGameBuyEmptyActivity", "errCode " + returnCode);
                            if (returnCode == 0) {
                                // 下单成功，发起支付
                                MallPayManager.getInstance().reportPayResult(0, isHoney);

                                String serialNumber = purchaseRsp.getSerialNumber();
                                float buyItemPrice = purchaseRsp.getPrice();
                                // Payment uses the serial number and price the server returned,
                                // not the locally listed price. The count is fixed at 1, and the
                                // order's goods supply the name and description.
                                startPay(serialNumber, buyItemPrice, 1, item.goods, item);

                            } else if (returnCode == 1004) {
                                UserInfoManager.clearLoginState();
                                showLoginExpiredDialog(16, item, false);
                            } else {
                                showErrorTip(returnCode, purchaseRsp.getMsg());
                            }

                        } else {
                            GPGameBuyEmptyActivity.this.showNoNetToast();

                            finish();
                        }
                    }

                    @Override
                    public void onFailure(NetResponse resp) {
                        Logger.log("GPGameBuyEmptyActivity", "onFailure " + resp.code);
                        GPGameBuyEmptyActivity.this.hideLoading();

                        if (resp.code == 1001) {
                            UserInfoManager.clearLoginState();
                            showLoginExpiredDialog(16, item, false);

                        } else {
                            GPGameBuyEmptyActivity.this.showNoNetToast();

                            MallPayManager.getInstance().reportPayResult(-1, isHoney);

                            finish();
                        }
                    }
                }
        )
        );
    }

    private void showErrorTip(final int returnCode, final String errMsg) {
        // Unknown codes become -1 in the report, while the dialog still shows the server's own
        // message.
        final int code = mapErrorCode(returnCode);

        showErrorAndExit(code, errMsg);

    }

    /**
     * Only the positive button reports the code and finishes this activity. The negative callback
     * just finishes the activity passed as ctx.
     */
    private void showErrorAndExit(final int code, String errMsg) {
        String title = getString(R.string.tips);
        String okButton = getString(R.string.i_got_it);
        String concelButton = "";
        showMessageDialog(title, errMsg, okButton, concelButton, new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context ctx) {
                dialog.dismiss();

                MallPayManager.getInstance().reportPayResult(code, isHoney);
                finish();

                if (ctx != null) {
                    ((Activity) ctx).finish();
                }

            }

            @Override
            public void onNegativeClick(Dialog dialog, Context ctx) {
                if (ctx != null) {
                    ((Activity) ctx).finish();
                }
            }
        });
    }

    /**
     * Used when parseIntent finds no usable order. It closes the activity without reporting any
     * result.
     */
    private void showGoodsNullDialog() {
        String title = getString(R.string.tips);
        String msg = getString(R.string.gp_game_market_goods_null_fail);
        String okButton = getString(R.string.i_got_it);
        String cancelButton = "";

        showMessageDialog(title, msg, okButton, cancelButton, new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context ctx) {
                dialog.dismiss();
                finish();
                if (ctx != null) {
                    ((Activity) ctx).finish();
                }
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context ctx) {
                if (ctx != null) {
                    ((Activity) ctx).finish();
                }
            }
        });
    }

    /**
     * Maps server error codes for reportPayResult. 1000, 1003, 1004, 1006 to 1012, 1015 and 1023
     * to 1026 pass through unchanged. Any other value, including 0, gives -1. Example: 1023 stays
     * 1023, and 1005 becomes -1.
     */
    private int mapErrorCode(int errCode) {
        int code = -1;

        switch (errCode) {
            case 1004:  // token 过期
                code = 1004;
                break;
            case 1000:
                code = 1000;
                break;
            case 1015:
                code = 1015;
                break;
            case 1009:
                code = 1009;
                break;
            case 1012:
                code = 1012;
                break;
            case 1010:
                code = 1010;
                break;
            case 1003:
                code = 1003;
                break;
            case 1011:
                code = 1011;
                break;
            case 1006:
            case 1007:
            case 1023:
            case 1024:
            case 1025:
            case 1026:
                code = errCode;
                break;
            case 1008:
                code = 1008;
                break;
            default:
                break;
        }
        return code;
    }

    /**
     * Shown on token expiry from either request and from pay results -1 and 9. currentLoginState
     * is passed on as the third argument of loginForResult.
     */
    protected void showLoginExpiredDialog(final int currentLoginState, final GoodsItem item, final boolean isPay) {
        String content = getString(R.string.gp_user_login_expired_msg);

        showMessageDialog(getString(R.string.tips), content, getString(R.string.ok), getString(R.string.cancel), new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context ctx) {
                dialog.dismiss();
                // Whatever reason the login returns, the callback reports 1004 and finishes, so
                // even a successful login ends this purchase.
                UserCenterEngine.getInstance().loginForResult(GPGameBuyEmptyActivity.this, new LoginCallback() {
                    @Override
                    public void onResult(int reason) {
                        MallPayManager.getInstance().reportPayResult(1004, isHoney);

                        finish();
                    }
                }, currentLoginState);

                // ctx is also finished right after login starts, without waiting for the callback.
                if (ctx != null) {
                    ((Activity) ctx).finish();
                }
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context ctx) {
                dialog.dismiss();

                // Declining reports the same 1004 as the login path does.
                MallPayManager.getInstance().reportPayResult(1004, isHoney);

                finish();

                if (ctx != null) {
                    ((Activity) ctx).finish();
                }
            }
        });
    }

    protected void showBuyVoucherSuccessDialog() {
        DialogConfig builder = new DialogConfig();
        builder.setShowButtons(true);
        builder.setShowButtons(true).setButtonText(getString(R.string.tips));
        builder.setCanceledOnTouchOutside(false);
        builder.setMessage(getString(R.string.cancel));
        builder.setTitle(getString(R.string.gp_game_buy_buy_voucher_succ_ok));
        builder.setContent((CharSequence)getString(R.string.gp_game_buy_buy_voucher_succ_content));
        builder.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context ctx) {
                // The activity finishes before ViewJumpManager.openMyVoucher runs, and that call
                // is given the dialog's ctx. Events 4717 and 4718 record which button closed the
                // dialog.
                GPGameBuyEmptyActivity.this.finish();
                dialog.dismiss();

                ViewJumpManager.openMyVoucher(ctx);

                DataReportUtil.reportEvent(4717);
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context ctx) {
                GPGameBuyEmptyActivity.this.finish();
                dialog.dismiss();
                DataReportUtil.reportEvent(4718);
            }
        });
        CommonDialogs.showCommonDialog(this, builder);
    }

    /**
     * Shown after a honey exchange, with the server's message as its body. The positive button
     * opens the honey exchange records through VoucherNavigator.
     */
    protected void showBuyHoneySuccessDialog(String content) {
        DialogConfig builder = new DialogConfig();
        builder.setShowButtons(true);
        builder.setShowButtons(true).setButtonText(getString(R.string.tips));
        builder.setCanceledOnTouchOutside(false);
        builder.setMessage(getString(R.string.cancel));
        builder.setTitle(getString(R.string.gp_game_buy_buy_honey_succ_ok));
        builder.setContent((CharSequence) content);
        builder.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context ctx) {
                GPGameBuyEmptyActivity.this.finish();
                dialog.dismiss();

                VoucherNavigator.openHoneyExchangeRecords(ctx);
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context ctx) {
                GPGameBuyEmptyActivity.this.finish();
                dialog.dismiss();
            }
        });
        CommonDialogs.showCommonDialog(this, builder);
    }


    private void showRechargeDialog(int targetLevel) {
        // The goods name and id are gathered for the 1700 to 1705 events. When goods are missing,
        // the id stays 0 and the name null.
        GameProtos.GoodsInfo vipGoods = MallPayManager.getInstance().getPendingOrder().getGoods();
        int goodID = 0;
        String goodName = null;
        if(vipGoods != null){
            goodID = vipGoods.getGoodsId();
            goodName = vipGoods.getTitle();
        }
        final Map<String, String> params = new HashMap<String, String>();
        params.put("goods_name", goodName);
        params.put("keyId", String.valueOf(goodID));
        DataReportUtil.reportExEvent(1700, params);
        // The dialog gets targetLevel and the coins the user info reports as needed to reach that
        // level.
        CommonDialogs.showVipLevelUpDialog(
                this,
                targetLevel,
                UserInfoManager.getUserInfo().getCoinsToRecharge(targetLevel),
                new DialogConfig.ActionListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, Context ctx) {
                        DataReportUtil.reportExEvent(1701, params);
                        // Recharge runs as a separate flow, and this activity finishes right after
                        // starting it. On success the observer only refreshes user info and the
                        // coin balance, so the purchase has to be started again.
                        ViewJumpManager.ensureLoginThenRecharge(GPGameBuyEmptyActivity.this, new IGPSDKRechargeObsv() {
                            @Override
                            public void onFinish(GPSDKRechargeResult result) {
                                // Only errCode 0 counts as a successful recharge. Other results
                                // are ignored here.
                                if (result.mErrCode == 0) {
                                    Logger.log("GPGameBuyEmptyActivity", "charge success");
                                    GPGameBuyEmptyActivity.this.onRechargeSuccess();

                                    UserCenterEngine.getInstance().requestGuoBiBalance();
                                }
                            }
                        }, 1);
                        dialog.dismiss();
                        GPGameBuyEmptyActivity.this.finish();

                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, Context ctx) {
                        DataReportUtil.reportExEvent(1702, params);
                        dialog.dismiss();
                        // Declining the recharge offers the goods at the price for the user's
                        // current VIP level instead.
                        if (MallPayManager.getInstance().getPendingOrder() != null && MallPayManager.getInstance().getPendingOrder().getGoods() != null) {
                            GameProtos.GoodsInfo info = MallPayManager.getInstance().getPendingOrder().getGoods();
                            GameProtos.VipInfo vipInfo = null;
                            // Looks up the VIP price entry for the user's current level. With no
                            // match (-1) the method returns and shows no further dialog.
                            int index = PriceHelper.indexOfLevel(info.getVipInfoList(), UserInfoManager.getUserInfo().getVipLevel());
                            if (index != -1) {
                                vipInfo = info.getVipInfo(index);
                            }
                            if (vipInfo == null) {
                                return;
                            }
                            String priceInfo = PriceHelper.formatPriceOptionalSymbol(info.getPrice(), true);
                            String vipPriceInfo = PriceHelper.formatPriceOptionalSymbol(vipInfo.getPrice(), true);
                            // For honey goods (type 1), both prices are formatted as honey amounts
                            // rather than money.
                            if (info.getType() == 1) {
                                priceInfo = PriceHelper.formatHoneyPrice(info.getPrice());
                                vipPriceInfo = PriceHelper.formatHoneyPrice(vipInfo.getPrice());
                            }
                            CommonDialogs.showVipMarketBuyDialog(
                                    GPGameBuyEmptyActivity.this,
                                    UserInfoManager.getUserInfo().getVipLevel(),
                                    priceInfo,
                                    vipPriceInfo,
                                    new DialogConfig.ActionListener() {
                                        @Override
                                        public void onPositiveClick(Dialog dialog, Context ctx) {
                                            DataReportUtil.reportExEvent(1704, params);
                                            dialog.dismiss();
                                            // Accepting goes on to the confirm dialog, and
                                            // buyGoods then sends the goods' listed price.
                                            startPurchase();
                                        }

                                        @Override
                                        public void onNegativeClick(Dialog dialog, Context ctx) {
                                            DataReportUtil.reportExEvent(1705, params);
                                            dialog.dismiss();
                                            GPGameBuyEmptyActivity.this.finish();
                                        }
                                    }
                            );
                            // 1703 is reported once the fallback dialog has been requested.
                            DataReportUtil.reportExEvent(1703, params);
                        }
                    }
                }
        );
    }

    /**
     * Refreshes the user info, so the VIP level raised by the recharge is picked up.
     */
    private void onRechargeSuccess() {
        LoginManager.requestUserInfo(null, false);
    }

    /**
     * Branches on isHoney, which refreshHoneyFlag must already have set.
     */
    private void startPurchase() {
        if (isHoney) {
            showHoneyConfirmDialog();
        } else {
            showGoodsConfirmDialog();
        }
    }

    /**
     * Entry for type 1. It pays the existing order's serial number and price with count 1, using
     * the goods inside the OrderInfo rather than those of orderItem. orderItem is used only if the
     * payment reports an expired login.
     */
    protected void payForItem(GameProtos.OrderInfo req, GoodsItem orderItem) {
        String serialNumber = req.getSerialNumber();
        float price = req.getPrice();
        int count = 1;

        startPay(serialNumber, price, count, req.getGoods(), orderItem);

    }

    /**
     * Builds the pay arguments and starts the payment. Both the type 1 path and the buyGoods
     * success callback end here.
     */
    protected void startPay(final String serialNumber, final float itemPrice, final int count, final GameProtos.GoodsInfo goods, final GoodsItem orderItem) {
        Logger.log("GPGameBuyEmptyActivity", "serialNumber " + serialNumber);
        Logger.log("GPGameBuyEmptyActivity", "itemPrice " + itemPrice);
        Logger.log("GPGameBuyEmptyActivity", "count " + count);
        Logger.log("GPGameBuyEmptyActivity", "goods getTitle " + goods.getTitle());
        Logger.log("GPGameBuyEmptyActivity", "goods getDesc " + goods.getDesc());
        Logger.log("GPGameBuyEmptyActivity", "goods getGoodsId " + goods.getGoodsId());

        // The original price is set equal to the charged price, the reserved field is empty, and
        // the store-pay flag is set.
        GPSDKPayArgs payArgs = new GPSDKPayArgs();

        payArgs.setItemName(goods.getTitle());
        payArgs.setPaymentDes(goods.getDesc());
        payArgs.setItemId(""+goods.getGoodsId());
        payArgs.setItemPrice(itemPrice);
        payArgs.setItemOrigPrice(itemPrice);
        payArgs.setItemCount(count);
        payArgs.setSerialNumber(serialNumber);
        payArgs.setReserved("");
        payArgs.setCurrentActivity(this);
        payArgs.setIsGuopanGameStorePay(true);
        // mFromWhere carries the same MallPayManager count that handlePayResult later compares
        // with 11.
        payArgs.mFromWhere = MallPayManager.getInstance().getCount();
        payArgs.mGPDataReport = ViewJumpManager.createRechargeDataReport();

        // The pay API calls back with a result code, and handlePayResult turns it into a report
        // and a dialog or an exit.
        GPApiFactory.createGPApi().pay(payArgs, new IGPSDKPayObsv() {

            @Override
            public void onPayFinish(GPSDKPayResult result) {
                Logger.log("GPGameBuyEmptyActivity", "Result:" + result.mErrCode);
                handlePayResult(result, orderItem);
            }

        });

    }

    protected void handlePayResult(final GPSDKPayResult result, GoodsItem orderItem) {
        // Pay result codes: 0 paid, 4 reports 12 and closes, 100 reports 13 and closes, 10 carries
        // a recharge failure, -1 and 9 mean login expiry, and 7 and 8 do nothing. Every other code
        // ends in the pay-failed dialog, which reports 13 when confirmed.
        switch (result.mErrCode) {
            case 0:
                // 充值购买代金券支付成功
                MallPayManager.getInstance().reportPayResult(11, isHoney);

                showBuyVoucherSuccessDialog();
                break;
            case -2:
            case 1:
            case 2:
            case 3:
            case 1000:
                // When the count is 11, these failures close silently with no result reported.
                // Otherwise the pay-failed dialog reports 13 when confirmed.
                if (MallPayManager.getInstance().getCount() == 11) {
                    finish();
                } else {
                    showErrorAndExit(13, getString(R.string.gp_game_buy_pay_fail_content));
                }
                break;
            case -1:
            case 9:
                // -1 and 9 clear the local login state and ask for a new login, and that dialog
                // reports 1004.
                UserInfoManager.clearLoginState();
                showLoginExpiredDialog(16, orderItem, true);
                break;
            case 4:
                MallPayManager.getInstance().reportPayResult(12, isHoney);
                finish();
                break;

            case 6:
                showErrorAndExit(13, getString(R.string.gp_game_buy_pay_fail_content));
                break;

            // 7 and 8 neither report nor finish, so the activity stays open.
            case 7:
            case 8:
                break;
            case 100:
                MallPayManager.getInstance().reportPayResult(13, isHoney);
                showToastRes(R.string.gp_game_buy_no_pay_init_fail_tips);
                finish();
                break;
            case 10:
                // Code 10 reuses the server error mapping, with the recharge failure code and
                // message taken from the pay result.
                showErrorTip(result.mRechargeFailErrCode, result.mRechargeFailErrMsg);
                break;
            default:
                showErrorAndExit(13, getString(R.string.gp_game_buy_pay_fail_content));
        }
    }
}
