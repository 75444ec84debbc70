/*
 * Lists hot or recommended gifts. The type is chosen by the ordinal passed in the
 * MORE_GIFT_LIST_TYPE extra. GiftListView pages through GiftCenterRequest with a head-index
 * cursor: the cursor resets to 0 when page 0 is requested, and each successful response replaces
 * it. On a first-page success the gift list is also saved in the GiftViewFactory singleton and the
 * result is set to RESULT_OK. giftType drives the title, the list type sent to the server, and
 * which list is read back from the response.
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
import com.veltevio.gpgame.request.GiftCenterRequest;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.proto.GiftProtos;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPGameListView;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPListBaseInter;
import com.veltevio.gpgame.view.widget.recycler.GiftAdapter;
import com.xxlib.utils.log.Logger;

public class MoreGiftListActivity extends BaseActivity {

    /**
     * The constants' ordinals are the values callers put in the extra: 0 for Hot and 1 for
     * Recommend.
     */
    public enum GiftListType {
        Hot,
        Recommend
    }

    class GiftListView extends GPGameListView {

        /**
         * Cursor sent with each page request. It is reset on page 0 and replaced by the head index
         * of every successful response.
         */
        private int headIndex;

        public GiftListView(Context context) {
            super(context);
        }

        @Override
        protected GPListBaseInter getGPListBaseInter() {
            return new GPListBaseInter() {
                @Override
                public BaseItemHolder createViewHolder() {
                    // Row binding is delegated to a GiftAdapter.GiftViewHolder built over this
                    // holder's root view.
                    return new BaseItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.gp_game_item_gift_remains, null), getRecyclerView()) {

                        private GiftAdapter.GiftViewHolder remainsHelper = new GiftAdapter.GiftViewHolder(rootView);

                        @Override
                        public void bindData(Object... args) {
                            // args[0] must be a GiftInfo and args[1] a Boolean; anything else
                            // throws ClassCastException on the casts.
                            GiftProtos.GiftInfo info = (GiftProtos.GiftInfo) args[0];
                            Boolean loadImg = (Boolean) args[1];
                            remainsHelper.bind(info, loadImg);
                        }
                    };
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

                    // Page 0 is a first load or a refresh, so the cursor starts over; for later
                    // pages it keeps the value from the previous response.
                    if (pageIndex == 0) {
                        headIndex = 0;
                    }
                    // Hot is the default list type; only Recommend switches it.
                    GiftProtos.GiftDataListType listType = GiftProtos.GiftDataListType.XXGameGiftSoftDataListType_Hot;
                    if (giftType == GiftListType.Recommend) {
                        listType = GiftProtos.GiftDataListType.XXGameGiftSoftDataListType_Recommend;
                    }
                    Logger.log("MoreGiftListActivity", "mHeadIndex-->" + headIndex);
                    // The boolean from requestGiftList is returned as is. The request carries the
                    // list type, the current cursor and a page size of 15.
                    return GiftCenterRequest.requestGiftList(new NetCallback() {
                        @Override
                        public void onSuccess(NetResponse response) {
                            GameProto.GiftListResponse giftListResponse = (GameProto.GiftListResponse) response.data;

                            if (giftType == GiftListType.Recommend) {
                                // response.data is swapped from the proto to the gift list that
                                // matches giftType, so the list callback gets only that list.
                                response.data = giftListResponse.getGiftListData().getRecommendGiftsList();
                            } else {
                                response.data = giftListResponse.getGiftListData().getHotGiftsList();
                            }
                            // This feeds the next requestData call. For example, if this response
                            // carries 30, the next page request sends 30 instead of 0.
                            headIndex = giftListResponse.getGiftListData().getHeadIndex();

                            // Only the first page is stored in GiftViewFactory and reported as
                            // RESULT_OK. Later pages never overwrite the cache.
                            if (pageIndex == 0) {
                                if (giftType == GiftListType.Recommend) {
                                    GiftViewFactory.getInstance().setRecommendGifts(giftListResponse.getGiftListData().getRecommendGiftsList());
                                } else {
                                    GiftViewFactory.getInstance().setHotGifts(giftListResponse.getGiftListData().getHotGiftsList());
                                }
                                setResult(Activity.RESULT_OK);
                            }
                            callback.onSuccess(response);
                        }

                        @Override
                        public void onFailure(NetResponse response) {
                            callback.onFailure(response);
                        }
                    }, listType, headIndex, 15);
                }
            };
        }
    }

    private GPGameTitleBar titleBar;

    private GiftListView giftListView;

    private GiftListType giftType = GiftListType.Hot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_a_game_gift_list);

        // values()[ordinal] throws ArrayIndexOutOfBoundsException for the -1 default or for any
        // ordinal outside 0..1. The catch then finishes the activity and returns before the title
        // bar and list are built.
        try {
            giftType = GiftListType.values()[getIntent().getIntExtra("MORE_GIFT_LIST_TYPE", -1)];
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        // Must run after giftType is resolved, because both the title and the list read it.
        initTitleBar();
        initGiftList();
    }

    private void initGiftList() {
        FrameLayout fragmentPlaceHolder = findView(R.id.fragment_placeholder);
        giftListView = new GiftListView(this);
        fragmentPlaceHolder.addView(giftListView);
    }

    private void initTitleBar() {
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));

        titleBar = findView(R.id.action_bar);
        titleBar.setTitle(titleForType(giftType));

        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightImage(R.drawable.gp_game_white_search_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewJumpManager.openSearchByType(MoreGiftListActivity.this, 1);
            }
        });
    }

    /**
     * Maps each of the two constants to its string resource; the switch covers both.
     */
    private String titleForType(GiftListType giftType) {
        String title = "";
        switch (giftType) {
            case Hot:
                title = getString(R.string.gp_game_hot_gifts);
                break;
            case Recommend:
                title = getString(R.string.gp_game_recommend_gifts);
                break;
        }
        return title;
    }
}
