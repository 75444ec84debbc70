/*
 * Fills a gift card with a goods item's icon, name, price and quota progress row. It inflates its
 * own layout when it is built. bindGoods keeps the goods in a field and fills the views. The
 * progress row depends on login: for a logged-in user it shows the quota entry matching the user's
 * VIP level as a bar and a percentage, and otherwise it is hidden. updateProgress reads the stored
 * goods, so it is only reached after bindGoods has set it.
 */
package com.veltevio.gpgame.module.market.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.xxlib.utils.StringUtils;

public class GoodsOfGiftOrOtherCardView extends RelativeLayout {

    private final Context context;
    /**
     * Set by bindGoods and read by updateProgress.
     */
    private GameProtos.GoodsInfo goods;

    private GPImageView iconView;
    private TextView nameView;

    private ProgressBar progressBar;
    private TextView progressText;

    private GoodsPriceView priceView;

    private LinearLayout progressLayout;

    public GoodsOfGiftOrOtherCardView(Context context) {
        this(context, null);
    }

    public GoodsOfGiftOrOtherCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsOfGiftOrOtherCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initViews();
    }

    private void initViews() {
        // The layout is inflated with this card as its parent, so the lookups below find its
        // children; they must run after this call.
        LayoutInflater.from(context).inflate(2130903178, this);

        iconView = (GPImageView) findViewById(R.id.gift_center_goods_item_icon);
        nameView = (TextView) findViewById(R.id.gift_center_goods_item_gift_name);
        progressLayout = (LinearLayout) findViewById(R.id.gift_center_goods_item_gift_limit_layout);
        progressBar = (ProgressBar) findViewById(R.id.gift_center_goods_item_gift_limit_progress_bar);
        progressText = (TextView) findViewById(R.id.gift_center_goods_item_gift_limit_progress_text);
        priceView = (GoodsPriceView) findViewById(R.id.gift_center_goods_item_left_price);
    }

    public void bindGoods(GameProtos.GoodsInfo goods) {
        // A null goods leaves every view and the stored goods exactly as they were.
        if (goods == null)
            return;

        this.goods = goods;

        // For other types the icon and name keep whatever an earlier bind put there.
        if (goods.getType() == 4) {
            iconView.setImage(goods.getGiftInfo().getGameInfo().getIconUrl(), ImageOptions.getDefault());
            nameView.setText(goods.getName());
        }

        if (UserInfoManager.getInstance().isLogined())
            updateProgress();
        else
            hideProgress();

        priceView.setGoods(goods, 1);
    }

    private void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    private void updateProgress() {
        GameProtos.VipInfo quota = PriceHelper.findItemByLevel(goods.getVipInfoList(), UserInfoManager.getInstance().getVipLevel());

        // With no quota entry the bar reads 0 of 1, so it shows empty rather than being left with
        // old values.
        progressBar.setMax( (quota == null) ? 1 : quota.getTotal());
        progressBar.setProgress( (quota == null) ? 0 : quota.getRemain());

        // A total of zero or less would make the division below meaningless or fail, so 0% is
        // shown directly.
        if(quota != null && quota.getTotal() <= 0){
            progressText.setText(StringUtils.format("%d%s", 0, "%"));
        } else {
            int quotaLeft = quota == null ? 0 : quota.getRemain();
            int quotaTotal = quota == null ? 1 : quota.getTotal();

            // Float division exists only to catch fractions under 1%: remain 1 of total 300 gives
            // 0.33, which integer division would turn into 0.
            float temp = (float)(quotaLeft * 100)/quotaTotal;

            Logger.debug("GoodsOfGiftOrOtherCardView", "temp=" + temp);

            // 不足 1% 时仍显示为 1%
            if ((temp > 0) && (temp < 1)) {
                progressText.setText("1%");
            } else {
                // Integer division truncates, so 2 of 3 gives 66. A remain above total, such as 7
                // of 5 giving 140, is clamped to 100.
                int percent = (quotaLeft * 100) / quotaTotal;

                int validPercent =  percent > 100 ? 100 : percent;
                progressText.setText(StringUtils.format("%d%s", quota == null ? 0 : validPercent, "%"));
            }
        }

        // The row is shown again because hideProgress may have set it to GONE during an earlier
        // bind while logged out.
        if (progressLayout.getVisibility() != View.VISIBLE) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }
}
