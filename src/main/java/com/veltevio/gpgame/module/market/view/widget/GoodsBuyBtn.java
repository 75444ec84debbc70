/*
 * Draws a goods purchase button in one of two styles and starts a purchase or a page jump when it
 * is tapped. The compact style is a single text button. The wide style is a state line, a price
 * text and a full-width button. bindGoods is the entry point: it picks the price for the VIP
 * level, loads the texts for honey or cash goods, asks GoodsSellState for a state code and draws
 * the matching look. While attached, the view listens on the default EventBus: ProductWrapper
 * events for the same goods id move it to other states, and NetTimeUtils ticks drive the countdown
 * and re-run bindGoods once a start or end time passes.
 */
package com.veltevio.gpgame.module.market.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.proto.HoneyGoodsData;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.engine.core.FeatureSwitches;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.market.item.GoodsSellState;
import com.veltevio.gpgame.module.market.item.ItemLayout;
import com.veltevio.gpgame.module.market.item.ProductWrapper;
import com.veltevio.gpgame.module.market.pricing.PriceFormatter;
import com.veltevio.gpgame.module.market.pricing.PriceHelper;
import com.veltevio.gpgame.module.market.purchase.GoodsItem;
import com.veltevio.gpgame.module.market.purchase.MallPayManager;
import com.veltevio.gpgame.module.market.purchase.PayCallback;
import com.veltevio.gpgame.module.market.request.MarketRequests;
import com.veltevio.gpgame.utils.NetTimeUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.RichTextView;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TimeUtils;
import com.xxlib.utils.prefs.PrefsUtils;
import com.xxlib.utils.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购买按钮
 */
public class GoodsBuyBtn extends FrameLayout {

    /**
     * Cached from getContext() in initView and used for every string and dimension lookup.
     */
    private Context context;
    /**
     * Read from UserInfoManager at construction and overwritten by every bindGoods call; it feeds
     * pricing, state evaluation and purchase.
     */
    private int vipLevel;

    /**
     * Unit price: bindGoods takes it from the VIP tier or the goods, and setQuantity replaces it.
     * It is multiplied by quantity for the honey balance check and the cash total.
     */
    private float price;

    /**
     * initView sets this to 1, so a button whose quantity is never set buys one unit.
     */
    private int quantity = 0;
    /**
     * Holds a GoodsSellState code (1000 on sale, 1001-1003 disabled, 1004 not started) or
     * 1999 after cancellation; clicks only act on 1000 and 1004.
     */
    private int state = 0;

    /**
     * Times in epoch seconds, compared against network time divided by 1000. In state 1000 this
     * holds the evaluated end time; onTimeTick rebinds once it is reached.
     */
    private long countdownTime;
    /**
     * Holds the evaluated start time in both state 1000 and state 1004; onTimeTick and
     * setCountdown measure the remaining seconds against it.
     */
    private long countdownEndTime;

    /**
     * Gate for onTimeTick. bindGoods clears it, then sets it when an on-sale item has an end time
     * or a pending item starts within a day.
     */
    private boolean isCountdown = false;
    /**
     * Set when the goods type is 1. It selects the honey texts and the balance check, and makes a
     * compact-button click open the detail page instead of buying.
     */
    private boolean isHoney;

    /**
     * Last goods passed to bindGoods; its id is used by the click handlers, the purchase call and
     * the event filter.
     */
    private GameProtos.GoodsInfo goods;
    private OnBuyListener listener;
    /**
     * Passed unchanged to MallPayManager on each purchase.
     */
    private ItemLayout tipLayout;

    /**
     * initView loads the compact defaults and bindGoods overwrites them per style and goods type.
     * A wide honey bind leaves outOfDateText and finishText at their earlier values.
     */
    private String sellingText;
    private String sellOutText;
    private String outOfDateText;
    private String finishText;
    private String cancelText;
    /**
     * Shown on the state line by showHoneyGain.
     */
    private String honeySellNoText;

    /**
     * Style chosen at bind time. A not-started item opens the detail page only from the compact
     * button.
     */
    private boolean isBig;

    /**
     * Compact button. setBuying, setOutOfDate and setCancelled write only to this view.
     */
    @Bind(R.id.gp_game_market_btn_buy)
    TextView mBtnBuy;

    /**
     * Wide layout, shown by showBigLayout.
     */
    @Bind(R.id.gp_game_market_big_buy_btn_layout)
    RelativeLayout mBigBuyBtnLayout;

    @Bind(R.id.gp_game_market_big_buy_btn_price_text)
    GoodsPriceTextView mBigBuyBtnPriceText;     //价格、开售时间、时间

    @Bind(R.id.gp_game_market_big_buy_btn_state_text)
    RichTextView mBigBuyBtnStateText;  //“需支付:”，“距订购：”，催促时间

    @Bind(R.id.gp_game_market_big_buy_btn)
    TextView mBigBuyBtn;           //全宽的按钮 比如“卖家预订”, "倒计时"

    /**
     * Every constructor ends in initView, so each instance inflates its layout and binds its views
     * before anything else runs.
     */
    public GoodsBuyBtn(Context context) {
        super(context);
        initView();
    }

    public GoodsBuyBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GoodsBuyBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated straight into this FrameLayout, and ButterKnife then fills the
        // bound fields; every later view access depends on this order.
        LayoutInflater.from(getContext()).inflate(R.layout.gp_game_market_btn_buy, this, true);
        ButterKnife.bind(this, this);
        context = getContext();
        vipLevel = UserInfoManager.getInstance().getVipLevel();

        // Guarded so the symbol and decimal sizes are set only when this view was bound.
        if (mBigBuyBtnPriceText != null) {
            mBigBuyBtnPriceText.setRMBSymbolSize(context.getResources().getDimensionPixelSize(R.dimen.gp_game_goods_detail_buy_btn_rmb_symbol_size));
            mBigBuyBtnPriceText.setDecimalNumberSize(context.getResources().getDimensionPixelSize(R.dimen.gp_game_goods_detail_buy_btn_decimal_number_size));
        }

        sellingText = context.getString(R.string.gp_game_market_btn_small_selling);
        sellOutText = context.getString(R.string.gp_game_market_btn_small_sell_out);
        outOfDateText = context.getString(R.string.gp_game_market_btn_small_out_of_date);
        finishText = context.getString(R.string.gp_game_market_btn_small_finish);
        honeySellNoText = context.getString(R.string.gp_game_market_honey_btn_small_sell_honey_no);
        cancelText = context.getString(R.string.gp_game_market_btn_small_cancel);

        // Sets the default quantity for purchases and totals.
        quantity = 1;
    }

    /**
     * Only swaps visibility. Nothing in this class makes the compact button visible again once it
     * is hidden here.
     */
    private void showBigLayout() {
        mBigBuyBtnLayout.setVisibility(View.VISIBLE);
        mBtnBuy.setVisibility(View.GONE);
    }

    /**
     * Convenience overload that binds with the user's current VIP level.
     */
    public void bindGoods(GameProtos.GoodsInfo goods, boolean isBig) {
        bindGoods(goods, isBig, UserInfoManager.getInstance().getVipLevel());
    }

    /**
     * A null goods returns at once and leaves the previous binding and look in place.
     */
    public void bindGoods(GameProtos.GoodsInfo goods, boolean isBig, int vipLevel) {
        if (goods == null) {
            return;
        }

        isHoney = (goods.getGoodsType() == 1);//是否为蜂蜜
        this.isBig = isBig;
        this.goods = goods;
        this.vipLevel = vipLevel;

        if (isBig) {
            showBigLayout();
            // The VIP price is used only when the tag is 1 and a tier exists for the level, and
            // then only if that price is uniform across items or the user is logged in. For
            // example, a logged-in user with a tier price of 8.0 gets 8.0; a logged-out user with
            // non-uniform tiers falls back to goods.getPrice().
            int priceTag = PriceHelper.getDiscountForLevel(goods.getVipInfoList(), vipLevel);

            if (priceTag == 1) {
                GameProtos.VipInfo priceInfo = PriceHelper.findItemByLevel(goods.getVipInfoList(), vipLevel);
                if (PriceHelper.isUniformAcrossItems(goods.getVipInfoList(), priceTag) && priceInfo != null) {//达到vip要求
                    price = priceInfo.getPrice();
                } else if (UserInfoManager.getInstance().isLogined() && priceInfo != null) {
                    price = priceInfo.getPrice();
                } else {
                    price = goods.getPrice();
                }
            } else {
                price = goods.getPrice();
            }

            if (isHoney) {       // 蜂蜜文案
                sellingText = context.getString(R.string.gp_game_market_honey_btn_small_selling_now);
                sellOutText = context.getString(R.string.gp_game_market_honey_btn_small_sell_out);
                cancelText = getResources().getString(R.string.gp_game_market_btn_big_honey_cancel);
            } else {
                // Cash selling text is the currency symbol followed by the trimmed price, so the
                // wide cash button shows the amount itself.
                sellingText = context.getString(R.string.gp_game_goods_detail_rmb_symbol) + PriceFormatter.formatTrimmed(price);
                sellOutText = context.getString(R.string.gp_game_market_btn_big_sell_out);
                outOfDateText = context.getString(R.string.gp_game_market_btn_big_out_of_date);
                finishText = context.getString(R.string.gp_game_market_btn_big_finish);
                cancelText = getResources().getString(R.string.gp_game_market_btn_big_cancel);
            }
        } else {
            // The compact style changes only the selling and sold-out texts; the other texts keep
            // their values from initView or an earlier wide bind.
            if (isHoney) {
                sellingText = context.getString(R.string.gp_game_market_honey_btn_small_selling);
                sellOutText = context.getString(R.string.gp_game_market_honey_btn_small_sell_out);
            } else {
                sellingText = context.getString(R.string.gp_game_market_btn_small_selling);
                sellOutText = context.getString(R.string.gp_game_market_btn_small_sell_out);
            }
        }

        // isCountdown and canBuy are reset so that values from an earlier bind or an earlier
        // showHoneyGain do not carry over.
        GoodsSellState.SellStatus result = GoodsSellState.evaluate(goods, vipLevel);
        state = result.code;
        isCountdown = false;
        canBuy = true;

        switch (state) {
            case 1000: // 在售
                // 0是没有倒计时
                if (result.endTime == 0) {
                    countdownEndTime = 0;
                    countdownTime = 0;
                    isCountdown = false;
                } else {
                    // A non-zero end time arms the countdown, so onTimeTick rebinds once network
                    // time reaches it.
                    countdownTime = result.endTime;
                    countdownEndTime = result.startTime;
                    isCountdown = true;
                }

                if (isBig) { //大按钮样式
                    if (isHoney) {
                        // The check runs only for logged-in users. It compares the total against
                        // an int balance cached in prefs, which defaults to 0. For example, a
                        // price of 30 and a quantity of 2 give 60; with a balance of 50, 60 > 50,
                        // so the earn-honey look is shown.
                        if (UserInfoManager.getInstance().isLogined() && price * quantity > PrefsUtils.getInt("HONEY_MONEY_BALANCE", 0)) {// 蜂蜜余额不足
                            showHoneyGain();
                        } else {
                            showBigButton(sellingText, R.drawable.gp_game_btn_blue_selector);
                        }
                    } else {
                        // The wide cash look uses a fixed-width button beside the "need to pay"
                        // label and the price text, not the full-width button.
                        mBigBuyBtn.setText(R.string.gp_game_goods_big_btn_buy_now);
                        mBigBuyBtn.setBackgroundResource(R.drawable.gp_game_btn_blue_selector);
                        if (mBigBuyBtn.getLayoutParams() != null) {
                            mBigBuyBtn.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen
                                    .gp_game_goods_detail_buy_btn_width);
                            mBigBuyBtn.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                        mBigBuyBtnStateText.setVisibility(View.VISIBLE);
                        mBigBuyBtnStateText.setText(R.string.gp_game_market_big_buy_btn_need_to_pay);//“需支付：”
                        mBigBuyBtnPriceText.setVisibility(View.VISIBLE);
                        mBigBuyBtnPriceText.setText(sellingText);
                    }
                } else {  //小按钮样式
                    mBtnBuy.setText(sellingText);
                    mBtnBuy.setBackgroundResource(R.drawable.gp_game_btn_blue_selector);
                }
                break;
            case 1001: // 售罄
                // Sold-out, expired and finished all share the grey disabled look and differ only
                // in text.
                setBtnDisable(sellOutText);
                break;
            case 1002: // 已过期
                setBtnDisable(outOfDateText);
                break;
            case 1003: // 已结束
                setBtnDisable(finishText);
                break;
            case 1004: // 未开始
                // 是否进入倒计时状态
                countdownEndTime = result.startTime;
                if (countdownEndTime - NetTimeUtils.getNetTime() / 1000 <= 24 * 3600) {
                    isCountdown = true;
                } else {
                    isCountdown = false;
                }

                String beginTimeText = formatBeginTime(countdownEndTime, isBig);
                if (isBig) {  //大按钮样式
                    if (isCountdown) {  //一天内开始售卖
                        mBigBuyBtnStateText.setVisibility(View.VISIBLE);
                        mBigBuyBtnStateText.setText(beginTimeText);
                        mBigBuyBtnPriceText.setVisibility(View.GONE);
                        // Passes the current seconds so the button shows the time left until
                        // countdownEndTime.
                        setCountdown(NetTimeUtils.getNetTime() / 1000);
                    } else {
                        showBigButton(beginTimeText, R.color.gp_game_v200_standard_color_gray_btn_bg);
                    }
                } else {
                    // The compact not-started look uses smaller 12sp text on an orange background.
                    mBtnBuy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    mBtnBuy.setBackgroundResource(R.drawable.gp_game_btn_orange_selector);
                    mBtnBuy.setText(beginTimeText);
                }
                break;
        }
    }

    /**
     * *
     * 设置倒计时
     */
    private void setCountdown(long remainSeconds) {
        // Shows an orange fixed-width button whose text embeds the remaining time; onTimeTick
        // calls this again on each tick to refresh it.
        mBigBuyBtn.setVisibility(View.VISIBLE);
        mBigBuyBtn.setBackgroundResource(R.color.gp_game_v200_standard_color_orange);
        mBigBuyBtn.setText(context.getString(R.string.gp_game_market_btn_bit_countdown, formatRemainTime(countdownEndTime, remainSeconds)));
        if (mBigBuyBtn.getLayoutParams() != null) {
            mBigBuyBtn.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen
                    .gp_game_goods_detail_buy_btn_width);
            mBigBuyBtn.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Remaining seconds clamped at zero, then formatted. For example, a target of 5000 with now at
     * 1400 gives 3600 seconds; a target already passed gives 0.
     */
    private String formatRemainTime(long timeInSeconds, long remainSeconds) {
        long secondTime = timeInSeconds - remainSeconds;
        if (secondTime < 0) {
            secondTime = 0;
        }
        return TimeUtils.formatDuration((int) secondTime);
    }

    /**
     * The wide style gets a full date and time from formatOpenDate; the compact style gets the
     * shorter texts chosen below.
     */
    private String formatBeginTime(long timeInSeconds, boolean isBigBtn) {
        String result;
        if (isBigBtn) {
            // 开始售卖:xxxx时间
            result = context.getString(R.string.gp_game_market_btn_small_begin_time, formatOpenDate(timeInSeconds));
        } else {
            // This compares calendar fields only: year and day of year, then year and month. Today shows the time,
            // tomorrow a fixed text, the same month the day number, and anything else a waiting
            // text.
            Calendar begin_c = Calendar.getInstance();
            Calendar c = (Calendar) begin_c.clone();
            // Network time is in milliseconds while the target is in seconds, hence the
            // multiplication by 1000 on the next lines.
            long currentTs = NetTimeUtils.getNetTime();
            begin_c.setTimeInMillis(currentTs);
            c.setTimeInMillis(timeInSeconds * 1000);
            // Adding one day through Calendar rolls over the year, so 31 December compares
            // correctly against 1 January.
            Calendar tomorrow_c = (Calendar) begin_c.clone();
            tomorrow_c.add(Calendar.DAY_OF_YEAR, 1);
            //今天
            if (begin_c.get(Calendar.YEAR) == c.get(Calendar.YEAR) && begin_c.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)) {
                result = context.getString(R.string.gp_game_market_btn_small_begin_time, TimeUtils.TIME_FORMAT.format(new Date(timeInSeconds * 1000)));
            }
            //明天
            else if (tomorrow_c.get(Calendar.YEAR) == c.get(Calendar.YEAR) && tomorrow_c.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)) {
                result = context.getString(R.string.gp_game_market_btn_small_begin_tomorrow);
            }
            //本月
            else if (begin_c.get(Calendar.YEAR) == c.get(Calendar.YEAR) && begin_c.get(Calendar.MONTH) == c.get(Calendar.MONTH)) {
                // Day of month without a leading zero; the English locale keeps plain ASCII
                // digits.
                SimpleDateFormat f = new SimpleDateFormat("d", Locale.ENGLISH);
                result = context.getString(R.string.gp_game_market_btn_small_begin_day, f.format(new Date(timeInSeconds * 1000)));
            } else {
                result = context.getString(R.string.gp_game_market_btn_small_begin_wait);
            }
        }

        return result;
    }

    /**
     * 开售时间文案：今天、明天或具体日期，加上时间
     */
    private String formatOpenDate(long timeInSeconds) {
        // The formatted start time is reused by all three branches below.
        String buyStartDate = TimeUtils.TIME_FORMAT.format(new Date(timeInSeconds * 1000));
        long currentTimeInMilliSeconds = NetTimeUtils.getNetTime();
        Calendar calendarCurrent = Calendar.getInstance();
        calendarCurrent.setTimeInMillis(currentTimeInMilliSeconds);
        Calendar calendarBuyStartDate = Calendar.getInstance();
        calendarBuyStartDate.setTimeInMillis(timeInSeconds * 1000);
        Calendar calendarTomorrow = (Calendar) calendarCurrent.clone();
        calendarTomorrow.add(Calendar.DAY_OF_YEAR, 1);
        String result;
        // The same year and day of year means today, those of tomorrow mean tomorrow; anything
        // else prefixes the month and day.
        if (calendarBuyStartDate.get(Calendar.YEAR) == calendarCurrent.get(Calendar.YEAR) && calendarBuyStartDate.get(Calendar.DAY_OF_YEAR) == calendarCurrent.get(Calendar.DAY_OF_YEAR)) {
            // Today wraps the time in its tips text and puts the "open today" string in front of
            // it.
            String todayTips = StringUtils.format(context.getString(R.string.gp_game_goods_big_btn_today_tips), new Object[]{buyStartDate});
            result = StringUtils.format("%s%s", new Object[]{context.getString(R.string.open_today), todayTips});
        } else if (calendarBuyStartDate.get(Calendar.YEAR) == calendarTomorrow.get(Calendar.YEAR) && calendarBuyStartDate.get(Calendar.DAY_OF_YEAR) == calendarTomorrow.get(Calendar.DAY_OF_YEAR)) {
            result = StringUtils.format("%s%s", new Object[]{context.getString(R.string.open_tomorrow), buyStartDate});
        } else {//今天跟开始时间还有多于一天
            // Two-digit month and day followed directly by the time, with no separator.
            SimpleDateFormat f = new SimpleDateFormat("MM月dd日", Locale.ENGLISH);
            result = f.format(new Date(timeInSeconds * 1000)) + buyStartDate;
        }
        return result;
    }

    /**
     * *
     * 设置数量和显示价格
     */
    public void setQuantity(int quantity, float price) {
        // The new price replaces the bound unit price. The view is redrawn only while the item is
        // on sale, so other states keep their look.
        this.quantity = quantity;
        this.price = price;
        if (state == 1000) {
            if (isHoney) {// 蜂蜜
                sellingText = context.getString(R.string.gp_game_market_honey_btn_small_selling_now);

                // Recomputes the balance check with the new total, so raising the quantity can
                // switch to the earn-honey look.
                if (UserInfoManager.getInstance().isLogined() && this.price * quantity > PrefsUtils.getInt("HONEY_MONEY_BALANCE", 0)) {
                    showHoneyGain();
                } else {
                    // Restored so that an earlier showHoneyGain does not keep sending big-button
                    // clicks to the task page.
                    canBuy = true;
                    showBigButton(sellingText, R.drawable.gp_game_btn_blue_selector);
                }
            } else {// 人民币价格
                // The cash total is price times quantity. For example, 9.9 × 3 gives 29.7 after
                // trimmed formatting.
                sellingText = context.getString(R.string.gp_game_goods_detail_rmb_symbol) + PriceFormatter.formatTrimmed(this.price * quantity);
                mBigBuyBtnStateText.setVisibility(View.VISIBLE);
                mBigBuyBtnStateText.setText(R.string.gp_game_market_big_buy_btn_need_to_pay);//“需支付：”
                mBigBuyBtnPriceText.setVisibility(View.VISIBLE);
                mBigBuyBtnPriceText.setText(sellingText);
            }
        }
    }

    /**
     * Disabled look: the wide style becomes a full-width grey button, and the compact style gets
     * grey text.
     */
    private void setBtnDisable(String text){
        if (isBig){
            showBigButton(text, R.color.gp_game_v200_standard_color_gray_btn_bg);
        }else {
            mBtnBuy.setText(text);
            mBtnBuy.setBackgroundResource(R.drawable.gp_game_btn_grey);
        }
    }

    /**
     * Hides the state line and the price text and stretches the button to the full width; every
     * view access is null-guarded.
     */
    private void showBigButton(String text, int resId) {
        if (mBigBuyBtnStateText != null) {
            mBigBuyBtnStateText.setVisibility(GONE);
        }
        if (mBigBuyBtnPriceText != null) {
            mBigBuyBtnPriceText.setVisibility(GONE);
        }
        if (mBigBuyBtn != null) {
            mBigBuyBtn.setVisibility(VISIBLE);
            mBigBuyBtn.setText(text);
            mBigBuyBtn.setBackgroundResource(resId);
            if (mBigBuyBtn.getLayoutParams() != null) {
                mBigBuyBtn.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                mBigBuyBtn.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    /**
     * Clearing canBuy makes the big button open the earning task instead of buying. When the honey
     * feature switch is off, only the state line stays visible.
     */
    public void showHoneyGain() {
        canBuy = false;
        mBigBuyBtnStateText.setVisibility(View.VISIBLE);
        mBigBuyBtnStateText.setText(honeySellNoText);

        mBigBuyBtnPriceText.setVisibility(View.GONE);

        mBigBuyBtn.setText(R.string.gp_game_goods_gain_honey);
        mBigBuyBtn.setBackgroundResource(R.drawable.gp_game_btn_blue_selector);
        if (mBigBuyBtn.getLayoutParams() != null) {
            mBigBuyBtn.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.gp_game_goods_detail_buy_btn_width);
            mBigBuyBtn.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (FeatureSwitches.honeyFeatureEnabled) {
            mBigBuyBtn.setVisibility(View.VISIBLE);
        } else {
            mBigBuyBtn.setVisibility(View.GONE);
        }
    }


    /****
     * 显示购买中
     */
    public void setBuying() {
        // State 1001 makes both click handlers ignore taps. Only the compact button's text and
        // background change.
        state = 1001;
        mBtnBuy.setText(sellOutText);
        mBtnBuy.setBackgroundResource(R.drawable.gp_game_btn_grey);
    }


    /****
     * 商品过期
     */
    public void setOutOfDate() {
        // State 1002 stops clicks; only the compact button is updated.
        state = 1002;
        mBtnBuy.setText(outOfDateText);
        mBtnBuy.setBackgroundResource(R.drawable.gp_game_btn_grey);
    }

    /**
     * *
     * 商品被取消
     */
    private void setCancelled() {
        // 1999 is outside every code the click handlers check, so taps do nothing afterwards.
        state = 1999;
        mBtnBuy.setText(cancelText);
        mBtnBuy.setBackgroundResource(R.drawable.gp_game_btn_grey);
    }


    @OnClick(R.id.gp_game_market_btn_buy)
    public void onClickBuy() {
        // The listener is called right after the purchase or jump starts, not when payment
        // finishes; the payment result is only logged.
        if (state == 1000) {//可购买
            Logger.log("GoodsBuyBtn", "invoke buy");
            if (isHoney && !isBig) {
                ViewJumpManager.startGoodsDetail(AppContext.get(), goods.getGoodsId(), 0, vipLevel);
            } else {

                // This path also covers honey goods when the wide style is bound.
                MallPayManager.getInstance().startBuyWithVip(context, goods, quantity, vipLevel, new PayCallback() {
                    @Override
                    public void onPayFinished(int result) {
                        Logger.log("GoodsBuyBtn", "Pay Result:" + result);
                    }
                }, tipLayout);
            }
            if (listener != null) {
                listener.onBuy();
            }
        } else if (state == 1004 && !isBig) {//未开始

            ViewJumpManager.openGoodsDetail(AppContext.get(), goods.getGoodsId());
        }
    }

    @OnClick(R.id.gp_game_market_big_buy_btn)
    public void onBigBtnClick() {
        Logger.log("GoodsBuyBtn", "big btn onclick");
        // When canBuy is false the purchase is skipped. The earning task opens and an event is
        // reported with the fromWhere value.
        if (!canBuy) {
            ViewJumpManager.openMakeMoneyTask();
            Map<String, String> map = new HashMap<>();
            map.put("fromWhere", String.valueOf(26));
            DataReportUtil.reportExEvent(5215, map);
        }else {
            if (state == 1000) {//可购买
                Logger.log("GoodsBuyBtn", "invoke buy");
                // Unlike onClickBuy, this path does not notify the listener.
                MallPayManager.getInstance().startBuyWithVip(context, goods, quantity, vipLevel, new PayCallback() {
                    @Override
                    public void onPayFinished(int result) {
                        Logger.log("GoodsBuyBtn", "Pay Result:" + result);
                    }
                }, tipLayout);
            } else if (state == 1004 && !isBig) {//未开始

                ViewJumpManager.openGoodsDetail(AppContext.get(), goods.getGoodsId());
            }
        }

    }

    /**
     * Returns this so it can be chained with setTipLayout.
     */
    public GoodsBuyBtn setListener(OnBuyListener listener) {
        this.listener = listener;
        return this;
    }

    public GoodsBuyBtn setTipLayout(ItemLayout tipLayout) {
        this.tipLayout = tipLayout;
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment, so a detached button receives neither pay events nor
        // ticks.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * False only after showHoneyGain. bindGoods and setQuantity set it back to true.
     */
    boolean canBuy = true;

    private NetCallback requestCallback = new NetCallback() {
        @Override
        public void onSuccess(NetResponse result) {
            // Any reply missing its data, or failing the checks below, is routed to onFailure.
            if (result != null && result.data != null) {
                HoneyGoodsData.GoodsBuyResponse response = (HoneyGoodsData.GoodsBuyResponse) result.data;
                // Only result 0 with command 4 and a non-null price list is treated as success.
                // Every other case goes to onFailure, which only logs.
                if (response.getResult() == 0 && response.getCmd() == 4) {
                    HoneyGoodsData.GoodsPriceList priceList = response.getGoodsPriceList();
                    if (priceList == null) {
                        onFailure(result);
                        return;
                    }
                    ProductWrapper event = new ProductWrapper();
                    // The first goods of the price list is wrapped and posted as event 1030 to
                    // every subscriber.
                    event.setData(new GoodsItem(priceList.getGoods(0), 0));
                    event.setId(1030);
                    EventBus.getDefault().post(event);
                } else {
                    onFailure(result);
                }
            } else {
                onFailure(result);
            }
        }

        @Override
        public void onFailure(NetResponse result) {
            Logger.log("GoodsBuyBtn", "request failed!");
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMallPayEvent(ProductWrapper event) {
        // Events for other goods, or those arriving before any goods is bound, are ignored.
        if (event.getData().getGoods() == null || goods == null) {
            return;
        }
        if (event.getData().getGoods().getGoodsId() != goods.getGoodsId()) {
            return;
        }

        // Each known id switches the compact button to a state, or the wide button to the
        // earn-honey look; any other id is ignored.
        switch (event.getId()) {
            case 1000:
                setOutOfDate();
                break;
            case 1010:
                setBuying();
                break;
            case 1012:
                setCancelled();
                break;
            case 1023:
                if (isBig) {
                    showHoneyGain();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onTimeTick(NetTimeUtils event) {
        // Only an armed countdown does work, so ticks cost nothing in other states.
        if (isCountdown) {
            long currentTime = NetTimeUtils.getNetTime() / 1000;
            if (state == 1000) {
                // Once the end time passes, the view rebinds. If the first sale time has started
                // by then, fresh goods details are requested and handled by requestCallback.
                if (currentTime >= countdownTime) {
                    bindGoods(goods, isBig);
                    if (goods != null && goods.getSaleTime(0) != null && currentTime >= goods.getSaleTime(0).getStartTime()) {
                        MarketRequests.requestGoodsDetail(goods.getGoodsId(), requestCallback);
                    }
                }
            } else if (state == 1004) {
                // Once the start time passes, the view rebinds and posts event 1031 for this
                // goods; until then only the wide style refreshes its countdown text.
                if (currentTime >= countdownEndTime) {
                    bindGoods(goods, isBig);
                    if (goods != null) {
                        ProductWrapper timeUpdateEvent = new ProductWrapper();
                        timeUpdateEvent.setData(new GoodsItem(goods, 0));
                        timeUpdateEvent.setId(1031);
                        EventBus.getDefault().post(timeUpdateEvent);
                    }
                } else {
                    if (isBig){
                        setCountdown(currentTime);
                    }
                }
            }
        }
    }

    /**
     * Called by onClickBuy after an on-sale tap starts a purchase or opens the detail page.
     */
    public interface OnBuyListener {
        void onBuy();
    }
}
