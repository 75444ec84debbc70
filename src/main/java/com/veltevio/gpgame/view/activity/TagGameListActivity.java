/*
 * Shows the games carrying one tag, whose name comes from the launching intent, in a list that
 * supports both pull-to-refresh and load more. onCreate reads the tag, builds the title bar with
 * only a back button, and adds a GameListView to the container. GameListView asks
 * RankDataRequest.requestTagGameList for pages of 15, keeps the server's next cursor in pageInfo,
 * and passes the games list on to GPGameListView's callback, which fills GameItemHolder rows.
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
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;

/**
 * 标签展示
 *
 */
public class TagGameListActivity extends BaseActivity {
    private GPGameTitleBar titleBar;
    /**
     * Is never null once onCreate has run; a missing or empty extra becomes "", and the value
     * serves as both the title and the request key.
     */
    private String tagName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tagName = getIntent().getStringExtra("INTENT_KEY_TAG_NAME");
        if (StringUtils.isEmpty(tagName)) {
            tagName = "";
        }

        setContentView(R.layout.gp_game_activity_category_game_list);

        titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_activity_category_game_title_bar);

        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        // Padding goes on the title bar itself so it sits below the status bar.
        applyStatusBarPadding(titleBar);

        ViewGroup container = (ViewGroup) findViewById(R.id.gp_game_activity_category_game_container);
        GameListView gameListView = new GameListView(this);
        container.addView(gameListView);

        titleBar.setTitle(tagName);
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both right-side controls are hidden, so back is the only action in the bar.
        titleBar.hideRightText();
        titleBar.hideRightImage();
        Logger.log("CategoryGameListActivity", "TYPE:onCreate" + tagName);
    }





    public class GameListView extends GPGameListView {
        public GameListView(Context context) {
            super(context);
        }

        @Override
        protected GPListBaseInter getGPListBaseInter() {
            return new GPListBaseInter() {

                @Override
                public boolean isRefreshEnabled() {
                    return true;
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    return true;
                }

                @Override
                public BaseItemHolder createViewHolder() {
                    return new GameItemHolder(LayoutInflater.from(TagGameListActivity.this)
                            .inflate(R.layout.gp_game_module_main_common_list_item, null),getRecyclerView());
                }

                @Override
                public boolean requestData(final int pageIndex, final NetCallback callback) {
                    // The page index from the list view is passed through unchanged, with 15 games
                    // per page.
                    return RankDataRequest.requestTagGameList(tagName,pageIndex, 15, new NetCallback() {
                        @Override
                        public void onSuccess(NetResponse response) {
                            // The cursor is read while data still holds the response.
                            try {
                                pageInfo = ((GameProto.TagGameListResponse) response.data).getNextCursor();
                            } catch (ClassCastException e) {
                                e.printStackTrace();
                            }
                            // The games are copied into a new ArrayList so the list view gets a
                            // list of its own, since protobuf message lists cannot be modified.
                            response.data = new ArrayList<>(((GameProto.TagGameListResponse) response.data).getGamesList());
                            callback.onSuccess(response);
                        }

                        @Override
                        public void onFailure(NetResponse response) {
                            callback.onFailure(response);
                        }
                    });
                }
            };
        }
    }


}
