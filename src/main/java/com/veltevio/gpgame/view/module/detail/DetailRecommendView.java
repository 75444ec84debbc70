/*
 * Recommendation strip of the game detail page. setRecommend shows a fixed title with no more
 * image and lays the recommended items out horizontally in the view_container RecyclerView through
 * a RecommendAdapter.
 */
package com.veltevio.gpgame.view.module.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.adapter.RecommendAdapter;
import com.veltevio.gpgame.view.module.detail.layout.DetailLinearLayoutManager;

import java.util.List;

/**
 * 简介界面-游戏详情推荐栏模块
 */
public class DetailRecommendView extends DetailBaseView {

    public DetailRecommendView(Context context) {

        super(context);
    }

    public DetailRecommendView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public DetailRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置推荐模块数据
     * @param recommends 推荐数据
     * @param appName 游戏name
     */
    @SuppressWarnings("unchecked")
    public void setRecommend(List recommends, String appName) {

        // Null or empty input changes nothing.
        if (recommends != null && recommends.size() > 0) {
            if (titleBar != null) {
                titleBar.setTitleIcon(2130837647);
                titleBar.setTitle(2131099718);
                // Unlike the other sections, this one takes no more listener, so the image is
                // always hidden.
                titleBar.setMoreImgVisibility(GONE);
            }
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.view_container);
            if (recyclerView != null) {

                ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
                // The height does not depend on the item count. It is the sum of two dimension
                // resources, because the items run sideways in one row.
                lp.height = context.getResources().getDimensionPixelOffset(2131230721) +
                        context.getResources().getDimensionPixelOffset(2131230803);
                recyclerView.setLayoutManager(new DetailLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                RecommendAdapter adapter = new RecommendAdapter(context, recommends, appName);
                recyclerView.setAdapter(adapter);
                // The decoration gets this view itself, not a context.
                recyclerView.addItemDecoration(new RecommendItemDecoration(this));
            }
        }
    }
}
