/*
 * Shows one game's voucher tile. bindData fills the name, voucher count, icon and background from
 * a SingleGoodsItem and keeps the item. The root view's click handler later reads that item to
 * open the game's voucher list and report the tap. Views are looked up once, in the constructor.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.module.market.item.SingleGoodsItem;
import com.veltevio.gpgame.module.market.view.VoucherNavigator;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.adapter.GameItemHolder;
import com.veltevio.gpgame.view.widget.GPImageView;

public class VoucherGameViewHolder extends RecyclerView.ViewHolder {
    protected Context context;
    private SingleGoodsItem data;
    protected TextView gameName;
    protected TextView voucherCount;
    protected GPImageView icon;
    protected FrameLayout rootView;

    protected GPImageView background;

    public VoucherGameViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        gameName = (TextView) itemView.findViewById(R.id.gp_game_market_holder_voucher_game_tv_game_name_v2);
        voucherCount = (TextView) itemView.findViewById(R.id.gp_game_market_holder_voucher_game_tv_voucher_count_v2);
        icon = (GPImageView) itemView.findViewById(R.id.gp_game_market_holder_voucher_game_icon_view);
        rootView = (FrameLayout) itemView.findViewById(R.id.gp_game_market_holder_voucher_game_root_view_v2);
        background = (GPImageView) itemView.findViewById(R.id.gp_game_market_holder_voucher_game_iv_bg);

        // The listener is set once and reads data at click time, so rebinding the holder to
        // another item changes what a tap opens without registering the listener again.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the first bindData do nothing because data is still null.
                if(data != null){
                    VoucherNavigator.openVoucherListByPackage(context, data.getGoods().getGameName(), data.getGoods().getPackageName(), data.getLayout().getPosition(), data.getPosition(), data.isSelected());
                    // Event id 2261 is reported for a highlighted layout and 2260 otherwise. The
                    // varargs after it alternate key and value.
                    DataReportUtil.reportKeyValues(data.getLayout().isHighlighted() ? 2261 : 2260,
                            "name", data.getGoods().getGameName(), "pkg", data.getGoods().getPackageName(), "title", data.getLayout().getTag(), "mPos", data.getLayout().getModulePos(), "page", data.getLayout().getPosition());
                }
            }
        });
    }

    private GameItemHolder.LaunchParams launchParams;


    public void setLaunchParams(GameItemHolder.LaunchParams launchParams) {
        this.launchParams = launchParams;
    }
    public void bindData (SingleGoodsItem item) {
        this.data = item;
        int voucherCountText = item.getGoods().getVoucherCount();
        String gameNameText = item.getGoods().getGameName();
        String voucheIconUrl = item.getGoods().getIconUrl();
        String backgroundUrl = item.getGoods().getBackgroundUrl();

        // String.format puts the integer count into the string resource's format specifier.
        voucherCount.setText(String.format(context.getString(R.string.gp_game_market_game_voucher_count), voucherCountText));
        icon.setImage(voucheIconUrl, R.drawable.gp_game_default_icon);

        // FIT_XY stretches the background to fill the view and ignores its aspect ratio.
        background.setScaleType(ImageView.ScaleType.FIT_XY);

        // The fallback is a random default icon id, so tiles without a background URL may differ
        // from each other and from one rebind to the next.
        background.setImage(backgroundUrl, GameDefaultIcons.getRandomIconId());

        gameName.setText(gameNameText);
    }
}
