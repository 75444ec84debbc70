/*
 * Tracks one purchase at a time. startBuy, startBuyWithVip and startPackageBuy store the goods,
 * count, callback and optional ItemLayout, launch GPGameBuyEmptyActivity with a buy type and VIP
 * level, and report a statistics event. The result comes back through reportPayResult. It invokes
 * the stored PayCallback once, may request a balance refresh, posts a ProductWrapper carrying the
 * updated goods on EventBus, and reports result statistics. All of this state lives in single
 * fields on the singleton, so starting a new purchase replaces the previous order, callback and
 * layout.
 */
package com.veltevio.gpgame.module.market.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.model.AppProtos;
import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.model.PayProto;
import com.veltevio.gpgame.module.market.item.ItemLayout;
import com.veltevio.gpgame.module.market.item.ProductWrapper;
import com.veltevio.gpgame.module.market.pricing.PriceHelper;
import com.veltevio.gpgame.module.market.view.activity.GPGameBuyEmptyActivity;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.xxlib.utils.log.Logger;

import org.greenrobot.eventbus.EventBus;

public class MallPayManager
{

    private static MallPayManager instance = null;

    // 购买的订单
    private GoodsItem pendingOrder;

    /**
     * Set only by startPackageBuy; single-goods purchases leave it as it was.
     */
    private GameProtos.OrderInfo pendingPackage;

    // 上报结果的回调
    private PayCallback callback;

    // 参与购买的控件，可为空
    private ItemLayout tipLayout;

    /**
     * Created lazily under a class-level lock, so concurrent first calls get the same instance.
     */
    public static MallPayManager getInstance()
    {
        synchronized (MallPayManager.class)
        {
            if (instance == null)
            {
                instance = new MallPayManager();
            }
            return instance;
        }
    }

    private MallPayManager()
    {
        // do nothing
    }

    public GoodsItem getPendingOrder()
    {
        return pendingOrder;
    }


    public GameProtos.OrderInfo getPendingPackage()
    {
        return pendingPackage;
    }

    /**
     * Returns the layout's group index, or 0 when the purchase was started without a layout.
     */
    public int getCount()
    {
        return tipLayout == null ? 0 : tipLayout.getGroupIndex();
    }

    /**
     * 开始购买单点商品
     * @param context 交互的上下文
     * @param goods 购买的商品
     * @param count 购买的数量
     * @param callback 购买完成/失败后的回调
     * @param tipLayout 可为空
     */
    public void startBuy(Context context, GameProtos.GoodsInfo goods, int count, PayCallback callback, ItemLayout tipLayout)
    {
        startBuyWithVip(context, goods, count, UserInfoManager.getUserInfo().getVipLevel(),
                callback, tipLayout);
    }

    /**
     * 开始购买，需要指定VIP等级
     */
    public void startBuyWithVip(Context context, GameProtos.GoodsInfo goods, int count, int vipLevel, PayCallback
            callback, ItemLayout tipLayout)
    {
        // A null goods returns before any field is touched, so the previous purchase's state stays
        // in place.
        if(goods == null) return;
        this.callback = callback;
        pendingOrder = new GoodsItem(goods, count);
        this.tipLayout = tipLayout;
        // Single-goods purchases pass buy type 2, and package purchases pass 1.
        launchBuyActivityWithVip(context, 2, vipLevel);

        // Goods with pay type 1 report event 1020; all others report 1016.
        if(goods.getPayType() == 1){
            DataReportUtil.reportKeyValues(1020, "goods_name", goods.getName(), "keyId", goods.getId());
        } else {
            DataReportUtil.reportKeyValues(1016, "goods_name", goods.getName(), "keyId", goods.getId());
        }
    }

    /**
     * 开始购买订单中的商品
     */
    public void startPackageBuy(Context context, GameProtos.OrderInfo order, PayCallback callback, ItemLayout tipLayout)
    {
        if(order == null) return;
        this.callback = callback;
        this.pendingPackage = order;
        // The package is also turned into a GoodsItem, so reportPayResult handles both purchase
        // flows through pendingOrder.
        pendingOrder = new GoodsItem(pendingPackage.getGoods(), pendingPackage.getCount());
        this.tipLayout = tipLayout;
        launchBuyActivity(context, 1);
        DataReportUtil.reportKeyValues(1016, "goods_name", order.getGoods().getName(), "keyId", order
                .getGoods
                ().getId());
    }

    private void launchBuyActivity(Context context, int type)
    {
        // Uses the current user's VIP level from UserInfoManager.
        launchBuyActivityWithVip(context, type, UserInfoManager.getUserInfo().getVipLevel());
    }

    /**
     * 调起购买Activity
     * @param vipLevel vip等级
     */
    private void launchBuyActivityWithVip(Context context, int type, int vipLevel)
    {
        Intent intent = new Intent(context, GPGameBuyEmptyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity))
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The buy type and VIP level travel to the activity as intent extras under these keys.
        intent.putExtra("BUY_TYPE_KEY", type);
        intent.putExtra("BUY_GOODS_VIP_LEVEL_KEY", vipLevel);
        context.startActivity(intent);
    }

    /**
     * Takes the final paid state and a flag telling which statistics branch applies. It expects a
     * purchase to have been started, because pendingOrder is read here.
     */
    public void reportPayResult(int paidState, boolean free)
    {
        if (this.callback != null)
        {
            this.callback.onPayFinished(paidState);
            // The callback is dropped after one call, so a repeated report does not reach it
            // twice.
            this.callback = null;
        }

        // 判断是否需要更新用户的国币
        switch (paidState)
        {
            case 1015:
            case 1011:
            case 1023:
            case 11:
                UserCenterEngine.getInstance().requestGuoBiBalance();
                break;
            default:
                break;
        }
        // applyResultToOrder edits pendingOrder itself and returns it, so the posted event and
        // later reads of pendingOrder see the updated goods.
        ProductWrapper event = new ProductWrapper().setId(paidState).setSelected(true).setData(applyResultToOrder
                (paidState, pendingOrder));
        EventBus.getDefault().post(event);
        // Only the statistics reports are guarded. An exception here is logged and does not reach
        // the caller.
        try
        {
            if (free)
            {
                // With free set, state 20 also refreshes the balance and reports 1021. Every other
                // state reports 1022 with the result.
                if (paidState == 20)
                {
                    UserCenterEngine.getInstance().requestGuoBiBalance();
                    DataReportUtil.reportKeyValues(1021, "goods_name",
                            pendingOrder.getGoods().getName(), "keyId", pendingOrder.getGoods().getId());
                }
                else
                {
                    DataReportUtil.reportKeyValues(1022, "goods_name",
                            pendingOrder.getGoods().getName(), "keyId", pendingOrder.getGoods().getId(), "result", paidState);
                }
            }
            else if (paidState != 0 && paidState != 11)
            {
                DataReportUtil.reportKeyValues(1017, "goods_name", pendingOrder.getGoods()
                        .getName(), "keyId", pendingOrder.getGoods().getId(), "result", paidState);
            }

        }
        catch (Exception e)
        {
            Logger.error("MallCenterPayManager", e.toString());
        }
    }

    /**
     * Adjusts the goods' remaining counts according to the paid state and returns the same
     * GoodsItem it was given.
     */
    private GoodsItem applyResultToOrder(int paidState, GoodsItem goodsItem)
    {
        GoodsItem res = goodsItem;
        switch (paidState)
        {
            case 1000:
                // Goods of type 4 get their gift count set to 0; all others get their prop count
                // set to 0.
                if (res.getGoods().getType() == 4)
                {
                    res.setGoods(GameProtos.GoodsInfo.newBuilder(res.getGoods()).setGift
                            (AppProtos.GiftInfo.newBuilder(res.getGoods().getGift()).setCount(0)).build());
                }
                else
                {
                    res.setGoods(GameProtos.GoodsInfo.newBuilder(res.getGoods()).setProp
                            (AppProtos.PropInfo.newBuilder(res.getGoods().getProp()).setCount(0))
                            .build());
                }
                break;
            case 0:
            case 20:
                // The VIP entry chosen by PriceHelper.indexOfCurrentVipLevel is reduced by the
                // pending count. For example, a count of 5 with 2 bought becomes 3.
                int index = PriceHelper.indexOfCurrentVipLevel(res.getGoods().getVipInfoList());
                res.setGoods(GameProtos.GoodsInfo.newBuilder(res.getGoods())
                                .setVipInfo(
                                        index,
                                        GameProtos.VipInfo.newBuilder(res.getGoods().getVipInfo(index))
                                                .setCount(
                                                        res.getGoods().getVipInfo(index).getCount() - pendingOrder
                                                                .getCount()))
                                .build()
                );
                break;
            // State 1010 sets that same VIP entry's count to 0.
            case 1010:
                index = PriceHelper.indexOfCurrentVipLevel(res.getGoods().getVipInfoList());
                res.setGoods(GameProtos.GoodsInfo.newBuilder(res.getGoods())
                                .setVipInfo(
                                        index,
                                        GameProtos.VipInfo.newBuilder(res.getGoods().getVipInfo(index))
                                                .setCount(0)
                                ).build()
                );
                break;
            case 1008:
            case 1024:
                // These states replace goods with an equal rebuilt message, so the contents stay
                // the same.
                res.setGoods(GameProtos.GoodsInfo.newBuilder(res.getGoods()).build());
                break;
            // Any other state leaves the goods unchanged.
            default:
                break;
        }

        return res;
    }

}
