/*
 * Shows the user's expired gifts in a paged list and lets them clear all of them at once. The
 * fragment inflates its own layout and puts an OutOfDateGiftAdapter into the placeholder frame.
 * The adapter fetches gift records page by page using a server cursor. As each page arrives it
 * updates GiftInfoManager and decides whether the clear button is visible. Tapping clear asks for
 * confirmation, sends a single delete request, then reloads the list. While the view exists, a
 * local broadcast carrying a gift id removes that one gift from the list.
 */
package com.veltevio.gpgame.view.fragment;

import com.veltevio.gpgame.proto.GameProto;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.GiftInfoManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.proto.GiftProtos.GiftDataListType;
import com.veltevio.gpgame.proto.GameProto.GiftListResponse;
import com.veltevio.gpgame.proto.GameProto.GiftRecord;
import com.veltevio.gpgame.request.ReportRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.adapter.ExpiredGiftViewHolder;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.fragment.base.MyGiftBaseFragment;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.BaseListView;
import com.veltevio.gpgame.view.widget.ListBaseInter;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

public class MyGiftOutOfDateFragment extends MyGiftBaseFragment {
    /**
     * Created and registered in onViewCreated and dropped in onDestroyView; the null check there
     * keeps a repeated onViewCreated from registering a second receiver.
     */
    private GiftDeleteReceiver deleteGiftReceiver;

    /**
     * The list goes into this page's own placeholder, not the base container, which this page's
     * layout replaces.
     */
    @Override
    protected void showContent(Context context) {
        contentAdded = true;
        // contentView holds this adapter, and the clear handler, clearOutOfDateGifts and the
        // receiver all cast it back to OutOfDateGiftAdapter.
        contentView = new OutOfDateGiftAdapter(context);
        placeholderLayout.addView(contentView);
    }

    @Override
    protected int getTabIndex() {
        return 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gp_game_fragment_my_gift_out_of_date, container, false);
    }

    TextView clearButton;
    FrameLayout placeholderLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        clearButton = (TextView) view.findViewById(R.id.tv_clear);
        // Starts hidden and is only shown later by requestData, once a loaded page says there are
        // records.
        clearButton.setVisibility(View.GONE);
        // showContent adds the list to this layout, so the lookup has to happen before anything
        // can call showContent.
        placeholderLayout = (FrameLayout) view.findViewById(R.id.fragment_placeholder);

        clearButton.setOnClickListener(clearClickListener);

        // The base setup runs only after both views are looked up and the click listener is
        // attached, because it may lead to showContent.
        super.onViewCreated(view, savedInstanceState);

        if (deleteGiftReceiver == null) {
            deleteGiftReceiver = new GiftDeleteReceiver();
            LocalBroadcastManager.getInstance(getActivity())
                    .registerReceiver(deleteGiftReceiver, new IntentFilter("kDeleteGiftBroadcast"));
        }
    }

    @Override
    public void onDestroyView() {
        if (null != deleteGiftReceiver) {
            // Unregistering here pairs with the registration in onViewCreated, so a receiver never
            // outlives the view it edits.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(deleteGiftReceiver);
            deleteGiftReceiver = null;
        }
        super.onDestroyView();
    }

    // Passing true hides the clear button, false shows it
    public void setClearButtonHidden(boolean hidden) {
        if (hidden) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DataReportUtil.reportEvent(4007);
            OutOfDateGiftAdapter adapter = (OutOfDateGiftAdapter) contentView;
            // With no rows loaded, only a toast is shown and no request is sent.
            if (adapter.getItemCount() <= 0) {
                ToastUtils.showToast(R.string.gp_game_no_outofdate_gift);
            } else {
                DialogConfig dialogConfig = new DialogConfig();
                dialogConfig.setShowButtons(true);
                dialogConfig.setButtonText(getString(R.string.tips));
                dialogConfig.setTitle(getContext().getString(R.string.ok));
                dialogConfig.setMessage(getContext().getString(R.string.cancel));
                dialogConfig.setContent(getContext().getString(R.string.gp_game_confirm_to_clear_gift));
                dialogConfig.setListener(new DialogConfig.ActionListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, Context context) {
                        dialog.dismiss();
                        // The dialog is dismissed first, and only then does the delete request
                        // start.
                        clearOutOfDateGifts();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, Context context) {
                        dialog.dismiss();
                    }
                });
                CommonDialogs.postCommonDialog(getContext(), dialogConfig);
            }
        }
    };

    private void clearOutOfDateGifts() {
        final OutOfDateGiftAdapter adapter = (OutOfDateGiftAdapter) contentView;
        final BaseActivity baseActivity = (BaseActivity) getActivity();
        // The progress indicator is shown before sending, and every outcome below hides it again.
        baseActivity.showProgress(false, getString(R.string.gp_game_clearing_outofdate_gift), null);
        // The returned flag only says whether the request was sent; the callback handles the
        // server's answer.
        boolean requestSuccess = ReportRequest.deleteExpiredGifts(getContext(), true, 0,
                new RequestCallback() {
                    @Override
                    public void onSuccess(ProtoResult result) {
                        baseActivity.hideLoading();
                        ToastUtils.showText(getString(R.string.gp_game_succ_to_clear_outofdate_gift));
                        // refresh() reloads from the first page. The button is hidden right away,
                        // and requestData shows it again only if records come back.
                        adapter.refresh();
                        setClearButtonHidden(true);
                    }

                    @Override
                    public void onError(ProtoResult result) {
                        baseActivity.hideLoading();
                        // Error code 1001 signs the user out and shows the login-expired dialog;
                        // any other error shows the no-network text.
                        if (result.errorCode == 1001) {
                            UserInfoManager.logout();
                            CommonDialogs
                                    .showLoginExpiredDialog(getActivity(), getActivity(), 5);
                        } else {
                            ToastUtils.showText(getString(R.string.gp_game_no_net));
                        }
                    }
                });

        // A request that could not be sent is handled like a network failure.
        if (!requestSuccess) {
            baseActivity.hideLoading();
            ToastUtils.showText(getString(R.string.gp_game_no_net));
        }
    }

    /**
     * Paged list of GiftRecord items; dataList and adapter are inherited from BaseListView.
     */
    public class OutOfDateGiftAdapter extends BaseListView {
        /**
         * Server cursor for the next page. The request sends this field, not the page number
         * requestData is given.
         */
        int nextIndex = 0;

        public OutOfDateGiftAdapter(Context context) {
            super(context);
            setNoDataWording(R.string.gp_game_gift_outofdate_empty);
        }


        /**
         * Removes at most one row, the first match. For example, with loaded ids [7, 9],
         * removeGiftById(9) drops the second row and nothing else happens. With only [9], the list
         * becomes empty, so the button is hidden and the list reloads.
         */
        public void removeGiftById(int giftId) {
            for (Object o : dataList) {
                GiftRecord record = (GiftRecord) o;
                // Each record is matched by the id of its first gift only.
                if (record.getGift(0).getGiftId() == giftId) {
                    adapter.removeItem(o);
                    break;
                }
            }

            if (dataList.isEmpty()) {
                setClearButtonHidden(true);
                refresh(true);
            }
        }


        public void refresh() {
            refresh(true);
        }

        public int getItemCount() {
            return adapter.getItemCount();
        }

        @Override
        protected ListBaseInter getGPListBaseInter() {
            return new ListBaseInter() {
                @Override
                public BaseItemHolder createItemHolder() {
                    return new ExpiredGiftViewHolder(
                            LayoutInflater.from(getActivity())
                                    .inflate(R.layout.gp_game_item_my_gift_out_of_date, null),
                            getRecyclerView(),
                            (BaseActivity) getActivity());
                }

                @Override
                public boolean requestData(final int page, final RequestCallback callback) {
                    // Asks for 15 records of the my-expired type, starting at the stored cursor.
                    return ReportRequest.requestGiftList(GiftDataListType.XXGameGiftSoftDataListType_My_OutOfDate,
                            OutOfDateGiftAdapter.this.nextIndex, 15, null, new RequestCallback() {
                                        @Override
                                        public void onSuccess(ProtoResult result) {
                                            Logger.log("MyGiftOutofdateFragment", "succ==>" + result.toString());
                                            GiftListResponse response = (GiftListResponse) result.data;
                                            // result.data is replaced with the plain record list
                                            // before the base callback gets it.
                                            result.data = response.getGiftData().getRecordsList();
                                            GiftInfoManager.getInstance().updateFromRecords(response.getGiftData().getRecordsList());
                                            // Example: page 0 with 0 records hides the button;
                                            // page 0 with 3 records, or any later page, shows it.
                                            setClearButtonHidden(page == 0 && response.getGiftData().getRecordsCount() <= 0);
                                            // The cursor is stored after every successful page and
                                            // is used by the next call.
                                            OutOfDateGiftAdapter.this.nextIndex = response.getGiftData().getNextIndex();
                                            callback.onSuccess(result);
                                        }

                                        @Override
                                        public void onError(ProtoResult
                                                                    result) {
                                            Logger.log("MyGiftOutofdateFragment", result.toString());
                                            callback.onError(result);
                                            // The base list hears about the error first; only then
                                            // does code 1001 trigger logout and the login-expired
                                            // dialog.
                                            if (result.errorCode == 1001) {
                                                UserInfoManager.logout();
                                                CommonDialogs
                                                        .showLoginExpiredDialog(getActivity(), getActivity(), 5);
                                            }
                                        }
                                    }

                            );
                }

                @Override
                public boolean isRefreshEnabled() {
                    // Only load-more paging is used; pull-to-refresh is off.
                    return false;
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    return true;
                }
            };
        }
    }

    class GiftDeleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1, and only positive ids remove anything.
            int giftId = intent.getIntExtra("kDeleteGiftId", -1);
            if (giftId > 0) {
                ((OutOfDateGiftAdapter) contentView).removeGiftById(giftId);
            }
        }
    }

}
