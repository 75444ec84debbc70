/*
 * Binds one goods entry into a three-cell market row: it loads the picture, lays out the name with
 * an optional trailing icon, shows the price views that fit the goods' discount state, and wires
 * up the buy button and the cell click. bind stores the list item, goods and position, then calls
 * bindViews. bindViews resets every price view to GONE and runs an anonymous PriceHelper.BuyFlow
 * through handleAction, whose callbacks reveal and fill only their own views. A price is written
 * with formatPrice after a ￥ sign for price type 0, and with ceilToString through setPriceText for
 * price type 1. The cell click reads the goods kept by bind, so bind must run before the cell is
 * tapped.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.market.item.GoodsListItem;
import com.veltevio.gpgame.module.market.pricing.PriceHelper;
import com.veltevio.gpgame.module.market.view.widget.GoodNameTextView;
import com.veltevio.gpgame.module.market.view.widget.GoodPriceTextView;
import com.veltevio.gpgame.module.market.view.widget.GoodsBuyBtn;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;

public class HolderGoodsThreeCellItem extends RecyclerView.ViewHolder {

    @Bind(R.id.gp_game_market_holder_goods_three_cell_iv)
    GPImageView mIv;

    @Bind(R.id.gp_game_market_holder_goods_three_cell_tv_name)
    GoodNameTextView mTvName;

    @Bind(R.id.gp_game_market_holder_goods_three_cell_tv_name_icon)
    ImageView mIvIcon;

    @Bind(R.id.gp_game_market_holder_goods_three_cell_tv_normal_delete)
    GoodPriceTextView mTvNormalDelete;

    @Bind(R.id.gp_game_market_holder_goods_three_cell_tv_normal)
    GoodPriceTextView mTvNormal;

    @Bind(R.id.gp_game_market_holder_goods_three_cell_tv_vip_now_icon)
    GoodPriceTextView mTvVipNowIcon;

    @Bind(R.id.gp_game_market_holder_goods_three_cell_tv_vip_now_price)
    GoodPriceTextView mTvVipNowPrice;

    @Bind(R.id.gp_game_market_holder_goods_three_cell_tv_vip_after_icon)
    GoodPriceTextView mTvVipAfterIcon;

    @Bind(R.id.gp_game_market_holder_goods_three_cell_tv_vip_after_price)
    GoodPriceTextView mTvVipAfterPrice;

    @Bind(R.id.gp_game_market_holder_goods_three_cell_tv_can_see)
    TextView mTvCanSee;

    @Bind(R.id.gp_game_market_holder_goods_three_cell_root_vip_now)
    LinearLayout mRootVipNow;

    @Bind(R.id.gp_game_market_holder_goods_three_cell_root_vip_after)
    LinearLayout mRootVipAfter;

    @Bind(R.id.gp_game_market_holder_goods_three_cell_btn_buy)
    GoodsBuyBtn mBtnBuy;

    @Bind(R.id.gp_game_market_holder_goods_three_cell_root)
    LinearLayout mRoot;

    /**
     * Public, non-final, and read again on every bind, so a listener assigned before bind is the
     * one handed to the buy button.
     */
    public GoodsBuyBtn.OnBuyListener buyListener = new GoodsBuyBtn.OnBuyListener() {

        @Override
        public void onBuy() {

        }
    };

    private GoodsListItem goodsModel;
    /**
     * Read by onClickCell to open the detail page, so it holds whichever goods was bound last.
     */
    private GameProtos.GoodsInfo goods;
    private int position;
    private View rootView;

    public HolderGoodsThreeCellItem(View rootView) {
        super(rootView);
        // ButterKnife fills every @Bind field and attaches the @OnClick handler on the root cell,
        // so this must run before any field is used.
        ButterKnife.bind(this, rootView);
        this.rootView = rootView;
    }

    /**
     * goodsModel must be stored before bindViews runs, because bindViews reads the layout
     * from this field rather than from a parameter.
     */
    public void bind(GoodsListItem goodsModel, GameProtos.GoodsInfo goods, int position) {
        this.goodsModel = goodsModel;
        this.goods = goods;
        this.position = position;
        // The bound fields are passed in, so bindViews works on exactly these views. goods is
        // declared final there, which lets the BuyFlow callbacks capture it.
        bindViews(mIv, mTvName, mTvNormalDelete, mTvNormal, mTvVipNowIcon, mTvVipNowPrice, mTvVipAfterIcon, mTvVipAfterPrice, mRootVipNow, mRootVipAfter, mBtnBuy, mTvCanSee, goods, mIvIcon);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Works in four stages: the picture and name, a reset of all price views, the BuyFlow
     * callbacks that reveal a subset of them, and finally the buy-button setup and the name-icon
     * placement. The icon placement depends on how GoodNameTextView laid out the name.
     */
    private void bindViews(GPImageView iv, GoodNameTextView tvName, GoodPriceTextView tvNormalDelete, GoodPriceTextView tvNormal, GoodPriceTextView tvVipNowIcon, GoodPriceTextView tvVipNowPrice, GoodPriceTextView tvVipAfterIcon, GoodPriceTextView tvVipAfterPrice, View llVipNow, View llVipAfter, GoodsBuyBtn btnBuy, TextView tvCanSee, final GameProtos.GoodsInfo goods, ImageView goodsNameIcon) {

        tvName.setAlignBottom(true);

        String url = "";
        // Types 1 and 2 use the game's icon and type 4 uses the goods image; any other type leaves
        // url empty.
        switch (goods.getType()) {
            case 1:
            case 2:

                url = goods.getGameDetail().getIconUrl();
                break;
            case 4:

                // fall back to the full image when there is no thumbnail
                url = goods.getGoodsDetail().getImage().getThumbUrl();
                if (TextUtils.isEmpty(url)) {
                    url = goods.getGoodsDetail().getImage().getUrl();
                }
                break;
        }
        iv.setImage(url, ImageOptions.getDefault());
        // The first argument is 80 dp converted to pixels, e.g. 160 at density 2.0. The cast
        // truncates, so density 1.5 gives 120.
        tvName.setGoodName((int) (80 * ScreenUtils.getDensity()), 2, goods);

        // setFlags replaces every paint flag with strike-through alone, so anti-aliasing has to be
        // switched back on after it, not before.
        tvNormalDelete.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvNormalDelete.getPaint().setAntiAlias(true);

        // Every price view is hidden first because the holder is recycled; without this a row
        // would keep views revealed for the previously bound goods. Each callback below turns on
        // only the views it fills.
        tvNormal.setVisibility(View.GONE);
        tvNormalDelete.setVisibility(View.GONE);
        llVipNow.setVisibility(View.GONE);
        tvVipNowIcon.setVisibility(View.GONE);
        tvVipNowPrice.setVisibility(View.GONE);
        llVipAfter.setVisibility(View.GONE);
        tvVipAfterIcon.setVisibility(View.GONE);
        tvVipAfterPrice.setVisibility(View.GONE);
        tvCanSee.setVisibility(View.GONE);

        // Final copies let the anonymous BuyFlow subclass capture these views.
        final GoodPriceTextView finalTvNormal = tvNormal;
        final GoodPriceTextView finalTvNormalDelete = tvNormalDelete;
        final GoodPriceTextView finalTvVipNowPrice = tvVipNowPrice;
        final GoodPriceTextView finalTvVipNowIcon = tvVipNowIcon;
        final View finalLlVipNow = llVipNow;
        final GoodPriceTextView finalTvVipAfterIcon = tvVipAfterIcon;
        final GoodPriceTextView finalTvVipAfterPrice = tvVipAfterPrice;
        final View finalLlVipAfter = llVipAfter;
        // price type 0 is shown in yuan, price type 1 in honey
        new PriceHelper.BuyFlow() {

            // Only the plain price is revealed. A price type other than 0 or 1 makes it visible
            // but sets no text.
            @Override
            protected void onNoDiscount() {

                finalTvNormal.setVisibility(View.VISIBLE);
                if (goods.getPriceType() == 0) {

                    finalTvNormal.setPrice("￥" + PriceHelper.formatPrice(goods.getPrice()));
                } else if (goods.getPriceType() == 1) {

                    finalTvNormal.setPriceText(PriceHelper.ceilToString(goods.getPrice()), true);
                }
            }

            // Reveals only the 'after' container and its icon view, whose text carries the VIP
            // level and gift amount; the plain price and the after price stay hidden.
            @Override
            protected void onSpecialItem(GameProtos.VipInfo vipPriceInfo) {

                finalLlVipAfter.setVisibility(View.VISIBLE);
                finalTvVipAfterIcon.setVisibility(View.VISIBLE);
                if (goods.getPriceType() == 0) {

                    finalTvVipAfterIcon.setPrice("VIP" + vipPriceInfo.getVipLevel() + "赠送￥" + PriceHelper.formatPrice(vipPriceInfo.getGiftAmount()));
                } else if (goods.getPriceType() == 1) {

                    finalTvVipAfterIcon.setPriceText("VIP" + vipPriceInfo.getVipLevel() + "赠送" + PriceHelper.ceilToString(vipPriceInfo.getGiftAmount()), true);
                }
            }

            // Reveals the plain price plus the 'now' icon carrying the gift amount, without the
            // VIP level that onTypeTwoPending adds.
            @Override
            protected void onTypeTwoItem(GameProtos.VipInfo vipPriceInfo) {

                finalLlVipNow.setVisibility(View.VISIBLE);
                finalTvVipNowIcon.setVisibility(View.VISIBLE);
                finalTvNormal.setVisibility(View.VISIBLE);
                if (goods.getPriceType() == 0) {

                    finalTvNormal.setPrice("￥" + PriceHelper.formatPrice(goods.getPrice()));
                    finalTvVipNowIcon.setPrice("赠送￥" + PriceHelper.formatPrice(vipPriceInfo.getGiftAmount()));
                } else if (goods.getPriceType() == 1) {

                    finalTvNormal.setPriceText(PriceHelper.ceilToString(goods.getPrice()), true);
                    finalTvVipNowIcon.setPriceText("赠送" + PriceHelper.ceilToString(vipPriceInfo.getGiftAmount()), true);
                }
            }

            // Same views as onTypeTwoItem, but the icon text is prefixed with the VIP level, e.g.
            // level 3 gives VIP3 before the gift text.
            @Override
            protected void onTypeTwoPending(GameProtos.VipInfo vipPriceInfo) {

                finalLlVipNow.setVisibility(View.VISIBLE);
                finalTvVipNowIcon.setVisibility(View.VISIBLE);
                finalTvNormal.setVisibility(View.VISIBLE);
                if (goods.getPriceType() == 0) {

                    finalTvNormal.setPrice("￥" + PriceHelper.formatPrice(goods.getPrice()));
                    finalTvVipNowIcon.setPrice("VIP" + vipPriceInfo.getVipLevel() + "赠送￥" + PriceHelper.formatPrice(vipPriceInfo.getGiftAmount()));
                } else if (goods.getPriceType() == 1) {

                    finalTvNormal.setPriceText(PriceHelper.ceilToString(goods.getPrice()), true);
                    finalTvVipNowIcon.setPriceText("VIP" + vipPriceInfo.getVipLevel() + "赠送" + PriceHelper.ceilToString(vipPriceInfo.getGiftAmount()), true);
                }
            }

            // Plain price plus the can-see hint holding the login-to-see-gift string;
            // onNotLoggedIn shows the same views with a different string.
            @Override
            protected void onLoginRequired() {

                tvCanSee.setVisibility(View.VISIBLE);
                finalTvNormal.setVisibility(View.VISIBLE);
                tvCanSee.setText(R.string.gp_game_market_voucher_market_login_can_see_give);
                if (goods.getPriceType() == 0) {

                    finalTvNormal.setPrice("￥" + PriceHelper.formatPrice(goods.getPrice()));
                } else if (goods.getPriceType() == 1) {

                    finalTvNormal.setPriceText(PriceHelper.ceilToString(goods.getPrice()), true);
                }
            }

            // Reveals the 'after' row: the icon with just the VIP level and the VIP price beside
            // it, while the plain price stays hidden.
            @Override
            protected void onNextDiscountItem(GameProtos.VipInfo vipPriceInfo) {

                finalLlVipAfter.setVisibility(View.VISIBLE);
                finalTvVipAfterIcon.setVisibility(View.VISIBLE);
                finalTvVipAfterPrice.setVisibility(View.VISIBLE);

                finalLlVipAfter.setVisibility(View.VISIBLE);
                finalTvVipAfterIcon.setPrice("VIP" + vipPriceInfo.getVipLevel());
                if (goods.getPriceType() == 0) {

                    finalTvVipAfterPrice.setPrice("￥" + PriceHelper.formatPrice(vipPriceInfo.getPrice()));
                } else if (goods.getPriceType() == 1) {

                    finalTvVipAfterPrice.setPriceText(PriceHelper.ceilToString(vipPriceInfo.getPrice()), true);
                }
            }

            // Strikes through the list price and shows the VIP price in the 'now' row with the
            // level label. For example, a goods price of 10 and a VIP price of 8 give a
            // struck-through 10 above the level label and 8.
            @Override
            protected void onCurrentItem(GameProtos.VipInfo vipPriceInfo) {

                finalTvNormalDelete.setVisibility(View.VISIBLE);
                finalLlVipNow.setVisibility(View.VISIBLE);
                finalTvVipNowIcon.setVisibility(View.VISIBLE);
                finalTvVipNowPrice.setVisibility(View.VISIBLE);
                finalTvVipNowIcon.setPrice("VIP" + vipPriceInfo.getVipLevel());
                if (goods.getPriceType() == 0) {

                    finalTvNormalDelete.setPrice("￥" + PriceHelper.formatPrice(goods.getPrice()));
                    finalTvVipNowPrice.setPrice("￥" + PriceHelper.formatPrice(vipPriceInfo.getPrice()));
                } else if (goods.getPriceType() == 1) {

                    finalTvNormalDelete.setPriceText(PriceHelper.ceilToString(goods.getPrice()), true);
                    finalTvVipNowPrice.setPriceText(PriceHelper.ceilToString(vipPriceInfo.getPrice()), true);
                }
            }

            // Shows the struck-through list price followed by the VIP price in the plain view,
            // with no VIP row or level label.
            @Override
            protected void onDiscountItem(GameProtos.VipInfo vipPriceInfo) {

                finalTvNormalDelete.setVisibility(View.VISIBLE);
                finalTvNormal.setVisibility(View.VISIBLE);
                if (goods.getPriceType() == 0) {

                    finalTvNormalDelete.setPrice("￥" + PriceHelper.formatPrice(goods.getPrice()));
                    finalTvNormal.setPrice("￥" + PriceHelper.formatPrice(vipPriceInfo.getPrice()));
                } else if (goods.getPriceType() == 1) {

                    finalTvNormalDelete.setPriceText(PriceHelper.ceilToString(goods.getPrice()), true);
                    finalTvNormal.setPriceText(PriceHelper.ceilToString(vipPriceInfo.getPrice()), true);
                }
            }

            @Override
            protected void onNotLoggedIn() {

                finalTvNormal.setVisibility(View.VISIBLE);
                tvCanSee.setVisibility(View.VISIBLE);
                tvCanSee.setText(R.string.gp_game_market_voucher_market_login_can_see);
                if (goods.getPriceType() == 0) {

                    finalTvNormal.setPrice("￥" + PriceHelper.formatPrice(goods.getPrice()));
                } else if (goods.getPriceType() == 1) {

                    finalTvNormal.setPriceText(PriceHelper.ceilToString(goods.getPrice()), true);
                }
            }
        }.handleAction(goods);

        // Runs after the price callbacks. The listener is set again on each bind, so the current
        // value of buyListener is the one used.
        btnBuy.bindGoods(goods, false);
        btnBuy.setListener(buyListener);
        // A negative group index is replaced by 1 before the layout reaches the tip: -1 becomes 1,
        // while 0 or 2 pass as they are. The tip goes to mBtnBuy, the same view passed in as
        // btnBuy.
        if (goodsModel.getLayout().getGroupIndex() >= 0) {

            mBtnBuy.setTipLayout(goodsModel.getLayout());
        } else {

            mBtnBuy.setTipLayout(goodsModel.getLayout().setGroupIndex(1));
        }

        // When GoodNameTextView reports the icon goes below the text, a trailing newline gives the
        // name one more line.
        if (tvName.isIconBelow()) {

            tvName.setText(StringUtils.format("%s", tvName.getText().toString() + "\n"));
        }

        // Icon resource ids above 0 are shown. Zero or below hides the icon, so a recycled row
        // drops the previous goods' icon.
        if (tvName.getIconResource() > 0) {

            goodsNameIcon.setVisibility(View.VISIBLE);
            goodsNameIcon.setImageDrawable(tvName.getResources().getDrawable(tvName.getIconResource()));
        } else {

            goodsNameIcon.setVisibility(View.GONE);
        }

        ((FrameLayout.LayoutParams) goodsNameIcon.getLayoutParams()).leftMargin = tvName.getBottomLineWidth();
        // The left margin set just above, taken from the width of the name's last line, puts the
        // icon right after the text. The icon is centred vertically for a one-line name and
        // bottom-aligned otherwise.
        if (tvName.isSingleLineName()) {

            ((FrameLayout.LayoutParams) goodsNameIcon.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        } else {

            ((FrameLayout.LayoutParams) goodsNameIcon.getLayoutParams()).gravity = Gravity.BOTTOM;
        }
        // The layout params were changed in place rather than through setLayoutParams, so
        // requestLayout is needed for the new margin and gravity to take effect.
        goodsNameIcon.requestLayout();
    }

    /**
     * Opens the detail page for the goods stored by the latest bind; goods is null until bind has
     * run.
     */
    @OnClick(R.id.gp_game_market_holder_goods_three_cell_root)
    public void onClickCell() {

        ViewJumpManager.openGoodsDetail(AppContext.getContext(), goods.getId());
    }

    /**
     * Hides the plain price, the struck price, both VIP rows and the hint, but leaves the separate
     * VIP icon and price views as they are. The next bind resets all of them anyway.
     */
    public void hidePriceViews() {

        mTvNormal.setVisibility(View.GONE);
        mTvNormalDelete.setVisibility(View.GONE);
        mRootVipNow.setVisibility(View.GONE);
        mRootVipAfter.setVisibility(View.GONE);
        mTvCanSee.setVisibility(View.GONE);
    }
}
