/*
 * A LinearLayout that shows one goods item's price, VIP tags and buy-count stepper, and keeps the
 * stepper's count inside the limit and stock that apply to the logged-in user. setGoods drives
 * everything: it hides every price view, lets a PriceHelper.BuyFlow callback show one price style,
 * reads the limit and stock from the VIP entry for the user's level, then resets the count to 1.
 * The fields buyCount, limitCount, stock, vipGoods and the two enabled flags are shared by the
 * stepper methods, so setGoods must run before any click or refresh. Stepper clicks go through
 * onClick, which asks logged-out users to log in. Every count change ends in syncCountToCache.
 */
package com.veltevio.gpgame.module.market.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.model.GameProtos.GoodsInfo;
import com.veltevio.gpgame.model.GameProtos.VipInfo;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.module.market.core.CountCache;
import com.veltevio.gpgame.module.market.item.GoodsSellState;
import com.veltevio.gpgame.module.market.pricing.PriceHelper;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.input.InputMethodUtil;
import com.xxlib.utils.log.Logger;
import com.xxlib.utils.bitmap.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a goods item's price in the style chosen through PriceHelper.BuyFlow, along with the VIP tags,
 * a login tip, and the buy-count stepper with its limit text and remaining-stock bar. Count
 * changes require login and are copied into CountCache.
 */
public class GoodsPriceView extends LinearLayout implements View.OnClickListener
{
    /**
     * Used to inflate the layout and to reach resources, toasts, dialogs and the keyboard. The
     * login dialog listener reaches it through GoodsPriceView.this because its own parameter has
     * the same name.
     */
    private Context context;

    /**
     * Price widgets. They are null-checked during setup and in hidePriceViews, but the BuyFlow
     * callbacks use them directly, so the inflated layout has to contain them.
     */
    private RelativeLayout normalPriceLayout;
    private GoodsPriceTextView currentPrice;
    private GoodsPriceTextView originPrice;
    private GPGoodsTagView leftTag;
    private GPGoodsTagView rightTag;

    /**
     * Tip shown by the two not-logged-in price callbacks. Tapping it opens a page and reports an
     * event.
     */
    private TextView notLoginTips;

    /**
     * Item shown by the last non-null setGoods call. It stays null before that, and the tip click
     * and showLoginLimit read it.
     */
    private GoodsInfo goods;

    /**
     * Stepper widgets. The enable and disable helpers use the two buttons without null checks.
     */
    private ImageView reduceBtn;
    private ImageView addBtn;
    private EditText countEdit;
    private TextView countLimit;
    private RelativeLayout remainCountLayout;
    private ProgressBar remainProgress;
    private TextView remainProgressText;


    /**
     * Largest count allowed, where -1 means no limit. hideLimit sets it to -1 when logged out.
     * showLoginLimit takes it from the matched VIP entry, or uses 1 when no entry matches.
     */
    private int limitCount;
    /**
     * The count shown in countEdit and passed to CountCache. setGoods resets it to 1, and the
     * stepper and refreshCount change it.
     */
    private int buyCount;

    /**
     * Remaining stock taken from the matched VIP entry. It only changes when an entry matches, so
     * otherwise it keeps the value from an earlier call.
     */
    private int stock;
    /**
     * Mirrors the buttons' clickable state, so the stepper only redraws a button when its state
     * actually changes.
     */
    private boolean reduceEnabled;
    private boolean addEnabled;

    /**
     * VIP entry for the user's level, set only by showLoginLimit. increaseCount uses its remain
     * value as the upper bound.
     */
    private VipInfo vipGoods;

    public GoodsPriceView( Context context ) {
        this( context, null );
    }

    public GoodsPriceView( Context context, AttributeSet attrs ) {
        this( context, attrs, 0 );
    }

    /**
     * The shorter constructors pass null attributes and style 0 down to this one, which stores the
     * context and builds the view tree.
     */
    public GoodsPriceView( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );

        this.context = context;
        initViews();
    }

    /**
     * Inflates the layout into this view, finds each child and sizes the price text. Each view is
     * null-checked before a listener or size is set on it.
     */
    private void initViews() {
        LayoutInflater.from( context ).inflate( R.layout.gp_game_goods_price_view, this );

        // 初始化正常显示的普通价格显示相关的View
        normalPriceLayout = (RelativeLayout) findViewById( R.id.gp_game_goods_normal_price_layout );
        // The current price uses the px_30 size for the RMB symbol, the honey unit and the
        // decimals alike.
        currentPrice = (GoodsPriceTextView) findViewById( R.id.gp_game_goods_normal_current_price );
        if( null != currentPrice ) {
            currentPrice.setRMBSymbolSize( context.getResources().getDimensionPixelSize( R.dimen.px_30 ) );
            currentPrice.setHoneySymbolSize( context.getResources().getDimensionPixelSize( R.dimen.px_30 ) );
            currentPrice.setDecimalNumberSize( context.getResources().getDimensionPixelSize( R.dimen.px_30 ) );
        }
        // The origin price uses the smaller px_18 size and is struck through, because the discount
        // callbacks use it for the price before the discount.
        originPrice = (GoodsPriceTextView) findViewById( R.id.gp_game_goods_normal_origin_price );
        if( null != originPrice ) {
            originPrice.setRMBSymbolSize( context.getResources().getDimensionPixelSize( R.dimen.px_18 ) );
            originPrice.setHoneySymbolSize( context.getResources().getDimensionPixelSize( R.dimen.px_18 ) );
            originPrice.setDecimalNumberSize( context.getResources().getDimensionPixelSize( R.dimen.px_18 ) );
            originPrice.setNeedStrikeThrough( true );
        }
        leftTag = (GPGoodsTagView) findViewById( R.id.gp_game_goods_price_tag_on_left );
        rightTag = (GPGoodsTagView) findViewById( R.id.gp_game_goods_price_tag_on_right );

        // 初始化未登录时显示的提示View
        notLoginTips = (TextView) findViewById( R.id.gp_game_goods_not_login_tips );
        // The tip is clickable; onClick opens a page and reports the goods name and id.
        if( null != notLoginTips ) {
            notLoginTips.setOnClickListener( this );
        }

        // 初始化购买数量相关的View
        reduceBtn = (ImageView) findViewById( R.id.gp_game_goods_of_voucher_reduce_btn );
        if( null != reduceBtn ) {
            reduceBtn.setOnClickListener( this );
        }
        addBtn = (ImageView) findViewById( R.id.gp_game_goods_of_voucher_add_btn );
        if( null != addBtn ) {
            addBtn.setOnClickListener( this );
        }
        // The count box gets a click listener so that tapping it can unlock typing for logged-in
        // users.
        initCountEdit();
        countLimit = (TextView) findViewById( R.id.gp_game_goods_of_voucher_count_limit );
        remainCountLayout = (RelativeLayout) findViewById( R.id.gp_game_goods_of_remain_count_layout );
        remainProgress = (ProgressBar) findViewById( R.id.gp_game_goods_of_voucher_remain_progress );
        remainProgressText = (TextView) findViewById( R.id.gp_game_goods_of_voucher_remain_progress_text );
    }

    /**
     * The box starts as a click target. setGoods locks it with TYPE_NULL, and only
     * unlockCountInput allows typing.
     */
    private void initCountEdit() {
        countEdit = (EditText) findViewById( R.id.gp_game_goods_of_voucher_goods_count );
        if( null != countEdit ) {
            countEdit.setOnClickListener( this );
        }
    }

    /**
     * 结合最大限购数量、剩余数量、按钮启用状态，对当前设定的購買数量，进行相应的处理【主要就是按钮的启用，和TOAST提示】（主要是为了确保输入数量的合法性大于等于1）
     */
    private void refreshCount() {
        // Locking first stops typing and hides the keyboard before the typed value is read and
        // overwritten.
        lockCountInput();

        int inputCount;
        try {
            // Empty or non-numeric text, or a number too large for an int, throws
            // NumberFormatException and is treated as 1. For example "" gives 1 and "abc" gives 1,
            // while "-3" parses to -3 and is caught by the below-1 checks later.
            inputCount = Integer.valueOf( countEdit.getText().toString().trim() );
        }
        catch( NumberFormatException e ) {
            e.printStackTrace();
            inputCount = 1;
        }

        // With no stock the count is forced to 1, both buttons are disabled, and the sold-out
        // toast appears on every refresh.
        if( stock <= 0 ) {
            buyCount = 1;

            disableAddBtn();
            disableReduceBtn();
            ToastUtils.show( R.string.gp_game_market_btn_big_sell_out );
        }
        else if( stock == 1 ) {
            buyCount = 1;

            disableAddBtn();
            disableReduceBtn();
            if( inputCount > stock ) {
                ToastUtils.show( R.string.gp_game_goods_count_max );
            }
            else if( inputCount < stock ) {
                ToastUtils.show( R.string.gp_game_goods_count_no_more_less );
            }
        }
        else if( inputCount >= stock ) {
            if( limitCount != -1 && limitCount < stock ) {
                // 限定的件数小于库存数量
                buyCount = limitCount;
                ToastUtils.show( StringUtils.format( context.getString( R.string.gp_game_goods_count_no_more_more ), buyCount ) );
            }
            else {
                buyCount = stock;

                if( inputCount > stock ) {
                    ToastUtils.show( R.string.gp_game_goods_count_max );
                }
            }

            disableAddBtn();
            // Reduce stays usable only when more than one item may be bought. A limit of 0 or 1
            // disables it.
            if( limitCount != -1 && limitCount <= 1 ) {
                disableReduceBtn();
            }
            else {
                enableReduceBtn();
            }
        }
        else {
            // 库存大于1，且输入数量小于库存
            if( limitCount != -1 ) {
                if( limitCount <= 1 ) {
                    buyCount = 1;

                    disableAddBtn();
                    disableReduceBtn();

                    if( inputCount < 1 ) {
                        ToastUtils.show( R.string.gp_game_goods_count_no_more_less );
                    }
                    else if( inputCount > limitCount ) {
                        ToastUtils.show( StringUtils.format( context.getString( R.string.gp_game_goods_count_no_more_more ), buyCount ) );
                    }
                }
                else if( inputCount >= limitCount ) {
                    buyCount = limitCount;

                    disableAddBtn();
                    enableReduceBtn();

                    if( inputCount > limitCount ) {
                        ToastUtils.show( StringUtils.format( context.getString( R.string.gp_game_goods_count_no_more_more ), buyCount ) );
                    }
                }
                else {
                    if( inputCount <= 1 ) {
                        buyCount = 1;

                        enableAddBtn();
                        disableReduceBtn();

                        if( inputCount < 1 ) {
                            ToastUtils.show( R.string.gp_game_goods_count_no_more_less );
                        }
                    }
                    else {
                        buyCount = inputCount;

                        enableAddBtn();
                        enableReduceBtn();
                    }
                }
            }
            else {
                // 无最大限购数量，仅受库存限制
                if( inputCount <= 1 ) {
                    buyCount = 1;

                    enableAddBtn();
                    disableReduceBtn();

                    if( inputCount < 1 ) {
                        ToastUtils.show( R.string.gp_game_goods_count_no_more_less );
                    }
                }
                else if( inputCount >= stock ) {
                    buyCount = stock;

                    disableAddBtn();
                    enableReduceBtn();

                    if( inputCount > stock ) {
                        ToastUtils.show( R.string.gp_game_goods_count_max );
                    }
                }
                else {
                    buyCount = inputCount;

                    enableAddBtn();
                    enableReduceBtn();
                }
            }
        }
        // Writes the clamped value back, so the box always shows buyCount before it is cached.
        countEdit.setText( String.valueOf( buyCount ) );
        syncCountToCache();
    }

    /**
     * TYPE_NULL stops the soft keyboard from editing the box. The normal background is restored,
     * and the keyboard is hidden only if it is showing.
     */
    private void lockCountInput() {
        if( null != countEdit ) {
            countEdit.setInputType( InputType.TYPE_NULL );
            countEdit.setBackgroundDrawable( context.getResources().getDrawable( R.drawable.gp_game_bg_goods_count_normal ) );
            if( InputMethodUtil.isShowing( context, countEdit ) ) {
                InputMethodUtil.hide( context, countEdit );
            }
        }
    }

    /**
     * Switches to numeric input, puts the cursor after the text and opens the keyboard. The typed
     * value is applied only when refresh() is called.
     */
    private void unlockCountInput() {
        if( null != countEdit ) {
            countEdit.setInputType( InputType.TYPE_CLASS_NUMBER );
            countEdit.setSelection( countEdit.getText().length() );

            InputMethodUtil.show( context, countEdit );
        }
    }

    /**
     * 隐藏所有价格、标签及未登录提示
     */
    private void hidePriceViews() {
        // Called by setGoods before BuyFlow, so only the views that the chosen callback makes
        // visible stay on screen.
        if( null != normalPriceLayout ) {
            normalPriceLayout.setVisibility( View.GONE );
        }
        if( null != currentPrice ) {
            currentPrice.setVisibility( View.GONE );
        }
        if( null != originPrice ) {
            originPrice.setVisibility( View.GONE );
        }
        if( null != leftTag ) {
            leftTag.setVisibility( View.GONE );
        }
        if( null != rightTag ) {
            rightTag.setVisibility( View.GONE );
        }
        if( null != notLoginTips ) {
            notLoginTips.setVisibility( View.GONE );
        }
    }

    /**
     * 啓用減按鈕
     */
    private void enableReduceBtn() {
        // Sets the flag, makes the button clickable and shows the pressed-state selector again.
        reduceEnabled = true;

        reduceBtn.setClickable( true );
        reduceBtn.setImageResource( R.drawable.gp_game_goods_detail_count_reduce_selector );
    }

    /**
     * 禁用減按鈕
     */
    private void disableReduceBtn() {
        reduceEnabled = false;

        reduceBtn.setClickable( false );
        // Decodes the normal drawable and shows a grayscale copy of it on each call, as the
        // disabled look.
        Bitmap grayBitmap = BitmapUtils.toGrayBitmap( BitmapFactory.decodeResource( context.getResources(), R.drawable.gp_game_goods_detail_count_reduce_normal ) );
        reduceBtn.setImageDrawable( new BitmapDrawable( context.getResources(), grayBitmap ) );
    }

    /**
     * 啓用加按鈕
     */
    private void enableAddBtn() {
        addEnabled = true;

        addBtn.setClickable( true );
        addBtn.setImageResource( R.drawable.gp_game_goods_detail_count_add_selector );
    }

    /**
     * 禁用加按鈕
     */
    private void disableAddBtn() {
        // Same as disableReduceBtn, for the add button.
        addEnabled = false;

        addBtn.setClickable( false );
        Bitmap grayBitmap = BitmapUtils.toGrayBitmap( BitmapFactory.decodeResource( context.getResources(), R.drawable.gp_game_goods_detail_count_add_normal ) );
        addBtn.setImageDrawable( new BitmapDrawable( context.getResources(), grayBitmap ) );
    }

    /**
     * 设置要显示的商品
     */
    public void setGoods( final GoodsInfo input, int count ) {
        // A null item returns at once and leaves the previous item's display as it was.
        if( input == null ) {
            return;
        }

        // Clears every price view first, because each BuyFlow callback only turns on the views it
        // needs.
        hidePriceViews();
        goods = input;
        final int type = goods.getPriceType();
        final int status = goods.getStatus();
        // Other goods show this layout again, since earlier goods may have hidden it.
        if( type == 1 || status == 4 ) {
            // 类型为1或状态为4的商品不显示购买数量相关内容
            View buyLayout = findViewById( R.id.gp_game_goods_of_voucher_buy_count_layout );
            // Hiding goes through findViewById each time, because the buy-count layout has no
            // field.
            buyLayout.setVisibility( View.GONE );
        }
        else {
            findViewById( R.id.gp_game_goods_of_voucher_buy_count_layout ).setVisibility( View.VISIBLE );
        }
        // handleAction receives the goods; each callback below renders one price style.
        new PriceHelper.BuyFlow() {
            // No discount: only the full price is shown.
            @Override
            protected void onNoDiscount() {
                Logger.log( "GoodsPriceView", "showOnlyNormalPrice" );
                normalPriceLayout.setVisibility( View.VISIBLE );
                currentPrice.setVisibility( View.VISIBLE );

                // Price type 0 (RMB) gets the RMB symbol as a prefix, and price type 1 (honey) gets
                // the honey unit as a suffix. Any other price type leaves the text as it was.
                if( type == 0 ) {
                    // RMB prices go through formatPrice, and honey prices go through ceilToString.
                    currentPrice.setText( StringUtils.format( "%s%s", context.getString( R.string.gp_game_goods_detail_rmb_symbol ), PriceHelper.formatPrice( input.getPrice() ) ) );
                }
                else if( type == 1 ) {
                    currentPrice.setText( StringUtils.format( "%s%s", PriceHelper.ceilToString( input.getPrice() ), context.getString( R.string.gp_game_market_honey_price ) ) );
                }
            }

            // Only logs, so the price area stays hidden as hidePriceViews left it.
            @Override
            protected void onSpecialItem( GameProtos.VipInfo priceInfo ) {
                Logger.log( "GoodsPriceView", "showGiftNextVip" );
            }

            // Shows the full price, plus a right tag with a plain gift label (false flag) and the
            // gift price in the same unit as the price.
            @Override
            protected void onTypeTwoItem( GameProtos.VipInfo priceInfo ) {
                Logger.log( "GoodsPriceView", "showGiftAndNormalPrice" );
                normalPriceLayout.setVisibility( View.VISIBLE );
                currentPrice.setVisibility( View.VISIBLE );
                rightTag.setVisibility( View.VISIBLE );

                rightTag.setTagColor( context.getResources().getColor( R.color.gp_game_tag_color_of_goods_handsel ) );
                rightTag.setTagName( context.getString( R.string.gp_game_market_goods_tag_of_presentation ), false );

                if( type == 0 ) {
                    currentPrice.setText( StringUtils.format( "%s%s", context.getString( R.string.gp_game_goods_detail_rmb_symbol ), PriceHelper.formatPrice( input.getPrice() ) ) );

                    rightTag.setTagContent( StringUtils.format( "%s%s", context.getString( R.string.gp_game_goods_detail_rmb_symbol ), PriceHelper.formatPrice( priceInfo.getGiftPrice() ) ) );
                }
                else if( type == 1 ) {
                    currentPrice.setText( StringUtils.format( "%s%s", PriceHelper.ceilToString( input.getPrice() ), context.getString( R.string.gp_game_market_honey_price ) ) );

                    rightTag.setTagContent( StringUtils.format( "%s%s", PriceHelper.ceilToString( priceInfo.getGiftPrice() ), context.getString( R.string.gp_game_market_honey_price ) ) );
                }
            }

            // Like onTypeTwoItem, but the tag name is the VIP label followed by the level, e.g.
            // level 3 gives the label plus "3". The tag content puts the gift label before the
            // gift price.
            @Override
            protected void onTypeTwoPending( GameProtos.VipInfo priceInfo ) {
                Logger.log( "GoodsPriceView", "showGiftNowVip" );
                normalPriceLayout.setVisibility( View.VISIBLE );
                currentPrice.setVisibility( View.VISIBLE );
                rightTag.setVisibility( View.VISIBLE );

                rightTag.setTagColor( context.getResources().getColor( R.color.gp_game_tag_color_of_goods_handsel ) );
                rightTag.setTagName( StringUtils.format( "%s%d", context.getString( R.string.gp_game_goods_vip_tag ), priceInfo.getVipLevel() ), true );
                if( type == 0 ) {
                    currentPrice.setText( StringUtils.format( "%s%s", context.getString( R.string.gp_game_goods_detail_rmb_symbol ), PriceHelper.formatPrice( input.getPrice() ) ) );

                    rightTag.setTagContent( StringUtils.format( "%s%s%s", context.getString( R.string.gp_game_market_goods_tag_of_presentation ), context.getString( R.string.gp_game_goods_detail_rmb_symbol ), PriceHelper.formatPrice( priceInfo.getGiftPrice() ) ) );
                }
                else if( type == 1 ) {
                    currentPrice.setText( StringUtils.format( "%s%s", PriceHelper.ceilToString( input.getPrice() ), context.getString( R.string.gp_game_market_honey_price ) ) );

                    rightTag.setTagContent( StringUtils.format( "%s%s%s", context.getString( R.string.gp_game_market_goods_tag_of_presentation ), PriceHelper.ceilToString( priceInfo.getGiftPrice() ), context.getString( R.string.gp_game_market_honey_price ) ) );
                }
            }

            // Shows the full price and the login tip text.
            @Override
            protected void onLoginRequired() {
                Logger.log( "GoodsPriceView", "showGiftNoLoginPrice" );
                normalPriceLayout.setVisibility( View.VISIBLE );
                currentPrice.setVisibility( View.VISIBLE );
                if( type == 0 ) {
                    currentPrice.setText( StringUtils.format( "%s%s", context.getString( R.string.gp_game_goods_detail_rmb_symbol ), PriceHelper.formatPrice( input.getPrice() ) ) );
                }
                else if( type == 1 ) {
                    currentPrice.setText( StringUtils.format( "%s%s", PriceHelper.ceilToString( input.getPrice() ), context.getString( R.string.gp_game_market_honey_price ) ) );
                }

                notLoginTips.setVisibility( View.VISIBLE );
                notLoginTips.setText( R.string.gp_game_voucher_detail_not_login_tips );
            }

            // Only logs, so the price area stays hidden.
            @Override
            protected void onNextDiscountItem( GameProtos.VipInfo priceInfo ) {
                Logger.log( "GoodsPriceView", "showDiscountNextVip" );
            }

            // Shows the VIP discount price as the current price and the full price struck through,
            // with a red left tag holding the VIP level and the exclusive label.
            @Override
            protected void onCurrentItem( GameProtos.VipInfo priceInfo ) {
                Logger.log( "GoodsPriceView", "showDiscountNowVip" );
                normalPriceLayout.setVisibility( View.VISIBLE );
                currentPrice.setVisibility( View.VISIBLE );
                originPrice.setVisibility( View.VISIBLE );

                leftTag.setVisibility( View.VISIBLE );
                leftTag.setTagColor( context.getResources().getColor( R.color.gp_game_v200_standard_color_red ) );
                leftTag.setTagName( StringUtils.format( "%s%d", context.getString( R.string.gp_game_goods_vip_tag ), priceInfo.getVipLevel() ), true );
                leftTag.setTagContent( context.getString( R.string.gp_game_market_goods_tag_of_exclusive ) );

                if( type == 0 ) {
                    // The current price comes from the VIP entry's discount price, and the origin
                    // price from the goods price.
                    currentPrice.setText( StringUtils.format( "%s%s", context.getString( R.string.gp_game_goods_detail_rmb_symbol ), PriceHelper.formatPrice( priceInfo.getDiscountPrice() ) ) );
                    originPrice.setText( StringUtils.format( "%s%s", context.getString( R.string.gp_game_goods_detail_rmb_symbol ), PriceHelper.formatPrice( input.getPrice() ) ) );
                }
                else if( type == 1 ) {
                    currentPrice.setText( StringUtils.format( "%s%s", PriceHelper.ceilToString( priceInfo.getDiscountPrice() ), context.getString( R.string.gp_game_market_honey_price ) ) );
                    originPrice.setText( StringUtils.format( "%s%s", PriceHelper.ceilToString( input.getPrice() ), context.getString( R.string.gp_game_market_honey_price ) ) );
                }
            }

            // Same discount and struck-through pair as onCurrentItem, but with no tag.
            @Override
            protected void onDiscountItem( GameProtos.VipInfo priceInfo ) {
                Logger.log( "GoodsPriceView", "showDiscountAndNormalPrice" );
                normalPriceLayout.setVisibility( View.VISIBLE );
                currentPrice.setVisibility( View.VISIBLE );
                originPrice.setVisibility( View.VISIBLE );

                if( type == 0 ) {
                    currentPrice.setText( StringUtils.format( "%s%s", context.getString( R.string.gp_game_goods_detail_rmb_symbol ), PriceHelper.formatPrice( priceInfo.getDiscountPrice() ) ) );
                    originPrice.setText( StringUtils.format( "%s%s", context.getString( R.string.gp_game_goods_detail_rmb_symbol ), PriceHelper.formatPrice( input.getPrice() ) ) );
                }
                else if( type == 1 ) {
                    currentPrice.setText( StringUtils.format( "%s%s", PriceHelper.ceilToString( priceInfo.getDiscountPrice() ), context.getString( R.string.gp_game_market_honey_price ) ) );
                    originPrice.setText( StringUtils.format( "%s%s", PriceHelper.ceilToString( input.getPrice() ), context.getString( R.string.gp_game_market_honey_price ) ) );
                }
            }

            // Same display as onLoginRequired: full price plus the login tip.
            @Override
            protected void onNotLoggedIn() {
                Logger.log( "GoodsPriceView", "showDiscountNoLoginPrice" );
                normalPriceLayout.setVisibility( View.VISIBLE );
                currentPrice.setVisibility( View.VISIBLE );
                if( type == 0 ) {
                    currentPrice.setText( StringUtils.format( "%s%s", context.getString( R.string.gp_game_goods_detail_rmb_symbol ), PriceHelper.formatPrice( input.getPrice() ) ) );
                }
                else if( type == 1 ) {
                    currentPrice.setText( StringUtils.format( "%s%s", PriceHelper.ceilToString( input.getPrice() ), context.getString( R.string.gp_game_market_honey_price ) ) );
                }

                notLoginTips.setVisibility( View.VISIBLE );
                notLoginTips.setText( R.string.gp_game_voucher_detail_not_login_tips );
            }

            // Discount price and struck-through full price, with an orange left tag using the rush
            // and second-kill labels.
            @Override
            protected void onItemSelected( GameProtos.VipInfo priceInfo ) {
                normalPriceLayout.setVisibility( View.VISIBLE );
                currentPrice.setVisibility( View.VISIBLE );
                originPrice.setVisibility( View.VISIBLE );

                leftTag.setVisibility( View.VISIBLE );
                leftTag.setTagColor( context.getResources().getColor( R.color.gp_game_v200_standard_color_orange ) );
                leftTag.setTagName( context.getString( R.string.gp_game_market_goods_tag_of_rush ), false );
                leftTag.setTagContent( context.getString( R.string.gp_game_market_goods_tag_of_second_kill ) );

                if( type == 0 ) {
                    currentPrice.setText( StringUtils.format( "%s%s", context.getString( R.string.gp_game_goods_detail_rmb_symbol ), PriceHelper.formatPrice( priceInfo.getDiscountPrice() ) ) );
                    originPrice.setText( StringUtils.format( "%s%s", context.getString( R.string.gp_game_goods_detail_rmb_symbol ), PriceHelper.formatPrice( input.getPrice() ) ) );
                }
                else if( type == 1 ) {
                    currentPrice.setText( StringUtils.format( "%s%s", PriceHelper.ceilToString( priceInfo.getDiscountPrice() ), context.getString( R.string.gp_game_market_honey_price ) ) );
                    originPrice.setText( StringUtils.format( "%s%s", PriceHelper.ceilToString( input.getPrice() ), context.getString( R.string.gp_game_market_honey_price ) ) );
                }
            }
        }.handleAction( input );

        // Add is turned back on if earlier goods turned it off; showLoginLimit may turn it off
        // again.
        if( !addBtn.isClickable() ) {
            enableAddBtn();
        }
        // Logged out means no limit (-1) and no limit or stock rows.
        if( !UserInfoManager.getInstance().isLogined() ) {
            hideLimit();
        }
        else {
            // 处于登录状态
            showLoginLimit();
        }

        // This runs after the limit is read, so a disabled add button from showLoginLimit stays
        // disabled while reduce always starts disabled at count 1.
        disableReduceBtn();
        buyCount = 1;
        if( countEdit != null ) {
            // The box shows 1 and is locked again, which discards any edit made for the previous
            // item.
            countEdit.setText( String.valueOf( buyCount ) );
            lockCountInput();
        }
        // Offers the reset count of 1 to the cache.
        syncCountToCache();
    }

    /**
     * 隐藏关于限购数量以及剩余数量的内容
     */
    private void hideLimit() {
        // With -1, increaseCount is bounded only by vipGoods.
        limitCount = -1;

        countLimit.setVisibility( View.GONE );
        remainCountLayout.setVisibility( View.GONE );
    }

    /**
     * 显示关于限购数量，以及剩余数量的相关内容
     */
    private void showLoginLimit() {
        // Picks the VIP entry that matches the user's level. When an entry matches, its remain
        // value becomes the stock.
        vipGoods = PriceHelper.findItemByLevel( goods.getVipInfoList(), UserInfoManager.getInstance().getVipLevel() );
        if( null != vipGoods ) {
            stock = vipGoods.getRemain();
        }
        // With no matching entry the limit is 1, which disables add below.
        limitCount = vipGoods == null ? 1 : vipGoods.getLimit();

        if( limitCount == -1 ) {
            // 无最大限购数量
            countLimit.setVisibility( View.GONE );
        }
        else {
            // A limit of 0 or 1 shows the limit text and disables add, since the count already
            // starts at 1.
            if( limitCount <= 1 && limitCount > -1 ) {
                // 限购最大数量为1
                countLimit.setText( StringUtils.format( context.getString( R.string.gp_game_goods_detail_limit ), limitCount ) );
                if( countLimit.getVisibility() != View.VISIBLE ) {
                    countLimit.setVisibility( View.VISIBLE );
                }
                disableAddBtn();
            }
            else {
                // 限购最大数量大于1
                countLimit.setText( StringUtils.format( context.getString( R.string.gp_game_goods_detail_limit ), limitCount ) );
                if( countLimit.getVisibility() != View.VISIBLE ) {
                    countLimit.setVisibility( View.VISIBLE );
                }

                // With a higher limit, add is still disabled when at most one item is in stock.
                if( stock <= 1 ) {
                    disableAddBtn();
                }
            }
        }

        // The remaining-stock row is shown whenever the user is logged in, even without a matching
        // entry.
        if( null != remainCountLayout ) {
            if( remainCountLayout.getVisibility() != View.VISIBLE ) {
                remainCountLayout.setVisibility( View.VISIBLE );
            }
        }
        // The bar is total over remain. With no entry it shows 0 of 1, which is an empty bar.
        remainProgress.setMax( vipGoods == null ? 1 : vipGoods.getTotal() );
        remainProgress.setProgress( vipGoods == null ? 0 : vipGoods.getRemain() );
        // On screens 480 px wide or less, the bar is shortened when the limit text shares its row,
        // and lengthened otherwise.
        if( ScreenUtils.getScreenWidth() <= 480 ) {
            if( countLimit.getVisibility() == View.VISIBLE ) {
                remainProgress.getLayoutParams().width = context.getResources().getDimensionPixelOffset( R.dimen.gp_game_goods_detail_progress_bar_short_width );
            }
            else {
                remainProgress.getLayoutParams().width = context.getResources().getDimensionPixelOffset( R.dimen.gp_game_goods_detail_progress_bar_long_width );
            }
        }
        if( vipGoods != null ) {
            if( vipGoods.getTotal() <= 0 ) {
                // A total of 0 or less shows "0%" and skips the division.
                remainProgressText.setText( StringUtils.format( "%d%s", 0, "%" ) );
            }
            else {
                // remain*100 is computed in int before the cast. For example remain 3 and total
                // 400 gives 0.75, which is shown as "1%" so a small nonzero stock does not read as
                // 0%.
                float temp = ( float ) ( vipGoods.getRemain() * 100 ) / ( vipGoods.getTotal() );
                Logger.log( "GoodsPriceView", "temp=" + temp );
                if( temp > 0 && temp < 1 ) {
                    remainProgressText.setText( 1 + "%" );
                }
                else {
                    // Integer division truncates: remain 150 and total 400 gives 37. The result is
                    // capped at 100 for when remain is larger than total.
                    int ret = vipGoods.getRemain() * 100 / vipGoods.getTotal();
                    if( ret > 100 ) {
                        ret = 100;
                    }
                    remainProgressText.setText( StringUtils.format( "%d%s", vipGoods == null ? 0 : ret, "%" ) );
                }
            }
        }
    }

    /**
     * 购買数量减1，并处理相关按钮启用状态
     */
    private void decreaseCount() {
        // There is no lower check here. The decrease relies on reduce being unclickable at 1:
        // going from 2 to 1 disables reduce. Add is turned back on, since the count is now below
        // the cap.
        buyCount--;
        countEdit.setText( String.valueOf( buyCount ) );

        if( buyCount <= 1 ) {
            disableReduceBtn();
        }
        if( !addEnabled ) {
            enableAddBtn();
        }

        syncCountToCache();
    }

    /**
     * 购买数量加1，并处理相关按钮的启用状态
     */
    private void increaseCount() {
        // For example, with limit 3 a count of 2 becomes 3 and disables add. The remain check also
        // stops at the matched entry's stock when there is no limit.
        buyCount++;
        countEdit.setText( String.valueOf( buyCount ) );

        // With a limit, stop at the limit. In every case, stop at the remain count of the matched
        // price entry.
        if( ( limitCount != -1 && buyCount >= limitCount ) || ( vipGoods != null && buyCount >= vipGoods.getRemain() ) ) {
            disableAddBtn();
        }

        if( !reduceEnabled ) {
            enableReduceBtn();
        }

        syncCountToCache();
    }

    /**
     * 同步商品购買數據到緩存
     */
    private void syncCountToCache() {
        // The count is saved only when CountCache does not already report this goods id and the
        // goods' sell-state code is 1000. Otherwise nothing is written.
        if( goods != null ) {
            // 仅在缓存中尚无该商品且商品状态为1000时保存购买数量
            if( !CountCache.getInstance().contains( goods.getId() ) && GoodsSellState.getStateCode( goods ) == 1000 ) {
                CountCache.getInstance().save( buyCount );
            }
        }
    }

    /**
     * 显示提示登录的对话框
     */
    private void showLoginDialog() {
        // Type 1 goods get the exchange wording in the content, and all others get the buy
        // wording.
        DialogConfig dialogBuilder = new DialogConfig();
        if( goods != null && goods.getType() == 1 ) {
            dialogBuilder.setContent( ( CharSequence ) context.getString( R.string.gp_game_buy_exchange_need_login_content ) );
        }
        else {
            dialogBuilder.setContent( ( CharSequence ) context.getString( R.string.gp_game_buy_need_login_content ) );
        }
        dialogBuilder.setTitle( context.getString( R.string.gp_game_buy_need_login_ok ) );
        dialogBuilder.setMessage( context.getString( R.string.cancel ) );
        dialogBuilder.setCanceledOnTouchOutside( true );
        dialogBuilder.setShowButtons(true).setButtonText( context.getString( R.string.tips ) );
        // Positive starts the login flow with request code 15. Negative only closes the dialog.
        dialogBuilder.setListener( new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick( Dialog dialog, Context context ) {
                dialog.dismiss();
                // Uses the outer field, because this method's context parameter has the same name.
                UserCenterEngine.getInstance().loginForResult( GoodsPriceView.this.context, null, 15 );
            }

            @Override
            public void onNegativeClick( Dialog dialog, Context context ) {
                dialog.dismiss();
            }
        } );

        CommonDialogs.showCommonDialog( context, dialogBuilder );
    }

    @Override
    public void onClick( View v ) {
        // The stepper buttons and the count box are blocked behind login: logged-out users get the
        // login dialog.
        int id = v.getId();

        if( id == R.id.gp_game_goods_of_voucher_reduce_btn ) {
            // 减少购买数量
            if( !UserInfoManager.getInstance().isLogined() ) {
                // 未登录，提示登录
                showLoginDialog();
            }
            else {
                // 已处于登录状态，允许減少
                decreaseCount();
            }
        }
        else if( id == R.id.gp_game_goods_of_voucher_add_btn ) {
            // 增加购买数量
            if( !UserInfoManager.getInstance().isLogined() ) {
                // 未登录，提示登录
                showLoginDialog();
            }
            else {
                // 已处于登录状态，允许加量
                increaseCount();
            }
        }
        else if( id == R.id.gp_game_goods_not_login_tips ) {
            // 点击未登录提示时跳转页面并上报统计
            ViewJumpManager.openPageAfterVerify( context, (Class) null, 23 );

            Map<String, String> params = new HashMap<String, String>();
            params.put( "goods_name", goods.getName() );
            params.put( "keyId", String.valueOf( goods.getId() ) );
            DataReportUtil.reportExEvent( 4709, params );
        }
        else if( id == R.id.gp_game_goods_of_voucher_goods_count ) {
            // 当前购买数量编辑框被点击，允许其进行编辑
            if( !UserInfoManager.getInstance().isLogined() ) {
                // 未登录，提示登录
                showLoginDialog();
            }
            else {
                // 已处于登录状态，允许编辑数量
                unlockCountInput();
            }
        }
    }

    /**
     * 更新显示计数
     */
    public void refresh() {
        // Public way to apply a typed count: it locks the box, clamps the value, writes it back
        // and caches it.
        refreshCount();
    }

    /**
     * Only closes the keyboard. Input stays unlocked and the typed value is not applied.
     */
    public void hideKeyboard() {
        if( null != countEdit && InputMethodUtil.isShowing( context, countEdit ) ) {
            InputMethodUtil.hide( context, countEdit );
        }
    }
}
