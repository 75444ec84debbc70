/*
 * Renders one market goods entry as a vertical card with icon, name, buy button, price views, tags
 * and a login tip, and handles taps on it. bindData stores the GoodsItem, fills the icon and name,
 * configures the buy button, resets every price-related view to hidden and default styling, then
 * passes the goods and a level to an anonymous PriceHelper.BuyFlow whose callbacks decide what is
 * shown. The level is the item's position when the item is selected, otherwise the current user's
 * VIP level. The same choice goes to the buy button, the price flow and the detail screen. The buy
 * listener and the item click both read the stored goodsItem, so they expect bindData to have run
 * first.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GameProtos.GoodsInfo;
import com.veltevio.gpgame.model.GameProtos.VipInfo;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.market.item.GoodsItem;
import com.veltevio.gpgame.module.market.pricing.PriceHelper;
import com.veltevio.gpgame.module.market.view.widget.GPGoodsTagView;
import com.veltevio.gpgame.module.market.view.widget.GoodsBuyBtn;
import com.veltevio.gpgame.module.market.view.widget.GoodsPriceTextView;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.StringUtils;

/**
 * 通用竖向商品holder
 *
 */
public class HolderGoodsCommonVertical extends RecyclerView.ViewHolder {
    /**
     * Both symbols are read once, when the class loads, from the application context. As the
     * format calls below show, rmbSymbol is placed before the amount and honeySymbol after it.
     */
    private static final String rmbSymbol = AppContext.getContext().getString(R.string.gp_game_goods_detail_rmb_symbol);
    private static final String honeySymbol = AppContext.getContext().getString(R.string.gp_game_goods_detail_honey_symbol);

    @Bind(R.id.gp_game_market_holder_goods_common_vertical_iv_icon)
    GPImageView mIcon;
    @Bind(R.id.gp_game_market_holder_goods_common_vertical_tv_name)
    TextView mName;
    @Bind(R.id.gp_game_market_holder_goods_common_vertical_btn_buy)
    GoodsBuyBtn mBtnBuy;
    @Bind(R.id.gp_game_market_holder_goods_common_vertical_original_price)
    GoodsPriceTextView mOriginalPrice;
    @Bind(R.id.gp_game_market_holder_goods_common_vertical_current_price)
    GoodsPriceTextView mCurrentPrice;
    @Bind(R.id.gp_game_market_holder_goods_common_vertical_current_price_layout)
    LinearLayout mCurrentPriceLayout;
    @Bind(R.id.gp_game_market_holder_goods_common_vertical_price_tag_left)
    GPGoodsTagView mPriceTagLeft;
    @Bind(R.id.gp_game_market_holder_goods_common_vertical_price_tag_Right)
    GPGoodsTagView mPriceTagRight;
    @Bind(R.id.gp_game_market_holder_goods_common_vertical_unLogin_price_tip)
    TextView mUnLoginPriceTip;
    @Bind(R.id.gp_game_market_holder_goods_common_vertical_inventory)
    TextView mInventory;

    /**
     * Holds the stock count last passed to onLevelUpRequired.
     */
    private int inventory;//商品库存
    private Resources resources;
    /**
     * Kept so the price callbacks can get a Context for the login tip strings.
     */
    private View itemView;
    /**
     * The item from the latest bindData call; it stays null until then, and the click and buy
     * handlers dereference it.
     */
    private GoodsItem goodsItem;

    public HolderGoodsCommonVertical(View itemView) {
        super(itemView);
        this.itemView=itemView;
        this.resources = itemView.getResources();
        ButterKnife.bind(this, itemView);

    }

    /**
     * Applies colour, name and content to one tag view. isReverse is forwarded only with the name;
     * the VIP-level tags pass true and the rush and handsel tags pass false.
     */
    private void setTagInfo(GPGoodsTagView tagView, int color, String tagName, String tagText, boolean isReverse) {
        tagView.setTagColor(color);
        tagView.setTagName(tagName, isReverse);
        tagView.setTagContent(tagText);
    }

    public void bindData(GoodsItem item) {
        this.goodsItem = item;

        final GoodsInfo goodsInfo = item.getGoods();
        String url="";
        // Goods types 1 and 2 take the voucher icon. Type 4 takes the gift game's icon and falls
        // back to its logo URL when the icon is empty. Any other type keeps the initial value of
        // url.
        switch (goodsInfo.getGoodsType()){
            case 1:
            case 2:
                url=goodsInfo.getVoucherInfo().getIconUrl();
                break;
            case 4:
                url = goodsInfo.getGiftInfo().getGameInfo().getIconUrl();
                if (TextUtils.isEmpty(url)) {
                    url = goodsInfo.getGiftInfo().getGameInfo().getLogoUrl();
                }
                break;
        }
        mIcon.loadImage(url, ImageOptions.getDefault());
        mName.setText(goodsInfo.getName());
        // Level choice example: a selected item at position 3 passes 3 even when the user's VIP
        // level is 5. An unselected item passes 5. handleActionAtLevel and startGoodsDetail use
        // the same expression, so the button, the price display and the detail page get the same
        // level.
        mBtnBuy.bindGoods(goodsInfo, false, item.isSelected() ? item.getPosition() : UserInfoManager.getUserInfo().getVipLevel());
        mBtnBuy.setListener(buyClickListener);
        // A negative group index is replaced by 1 before the layout reaches the buy button. Zero
        // and positive indexes pass through unchanged.
        if (item.getLayout().getGroupIndex() >= 0) {
            mBtnBuy.setTipLayout(item.getLayout());
        } else {
            mBtnBuy.setTipLayout(item.getLayout().setGroupIndex(1));
        }

        // Holders are recycled, so every view a callback may turn on is hidden here first. Each
        // callback then only shows what it needs, and tags, tips or stock text from a previously
        // bound item do not linger.
        mOriginalPrice.setVisibility(View.GONE);
        mCurrentPriceLayout.setVisibility(View.GONE);
        mPriceTagLeft.setVisibility(View.GONE);
        mPriceTagRight.setVisibility(View.GONE);
        mUnLoginPriceTip.setVisibility(View.GONE);//提示登陆

        mInventory.setVisibility(View.GONE);//库存


        // Restores the strike-through, colour and 24px size that the discount and login callbacks
        // change on a previous bind.
        mOriginalPrice.setNeedStrikeThrough(false);
        mOriginalPrice.setTextColor(resources.getColor(R.color.gp_game_voucher_origin_price_color));
        mOriginalPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.px_24));

        // Parts of the original price are set to the 18px dimen and parts of the current price to
        // 24px. The login callbacks enlarge the original price parts to 24px.
        setPriceTextSizes(mOriginalPrice, resources.getDimensionPixelSize(R.dimen.px_18),
                resources.getDimensionPixelSize(R.dimen.px_18),
                resources.getDimensionPixelSize(R.dimen.px_18));

        if (mCurrentPrice != null) {
            setPriceTextSizes(mCurrentPrice, resources.getDimensionPixelSize(R.dimen.px_24),
                    resources.getDimensionPixelSize(R.dimen.px_24),
                    resources.getDimensionPixelSize(R.dimen.px_24));
        }

        // handleActionAtLevel decides which callbacks run; the callbacks below only set the views.
        // Each one reads the final goodsInfo. Currency type 0 prints rmbSymbol followed by
        // formatPrice of the amount, and type 1 prints ceilToString of the amount followed by
        // honeySymbol. Any other currency type sets no text.
        new PriceHelper.BuyFlow() {

            // Empty body, so this state leaves the views as they were reset above.
            @Override
            protected void onNextDiscountItem(VipInfo priceInfo) {

            }

            // Plain price: only the current-price row is shown, and it holds the goods' own price.
            @Override
            protected void onNoDiscount() {

                mOriginalPrice.setVisibility(View.GONE);
                mCurrentPriceLayout.setVisibility(View.VISIBLE);
                mPriceTagLeft.setVisibility(View.GONE);
                mPriceTagRight.setVisibility(View.GONE);

                if (goodsInfo.getCurrencyType() == 0) {
                    //显示单位人民币
                    mCurrentPrice.setText(StringUtils.format("%s%s", rmbSymbol, PriceHelper.formatPrice(goodsInfo.getPrice())));
                } else if (goodsInfo.getCurrencyType() == 1) {
                    //显示单位游粒
                    mCurrentPrice.setText(StringUtils.format("%s%s", PriceHelper.ceilToString(goodsInfo.getPrice()),
                            honeySymbol));
                }

            }

            // Discounted price: the goods' own price is shown struck through, and the current row
            // shows priceInfo's price. No tag is shown.
            @Override
            protected void onDiscountItem(VipInfo priceInfo) {

                mOriginalPrice.setVisibility(View.VISIBLE);
                mOriginalPrice.setNeedStrikeThrough(true);
                mCurrentPriceLayout.setVisibility(View.VISIBLE);
                mPriceTagLeft.setVisibility(View.GONE);
                mPriceTagRight.setVisibility(View.GONE);


                if (goodsInfo.getCurrencyType() == 0) {
                    //显示单位人民币
                    mOriginalPrice.setText(StringUtils.format("%s%s", rmbSymbol, PriceHelper.formatPrice(goodsInfo.getPrice())));
                    mCurrentPrice.setText(StringUtils.format("%s%s", rmbSymbol, PriceHelper.formatPrice(priceInfo.getPrice())));
                } else if (goodsInfo.getCurrencyType() == 1) {
                    //显示单位游粒
                    mOriginalPrice.setText(StringUtils.format("%s%s", PriceHelper.ceilToString(goodsInfo.getPrice()),
                            honeySymbol));
                    mCurrentPrice.setText(StringUtils.format("%s%s", PriceHelper.ceilToString(priceInfo.getPrice()),
                            honeySymbol));
                }
            }

            // Same price layout as the discount case, plus the left tag in orange with the rush
            // name and second-kill content.
            @Override
            protected void onItemSelected(VipInfo priceInfo) {

                mOriginalPrice.setVisibility(View.VISIBLE);
                mOriginalPrice.setNeedStrikeThrough(true);
                mCurrentPriceLayout.setVisibility(View.VISIBLE);
                mPriceTagLeft.setVisibility(View.VISIBLE);
                mPriceTagRight.setVisibility(View.GONE);

                setTagInfo(mPriceTagLeft, resources.getColor(R.color.gp_game_v200_standard_color_orange),
                        resources.getString(R.string.gp_game_market_goods_tag_of_rush),
                        resources.getString(R.string.gp_game_market_goods_tag_of_second_kill),false);


                if (goodsInfo.getCurrencyType() == 0) {
                    //显示单位人民币
                    mOriginalPrice.setText(StringUtils.format("%s%s", rmbSymbol, PriceHelper.formatPrice(goodsInfo.getPrice())));
                    mCurrentPrice.setText(StringUtils.format("%s%s", rmbSymbol, PriceHelper.formatPrice(priceInfo.getPrice())));
                } else if (goodsInfo.getCurrencyType() == 1) {
                    //显示单位游粒
                    mOriginalPrice.setText(StringUtils.format("%s%s", PriceHelper.ceilToString(goodsInfo.getPrice()), honeySymbol));
                    mCurrentPrice.setText(StringUtils.format("%s%s", PriceHelper.ceilToString(priceInfo.getPrice()),
                            honeySymbol));
                }


            }

            // Both rows show the goods' own price, and the right tag carries priceInfo's handsel
            // price. The tag always uses rmbSymbol, whatever the goods' currency type.
            @Override
            protected void onTypeTwoItem(VipInfo priceInfo) {

                mOriginalPrice.setVisibility(View.VISIBLE);
                mOriginalPrice.setNeedStrikeThrough(true);
                mCurrentPriceLayout.setVisibility(View.VISIBLE);
                mPriceTagLeft.setVisibility(View.GONE);
                mPriceTagRight.setVisibility(View.VISIBLE);

                setTagInfo(mPriceTagRight, resources.getColor(R.color.gp_game_tag_color_of_goods_handsel),
                        resources.getString(R.string.gp_game_market_goods_tag_of_presentation),
                        rmbSymbol + PriceHelper.formatPrice(priceInfo.getHandselPrice()),false);


                if (goodsInfo.getCurrencyType() == 0) {
                    //显示单位人民币
                    mOriginalPrice.setText(StringUtils.format("%s%s", rmbSymbol, PriceHelper.formatPrice(goodsInfo.getPrice())));
                    mCurrentPrice.setText(StringUtils.format("%s%s", rmbSymbol, PriceHelper.formatPrice(goodsInfo.getPrice())));
                } else if (goodsInfo.getCurrencyType() == 1) {
                    //显示单位游粒
                    mOriginalPrice.setText(StringUtils.format("%s%s", PriceHelper.ceilToString(goodsInfo.getPrice()), honeySymbol));
                    mCurrentPrice.setText(StringUtils.format("%s%s", PriceHelper.ceilToString(goodsInfo.getPrice()),
                            honeySymbol));
                }


            }

            // Only the original price (32px, recoloured, not struck through) and the login tip are
            // shown. The current-price row is hidden. This differs from onNotLoggedIn only in the
            // tip string resource.
            @Override
            protected void onLoginRequired() {
                mOriginalPrice.setVisibility(View.VISIBLE);
                mOriginalPrice.setTextColor(resources.getColor(R.color.gp_game_goods_vip_tag_current_color));

                mOriginalPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.px_32));
                setPriceTextSizes(mOriginalPrice, resources.getDimensionPixelSize(R.dimen.px_24),
                        resources.getDimensionPixelSize(R.dimen.px_24),
                        resources.getDimensionPixelSize(R.dimen.px_24));

                mCurrentPriceLayout.setVisibility(View.GONE);//这里隐藏商品当前价格

                mUnLoginPriceTip.setVisibility(View.VISIBLE);//这里提示登陆
                mUnLoginPriceTip.setText(itemView.getContext().getString(R.string.gp_game_market_voucher_market_login_can_see_give));

                if (goodsInfo.getCurrencyType() == 0) {
                    //显示单位人民币
                    mOriginalPrice.setText(StringUtils.format("%s%s", rmbSymbol, PriceHelper.formatPrice(goodsInfo.getPrice())));
                } else if (goodsInfo.getCurrencyType() == 1) {
                    //显示单位游粒
                    mOriginalPrice.setText(StringUtils.format("%s%s", PriceHelper.ceilToString(goodsInfo.getPrice()), honeySymbol));
                }

            }

            // Same layout as onLoginRequired but with the login_can_see tip string, so any change
            // to one usually belongs in the other.
            @Override
            protected void onNotLoggedIn() {

                mOriginalPrice.setVisibility(View.VISIBLE);
                mOriginalPrice.setTextColor(resources.getColor(R.color.gp_game_goods_vip_tag_current_color));
                mOriginalPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.px_32));


                setPriceTextSizes(mOriginalPrice, resources.getDimensionPixelSize(R.dimen.px_24),
                        resources.getDimensionPixelSize(R.dimen.px_24),
                        resources.getDimensionPixelSize(R.dimen.px_24));

                mCurrentPriceLayout.setVisibility(View.GONE);//这里隐藏商品当前价格

                mUnLoginPriceTip.setVisibility(View.VISIBLE);//这里提示登陆

                mUnLoginPriceTip.setText(itemView.getContext().getString(R.string.gp_game_market_voucher_market_login_can_see));


                if (goodsInfo.getCurrencyType() == 0) {
                    //显示单位人民币
                    mOriginalPrice.setText(StringUtils.format("%s%s", rmbSymbol, PriceHelper.formatPrice(goodsInfo.getPrice())));
                } else if (goodsInfo.getCurrencyType() == 1) {
                    //显示单位游粒
                    mOriginalPrice.setText(StringUtils.format("%s%s", PriceHelper.ceilToString(goodsInfo.getPrice()), honeySymbol));
                }


            }

            // VIP-exclusive price: the left tag name is the VIP tag string followed by priceInfo's
            // level, so level 4 gives that string plus "4". It uses the red colour and passes true
            // for isReverse.
            @Override
            protected void onCurrentItem(VipInfo priceInfo) {

                mOriginalPrice.setVisibility(View.VISIBLE);
                mOriginalPrice.setNeedStrikeThrough(true);
                mCurrentPriceLayout.setVisibility(View.VISIBLE);
                mPriceTagLeft.setVisibility(View.VISIBLE);
                mPriceTagRight.setVisibility(View.GONE);


                setTagInfo(mPriceTagLeft, resources.getColor(R.color.gp_game_v200_standard_color_red),
                        resources.getString(R.string.gp_game_goods_vip_tag) + priceInfo.getVipLevel(),
                        resources.getString(R.string.gp_game_market_goods_tag_of_exclusive),true);

                if (goodsInfo.getCurrencyType() == 0) {
                    //显示单位人民币
                    mOriginalPrice.setText(StringUtils.format("%s%s", rmbSymbol, PriceHelper.formatPrice(goodsInfo.getPrice())));
                    mCurrentPrice.setText(StringUtils.format("%s%s", rmbSymbol, PriceHelper.formatPrice(priceInfo.getPrice())));
                } else if (goodsInfo.getCurrencyType() == 1) {
                    //显示单位游粒
                    mOriginalPrice.setText(StringUtils.format("%s%s", PriceHelper.ceilToString(goodsInfo.getPrice()), honeySymbol));
                    mCurrentPrice.setText(StringUtils.format("%s%s", PriceHelper.ceilToString(priceInfo.getPrice()),
                            honeySymbol));
                }

            }

            // The original price stays hidden and the current row shows the goods' own price. The
            // right tag combines the VIP level name with the presentation text, the RMB symbol
            // read again from resources, and priceInfo's handsel price.
            @Override
            protected void onTypeTwoPending(VipInfo priceInfo) {

                mOriginalPrice.setVisibility(View.GONE);
                mCurrentPriceLayout.setVisibility(View.VISIBLE);
                mPriceTagLeft.setVisibility(View.GONE);
                mPriceTagRight.setVisibility(View.VISIBLE);


                setTagInfo(mPriceTagRight,resources.getColor(R.color.gp_game_tag_color_of_goods_handsel),
                        resources.getString(R.string.gp_game_goods_vip_tag)+priceInfo.getVipLevel(),
                        resources.getString(R.string.gp_game_market_goods_tag_of_presentation)
                                +resources.getString(R.string.gp_game_goods_detail_rmb_symbol)+
                                PriceHelper.formatPrice(priceInfo.getHandselPrice()),true);

                if (goodsInfo.getCurrencyType() == 0) {
                    //显示单位人民币
                    mCurrentPrice.setText(StringUtils.format("%s%s", rmbSymbol, PriceHelper.formatPrice(goodsInfo.getPrice())));
                } else if (goodsInfo.getCurrencyType() == 1) {
                    //显示单位游粒
                    mCurrentPrice.setText(StringUtils.format("%s%s", PriceHelper.ceilToString(goodsInfo.getPrice()),
                            honeySymbol));
                }


            }

            // Empty body, so this state also keeps the reset layout.
            @Override
            protected void onSpecialItem(VipInfo priceInfo) {

            }

            // The inventory resource is used as a format string with the count substituted, for
            // example 12. The stock view is visible only when this callback runs, because bindData
            // hides it at the start of every bind.
            @Override
            protected void onLevelUpRequired(int inventory) {
                HolderGoodsCommonVertical.this.inventory = inventory;
                HolderGoodsCommonVertical.this.mInventory.setVisibility(View.VISIBLE);
                String invetoryTotal = resources.getString(R.string.gp_game_market_goods_inventory);
                mInventory.setText(StringUtils.format(invetoryTotal, inventory));
            }
        }.handleActionAtLevel(goodsInfo, item.isSelected() ? item.getPosition() : UserInfoManager.getUserInfo().getVipLevel());
    }

    /**
     * Ignores a null view. Otherwise it sets the RMB symbol, decimal number and honey symbol sizes
     * on the view, in pixels.
     */
    private void setPriceTextSizes(GoodsPriceTextView priceTextView, int rmbSymbolSize, int decimalNumberSize,
                                   int honeySymbolSize) {
        if (priceTextView != null) {
            priceTextView.setRMBSymbolSize(rmbSymbolSize);
            priceTextView.setDecimalNumberSize(decimalNumberSize);
            priceTextView.setHoneySymbolSize(honeySymbolSize);
        }
    }

    /**
     * Tapping buy only reports an event here. The event code depends on isCardItem (2256 or 2243),
     * and the values are the goods name and id plus the layout's module position, page position,
     * inner position and tag as title.
     */
    private GoodsBuyBtn.OnBuyListener buyClickListener = new GoodsBuyBtn.OnBuyListener() {

        @Override
        public void onBuy() {

            DataReportUtil.reportKeyValues(goodsItem.getLayout().isCardItem() ? 2256
                    : 2243, "goods_name",
                    goodsItem.getGoods().getName(), "keyId", goodsItem.getGoods().getId(), "mPos", goodsItem.getLayout().getModulePos(), "page",
                    goodsItem.getLayout().getPosition(), "mInnerPos", goodsItem.getLayout().getInnerPos(), "title", goodsItem.getLayout()
                            .getTag());
        }
    };

    @OnClick(R.id.gp_game_market_holder_goods_common_vertical_root_view)
    public void onClickItem() {
        // Opens goods detail with the goods id, a fixed 0 and the same level choice as bindData,
        // using the application context. It then reports the click with code 2255 or 2242,
        // depending on isCardItem, and the same key-value pairs as the buy report.
        ViewJumpManager.startGoodsDetail(AppContext.getContext(), goodsItem.getGoods().getId(), 0, goodsItem.isSelected() ? goodsItem
                .getPosition() : UserInfoManager.getUserInfo().getVipLevel());

        DataReportUtil.reportKeyValues(goodsItem.getLayout().isCardItem() ? 2255
                : 2242, "goods_name",
                goodsItem.getGoods().getName(), "keyId", goodsItem.getGoods().getId(), "mPos", goodsItem.getLayout().getModulePos(), "page",
                goodsItem.getLayout().getPosition(), "mInnerPos", goodsItem.getLayout().getInnerPos(), "title", goodsItem.getLayout()
                        .getTag());
    }


}
