/*
 * Shows one section header in a RecyclerView list. The constructor binds the title views through
 * ButterKnife, and bindData fills them from a SectionHeader each time the adapter reuses the
 * holder.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.market.item.SectionHeader;

/**
 * 自定义组标题ViewHolder
 */
public class HolderTitle extends RecyclerView.ViewHolder {


    @Bind (R.id.gp_game_module_title_name_normal)
    TextView mNameNormal;

    @Bind (R.id.gp_game_module_title_btn_more_normal)
    View mBtnMoreNormal;

    @Bind (R.id.gp_game_module_title_root_normal)
    LinearLayout mTitleRootNormal;

    private SectionHeader mItem;
    private Context mContext;


    public HolderTitle(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    /**
     * Expects a non-null item; its visible flag decides whether the title row is clickable and the
     * more button is shown.
     */
    public void bindData(SectionHeader item) {
        mItem = item;
        if (item.visible) {
            mTitleRootNormal.setOnClickListener(item.clickListener);
            mBtnMoreNormal.setVisibility(View.VISIBLE);
        } else {
            // Holders are recycled, so the listener is cleared here; otherwise a header that was
            // once visible would keep an old click handler.
            mBtnMoreNormal.setVisibility(View.GONE);
            mTitleRootNormal.setOnClickListener(null);
        }
        mNameNormal.setText(item.title);
    }

}
