/*
 * Raiders section of the game detail page, built the same way as the news section. setRaiders
 * labels the title bar, fixes the RecyclerView height from a measured item layout, and hands the
 * list and game name to a RaidersAdapter.
 */
package com.veltevio.gpgame.view.module.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.util.ViewSizeUtil;
import com.veltevio.gpgame.view.adapter.RaidersAdapter;
import com.veltevio.gpgame.view.module.detail.layout.DetailLinearLayoutManager;
import com.veltevio.gpgame.view.widget.recycler.DetailItemDecoration;

import java.util.List;

/**
 * 游戏详情界面，攻略栏
 */
public class DetailRaidersView extends DetailBaseView {

    public DetailRaidersView(Context context) {

        super(context);
    }

    public DetailRaidersView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public DetailRaidersView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置游戏详情页面攻略模块内容
     * @param raiders 攻略集合
     * @param moreUrl 更多URL地址
     * @param appName 游戏name
     * @param clickListener 点击监听
     */
    @SuppressWarnings("unchecked")
    public void setRaiders(List raiders, String moreUrl, String appName, View.OnClickListener clickListener) {

        // A null or empty list leaves the view untouched.
        if (raiders != null && raiders.size() > 0) {
            if (titleBar != null) {
                titleBar.setTitleIcon(2130837646);
                titleBar.setTitle(2131099716);
                // The more image stays only when moreUrl is non-empty and a listener is given.
                // That listener gets tag 2, so a shared listener can tell this section from news
                // (4) and gifts (0).
                if (TextUtils.isEmpty(moreUrl) || clickListener == null) {
                    titleBar.setMoreImgVisibility(GONE);
                } else {
                    titleBar.setMoreClickListener(2, clickListener);
                }
            }

            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.view_container);
            if (recyclerView != null) {
                View view = LayoutInflater.from(context).inflate(2130903096, null);
                // Every row is taken to be as tall as this one measured item: 4 raiders at 90 px
                // set the height to 360 px.
                int itemHeight = ViewSizeUtil.measureHeight(view);
                ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
                lp.height = itemHeight * raiders.size();
                recyclerView.setLayoutManager(new DetailLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                RaidersAdapter adapter = new RaidersAdapter(context, raiders, appName);
                recyclerView.setAdapter(adapter);
                // addItemDecoration appends, so each repeated call adds one more decoration.
                recyclerView.addItemDecoration(new DetailItemDecoration(context, OrientationHelper.VERTICAL));
            }
        }
    }
}
