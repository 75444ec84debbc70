/*
 * Looks up the amount text, the honey text and the root layout of a withdraw-config row and stores
 * them in a WithdrawHoneyConfigHolder; unbind sets all three back to null.
 */
package com.veltevio.gpgame.module.my.honey.view.adapter.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class WithdrawHoneyConfigHolder$$ViewBinder<T extends WithdrawHoneyConfigHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gp_game_holder_withdraw_honey_config_moneys, "field 'mMoneys'");
        target.mMoneys = finder.castView(view, R.id.gp_game_holder_withdraw_honey_config_moneys, "field 'mMoneys'");
        view = finder.findRequiredView(source, R.id.gp_game_holder_withdraw_honey_config_honeys, "field 'mHoneys'");
        target.mHoneys = finder.castView(view, R.id.gp_game_holder_withdraw_honey_config_honeys, "field 'mHoneys'");
        // mRoot is the view whose selected state and click listener bindConfig sets.
        view = finder.findRequiredView(source, R.id.gp_game_holder_withdraw_honey_config_root, "field 'mRoot'");
        target.mRoot = finder.castView(view, R.id.gp_game_holder_withdraw_honey_config_root, "field 'mRoot'");
    }

    /**
     * After this, bindConfig would fail on the null fields, so the holder must not be bound to
     * data again.
     */
    @Override
    public void unbind(T target) {
        target.mMoneys = null;
        target.mHoneys = null;
        target.mRoot = null;
    }
}
