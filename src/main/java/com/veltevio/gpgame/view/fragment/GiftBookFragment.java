/*
 * Lists the gifts the user has booked, as the gift fragment for tab index 1. showContent creates a
 * GiftBookListView as contentView before the base showContent runs. Each gift update passed to
 * onGiftInfoReceived reloads that list while the fragment is visible. The list pages through
 * ReportRequest.requestGiftList with the My_Book list type and carries the server's next index
 * between requests in pageIndex. Every received page is also pushed into GiftInfoManager. Error
 * code 1001 logs the user out and opens the login-expired dialog.
 */
package com.veltevio.gpgame.view.fragment;

import com.veltevio.gpgame.proto.GameProto;
import android.content.Context;
import android.view.LayoutInflater;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.GiftInfoManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.request.ReportRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.proto.GiftProtos.GiftInfo;
import com.veltevio.gpgame.proto.GiftProtos.GiftDataListType;
import com.veltevio.gpgame.proto.GameProto.GiftListResponse;
import com.veltevio.gpgame.view.adapter.GiftRecordHolder;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.fragment.base.MyGiftBaseFragment;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.BaseListView;
import com.veltevio.gpgame.view.widget.ListBaseInter;
import com.xxlib.utils.log.Logger;

public class GiftBookFragment extends MyGiftBaseFragment {

    /**
     * contentView is assigned before the super call, so it is already set when the base method
     * runs.
     */
    @Override
    protected void showContent(Context context) {
        contentView = new GiftBookListView(context);
        super.showContent(context);
    }

    @Override
    protected int getTabIndex() {
        // This fragment returns tab index 1. GiftGotFragment returns 0.
        return 1;
    }

    @Override
    protected void onGiftInfoReceived(GiftInfo giftInfo) {
        // The base handling runs first. The null check covers updates that arrive before
        // showContent has built the list. The cast holds because this class's showContent assigns
        // a GiftBookListView.
        super.onGiftInfoReceived(giftInfo);
        if (contentView != null) {
            ((GiftBookListView) contentView).refreshOnUpdate(giftInfo);
        }
    }

    public class GiftBookListView extends BaseListView {

        /**
         * Start index sent with the next request. It is reset to 0 for page 0 and replaced by the
         * server's next index after each success.
         */
        int pageIndex = 0;

        public GiftBookListView(Context context) {
            super(context);
            setNoDataWording(R.string.gp_game_gift_book_empty);
        }

        /**
         * Any update reloads the whole list with refresh(true), but only while the fragment is
         * visible, so a hidden tab sends no request.
         */
        public void refreshOnUpdate(GiftInfo giftInfo) {
            if (GiftBookFragment.this.isVisible()) {
                refresh(true);
            }
        }

        @Override
        protected ListBaseInter getGPListBaseInter() {
            return new ListBaseInter() {
                @Override
                public BaseItemHolder createItemHolder() {
                    return new GiftRecordHolder(
                            LayoutInflater.from(GiftBookFragment.this.getActivity()).inflate(
                                    R.layout.gp_game_item_my_gift_has_book,
                                    null), getRecyclerView());
                }

                @Override
                public boolean requestData(int page, final RequestCallback callback) {
                    // Page 0 restarts from index 0. Other pages reuse the index the last success
                    // stored, so the page number itself is never sent.
                    if (page == 0)
                        pageIndex = 0;
                    // Asks for up to 15 booked gifts starting at pageIndex, with null as the
                    // fourth argument.
                    return ReportRequest.requestGiftList(GiftDataListType.XXGameGiftSoftDataListType_My_Book,
                            pageIndex, 15, null, new RequestCallback() {

                                @Override
                                public void onSuccess(ProtoResult result) {

                                    Logger.d("MyGiftBookFragment", "succ==>" + result.toString());

                                    GiftListResponse res = (GiftListResponse) result.data;
                                    // The list view receives the bare gift list instead of the
                                    // GiftListResponse.
                                    result.data = res.getGiftListRes().getGiftList();

                                    // The shared GiftInfoManager is updated with this page before
                                    // the list callback runs.
                                    GiftInfoManager.getInstance().updateFromRecords(res.getGiftListRes().getGiftList());
                                    // For example, a first page answered with next index 15 makes
                                    // the following load-more request start at 15 instead of 0.
                                    pageIndex = res.getGiftListRes().getNextIndex();
                                    callback.onSuccess(result);

                                    Logger.d("MyGiftBookFragment",
                                            "count==>" + res.getGiftListRes().getTotalCount());
                                }

                                @Override
                                public void onError(ProtoResult result) {
                                    Logger.d("MyGiftBookFragment",
                                            result.toString());
                                    // The list callback is told of the failure first. Error code
                                    // 1001 then logs the user out and opens the login-expired
                                    // dialog with 5 as its last argument.
                                    callback.onError(result);
                                    if (result.errorCode == 1001) {
                                        UserInfoManager.logout();
                                        CommonDialogs.showLoginExpiredDialog(GiftBookFragment.this.getActivity(), GiftBookFragment.this.getActivity(), 5);
                                    }
                                }
                            });
                }

                @Override
                public boolean isRefreshEnabled() {
                    return true;
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    // Unlike the got list, this list allows load-more, which is what moves
                    // pageIndex past the first page.
                    return true;
                }
            };
        }
    }

}
