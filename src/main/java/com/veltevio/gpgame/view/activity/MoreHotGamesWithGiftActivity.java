/*
 * Lists hot games that have gifts, paged through ReportRequest with a head-index cursor. The
 * cursor resets to 0 when page 0 is requested, and each successful response replaces it. Games are
 * read from the hot-game part of the response. A first-page success also saves them in
 * GiftViewFactory through setTopGamesFromRecords and sets RESULT_OK for the caller. The title bar
 * offers back and search.
 */
package com.veltevio.gpgame.view.activity;

import com.veltevio.gpgame.proto.GameProto;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.GiftViewFactory;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.request.ReportRequest;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.proto.GiftProtos;
import com.veltevio.gpgame.view.adapter.GiftItemHolder;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPGameListView;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPListBaseInter;
import com.xxlib.utils.log.Logger;

public class MoreHotGamesWithGiftActivity extends BaseActivity {


    class HotGamesListView extends GPGameListView {

        /**
         * Cursor for the next page request. It starts at 0, resets on page 0 and is replaced by
         * each successful response.
         */
        private int headIndex;

        public HotGamesListView(Context context) {
            super(context);
        }

        @Override
        protected GPListBaseInter getGPListBaseInter() {
            return new GPListBaseInter() {
                @Override
                public BaseItemHolder createViewHolder() {
                    // Each row is a GiftItemHolder inflated with no parent and bound to this
                    // view's recycler view.
                    return new GiftItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.gp_game_item_hot_game_with_gift, null), getRecyclerView());
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    return true;
                }

                @Override
                public boolean isRefreshEnabled() {
                    return true;
                }

                @Override
                public boolean requestData(final int pageIndex, final NetCallback callback) {

                    if (pageIndex == 0) {
                        headIndex = 0;
                    }
                    Logger.log("MoreHotGamesWithGiftActivity", "mHeadIndex-->" + headIndex);
                    // The recommend list type is always sent, even though the rows are read from
                    // the response's hot-game data.
                    GiftProtos.GiftDataListType giftType = GiftProtos.GiftDataListType.XXGameGiftSoftDataListType_Recommend;
                    // Sends the current cursor, a page size of 15 and an empty string, and returns
                    // the request's boolean unchanged.
                    return ReportRequest.requestGiftList(giftType, headIndex, 15, "", new NetCallback() {
                        @Override
                        public void onSuccess(NetResponse response) {
                            GameProto.GiftListResponse giftListResponse = (GameProto.GiftListResponse) response.data;
                            // response.data is swapped from the proto to the game list before
                            // forwarding, so the list callback receives only games.
                            response.data = giftListResponse.getHotGameData().getGamesList();
                            // For example, if this response carries 15, the next page request
                            // sends 15.
                            headIndex = giftListResponse.getHotGameData().getHeadIndex();

                            // Only page 0 writes the cache and the result; later pages never
                            // overwrite them.
                            if (pageIndex == 0) {
                                GiftViewFactory.getInstance().setTopGamesFromRecords(giftListResponse.getHotGameData().getGamesList());
                                setResult(Activity.RESULT_OK);
                            }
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

    private GPGameTitleBar titleBar;

    private HotGamesListView hotGamesListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the gift list screen, which supplies the title bar and the fragment
        // placeholder.
        setContentView(R.layout.gp_game_activity_a_game_gift_list);

        initTitleBar();
        initHotGamesList();
    }

    private void initHotGamesList() {
        FrameLayout fragmentPlaceHolder = findView(R.id.fragment_placeholder);
        hotGamesListView = new HotGamesListView(this);
        fragmentPlaceHolder.addView(hotGamesListView);
    }

    private void initTitleBar() {
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));

        titleBar = findView(R.id.action_bar);
        titleBar.setTitle(getString(R.string.gp_hot_games));

        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightImage(R.drawable.gp_game_white_search_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewJumpManager.openSearchByType(MoreHotGamesWithGiftActivity.this, 1);
            }
        });
    }
}
