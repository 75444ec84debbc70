/*
 * Shows the detail page of one market goods item, whose id comes from the launching intent.
 * onCreate registers with the count cache, the user center and EventBus, reads the intent, finds
 * the views and requests the item. A successful reply stores the first item of the returned price
 * list, posts a pay event for its sell state and fills the views in refreshGoodsView. The stored
 * goods, vipLevel and price are shared by the views, the countdown, quantity updates and the event
 * handlers, and login changes or matching events replace or reload them. onDestroy undoes the
 * three registrations and stops the countdown.
 */
package com.veltevio.gpgame.module.market.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.proto.HoneyGoodsData;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.market.core.CountCache;
import com.veltevio.gpgame.module.market.core.CountChangeListener;
import com.veltevio.gpgame.module.market.item.GoodsSellState;
import com.veltevio.gpgame.module.market.item.ItemLayout;
import com.veltevio.gpgame.module.market.item.ProductWrapper;
import com.veltevio.gpgame.module.market.pricing.PriceHelper;
import com.veltevio.gpgame.module.market.purchase.GoodsItem;
import com.veltevio.gpgame.module.market.request.MarketRequests;
import com.veltevio.gpgame.module.market.view.widget.GoodsBuyBtn;
import com.veltevio.gpgame.module.market.view.widget.GoodsDescView;
import com.veltevio.gpgame.module.market.view.widget.GoodsPriceView;
import com.veltevio.gpgame.module.market.view.widget.MoreMenuPopup;
import com.veltevio.gpgame.utils.KeyboardVisibilityListener;
import com.veltevio.gpgame.utils.NetTimeUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能： 商品详情页
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, UserCenterListener, CountChangeListener {

    private GPGameTitleBar titleBar;                // 标题栏
    private GPGameStateLayout stateLayout;        // 状态布局
    private View rootView;                        // 根布局
    private View mainView;                        // 主布局
    private TextView countdownText;                // 倒计时文字
    private GPImageView voucherIcon;                // 代金券图标
    private GoodsPriceView priceView;                    // 代金券价格布局
    private GoodsDescView descView;                    // 代金券描述
    private GoodsBuyBtn buyButton;                    // 购买按钮

    private MoreMenuPopup shareMenu;
    /**
     * Null until the first successful load or a matching refresh event; every view refresh reads
     * it.
     */
    private GameProtos.GoodsInfo goods;
    private CountDownTimer countDownTimer;            // 倒计时对象
    /**
     * Starts from the intent and is replaced by the user's current level after a login state
     * change.
     */
    private int vipLevel;                            // VIP等级
    /**
     * -1 when the intent does not carry it; the detail request is still sent with that value.
     */
    private int goodsId;                            // 商品ID
    /**
     * Only the value 100 matters: it keeps the page open after the off-shelf dialog and after
     * event 1012.
     */
    private int fromKey;                    // 来源
    private ImageView rightImage;                    // 搜索图标
    private ImageView rightImage2;                   // 更多图标
    private String minuteText;                        // 分钟文字
    private String secondText;                        // 秒文字
    /**
     * Unit price handed to the buy button on each count change; 0 until refreshGoodsView first
     * sets it.
     */
    private float price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_goods_detail_of_voucher);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        // These three registrations are undone in onDestroy. EventBus is registered before
        // loadGoods, so the pay event that this page posts after loading also reaches
        // onMallPayEvent.
        CountCache.getInstance().addListener(this);
        UserCenterEngine.getInstance().addListener((UserCenterListener) this);
        EventBus.getDefault().register(this);
        // Must run before loadGoods, which sends goodsId with the request.
        readIntent();
        initViews();
        loadGoods();
    }

    /**
     * Installed after each successful load. When the soft keyboard closes, the price view is
     * refreshed.
     */
    private void installKeyboardListener() {
        new KeyboardVisibilityListener(findViewById(android.R.id.content)).addListener(new KeyboardVisibilityListener.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {
                Logger.debug("GoodsDetailActivity", "onSoftKeyboardOpened");
            }

            @Override
            public void onKeyboardHidden() {
                Logger.debug("GoodsDetailActivity", "onSoftKeyboardClosed");
                if (priceView != null) {
                    priceView.refresh();
                }
            }
        });
    }

    // 读取意图对象
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            goodsId = intent.getIntExtra("INTENT_KEY_GOODS_ID", -1);
            fromKey = intent.getIntExtra("INTENT_KEY_GOODS_DETAIL_FROM_KEY", 0);
            // Falls back to the logged-in user's current VIP level when the intent has no level.
            vipLevel = intent.getIntExtra("INTENT_KEY_GOODS_DETAIL_VIP_LEVEL", UserInfoManager.getInstance().getVipLevel());
        }
    }

    // 初始化视图
    private void initViews() {
        initStateLayout();
        initTitleBar();
        countdownText = (TextView) findViewById(R.id.gp_game_goods_detail_of_countdown_text);
        rootView = findViewById(R.id.gp_game_goods_detail_root_view);
        mainView = findViewById(R.id.gp_game_goods_detail_main_view);
        voucherIcon = (GPImageView) findViewById(R.id.gp_game_goods_of_voucher_icon);
        if (voucherIcon != null) {
            voucherIcon.setOval(true);
        }
        priceView = (GoodsPriceView) findViewById(R.id.gp_game_goods_detail_of_price_view);
        descView = (GoodsDescView) findViewById(R.id.gp_game_goods_detail_of_voucher_desc);
        buyButton = (GoodsBuyBtn) findViewById(R.id.gp_game_goods_detail_of_voucher_btn);
        if (buyButton != null) {
            buyButton.setTipLayout(new ItemLayout().setPosition(2));
            buyButton.setListener(new GoodsBuyBtn.OnBuyListener() {
                @Override
                public void onBuy() {
                    if (goods != null) {
                        Map<String, String> values = new HashMap<String, String>();
                        values.put("goods_name", goods.getGoodsName());
                        values.put("keyId", String.valueOf(goods.getGoodsId()));
                        // Reports event 4710 with the goods name and id, but only once goods has
                        // loaded.
                        DataReportUtil.reportExEvent(4710, values);
                    }
                }
            });
        }
        shareMenu = new MoreMenuPopup();
        // Page id 2 is set again in onResume.
        shareMenu.setPageId(2);
    }

    // 初始化状态布局
    private void initStateLayout() {
        stateLayout = (GPGameStateLayout) findViewById(R.id.gp_game_goods_detail_of_voucher_state_layout);
        if (stateLayout != null) {
            stateLayout.setOnClickListener(this);
            stateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
                @Override
                public void onStateChanged(GPGameStateLayout.ClickState newState) {
                    // Only the two failure states trigger a retry, so tapping the no-network or
                    // request-failed view reloads the item.
                    switch (newState) {
                        case CLICK_NO_NET:
                        case CLICK_REQUEST_FAILED:
                            loadGoods();
                            break;
                    }
                }
            });
        }
    }

    // 初始化标题栏
    private void initTitleBar() {
        titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_goods_detail_of_voucher_title_bar);
        if (titleBar != null) {
            titleBar.setOnClickListener(this);
            titleBar.setTitle(R.string.gp_game_goods_detail_title);
            titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
            titleBar.setRightImage(R.drawable.gp_game_white_search_selector, this);
            titleBar.setRightImageTwo(R.drawable.gp_game_threeball_vertical_more, this);
            // These two icons are the ids handled in onClick, and refreshGoodsView hides both when
            // sharing is turned off.
            rightImage = (ImageView) titleBar.findViewById(R.id.right_img);
            rightImage2 = (ImageView) titleBar.findViewById(R.id.right_img2);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shareMenu != null) {
            shareMenu.setPageId(2);
        }
    }

    // 加载商品数据
    private void loadGoods() {
        // The loading state is shown before sending. A false return from requestGoodsDetail shows
        // the no-network state instead of waiting for a callback.
        if (stateLayout != null) {
            stateLayout.showLoading();
        }
        Logger.debug("GoodsDetailActivity", "good_id = " + goodsId);
        if (!MarketRequests.requestGoodsDetail(goodsId, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                if (response != null && response.data != null) {
                    HoneyGoodsData.GoodsBuyResponse buyResponse = (HoneyGoodsData.GoodsBuyResponse) response.data;
                    // Only result 0 with command 4 counts as success. Anything else, a null
                    // price list included, goes to onFailure.
                    if (buyResponse.getResult() == 0 && buyResponse.getCmd() == 4) {
                        HoneyGoodsData.GoodsPriceList goodsPriceList = buyResponse.getGoodsPriceList();
                        if (goodsPriceList == null) {
                            onFailure(response);
                        } else {
                            if (stateLayout != null) {
                                stateLayout.hideState();
                            }
                            Logger.debug("GoodsDetailActivity", "response.getGoodsListCount()=" + goodsPriceList.getGoodsCount());
                            // A successful reply with an empty list is shown as a failed request.
                            if (goodsPriceList.getGoodsCount() <= 0) {
                                if (stateLayout != null) {
                                    stateLayout.showRequestFailed();
                                }
                            } else {
                                // Only the first item is used. The pay event is posted before the
                                // views are filled, and because this page is subscribed, event
                                // 1010 can already replace goods at this point.
                                goods = goodsPriceList.getGoods(0);
                                dispatchPayEvent();
                                refreshGoodsView();
                                installKeyboardListener();
                            }
                        }
                    } else {
                        onFailure(response);
                    }
                } else {
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(NetResponse response) {
                if (stateLayout != null) {
                    stateLayout.showRequestFailed();
                }
            }
        })) {
            if (stateLayout != null) {
                stateLayout.showNoNet();
            }
        }
    }

    private void refreshGoodsView() {
        if (goods == null) {
            if (stateLayout != null) {
                stateLayout.showRequestFailed();
            }
        } else {
            // Theme and gift layout are applied first, then the icon. Types 1 and 2 use the
            // voucher icon, 4 uses the gift's game icon, 8 uses the default drawable, and any
            // other type leaves the icon unchanged.
            int type = goods.getGoodsType();
            applyThemeColor(type);
            adjustLayoutForGift(type);
            switch (type) {
                case 1:
                case 2:
                    voucherIcon.setImage(goods.getVoucherInfo().getIconUrl(), ImageOptions.getDefaultDrawable());
                    break;
                case 4:
                    voucherIcon.setImage(goods.getGiftInfo().getGameInfo().getIconUrl(), ImageOptions.getDefaultDrawable());
                    break;
                case 8:
                    voucherIcon.setBackground(ImageOptions.getDefaultDrawable());
                    break;
                default:
                    break;
            }
            // hideShare of 1 hides both the search and the more icon; any other value shows them.
            if (goods.getHideShare() == 1) {
                rightImage.setVisibility(View.GONE);
                rightImage2.setVisibility(View.GONE);
            } else {
                rightImage.setVisibility(View.VISIBLE);
                rightImage2.setVisibility(View.VISIBLE);
            }

            if (countdownText != null) {
                // endTime is in seconds and network time is in milliseconds. Example: endTime 5000
                // s and network time 4,400,000 ms give 5,000,000 - 4,400,000 = 600,000 ms, a
                // ten-minute countdown.
                long endEventTime = GoodsSellState.evaluateForVip(goods).endTime * 1000L - NetTimeUtils.getNetTime();
                int goodsShowAnim = GoodsSellState.getStateCode(goods);
                // A countdown starts only for state code 1000 with time still left; otherwise the
                // text is hidden.
                if (goodsShowAnim == 1000 && endEventTime > 0) {
                    startCountdown(endEventTime);
                } else {
                    countdownText.setVisibility(View.GONE);
                }
            }

            if (priceView != null) {
                priceView.setGoods(goods, vipLevel);
            }

            if (descView != null) {
                descView.bindGoods(goods);
            }

            // When the helper returns 1, the VIP list price for vipLevel is used if it is uniform
            // across items or the user is logged in. In every other case the goods' own price is
            // used.
            int time = PriceHelper.getCurrentVipDiscount(goods.getVipInfoList());
            if (time == 1) {
                if (PriceHelper.isUniformAcrossItems(goods.getVipInfoList(), time)) {
                    price = PriceHelper.findItemByLevel(goods.getVipInfoList(), vipLevel).getPrice();
                } else {
                    if (UserInfoManager.getInstance().isLogined()) {
                        price = PriceHelper.findItemByLevel(goods.getVipInfoList(), vipLevel).getPrice();
                    } else {
                        price = goods.getPrice();
                    }
                }
            } else {
                price = goods.getPrice();
            }

            if (buyButton != null) {
                buyButton.bindGoods(goods, true, vipLevel);
            }

            // An off-shelf item opens the hint dialog on each refresh.
            if (goods.getIsOffShelf() == 1) {
                showPayHintDialog();
            }
        }
    }

    /**
     * Type 1 and type 2 each recolour the status bar, the root and the title bar, and hide the
     * title bar's underline. Other types reset the status bar and give the root a white
     * background, but do not touch the title bar.
     */
    private void applyThemeColor(int type) {
        if (type == 1) {
            setStatusBarColorRes(R.color.gp_game_voucher_bg);
            if (rootView != null) {
                rootView.setBackgroundColor(getResources().getColor(R.color.gp_game_voucher_bg));
            }
            if (titleBar != null) {
                titleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.gp_game_voucher_bg));
                titleBar.hideUnderLine();
            }
        } else if (type == 2) {
            setStatusBarColorRes(R.color.gp_game_guobi_card_bg);
            if (rootView != null) {
                rootView.setBackgroundColor(getResources().getColor(R.color.gp_game_guobi_card_bg));
            }
            if (titleBar != null) {
                titleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.gp_game_guobi_card_bg));
                titleBar.hideUnderLine();
            }
        } else {
            setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
            if (rootView != null) {
                rootView.setBackgroundColor(getResources().getColor(android.R.color.white));
            }
        }
    }

    /**
     * Only types 4 and 8 change anything. The cast assumes mainView sits in a RelativeLayout.
     */
    private void adjustLayoutForGift(int type) {
        if (type == 4
                || type == 8) {
            if (mainView != null && mainView.getLayoutParams() != null) {
                ((RelativeLayout.LayoutParams) mainView.getLayoutParams())
                        .topMargin = getResources().getDimensionPixelOffset(
                        R.dimen.gp_game_goods_detail_of_gift_margin_top);
                ((RelativeLayout.LayoutParams) mainView.getLayoutParams())
                        .leftMargin = getResources().getDimensionPixelOffset(
                        R.dimen.gp_game_goods_detail_of_gift_margin_left_and_right);
                ((RelativeLayout.LayoutParams) mainView.getLayoutParams())
                        .rightMargin = getResources().getDimensionPixelOffset(
                        R.dimen.gp_game_goods_detail_of_gift_margin_left_and_right);
                // Main, price, description and buy views get gift paddings. The top and bottom
                // block backgrounds are then removed and the divider between them is shown.
                mainView.setPadding(0, 0, 0, 0);
            }
            if (priceView != null) {
                priceView.setPadding(0, 0, 0, 0);
            }
            if (descView != null) {
                descView.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(
                        R.dimen.gp_game_goods_detail_of_desc_view_padding_bottom));
            }
            if (buyButton != null) {
                buyButton.setPadding(0, getResources().getDimensionPixelOffset(
                        R.dimen.gp_game_goods_detail_of_buy_btn_padding_top_and_bottom), 0,
                        getResources().getDimensionPixelOffset(
                                R.dimen.gp_game_goods_detail_of_buy_btn_padding_top_and_bottom));
            }
            findViewById(R.id.gp_game_goods_detail_up_layout).setBackgroundDrawable(null);
            findViewById(R.id.gp_game_goods_detail_down_layout).setBackgroundDrawable(null);
            findViewById(R.id.gp_game_goods_detail_divider_between_up_and_down_layout)
                    .setVisibility(View.VISIBLE);
        }
    }

    // 开始倒计时
    private void startCountdown(long endEventTime) {
        // Any earlier timer is cancelled, so only one countdown ticks, once per second.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(endEventTime, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 125,000 ms gives 2 minutes and 5 seconds, shown as "02" and "05".
                // Minutes are not wrapped at 60, so two hours shows 120.
                int minute = (int) (millisUntilFinished / (60 * 1000));
                int second = (int) ((millisUntilFinished % (60 * 1000)) / 1000);
                if (minute < 10) {
                    minuteText = "0" + minute;
                } else {
                    minuteText = String.valueOf(minute);
                }
                if (second < 10) {
                    secondText = "0" + second;
                } else {
                    secondText = String.valueOf(second);
                }
                if (countdownText != null) {
                    int goodsShowAnim = GoodsSellState.getStateCode(goods);
                    // The text is shown only in the last hour (3,600,000 ms) while the state code
                    // is still 1000. It is updated on every tick even while hidden.
                    if (goodsShowAnim == 1000 && millisUntilFinished <= 60 * 60 * 1000
                            && countdownText.getVisibility() != View.VISIBLE) {
                        countdownText.setVisibility(View.VISIBLE);
                    }
                    countdownText.setText(StringUtils.format(getString(R.string.gp_game_goods_countdown_tips),
                            minuteText, secondText));
                }
            }

            @Override
            public void onFinish() {
                // The cached count for this goods is cleared, the text is hidden and the buy
                // button is bound again with the same goods and vipLevel.
                CountCache.getInstance().clearCount(goodsId);
                if (countdownText != null) {
                    countdownText.setVisibility(View.GONE);
                }
                if (buyButton != null) {
                    buyButton.bindGoods(goods, true, vipLevel);
                }
            }
        }.start();
    }

    // 按商品状态发送支付事件
    private void dispatchPayEvent() {
        // Maps the sell state code to an event id: 1001 to 1010, 1002 to 1000, 1003 to 1008, 1004
        // to 1026, and any other code to 1032.
        int endType = GoodsSellState.getStateCode(goods);
        switch (endType) {
            case 1001:
                // For 1001, a copy of goods is posted with the current VIP level's entry set to
                // state 0. goods itself changes only if the refresh handler adopts the copy.
                int pos = PriceHelper.indexOfCurrentVipLevel(goods.getVipInfoList());
                GameProtos.GoodsInfo curGoodsInfo = GameProtos.GoodsInfo.newBuilder(goods)
                        .setVipInfo(pos, GameProtos.VipInfo.newBuilder(goods.getVipInfo(pos)).setState(0))
                        .build();
                EventBus.getDefault().post(new ProductWrapper()
                        .setData(new GoodsItem(curGoodsInfo, 0))
                        .setId(1010));
                break;
            case 1002:
                EventBus.getDefault().post(new ProductWrapper()
                        .setData(new GoodsItem(goods, 0))
                        .setId(1000));
                break;
            case 1003:
                EventBus.getDefault().post(new ProductWrapper()
                        .setData(new GoodsItem(goods, 0))
                        .setId(1008));
                break;
            case 1004:
                EventBus.getDefault().post(new ProductWrapper()
                        .setData(new GoodsItem(goods, 0))
                        .setId(1026));
                break;
            default:
                EventBus.getDefault().post(new ProductWrapper()
                        .setData(new GoodsItem(goods, 0))
                        .setId(1032));
                break;
        }
    }

    /**
     * A tap outside does not close the dialog, but the back key can. The positive button posts
     * event 1012 and closes the dialog. The page then finishes unless fromKey is 100 and the item
     * is still off shelf.
     */
    private void showPayHintDialog() {
        DialogConfig builder = new DialogConfig();
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(true);
        builder.setShowButtons(true).setButtonText(getString(R.string.tips));
        builder.setContent(getString(R.string.gp_game_market_voucher_my_orders_pay_hint_goods_delete_or_undercarriage));
        builder.setTitle(getString(R.string.i_got_it));
        builder.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                EventBus.getDefault().post(new ProductWrapper()
                        .setData(new GoodsItem(goods, 0))
                        .setId(1012));
                dialog.dismiss();
                if (fromKey != 100
                        || goods == null || goods.getIsOffShelf() != 1) {
                    finish(); // 点击"我知道了"后关闭此界面
                }
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {

            }
        });
        CommonDialogs.showCommonDialog(this, builder);
    }

    /**
     * A tap on the title bar, or on search, closes an open share menu first. Search (type 6) opens
     * only when the menu was not showing. The more icon toggles the menu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                if (shareMenu != null) {
                    shareMenu.dismissMenu();
                }
                finish();
                break;
            case R.id.right_img:
                if (shareMenu != null && shareMenu.isShowing()) {
                    shareMenu.dismissMenu();
                } else {
                    ViewJumpManager.openSearchByType(this, 6);
                }
                break;
            case R.id.right_img2:
                if (shareMenu != null) {
                    if (shareMenu.isShowing()) {
                        shareMenu.dismissMenu();
                    } else {
                        shareMenu.show(this, v);
                    }
                }
                break;
            case R.id.gp_game_goods_detail_of_voucher_title_bar:
                if (shareMenu != null && shareMenu.isShowing()) {
                    shareMenu.dismissMenu();
                }
                break;
        }
    }

    /**
     * Uses the price worked out in the last refreshGoodsView.
     */
    @Override
    public void onCountChanged(int newValue) {
        if (buyButton != null) {
            buyButton.setQuantity(newValue, price);
        }
    }

    /**
     * For states 2 and 3, vipLevel is read again and the views are refreshed, but only once goods
     * has loaded.
     */
    @Override
    public void onStateChanged(int newState) {
        switch (newState) {
            case 2:
            case 3:
                vipLevel = UserInfoManager.getInstance().getVipLevel();
                if (goods != null) {
                    refreshGoodsView();
                }
                break;
        }
    }

    /**
     * Delivered on the main thread, so the views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMallPayEvent(ProductWrapper event) {
        if (event != null) {
            Logger.debug("GoodsDetailActivity", "onMallPayEvent" + event.getId());
            switch (event.getId()) {
                case 0: // 刷新商品详情
                case 20:
                case 1003:
                case 1009:
                case 1010:
                case 1030:
                // These ids replace goods with the event's item only when its id matches goodsId,
                // then refresh. Events for other items are ignored.
                case 1031: {
                    GameProtos.GoodsInfo goodsInfo = event.getData().getGoods();
                    if (goodsInfo != null && goodsId == goodsInfo.getGoodsId()) {
                        goods = goodsInfo;
                        refreshGoodsView();
                    }
                }
                break;
                case 1000:
                case 1008:
                case 1023:
                case 1024:
                // These ids reload from the server, but only when the event is selected and
                // carries this goodsId.
                case 1026: {
                    GameProtos.GoodsInfo goodsInfo = event.getData().getGoods();
                    if (event.isSelected() && goodsId == goodsInfo.getGoodsId()) {
                        loadGoods();
                    }
                }
                break;
                // 1011 and 1015 always close the page. 1012 closes it unless fromKey is 100.
                case 1011:
                case 1015:
                    finish();
                    break;
                case 1012: {
                    if (fromKey != 100) {
                        finish();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void finish() {
        // After finishing, the price view hides its soft keyboard.
        super.finish();
        if (priceView != null) {
            priceView.hideKeyboard();
        }
    }

    @Override
    protected void onDestroy() {
        // Mirrors the registrations in onCreate. The timer is cancelled so no tick runs after the
        // page is destroyed.
        super.onDestroy();
        CountCache.getInstance().removeListener(this);
        UserCenterEngine.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
