/*
 * Shows one voucher order taken from the static sOrder field and lets the user pay it while it is
 * open and unexpired. onCreate binds the views and fills the fixed order details once in
 * initViews. It then registers with EventBus, so onTimeTick keeps the countdown and buy button in
 * step with the network clock on each NetTimeUtils event. onPay repeats the same
 * open-and-unexpired test, reports the click and hands the order to MallPayManager. Its callback
 * rebuilds the order held in sOrder according to the result code and posts an OrderEvent. sOrder
 * must be set before the screen is created, because initViews reads it only once.
 */
package com.veltevio.gpgame.module.market.view.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.market.item.ItemLayout;
import com.veltevio.gpgame.module.market.item.OrderEvent;
import com.veltevio.gpgame.module.market.item.ProductRef;
import com.veltevio.gpgame.module.market.pricing.PriceHelper;
import com.veltevio.gpgame.module.market.purchase.MallPayManager;
import com.veltevio.gpgame.module.market.purchase.PayCallback;
import com.veltevio.gpgame.utils.NetTimeUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 抵用券-我的订单-订单详情
 */
public class MyVoucherOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each view field is filled by ButterKnife.bind in onCreate and is null before that, so
     * nothing may touch these fields earlier.
     */
    @Bind(R.id.gp_game_market_voucher_my_orders_item_label_number)
    TextView mGpGameMarketVoucherMyOrdersItemLabelNumber;
    @Bind(R.id.gp_game_market_voucher_my_orders_order_detail_text_name)
    TextView mGpGameMarketVoucherMyOrdersOrderDetailTextName;
    @Bind(R.id.gp_game_market_voucher_my_orders_order_detail_text_total_money)
    TextView mGpGameMarketVoucherMyOrdersOrderDetailTextTotalMoney;
    @Bind(R.id.gp_game_market_voucher_my_orders_order_detail_icon)
    GPImageView mGpGameMarketVoucherMyOrdersOrderDetailIcon;
    @Bind(R.id.gp_game_market_voucher_my_orders_order_detail_label_unit_price)
    TextView mGpGameMarketVoucherMyOrdersOrderDetailLabelUnitPrice;
    @Bind(R.id.gp_game_market_voucher_my_orders_order_detail_label_total)
    TextView mGpGameMarketVoucherMyOrdersOrderDetailLabelTotal;
    @Bind(R.id.gp_game_market_voucher_order_detail_title_bar)
    GPGameTitleBar mGpGameMarketVoucherOrderDetailTitleBar;
    @Bind(R.id.gp_game_market_voucher_order_detail_btn_buy)
    TextView mGpGameMarketVoucherOrderDetailBtnBuy;
    @Bind(R.id.gp_game_market_voucher_order_detail_text_time)
    TextView mGpGameMarketVoucherOrderDetailTextTime;
    /**
     * Container of the countdown text; onTimeTick shows it only while the order can still be paid
     * and sets it to GONE otherwise.
     */
    @Bind(R.id.gp_game_market_voucher_order_detail_module_count_down)
    View mGpGameMarketVoucherOrderDetailModuleCountDown;

    /**
     * The order shown here comes through this static field, not the intent. initViews, onPay and
     * onTimeTick do nothing with a null order. The pay callback replaces its inner order with a
     * rebuilt copy and posts this same object in OrderEvent.
     */
    public static ProductRef sOrder;

    /**
     * The order of steps matters: views are bound before initViews reads them, and EventBus
     * registration comes last, so no tick reaches onTimeTick before the views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_market_voucher_order_detail_activity);
        ButterKnife.bind(this);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        initViews();
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        // The title bar is looked up by id here; if the lookup yields null, only title and back
        // button setup are skipped and the rest still runs.
        GPGameTitleBar mTitleBar = (GPGameTitleBar) findViewById(R.id.gp_game_market_voucher_order_detail_title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(R.string.gp_game_market_voucher_my_orders_order_detail_title);
            mTitleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
        }

        // With no order or no order value the detail views keep their layout state; the countdown
        // and button are handled separately in onTimeTick.
        if (sOrder != null && sOrder.getValue() != null) {
            // The total is the currency symbol string followed by PriceHelper.formatPrice of the
            // order total.
            mGpGameMarketVoucherMyOrdersOrderDetailTextTotalMoney.setText(
                    StringUtils.format("%s%s"
                    , getResources().getString(R.string.gp_game_goods_detail_rmb_symbol)
                    , PriceHelper.formatPrice(sOrder.getValue().getTotalPrice()))
            );

            mGpGameMarketVoucherMyOrdersOrderDetailTextName.setText(sOrder.getValue().getGoods().getName());
            // Unit price is derived as total divided by count and boxed as a Float for the format
            // string; for example, a total of 30 over a count of 3 gives 10.
            mGpGameMarketVoucherMyOrdersOrderDetailLabelUnitPrice.setText(StringUtils.format(
                    getResources().getString(R.string.gp_game_market_voucher_my_orders_text_item_unit_price)
                    , Float.valueOf(sOrder.getValue().getTotalPrice() / sOrder.getValue().getCount())));
            mGpGameMarketVoucherMyOrdersItemLabelNumber.setText(StringUtils.format(
                    getResources().getString(R.string.gp_game_market_voucher_my_orders_text_item_number)
                    , Integer.valueOf(sOrder.getValue().getCount())));

            // the icon source depends on the goods type
            switch (sOrder.getValue().getGoods().getType()) {
                // Types 1 and 2 take the game icon, type 4 the icon of the gift's game and type 8
                // the voucher icon; any other type sets no icon here.
                case 1:
                case 2: {
                    mGpGameMarketVoucherMyOrdersOrderDetailIcon.setImage(sOrder.getValue().getGoods().getGame().getIconUrl(), ImageOptions.getDefault());
                } break;
                case 4: {
                    mGpGameMarketVoucherMyOrdersOrderDetailIcon.setImage(sOrder.getValue().getGoods().getGiftInfo().getGameInfo().getIconUrl(), ImageOptions.getDefault());
                } break;
                case 8: {
                    mGpGameMarketVoucherMyOrdersOrderDetailIcon.setImage(sOrder.getValue().getGoods().getVoucherInfo().getIconUrl(), ImageOptions.getDefault());
                } break;
            }

        }
    }

    /**
     * Bound to the buy button by ButterKnife, so this click does not pass through onClick.
     */
    @OnClick(R.id.gp_game_market_voucher_order_detail_btn_buy)
    public void onPay() {

        // Expire time is in seconds and the clock is in milliseconds, hence the 1000L, which also
        // keeps the product in long. A closed or expired order is ignored here without feedback. The
        // boundary matches onTimeTick: at exactly the expiry millisecond, payment is still
        // allowed.
        if (sOrder == null || sOrder.getValue() == null
                || sOrder.getValue().getStatus() == 3
                || sOrder.getValue().getExpireTime() * 1000L < NetTimeUtils.getNetTime()) {
            return;
        }

        // The click is reported under event 4727 with the goods name and id before the purchase
        // starts, so the report is sent whatever the payment result.
        DataReportUtil.reportKeyValues(4727
                , "goods_name", sOrder.getValue().getGoods().getName(), "keyId", Integer.valueOf(sOrder.getValue().getGoods().getId()));

        // The purchase runs on the current order value, but the callback reads sOrder again when
        // it fires and rebuilds whatever order that field holds then.
        MallPayManager.getInstance().startPackageBuy(this, sOrder.getValue()
                , new PayCallback() {
                    @Override
                    public void onPayFinished(int code) {
                        // Result codes not listed here change nothing and leave the screen open.
                        switch (code) {
                            case 11:
                                // 支付成功，修改订单状态
                                sOrder.setValue(GameProtos.OrderInfo.newBuilder(sOrder.getValue()).setStatus(2).setPayTime(NetTimeUtils.getNetTime() / 1000L).build());
                                // Posted before finish, so subscribers get the paid order even
                                // though this screen then closes.
                                EventBus.getDefault().post(new OrderEvent<>(OrderEvent.OrderEventType.ORDER_PAID, sOrder));
                                finish();
                                break;
                            // Codes 1000, 1008 and 1010 all close the order locally. Each sets
                            // status 3 with an update time in seconds and posts ORDER_INVALID, but
                            // the screen stays open.
                            case 1000:
                                sOrder.setValue(GameProtos.OrderInfo.newBuilder(sOrder.getValue()).setStatus(3).setUpdateTime(NetTimeUtils.getNetTime() / 1000L).build());
                                EventBus.getDefault().post(new OrderEvent<>(OrderEvent.OrderEventType.ORDER_INVALID, sOrder));
                                break;
                            // Code 1004 only shows the login-expired dialog, passing this activity
                            // twice and the value 16; the order is left unchanged and the screen
                            // stays open.
                            case 1004:
                                CommonDialogs.showLoginExpiredDialog(MyVoucherOrderDetailActivity.this, MyVoucherOrderDetailActivity.this, 16);
                                break;
                            case 1008:
                            case 1010:
                                sOrder.setValue(GameProtos.OrderInfo.newBuilder(sOrder.getValue()).setStatus(3).setUpdateTime(NetTimeUtils.getNetTime() / 1000L).build());
                                EventBus.getDefault().post(new OrderEvent<>(OrderEvent.OrderEventType.ORDER_INVALID, sOrder));
                                break;
                            // Code 1012 posts ORDER_INVALID without changing the stored status,
                            // then closes the screen.
                            case 1012:
                                EventBus.getDefault().post(new OrderEvent<>(OrderEvent.OrderEventType.ORDER_INVALID, sOrder));
                                finish();
                                break;
                        }
                    }
                }
                , new ItemLayout().setGroupIndex(5));
    }

    /**
     * Runs on the main thread for each NetTimeUtils event posted on the bus; the event object is
     * not read, only the current network time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onTimeTick(NetTimeUtils onTimeTickEvent) {
        if (sOrder == null || sOrder.getValue() == null) {
            return;
        }
        // The payable test mirrors onPay: the status is not 3 and the expiry in milliseconds is
        // not earlier than now.
        if (sOrder.getValue().getStatus() != 3 && sOrder.getValue().getExpireTime() * 1000L >= NetTimeUtils.getNetTime()) { // 还能支付
            mGpGameMarketVoucherOrderDetailModuleCountDown.setVisibility(View.VISIBLE);
            mGpGameMarketVoucherOrderDetailBtnBuy.setText(R.string.gp_game_market_voucher_my_orders_text_item_btn_order_unpaid);

            // Milliseconds left, never negative inside this branch; for example, an expire time of
            // 100 s and a network time of 40,000 ms give 60,000.
            long delta = sOrder.getValue().getExpireTime() * 1000L - NetTimeUtils.getNetTime();
            mGpGameMarketVoucherOrderDetailTextTime.setText(
                    Html.fromHtml(
                            StringUtils.format(getResources().getString(R.string.gp_game_market_voucher_my_orders_order_detail_text_time_count_down)
                                    , formatCountdown(delta)
                            )
                    )
            );

        } else { // 不能支付
            mGpGameMarketVoucherOrderDetailModuleCountDown.setVisibility(View.GONE);
            // Nothing in this class enables the button again, so once a tick finds the order
            // closed or expired the button stays disabled for the life of the screen.
            mGpGameMarketVoucherOrderDetailBtnBuy.setEnabled(false);
            mGpGameMarketVoucherOrderDetailBtnBuy.setText(R.string.gp_game_market_voucher_my_orders_text_item_btn_order_close);

        }


    }

    /**
     * Splits the remaining milliseconds into whole hours, minutes and seconds by truncating
     * division. At one hour or more it shows hours and minutes and drops seconds; below an hour it
     * shows minutes and seconds. Each number is padded to two digits and wrapped in red. For
     * example, 3,725,000 ms gives hour 1, min 2 and sec 5 and shows 01时02分, while 125,000 ms shows
     * 02分05秒.
     */
    private String formatCountdown(long millis) {
        int hourSecond = 1000 * 60 * 60;
        int minSecond = 1000 * 60;
        int hour, min, sec;
        String rstStr;
        StringBuilder str = new StringBuilder();
        hour = (int) (millis / 1000 / 60 / 60);
        min = (int) ((millis - hour * hourSecond) / 1000 / 60);
        sec = (int) ((millis - hour * hourSecond - min * minSecond) / 1000);
        if (hour > 0) {
            // Hours of 10 or more are printed as they are, so 100 hours prints three digits.
            if (hour >= 10)
                str.append(wrapRed(hour + "") + "时");
            else
                str.append(wrapRed("0" + hour) + "时");

            if (min >= 10)
                str.append(wrapRed(min + "") + "分");
            else
                str.append(wrapRed("0" + min) + "分");
        } else {
            if (min >= 10)
                str.append(wrapRed(min + "") + "分");
            else
                str.append(wrapRed("0" + min) + "分");

            if (sec >= 10)
                str.append(wrapRed(sec + "") + "秒");
            else
                str.append(wrapRed("0" + sec) + "秒");
        }
        rstStr = str.toString();
        return rstStr;
    }

    /**
     * Wraps the text in a red font tag with a space on each side; the markup only takes effect
     * because onTimeTick passes the result through Html.fromHtml.
     */
    private String wrapRed(String s) {
        return "<font color='red'> " + s + " </font>";
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Only the title bar's back image is handled, since setLeftImage registered this activity
        // as its listener.
        int resId = v.getId();
        if (resId == R.id.left_img) { // back
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate; without it the bus would keep
        // delivering ticks to a destroyed activity and keep a reference to it.
        EventBus.getDefault().unregister(this);
    }
}
