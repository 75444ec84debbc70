/*
 * Gift section of the game detail page. setGifts fills the inherited title bar, sizes the
 * view_container RecyclerView to hold every gift at one measured item height, and attaches a
 * GiftAdapter bound to the game's download task.
 */
package com.veltevio.gpgame.view.module.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.data.GameTask;
import com.veltevio.gpgame.util.ViewSizeUtil;
import com.veltevio.gpgame.view.adapter.GiftAdapter;
import com.veltevio.gpgame.view.module.detail.layout.DetailLinearLayoutManager;
import com.veltevio.gpgame.view.widget.recycler.DetailItemDecoration;

import java.util.List;

/**
 * 游戏详情页，游戏礼包模块
 */
public class DetailGameGiftView extends DetailBaseView {

    public DetailGameGiftView(Context context) {

        super(context);
    }

    public DetailGameGiftView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public DetailGameGiftView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置游戏详情页面礼包模块内容
     *
     * @param gifts       礼包集合
     * @param gameTask    下载Task
     * @param clickListener 更多点击监听器
     */
    @SuppressWarnings("unchecked")
    public void setGifts(List gifts, GameTask gameTask, View.OnClickListener clickListener) {

        // With no gifts or no task nothing is set up, and the title bar and list stay as they
        // were.
        if (gifts == null || gifts.size() <= 0 || gameTask == null) {
            return;
        }

        if (titleBar != null) {
            titleBar.setTitleIcon(2130837682);
            titleBar.setTitle(2131099712);
            // The more image is hidden for a single gift or when no listener is given; otherwise
            // taps reach the listener with tag 0.
            if (gifts.size() == 1 || clickListener == null) {
                titleBar.setMoreImgVisibility(GONE);
            } else {
                titleBar.setMoreClickListener(0, clickListener);
            }
        }

        //获取一个Item的高度
        View view = LayoutInflater.from(context).inflate(2130903093, new FrameLayout(context), false);
        // Inflating against a throwaway FrameLayout parent with attachToRoot false gives the item
        // layout params for measuring, without adding it anywhere.
        int itemHeight = ViewSizeUtil.measureHeight(view);
        //设置数据
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.view_container);
        if (recyclerView != null) {
            ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
            // lp is changed in place: one item's height times the gift count, so 3 gifts at 120 px
            // set 360 px, enough for every gift if rows match the measured item.
            lp.height = itemHeight * gifts.size();
            DetailLinearLayoutManager layoutManager = new DetailLinearLayoutManager(context, LinearLayoutManager.VERTICAL,
                    false);
            recyclerView.setLayoutManager(layoutManager);
            GiftAdapter appAdapter = new GiftAdapter(context, gifts, gameTask);
            recyclerView.setAdapter(appAdapter);
            // addItemDecoration appends, so each further call adds one more DetailItemDecoration.
            recyclerView.addItemDecoration(new DetailItemDecoration(context, layoutManager.getOrientation()));
        }
    }
}
