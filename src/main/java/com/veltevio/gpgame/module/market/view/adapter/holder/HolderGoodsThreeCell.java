/*
 * Shows up to three goods side by side in one list row. The constructor binds the row container,
 * inflates three identical item views and adds them with equal weight. bindData then hands goods
 * 0, 1 and 2 of the given list to the matching slot, and hides slots that have no goods, or the
 * whole row when the list is empty.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.market.item.GoodsListItem;

public class HolderGoodsThreeCell extends RecyclerView.ViewHolder{

    @Bind(R.id.gp_game_market_holder_goods_three_cell_root_view)
    LinearLayout mRootView;

    private GoodsListItem goodsListItem;

    private HolderGoodsThreeCellItem itemOne;
    private HolderGoodsThreeCellItem itemTwo;
    private HolderGoodsThreeCellItem itemThree;

    public HolderGoodsThreeCell(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Inflating with no parent drops the item layout's own root params, so the equal-weight
        // params added below decide each slot's size.
        itemOne = new HolderGoodsThreeCellItem(LayoutInflater.from(itemView.getContext())
                .inflate(R.layout.gp_game_market_holder_goods_three_cell_item, null));
        itemTwo = new HolderGoodsThreeCellItem(LayoutInflater.from(itemView.getContext())
                .inflate(R.layout.gp_game_market_holder_goods_three_cell_item, null));
        itemThree = new HolderGoodsThreeCellItem(LayoutInflater.from(itemView.getContext())
                .inflate(R.layout.gp_game_market_holder_goods_three_cell_item, null));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        lp.weight = 1;
        mRootView.addView(itemOne.getRootView(),lp);
        mRootView.addView(itemTwo.getRootView(), lp);
        mRootView.addView(itemThree.getRootView(), lp);
    }

    /**
     * The item and its goods list must be non-null, and entries past the third are ignored.
     * Example: with two goods, slots one and two are shown and slot three turns INVISIBLE rather
     * than GONE, so it still takes its weighted share and the two shown goods each stay at one
     * third of the row.
     */
    public void bindData(GoodsListItem item) {
        this.goodsListItem = item;
        if (item.getGoodsList().size() > 0) {
            mRootView.setVisibility(View.VISIBLE);
            itemOne.bind(item,item.getGoodsList().get(0),0);
        } else {
            //隐藏cell
            mRootView.setVisibility(View.GONE);
        }

        if (item.getGoodsList().size() >= 2) {
            itemTwo.getRootView().setVisibility(View.VISIBLE);
            itemTwo.bind(item,item.getGoodsList().get(1),1);
        } else {
            itemTwo.getRootView().setVisibility(View.INVISIBLE);
            itemTwo.hidePriceViews();
        }

        if (item.getGoodsList().size() >= 3) {
            itemThree.getRootView().setVisibility(View.VISIBLE);
            itemThree.bind(item,item.getGoodsList().get(2),2);
        } else {
            itemThree.getRootView().setVisibility(View.INVISIBLE);
            itemThree.hidePriceViews();
        }

    }



}
