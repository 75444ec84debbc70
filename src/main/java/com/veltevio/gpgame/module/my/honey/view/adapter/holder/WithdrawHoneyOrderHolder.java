/*
 * Fills one withdrawal-order row from a ConfigProto.WithdrawOrder. bind scales the order time from
 * seconds to milliseconds and formats it. It maps the numeric state to a label and text colour,
 * then writes the order number, honey cost and earned money through format patterns from string
 * resources. After the order number's text is set, it is restyled through TextStyles.
 */
package com.veltevio.gpgame.module.my.honey.view.adapter.holder;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.ConfigProto;
import com.veltevio.gpgame.module.pay.crypto.MoneyFormat;
import com.veltevio.gpgame.utils.text.TextStyles;
import com.xxlib.utils.TimeUtils;

public class WithdrawHoneyOrderHolder extends RecyclerView.ViewHolder{

    @Bind(R.id.gp_game_holder_withdraw_honey_order_root)
    RelativeLayout mOrderRoot;
    @Bind(R.id.gp_game_holder_withdraw_honey_order_time)
    TextView mOrderTime;
    @Bind(R.id.gp_game_holder_withdraw_honey_order_state)
    TextView mOrderState;
    @Bind(R.id.gp_game_holder_withdraw_honey_order_number)
    TextView mOrderNumber;
    @Bind(R.id.gp_game_holder_withdraw_honey_order_cost_honey)
    TextView mCostHoney;
    @Bind(R.id.gp_game_holder_withdraw_honey_order_earn_money)
    TextView mEarnMoney;

    public WithdrawHoneyOrderHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(ConfigProto.WithdrawOrder order){
        // 1000L makes the multiplication long, so a seconds value is widened before it is scaled.
        mOrderTime.setText(TimeUtils.formatTime(order.getTime() * 1000L));
        Resources resources = itemView.getContext().getResources();
        // State 1 shows the checking label in black, 2 the completed label in a green resource
        // colour, and 3 the failed label in red.
        if(order.getState() == 1){
            mOrderState.setText(resources.getString(R.string.gp_game_my_honey_withdraw_honey_order_state_checking));
            mOrderState.setTextColor(0xff000000);
        }else if(order.getState() == 2){
            mOrderState.setText(resources.getString(R.string.gp_game_my_honey_withdraw_honey_order_state_completed));
            mOrderState.setTextColor(resources.getColor(R.color.gp_game_my_honey_withdraw_color_green));
        }else if(order.getState() == 3){
            mOrderState.setText(resources.getString(R.string.gp_game_my_honey_withdraw_honey_order_state_failed));
            mOrderState.setTextColor(0xffff0000);
        } else {
            // Any other state clears the label, so a reused row doesn't keep the label of the
            // order it showed before.
            mOrderState.setText("");
        }

        mOrderNumber.setText(String.format(resources.getString(R.string.gp_game_my_honey_withdraw_honey_order_number),order.getOrderNumber()));
        // The builder is applied only after setText, so it works on the formatted order-number
        // text. It sets a 60%-alpha blue text colour, size 20 and a full blue link colour.
        new TextStyles.StyleBuilder(mOrderNumber)
                .setTextColor(itemView.getContext().getResources().getColor(R.color.gp_game_v200_standard_color_blue_alpha_60))
                .setTextSize(20.0F)
                .setLinkColor(itemView.getContext().getResources().getColor(R.color.gp_game_v200_standard_color_blue))
                .apply();

        mCostHoney.setText(String.format(resources.getString(R.string.gp_game_my_honey_withdraw_honey_order_cost_honey),order.getCostHoney()));
        // The earned amount goes through MoneyFormat.formatPrice first, and the formatted price
        // fills the resource pattern.
        mEarnMoney.setText(String.format(resources.getString(R.string.gp_game_my_honey_withdraw_honey_order_earn_money), MoneyFormat.formatPrice(order.getEarnMoney())));
    }
}
