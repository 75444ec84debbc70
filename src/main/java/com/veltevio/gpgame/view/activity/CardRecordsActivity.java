/*
 * Shows the consumption records of one voucher card. onCreate reads the balance and voucher id
 * from the intent, sets up a title bar with back and FAQ buttons, then adds a RecordListView to
 * the placeholder frame. That list sends one request for voucherId, reverses the returned records
 * and renders each with CardRecordVH, which shows the card balance only on the first row. A
 * failure with code 1001 logs the user out and shows the login-expired dialog after the list has
 * been told of the failure.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.AppConfig;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.market.pricing.PriceFormatter;
import com.veltevio.gpgame.net.RequestSender;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.proto.VoucherListProto;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPGameListView;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPListBaseInter;
import com.xxlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 果币卡消费记录
 */
public class CardRecordsActivity extends BaseActivity {
    /**
     * Card balance passed in by the caller; it is formatted with PriceFormatter.formatTrimmed into
     * the header of the first row.
     */
    private float balance = 0f;
    /**
     * Overwritten in readIntent, where a missing extra gives 0, not -1.
     */
    private int voucherId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_ta_video);

        readIntent();
        setupTitleBar();
        addRecordList();
    }

    private void readIntent() {
        Intent intent = getIntent();
        // finish() only schedules closing: onCreate still runs setupTitleBar and addRecordList
        // afterwards, with balance at 0f and voucherId at -1.
        if (null == intent) {
            finish();
            return;
        }

        balance = intent.getFloatExtra("INTENT_KEY_CARD_RECORD_BALANCE", 0f);
        voucherId = intent.getIntExtra("INTENT_KEY_CARD_RECORD_VOUCHER_ID", 0);
    }

    private void addRecordList() {
        // The list is built in code and added to the layout's placeholder frame rather than
        // declared in XML.
        FrameLayout plaveHolder = (FrameLayout) findView(R.id.fragment_placeholder);
        RecordListView recordListView = new RecordListView(this);
        plaveHolder.addView(recordListView);
    }

    private void setupTitleBar() {
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        // Padding goes on the root layout so the title bar sits below the colored status bar.
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));

        GPGameTitleBar mTitleBar = (GPGameTitleBar) findView(R.id.action_bar);
        mTitleBar.setTitle("果币卡消费记录");
        // 左侧返回按钮
        mTitleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        mTitleBar.setRightImage(R.drawable.gp_game_icon_faq,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewJumpManager.openSimpleWebView(CardRecordsActivity.this,
                                getString(R.string.gp_game_my_vouchers_faq_title), AppConfig.VOUCHER_FAQ_URL);
                    }
                });
    }

    /**
     * 消费记录列表视图
     */
    protected class RecordListView extends GPGameListView {

        public RecordListView(Context context) {
            super(context);
            // Text shown by the list when the request returns no records.
            setNoDataWording(R.string.gp_game_empty_text_card_records);
        }

        @Override
        protected GPListBaseInter getGPListBaseInter() {
            return new GPListBaseInter() {

                @Override
                public BaseItemHolder createViewHolder() {
                    return new CardRecordVH(
                            LayoutInflater.from(CardRecordsActivity.this).inflate(R.layout.gp_game_item_card_record, null),
                            getRecyclerView()
                    );
                }

                @Override
                public boolean requestData(int startPos, final NetCallback callback) {
                    // startPos is not sent: refresh and load-more are disabled below, so the list
                    // is filled from one request for this card's voucherId.
                    return RequestSender.requestCardRecords(voucherId, new NetCallback() {

                        @Override
                        public void onSuccess(NetResponse response) {
                            // A null response or payload is routed to this callback's onFailure,
                            // so the list is notified and the session check still runs. Otherwise
                            // the reply is unwrapped and response.data is replaced by a reversed
                            // copy of the records, e.g. server order A, B, C is shown as C, B, A;
                            // reversing the copy leaves the protobuf list untouched.
                            if (response != null && response.data != null) {
                                VoucherListProto.ConsumeRecordList consumeRecordList =
                                        ((VoucherListProto.ConsumeRecordReply) response.data).getConsumeRecordList();
                                ArrayList<VoucherListProto.ConsumeRecord> datas =
                                        new ArrayList<>(consumeRecordList.getRecordsList());
                                Collections.reverse(datas);
                                response.data = datas;
                                callback.onSuccess(response);
                            }
                            else {
                                this.onFailure(response);
                            }
                        }

                        @Override
                        public void onFailure(NetResponse response) {
                            // The list is told of the failure first; code 1001 additionally logs
                            // the user out and shows the login-expired dialog.
                            callback.onFailure(response);

                            if (response != null && response.code == 1001) {
                                // session 过期跳转
                                UserInfoManager.logout();
                                CommonDialogs.showLoginExpiredDialog(CardRecordsActivity.this, null, 3);
                            }
                        }
                    });
                }

                @Override
                public boolean isRefreshEnabled() {
                    // 不可下拉刷新
                    return false;
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    // 不用开启自动加载
                    return false;
                }
            };
        }
    }

    /**
     * 每条记录的ViewHolder
     */
    public class CardRecordVH extends BaseItemHolder {
        @Bind(R.id.tv_record_title)
        TextView mTvRecordTitle;
        @Bind(R.id.tv_record_money)
        TextView mTvRecordMoney;
        @Bind(R.id.tv_record_date)
        TextView mTvRecordDate;
        @Bind(R.id.divider_1)
        View mDivider1;
        @Bind(R.id.divider_2)
        View mDivider2;
        @Bind(R.id.tv_card_balance)
        TextView mTvCardBalance;

        public CardRecordVH(View itemView, RecyclerView recyclerView) {
            super(itemView, recyclerView);
            // Binds the annotated fields against this row's view rather than the activity's
            // layout.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(Object... datas) {
            VoucherListProto.ConsumeRecord record = (VoucherListProto.ConsumeRecord) datas[0];
            // Position 0 is the last record the server sent, after the reversal. Both branches set
            // visibility because holders are reused: only row 0 shows the balance and the first
            // divider, while other rows remove the balance and keep the divider's space with
            // INVISIBLE.
            if (getAdapterPosition() == 0) {
                mTvCardBalance.setVisibility(View.VISIBLE);
                mDivider1.setVisibility(View.VISIBLE);
            }
            else {
                mTvCardBalance.setVisibility(View.GONE);
                mDivider1.setVisibility(View.INVISIBLE);
            }

            // 果币卡余额
            mTvCardBalance.setText(StringUtils.format(CardRecordsActivity.this.getResources()
                    .getString(R.string.gp_game_my_vouchers_record_guobi_remain2),
                    new Object[]{PriceFormatter.formatTrimmed(balance)}));
            mTvRecordTitle.setText(record.getTitle());
            // The cost is filled in by getString's format arguments; StringUtils.format then gets
            // an empty argument array.
            mTvRecordMoney.setText(StringUtils.format(CardRecordsActivity.this.getResources()
                    .getString(R.string.gp_game_my_vouchers_record_cost2,
                    PriceFormatter.formatTrimmed(record.getCost())), new Object[0]));
            // Record time is in seconds; 1000L makes the product a long, e.g. 1,500,000,000 s
            // becomes 1,500,000,000,000 ms, which int cannot hold. The date is formatted in the
            // device's default time zone.
            mTvRecordDate.setText(DateFormat.format("yyyy-MM-dd", record.getTime() * 1000L).toString());
        }
    }
}
