/*
 * Shows the user's honey exchange orders as a paged list, in an activity whose title bar also
 * links to the voucher and gift pages. onCreate binds the views, adds a RecordsListView to the
 * container and registers for EventBus events, and onDestroy unregisters. The list's
 * GPListBaseInter creates RecordViewHolder rows and fetches pages through MarketRequests. Before a
 * successful response reaches the list's callback, its data is swapped for the list of orders.
 * Each holder casts its bound object back to an order, fills title, time, place, icon and status,
 * and opens the goods detail page when tapped. A ProductWrapper event with id 20 reloads the list.
 */
package com.veltevio.gpgame.module.market.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.protocol.HoneyData;
import com.veltevio.gpgame.proto.HoneyGoodsData;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.market.item.ProductWrapper;
import com.veltevio.gpgame.module.market.request.MarketRequests;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPGameListView;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.GPListBaseInter;
import com.xxlib.utils.TimeUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HoneyExchangeRecordsActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.gp_game_activity_market_honey_exchange_records_action_bar)
    GPGameTitleBar mTitleBar;

    @Bind(R.id.gp_game_activity_market_honey_exchange_records_container)
    ViewGroup containerView;

    private RecordsListView recordsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_market_honey_exchange_records);
        ButterKnife.bind(this);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        // This has to run after ButterKnife.bind so that mTitleBar is injected. If the layout has no
        // title bar, the null check skips the setup.
        initTitleBar();
        initRecordsList();
        // This registration is paired with the unregister in onDestroy; without it, EventBus would
        // keep delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    private void initTitleBar() {
        if (mTitleBar != null) {
            mTitleBar.setTitle(R.string.gp_game_market_honey_exchange_records);
            mTitleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
            mTitleBar.setRightImage(R.drawable.gp_game_market_honey_icon_ticket,this);
            mTitleBar.setRightImageTwo(R.drawable.gp_game_market_honey_icon_gift,this);
        }
    }

    /**
     * containerView is injected by ButterKnife, so this must run after bind; the list view is
     * built in code and appended to that container.
     */
    private void initRecordsList(){
        recordsList = new RecordsListView(this);
        containerView.addView(recordsList);
    }

    @Override
    public void onClick(View view) {
        // Back closes the screen, right_img opens the voucher page and reports 5206, and
        // right_img2 opens the gift page and reports 5205. Clicks on any other view do nothing.
        int id = view.getId();
        if (id == R.id.left_img) {
            finish();
        } else if (id == R.id.right_img) {
            ViewJumpManager.openMyVoucher(this);
            DataReportUtil.reportEvent(5206);
        } else if (id == R.id.right_img2) {
            ViewJumpManager.openMyGift(this);
            DataReportUtil.reportEvent(5205);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, which the list refresh needs because it touches views. Only id
     * 20 reloads; every event that arrives while the list exists is logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMallPayEvent(ProductWrapper eventBus) {
        if(recordsList != null) {
            switch (eventBus.getId()) {
                case 20: {
                    recordsList.refreshData();
                    break;
                }
            }
            Logger.debug("HoneyExchangeRecordsActivity", "onMallPayEvent" + eventBus.getId());
        }
    }

    /**
     * Paged list of records with its own no-data text and drawable. Pull-to-refresh is disabled,
     * so new pages come only from load-more, and refreshData lets the activity reload it from
     * outside.
     */
    public class RecordsListView extends GPGameListView{
        public RecordsListView(Context context) {
            super(context);
            stateLayout.setNoDataResources(R.string.gp_game_market_honey_exchange_no_data_action_tip_text, R.drawable.gp_game_icon_no_data, true);
            recyclerView.setBackgroundColor(getResources().getColor(R.color.gp_game_my_order_bg));
        }

        @Override
        protected GPListBaseInter getGPListBaseInter() {
            return new GPListBaseInter() {
                @Override
                public BaseItemHolder createViewHolder() {
                    // Inflated with a null parent, so layout params on the item layout's root are
                    // not applied.
                    View v = LayoutInflater.from(HoneyExchangeRecordsActivity.this).inflate(R.layout.gp_game_market_honey_exchange_records_item, null);
                    RecordViewHolder recordViewHolder = new RecordViewHolder(v, getRecyclerView());
                    return recordViewHolder;
                }

                @Override
                public boolean requestData(int page, final NetCallback callback) {
                    // Only the page number comes from the list; the other arguments are fixed. The
                    // inner callback adapts the response before the list's callback sees it.
                    return MarketRequests.requestExchangeRecords(1, 2, page, 15, new NetCallback() {
                        @Override
                        public void onSuccess(NetResponse response) {
                            // Replaces response.data with an ArrayList copy of the orders, so the
                            // list gets plain orders and bindData can cast params[0] to
                            // HoneyExchangeOrder.
                            HoneyGoodsData.GoodsBuyResponse goodsResponse = (HoneyGoodsData.GoodsBuyResponse) response.data;
                            ArrayList<HoneyData.HoneyExchangeOrder> jsonArray = new ArrayList<>(goodsResponse.getRecordResult().getOrdersList());
                            response.data = jsonArray;
                            callback.onSuccess(response);
                        }

                        @Override
                        public void onFailure(NetResponse response) {
                            // The list hears of the failure first. Then, on code 1001, the user is
                            // logged out and the login-expired dialog is shown over this activity.
                            callback.onFailure(response);
                            if (response.getCode() == 1001) {
                                UserInfoManager.logout();
                                CommonDialogs.showLoginExpiredDialog(HoneyExchangeRecordsActivity.this, null, 21);
                            }
                        }
                    });
                }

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

        public void refreshData(){
            refresh(true);
        }
    }

    class RecordViewHolder extends BaseItemHolder implements View.OnClickListener {
        TextView title;
        TextView place;
        TextView time;
        TextView state;
        GPImageView icon;
        View root;

        public RecordViewHolder(View item, RecyclerView recyclerView) {
            super(item, recyclerView);
            icon = (GPImageView) item.findViewById(R.id.gp_game_market_honey_exc_records_item_icon);
            title = (TextView) item.findViewById(R.id.gp_game_market_honey_exc_records_item_title);
            place = (TextView) item.findViewById(R.id.gp_game_market_honey_exc_records_item_place);
            time = (TextView) item.findViewById(R.id.gp_game_market_honey_exc_records_item_time);
            state = (TextView) item.findViewById(R.id.gp_game_market_honey_exc_records_item_state);
            root = item.findViewById(R.id.gp_game_market_honey_exc_records_item_root);
        }

        @Override
        public void bindData(Object... params) {
            // params[0] must be a HoneyExchangeOrder, as produced by requestData's success
            // callback; any other type throws ClassCastException.
            HoneyData.HoneyExchangeOrder honeyExchangeOrder = (HoneyData.HoneyExchangeOrder) params[0];

            HoneyData.HoneyExchangeGoodsInfo goodsInfo = honeyExchangeOrder.getGoodsInfo();
            title.setText(goodsInfo.getTitle());
            // Forces the row visible on every bind, whatever visibility the reused view had
            // before.
            itemView.setVisibility(View.VISIBLE);

            // The 1000L literal makes the product long, so it cannot overflow int: 1500000000 ×
            // 1000 = 1500000000000, far above int's 2147483647.
            time.setText(TimeUtils.formatDate(honeyExchangeOrder.getTimestamp() * 1000L));
            // Types 1 and 2 use the voucher image. Type 4 uses the gift image, falling back to the
            // backup URL when that is empty. Any other type blanks the place text and leaves
            // photoUrl at its initial value.
            String photoUrl = "'";
            if (goodsInfo.getType() == 1 || goodsInfo.getType() == 2) {
                place.setText(R.string.gp_game_market_honey_exchange_place_voucher);
                photoUrl = goodsInfo.getVoucher().getImageUrl();
            } else if (goodsInfo.getType() == 4) {
                place.setText(R.string.gp_game_market_honey_exchange_place_gift);
                photoUrl = goodsInfo.getGift().getGiftItem().getImageUrl();
                if(TextUtils.isEmpty(photoUrl)) {
                    photoUrl = goodsInfo.getGift().getGiftItem().getBackupImageUrl();
                }
             }else {
                place.setText("");
            }
            icon.setImage(photoUrl, ImageOptions.getDefault());
            // The tag is rewritten on each bind, so onClick always reads the goods of the order
            // bound now, even after the holder is reused.
            root.setTag(goodsInfo);
            root.setOnClickListener(this);

            // Status 2 shows the success text, 1 the unpaid-order text, and any other value the
            // failure text.
            if (honeyExchangeOrder.getStatus() == 2) {
                state.setText(R.string.gp_game_market_honey_exchange_success);
            } else if (honeyExchangeOrder.getStatus() == 1) {
                state.setText(R.string.gp_game_market_voucher_my_orders_tab_unpaid_order);
            } else {
                state.setText(R.string.gp_game_market_honey_exchange_fail);
            }
        }



        @Override
        public void onClick(View view) {
            // Reads the goods stored in the tag by bindData, opens its detail page by id with a
            // fixed 100 argument, and reports event 5207.
            if (view.getId() == R.id.gp_game_market_honey_exc_records_item_root) {
                HoneyData.HoneyExchangeGoodsInfo goodsInfo = (HoneyData.HoneyExchangeGoodsInfo) view.getTag();
                ViewJumpManager.openGoodsDetailFrom(view.getContext(),goodsInfo.getId(), 100);
                DataReportUtil.reportEvent(5207);
            }
        }
    }
}
