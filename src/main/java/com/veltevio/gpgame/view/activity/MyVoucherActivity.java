/*
 * Lists the user's vouchers page by page and lets them redeem a gift code. Loading goes through
 * VoucherList's requestData, which keeps its own 1-based page counter in pageIndex. Each returned
 * voucher is wrapped as an enabled VoucherCardModel, and after the first page loads the vouchers
 * are marked read so the unread count clears. The list is reloaded through refreshList after a
 * successful code redemption, after a user-center state change of type 1 or 2, and on a
 * ProductWrapper EventBus event with id 11. The activity is also the code input's TextWatcher and
 * caps the input at 30 characters.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.BillProtos;
import com.veltevio.gpgame.proto.VoucherListProto;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.net.RequestSender;
import com.veltevio.gpgame.config.AppConfig;
import com.veltevio.gpgame.engine.account.UnreadMessageEngine;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.model.VoucherCardModel;
import com.veltevio.gpgame.module.market.item.ProductWrapper;
import com.veltevio.gpgame.module.market.view.VoucherNavigator;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.adapter.MyVoucherCardViewHolder;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.GPGameInput;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPGameListView;
import com.veltevio.gpgame.view.widget.GPListBaseInter;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.input.InputMethodUtil;
import com.xxlib.utils.log.Logger;
import com.xxlib.utils.prefs.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 类的用途：我的代金券
 * <p/>
 */
public class MyVoucherActivity extends BaseActivity implements TextWatcher, UserCenterListener {

    /**
     * 1-based page number for the next voucher request; it is shared between requestData, which
     * resets it, and the success callback, which advances it.
     */
    private int pageIndex;

    private VoucherList voucherList;

    private GPGameInput giftCodeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_my_voucher);
        initViews();
        addVoucherList();
        EventBus.getDefault().register(this);
        // The gift-code row is shown or hidden from a stored preference flag that is read once, at
        // creation.
        if (PrefsUtils.getBoolean("KEY_NEED_SHOW_EXCHANGE_CODE")) {
            findViewById(R.id.ll_gift_code).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_gift_code).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void addVoucherList() {
        FrameLayout fragmentHolder = (FrameLayout) findView(R.id.fragment_placeholder);
        voucherList = new VoucherList(this);
        fragmentHolder.addView(voucherList);
        Logger.info("MyVoucherActivity", "uin==>" + UserInfoManager.getLoginInfo().getUin());
    }

    private void initViews() {

        //沉浸式通知栏
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));

        GPGameTitleBar mGPGameTitleBar = (GPGameTitleBar) findView(R.id.action_bar);
        if (mGPGameTitleBar != null) {
            mGPGameTitleBar.setTitle(getString(R.string.gp_game_my_voucher));
            mGPGameTitleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

            mGPGameTitleBar.setRightImage(R.drawable.gp_game_icon_shop,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DataReportUtil.reportEvent(4038);
                            DataReportUtil.reportKeyValues(3011, "fromWhere", 5);
                            VoucherNavigator.openVoucherMarketWithFlags(MyVoucherActivity.this, true);
                        }
                    });

            mGPGameTitleBar.setRightImageTwo(R.drawable.gp_game_icon_faq,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            DataReportUtil.reportEvent(4039);
                            ViewJumpManager.openSimpleWebView(MyVoucherActivity.this,
                                    getString(R.string.gp_game_my_vouchers_faq_title),
                                    AppConfig.VOUCHER_FAQ_URL);
                        }
                    });
        }

        TextView tvGiftUse = (TextView) findView(R.id.tv_gift_use);
        giftCodeInput = (GPGameInput) findView(R.id.input_gift_code);
        giftCodeInput.getEditText().setHintTextColor(getResources().getColor(R.color.gp_game_v200_standard_color_gray3));
        // The activity itself watches the input; afterTextChanged enforces the length cap.
        giftCodeInput.getEditText().addTextChangedListener(this);
        tvGiftUse.setOnClickListener(exchangeClickListener);
    }


    /**
     * The input is trimmed, so a code of only spaces counts as empty and gets a toast with no
     * request. While a progress dialog is already showing, further taps are ignored, so only one
     * redemption runs at a time.
     */
    View.OnClickListener exchangeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodUtil.hideSoftInput(MyVoucherActivity.this, giftCodeInput.getEditText());
            String code = giftCodeInput.getEditText().getText().toString().trim();
            if (code.isEmpty()) {
                ToastUtils.show(getString(R.string.gp_game_code_cant_be_empty));
            } else if (isProgressShowing()) {
                return;
            } else {
                showProgress(true, getString(R.string.gp_game_use_gift_code), null);
                // A false return from useGiftCode is handled like a network failure: result 1 is
                // reported, the loading indicator is hidden and the no-network toast is shown.
                if (!RequestSender.useGiftCode(code, new NetCallback() {
                    @Override
                    public void onSuccess(NetResponse response) {
                        hideLoading();
                        BillProtos.BillResponse r = (BillProtos.BillResponse) response.data;
                        // Result code 200 counts as success: the list is reloaded and the input
                        // cleared. In either case the server's message is shown.
                        if (r.getResult().getCode() == 200) {
                            DataReportUtil.reportKeyValues(4013, "result", 0);
                            voucherList.refreshList();
                            giftCodeInput.getEditText().setText("");
                        } else {
                            DataReportUtil.reportKeyValues(4013, "result", 1);
                        }
                        ToastUtils.show(r.getResult().getMessage());
                    }

                    @Override
                    public void onFailure(NetResponse response) {
                        Logger.info("MyVoucherActivity", "fail==>" + response.toString());
                        DataReportUtil.reportKeyValues(4013, "result", 1);
                        hideLoading();
                        // Code 1001 means an expired login, so login state is cleared and the
                        // re-login dialog is shown; any other failure shows the generic no-network
                        // toast.
                        if (response.code == 1001) {
                            UserInfoManager.clearLoginState();
                            CommonDialogs.showLoginExpiredDialog(MyVoucherActivity.this, MyVoucherActivity.this, 4);
                        } else {
                            ToastUtils.show(getString(R.string.gp_game_no_net));
                        }
                    }
                })) {
                    DataReportUtil.reportKeyValues(4013, "result", 1);
                    hideLoading();
                    ToastUtils.show(getString(R.string.gp_game_no_net));
                }
            }
        }
    };


    /**
     * Called after the first page loads; only on success is the local unread voucher count
     * cleared.
     */
    public void markVouchersRead() {
        RequestSender.requestMarkVouchersRead(new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                Logger.debug("MyVoucherActivity", "mark voucher succ==>" + response.toString());
                UnreadMessageEngine.getInstance().clearVoucherCount();

            }

            @Override
            public void onFailure(NetResponse response) {
                Logger.debug("MyVoucherActivity", "mark voucher fail==>" + response.toString());
                if (response.code == 1001) {
                    UserInfoManager.clearLoginState();
                    CommonDialogs.showLoginExpiredDialog(MyVoucherActivity.this, MyVoucherActivity.this, 4);
                }
            }
        });
    }

    @Override
    public void onStateChanged(int type) {
        // Only state types 1 and 2 reload the list; the null check covers calls that arrive before
        // addVoucherList has run.
        if ((type == 1 || type == 2) && voucherList != null) {
            voucherList.refreshList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMallPayEvent(ProductWrapper mallPayEvent) {
        if (voucherList != null) {
            switch (mallPayEvent.getId()) {
                // Only id 11 triggers a reload; other ids are just logged.
                case 11://代金券更新
                    voucherList.refreshList();
                    break;
                default:
                    break;
            }
            Logger.debug("MyVoucherActivity", "onMallPayEvent" + mallPayEvent.getId());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The listener is removed while editing, because s.delete() would otherwise call back into
     * this method. Past 30 characters, the extra characters just before the cursor are removed. Typing a
     * 31st character at the end therefore brings the length back to 30.
     */
    @Override
    public void afterTextChanged(Editable s) {
        giftCodeInput.getEditText().removeTextChangedListener(this);
        if (s.toString().length() > 30) {
            // Example: 28 characters with the cursor at 10, then 5 characters are pasted, giving
            // length 33 and cursor 15; start is 15 - 3 = 12, and deleting 12..15 removes the last
            // 3 pasted characters, leaving 30.
            int start = Math.max(0, giftCodeInput.getEditText().getSelectionStart() - (s.length() - 30));
            s.delete(start, Math.max(start, giftCodeInput.getEditText().getSelectionEnd()));
            // Fallback for when the cut near the cursor is too short. Example: 40 characters with
            // the cursor at 2 gives start max(0, 2 - 10) = 0, deleting 0..2 leaves 38, and this
            // then trims 30..38, leaving 30.
            if (s.length() > 30) {
                s.delete(30, s.length());
            }
        }
        // Re-attaches the watcher removed at the start, so later edits are checked again.
        giftCodeInput.getEditText().addTextChangedListener(this);
    }


    class VoucherList extends GPGameListView {

        public VoucherList(Context context) {
            super(context);
            // Sets the empty-list wording and gives the state layout the gray background used on
            // this screen.
            setNoDataWording(R.string.gp_game_voucher_empty);
            stateLayout.setBackgroundColor(getResources().getColor(R.color.gp_game_v200_standard_color_gray4));
            stateLayout.setBgColor(getResources().getColor(R.color.gp_game_v200_standard_color_gray4));


        }

        /**
         * Every reload trigger in this activity goes through here.
         */
        public void refreshList() {
            refresh(true);
        }

        @Override
        protected GPListBaseInter getGPListBaseInter() {
            return new GPListBaseInter() {
                @Override
                public boolean isRefreshEnabled() {
                    // Refresh is reported as disabled; this list reloads only through refreshList.
                    return false;
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    return true;
                }

                @Override
                public BaseItemHolder createViewHolder() {
                    return new MyVoucherCardViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.gp_game_item_my_voucher_or_card, null), getRecyclerView());
                }

                @Override
                public boolean requestData(int pageNo, final NetCallback callback) {

                    // pageNo is used only to detect the first page. Later pages use the counter
                    // advanced by the previous success. Example: the first load sends page 1 and
                    // success makes it 2, so the next load-more sends page 2.
                    if (pageNo == 0) {
                        pageIndex = 1;
                    }

                    return RequestSender.requestVouchers(0, pageIndex, 15, new NetCallback() {
                        @Override
                        public void onSuccess(NetResponse response) {
                            Logger.debug("MyVoucherActivity", "succ==>" + response.toString());
                            // Checked before the increment, so only a successful first page marks
                            // the vouchers read.
                            if (pageIndex == 1) {
                                markVouchersRead();
                            }
                            pageIndex++;
                            BillProtos.BillResponse r = (BillProtos.BillResponse) response.data;

                            // This local dataList shadows the list view's field of the same name;
                            // the converted list becomes response.data and is passed on through
                            // the callback.
                            List<VoucherCardModel> dataList = new ArrayList<VoucherCardModel>();
                            for (VoucherListProto.Voucher v : r.getVoucherResult().getVouchersList()) {
                                VoucherCardModel m = new VoucherCardModel().setEnabled(true).setVoucher(v);
                                dataList.add(m);
                            }
                            response.data = dataList;
                            callback.onSuccess(response);
                        }

                        @Override
                        public void onFailure(NetResponse response) {
                            Logger.debug("MyVoucherActivity", "fail==>" + response.toString());
                            // The list is told about the failure first, then code 1001 is handled
                            // as an expired login.
                            callback.onFailure(response);
                            if (response.code == 1001) {
                                UserInfoManager.clearLoginState();
                                CommonDialogs.showLoginExpiredDialog(MyVoucherActivity.this, MyVoucherActivity.this, 4);
                            }
                        }
                    });
                }
            };
        }
    }
}
