/*
 * Lists the gifts the user has already received, as the gift fragment for tab index 0. The list
 * view is built in showContent ahead of the base call and reloads on each gift update while the
 * fragment is visible. Requests go through ReportRequest.requestGiftList with the My_Got list type
 * and a page size of 15. The server's next index is kept in pageIndex, and each page's gifts go
 * into GiftInfoManager. Error code 1001 ends the session and opens the login-expired dialog.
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
import com.veltevio.gpgame.view.adapter.GiftCodeViewHolder;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.fragment.base.MyGiftBaseFragment;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.BaseListView;
import com.veltevio.gpgame.view.widget.ListBaseInter;
import com.xxlib.utils.log.Logger;

/**
 * 我的礼包-已领取礼包
 */
public class GiftGotFragment extends MyGiftBaseFragment {


    /**
     * contentView is assigned before the super call, so it is already set when the base method
     * runs.
     */
    @Override
    protected void showContent(Context context) {
        contentView = new GiftGotListView(context);
        super.showContent(context);
    }


    @Override
    protected int getTabIndex() {
        // This fragment returns tab index 0. GiftBookFragment returns 1.
        return 0;
    }

    @Override
    protected void onGiftInfoReceived(GiftInfo giftInfo) {
        // Base handling comes first. The list is reloaded only once showContent has set
        // contentView, and this class always sets it to a GiftGotListView, so the cast holds.
        super.onGiftInfoReceived(giftInfo);
        if (contentView != null) {
            ((GiftGotListView) contentView).refreshOnUpdate(giftInfo);
        }
    }

    public class GiftGotListView extends BaseListView {

        /**
         * Index sent with the next request. It goes back to 0 on page 0 and takes the server's
         * next index after each success.
         */
        int pageIndex = 0;

        public GiftGotListView(Context context) {
            super(context);
            setNoDataWording(R.string.gp_game_gift_got_empty);
        }

        /**
         * Reloads the list with refresh(true) whenever the fragment is visible. While hidden, the
         * update causes no request.
         */
        public void refreshOnUpdate(GiftInfo giftInfo) {
            if (GiftGotFragment.this.isVisible()) {
                refresh(true);
            }
        }

        @Override
        protected ListBaseInter getGPListBaseInter() {
            return new ListBaseInter() {
                @Override
                public BaseItemHolder createItemHolder() {
                    return new GiftCodeViewHolder(
                            LayoutInflater.from(GiftGotFragment.this.getActivity()).inflate(
                                    R.layout.gp_game_item_my_gift_has_got,
                                    null), getRecyclerView());
                }

                @Override
                public boolean requestData(int page, final RequestCallback callback) {
                    // A page-0 request restarts at index 0. The page number is not sent; only
                    // pageIndex is.
                    if (page == 0)
                        pageIndex = 0;
                    // Requests up to 15 received gifts from pageIndex onward, with null as the
                    // fourth argument.
                    return ReportRequest.requestGiftList(GiftDataListType.XXGameGiftSoftDataListType_My_Got,
                            pageIndex, 15, null, new RequestCallback() {

                                @Override
                                public void onSuccess(ProtoResult result) {

                                    Logger.d("MyGiftGotFragment", "succ==>" + result.toString());

                                    GiftListResponse res = (GiftListResponse) result.data;
                                    // The bare gift list replaces the GiftListResponse so the list
                                    // view gets items directly.
                                    result.data = res.getGiftListRes().getGiftList();
                                    // The stored next index would feed a later page. Because
                                    // load-more is off here, in practice each refresh starts again
                                    // from 0.
                                    pageIndex = res.getGiftListRes().getNextIndex();
                                    // The page's gifts are pushed into the shared GiftInfoManager
                                    // before the list callback is told of success.
                                    GiftInfoManager.getInstance().updateFromRecords(res.getGiftListRes().getGiftList());
                                    callback.onSuccess(result);

                                }

                                @Override
                                public void onError(ProtoResult result) {
                                    Logger.d("MyGiftGotFragment", result.toString());
                                    // The failure is forwarded first. Error code 1001 then logs
                                    // out and opens the login-expired dialog with 5.
                                    callback.onError(result);
                                    if (result.errorCode == 1001) {
                                        UserInfoManager.logout();
                                        CommonDialogs.showLoginExpiredDialog(GiftGotFragment.this.getActivity(), GiftGotFragment.this.getActivity(), 5);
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
                    // Only refresh is allowed for the received-gift list.
                    return false;
                }
            };
        }
    }
}
