/*
 * Shows recommended games as a horizontal row. It sets the title bar's icon and title and always
 * hides the more button. The content RecyclerView gets a non-scrolling horizontal layout manager,
 * a RecommendAdapter and a spacing decoration. titleBar and context come from
 * DetailCommonModuleView.
 */
package com.veltevio.gpgame.module.detail.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GameMessages;
import com.veltevio.gpgame.module.detail.adapter.RecommendAdapter;
import com.veltevio.gpgame.module.detail.layoutmanager.DetailLinearLayoutManager;

import java.util.List;

public class DetailRecommendView extends DetailCommonModuleView {

    private RecyclerView.ItemDecoration recommendDecoration;

    public DetailRecommendView(Context context) {
        super(context);
    }

    public DetailRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showRecommend(List<GameMessages.Recommend> recommends, String gameName) {
        // Null or empty input returns before anything is touched.
        if (recommends == null || recommends.size() <= 0) {
            return;
        }

        if (titleBar != null) {
            titleBar.setTitleIcon(R.drawable.gp_game_detail_recommend_icon);
            titleBar.setTitle(R.string.detail_recommend);
            titleBar.setMoreImgVisibility(GONE);
        }

        RecyclerView recommendView = (RecyclerView) findViewById(R.id.module_content);
        if (recommendView != null) {
            recommendView.setLayoutManager(new DetailLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            recommendView.setAdapter(new RecommendAdapter(context, recommends, gameName));
            // The old decoration is removed before the new one is added, so the spacing is never
            // applied twice.
            if (recommendDecoration != null) {
                recommendView.removeItemDecoration(recommendDecoration);
            }
            recommendDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Every item except the first gets a left offset equal to the spacing
                    // dimension. With three items there are two gaps, each between items, and none
                    // before the first.
                    int pos = parent.getChildAdapterPosition(view);
                    if (pos != 0) {
                        outRect.left = context.getResources().getDimensionPixelOffset(R.dimen.detail_video_and_recommend_item_space);
                    }

                }
            };
            recommendView.addItemDecoration(recommendDecoration);
        }
    }

}
