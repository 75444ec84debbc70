/*
 * Binds one voucher goods item into a market list row, filling in its face value, name,
 * applicable-games text, card-style background and a price block whose layout is chosen by
 * PriceHelper.BuyFlow callbacks. bindData first resets the price widgets to hidden, then lets
 * whichever BuyFlow callback runs turn on only the widgets it needs. This matters because a
 * recycled holder keeps view state from its previous item. The item saved by bindData is read
 * later by the buy listener and the row click handler, so bindData must run before either of them
 * can fire.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.market.item.FeatureItem;
import com.veltevio.gpgame.module.market.pricing.PriceHelper;
import com.veltevio.gpgame.module.market.view.widget.GoodNameTextView;
import com.veltevio.gpgame.module.market.view.widget.GoodPriceTextView;
import com.veltevio.gpgame.module.market.view.widget.GoodsBuyBtn;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;

/**
 * @brief 代金券详情1对性detail item view holder
 *
 */
public class HolderVoucherDetailVertical extends RecyclerView.ViewHolder{
	/**
	 * Root row container. Its background is replaced for each card type, and the background it had
	 * when inflated is kept in defaultRootBackground.
	 */
	@Bind(R.id.gp_game_market_holder_voucher_detaild_vertical_root) RelativeLayout mRootView;

	@Bind(R.id.gp_game_market_holder_voucher_detaild_vertical_tv_price) GoodPriceTextView mTvPrice;
	@Bind(R.id.gp_game_market_holder_voucher_detaild_vertical_tv_desc) GoodNameTextView mTvDesc;
	@Bind(R.id.gp_game_market_holder_voucher_detaild_btn_buy) GoodsBuyBtn mBtnBuy;
	@Bind(R.id.gp_game_market_holder_voucher_detaild_vertical_tv_adapter) TextView mTvAdapter;
	@Bind(R.id.gp_game_market_holder_voucher_detaild_vertical_iv_icon) GPImageView mIvIcon;
	@Bind(R.id.gp_game_market_holder_voucher_detaild_vertical_iv_common_use) GoodPriceTextView mIvCommonUse;
	@Bind(R.id.gp_game_market_holder_voucher_detaild_vertical_tv_desc_root) View mDescRootView;
	@Bind(R.id.gp_game_market_holder_voucher_detaild_vertical_tv_name_icon) ImageView mIcon;

	@Bind(R.id.gp_game_market_holder_voucher_detaild_root_vip_after) LinearLayout mRootVipAfter;
	@Bind(R.id.gp_game_market_holder_voucher_detaild_tv_vip_after_price) GoodPriceTextView mTvVipAfterPrice;
	@Bind(R.id.gp_game_market_holder_voucher_detaild_tv_vip_after_icon) GoodPriceTextView mTvVipAfterIcon;
	@Bind(R.id.gp_game_market_holder_voucher_detaild_tv_vip_now_icon) GoodPriceTextView mTvVipNowIcon;
	@Bind(R.id.gp_game_market_holder_voucher_detaild_tv_can_see) TextView mTvCanSee;
	@Bind(R.id.gp_game_market_holder_voucher_detaild_tv_normal) GoodPriceTextView mTvNormal;
	@Bind(R.id.gp_game_market_holder_voucher_detaild_tv_normal_top) GoodPriceTextView mTvNormalTop;
	@Bind(R.id.gp_game_market_holder_voucher_detaild_tv_normal_delete) GoodPriceTextView mTvNormalDelete;
	@Bind(R.id.gp_game_market_holder_voucher_detaild_divider) View mDivider;

	private View itemView;
	private Context context;
	private FeatureItem item;
	private boolean compact;
	/**
	 * Read once in the constructor, before any bindData call can change the root background. It is
	 * restored for card types other than 1 and 2.
	 */
	private Drawable defaultRootBackground;

	public HolderVoucherDetailVertical(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
		this.itemView = itemView;
		this.context = itemView.getContext();
		this.defaultRootBackground = mRootView.getBackground();
	}

	/**
	 * Sets every item-dependent view on each call, because the holder is reused for other items.
	 * It also stores the item for the click handlers.
	 */
	public void bindData (FeatureItem item) {
		this.item = item;
		final GameProtos.GoodsInfo info = item.getGoods();
        // 价格
		mTvPrice.setBig(true);
		// The face value is shown with a ￥ prefix, in the format PriceHelper.formatPrice returns.
		mTvPrice.setPrice("￥"+ PriceHelper.formatPrice(info.getVoucherInfo().getFaceValue()));

		// 描述
		int descWidth = (int) (ScreenUtils.getScreenWidth() - 145 * ScreenUtils.getDensity());
		// Must run before the name-icon block at the end of this method, which reads the result
		// back from mTvDesc.
		mTvDesc.setGoodName(descWidth, 1, info);

		mIvCommonUse.setBig(true);
		mIvCommonUse.setVisibility(View.VISIBLE);
        // setFlags replaces all of the paint's flags with strike-through only, so anti-aliasing is
        // switched back on in the next line.
        mTvNormalDelete.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
        mTvNormalDelete.getPaint().setAntiAlias(true);
        mDivider.setVisibility(View.GONE);

		// 适用于
		String suitableText = "适用于";
		boolean commonUse = false;
		if (info.getVoucherInfo().getGameCount() > 0) {
			// Only the first game is checked for the all-games name.
			if (info.getVoucherInfo().getGame(0).getName().contains("所有游戏")) {
				suitableText = "适用于" + info.getVoucherInfo().getGame(0).getName();
				commonUse = true;
				if (!compact) {
					mIvIcon.setVisibility(View.INVISIBLE);
					mIvCommonUse.setVisibility(View.VISIBLE);
				}
			} else {
				for (int i = 0; i < info.getVoucherInfo().getGameCount(); i++) {
					suitableText += info.getVoucherInfo().getGame(i).getName();
					// Puts the separator between names but not after the last one.
					if (i != info.getVoucherInfo().getGameCount() - 1)
						suitableText += "、";
				}
				if (!compact) {
					mIvIcon.setVisibility(View.VISIBLE);
					mIvCommonUse.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			suitableText = "";
			if (!compact)
				mIvCommonUse.setVisibility(View.INVISIBLE);
		}

		// The voucher icon is loaded from its URL only when the row is not compact and not common
		// use. Otherwise the icon is hidden but keeps its space (INVISIBLE).
		if (compact || commonUse) {
			mIvIcon.setVisibility(View.INVISIBLE);
		} else {
			mIvIcon.loadImage(info.getVoucherInfo().getIconUrl(), ImageOptions.getDefault());
			mIvIcon.setVisibility(View.VISIBLE);
		}

		mTvAdapter.setText(suitableText);

        // 背景
		if (info.getCardType() == 2) {
			// Card types other than 1 and 2 get back the background the layout gave the root
			// view, so a recycled row does not keep the background of its previous item.
			mRootView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.gp_game_bg_voucher_card));
		} else if (info.getCardType() == 1) {
			mRootView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.gp_game_bg_voucher_ticket));
		} else {
			mRootView.setBackgroundDrawable(defaultRootBackground);
		}

        // Every price widget starts hidden. The callbacks below only make widgets visible, so
        // without this reset a recycled row would keep widgets from its previous item.
        mTvNormalDelete.setVisibility(View.GONE);
        mTvVipNowIcon.setVisibility(View.GONE);
        mTvVipAfterIcon.setVisibility(View.GONE);
        mRootVipAfter.setVisibility(View.GONE);
        mTvVipAfterIcon.setVisibility(View.GONE);
        mTvVipAfterPrice.setVisibility(View.GONE);
        mTvCanSee.setVisibility(View.GONE);
        mTvNormal.setVisibility(View.GONE);
        mTvNormalTop.setVisibility(View.GONE);

		// handleAction(info) decides which callback runs. In each callback, pay type 0 formats
		// amounts as ￥ plus formatPrice, pay type 1 uses formatHoneyPrice, and any other pay type
		// sets no text.
		new PriceHelper.BuyFlow(){
			@Override protected void onNoDiscount() {
				mTvNormal.setVisibility(View.VISIBLE);
                if (0 == info.getPayType()) {
					mTvNormal.setPrice("￥" + PriceHelper.formatPrice(info.getPrice()));
				} else if (1 == info.getPayType()) {
					mTvNormal.setPrice(PriceHelper.formatHoneyPrice(info.getPrice()));
				}
			}

			// Shows the after-VIP row with the VIP level and its gift amount. The normal price
			// stays hidden.
			@Override protected void onSpecialItem(GameProtos.VipInfo vipInfo) {
				mRootVipAfter.setVisibility(View.VISIBLE);
				mTvVipAfterIcon.setVisibility(View.VISIBLE);

                if (0 == info.getPayType()) {
					mTvVipAfterIcon.setPrice("VIP"+vipInfo.getVipLevel()+"赠送￥"+PriceHelper.formatPrice(vipInfo.getGiveAmount()));
				} else if (1 == info.getPayType()) {
					mTvVipAfterIcon.setPrice("VIP"+vipInfo.getVipLevel()+"赠送"+PriceHelper.formatHoneyPrice(vipInfo.getGiveAmount()));
				}
			}

			// Shows the top price with a gift label. Unlike onTypeTwoPending, the label leaves out
			// the VIP level.
			@Override protected void onTypeTwoItem(GameProtos.VipInfo vipInfo) {
				mTvNormalTop.setVisibility(View.VISIBLE);
				mTvVipNowIcon.setVisibility(View.VISIBLE);

                if (0 == info.getPayType()) {
					mTvVipNowIcon.setPrice("赠送￥"+PriceHelper.formatPrice(vipInfo.getGiveAmount()));
					mTvNormalTop.setPrice("￥"+PriceHelper.formatPrice(info.getPrice()));
				} else if (1 == info.getPayType()) {
					mTvVipNowIcon.setPrice("赠送"+PriceHelper.formatHoneyPrice(vipInfo.getGiveAmount()));
					mTvNormalTop.setPrice(PriceHelper.formatHoneyPrice(info.getPrice()));
				}
			}

			// Same widgets as onNotLoggedIn. Only the hint string resource differs.
			@Override protected void onLoginRequired() {
				mRootVipAfter.setVisibility(View.VISIBLE);
				mTvNormal.setVisibility(View.VISIBLE);
				mTvCanSee.setVisibility(View.VISIBLE);

                if (0 == info.getPayType()) {
					mTvNormal.setPrice("￥" + PriceHelper.formatPrice(info.getPrice()));
				} else if (1 == info.getPayType()) {
					mTvNormal.setPrice(PriceHelper.formatHoneyPrice(info.getPrice()));
				}

				mTvCanSee.setText(R.string.gp_game_market_voucher_market_login_can_see_give);
				}

			@Override protected void onNotLoggedIn() {
				mRootVipAfter.setVisibility(View.VISIBLE);
				mTvCanSee.setVisibility(View.VISIBLE);
                mTvNormal.setVisibility(View.VISIBLE);

                if (0 == info.getPayType()) {
					mTvNormal.setPrice("￥" + PriceHelper.formatPrice(info.getPrice()));
				} else if (1 == info.getPayType()) {
					mTvNormal.setPrice(PriceHelper.formatHoneyPrice(info.getPrice()));
				}

				mTvCanSee.setText(R.string.gp_game_market_voucher_market_login_can_see);
				}

			// Same layout as onTypeTwoItem, but the gift label includes the VIP level.
			@Override protected void onTypeTwoPending(GameProtos.VipInfo vipInfo) {
				mTvVipNowIcon.setVisibility(View.VISIBLE);
				mTvNormalTop.setVisibility(View.VISIBLE);

                if (0 == info.getPayType()) {
					mTvVipNowIcon.setPrice("VIP"+vipInfo.getVipLevel()+"赠送￥"+PriceHelper.formatPrice(vipInfo.getGiveAmount()));
					mTvNormalTop.setPrice("￥"+PriceHelper.formatPrice(info.getPrice()));
				} else if (1 == info.getPayType()) {
					mTvVipNowIcon.setPrice("VIP"+vipInfo.getVipLevel()+"赠送"+PriceHelper.formatHoneyPrice(vipInfo.getGiveAmount()));
					mTvNormalTop.setPrice(PriceHelper.formatHoneyPrice(info.getPrice()));
				}
			}

			// Shows the next VIP level and its price in the after-VIP row. No plain price widget
			// is turned on.
			@Override protected void onNextDiscountItem(GameProtos.VipInfo vipInfo) {
				mRootVipAfter.setVisibility(View.VISIBLE);
				mTvVipAfterIcon.setVisibility(View.VISIBLE);
				mTvVipAfterPrice.setVisibility(View.VISIBLE);

				mTvVipAfterIcon.setPrice("VIP"+vipInfo.getVipLevel());

				if (0 == info.getPayType()) {
					mTvVipAfterPrice.setPrice("￥"+PriceHelper.formatPrice(vipInfo.getVipPrice()));
				} else if (1 == info.getPayType()) {
					mTvVipAfterPrice.setPrice(PriceHelper.formatHoneyPrice(vipInfo.getVipPrice()));
				}
			}

			// Shows the current VIP level, the VIP price as the main price, and the regular price
			// struck through.
			@Override protected void onCurrentItem(GameProtos.VipInfo vipInfo) {
                mTvVipNowIcon.setVisibility(View.VISIBLE);
                mTvNormal.setVisibility(View.VISIBLE);
                mTvNormalDelete.setVisibility(View.VISIBLE);

                mTvVipNowIcon.setPrice("VIP"+vipInfo.getVipLevel());

                if (0 == info.getPayType()) {
                    mTvNormal.setPrice("￥"+PriceHelper.formatPrice(vipInfo.getVipPrice()));
                    mTvNormalDelete.setPrice("￥"+PriceHelper.formatPrice(info.getPrice()));
                } else if (1 == info.getPayType()) {
                    mTvNormal.setPrice(PriceHelper.formatHoneyPrice(vipInfo.getVipPrice()));
                    mTvNormalDelete.setPrice(PriceHelper.formatHoneyPrice(info.getPrice()));
                }
			}

			// Same prices as onCurrentItem, but without the VIP level label.
			@Override protected void onDiscountItem(GameProtos.VipInfo vipInfo) {
                mTvNormalDelete.setVisibility(View.VISIBLE);
                mTvNormal.setVisibility(View.VISIBLE);

                if (0 == info.getPayType()) {
                    mTvNormalDelete.setPrice("￥"+PriceHelper.formatPrice(info.getPrice()));
                    mTvNormal.setPrice("￥"+PriceHelper.formatPrice(vipInfo.getVipPrice()));
                } else if (1 == info.getPayType()) {
                    mTvNormalDelete.setPrice(PriceHelper.formatHoneyPrice(info.getPrice()));
                    mTvNormal.setPrice(PriceHelper.formatHoneyPrice(vipInfo.getVipPrice()));
                }
			}
		}.handleAction(info);

		// In compact mode mIvCommonUse shows the face value. It is always formatted with ￥,
		// whatever the pay type.
		if(compact){
			mIvCommonUse.setPrice("￥"+ PriceHelper.formatPrice(item.getGoods().getVoucherInfo().getFaceValue()));
        }
		mBtnBuy.bindGoods(info, false);
		mBtnBuy.setListener(buyClickListener);
		// A negative group index is replaced by 1 before the layout is handed to the buy button.
		if(item.getLayout().getGroupIndex() >=0 ){
			mBtnBuy.setTipLayout(item.getLayout());
		}else{
			mBtnBuy.setTipLayout(item.getLayout().setGroupIndex(1));
		}

        // 名称后的图标
        if (mTvDesc.isIconBelow()){
            // When mTvDesc reports the icon below, a line break is appended to the name text.
            mTvDesc.setText(StringUtils.format("%s", mTvDesc.getText().toString()+"\n"));
        }
        // A resource id above 0 means the name has a trailing icon. Otherwise the icon view is
        // removed from layout (GONE).
        if (mTvDesc.getIconResource() > 0) {
            mIcon.setVisibility(View.VISIBLE);
            Drawable dr = mTvDesc.getResources().getDrawable(mTvDesc.getIconResource());
            mIcon.setImageDrawable(dr);
        } else {
            mIcon.setVisibility(View.GONE);
        }

        ((FrameLayout.LayoutParams) mIcon.getLayoutParams()).leftMargin = mTvDesc.getBottomLineWidth();
        if (mTvDesc.isSingleLineName()) {
            ((FrameLayout.LayoutParams) mIcon.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        } else {
            ((FrameLayout.LayoutParams) mIcon.getLayoutParams()).gravity = Gravity.BOTTOM;
        }
        // The layout params are changed in place rather than through setLayoutParams, so a layout
        // pass must be requested explicitly.
        mIcon.requestLayout();
	}

	/**
	 * Reports a buy event for the item most recently bound. The event id is 2255 for voucher
	 * goods, 5207 for honey goods, and 0 otherwise.
	 */
	private GoodsBuyBtn.OnBuyListener buyClickListener = new GoodsBuyBtn.OnBuyListener() {

		@Override public void onBuy() {
			DataReportUtil.reportKeyValues(item.getLayout().isVoucherGoods() ? 2255 : (item.getLayout().isHoneyGoods() ? 5207 : 0),
					"goods_name", item.getGoods().getName(),
					"keyId", item.getGoods().getId(),
					"mPos", item.getLayout().getModulePos(),
					"page", item.getLayout().getPosition(),
					"mInnerPos", item.getLayout().getInnerPos(),
					"title", item.getLayout().getTag());
		}
	};

	/**
	 * Honey goods only report the click. All other goods open the goods detail by id and then
	 * report. Honey is checked first, so an item flagged as both honey and voucher reports 5207.
	 */
	@OnClick(R.id.gp_game_market_holder_voucher_detaild_vertical_root_view) public void onClickItem () {
		int statistics = 0;
		if (item.getLayout().isHoneyGoods()) {
			statistics = 5207;
		} else {
			if (item.getLayout().isVoucherGoods()) {
				statistics = 2255;
			}

			ViewJumpManager.openGoodsDetail(AppContext.getContext(),item.getGoods().getId());
		}

		// Sends the same key-value pairs as the buy listener.
		DataReportUtil.reportKeyValues(statistics,
				"goods_name", item.getGoods().getName(),
				"keyId", item.getGoods().getId(),
				"mPos", item.getLayout().getModulePos(),
				"page", item.getLayout().getPosition(),
				"mInnerPos", item.getLayout().getInnerPos(),
				"title", item.getLayout().getTag());
	}
}
