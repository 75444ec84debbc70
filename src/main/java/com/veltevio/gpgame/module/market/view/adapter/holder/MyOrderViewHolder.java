/*
 * Renders one market order as a list row and turns taps on it into calls on an
 * OrderActionListener. bindData keeps the ProductRef in mOrder, then picks the icon source by
 * goods type and the price wording by pay type. It sets status-dependent text, colours, font size
 * and button states, and the click handlers later read that same mOrder. An unpaid order whose
 * expiry time has passed on the network clock is rewritten to status 3 during binding. An
 * ORDER_INVALID event for it is then posted to EventBus from the UI thread. No click has any
 * effect until setListener supplies a listener.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.module.market.item.OrderEvent;
import com.veltevio.gpgame.module.market.item.ProductRef;
import com.veltevio.gpgame.module.market.view.fragment.MyOrderFragment.OrderType;
import com.veltevio.gpgame.utils.NetTimeUtils;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.xxlib.utils.StringUtils;

import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.market.pricing.PriceFormatter;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的订单 ViewHolder
 */
public class MyOrderViewHolder extends BaseItemHolder {


    /**
     * ButterKnife.bind in the constructor injects each annotated view; mItemView is the whole row,
     * and its click goes to onItemClick.
     */
    @Bind(R.id.gp_game_market_voucher_my_orders_item)
    View mItemView;

    @Bind(R.id.gp_game_market_voucher_my_orders_item_icon)
    GPImageView mOrderIcon;

    @Bind(R.id.gp_game_market_voucher_my_orders_item_text_name)
    TextView    mOrderName;

    @Bind(R.id.gp_game_market_voucher_my_orders_item_status)
    TextView    mOrderStatusText;

    @Bind(R.id.gp_game_market_voucher_my_orders_item_label_number)
    TextView    mNumberText;

    @Bind(R.id.gp_game_market_voucher_my_orders_item_label_unit_price)
    TextView    mUnitPriceText;

    @Bind(R.id.gp_game_market_voucher_my_orders_item_text_total_money)
    TextView    mTotalPriceText;

    @Bind(R.id.gp_game_market_voucher_my_orders_item_label_total)
    TextView    mTotalPriceLabel;

    @Bind(R.id.gp_game_market_voucher_my_orders_item_time)
    TextView    mTimeText;

    @Bind(R.id.gp_game_market_voucher_my_orders_item_btn_delete)
    TextView    mDeleteBtn;

    @Bind(R.id.gp_game_market_voucher_my_orders_item_btn_deal)
    TextView    mDealBtn;

    /**
     * Receives all three click handlers; while it is null, each click returns without reporting or
     * acting.
     */
    private OrderActionListener mListener;

    /**
     * Order from the last successful bindData; the click handlers read its current status, which
     * binding may already have changed from 1 to 3.
     */
    ProductRef mOrder;

    private OrderType mOrderType;


    /**
     * Views are injected here before any bindData call, so bindData can use them without null
     * checks; orderType is only stored.
     */
    public MyOrderViewHolder(View itemView, RecyclerView recyclerView, OrderType orderType) {
        super(itemView, recyclerView);

        ButterKnife.bind(this, itemView);

        mOrderType = orderType;
    }

    /**
     * A later call replaces the earlier listener; rows bound before this call still route clicks
     * to whichever listener is set at click time.
     */
    public void setListener(OrderActionListener listener) {
        mListener = listener;
    }

    /**
     * Fills the row in a fixed order: icon, name, unit and total price, count, then the status
     * block that sets texts, colours and buttons.
     */
    @Override
    public void bindData(Object... objects) {
        // Only a ProductRef as first argument binds; any other call leaves the previous order and
        // views in place.
        if (objects != null && objects.length > 0 && objects[0] instanceof ProductRef) {
            mOrder = (ProductRef) objects[0];
            // Types 1 and 2 use the game icon, 4 the gift's game logo, and 8 the voucher icon; any
            // other type leaves the icon view untouched.
            switch (mOrder.getValue().getGoods().getType()) {
                case 1:
                case 2:
                    // The image is reloaded only when the URL differs from the one already loaded,
                    // so rebinding the same order does not restart the load.
                    if (mOrderIcon.getUrl() == null || !mOrderIcon.getUrl().equals(mOrder.getValue().getGoods().getGame().getIconUrl())) {
                        mOrderIcon.loadImage(mOrder.getValue().getGoods().getGame().getIconUrl(), ImageOptions.getDefault());
                    }
                    break;
                case 4: {
                    // For type 4 the game logo is used, falling back to the icon when the logo is
                    // null or empty.
                    String url = mOrder.getValue().getGoods().getGiftInfo().getGameInfo().getLogoUrl();
                    if (TextUtils.isEmpty(url)) {
                        url = mOrder.getValue().getGoods().getGiftInfo().getGameInfo().getIconUrl();
                    }
                    if (mOrderIcon.getUrl() == null || !mOrderIcon.getUrl().equals(url)) {
                        mOrderIcon.loadImage(url, ImageOptions.getDefault());
                    }
                }
                break;
                case 8:
                    if (mOrderIcon.getUrl() == null || !mOrderIcon.getUrl().equals(mOrder.getValue().getGoods().getVoucherInfo().getIconUrl())) {
                        mOrderIcon.loadImage(mOrder.getValue().getGoods().getVoucherInfo().getIconUrl(), ImageOptions.getDefault());
                    }
                    break;
                default:
            }
            mOrderName.setText(mOrder.getValue().getGoods().getName());
            String unitText, totalText;
            // Pay type 1 shows amounts with the honey symbol after the number; every other pay
            // type puts the RMB symbol before it.
            if (mOrder.getValue().getGoods().getPayType() == 1) {
                // The unit price is derived as total price divided by count; for example, a total
                // of 30 and a count of 3 give 10 in the unit-price string.
                unitText = StringUtils.format(
                        mUnitPriceText.getResources().getString(R.string.gp_game_market_voucher_my_orders_text_item_unit_honey_price),
                        PriceFormatter.formatTrimmed(mOrder.getValue().getTotalPrice() / mOrder.getValue().getCount())
                );
                totalText = StringUtils.format("%s%s", PriceFormatter.formatTrimmed(mOrder.getValue().getTotalPrice()),
                        mTotalPriceText.getResources().getString(R.string.gp_game_goods_detail_honey_symbol));
            } else {
                unitText = StringUtils.format(
                        mUnitPriceText.getResources().getString(R.string.gp_game_market_voucher_my_orders_text_item_unit_price),
                        PriceFormatter.formatTrimmed(mOrder.getValue().getTotalPrice() / mOrder.getValue().getCount())
                );
                totalText = StringUtils.format("%s%s", mTotalPriceText.getResources().getString(R.string.gp_game_goods_detail_rmb_symbol),
                        PriceFormatter.formatTrimmed(mOrder.getValue().getTotalPrice()));
            }
            mUnitPriceText.setText(unitText);
            mTotalPriceText.setText(totalText);
            mNumberText.setText(StringUtils.format(
                    mNumberText.getResources().getString(R.string.gp_game_market_voucher_my_orders_text_item_number),
                    mOrder.getValue().getCount()));
            // Status 1 gets the unpaid texts, 2 the deal texts and 3 the close texts; any other
            // status leaves these views as an earlier bind set them.
            switch (mOrder.getValue().getStatus()) {
                case 1:
                    mOrderStatusText.setText(R.string.gp_game_market_voucher_my_orders_text_item_order_unpaid);
                    mTimeText.setTextColor(mTimeText.getResources().getColor(R.color.gp_game_market_price_color));
                    mDealBtn.setText(R.string.gp_game_market_voucher_my_orders_text_item_btn_order_unpaid);
                    mDealBtn.setEnabled(true);
                    mDeleteBtn.setVisibility(View.VISIBLE);
                    mTotalPriceLabel.setTextColor(mTotalPriceLabel.getResources().getColor(R.color.gp_game_market_price_color));
                    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel value from getDimension
                    // is used as is; unpaid orders get px_30, while dealt and closed orders get
                    // px_24.
                    mTotalPriceText.setTextSize(0,mTotalPriceText.getResources().getDimension(R.dimen.px_30));
                    mTotalPriceText.setTextColor(mTotalPriceText.getResources().getColor(R.color.gp_game_market_price_color));
                    // Expire time is in seconds and is multiplied by 1000L in long arithmetic
                    // before it is compared with the network clock in milliseconds; an order that
                    // expires exactly now still counts as payable.
                    if (mOrder.getValue().getExpireTime() * 1000L >= NetTimeUtils.getNetTime()) {
                        mDealBtn.setEnabled(true);
                        mDealBtn.setText(R.string.gp_game_market_voucher_my_orders_text_item_btn_order_unpaid);
                        // The remaining milliseconds go to formatCountdown; for example, an expiry
                        // 3,725,000 ms ahead shows as "01时02分".
                        long countdown = mOrder.getValue().getExpireTime() * 1000L - NetTimeUtils.getNetTime();
                        mTimeText.setText(StringUtils.format(
                                mTimeText.getResources().getString(R.string.gp_game_market_voucher_my_orders_text_item_time_count_down),
                                formatCountdown(countdown)));
                    } else {
                        // the payment window has expired: mark the order as closed
                        mOrder.setValue(GameProtos.OrderInfo.newBuilder(mOrder.getValue()).setStatus(3).build());
                        mDealBtn.setEnabled(false);
                        mDealBtn.setText(R.string.gp_game_market_voucher_my_orders_text_item_btn_order_close);
                        mOrderStatusText.setText(R.string.gp_game_market_voucher_my_orders_text_item_order_close);
                        // A closed order shows the date when it expired instead of a countdown.
                        mTimeText.setText(formatDate(mOrder.getValue().getExpireTime() * 1000L));
                        // The EventBus post runs later on the UI thread, after bindData has
                        // returned, rather than from inside the bind.
                        mDealBtn.post(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new OrderEvent<>(OrderEvent.OrderEventType.ORDER_INVALID, mOrder));
                            }
                        });
                    }
                    break;
                case 2:
                    mOrderStatusText.setText(R.string.gp_game_market_voucher_my_orders_text_item_order_deal);
                    mTimeText.setTextColor(mTimeText.getResources().getColor(R.color.gp_game_text_second_grey));
                    mTimeText.setText(formatDate(mOrder.getValue().getDealTime() * 1000L));
                    mDealBtn.setText(R.string.gp_game_market_voucher_my_orders_text_item_btn_order_deal);
                    mDealBtn.setEnabled(true);
                    // Dealt orders hide the delete button; unpaid and closed orders show it again,
                    // which a recycled row needs.
                    mDeleteBtn.setVisibility(View.GONE);
                    mTotalPriceLabel.setTextColor(mTotalPriceLabel.getResources().getColor(R.color.gp_game_text_second_grey));
                    mTotalPriceText.setTextSize(0,mTotalPriceText.getResources().getDimension(R.dimen.px_24));
                    mTotalPriceText.setTextColor(mTotalPriceText.getResources().getColor(R.color.gp_game_text_second_grey));
                    break;
                case 3:
                    mOrderStatusText.setText(R.string.gp_game_market_voucher_my_orders_text_item_order_close);
                    mTimeText.setTextColor(mTimeText.getResources().getColor(R.color.gp_game_text_second_grey));
                    mTimeText.setText(formatDate(mOrder.getValue().getExpireTime() * 1000L));
                    mDealBtn.setText(R.string.gp_game_market_voucher_my_orders_text_item_btn_order_close);
                    mDealBtn.setEnabled(false);
                    mDeleteBtn.setVisibility(View.VISIBLE);
                    mTotalPriceLabel.setTextColor(mTotalPriceLabel.getResources().getColor(R.color.gp_game_text_second_grey));
                    mTotalPriceText.setTextSize(0,mTotalPriceText.getResources().getDimension(R.dimen.px_24));
                    mTotalPriceText.setTextColor(mTotalPriceText.getResources().getColor(R.color.gp_game_text_second_grey));
                    break;
            }

        }

    }

    /**
     * Takes milliseconds, so callers convert second timestamps with * 1000L first.
     */
    private String formatDate(long msTs) {
        return DateFormat.format("yyyy-MM-dd kk:mm", msTs).toString();
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds. With at least one hour it shows
     * hours and minutes; otherwise it shows minutes and seconds, each padded to two digits. For
     * example, 65,000 ms gives 0 h, 1 min, 5 s, which prints as "01分05秒".
     */
    private String formatCountdown(long countdown) {
        String format;
        int hours = (int) (countdown / 1000 / 60 / 60);
        int minutes = (int) ((countdown - hours * 1000 * 60 * 60) / 1000 / 60);
        int seconds = (int) ((countdown - hours * 1000 * 60 * 60 - minutes * 1000 * 60) / 1000);
        if (hours > 0) {
            // Padding only adds a leading zero below 10, so 123 hours prints as "123时".
            format = !(hours >= 10) ? "0" + hours + "时" : hours + "时";
            if (minutes >= 10) {
                format += minutes + "分";
            } else {
                format += "0" + minutes + "分";
            }
        } else {
            format = !(minutes >= 10) ? "0" + minutes + "分" : minutes + "分";
            if (seconds >= 10) {
                format += seconds + "秒";
            } else {
                format += "0" + seconds + "秒";
            }
        }
        return format;
    }

    /**
     * Reports event 4723 with the goods name and id, then hands the ProductRef to the listener.
     */
    @OnClick(R.id.gp_game_market_voucher_my_orders_item_btn_delete)
    public void onDeleteBtnClick() {
        if (mListener != null) {
            DataReportUtil.reportKeyValues(4723, "goods_name", mOrder.getValue().getGoods().getName(), "keyId", mOrder.getValue().getGoods().getId());
            mListener.deleteOrder(mOrder);
        }
    }

    /**
     * An unpaid order (status 1) goes to viewOrder with the ProductRef. Dealt and closed orders (2
     * and 3) report 4725 and go to showOrderDetail with the bare OrderInfo. Any other status does
     * nothing.
     */
    @OnClick(R.id.gp_game_market_voucher_my_orders_item)
    public void onItemClick() {
        if (mListener != null) {
            switch (mOrder.getValue().getStatus()) {
                case 1:
                    DataReportUtil.reportKeyValues(4726, "goods_name", mOrder.getValue().getGoods().getName(), "keyId", mOrder.getValue().getGoods().getId());
                    mListener.viewOrder(mOrder);
                    break;
                case 2:
                    DataReportUtil.reportKeyValues(4725, "goods_name", mOrder.getValue().getGoods().getName(), "keyId", mOrder.getValue().getGoods().getId());
                    mListener.showOrderDetail(mOrder.getValue());
                    break;
                case 3:
                    DataReportUtil.reportKeyValues(4725, "goods_name", mOrder.getValue().getGoods().getName(), "keyId", mOrder.getValue().getGoods().getId());
                    mListener.showOrderDetail(mOrder.getValue());
                    break;
            }
        }
    }

    /**
     * Status 1 reports 4722 and pays, and status 2 reports 4724 and confirms the deal; for closed
     * orders the button is disabled during binding, and this switch has no case for them either.
     */
    @OnClick(R.id.gp_game_market_voucher_my_orders_item_btn_deal)
    public void onDealBtnClick() {
        if (mListener != null) {
            switch (mOrder.getValue().getStatus()) {
                case 1:
                    DataReportUtil.reportKeyValues(4722, "goods_name", mOrder.getValue().getGoods().getName(), "keyId", mOrder.getValue().getGoods().getId());
                    mListener.payOrder(mOrder);
                    break;
                case 2:
                    DataReportUtil.reportKeyValues(4724, "goods_name", mOrder.getValue().getGoods().getName(), "keyId", mOrder.getValue().getGoods().getId());
                    mListener.onDealConfirm();
                    break;
            }
        }
    }

    /**
     * Implemented by the host list; the order actions receive the ProductRef wrapper, while
     * showOrderDetail receives only the proto value.
     */
    public interface OrderActionListener {

        //删除订单
        void deleteOrder(ProductRef order);

        /**
         * Called for a row tap on an unpaid order.
         */
        void viewOrder(ProductRef order);

        //确认交易
        void onDealConfirm();

        //支付订单
        void payOrder(ProductRef order);

        //订单详情
        void showOrderDetail(GameProtos.OrderInfo order);


    }
}
