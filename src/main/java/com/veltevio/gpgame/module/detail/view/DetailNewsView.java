/*
 * Fills a detail module with a vertical news list. It sets the title bar's icon and text and shows
 * or hides the more button. It then puts a non-scrolling linear layout manager and a NewsAdapter
 * on the module's content RecyclerView. titleBar and context come from the DetailCommonModuleView
 * base class.
 */
package com.veltevio.gpgame.module.detail.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GameMessages;
import com.veltevio.gpgame.module.detail.adapter.NewsAdapter;
import com.veltevio.gpgame.module.detail.layoutmanager.DetailLinearLayoutManager;
import com.veltevio.gpgame.view.widget.recycler.DividerItemDecoration;

import java.util.List;

public class DetailNewsView extends DetailCommonModuleView {

    private RecyclerView.ItemDecoration newsDivider;

    public DetailNewsView(Context context) {
        super(context);
    }

    public DetailNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showNews(List<GameMessages.News> data, String moreUrl, String gameName, OnClickListener clickListener) {
        // Null or empty data leaves the whole view as it was, title bar included.
        if (data == null || data.size() <= 0) {
            return;
        }

        if (titleBar != null) {
            titleBar.setTitleIcon(R.drawable.gp_game_detail_news_icon);
            titleBar.setTitle(R.string.detail_news);

            // The more button is hidden when there is no link or no listener; otherwise a click
            // reports tag 4 to the listener.
            if (TextUtils.isEmpty(moreUrl) || clickListener == null) {
                titleBar.setMoreImgVisibility(GONE);
            } else {
                // tag 4: more news
                titleBar.setMoreClickListener(4, clickListener);
            }
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.module_content);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new DetailLinearLayoutManager(context, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(new NewsAdapter(context, data, gameName));
            // The divider is created once and kept in a field, so repeated calls never stack a
            // second divider on the same list.
            if (newsDivider == null) {
                newsDivider = new DividerItemDecoration(context, RecyclerView.VERTICAL);
                recyclerView.addItemDecoration(newsDivider);
            }
        }
    }

}
