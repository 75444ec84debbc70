/*
 * Row holder that wraps a GPGameStateLayout: the constructor binds it, resets it and sets its
 * error tip text and image, after which callers drive it through getGPGameStateLayout.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;

public class GroupStateLayout extends RecyclerView.ViewHolder {

    private Context context;

    @Bind(R.id.ly_state_layout)
    GPGameStateLayout mGPGameStateLayout;

    @Bind(2131559047)
    View mDivider;

    public GroupStateLayout(View view) {
        super(view);
        context = view.getContext();
        ButterKnife.bind(this, view);
        // reset runs before setErrorTip, and both run once per holder, not per bind.
        mGPGameStateLayout.reset();
        mGPGameStateLayout.setErrorTip(2131099924, 2130837886);
    }

    /**
     * Only turns the divider on; nothing in this class hides it again, so its starting visibility
     * comes from the layout.
     */
    public void showDivider() {
        mDivider.setVisibility(View.VISIBLE);
    }

    public GPGameStateLayout getGPGameStateLayout() {
        return mGPGameStateLayout;
    }

}
