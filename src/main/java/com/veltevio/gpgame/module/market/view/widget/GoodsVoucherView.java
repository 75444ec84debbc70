/*
 * Shows a voucher card. The card inflates its layout and remembers the background it had at that
 * point. bindGoods chooses a background by goods type and picks either a text badge or a round
 * game icon, depending on whether the voucher's game name equals a string resource. It then shows
 * the formatted face value and the goods name, plus a marker beside the name chosen from the buy
 * type and the quota entry for the user's VIP level. Last comes a line naming the suitable game.
 * Each child view is null-checked, so if the layout lacks an id, that step is skipped and the rest
 * still run.
 */
package com.veltevio.gpgame.module.market.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.market.pricing.PriceFormatter;
import com.veltevio.gpgame.module.market.pricing.PriceHelper;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.log.Logger;

public class GoodsVoucherView extends RelativeLayout {

    private Context context;

    private GPImageView iconView;

    private TextView platformIconText;  //平台福利券图标
    private TextView valueView;
    private TextView nameView;
    private TextView suitableGameView;
    private Drawable defaultBackground;

    public GoodsVoucherView(Context context) {
        this(context, null);
    }

    public GoodsVoucherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsVoucherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(2130903180, this);
        iconView = (GPImageView) findViewById(R.id.gift_center_goods_game_icon);
        platformIconText = (TextView) findViewById(R.id.gift_center_goods_platform_icon_text);
        valueView = (TextView) findViewById(R.id.gift_center_goods_value);
        nameView = (TextView) findViewById(R.id.gift_center_goods_name);
        suitableGameView = (TextView) findViewById(R.id.gift_center_goods_suitable_game);
        // Captured right after inflation and before any bind changes it, so restoring it returns
        // the card to its constructed look.
        defaultBackground = getBackground();

    }

    public void bindGoods(GameProtos.GoodsInfo goods) {
        if (goods == null)
            return;

        // Types other than 1 and 2 get back the view's own background, so a reused card does not
        // keep the background of its previous goods.
        switch (goods.getType()) {
            case 1:
                this.setBackgroundDrawable(context.getResources()
                        .getDrawable(2130837746));
                break;
            case 2:
                this.setBackgroundDrawable(context.getResources()
                        .getDrawable(2130837744));
                break;
            default:
                this.setBackgroundDrawable(defaultBackground);
                break;
        }

        GameProtos.VoucherInfo voucherInfo = goods.getVoucherInfo();
        // A name that matches the resource string shows the text badge and hides the icon. Any
        // other name loads the voucher's icon URL as an oval image.
        if (voucherInfo != null) {
            if (voucherInfo.getGameName().equals(context.getString(
                    2131100468))) {   //平台通用

                Logger.debug("GoodsVoucherView", "icon=\u5e73\u53f0\u901a\u7528");

                if (platformIconText != null)
                    platformIconText.setVisibility(View.VISIBLE);

                if (iconView != null)
                    iconView.setVisibility(View.GONE);

            } else if (iconView != null){

                Logger.debug("GoodsVoucherView", "iconUrl=" + goods.getVoucherInfo().getIconUrl());

                iconView.setOval(true);
                iconView.setImage(goods.getVoucherInfo().getIconUrl(), ImageOptions.getDefault());

                // Visibility is set both ways because a reused card may still show the badge-only
                // state from an earlier voucher.
                if (platformIconText != null
                        && platformIconText.getVisibility() == View.VISIBLE)
                    platformIconText.setVisibility(View.GONE);

                if (iconView.getVisibility() != View.VISIBLE)
                    iconView.setVisibility(View.VISIBLE);
            }
        }

        if (valueView != null) {
            Logger.debug("GoodsVoucherView", "value=" + goods.getVoucherInfo().getFaceValue());
            // The face value is passed through PriceFormatter.formatTrimmed rather than shown as
            // the raw number.
            valueView.setText(PriceFormatter.formatTrimmed(goods.getVoucherInfo().getFaceValue()));
        }

        if (nameView != null) {
            Logger.debug("GoodsVoucherView", "name=" + goods.getVoucherInfo().getName());
            nameView.setText(goods.getName());

            //根据兑换类型在名称右侧显示标记图标
            GameProtos.VipInfo goodsQuota = PriceHelper.findItemByLevel(goods.getVipInfoList(), UserInfoManager.getInstance().getVipLevel());
            // Any marker left from a previous bind is cleared first, so a goods that matches no
            // case below shows no marker.
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Buy types 1 and 2 show their marker only when the discount type is 1 and remain is
            // below limit: limit 5 with remain 3 shows it, but remain 5 does not. Buy type 3 needs
            // only discount type 2. Other buy types, or no quota entry for the user's level, leave
            // the name without a marker.
            switch (goods.getBuyType()) {
                case 1:
                    if (goodsQuota != null) {
                        if (goodsQuota.getDiscountType() == 1
                                && goodsQuota.getRemain() < goodsQuota.getLimit()) {
                            nameView.setCompoundDrawablesWithIntrinsicBounds(0,
                                    0, 2130838045, 0);
                        }
                    }
                    break;
                case 2:
                    if (goodsQuota != null) {
                        if (goodsQuota.getDiscountType() == 1
                                && goodsQuota.getRemain() < goodsQuota.getLimit()) {
                            nameView.setCompoundDrawablesWithIntrinsicBounds(0,
                                    0, 2130838053, 0);
                        }
                    }
                    break;
                case 3:
                    if (goodsQuota != null) {
                        if (goodsQuota.getDiscountType() == 2)
                            nameView.setCompoundDrawablesWithIntrinsicBounds(0,
                                    0, 2130838047, 0);
                    }
                    break;
                default:
                    break;
            }
        }

        if (suitableGameView != null) {
            // The resource prefix is joined directly to the voucher's game name with no separator
            // added.
            String suitableGame = context.getString(2131100125) + goods.getVoucherInfo().getGameName();

            Logger.debug("GoodsVoucherView", "suitableGame=" + suitableGame);

            suitableGameView.setText(suitableGame);
        }
    }
}
