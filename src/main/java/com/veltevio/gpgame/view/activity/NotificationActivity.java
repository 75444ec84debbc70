/*
 * Shows the user's message list and lets them mark every message read. The activity builds the
 * title bar and places a NotificationListView into the layout's placeholder. The list pages
 * through MiscRequest.requestRecord by cursor and turns each proto item into a RankedItem. The
 * "all read" action starts hidden and appears once a non-empty page has loaded. That action calls
 * MiscRequest.markRead and, on success, clears the shared unread counter in UnreadMessageEngine
 * and flips every loaded item to read in place. Error code 1001 from either request logs the user
 * out and opens the login-expired dialog.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.UnreadMessageEngine;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.model.MessageProtos;
import com.veltevio.gpgame.model.RankedItem;
import com.veltevio.gpgame.request.MiscRequest;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.proto.ItemModels;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.adapter.NotificationViewHolder;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPGameListView;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPListBaseInter;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends BaseActivity {
    private GPGameTitleBar titleBar;
    private NotificationListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_notification);
        initTitleBar();
        initList();
    }

    //私有方法

    private void initTitleBar() {
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));
        titleBar = (GPGameTitleBar) findView(R.id.action_bar);
        titleBar.setTitle(getString(R.string.gp_game_my_message));
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right-side "all read" action is registered here but hidden straight away.
        // requestData shows it only after a page with at least one item arrives, so an empty list
        // never offers it.
        titleBar.setRightTextWithAction(getString(R.string.gp_game_all_read), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markAllRead();
            }
        });
        titleBar.hideRightText();
    }

    private void markAllRead() {
        DataReportUtil.reportEvent(4011);// 上报点击一键已读
        // The unread count comes from the shared UnreadMessageEngine counter, not from the loaded
        // items. If the counter is zero or negative, no request is sent and only the toast is
        // shown.
        int unreadCount = UnreadMessageEngine.getInstance().getCounter().getMessageCount();
        if (unreadCount <= 0) {
            ToastUtils.show(R.string.gp_game_without_unread_msg);
            return;
        }

        // markRead returns false when the request could not be sent, and the no-network toast
        // below covers that case. When it returns true, exactly one of the callbacks reports the
        // outcome.
        boolean isRequested = MiscRequest.markRead(-1, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                UnreadMessageEngine.getInstance().clearMsgCount();
                // The loaded rows are updated locally instead of reloading pages, so the cursor
                // and page state in the list stay as they are.
                listView.markAllItemsRead();
                ToastUtils.show(R.string.gp_game_without_unread_msg);
            }

            @Override
            public void onFailure(NetResponse error) {
                Logger.info("NotificationActivity", error.toString());
                if (error.code == 1001) {
                    UserInfoManager.logout();
                    CommonDialogs.showLoginExpiredDialog(NotificationActivity.this, NotificationActivity.this, 3);
                } else {

                    ToastUtils.show(R.string.gp_game_no_net);
                }
            }
        });
        if (!isRequested) {
            ToastUtils.show(R.string.gp_game_no_net);
        }
    }

    private void initList() {
        FrameLayout placeHolder = (FrameLayout) findView(R.id.fragment_placeholder);

        listView = new NotificationListView(this);
        placeHolder.addView(listView);

    }

    class NotificationListView extends GPGameListView {

        /**
         * Paging state for requestRecord. lastCursor holds the id of the last item received, and
         * pageLoaded goes from 0 to 1 after the first non-empty page. Both reset whenever index 0
         * is requested.
         */
        int lastCursor = 0;
        int pageLoaded = 0;

        public NotificationListView(Context context) {
            super(context);
            setNoDataWording(R.string.gp_game_notification_no_data);
        }

        @Override
        protected GPListBaseInter getGPListBaseInter() {
            return new GPListBaseInter() {
                @Override
                public BaseItemHolder createViewHolder() {
                    return new NotificationViewHolder(
                            LayoutInflater.from(NotificationActivity.this).inflate(
                                    R.layout.gp_game_item_notification, null),
                            NotificationListView.this.getRecyclerView());
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    return true;
                }

                @Override
                public boolean isRefreshEnabled() {
                    return false;
                }

                @Override
                public boolean requestData(int index, final NetCallback callback) {
                    if (index == 0) {
                        lastCursor = 0;
                        pageLoaded = 0;
                    }

                    // Every page request, including load-more, also asks the engine to refresh the
                    // unread counters, which keeps the count read by markAllRead current.
                    UnreadMessageEngine.getInstance().refreshCounts();

                    // Each page asks for 15 records after the current cursor. For example, if the
                    // first page ends with an item whose id is 87, the next load-more call sends
                    // (87, 1, 15).
                    return MiscRequest.requestRecord(lastCursor, pageLoaded, 15, new NetCallback() {
                        @Override
                        public void onSuccess(NetResponse response) {
                            Logger.info("NotificationActivity", response.toString());
                            MessageProtos.MessageListResponse messageResponse = (MessageProtos.MessageListResponse) response.data;
                            List<ItemModels.ItemData> items = messageResponse.getRecordList().getItemsList();
                            // An empty or null item list leaves response.data as the raw proto and
                            // changes no paging state before it goes to the list. The cursor is
                            // moved only when there is a last item to read it from.
                            if (items != null && !items.isEmpty()) {
                                ArrayList<RankedItem> list = buildItems(items);

                                // response.data is swapped from the proto response to the
                                // RankedItem list, which is the form the list's view holders
                                // receive.
                                response.data = list;
                                pageLoaded = 1;
                                lastCursor = items.get(items.size() - 1).getId();
                                titleBar.showRightText();
                            }
                            callback.onSuccess(response);
                        }

                        @Override
                        public void onFailure(NetResponse error) {
                            Logger.info("NotificationActivity", error.toString());
                            // The list's callback is told first, so its failure state is shown
                            // even when the login-expired path runs next.
                            callback.onFailure(error);
                            if (error.code == 1001) {
                                UserInfoManager.logout();
                                CommonDialogs.showLoginExpiredDialog(NotificationActivity.this, NotificationActivity.this, 3);
                            }
                        }
                    });
                }
            };
        }

        private ArrayList<RankedItem> buildItems(List<ItemModels.ItemData> items) {

            ArrayList<RankedItem> list = new ArrayList<RankedItem>();

            for (ItemModels.ItemData protoItem: items) {
                // Each row keeps its proto together with the server's read flag, and
                // markAllItemsRead later overwrites that flag.
                RankedItem item = new RankedItem(protoItem, protoItem.getReadFlag());
                list.add(item);
            }
            return list;
        }

        public void markAllItemsRead() {

            // dataList is inherited from GPGameListView. The double cast assumes it holds only the
            // RankedItem objects produced by buildItems. Null entries are skipped.
            ArrayList<RankedItem> items = (ArrayList<RankedItem>) (ArrayList) dataList;
            for (RankedItem item: items) {
                if (item != null) {
                    item.setRead(true);
                }
            }

            // One notifyDataSetChanged redraws every row, because every loaded item may have
            // changed.
            getRecyclerView().getAdapter().notifyDataSetChanged();
        }
    }

}
