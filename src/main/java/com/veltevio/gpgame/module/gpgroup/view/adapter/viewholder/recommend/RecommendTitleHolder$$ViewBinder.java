/*
 * Fills the three view fields of a RecommendTitleHolder from its item layout, and unbind nulls
 * them so the holder drops its references to those views.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.recommend;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class RecommendTitleHolder$$ViewBinder<T extends RecommendTitleHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mNameNormal = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_module_title_name_normal, "field 'mNameNormal'"), R.id.gp_game_module_title_name_normal, "field 'mNameNormal'");
        // The more button is stored as a plain View, so no castView step is needed, unlike the
        // TextView and LinearLayout fields.
        target.mBtnMoreNormal = (View) finder.findRequiredView(source, R.id.gp_game_module_title_btn_more_normal, "field 'mBtnMoreNormal'");
        target.mTitleRootNormal = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_module_title_root_normal, "field 'mTitleRootNormal'"), R.id.gp_game_module_title_root_normal, "field 'mTitleRootNormal'");
    }

    @Override
    public void unbind(T target) {
        target.mNameNormal = null;
        target.mBtnMoreNormal = null;
        target.mTitleRootNormal = null;
    }
}
