/*
 * Binds a three-banner game holder to its layout. There are three numbered title, description and
 * image sets, three clickable roots, and a container field. Each view is found by id, cast to the
 * field's declared type and stored on the target. Each root forwards debounced clicks to its own
 * handler on the target. bind must run before the holder uses these fields, and unbind sets all
 * thirteen fields back to null.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPImageView;

public class HolderGameThreeBanner$$ViewBinder<T extends HolderGameThreeBanner> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each setOnClickListener call attaches to whatever
        // view was looked up just before it, so a lookup must not be moved between a cast and its
        // listener.
        View view;
        view = (View) finder.findRequiredView(source, R.id.gp_game_module_three_title_1, "field 'mTitle1'");
        target.mTitle1 = (TextView) finder.castView(view, R.id.gp_game_module_three_title_1, "field 'mTitle1'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_module_three_des_1, "field 'mDes1'");
        target.mDes1 = (TextView) finder.castView(view, R.id.gp_game_module_three_des_1, "field 'mDes1'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_module_three_img_1, "field 'mImg1'");
        target.mImg1 = (GPImageView) finder.castView(view, R.id.gp_game_module_three_img_1, "field 'mImg1'");
        // This root is cast to LinearLayout, while roots 2 and 3 are RelativeLayout. castView
        // throws if the view in the layout is not of the field's type, so changing a layout's view
        // type means changing the field too.
        view = (View) finder.findRequiredView(source, R.id.gp_game_module_root_large, "field 'mGpGameModuleRootLarge' and method 'onClickLargeBanner'");
        target.mGpGameModuleRootLarge = (LinearLayout) finder.castView(view, R.id.gp_game_module_root_large, "field 'mGpGameModuleRootLarge'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View arg0) {
                target.onClickLargeBanner();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.gp_game_module_three_title_2, "field 'mTitle2'");
        target.mTitle2 = (TextView) finder.castView(view, R.id.gp_game_module_three_title_2, "field 'mTitle2'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_module_three_des_2, "field 'mDes2'");
        target.mDes2 = (TextView) finder.castView(view, R.id.gp_game_module_three_des_2, "field 'mDes2'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_module_three_img_2, "field 'mImg2'");
        target.mImg2 = (GPImageView) finder.castView(view, R.id.gp_game_module_three_img_2, "field 'mImg2'");
        // Handler numbers differ from root numbers. root_2 calls onClickSmallBanner1 and root_3
        // calls onClickSmallBanner2, while the large root has its own handler.
        view = (View) finder.findRequiredView(source, R.id.gp_game_module_root_2, "field 'mGpGameModuleRoot2' and method 'onClickSmallBanner1'");
        target.mGpGameModuleRoot2 = (RelativeLayout) finder.castView(view, R.id.gp_game_module_root_2, "field 'mGpGameModuleRoot2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View arg0) {
                target.onClickSmallBanner1();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.gp_game_module_three_title_3, "field 'mTitle3'");
        target.mTitle3 = (TextView) finder.castView(view, R.id.gp_game_module_three_title_3, "field 'mTitle3'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_module_three_des_3, "field 'mDes3'");
        target.mDes3 = (TextView) finder.castView(view, R.id.gp_game_module_three_des_3, "field 'mDes3'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_module_three_img_3, "field 'mImg3'");
        target.mImg3 = (GPImageView) finder.castView(view, R.id.gp_game_module_three_img_3, "field 'mImg3'");
        // This root is debounced like the other two, so a second quick tap here is dropped.
        view = (View) finder.findRequiredView(source, R.id.gp_game_module_root_3, "field 'mRoot3' and method 'onClickSmallBanner2'");
        target.mRoot3 = (RelativeLayout) finder.castView(view, R.id.gp_game_module_root_3, "field 'mRoot3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View arg0) {
                target.onClickSmallBanner2();
            }
        });
        // No listener is set on mRootSmall. Of the views bound in this method, only the three
        // roots forward clicks.
        view = (View) finder.findRequiredView(source, R.id.gp_game_module_root_small, "field 'mRootSmall'");
        target.mRootSmall = (LinearLayout) finder.castView(view, R.id.gp_game_module_root_small, "field 'mRootSmall'");
    }

    @Override
    public void unbind(T target) {
        // unbind clears the same thirteen fields that bind set. The holder must not read them
        // after this call until bind runs again.
        target.mTitle1 = null;
        target.mDes1 = null;
        target.mImg1 = null;
        target.mGpGameModuleRootLarge = null;
        target.mTitle2 = null;
        target.mDes2 = null;
        target.mImg2 = null;
        target.mGpGameModuleRoot2 = null;
        target.mTitle3 = null;
        target.mDes3 = null;
        target.mImg3 = null;
        target.mRoot3 = null;
        target.mRootSmall = null;
    }
}
