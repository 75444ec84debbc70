/*
 * Wires a section-title row into HolderTitle. bind looks up three views by resource id inside
 * source and stores them in the holder's package-visible fields, and unbind clears those fields
 * again. Each lookup fails at bind time if the layout lacks the id, so the layout and the field
 * set must change together.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class HolderTitle$$ViewBinder<T extends HolderTitle> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source,
                R.id.gp_game_module_title_name_normal, "field 'mNameNormal'");
        target.mNameNormal = (TextView) finder.castView(view,
                R.id.gp_game_module_title_name_normal,
                "field 'mNameNormal'");
        // The "more" button is kept as a plain View, so no type cast is needed for it.
        view = (View) finder.findRequiredView(source,
                R.id.gp_game_module_title_btn_more_normal, "field 'mBtnMoreNormal'");
        target.mBtnMoreNormal = view;
        view = (View) finder.findRequiredView(source,
                R.id.gp_game_module_title_root_normal, "field 'mTitleRootNormal'");
        target.mTitleRootNormal = (LinearLayout) finder.castView(view,
                R.id.gp_game_module_title_root_normal,
                "field 'mTitleRootNormal'");
    }

    @Override
    public void unbind(T target) {
        target.mNameNormal = null;
        target.mBtnMoreNormal = null;
        target.mTitleRootNormal = null;
    }
    
}
