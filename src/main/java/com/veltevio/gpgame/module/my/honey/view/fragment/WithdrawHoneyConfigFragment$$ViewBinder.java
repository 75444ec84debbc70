/*
 * Fills the withdraw fragment's view fields from a source through a ButterKnife Finder, casting
 * each found view to its field type. It also attaches debounced click listeners that forward taps
 * on three of those views to fragment handlers. bind must run before the fragment reads any field,
 * and the fragment calls it right after inflating its layout. unbind drops every field reference
 * so the fragment no longer holds views after its view is destroyed.
 */
package com.veltevio.gpgame.module.my.honey.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;

/**
 * The type parameter lets one binder fill any instance of the fragment or of a subclass, since it
 * only touches fields and methods declared on the fragment.
 */
public class WithdrawHoneyConfigFragment$$ViewBinder<T extends WithdrawHoneyConfigFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView raises an error when the id is missing from the source. The description
     * string passed with it names the field, and the handler method where there is one, so that
     * error points at the broken binding. castView repeats the id and description for the same
     * purpose when the cast fails.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mStateLayout = (GPGameStateLayout) finder.castView(
                (View) finder.findRequiredView(
                        source, R.id.gp_game_fragment_withdraw_honey_config_state, "field 'mStateLayout'"),
                R.id.gp_game_fragment_withdraw_honey_config_state, "field 'mStateLayout'");
        target.mContentLayout = (LinearLayout) finder.castView(
                (View) finder.findRequiredView(
                        source, R.id.gp_game_fragment_withdraw_honey_config_content, "field 'mContentLayout'"),
                R.id.gp_game_fragment_withdraw_honey_config_content,"field 'mContentLayout'");
        target.mMyHoneyCount = (TextView) finder.castView(
                (View) finder.findRequiredView(
                        source,R.id.gp_game_view_my_honey_count_text, "field 'mMyHoneyCount'"),
                R.id.gp_game_view_my_honey_count_text, "field 'mMyHoneyCount'");
        // A view that is both a field and a click target is looked up once. The same local holds
        // it for the cast and for setOnClickListener, and the local is reassigned for each later
        // view of this kind.
        View view = (View) finder.findRequiredView(source, R.id.gp_game_fragment_withdraw_honey_config_bind,
                "field 'mBindSetting' and method 'onClickWithdrawBind'");
        target.mBindSetting = (TextView) finder.castView(view, R.id.gp_game_fragment_withdraw_honey_config_bind,
                "field 'mBindSetting'");
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap cannot open the bind
        // screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickWithdrawBind();
            }
        });
        target.mWithdrawRecyclerView = (GPRecyclerView) finder.castView(
                (View) finder.findRequiredView(
                        source, R.id.gp_game_fragment_withdraw_honey_config_recycler_view, "field 'mWithdrawRecyclerView'"),
                R.id.gp_game_fragment_withdraw_honey_config_recycler_view, "field 'mWithdrawRecyclerView'");
        target.mHandlingCharge = (TextView) finder.castView(
                (View) finder.findRequiredView(
                        source,R.id.gp_game_fragment_withdraw_honey_config_handling_charge,"field 'mHandlingCharge'"),
                R.id.gp_game_fragment_withdraw_honey_config_handling_charge, "field 'mHandlingCharge'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_fragment_withdraw_honey_config_to_withdraw,
                "field 'mToWithdraw' and method 'onClickToWithdraw'");
        target.mToWithdraw = (TextView) finder.castView(view, R.id.gp_game_fragment_withdraw_honey_config_to_withdraw,
                "field 'mToWithdraw'");
        // Debouncing matters most here: each accepted tap on the withdraw button builds and shows
        // a new dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickToWithdraw();
            }
        });
        target.mCustomerServiceQQ = (TextView) finder.castView(
                (View) finder.findRequiredView(
                        source, R.id.gp_game_fragment_withdraw_honey_config_customer_service_qq,
                        "field 'mCustomerServiceQQ'"),
                R.id.gp_game_fragment_withdraw_honey_config_customer_service_qq, "field 'mCustomerServiceQQ'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_fragment_withdraw_honey_config_invite_friends_banner,
                "field 'mInviteFriendsBanner' and method 'onInviteFriendsBannerClicked'");
        target.mInviteFriendsBanner = (GPImageView) finder.castView(view,
                R.id.gp_game_fragment_withdraw_honey_config_invite_friends_banner, "field 'mInviteFriendsBanner'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInviteFriendsBannerClicked();
            }
        });
        target.mTips = (TextView) finder.castView(
                (View) finder.findRequiredView(
                        source,R.id.gp_game_fragment_withdraw_honey_config_tips,"field 'mTips'"),
                R.id.gp_game_fragment_withdraw_honey_config_tips, "field 'mTips'");
    }

    /**
     * Only fields are cleared. The click listeners stay on the views, which are discarded along
     * with the fragment's view hierarchy.
     */
    @Override
    public void unbind(T target) {
        target.mStateLayout = null;
        target.mContentLayout = null;
        target.mMyHoneyCount = null;
        target.mBindSetting = null;
        target.mWithdrawRecyclerView = null;
        target.mHandlingCharge = null;
        target.mToWithdraw = null;
        target.mCustomerServiceQQ = null;
        target.mInviteFriendsBanner = null;
        target.mTips = null;
    }
}
