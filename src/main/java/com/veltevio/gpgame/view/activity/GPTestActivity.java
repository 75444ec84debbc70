/*
 * A debug screen whose buttons fire single mall, order, voucher, pay and login requests or a
 * package install, with parameters read from EditText fields and defaults kept when a field
 * doesn't parse. onClick routes each button id to one method, and most network methods show the
 * loading indicator and hide it in both callback branches. A response is used only when its result
 * is 0 and its action matches the expected code. It is then rendered into resultView through
 * runOnUiThread. Goods and orders from the latest listing stay in fields for the buy buttons, and
 * pageIndex carries the paging cursor between first-page and "more" buttons.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.AccountProto;
import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.model.MarketProto;
import com.veltevio.gpgame.model.PayProto;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.request.PayRequest;
import com.veltevio.gpgame.request.UserRequest;
import com.veltevio.gpgame.config.StoragePaths;
import com.veltevio.gpgame.engine.account.LoginManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.market.purchase.MallPayManager;
import com.veltevio.gpgame.module.market.purchase.PayCallback;
import com.veltevio.gpgame.module.market.item.ItemLayout;
import com.veltevio.gpgame.module.market.request.MallCenterRequest;
import com.veltevio.gpgame.module.market.view.VoucherNavigator;
import com.veltevio.gpgame.module.pay.api.GPApiFactory;
import com.veltevio.gpgame.module.pay.api.GPSDKPayArgs;
import com.veltevio.gpgame.module.pay.api.GPSDKPayResult;
import com.veltevio.gpgame.module.pay.api.IGPSDKPayObsv;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TimeUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.ApkInstaller;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.FileUtils;
import com.xxlib.utils.prefs.PreferenceUtils;
import com.xxlib.utils.log.Logger;
import com.xxlib.utils.install.XpkInstaller;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GPTestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Output area for the goods, order and voucher listings; its text is only set from Runnables
     * posted with runOnUiThread.
     */
    private TextView resultView;
    /**
     * Goods from the latest search, by-id or mall-list response, stored by showGoodsList; the buy
     * button uses its first element and does nothing while it is null or empty.
     */
    List<GameProtos.GoodsInfo> goodsList;
    /**
     * Orders from the latest order-list response; the pay-order button uses the first one and does
     * nothing while it is null or empty.
     */
    List<GameProtos.OrderInfo> orders;

    /**
     * Paging cursor shared by the order and mall-goods queries. First-page buttons reset it to 0,
     * both requests send it, and a successful response overwrites it with the index it returns, so
     * a "more" click continues from there. Because both queries write this same field, alternating
     * between them mixes their cursors.
     */
    private int pageIndex = 0;
    /**
     * Holds this activity; it is the Context handed to VoucherNavigator.
     */
    private Context context;

    /**
     * Filled by the generated ViewBinder during ButterKnife.bind and set back to null on unbind.
     */
    @Bind(R.id.gp_game_download)
    Button mGpGameDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_test_layout);
        // Must come after setContentView, since the binder looks the download button up in the
        // inflated layout and treats it as required.
        ButterKnife.bind(this);
        context = this;

        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_about_us_root_view));

        // Runs only after the layout is set, because initViews calls findViewById for each button
        // and the title bar.
        initViews();


    }

    /**
     * Requests a discount quote for the typed item id, money and count. When the response has
     * result 0, action 8 and a pay result of 0, payment starts with the item id and price from the
     * response, not the typed values. No loading indicator is shown for this request.
     */
    private void testPayByItem() {

        int itemId = 1;
        float money = 0.08f;
        int count = 1;

        // Each field is parsed on its own: an empty or non-numeric entry makes valueOf throw, the
        // exception is only logged and the default above stays, so an empty money field leaves
        // 0.08.
        try {
            itemId = Integer.valueOf(((EditText) findViewById(R.id.test_item_id)).getEditableText().toString());
        } catch (Exception e) {
            Logger.d("GPTestActivity", e.toString());
        }

        try {
            money = Float.valueOf(((EditText) findViewById(R.id.test_money)).getEditableText().toString());
        } catch (Exception e) {
            Logger.d("GPTestActivity", e.toString());
        }

        try {
            count = Integer.valueOf(((EditText) findViewById(R.id.test_count)).getEditableText().toString());
        } catch (Exception e) {
            Logger.d("GPTestActivity", e.toString());
        }

        Logger.d("GPTestActivity", "itemId " + itemId);
        Logger.d("GPTestActivity", "money " + money);
        Logger.d("GPTestActivity", "count " + count);

        // The typed count goes only into this quote request; startPay always sets an item count of
        // 1.
        MallCenterRequest.requestDiscountItem(itemId, money, count, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                MarketProto.GoodsListWrapper proto = (MarketProto.GoodsListWrapper) result.data;
                // Any other result or action is dropped without feedback; only a nonzero pay
                // result is toasted.
                if (proto.getResult() == 0 && proto.getAction() == 8) {
                    MarketProto.PayResult payResult = proto.getPayResult();
                    if (payResult.getResult() == 0) {
                        // Shadows the outer int itemId; this is the String id from the response,
                        // which startPay takes.
                        String itemId = payResult.getItemId();
                        float price = payResult.getPrice();

                        startPay(itemId, price);

                    } else {
                        ToastUtils.show("" + payResult.getResult() + " err_msg " + payResult.getErrMsg());
                    }
                }

            }

            @Override
            public void onError(ProtoResult result) {
                ToastUtils.show("" + result.errorCode);

            }
        });

    }

    /**
     * Builds the pay arguments from the quoted id and price. Count is fixed at 1, the original
     * price is set equal to the price, the item id is reused as serial number, and the store-pay
     * flag is on. The result observer only logs and toasts the error code.
     */
    private void startPay(String itemId, float price) {
        GPSDKPayArgs payArgs = new GPSDKPayArgs();
        payArgs.setItemName("");
        payArgs.setPaymentDes("");
        payArgs.setItemPrice(price);
        payArgs.setItemOrigPrice(price);
        payArgs.setItemId(itemId);
        payArgs.setItemCount(1);
        payArgs.setSerialNumber(itemId);
        payArgs.setReserved("reserved-test");
        // Passes the static GPMainActivity.instance as current activity rather than this test
        // screen.
        payArgs.setCurrentActivity(GPMainActivity.instance);
        payArgs.setIsGuopanGameStorePay(true);

        GPApiFactory.createGPApi().pay(payArgs, new IGPSDKPayObsv() {

            @Override
            public void onPayFinish(GPSDKPayResult resultObj) {
                Logger.d("GPTestActivity", "Result:" + resultObj.mErrCode);
                ToastUtils.show("" + resultObj.mErrCode);
            }
        });
    }

    /**
     * Sets up the title bar with a back arrow that finishes the activity, then registers this
     * activity as click listener on each test button.
     */
    private void initViews() {
        GPGameTitleBar titleBar = (GPGameTitleBar) findViewById(R.id.action_bar);
        titleBar.setTitle(R.string.gp_game_about_us);
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each id must exist in the inflated layout; a null from findViewById would throw on
        // setOnClickListener.
        findViewById(R.id.gp_game_about_us_weibo_rl_more).setOnClickListener(this);
        findViewById(R.id.gp_game_test_search_goods).setOnClickListener(this);
        findViewById(R.id.gp_game_about_us_weibo_rl).setOnClickListener(this);
        findViewById(R.id.gp_game_about_us_qq_rl).setOnClickListener(this);
        findViewById(R.id.gp_game_test_one_good_textview).setOnClickListener(this);
        findViewById(R.id.gp_game_get_all_goods_textview).setOnClickListener(this);
        findViewById(R.id.gp_game_get_all_goods_textview_more).setOnClickListener(this);
        findViewById(R.id.gp_game_get_all_goods_buy_goods_tx).setOnClickListener(this);
        findViewById(R.id.gp_game_test_pay_order).setOnClickListener(this);
        findViewById(R.id.gp_game_test_voucher_id_textview).setOnClickListener(this);
        findViewById(R.id.gp_game_test_delete_order_textview).setOnClickListener(this);
        findViewById(R.id.gp_game_login).setOnClickListener(this);
        findViewById(R.id.gp_game_webview_js_test_btn).setOnClickListener(this);
        findViewById(R.id.gp_game_install_xpk).setOnClickListener(this);

        resultView = (TextView) findView(R.id.gp_game_test_result_show_text_view);

        findViewById(R.id.gp_game_test_jump_to_voucher_list_activity).setOnClickListener(this);

    }

    /**
     * Dispatches on the view id; ids not listed here fall through without effect.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int id = v.getId();

        // The first-page button resets the cursor before querying orders, while the "more" button
        // below sends whatever index the last response stored.
        if (id == R.id.gp_game_about_us_weibo_rl) {
            pageIndex = 0;
            queryOrders(pageIndex);
        } else if (R.id.gp_game_about_us_weibo_rl_more == id) {
            queryOrders(pageIndex);
        } else if (id == R.id.gp_game_about_us_qq_rl) {
            testPayByItem();
        } else if (id == R.id.gp_game_test_search_goods) {
            searchGoods();
        } else if (id == R.id.gp_game_test_one_good_textview) {
            queryGoodById();
        } else if (id == R.id.gp_game_get_all_goods_textview) {
            // Same split for mall goods: page 0 here, the stored index on the "more" button.
            pageIndex = 0;
            queryMallGoods();
        } else if (id == R.id.gp_game_get_all_goods_textview_more) {
            queryMallGoods();
        } else if (id == R.id.gp_game_get_all_goods_buy_goods_tx) {
            // Needs an earlier goods listing; buys one unit of its first goods with an ItemLayout
            // of group 0 and only logs the pay result.
            if (goodsList == null || goodsList.size() == 0) {
                return;
            }
            MallPayManager.getInstance().startBuy(this, goodsList.get(0), 1, new PayCallback() {
                @Override
                public void onPayFinished(int result) {
                    Logger.d("GPTestActivity", "Pay Result:" + result);
                }
            }, new ItemLayout().setGroupIndex(0));

        } else if (id == R.id.gp_game_test_pay_order) {
            // Needs an earlier order listing; pays for its first order and only logs the result.
            if (orders == null || orders.size() < 1) {
                return;
            }
            MallPayManager.getInstance().startPackageBuy(this, orders.get(0), new PayCallback() {
                @Override
                public void onPayFinished(int result) {
                    Logger.d("GPTestActivity", "Pay Result:" + result);
                }
            }, new ItemLayout().setGroupIndex(0));
        } else if (id == R.id.gp_game_test_voucher_id_textview) {
            queryVoucher();
        } else if (id == R.id.gp_game_test_delete_order_textview) {
            deleteOrder();
        } else if (id == R.id.gp_game_test_jump_to_voucher_list_activity) {
            // Opens the voucher list for the typed package name; an empty field is passed on as an
            // empty string.
            String packageName = ((EditText) findViewById(R.id.gp_game_test_game_package_name)).getText().toString();
            String gameName = ((EditText) findViewById(R.id.gp_game_test_game_package_name)).getText().toString();

            if (TextUtils.isEmpty(packageName)) {
                packageName = "";
            }

            VoucherNavigator.openVoucherListByPackageDefaultVip(context, packageName, gameName, 123, false);

        } else if (id == R.id.gp_game_login) {

            login();

        } else if (id == R.id.gp_game_webview_js_test_btn) {
            ViewJumpManager.openSimpleWebView(this, "", "http://m.portal.example/deploy/huodongtest/index.html");
        } else if (id == R.id.gp_game_install_xpk) {
            // installXpk checks, unzips and installs on this new thread, keeping that file work
            // off the main thread; its status updates return through showInstallState.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    installXpk();
                }
            }).start();
        }


    }

    /**
     * Runs on the worker thread started in onClick. It checks whether the package is already
     * deployed in the downloads directory. If not, it unzips /sdcard/1.xpk there and counts only
     * the finish status as success, showing any other status. Once deployed, it installs
     * application.apk from that directory.
     */
    private void installXpk() {
        String target = StoragePaths.downloadsDir + "";
        showInstallState("检查是否已经部署过");
        boolean deployOk = false;
        try {
            deployOk = XpkInstaller.isInstalled(target);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!deployOk) {
            showInstallState("");
            XpkInstaller.UnzipResult result = XpkInstaller.unzip(AppContext.getContext(), new File("/sdcard/1.xpk"), target, new XpkInstaller.UnzipProgressListener() {
                @Override
                public void onProgress(XpkInstaller.UnzipState unzipState) {
                    // Null states are skipped and the rest are only logged, so unzip progress
                    // never reaches the screen.
                    if (unzipState == null) {
                        return;
                    }


                    Logger.d("GPTestActivity", "" + unzipState);
                }
            });
            if (result.status == XpkInstaller.UnzipStatus.INSTALL_XPK_UPZIP_FINISH) {
                deployOk = true;
            } else {
                showInstallState("" + result.status);
            }
        }
        // True here comes either from the earlier check or from a finished unzip; any other unzip
        // status ends the method without installing.
        if (deployOk) {
            showInstallState("");
            ApkInstaller.install(AppContext.getContext(), new File(target + "application.apk"), true);
        }
    }

    /**
     * Safe to call from the worker thread: the label change is posted with runOnUiThread so the
     * view is only touched on the main thread, and str is final so the Runnable can capture it.
     */
    private void showInstallState(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView tx = (TextView) findViewById(R.id.gp_game_install_xpk_state_tx);
                tx.setText(str);
            }
        });
    }

    /**
     * Logs in with a uid and login key read from /sdcard/info.json. On result 0 it stores the
     * returned account in UserInfoManager and then requests the user info, persisting the account
     * once that succeeds.
     */
    private void login() {

        long uid = 1132181;
        String loginKey = "";

        // Any failure here is caught and logged, such as a missing file, invalid JSON or a wrongly
        // typed value, and whatever values were already set are kept.
        try {
            String json = FileUtils.readFile("/sdcard/info.json", "utf-8").toString();
            JSONObject jobj = new JSONObject(json);
            if (jobj.has("")) {
                uid = jobj.getLong("");
            }

            if (jobj.has("loginkey")) {
                loginKey = jobj.getString("loginkey");
            }
        } catch (Exception e) {
            Logger.d("GPTestActivity", e.toString());
        }


        Logger.d("GPTestActivity", "" + uid);
        // the key itself is a credential, so only its presence is logged
        Logger.d("GPTestActivity", "loginkey " + (TextUtils.isEmpty(loginKey) ? "" : "***"));

        showLoading();
        UserRequest.sendComment(uid, loginKey, 101, "", new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                // The indicator is hidden first, so it clears on both the success and the
                // error-result path.
                GPTestActivity.this.hideLoading();
                AccountProto.BindResponse proto = (AccountProto.BindResponse) result.data;

                if (proto.getResult() == 0) {
                    showToast("login between app, succ");
                    // The login key and uin are stored before requestUserInfo is sent. Salt,
                    // persistence and the preference entry wait for that request's success, where
                    // the current username is read and used as the key for the salt.
                    final AccountProto.AccountInfo accountInfo = proto.getLoginRes().getAccountInfo();
                    UserInfoManager.getUserInfo().setLoginKey(accountInfo.getLoginKey());
                    UserInfoManager.getUserInfo().setUin(accountInfo.getUin());

                    LoginManager.requestUserInfo(new LoginManager.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            String nickName = UserInfoManager.getUserInfo().getUsername();
                            UserInfoManager.getUserInfo().setSalt(nickName, accountInfo.getSalt());
                            //持久化
                            UserInfoManager.onLoginSucceeded(accountInfo, nickName);
                            PreferenceUtils.putString("REGISTER_CUR_ACCOUNT", nickName);
                            showToast("获取用户信息成功");
                        }

                        @Override
                        public void onFailure(int error) {
                            // A failed info request only toasts; the login key and uin stored
                            // above stay in place.
                            showToast("获取用户信息失败");
                        }
                    }, false);
                } else {
                    showToast("login between app, errcode " + proto.getResult());
                }
            }

            @Override
            public void onError(ProtoResult result) {
                GPTestActivity.this.hideLoading();
                // Shows both the error code and the flags of the failed request.
                showToast("errcode " + result.errorCode + " " + result.flags);
            }
        });
    }


    /**
     * Sends the typed serial number through requestByKeyword and expects action 12, whose
     * delete-order result and message are toasted; the indicator is shown before the field is read
     * and hidden in both callbacks.
     */
    private void deleteOrder() {
        showLoading();
        String serialNumber = ((EditText) findViewById(R.id.gp_game_test_delete_order_input)).getText().toString();
        Logger.d("GPTestActivity", "serialNumber " + serialNumber);
        MallCenterRequest.requestByKeyword(serialNumber, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                hideLoading();

                MarketProto.GoodsListWrapper proto = (MarketProto.GoodsListWrapper) result.data;
                if (proto.getResult() == 0 && proto.getAction() == 12) {
                    MarketProto.OrderResult orderResult = proto.getDeleteOrderResult();
                    showToast("result：" + orderResult.getResult() + "" + orderResult.getMsg());
                } else {
                    ToastUtils.show("proto.getResult() " + proto.getResult() + "" + proto.getAction());
                }
            }

            @Override
            public void onError(ProtoResult result) {
                hideLoading();
                ToastUtils.show("" + result.errorCode);
            }
        });
    }

    /**
     * Fetches consume records for the typed voucher id and lists them when the response has result
     * 0 and action 20; an unparseable id sends 0.
     */
    private void queryVoucher() {

        showLoading();

        int id = 0;

        try {
            id = Integer.valueOf(((EditText) findViewById(R.id.gp_game_test_voucher_id_input)).getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.d("GPTestActivity", "voucherID " + id);

        PayRequest.requestPayInfoById(id, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                hideLoading();
                PayProto.VoucherDetailResponse proto = (PayProto.VoucherDetailResponse) result.data;
                if (proto.getResult() == 0 && proto.getAction() == 20) {
                    List<PayProto.ConsumeRecord> voucherList = proto.getConsumeRecordRes().getRecordList();
                    showVoucherList(voucherList);
                } else {
                    ToastUtils.show("proto.getResult() " + proto.getResult() + "" + proto.getAction());
                }

            }

            @Override
            public void onError(ProtoResult result) {
                hideLoading();
                ToastUtils.show("" + result.errorCode);

            }
        });

    }

    /**
     * Builds one formatted block per record from its index, pay time, money and comment, separated
     * by blank lines. The joined text is then set as the single argument of the title template on
     * the main thread.
     */
    private void showVoucherList(final List<PayProto.ConsumeRecord> vouList) {

        // Final so the posted Runnable can read it; the loop fills it completely before the
        // Runnable is posted.
        final StringBuffer sb = new StringBuffer();

        for (int i = 0; i < vouList.size(); i++) {
            long payTime = vouList.get(i).getPayTime();
            float payMoney = vouList.get(i).getPayMoney();
            String comment = vouList.get(i).getComment();

            sb.append(String.format(TEMPLATE_VOUCHER, i, formatTime(payTime), payMoney + "", comment));
            sb.append("\n\n");

        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resultView.setText(StringUtils.format(TEMPLATE_VOUCHER_TITLE, new Object[]{sb.toString()}));
            }
        });
    }

    /**
     * Times arrive as Unix seconds and Date takes milliseconds, so 60 becomes 60000 ms; the 1000L
     * literal keeps the product in long arithmetic.
     */
    private String formatTime(long unixTimestamp) {
        return TimeUtils.DATE_FORMAT.format(new Date(unixTimestamp * 1000L));
    }

    /**
     * Requests mall goods for the typed mall type and goods type, passing pageIndex and a fixed
     * 15; each type is 0 when its field doesn't parse.
     */
    private void queryMallGoods() {

        showLoading();

        int type = 0;

        int goodsType = 0;

        try {
            type = Integer.valueOf(((EditText) findViewById(R.id.test_mall_all_goods_mall_type)).getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            goodsType = Integer.valueOf(((EditText) findViewById(R.id.test_mall_all_goods_type)).getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.d("GPTestActivity", "mIndex " + pageIndex);
        Logger.d("GPTestActivity", "goodsType " + goodsType);
        Logger.d("GPTestActivity", "mallType " + type);

        MallCenterRequest.requestWithRange(type, goodsType, pageIndex, 15, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                hideLoading();
                MarketProto.GoodsListWrapper proto = (MarketProto.GoodsListWrapper) result.data;
                if (proto.getResult() == 0 && proto.getAction() == 4) {
                    MarketProto.GoodsListResponse goodsRespons = proto.getGoodsListResponse();
                    // The returned index becomes the cursor for the next "more" click.
                    pageIndex = goodsRespons.getIndex();
                    showGoodsList(goodsRespons.getGoodsList());
                } else {
                    ToastUtils.show("proto.getResult() " + proto.getResult() + "" + proto.getAction());
                }
            }

            @Override
            public void onError(ProtoResult result) {
                hideLoading();
                ToastUtils.show("" + result.errorCode);
            }
        });

    }

    /**
     * Passes fixed 0 and 15 instead of pageIndex, so a search neither reads nor moves the paging
     * cursor.
     */
    private void searchGoods() {
        showLoading();

        String key = ((EditText) findViewById(R.id.gp_game_test_search_name)).getText().toString();

        MallCenterRequest.requestSearch(key, 0, 15, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                hideLoading();
                MarketProto.GoodsListWrapper proto = (MarketProto.GoodsListWrapper) result.data;
                if (proto.getResult() == 0 && proto.getAction() == 4) {
                    MarketProto.GoodsListResponse goodsRespons = proto.getGoodsListResponse();
                    showGoodsList(goodsRespons.getGoodsList());
                } else {
                    ToastUtils.show("proto.getResult() " + proto.getResult() + "" + proto.getAction());
                }
            }

            @Override
            public void onError(ProtoResult result) {
                hideLoading();
                ToastUtils.show("" + result.errorCode);
            }
        });
    }

    /**
     * Also replaces the goodsList field, so the buy button afterwards acts on this listing. Each
     * goods must carry at least one VipPower entry, since the activity id and VIP level come from
     * element 0.
     */
    private void showGoodsList(final List<GameProtos.GoodsInfo> goodsList) {

        this.goodsList = goodsList;

        final StringBuffer sb = new StringBuffer();

        for (int i = 0; i < goodsList.size(); i++) {
            int goodsId = goodsList.get(i).getGoodsId();

            int type = goodsList.get(i).getType();

            String goodTitle = goodsList.get(i).getTitle();

            String goodDes = goodsList.get(i).getDesc();

            int activtyID = ((GameProtos.VipPower) goodsList.get(i).getVipPowerListList().get(0)).getActivityId();

            int vipLevel = ((GameProtos.VipPower) goodsList.get(i).getVipPowerListList().get(0)).getVipLevel();

            Logger.d("GPTestActivity", "goodsList.get(i).getVipPowerListList() size " + goodsList.get(i).getVipPowerListList().size());

            String price = goodsList.get(i).getPrice() + "";

            long starttime = goodsList.get(i).getStartTime();

            long endtime = goodsList.get(i).getEndTime();

            // Argument order must match TEMPLATE_GOODS: index, id, type, title, description,
            // activity id, VIP level, price, start and end time.
            sb.append(String.format(TEMPLATE_GOODS, i, goodsId, type, goodTitle, goodDes, activtyID, vipLevel, price, formatTime(starttime), formatTime(endtime)));
            sb.append("\n\n");
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resultView.setText(StringUtils.format(TEMPLATE_ALL_GOODS, new Object[]{sb.toString()}));
            }
        });
    }

    /**
     * Looks up goods for the typed id through requestSubtype and lists them on result 0 and action
     * 4; an unparseable id sends 0.
     */
    private void queryGoodById() {
        showLoading();

        String val = ((EditText) findViewById(R.id.gp_game_test_one_good_name)).getText().toString();

        int goodsidInt = 0;

        try {
            goodsidInt = Integer.valueOf(val);
        } catch (Exception e) {
            e.printStackTrace();
        }


        Logger.d("GPTestActivity", "goodsIdInt" + goodsidInt);
        MallCenterRequest.requestSubtype(goodsidInt, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                hideLoading();
                MarketProto.GoodsListWrapper proto = (MarketProto.GoodsListWrapper) result.data;
                if (proto.getResult() == 0 && proto.getAction() == 4) {
                    MarketProto.GoodsListResponse goodsRespons = proto.getGoodsListResponse();
                    showGoodsList(goodsRespons.getGoodsList());
                } else {
                    ToastUtils.show("proto.getResult() " + proto.getResult() + "" + proto.getAction());
                }
            }

            @Override
            public void onError(ProtoResult result) {
                hideLoading();
                ToastUtils.show("" + result.errorCode);

            }
        });
    }


    // the page argument is not used; the current pageIndex is requested
    public void queryOrders(int page) {

        showLoading();

        int type = 0;
        int status = 0;

        try {
            type = Integer.valueOf(((EditText) findViewById(R.id.test_mall_type)).getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            status = Integer.valueOf(((EditText) findViewById(R.id.test_status)).getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.d("GPTestActivity", "mIndex " + pageIndex);
        Logger.d("GPTestActivity", "status " + status);
        Logger.d("GPTestActivity", "type " + type);

        // Sends the typed type and status, each 0 when unparseable, with pageIndex and a fixed 15.
        MallCenterRequest.requestExchange(type, status, pageIndex, 15, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                hideLoading();
                MarketProto.GoodsListWrapper proto = (MarketProto.GoodsListWrapper) result.data;
                // Success stores the returned index and order list before rendering. Any other
                // result or action is dropped without a toast, though the indicator was already
                // hidden.
                if (proto.getResult() == 0 && proto.getAction() == 6) {
                    MarketProto.OrderListResult orderResult = proto.getOrderListResult();
                    pageIndex = orderResult.getIndex();
                    List<GameProtos.OrderInfo> orderList = orderResult.getOrderList();
                    orders = orderList;

                    final StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < orderList.size(); i++) {

                        int goodsId = orderList.get(i).getGoods().getGoodsId();

                        String goodTitle = orderList.get(i).getGoods().getTitle();

                        int statusCode = orderList.get(i).getStatus();

                        String orderId = orderList.get(i).getOrderId() + "";

                        long created = orderList.get(i).getCreateTime();

                        long payTime = orderList.get(i).getPayTime();

                        String remark = orderList.get(i).getRemark();

                        // Argument order must match TEMPLATE_ORDER: index, goods id, title,
                        // status, order id, created time, pay time, remark.
                        sb.append(String.format(TEMPLATE_ORDER, i, goodsId, goodTitle, statusCode, orderId, formatTime(created), formatTime(payTime), remark));
                        sb.append("\n\n");
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resultView.setText(StringUtils.format(TEMPLATE_ALL_ORDERS, new Object[]{sb.toString()}));
                        }
                    });
                }
            }

            @Override
            public void onError(ProtoResult result) {
                hideLoading();
                ToastUtils.show("" + result.errorCode);
            }
        });
    }

    /**
     * Format strings for the listings: the per-item templates take the values in the order passed
     * at each String.format call. The _ALL_ and _TITLE templates take the joined blocks as one
     * argument.
     */
    private static final String TEMPLATE_ORDER = "" +
            "";


    private static final String TEMPLATE_ALL_ORDERS = "订单结果是：\n" +
            "%s";

    private static final String TEMPLATE_ALL_GOODS = "" +
            "";

    private static final String TEMPLATE_GOODS = "" +
            ""
            ;

    private static final String TEMPLATE_VOUCHER = "" +
            "";

    private static final String TEMPLATE_VOUCHER_TITLE = "" +
            "";

    /**
     * Wired through the generated ViewBinder, which wraps it in a debouncing listener; opens the
     * download test screen.
     */
    @OnClick(R.id.gp_game_download)
    public void onClickDownload() {
        startActivity(new Intent(this, GPTestDownloadActivity.class));
    }
}
