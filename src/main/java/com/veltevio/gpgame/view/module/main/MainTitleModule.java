/*
 * Section header view that inflates its own title layout into itself and fills it from a
 * TitleModuleConfig.TitleModuleBuilder passed to bind. bind shows or removes the more button from
 * showMore, sets the title text and puts the click listener on the whole header root.
 */
package com.veltevio.gpgame.view.module.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;

public class MainTitleModule extends LinearLayout {
    private TextView titleText;
    private View moreButton;
    private View rootView;
    /**
     * Last config passed to bind, kept after binding.
     */
    private TitleModuleConfig.TitleModuleBuilder config;

    public MainTitleModule(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MainTitleModule(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Both constructors call this, so the three cached views exist before bind can run.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.gp_game_module_title, this);
        titleText = (TextView) findViewById(R.id.gp_game_module_title_name_normal);
        moreButton = findViewById(R.id.gp_game_module_title_btn_more_normal);
        rootView = findViewById(R.id.gp_game_module_title_root_normal);
    }

    public void bind(Context context, Object data) {
        // data must be a TitleModuleBuilder or the cast fails; of its fields only showMore, title
        // and clickListener are read here.
        config = (TitleModuleConfig.TitleModuleBuilder) data;

        if (config.showMore) {
            moreButton.setVisibility(VISIBLE);
        } else {
            moreButton.setVisibility(GONE);
        }

        titleText.setText(config.title);

        rootView.setOnClickListener(config.clickListener);
    }

    public View getView() {
        return this;
    }
}
