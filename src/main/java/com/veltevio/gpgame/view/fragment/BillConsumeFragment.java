/*
 * Shows the expense side of the user's bill as a refreshable list of consume records. The fragment
 * gives the base bill fragment three things: its bill type, a bill request sent through
 * AccountRequest.sendAccountRefresh, and its own list view. That list view's ListBaseInter builds
 * ConsumeBillHolder rows and fetches records with AccountRequest.sendAccountUpdate. It unwraps the
 * consume record list from the MessageListResponse before passing it on, and reveals the shared
 * mClearButton when the server reports any records. Error code 1001 logs the user out and opens
 * the login-expired dialog.
 */
package com.veltevio.gpgame.view.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.net.NetApi;
import com.veltevio.gpgame.proto.BillProtos;
import com.veltevio.gpgame.request.AccountRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.model.MessageProtos;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.adapter.ConsumeBillHolder;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.fragment.base.MyBillBaseFragment;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.BaseListView;
import com.veltevio.gpgame.view.widget.ListBaseInter;

/**
 * 账单 支出
 */
public class BillConsumeFragment extends MyBillBaseFragment {


    /**
     * Fixed bill type 1 for this expense tab. BillRechargeFragment returns 0 for the income tab.
     */
    @Override
    public int getBillType() {
        return 1;
    }

    @Override
    public boolean sendBillRequest(RequestCallback callback) {
        // NetApi.expect wraps the callback with the BillResponse class before sending, and the
        // send call's boolean is returned unchanged.
        return AccountRequest.sendAccountRefresh(NetApi.expect(BillProtos.BillResponse.class, callback));
    }

    @Override
    public BaseListView createListView(Context context) {
        return new ConsumeListView(context);
    }

    /**
     * Declared as an inner class so its callbacks can reach the fragment's activity and
     * mClearButton.
     */
    private class ConsumeListView extends BaseListView {

        public ConsumeListView(Context context) {
            super(context);
            setNoDataWording(R.string.gp_game_nodata_bill_consume);
        }

        @Override
        protected ListBaseInter getGPListBaseInter() {
            return new ListBaseInter() {
                @Override
                public BaseItemHolder createItemHolder() {
                    // Each row inflates the consume layout without a parent. The cast requires the
                    // hosting activity to be a BaseActivity.
                    return new ConsumeBillHolder(
                            LayoutInflater.from(BillConsumeFragment.this.getActivity()).inflate(
                                    R.layout.gp_game_item_my_bill_consume,
                                    null), getRecyclerView(),
                            (BaseActivity) BillConsumeFragment.this.getActivity());
                }

                @Override
                public boolean requestData(int page, final RequestCallback callback) {
                    // Page 0 sends cursor "0" with flag 0. Any later page sends the record id of
                    // the last ConsumeBill in dataList with flag 1. Every request asks for 15
                    // records, so if the last loaded record has id r, page 1 sends r, 1, 15.
                    return AccountRequest.sendAccountUpdate(
                            page == 0 ? "0"
                                    : ((MessageProtos.ConsumeBill) dataList.get(dataList.size() - 1))
                                    .getRecordId(), page == 0 ? 0 : 1, 15, new RequestCallback() {

                        @Override
                        public void onSuccess(ProtoResult result) {
                            MessageProtos.MessageListResponse msg = (MessageProtos.MessageListResponse) result.data;
                            // The callback receives the bare record list instead of the
                            // MessageListResponse wrapper.
                            result.data = msg.getConsumeListRes().getRecordList();
                            // A total count above zero, for example 3, shows the clear button. A
                            // count of 0 leaves its visibility as it was.
                            if (msg.getConsumeListRes().getTotalCount() > 0) {
                                mClearButton.setVisibility(View.VISIBLE);
                            }
                            callback.onSuccess(result);
                        }

                        @Override
                        public void onError(ProtoResult result) {
                            // The list callback learns of the failure first. After that, error
                            // code 1001 logs the user out and opens the login-expired dialog with
                            // -1 as its last argument.
                            callback.onError(result);
                            if (result.errorCode == 1001) {
                                UserInfoManager.logout();
                                CommonDialogs.showLoginExpiredDialog(BillConsumeFragment.this.getActivity(), BillConsumeFragment.this.getActivity(), -1);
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
                    // Only pull-to-refresh is offered for this list.
                    return false;
                }
            };
        }
    }
}
