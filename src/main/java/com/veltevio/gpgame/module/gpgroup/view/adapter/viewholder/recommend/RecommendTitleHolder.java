/*
 * Recycler view holder for a section title row. The constructor binds its views through
 * ButterKnife, and bindTitle shows a RecommendAdapter.TitleItem. It sets the title text and,
 * depending on the item's visible flag, shows the more button and makes the whole row clickable.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.gpgroup.view.adapter.RecommendAdapter;

public class RecommendTitleHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.gp_game_module_title_name_normal)
    TextView mNameNormal;

    @Bind(R.id.gp_game_module_title_btn_more_normal)
    View mBtnMoreNormal;

    @Bind(R.id.gp_game_module_title_root_normal)
    LinearLayout mTitleRootNormal;

    private Context context;
    /**
     * Holds the item from the latest bindTitle call and is replaced on every rebind.
     */
    private RecommendAdapter.TitleItem titleItem;

    public RecommendTitleHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // This must run before bindTitle, which dereferences the bound view fields.
        ButterKnife.bind(this, itemView);
    }

    public void bindTitle(RecommendAdapter.TitleItem item) {
        this.titleItem = item;

        // visible controls both the button and the row's click handler, so a hidden button leaves
        // the row inert. The listener is cleared explicitly because a reused holder would
        // otherwise keep an earlier item's handler.
        if (titleItem.visible) {
            mTitleRootNormal.setOnClickListener(item.listener);
            mBtnMoreNormal.setVisibility(View.VISIBLE);
        } else {
            mBtnMoreNormal.setVisibility(View.GONE);
            mTitleRootNormal.setOnClickListener(null);
        }

        mNameNormal.setText(item.title);
    }

}
