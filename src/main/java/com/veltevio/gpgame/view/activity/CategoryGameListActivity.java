/*
 * Shows the games of one category in a paged list. onCreate reads the name, id and type from the
 * intent, inflates the layout and adds a GameListView to the container. It then sets the title bar
 * to the category name, with a back button and no right-side items. The list requests pages of 15
 * games for categoryId and categoryType starting at the position it passes in. Each reply is
 * unwrapped into a plain list, and its list info is stored in pageInfo; refresh and load-more are
 * both enabled.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.net.RankDataRequest;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.view.adapter.GameItemHolder;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPGameListView;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPListBaseInter;
import com.xxlib.utils.StringUtils;

import java.util.ArrayList;

/**
 * 分类游戏列表界面
 */

public class CategoryGameListActivity extends BaseActivity {

    /**
     * Both stay 0 when the intent lacks the extras, and both are read by every page request.
     */
    private int categoryType = 0;
    private int categoryId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String categoryName = getIntent().getStringExtra("INTENT_KEY_CATEGORY_NAME");
        // A null or empty name becomes "", so the title is never set to null.
        categoryName = StringUtils.isEmpty(categoryName) ? "" : categoryName;

        categoryId = getIntent().getIntExtra("INTENT_KEY_CATEGORY_ID", 0);
        categoryType = getIntent().getIntExtra("INTENT_KEY_CATEGORY_TYPE", 0);

        // Must come before findViewById, which looks views up in this layout.
        setContentView(R.layout.gp_game_activity_category_game_list);
        GPGameTitleBar title = (GPGameTitleBar) findViewById(R.id.gp_game_activity_category_game_title_bar);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);

        // Padding on the title bar keeps it below the colored status bar.
        applyStatusBarPadding(title);

        ((ViewGroup) findViewById(R.id.gp_game_activity_category_game_container)).addView(new GameListView(this));

        title.setTitle(categoryName);
        title.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.hideRightText();
        title.hideRightImage();
    }

    /**
     * 游戏列表视图
     */
    public class GameListView extends GPGameListView {

        public GameListView(Context context) {
            super(context);
        }

        @Override
        public GameItemHolder.LaunchParams getFromTag() {
            GameItemHolder.LaunchParams tag = new GameItemHolder.LaunchParams();
            tag.fromWhere = 2010;
            return tag;
        }

        @Override
        protected GPListBaseInter getGPListBaseInter() {
            return new GPListBaseInter() {
                @Override
                public BaseItemHolder createViewHolder() {
                    GameItemHolder gameVH = new GameItemHolder(
                            LayoutInflater.from(CategoryGameListActivity.this)
                                    .inflate(R.layout.gp_game_module_main_common_list_item, null),
                            GameListView.this.getRecyclerView()
                    );

                    return gameVH;
                }

                @Override
                public boolean requestData(final int startPos, final NetCallback callback) {
                    // 15 is the page size sent with each request, and startPos is the position
                    // passed in by GPGameListView for the page being loaded.
                    return RankDataRequest.requestCategoryGames(categoryId, categoryType, 15, startPos, new NetCallback() {
                        @Override
                        public void onSuccess(NetResponse response) {
                            // 先取出原始数据，再替换为列表
                            GameProto.RankGameList gameList = (GameProto.RankGameList) response.data;
                            // pageInfo is assigned before callback.onSuccess, so it already holds
                            // this reply's list info when the list handles the new items.
                            response.data = new ArrayList<>(gameList.getGamesList());
                            GameListView.this.pageInfo = gameList.getListInfo();

                            callback.onSuccess(response);
                        }

                        @Override
                        public void onFailure(NetResponse response) {
                            // Failures are passed through unchanged; unlike the card records list,
                            // no session-expiry check is made here.
                            callback.onFailure(response);
                        }
                    });
                }

                @Override
                public boolean isRefreshEnabled() {
                    return true;
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    return true;
                }
            };
        }
    }
}
