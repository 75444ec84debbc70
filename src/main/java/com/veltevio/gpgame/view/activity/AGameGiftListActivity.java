/*
 * Shows a paged list of gifts for one game. The game is named by a package name in the launching
 * intent, which also carries the app name, a source value and an optional serialized GameInfo.
 * onCreate reads those extras and closes at once when the package name is missing or blank.
 * Otherwise it sets up the title bar and adds a GiftListView, which fetches 15 gifts per request
 * by cursor. Each page is stored in GiftInfoManager, and each row is a GiftViewHolder that is
 * given the app name, source and game info.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.proto.GiftProtos;
import com.veltevio.gpgame.request.ReportRequest;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.engine.account.GiftInfoManager;
import com.veltevio.gpgame.view.adapter.GiftViewHolder;
import com.veltevio.gpgame.view.widget.GPGameListView;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPListBaseInter;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.xxlib.utils.log.Logger;

import java.util.List;

public class AGameGiftListActivity extends BaseActivity {

    private String packageName = "";

    private String appName = "";

    private int fromWhere = -1;

    private GameProto.GameInfo softData = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.gp_game_activity_a_game_gift_list);
        packageName = getIntent().getStringExtra("A_GAME_GIFTS_PACKAGE_NAME");
        appName = getIntent().getStringExtra("A_GAME_GIFTS_APP_NAME");
        // The source value defaults to -1 when the extra is absent.
        fromWhere = getIntent().getIntExtra("A_GAME_GIFTS_FROM_WHERE", -1);
        // A parse failure is logged and leaves softData null, and that null is handed to every row
        // holder.
        try {
            byte[] softByte = getIntent().getByteArrayExtra("A_GAME_GIFTS_SOFTDATA_V2");
            if (softByte != null) {
                softData = GameProto.GameInfo.parseFrom(softByte);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        
        // getStringExtra returns null when the extra is absent. This check runs before any view
        // setup, so a screen without a package never sends a request.
        if (packageName == null || packageName.trim().isEmpty()) {
            finish();
            return;
        }

        initTitleBar();
        initGiftList();

        Logger.d("AGameGiftListActivity", "pkg name==>" + packageName);

    }

    private void initTitleBar() {
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findView(R.id.gp_game_rl_root));
        GPGameTitleBar titleBar = findView(R.id.action_bar);
        titleBar.setTitle(appName + getString(R.string.gp_game_gift_list));

        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initGiftList() {
        FrameLayout frameLayout = findView(R.id.fragment_placeholder);
        GiftListView giftListView = new GiftListView(AGameGiftListActivity.this);
        frameLayout.addView(giftListView);
    }

    /**
     * cursor and pageIndex persist between requestData calls. The cursor holds the id of the last
     * gift received, and that is how paging advances.
     */
    class GiftListView extends GPGameListView {

        int cursor;

        int pageIndex;

        public GiftListView(Context context) {
            super(context);
            setNoDataWording(R.string.gp_game_gift_for_game_empty);
        }

        @Override
        protected GPListBaseInter getGPListBaseInter() {
            return new GPListBaseInter() {

                @Override
                public BaseItemHolder createViewHolder() {
                    return new GiftViewHolder(LayoutInflater.from(AGameGiftListActivity.this).inflate(
                            R.layout.gp_game_item_a_game_gift_list, null), getRecyclerView(), appName, fromWhere, softData);
                }

                @Override
                public boolean requestData(final int offset, final NetCallback callback) {
                    // An offset of 0 marks a first load and restarts from cursor 0. Later offsets
                    // are not sent to the server; only the stored cursor moves the position.
                    if (offset == 0) {
                        cursor = 0;
                        pageIndex = 1;
                    }
                    return ReportRequest.requestGameGifts(AGameGiftListActivity.this, packageName, cursor, 15, pageIndex,
                            new NetCallback() {
                                @Override
                                public void onSuccess(NetResponse response) {
                                    List<GiftProtos.GiftInfo> dataList = ((GameProto.GiftListResponse) response.data).getGiftListData().getGiftsList();
                                    // The proto response is replaced by the plain gift list before
                                    // it is handed to the list view's callback, which therefore
                                    // receives a List and not the response message.
                                    response.data = dataList;
                                    GiftInfoManager.getInstance().updateAll(dataList);

                                    // 以最后一条礼包的id作为下一页的游标
                                    if (dataList != null && dataList.size() > 0) {
                                        // For example, a page with gift ids 40, 37, 31 sets cursor
                                        // to 31 for the next request. An empty page leaves the
                                        // cursor unchanged.
                                        cursor = dataList.get(dataList.size() - 1).getId();
                                        pageIndex = 1;
                                    }

                                    callback.onSuccess(response);
                                }

                                @Override
                                public void onFailure(NetResponse response) {
                                    Logger.d("AGameGiftListActivity",
                                            response.toString());
                                    callback.onFailure(response);
                                }
                            });
                }

                // Pull-to-refresh is off; the list only grows through load-more.
                @Override
                public boolean isRefreshEnabled() {
                    return false;
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    return true;
                }
            };
        }
    }
}
