/*
 * Shows the current user's orders of one OrderType in a paged list and keeps that list in step
 * with payment, deletion and login changes. onViewCreated reads the type from the arguments and
 * adds an OrderListView. That view's ListBaseInter fetches pages of 15 orders through
 * MallCenterRequest, wraps each OrderInfo in a ProductRef and keeps the server's next offset as
 * its cursor. Row actions arrive through OrderActionListener: delete and pay report their outcomes
 * by posting OrderEvents on the default EventBus. Each fragment instance, registered from onCreate
 * to onDestroy, edits its own list in onOrderMessageEventReceived according to its type, so lists
 * of different types stay consistent without refetching.
 */
package com.veltevio.gpgame.module.market.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.model.MarketProto;
import com.veltevio.gpgame.module.market.item.ItemLayout;
import com.veltevio.gpgame.module.market.item.OrderEvent;
import com.veltevio.gpgame.module.market.item.ProductRef;
import com.veltevio.gpgame.module.market.item.ProductWrapper;
import com.veltevio.gpgame.module.market.purchase.MallPayManager;
import com.veltevio.gpgame.module.market.purchase.PayCallback;
import com.veltevio.gpgame.module.market.request.MallCenterRequest;
import com.veltevio.gpgame.module.market.view.VoucherNavigator;
import com.veltevio.gpgame.module.market.view.adapter.holder.MyOrderViewHolder;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.utils.NetTimeUtils;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.BaseListView;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.ListBaseInter;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单列表
 */
public class MyOrderFragment extends Fragment implements UserCenterListener, MyOrderViewHolder.OrderActionListener {

    private GPGameTitleBar titleBar;
    /**
     * Created in onViewCreated and null before then, which is why every callback in this class
     * that touches it checks for null first.
     */
    private OrderListView listView;
    /**
     * A new loading dialog is created for each delete request. It is dismissed on success, on
     * error, or when the request could not be sent.
     */
    private Dialog loadingDialog;
    /**
     * Its ordinal is passed as the filter argument of requestWithRange and handed to each row
     * holder. It also decides how incoming OrderEvents edit this list.
     */
    private OrderType orderType;
    /**
     * Blocks a second delete while one is in flight. It is set before the request and cleared on
     * every exit: success, error, or a request that was not sent.
     */
    private boolean deleting;

    /**
     * Refetches the list from the first page when the user-center state becomes 1 or 2. Any other
     * state leaves the list untouched.
     */
    @Override
    public void onStateChanged(int state) {
        if (state == 1 || state == 2) {
            if (listView != null) {
                listView.reload();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gp_game_market_voucher_my_orders_fragment, container, false);
    }


    /**
     * Declaration order matters: the ordinal is stored in the arguments under ORDER_TYPE_KEY and
     * sent to the server, so reordering the constants changes both.
     */
    public enum OrderType {
        ALL, UNPAID, DEAL
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events are received from creation onward, so they can arrive before the view exists; the
        // handlers return early while listView is null. Both registrations are undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        UserCenterEngine.getInstance().addListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // When the key is missing the type falls back to ALL. getArguments() must be non-null, and
        // a stored value beyond the last ordinal, such as 3, throws
        // ArrayIndexOutOfBoundsException.
        orderType = OrderType.values()[getArguments().getInt("ORDER_TYPE_KEY", OrderType.ALL.ordinal())];

        FrameLayout fragmentPlaceHolder = (FrameLayout) view.findViewById(R.id.fragment_placeholder);
        listView = new OrderListView(getContext());
        // Inserted at index 0, so the list sits beneath any other children of the placeholder.
        fragmentPlaceHolder.addView(listView, 0);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the current rows without a network request, so changes made to items while the
        // fragment was paused are shown again.
        if (listView != null) {
            listView.getListBaseAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        UserCenterEngine.getInstance().removeListener(this);
    }

    public void setTitleBar(GPGameTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    /**
     * Gives callers outside the fragment the same redraw that onResume performs; it never
     * refetches.
     */
    public void refreshList() {
        if (listView != null) {
            listView.getListBaseAdapter().notifyDataSetChanged();
        }
    }

    /**
     * A paged list whose cursor is the offset the server returns, not the page number.
     */
    class OrderListView extends BaseListView {
        /**
         * The next offset to request. It is reset to 0 for page 0 and replaced by getNextOffset
         * after each successful page.
         */
        int offset = 0;

        public OrderListView(Context context) {
            super(context);

            //设置无数据状态
            stateLayout.setNoDataResources(R.string.gp_game_market_voucher_my_orders_no_data, R.drawable.gp_game_icon_no_data, true);

            recyclerView.setBackgroundColor(getResources().getColor(R.color.gp_game_my_order_bg));

            // Stable ids come from getItemId, which uses the item's hashCode. An item's id must
            // stay the same while its row is shown.
            // (The base list has set its adapter already; stable ids can only change while detached.)
            recyclerView.setAdapter(null);
            getListBaseAdapter().setHasStableIds(true);
            recyclerView.setAdapter(getListBaseAdapter());
        }

        /**
         * Called by login-state changes and pay events to refetch the list.
         */
        public void reload() {
            refresh(true);
        }

        @Override
        public long getItemId(int position) {
            Log.i("MyAllOrderFragment", "MyOrderFragment getItemID = " + getListBaseAdapter().getItem(position).hashCode());
            return getListBaseAdapter().getItem(position).hashCode();
        }

        @Override
        protected ListBaseInter getGPListBaseInter() {
            return new ListBaseInter() {

                @Override
                public BaseItemHolder createItemHolder() {
                    // Wraps each row in a flat CardView with zero radius and a 14dp bottom margin,
                    // which spaces the rows apart.
                    CardView cardView = new CardView(getContext());
                    cardView.setRadius(0);
                    FrameLayout.LayoutParams cardViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    cardViewLayoutParams.bottomMargin = (int) ScreenUtils.dpToPx(getContext(), 14f);
                    cardViewLayoutParams.leftMargin = 0;
                    cardViewLayoutParams.rightMargin = 0;
                    cardView.setLayoutParams(cardViewLayoutParams);
                    cardView.setCardElevation(0.5f);
                    cardView.addView(LayoutInflater.from(getContext()).inflate(R.layout.gp_game_market_voucher_my_orders_list_item, null));
                    // The holder gets orderType and this fragment as its listener, so row taps
                    // call the OrderActionListener methods further down.
                    MyOrderViewHolder viewHolder = new MyOrderViewHolder(cardView, getRecyclerView(), orderType);
                    viewHolder.setListener(MyOrderFragment.this);
                    return viewHolder;
                }

                @Override
                public boolean requestData(int currentPage, final RequestCallback requestCallBack) {
                    // Page 0 means a fresh load, so the cursor restarts; later pages reuse the
                    // offset from the previous response. Example: if the first response gives
                    // nextOffset 15, the next load-more asks from 15.
                    if (currentPage == 0) {
                        //调用重置
                        offset = 0;
                    }
                    // Always asks for 15 orders starting at offset, and the boolean it returns is
                    // passed back to the base list unchanged.
                    boolean result = MallCenterRequest.requestWithRange(0, orderType.ordinal(), offset, 15, new RequestCallback() {

                        @Override
                        public void onSuccess(ProtoResult result) {
                            // A missing body is routed through onError, so the list shows its
                            // error state rather than an empty page.
                            if (result == null || result.data == null) {
                                onError(result);
                                return;
                            }
                            MarketProto.GoodsListWrapper proto = (MarketProto.GoodsListWrapper) result.data;
                            Logger.log("MyAllOrderFragment", "proto.getResult() " + proto.getResult() + "");

                            // Only result 0 counts as success; any other value goes to onError
                            // with the raw result.
                            if (proto.getResult() == 0) {
                                MarketProto.OrderListResult orderListResult = proto.getOrderListResult();
                                List<ProductRef> productRefs = new ArrayList<>();
                                for (GameProtos.OrderInfo order : orderListResult.getOrderList()) {
                                    productRefs.add(new ProductRef(order));
                                }
                                // Swaps the proto in result.data for the converted list before
                                // forwarding, so the base list receives ProductRefs rather than
                                // the wrapper.
                                result.data = productRefs;
                                offset = orderListResult.getNextOffset();
                                requestCallBack.onSuccess(result);
                            } else {
                                onError(result);
                            }
                        }

                        @Override
                        public void onError(ProtoResult result) {
                            Logger.log("MyAllOrderFragment", String.valueOf(result));
                            // The list is told of the failure first. For error code 1001 the user
                            // is then logged out and ORDER_LOGIN_KEY_EXPIRED is broadcast.
                            requestCallBack.onError(result);
                            //分发登录过期事件
                            if (result != null && result.errorCode == 1001) {
                                UserInfoManager.logout();
                                EventBus.getDefault().post(new OrderEvent<>(OrderEvent.OrderEventType.ORDER_LOGIN_KEY_EXPIRED, 1));
                            }
                        }

                    });
                    return result;
                }

                @Override
                public boolean isRefreshEnabled() {
                    // Pull-to-refresh is off and only load-more paging is offered, so full reloads
                    // come only from reload().
                    return false;
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    return true;
                }

            };
        }

    }

    @Override
    public void deleteOrder(final ProductRef order) {
        // Builds a confirmation dialog. Confirming sends a delete keyed by the order id, and a 0
        // result code broadcasts ORDER_DELETE so every order list drops the row.
        DialogConfig config = new DialogConfig();
        config.setShowButtons(false);
        config.setCanceledOnTouchOutside(true);
        config.setCancelable(false);
        config.setContent(getResources().getString(R.string.gp_game_market_voucher_my_orders_text_item_dialog_delete));
        config.setMessage(getResources().getString(R.string.cancel));
        config.setTitle(getResources().getString(R.string.confirm));
        config.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog d, Context context) {
                // The confirmation dialog is closed before the request starts, so the loading
                // dialog takes its place.
                d.dismiss();
                if (!deleting) {
                    deleting = true;
                    loadingDialog = CommonDialogs.createDefaultLoadingDialog(getActivity());
                    boolean requestSuccess = MallCenterRequest.requestByKeyword(order.getValue().getOrderId(), new RequestCallback() {

                        @Override
                        public void onSuccess(ProtoResult result) {
                            // The loading dialog and the flag are cleared before the body is
                            // checked, so the onError calls below repeat these two steps.
                            loadingDialog.dismiss();
                            deleting = false;
                            if (result == null || result.data == null) {
                                onError(result);
                                return;
                            }
                            // Any data type other than GoodsListWrapper is treated as a failure.
                            if (result.data instanceof MarketProto.GoodsListWrapper) {

                                MarketProto.GoodsListWrapper proto = (MarketProto.GoodsListWrapper) result.data;
                                // A non-zero delete code shows the server's message and leaves
                                // every list untouched.
                                if (proto.getDeleteResult().getResultCode() == 0) {
                                    EventBus.getDefault().post(new OrderEvent<>(OrderEvent.OrderEventType.ORDER_DELETE, order));
                                } else {
                                    ToastUtils.show(proto.getDeleteResult().getMessage());
                                }
                            } else {
                                onError(result);
                            }
                        }

                        @Override
                        public void onError(ProtoResult result) {
                            deleting = false;
                            loadingDialog.dismiss();
                            // Code 1001 logs the user out and shows the login-expired dialog.
                            // Every other failure, including a missing body, shows the no-network
                            // toast.
                            if (result != null && result.errorCode == 1001) {
                                UserInfoManager.logout();
                                CommonDialogs.showLoginExpiredDialog(getContext(), getActivity(), 3);
                            } else {
                                ToastUtils.show(R.string.gp_game_no_net);
                            }
                        }
                    });
                    // The request was not sent, so the loading dialog and the flag are cleared
                    // here and the no-network toast is shown.
                    if (!requestSuccess) {
                        loadingDialog.dismiss();
                        deleting = false;
                        ToastUtils.show(R.string.gp_game_no_net);
                    }
                }
            }

            @Override
            public void onNegativeClick(Dialog d, Context context) {
                d.dismiss();
            }
        });
        CommonDialogs.showCommonDialog(getContext(), config);
    }


    /**
     * 点击item查看订单详情
     */
    @Override
    public void viewOrder(ProductRef order) {
        // Opens the detail page for this order's ProductRef.
        VoucherNavigator.openMyVoucherOrderDetail(getContext(), order);
    }

    /**
     * 点击查看商品详情
     */
    @Override
    public void showOrderDetail(GameProtos.OrderInfo order) {
        // Opens the goods page using the goods id inside the order, passing 100 as the last
        // argument.
        ViewJumpManager.openGoodsDetailFrom(getContext(), order.getGoodsInfo().getGoodsId(), 100);
    }

    /**
     * 查看已经完成交易的代金券
     */
    @Override
    public void onDealConfirm() {
        // Opens the user's voucher list.
        ViewJumpManager.openMyVoucher(getContext());
    }

    // 对未支付的订单发起支付
    @Override
    public void payOrder(final ProductRef order) {
        // Hands the order's OrderInfo to MallPayManager. The callback rewrites the ProductRef in
        // place and broadcasts the outcome so every list can react.
        MallPayManager.getInstance().startPackageBuy(getContext(), order.getValue(), new PayCallback() {

            @Override
            public void onPayFinished(int errorCode) {
                // Code 11 sets status 2 and stamps the pay time in seconds, then posts ORDER_PAID.
                // For example, a network time of 1,700,000,000,123 ms becomes 1,700,000,000. Codes
                // 1000, 1008, 1010 and 1012 set status 3 with an update time and post
                // ORDER_INVALID. Code 1004 shows the login-expired dialog, and other codes change
                // nothing.
                switch (errorCode) {
                    case 11:
                        order.setValue(GameProtos.OrderInfo.newBuilder(order.getValue()).setStatus(2).setPayTime(NetTimeUtils.getNetTime() / 1000L).build());
                        EventBus.getDefault().post(new OrderEvent<>(OrderEvent.OrderEventType.ORDER_PAID, order));
                        break;
                    case 1000:
                    case 1008:
                    case 1012:
                    case 1010:
                        order.setValue(GameProtos.OrderInfo.newBuilder(order.getValue()).setStatus(3).setUpdateTime(NetTimeUtils.getNetTime() / 1000L).build());
                        EventBus.getDefault().post(new OrderEvent<>(OrderEvent.OrderEventType.ORDER_INVALID, order));
                        break;
                    case 1000 + 4:
                        CommonDialogs.showLoginExpiredDialog(getContext(), getActivity(), 16);
                        break;
                    default:
                        break;
                }
            }
        }, new ItemLayout().setGroupIndex(4));
    }

    /**
     * Id 0 reloads only the ALL and UNPAID lists, and id 11 reloads lists of every type. Other ids
     * just log.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMallPayEvent(ProductWrapper productWrapper) {
        if (listView == null) {
            return;
        }
        switch (productWrapper.getId()) {
            case 0:
                if (orderType == OrderType.ALL || orderType == OrderType.UNPAID) {
                    listView.reload();
                }
                break;
            case 11:
                listView.reload();
                break;
            default:
                break;
        }
        Logger.log("MyAllOrderFragment", "onMallPayEvent" + productWrapper.getId());
    }

    // 不管是哪个list中的哪个订单，都会收到相关事件的通知，
    // 所以需要根据不同的list分别处理
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onOrderMessageEventReceived(OrderEvent<ProductRef> event) {
        if (listView == null) {
            return;
        }
        // Used only by the DEAL branch, so an order already in that list is not inserted twice.
        boolean found = false;
        switch (event.getType()) {
            case ORDER_PAID:
            case ORDER_INVALID:
                // Rows are matched by order id ignoring case, and each search stops at the first
                // match.
                switch (orderType) {
                    case UNPAID:
                        for (int i = 0; i < listView.getListBaseAdapter().getItemCount(); i++) {
                            // The new status is 2 for ORDER_PAID and 3 for ORDER_INVALID, the same
                            // values payOrder writes.
                            if (((ProductRef) listView.getListBaseAdapter().getItem(i)).getValue().getOrderId()
                                    .equalsIgnoreCase(event.getPayload().getValue().getOrderId())) {
                                ((ProductRef) listView.getListBaseAdapter().getItem(i)).setValue(GameProtos.OrderInfo.newBuilder(((ProductRef) listView.getListBaseAdapter().getItem(i)).getValue())
                                        .setStatus(event.getType() == OrderEvent.OrderEventType.ORDER_PAID ? 2 : 3)
                                        .setUpdateTime(NetTimeUtils.getNetTime() / 1000L).build());
                                // When removeUnpaid is set the row leaves the UNPAID list;
                                // otherwise it stays with its new status and is redrawn in place.
                                if (removeUnpaid) {
                                    listView.getListBaseAdapter().removeItemAt(i);
                                } else {
                                    listView.getListBaseAdapter().notifyItemChanged(i);
                                }
                                break;
                            }
                        }
                        break;
                    case ALL:
                        for (int i = 0; i < listView.getListBaseAdapter().getItemCount(); i++) {
                            if (((ProductRef) listView.getListBaseAdapter().getItem(i)).getValue().getOrderId()
                                    .equalsIgnoreCase(event.getPayload().getValue().getOrderId())) {
                                ((ProductRef) listView.getListBaseAdapter().getItem(i)).setValue(GameProtos.OrderInfo.newBuilder(((ProductRef) listView.getListBaseAdapter().getItem(i)).getValue())
                                        .setStatus(event.getType() == OrderEvent.OrderEventType.ORDER_PAID ? 2 : 3)
                                        .setUpdateTime(NetTimeUtils.getNetTime() / 1000L).build());
                                // The ALL list keeps every order, so it only redraws the matched
                                // row with its new status.
                                listView.getListBaseAdapter().notifyItemChanged(i);
                                break;
                            }
                        }
                        break;
                    case DEAL:
                        // The DEAL list only grows here. A newly paid order not already present is
                        // inserted at the top, and ORDER_INVALID leaves the list unchanged.
                        if (event.getType() == OrderEvent.OrderEventType.ORDER_PAID) {
                            for (int i = 0; i < listView.getListBaseAdapter().getItemCount(); i++) {
                                if (((ProductRef) listView.getListBaseAdapter().getItem(i)).getValue().getOrderId()
                                        .equalsIgnoreCase(event.getPayload().getValue().getOrderId())) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                listView.getListBaseAdapter().addItem(event.getPayload(), 0);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case ORDER_DELETE:
                // 删除订单 更新列表
                if (listView.getListBaseAdapter().removeItem(event.getPayload())) {
                    // The adapter removed the payload itself, so the id search is skipped.
                    break;
                }
                // When removeItem reports that nothing was removed, the row is located by order id
                // instead and removed at its index.
                for (int i = 0; i < listView.getListBaseAdapter().getItemCount(); i++) {
                    if (((ProductRef) listView.getListBaseAdapter().getItem(i)).getValue().getOrderId()
                            .equalsIgnoreCase(event.getPayload().getValue().getOrderId())) {
                        listView.getListBaseAdapter().removeItemAt(i);
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Read only by the UNPAID branch of onOrderMessageEventReceived. It chooses between removing a
     * paid or invalidated order's row and redrawing it.
     */
    private boolean removeUnpaid = false;
}
