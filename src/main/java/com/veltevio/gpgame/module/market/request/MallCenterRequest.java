/*
 * Static builders for mall requests. Each wraps a protobuf message in a GoodsListWrapper with
 * flags 0 and a type code matching the attached sub-message, wraps that in a packet from
 * buildRequest(1708, …) and sends it asynchronously. Results arrive in the callback; the returned
 * boolean is the one from sendAsyncDefault, and VoucherMarketPresenter treats false as a failed
 * send. The VipRequest methods post to gameMallDataUrl and all the others to mallDataUrl. When no
 * VIP level is given, it is read from the current user at call time.
 */
package com.veltevio.gpgame.module.market.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.model.MarketProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;

/**
 * 商城数据请求
 */

public class MallCenterRequest extends BaseRequest {
    public static boolean requestDefault(int page, RequestCallback callback) {
        // Sends first=page, second=0, third=0 with the current user's VIP level.
        return sendVipRequest(page, 0, 0, callback);
    }

    public static boolean requestHistory(int page, RequestCallback callback) {
        // Differs from requestDefault only in second=1.
        return sendVipRequest(page, 1, 0, callback);
    }

    /**
     * 指定会员等级请求
     */
    public static boolean requestWithFlag(int page, RequestCallback callback, int vipLevel) {
        // Sets third=1 and uses the given VIP level instead of the user's.
        return sendVipRequest(page, 0, 1, callback, vipLevel);
    }

    /**
     * 请求一个范围
     */
    public static boolean requestWithRange(int begin, int end, int page, int size, RequestCallback callback) {
        // begin and end become category and sub-category, with source 0 and no title, sort or tag.
        return sendTypedRequest(begin, end, 0,
                "", "", 0, "", page, size, callback);
    }

    /**
     * 请求搜索
     */
    public static boolean requestSearch(String query, int page, int size, RequestCallback callback) {
        // The query is carried in the tag field, with category 0 and sub-category 3.
        return sendTypedRequest(0, 3,
                0, "", "",
                0, query, page, size, callback);
    }

    /**
     * 请求子类型
     */
    public static boolean requestSubtype(int subtype, RequestCallback callback) {
        // The subtype value goes into the sort field, and the request always asks for page 0 with
        // a size of 1.
        return sendTypedRequest(0, 0, 3, "", "",
                subtype, "", 0, 1, callback);
    }

    /**
     * 按分类分页请求
     */
    public static boolean sendPagedRequest(int ID, int subID, String title, String subtitle, int page, int size,
                                           RequestCallback callback, int vipLevel) {
        // Source 2, with title, subtitle and the caller's VIP level; sort and tag stay empty.
        return sendTypedRequest(ID, subID, 2,
                title, subtitle, 0, "", page, size, callback, vipLevel);
    }

    public static boolean requestExchange(int first, int second, int third, int size, RequestCallback callback) {
        // The four range values map to first, second, third and fourth, with size as fourth.
        MarketProto.RangeQuery rangeQuery = MarketProto.RangeQuery.newBuilder().setFirst(first)
                .setSecond(second)
                .setThird(third)
                .setFourth(size)
                .build();
        UserMessages.Packet request = buildRequest(1708,
                MarketProto.GoodsListWrapper.newBuilder().setFlags(0)
                        .setType(5)
                        .setRangeQuery(rangeQuery).build().toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.mallDataUrl, request.toByteArray(), callback);
    }

    public static boolean requestCouponPurchase(int id, int type, float price, int count, RequestCallback callback) {
        // The goods sub-type is fixed at 1, while id and type come from the caller.
        GameProtos.GoodsInfo goodsInfo = GameProtos.GoodsInfo.newBuilder().setId(id).setType(type)
                .setSubType(1).build();
        GameProtos.OrderInfo orderInfo = GameProtos.OrderInfo.newBuilder().setGoods(goodsInfo).setCount(count)
                .setPrice(price).build();
        MarketProto.CouponRequest request = MarketProto.CouponRequest.newBuilder().setOrder(orderInfo).build();
        UserMessages.Packet requestEnvelope = buildRequest(1708,
                MarketProto.GoodsListWrapper.newBuilder().setFlags(0)
                        .setType(9).setCouponRequest(request).build().toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.mallDataUrl, requestEnvelope.toByteArray(), callback);
    }

    public static boolean requestDiscountItem(int id, float price, int count, RequestCallback callback) {
        // Unlike the coupon request, the goods type is fixed at 1 and the sub-type at 0.
        GameProtos.GoodsInfo goodsInfo = GameProtos.GoodsInfo.newBuilder()
                .setId(id)
                .setType(1)
                .setSubType(0).build();
        GameProtos.OrderInfo orderInfo = GameProtos.OrderInfo.newBuilder()
                .setGoods(goodsInfo)
                .setCount(count).setPrice(price).build();
        MarketProto.PurchaseRequest request = MarketProto.PurchaseRequest.newBuilder().setOrder(orderInfo).build();
        UserMessages.Packet requestEnvelope = buildRequest(1708,
                MarketProto.GoodsListWrapper.newBuilder().setFlags(0).setType(7)
                        .setPurchaseRequest(request).build().toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.mallDataUrl, requestEnvelope.toByteArray(), callback);
    }

    /**
     * 通过关键字请求
     */
    public static boolean requestByKeyword(String keyword, RequestCallback callback) {
        MarketProto.KeywordRequest request = MarketProto.KeywordRequest.newBuilder().setKeyword(keyword).build();
        UserMessages.Packet requestEnvelope = buildRequest(1708,
                MarketProto.GoodsListWrapper.newBuilder().setFlags(0).setType(11)
                        .setKeywordRequest(request).build().toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.mallDataUrl, requestEnvelope.toByteArray(), callback);
    }

    /**
     * 批量请求
     */
    public static boolean requestBatch(ArrayList<String> ids, RequestCallback callback) {
        MarketProto.TypedRequest request = MarketProto.TypedRequest.newBuilder()
                .setSource(4)
                .addAllIds(ids)
                .setPageIndex(0)
                .setPageSize(Math.max(ids.size(), 3))
                .build();
        UserMessages.Packet requestEnvelope = buildRequest(1708,
                MarketProto.GoodsListWrapper.newBuilder().setFlags(0).setType(3)
                        .setTypedRequest(request).build().toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.mallDataUrl, requestEnvelope.toByteArray(), callback);
    }

    /**
     * 发送TypedRequest
     */
    protected static boolean sendTypedRequest(int ID, int subID, int sourceType, String title, String subtitle,
                                              int sort, String tag, int page, int size, RequestCallback callback) {
        // Sends VIP level 0.
        return sendTypedRequest(ID, subID, sourceType, title,
                subtitle, sort, tag, page, size, callback, 0);
    }

    protected static boolean sendTypedRequest(int ID, int subID, int sourceType, String title, String subtitle,
                                              int sort, String tag, int page, int size, RequestCallback callback, int vipLevel) {
        MarketProto.TypedRequest typedRequest = MarketProto.TypedRequest.newBuilder().setCategory(ID)
                .setSubCategory(subID)
                .setSource(sourceType)
                .setTitle(title)
                .setSubtitle(subtitle)
                .setSort(sort)
                .setTag(tag)
                .setPageIndex(page)
                .setPageSize(size)
                .setVipLevel(vipLevel)
                .build();
        UserMessages.Packet requestEnvelope = buildRequest(1708,
                MarketProto.GoodsListWrapper.newBuilder().setFlags(0).setType(3)
                        .setTypedRequest(typedRequest).build().toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.mallDataUrl, requestEnvelope.toByteArray(), callback);
    }

    /**
     * 使用当前用户的会员等级请求
     */
    private static boolean sendVipRequest(int page, int type, int subtype, RequestCallback callback) {
        // Read on every call, so a change in the user's level applies to the next request.
        int vipLevel = UserInfoManager.getUserInfo().getVipLevel();
        return sendVipRequest(page, type, subtype, callback, vipLevel);
    }

    private static boolean sendVipRequest(int page, int type, int subtype, RequestCallback callback, int vipLevel) {
        // Logs the level sent with every VIP request, including explicit ones.
        Logger.info("MallCenterRequest", "vipLevel:" + vipLevel);
        MarketProto.VipRequest request = MarketProto.VipRequest.newBuilder()
                .setFirst(page).setSecond(type).setThird(subtype).setVipLevel(vipLevel).build();
        UserMessages.Packet requestEnvelope = buildRequest(1708,
                MarketProto.GoodsListWrapper.newBuilder().setFlags(0).setType(1)
                        .setVipRequest(request).build().toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.gameMallDataUrl, requestEnvelope.toByteArray(), callback);
    }
}
