/*
 * Shows one voucher card from a banner entry: name, description, a price chosen from the user's
 * VIP state, an icon by goods type, a tinted background and, near the end of a sale, a countdown.
 * bind fills every view and registers the card on the default EventBus if it is already attached.
 * onTimeTick then recomputes the sale state from the stored goods on each posted NetTimeUtils
 * event and fades the timer in or out. Registration follows the window: attaching registers a
 * bound card and detaching unregisters it. A tick at or past the end time unregisters the card
 * early.
 */
package com.veltevio.gpgame.module.market.view.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.module.market.item.GoodsSellState;
import com.veltevio.gpgame.module.market.pricing.PriceFormatter;
import com.veltevio.gpgame.module.market.pricing.PriceHelper;
import com.veltevio.gpgame.utils.NetTimeUtils;
import com.veltevio.gpgame.utils.TintUtils;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class WelfareVoucherItem extends FrameLayout {

    /**
     * In seconds, like startTime, endTime and the network time divided by 1000. The countdown
     * shows once 3600 s or less remain before the end.
     */
    private static final long SHOW_COUNTDOWN_TIME = 3600L;

    protected ImageView bgView;
    protected TextView nameView;
    protected TextView descView;
    protected TextView timerView;
    protected GPImageView iconView;
    protected GoodsPriceTextView priceView;
    /**
     * Kept so onTimeTick can re-evaluate the same goods. It also decides whether
     * onAttachedToWindow registers the card.
     */
    protected GameProto.BannerInfo goods;
    protected int timerState;
    protected long startTime;
    protected long endTime;
    protected boolean hasCountdown;
    /**
     * Tracks the last requested visibility so that a fade runs only on a change; the view's actual
     * alpha is never read.
     */
    protected boolean timerShown;

    public WelfareVoucherItem(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.gp_game_cycle_welfare_voucher_item, this, true);
        bgView = (ImageView) findViewById(R.id.gp_game_cycle_voucher_view_item_bg);
        nameView = (TextView) findViewById(R.id.gp_game_cycle_voucher_view_item_name);
        descView = (TextView) findViewById(R.id.gp_game_cycle_voucher_view_item_desc);
        priceView = (GoodsPriceTextView) findViewById(R.id.gp_game_cycle_voucher_view_item_price);
        timerView = (TextView) findViewById(R.id.gp_game_cycle_voucher_view_item_timer);
        iconView = (GPImageView) findViewById(R.id.gp_game_cycle_voucher_view_item_icon);

    }

    /**
     * bgIndex must be a valid index into TintUtils' voucher colour list, otherwise the get in
     * setBg throws.
     */
    public void bind(GameProto.BannerInfo info, int bgIndex) {
        goods = info;
        GameProtos.GoodsInfo goodsInfo = info.getGoods();
        nameView.setText(goodsInfo.getName());
        descView.setText(info.getDesc());
        setPrice(goodsInfo);
        setTimer(goodsInfo);
        setIcon(goodsInfo);
        setBg(bgIndex);
    }

    private void setBg(int bgIndex) {
        List<?> colors = TintUtils.getVoucherColors();
        // The list element is cast to Integer and used as the tint colour.
        TintUtils.tintBackground(bgView, (Integer) colors.get(bgIndex));
    }

    private void setPrice(GameProtos.GoodsInfo goodsInfo) {
        float showPrice = goodsInfo.getPrice();
        // Only a status of 1 from getCurrentVipDiscount can switch to a VIP price. Any other value
        // keeps the base price.
        int vipOpenStatus = PriceHelper.getCurrentVipDiscount(goodsInfo.getVipInfoList());
        if (vipOpenStatus == 1) {
            boolean userHasVip = PriceHelper.isUniformAcrossItems(goodsInfo.getVipInfoList(), vipOpenStatus);
            // The user's VIP level picks the matching entry. A null entry keeps the base price in
            // every branch.
            GameProtos.VipInfo vipInfo = PriceHelper.findItemByLevel(goodsInfo.getVipInfoList(), UserInfoManager.getUserInfo().getVipLevel());
            // Either the uniform check or a logged-in user is enough to take that level's price.
            if (userHasVip && vipInfo != null) {
                showPrice = vipInfo.getPrice();
            } else if (UserInfoManager.getUserInfo().isLogined() && vipInfo != null) {
                showPrice = vipInfo.getPrice();
            } else {
                showPrice = goodsInfo.getPrice();
            }
            // With a positive VIP discount the same two conditions are checked again, so the price
            // ends up the same as from the branch above.
            if (goodsInfo.getVipDiscount() > 0) {
                if (vipInfo != null) {
                    if (userHasVip) {
                        showPrice = vipInfo.getPrice();
                    } else if (UserInfoManager.getUserInfo().isLogined()) {
                        showPrice = vipInfo.getPrice();
                    }
                }
            }
        }

        if (priceView != null) {
            // Item type 1 shows a trimmed number at the px_26 size. Other types show the formatted
            // price at px_32, with the currency symbol and the decimals at px_24.
            if (goodsInfo.getItemType() == 1) {
                priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.px_26));
                priceView.setText(PriceFormatter.formatTrimmed(showPrice), null);
            } else {
                priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.px_32));
                String priceText = PriceHelper.formatPriceOptionalSymbol(showPrice, true);
                priceView.setRMBSymbolSize(getContext().getResources().getDimensionPixelSize(R.dimen.px_24));
                priceView.setDecimalNumberSize(getContext().getResources().getDimensionPixelSize(R.dimen.px_24));
                priceView.setText(priceText, null);
            }
        }
    }

    private void setTimer(GameProtos.GoodsInfo goodsInfo) {
        // Only an attached card registers here; onAttachedToWindow registers one bound before.
        // The check avoids registering twice when the card is bound again, which EventBus rejects.
        if (ViewCompat.isAttachedToWindow(this) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // evaluateForVip gives a status code plus start and end times. An end time of 0 means no
        // countdown is set up here.
        GoodsSellState.SellStatus status = GoodsSellState.evaluateForVip(goodsInfo);
        this.timerState = status.code;
        if (status.endTime != 0) {
            startTime = status.startTime;
            endTime = status.endTime;
            hasCountdown = true;

            // Only status code 1000 can show a countdown.
            if (timerState == 1000) {
                long currTime = NetTimeUtils.getNetTime() / 1000;
                // show the countdown during the last hour before the end time
                if (endTime - SHOW_COUNTDOWN_TIME <= currTime
                        && currTime <= endTime) {
                    // Example: with an end of 10000 and a current time of 9000, 1000 s remain,
                    // which is inside the 3600 s window. At 5000 the card would be 5000 s before
                    // the end and show nothing.
                    long countdown = endTime - currTime;
                    if (countdown < 0) {
                        countdown = 0;
                    }
                    // The countdown is at most 3600 here, so the int cast keeps its value.
                    timerView.setText(TimeUtils.formatDuration((int) countdown));
                    setTimerVisible(true);
                }
            }
        }
    }

    private void setTimerVisible(boolean visible) {
        // Example: two calls with true run the fade-in once, because the second call sees
        // timerShown already set and does nothing.
        if (timerShown && !visible) {
            timerShown = false;
            timerView.animate().alpha(0).start();
        } else if (!timerShown && visible) {
            timerShown = true;
            timerView.animate().alpha(1).start();
        }

    }

    private void setIcon(GameProtos.GoodsInfo goodsInfo) {
        // Types 1 and 2 load the game's icon URL. Type 4 uses the accelerator's new icon URL, or
        // its base icon URL when the new one is empty. Any other type leaves the icon unchanged. A
        // random default icon is passed on every load.
        switch (goodsInfo.getGoodsType()) {
            case 2:
                iconView.loadImage(goodsInfo.getGame().getIconUrl(), GameDefaultIcons.getRandomIcon());
            case 1:
                iconView.loadImage(goodsInfo.getGame().getIconUrl(), GameDefaultIcons.getRandomIcon());
                break;

            case 4:
                String newBaseUrl = goodsInfo.getAccelerator().getGameBase().getNewIconUrl();
                if (TextUtils.isEmpty(newBaseUrl)) {
                    newBaseUrl = goodsInfo.getAccelerator().getGameBase().getBaseIconUrl();
                }
                iconView.loadImage(newBaseUrl, GameDefaultIcons.getRandomIcon());
                break;
            default:
                break;
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a bound card registers, because onTimeTick reads goods. The isRegistered check
        // avoids a second registration when bind already did it.
        if (goods != null && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops ticks for a card that is off screen. The check covers a
        // card that was never registered or was already unregistered by a finished sale.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Runs on the main thread, which the view updates below require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onTimeTick(NetTimeUtils timeTick) {
        GoodsSellState.SellStatus status = GoodsSellState.evaluateForVip(goods.getGoods());
        this.timerState = status.code;
        // An end time of 0 hides any timer that is showing, but the card keeps listening for
        // ticks.
        if (status.endTime == 0) {
            setTimerVisible(false);
            return;
        }
        startTime = status.startTime;
        endTime = status.endTime;

        if (timerState == 1000) {
            long currTime = NetTimeUtils.getNetTime() / 1000;
            // Once the sale ends the card stops listening; a new bind or reattach registers it again.
            if (currTime >= endTime) {
                setTimerVisible(false);
                EventBus.getDefault().unregister(this);
            } else if (currTime >= endTime - SHOW_COUNTDOWN_TIME) {
                long countdown = endTime - currTime;
                if (countdown < 0) {
                    countdown = 0;
                }
                timerView.setText(TimeUtils.formatDuration((int) countdown));
                setTimerVisible(true);
            } else {
                setTimerVisible(false);
            }
        } else {
            // Any status code other than 1000 hides the timer.
            setTimerVisible(false);
        }
    }
}
