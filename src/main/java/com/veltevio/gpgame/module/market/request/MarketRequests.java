package com.veltevio.gpgame.module.market.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.proto.HoneyGoodsData;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

/**
 * The goods service: command 1711 on mallDataUrl, body GoodsBuyResponse with the inner command (4
 * one goods with its prices, answered in goods_price_list; 8 buy for money, which answers with the
 * order's serial number and price; 10 exchange for honey; 12 a page of the honey exchange records,
 * answered in record_result). The reply is a GoodsBuyResponse with the
 * same inner command. Returns false when nothing was sent.
 */
public class MarketRequests extends BaseRequest {

    public static boolean requestGoodsDetail(int goodsId, RequestCallback callback) {
        return send(4, HoneyGoodsData.GoodsBuyRequest.newBuilder().setGoodsId(goodsId).build(), callback);
    }

    public static boolean requestBuyGoods(int goodsId, float price, int count, RequestCallback callback) {
        return send(8, HoneyGoodsData.GoodsBuyRequest.newBuilder().setGoodsId(goodsId).setPrice(price)
                .setCount(count).build(), callback);
    }

    public static boolean requestExchangeHoneyGoods(int goodsId, int subId, float price, int count, RequestCallback callback) {
        return send(10, HoneyGoodsData.GoodsBuyRequest.newBuilder().setGoodsId(goodsId).setSubId(subId)
                .setPrice(price).setCount(count).build(), callback);
    }

    public static boolean requestExchangeRecords(int type, int subType, int pageIndex, int pageSize, RequestCallback callback) {
        return send(12, HoneyGoodsData.GoodsBuyRequest.newBuilder().setType(type).setSubType(subType)
                .setPageIndex(pageIndex).setPageSize(pageSize).build(), callback);
    }

    private static boolean send(int cmd, HoneyGoodsData.GoodsBuyRequest request, RequestCallback callback) {
        UserMessages.Packet packet = buildRequest(1711, HoneyGoodsData.GoodsBuyResponse.newBuilder()
                .setCmd(cmd).setBuyRequest(request).build().toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.mallDataUrl, packet.toByteArray(), callback);
    }
}
