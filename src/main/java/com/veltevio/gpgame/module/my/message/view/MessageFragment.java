/*
 * Shows the signed-in user's message list inside a fragment and lets the user mark every message
 * read. onViewCreated places a MessageListView into the layout's placeholder. That list pages
 * through records fifteen at a time, using a cursor kept in its own fields, and wraps each record
 * in a RankedItem that carries its read flag. markAllRead sends one server request and, on
 * success, clears the shared unread counter and flips the loaded items to read in place, so no
 * reload is needed. Both the paging path and the marking path treat error code 1001 as an expired
 * login.
 */
package com.veltevio.gpgame.module.my.message.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.MessageProtos;
import com.veltevio.gpgame.proto.ItemModels;
import com.veltevio.gpgame.model.RankedItem;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.request.MiscRequest;
import com.veltevio.gpgame.engine.account.UnreadMessageEngine;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.BaseListView;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.ListBaseInter;
import com.veltevio.gpgame.view.adapter.NotificationViewHolder;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class MessageFragment extends Fragment {

    /**
     * Created in onViewCreated and null until then, which is why the mark-read callback checks it
     * before use.
     */
    private MessageListView messageList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout's own root layout params are not applied;
        // the fragment host attaches the returned view.
        View view = inflater.inflate(R.layout.gp_game_my_message_message_fragment, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initList(view);

    }

    private void initList(View v) {
        FrameLayout layMessage = (FrameLayout) v.findViewById(R.id.fragment_placeholder);

        // The list is built in code and added to the placeholder FrameLayout rather than declared
        // in the layout XML.
        messageList = new MessageListView(getContext());
        layMessage.addView(messageList);
    }

    /**
     * 全部标志已读
     */
    public void markAllRead() {
        // Reported before the unread check, so the event is logged even when nothing is unread.
        DataReportUtil.reportEvent(4011);
        // Skips the network call when the shared counter shows no unread messages, and shows the
        // no-unread toast instead.
        if (UnreadMessageEngine.getInstance().getCounter().getMessageCount() <= 0) {
            ToastUtils.show(R.string.gp_game_without_unread_msg);
            return;
        }

        // Passes -1 as the markRead argument; the returned boolean says whether the request went
        // out and is checked below.
        boolean ret = MiscRequest.markRead(-1, new RequestCallback() {

            @Override
            public void onSuccess(ProtoResult result) {
                // Clears the counter first, then updates the visible rows so they match the server
                // state without a reload.
                UnreadMessageEngine.getInstance().clearMsgCount();
                if (messageList != null) {
                    messageList.markAllAsRead();
                }
                ToastUtils.show(R.string.gp_game_without_unread_msg);
            }

            @Override
            public void onError(ProtoResult result) {
                Logger.debug("MessageFragment", result.toString());
                // On 1001 the local session is dropped and the login-expired dialog is shown;
                // every other error is reported as no network.
                if (result.errorCode == 1001) {// 账号相关退出
                    UserInfoManager.logout();
                    CommonDialogs.showLoginExpiredDialog(getContext(), getActivity(), 3);
                } else {
                    ToastUtils.show(R.string.gp_game_no_net);
                }
            }
        });

        // A false return means the request was not sent, so no callback will fire and the user has
        // to be told here.
        if (!ret) {
            ToastUtils.show(R.string.gp_game_no_net);
        }
    }

    class MessageListView extends BaseListView {

        /**
         * Paging cursor: cursorId holds the id of the last item received, and cursorFlag switches
         * from 0 to 1 once any page has arrived; both reset when page 0 is requested.
         */
        int cursorId = 0;
        int cursorFlag = 0;

        public MessageListView(Context context) {
            super(context);
            setNoDataWording(R.string.gp_game_notification_no_data);
        }

        @Override
        protected ListBaseInter getGPListBaseInter() {
            ListBaseInter listInter = new ListBaseInter() {

                @Override
                public boolean requestData(int pageIndex, final RequestCallback callback) {
                    if (pageIndex == 0) {
                        cursorId = 0;
                        cursorFlag = 0;
                    }

                    // Unread counts are refreshed on every page request, load-more included.
                    UnreadMessageEngine.getInstance().refreshCounts();
                    return MiscRequest.requestRecord(cursorId, cursorFlag, 15, new RequestCallback() {
                        @Override
                        public void onSuccess(ProtoResult result) {
                            Logger.debug("MessageFragment", result.toString());
                            MessageProtos.MessageListResponse response = (MessageProtos.MessageListResponse) result.data;
                            List<ItemModels.ItemData> items = response.getRecordList().getItemsList();
                            // The payload is replaced by RankedItem wrappers before it reaches the
                            // list callback, so the list's data holds RankedItem objects, which
                            // markAllAsRead relies on.
                            result.data = toMessageItems(items);
                            // An empty page leaves the cursor unchanged. Example: a page of
                            // fifteen items whose last id is 873 makes the next call
                            // requestRecord(873, 1, 15).
                            if (!items.isEmpty()) {
                                cursorFlag = 1;
                                cursorId = items.get(items.size() - 1).getId();
                            }
                            callback.onSuccess(result);
                        }

                        @Override
                        public void onError(ProtoResult result) {
                            Logger.debug("MessageFragment", result.toString());
                            // The list callback is told first; on 1001 the session is also ended
                            // and the dialog shown.
                            callback.onError(result);
                            if (result.errorCode == 1001) {
                                UserInfoManager.logout();
                                CommonDialogs.showLoginExpiredDialog(getContext(), getActivity(), 3);
                            }
                        }
                    });
                }

                @Override
                public BaseItemHolder createItemHolder() {
                    return new NotificationViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.gp_game_item_notification, null),
                            getRecyclerView());
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    return true;
                }

                // Refresh is turned off for this list, unlike the reply list, while load-more
                // stays on.
                @Override
                public boolean isRefreshEnabled() {
                    return false;
                }
            };
            return listInter;

        }

        /**
         * Each record keeps its server read flag, which markAllAsRead later overwrites in place.
         */
        private ArrayList<RankedItem> toMessageItems(List<ItemModels.ItemData> items) {
            ArrayList<RankedItem> ret = new ArrayList<>();
            for (ItemModels.ItemData item : items) {
                ret.add(new RankedItem(item, item.getReadFlag()));
            }
            return ret;
        }

        public void markAllAsRead() {
            // The loaded items are cast to RankedItem so they can be updated in place with
            // setRead(true) instead of being rebuilt. Null entries are skipped.
            for (RankedItem item : (ArrayList<RankedItem>) (ArrayList) dataList) {
                if (item != null) {
                    item.setRead(true);
                }
            }
            // A single full notify after all flags change, rather than one update per row.
            getRecyclerView().getAdapter().notifyDataSetChanged();
        }
    }
}
