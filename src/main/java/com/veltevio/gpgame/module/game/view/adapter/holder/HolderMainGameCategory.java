/*
 * Declares a LinearLayout whose five package-visible view fields are mapped to layout IDs through
 * @Bind, to be filled and cleared by the matching ViewBinder.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.game.view.widget.TagGroupLayout;
import com.veltevio.gpgame.view.widget.GPImageView;

public class HolderMainGameCategory extends LinearLayout {

    /**
     * Fields are package-private so the binder in this package can assign them directly; private
     * fields could not be set that way.
     */
    @Bind(R.id.gp_game_main_game_category_widget_icon)
    GPImageView mIcon;

    @Bind(R.id.gp_game_main_game_category_widget_tag_group_layout)
    TagGroupLayout mTagGroupLayout;

    @Bind(R.id.gp_game_main_game_category_widget_function_icon)
    ImageView mFunctionIcon;

    @Bind(R.id.gp_game_main_game_category_widget_function_icon_root)
    FrameLayout mFunctionIconRoot;

    @Bind(R.id.gp_game_main_game_category_widget_title)
    TextView mTvTitle;

    protected HolderMainGameCategory() {
        super(null);
    }
}
