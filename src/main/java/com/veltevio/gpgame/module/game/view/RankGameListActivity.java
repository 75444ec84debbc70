/*
 * Lists the games of one ranking, paged from the network. onCreate reads the ranking name, module
 * title and id from the launching intent, then builds the title bar and adds an inner
 * RankGameListView to the container. That list view supplies a GPListBaseInter whose requestData
 * fetches one page of games for rankId. It stores the response's last id in pageInfo and hands the
 * caller a plain list of games. getFromTag attaches the ranking name and module title to the
 * launch parameters of items opened from the list.
 */
package com.veltevio.gpgame.module.game.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.net.RankDataRequest;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.engine.account.PackageStateManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.adapter.GameItemHolder;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPGameListView;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPListBaseInter;
import com.xxlib.utils.StringUtils;

import java.util.ArrayList;

public class RankGameListActivity extends BaseActivity {
    private String rankName = "";
    private String moduleTitle = "";
    private int rankId;
    private GPGameTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rankName = getIntent().getStringExtra("INTENT_KEY_RANK_NAME");
        moduleTitle = getIntent().getStringExtra("INTENT_KEY_RANK_MODULE_TITLE");
        // Empty extras are normalised to empty strings before they reach setTitle and getFromTag.
        if (StringUtils.isEmpty(rankName))
            rankName = "";
        if (StringUtils.isEmpty(moduleTitle))
            moduleTitle = "";
        // A missing id falls back to 0, and that value is sent unchanged in every page request.
        rankId = getIntent().getIntExtra("INTENT_KEY_RANK_ID", 0);

        // The category list layout is reused here; its title bar and container are looked up by
        // their ids below.
        setContentView(R.layout.gp_game_activity_category_game_list);
        titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_activity_category_game_title_bar);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(titleBar);
        RankGameListView rankGameListView = new RankGameListView(this);
        rankGameListView.setNoDataWording(R.string.gp_game_category_no_data);
        ((ViewGroup) findViewById(R.id.gp_game_activity_category_game_container)).addView(rankGameListView);
        titleBar.setTitle(rankName);
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.hideRightText();
        titleBar.setRightImage(R.drawable.gp_game_white_search_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewJumpManager.openSearchByKeyword(RankGameListActivity.this, PackageStateManager.getInstance().getCache().getCurrentName());
            }
        });
    }

    /**
     * Not static, so its callbacks read rankId, rankName and moduleTitle from the enclosing
     * activity.
     */
    public class RankGameListView extends GPGameListView {

        public RankGameListView(Context context) {
            super(context);
        }

        @Override
        protected GPListBaseInter getGPListBaseInter() {
            return new GPListBaseInter() {
                @Override
                public BaseItemHolder createViewHolder() {
                    // Each row inflates the common list item without a parent and wraps it in a
                    // GameItemHolder tied to this list's RecyclerView.
                    return new GameItemHolder(LayoutInflater.from(RankGameListActivity.this).inflate(R.layout.gp_game_module_main_common_list_item, null), getRecyclerView());
                }

                @Override
                public boolean requestData(final int page, final NetCallback callback) {
                    // Asks for the given page with a fixed page size of 15; the boolean returned
                    // by RankDataRequest is passed straight back to the list.
                    return RankDataRequest.requestRankGameList(rankId, 15, page, new NetCallback() {
                        @Override
                        public void onSuccess(NetResponse response) {
                            try {
                                // pageInfo, a field of the list base class, is set to this
                                // response's last id before the caller's callback runs.
                                pageInfo = ((GameProto.RankGameListResponse) response.data).getLastId();
                            } catch (ClassCastException ex) {
                                ex.printStackTrace();
                            }
                            // response.data is replaced with a new ArrayList of the games, so the
                            // caller receives a list rather than the proto response.
                            response.data = new ArrayList<>(((GameProto.RankGameListResponse) response.data).getGamesList());
                            callback.onSuccess(response);
                        }

                        @Override
                        public void onFailure(NetResponse response) {
                            // Failures are forwarded to the caller unchanged.
                            callback.onFailure(response);
                        }
                    });
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    // Both loading more pages and pull to refresh are on for this list.
                    return true;
                }

                @Override
                public boolean isRefreshEnabled() {
                    return true;
                }
            };
        }

        @Override
        public GameItemHolder.LaunchParams getFromTag() {
            // Items opened from this list carry fromWhere 2010 plus the ranking name and module
            // title read in onCreate.
            return new GameItemHolder.LaunchParams()
                    .setFromWhere(2010)
                    .setCategoryName(rankName)
                    .setTitle(moduleTitle);
        }
    }
}
