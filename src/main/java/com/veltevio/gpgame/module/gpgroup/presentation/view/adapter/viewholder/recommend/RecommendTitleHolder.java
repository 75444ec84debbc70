/*
 * Row holder for a section title: bind sets the title text and, only when the item has more
 * content, shows the more button and makes the whole title row clickable with the item's own
 * listener.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.viewholder.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.TitleItem;

public class RecommendTitleHolder extends RecyclerView.ViewHolder {

    private Context context;

    /**
     * The divider is bound but bind never changes it, so its visibility comes from the layout.
     */
    @Bind(2131559641)
    View mDivider;

    @Bind(R.id.tv_name_normal)
    TextView mNameNormal;

    @Bind(R.id.btn_more_normal)
    View mBtnMoreNormal;

    @Bind(R.id.rl_title_root_normal)
    LinearLayout mTitleRootNormal;

    private TitleItem item;

    public RecommendTitleHolder(View view) {
        super(view);
        context = view.getContext();
        ButterKnife.bind(this, view);
    }

    public void bind(TitleItem item) {
        this.item = item;
        // Both branches set the listener and the visibility because holders are reused; without
        // the null in the else branch a recycled row would keep a previous item's click listener.
        if (item.hasMore) {
            mTitleRootNormal.setOnClickListener(item.onClickListener);
            mBtnMoreNormal.setVisibility(View.VISIBLE);
        } else {
            mBtnMoreNormal.setVisibility(View.GONE);
            mTitleRootNormal.setOnClickListener(null);
        }
        mNameNormal.setText(item.title);
    }
}
