/*
 * Base fragment for a bill-record screen. It inflates a layout that has a clear button and a
 * placeholder frame, and it builds the list view the first time loadListOnce runs. The user can
 * clear the records after confirming in a dialog. Subclasses supply the list view, the bill type
 * and the request that performs the clear. The response is checked against the clear result for
 * that bill type, and on success the list adapter is emptied and the no-data state is shown.
 */
package com.veltevio.gpgame.view.fragment.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.BillProtos;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.fragment.BaseFragment;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.BaseListView;
import com.xxlib.utils.ToastUtils;

public abstract class MyBillBaseFragment extends BaseFragment {

    @Bind(R.id.tv_clear)
    protected TextView mClearButton;
    @Bind(R.id.fragment_placeholder)
    protected FrameLayout mListViewContainer;

    /**
     * Stays null until loadListOnce first runs, but the success path of clearBillRecords
     * dereferences it, so a clear must only complete after the list has been built.
     */
    protected BaseListView listView;

    /**
     * Guards initListView so the list view is created and added to the placeholder once per
     * fragment instance, however often loadListOnce is called.
     */
    private volatile boolean initialized = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gp_game_fragment_my_bill, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The clear button starts hidden and is hidden again after a successful clear; tapping it
        // only opens the confirmation dialog, and the request starts from the dialog's positive
        // button.
        mClearButton.setVisibility(View.GONE);
        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogConfig builder = new DialogConfig();
                // A touch outside dismisses the dialog without clearing, the same outcome as the
                // negative button.
                builder.setCanceledOnTouchOutside(true);
                builder.setShowButtons(true).setButtonText(getString(R.string.tips));
                builder.setTitle(getContext().getString(R.string.ok));
                builder.setMessage(getContext().getString(R.string.cancel));
                builder.setContent(getContext().getString(R.string.gp_game_confirm_to_clear_bill_record));

                builder.setListener(new DialogConfig.ActionListener() {
                    @Override
                    public void onPositiveClick(final Dialog callbackDlg, Context activity) {
                        // The dialog is dismissed first, and then clearBillRecords shows its own
                        // progress indicator while the request runs.
                        callbackDlg.dismiss();
                        clearBillRecords();
                    }

                    @Override
                    public void onNegativeClick(Dialog callbackDlg, Context activity) {
                        callbackDlg.dismiss();
                    }
                });
                CommonDialogs.showCommonDialog(getContext(), builder);
            }
        });
    }

    private void clearBillRecords() {
        // Assumes the host activity is a BaseActivity, which owns the progress indicator shown and
        // hidden around the request.
        final BaseActivity activity = (BaseActivity) getActivity();
        activity.showProgress(false, getString(R.string.gp_game_clearing_bill_record), null);
        // A false return from sendBillRequest means the request was not sent, so this branch hides
        // the loading indicator itself and shows the no-network toast.
        if (!sendBillRequest(new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                BillProtos.BillResponse resp = (BillProtos.BillResponse) response.data;
                activity.hideLoading();
                // A clear counts as successful only when the result for this fragment's bill type
                // has code 1: type 1 reads the type-1 result and type 0 reads the type-0 result,
                // so any other type never succeeds. The failure toast appends the code it read,
                // which is the type-1 result for every type other than 0. For example, type 0 with
                // code 3 shows the failure text followed by 3.
                if (getBillType() == 1 && resp.getClearResultForType1().getCode() == 1
                        || getBillType() == 0 && resp.getClearResultForType0().getCode() == 1) {
                    ToastUtils.show(getString(R.string.gp_game_succ_to_clear_bill_record));
                    // 清除缓存内容
                    listView.getListBaseAdapter().clear();
                    // With the adapter emptied, the list shows its no-data state and the clear
                    // button is hidden because nothing is left to clear.
                    listView.getStateLayout().showNoData();
                    mClearButton.setVisibility(View.GONE);
                } else {
                    // 请求成功但未能清除成功
                    ToastUtils.show(getString(R.string.gp_game_fail_to_clear_bill_record) + (getBillType() == 0 ? resp.getClearResultForType0().getCode() : resp.getClearResultForType1().getCode()));
                }
            }

            @Override
            public void onFailure(NetResponse error) {
                activity.hideLoading();
                // Error code 1001 is handled as an expired login: the user is logged out and the
                // login-expired dialog is shown. Every other failure gets the no-network toast.
                if (error.code == 1001) {
                    UserInfoManager.logout();
                    CommonDialogs.showLoginExpiredDialog(getActivity(), getActivity(), -1);
                } else {
                    ToastUtils.show(getString(R.string.gp_game_no_net));
                }
            }
        })) {
            // 请求未能发出
            activity.hideLoading();
            ToastUtils.show(getString(R.string.gp_game_no_net));
        }
    }

    @Override
    public void loadListOnce() {
        // The superclass's work runs on every call; only the list creation below is limited to the
        // first call.
        super.loadListOnce();
        if (!initialized) {
            initialized = true;
            initListView();
        }
    }

    private void initListView() {
        // The subclass builds the list with the activity as context, and the list is then placed
        // inside the layout's placeholder frame.
        listView = createListView(getActivity());
        mListViewContainer.addView(listView);
    }


    /**
     * Called only from initListView, once per fragment instance, to build the list shown in the
     * placeholder.
     */
    public abstract BaseListView createListView(Context context);

    /**
     * 由各个Fragment实现，区分两种不同情况
     */
    public abstract int getBillType();

    /**
     * Must start the clear request and deliver its result to the callback. Returning false means
     * the request was not sent, and clearBillRecords then reports a network problem itself.
     */
    public abstract boolean sendBillRequest(RequestCallback callback);

}
