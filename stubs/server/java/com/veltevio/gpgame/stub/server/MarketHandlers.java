/*
 * Serves the market, pay, balance, voucher and bill commands from an in-memory wallet per user and
 * from the data file's market section. register must run before anything else: it sets the static
 * instance, data and market that vip() and every handler read, and fills the shared stock counts
 * with putIfAbsent, so a later register keeps counts already spent. The first call for a uin
 * creates that user's wallet and seeds it from the matching "wallets" entry, or otherwise from the
 * default "wallet" entry; the wallet then lives in the static map for later calls and the test
 * accessors. Honey exchanges spend the Me part's honey while holding that user's Me object as the
 * lock, then lower the stock and add an order, an exchange record and one voucher per unit.
 */
package com.veltevio.gpgame.stub.server;

import com.google.protobuf.Message;
import com.veltevio.gpgame.model.CouponProto;
import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.model.MarketProto;
import com.veltevio.gpgame.model.MessageProtos;
import com.veltevio.gpgame.model.PayProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.proto.BillProtos;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.proto.HoneyGoodsData;
import com.veltevio.gpgame.proto.VoucherListProto;
import com.veltevio.gpgame.protocol.HoneyData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The market and pay part's commands, a plain stand-in for the mall, voucher and pay services
 * (payment is a billing service and is not rebuilt here), with each user's orders, vouchers, coins
 * and VIP level in memory, seeded from the data file's "market"; the honey balance is the Me part's
 * (MyHandlers), spent here. Goods are vouchers of the data's games: money goods (type 0) and honey
 * goods (type 1), with a price per VIP level 0-8.
 * <ul>
 * <li>1708 GoodsListWrapper: type 1 market pages (second 1 honey, third 1 VIP prices of vip_level;
 * the plain page is the start part's), type 3 lists (source 2 one game's goods, 4 cards of
 * installed games, 0 with category 0 the orders of sub_category 0 all/1 unpaid/2 done or 3 a name
 * search, category 1 honey goods of kind sub_category, 3 one goods), 5 orders, 7/9 an order, 11 delete an
 * order. Replies carry action = type + 1.</li>
 * <li>1711 GoodsBuyResponse: cmd 4 goods detail, 8 buy (makes an unpaid order, 15 minutes to pay),
 * 10 exchange for honey (the balance pays; the voucher lands in the user's vouchers), 12 honey
 * exchange records.</li>
 * <li>1059 pay centre (PayRequest, PayInfo.cmd_id): 1 pay info, 2 order for a channel, 3 pay with
 * coins, 4 order state, 5 balance. Coins are only ever recharged through a pay channel, which this
 * stand-in never sees paid: the balance stays as seeded, orders stay unpaid.</li>
 * <li>1056 balance (coins, honey, VIP level); 1064 my vouchers, gift codes, card records; 1060
 * inner 9/11 recharge and consume bills, 13/15 clearing them.</li>
 * <li>REQUEST_XXMODULEDATA_LIST for the market's modules and the welfare tab's card group (others go
 * to the handler registered before).</li>
 * <li>/web/android_switch.html: the data file's "cloudSwitch" (JSON).</li>
 * <li>/web/vip.html: the VIP welfare page, a link per VIP level of the data's "vipRecharge" (level 1 up)
 * that calls the page's bridge: jsBridge.invoke('jumpToVipWelfare', {"vip_level": N}).</li>
 * </ul>
 */
public class MarketHandlers implements StubServer.Part {

    /** One user's market data. */
    static class Wallet {
        float coins;
        int vip;
        float rechargeSum;
        boolean rechargesCleared, consumesCleared;
        final List<GameProtos.OrderInfo> orders = new CopyOnWriteArrayList<GameProtos.OrderInfo>();
        final List<HoneyData.HoneyExchangeOrder> exchanges = new CopyOnWriteArrayList<HoneyData.HoneyExchangeOrder>();
        final List<VoucherListProto.Voucher> vouchers = new CopyOnWriteArrayList<VoucherListProto.Voucher>();
        final Map<Integer, List<VoucherListProto.ConsumeRecord>> records = new ConcurrentHashMap<Integer, List<VoucherListProto.ConsumeRecord>>();
        final Set<String> usedCodes = ConcurrentHashMap.newKeySet();
        final Map<String, String> payOrders = new ConcurrentHashMap<String, String>();
        /** The pay centre's last channel: that of the last pay order, 9 (no channel bit) before one. */
        int lastChannel = 9;
    }

    static final Map<Long, Wallet> wallets = new ConcurrentHashMap<Long, Wallet>();
    private static final Map<Long, Integer> stock = new ConcurrentHashMap<Long, Integer>();
    private static final AtomicInteger serial = new AtomicInteger(1000);

    /** The welfare tab's card group (the start part's): its "more" lists the games that have vouchers in the market. */
    static final int WELFARE_CARDS = 10;

    /** Pay channels offered (PayChannel bits): Alipay, bank card, cards, LianLian, PayEco, WeChat, Heepay, QR. */
    static final int CHANNELS = 0x1 | 0x2 | 0x4 | 0x8 | 0x10 | 0x20 | 0x200 | 0x400 | 0x800;

    private StubData data;
    private JSONObject market;

    private static MarketHandlers instance;

    /** The VIP level in the user's wallet (seeded from the data file on first use). */
    static int vip(long uin) {
        return instance.seed(uin).vip;
    }

    @Override
    public void register(StubData stubData) {
        this.data = stubData;
        this.market = data.json.optJSONObject("market");
        instance = this;
        for (JSONObject g : list("goods")) {
            stock.putIfAbsent(g.optLong("id"), g.optInt("stock"));
        }
        StubServer.register(1708, call -> mall(call, MarketProto.GoodsListWrapper.parseFrom(call.body())));
        StubServer.register(1711, call -> goods(call, HoneyGoodsData.GoodsBuyResponse.parseFrom(call.body())).build().toByteArray());
        StubServer.register(1059, call -> payCentre(call, UserMessages.PayRequest.parseFrom(call.body())).toByteArray());
        StubServer.register(1056, call -> balance(call, PayProto.VoucherDetailResponse.parseFrom(call.body())).toByteArray());
        StubServer.register(1064, call -> coupons(call, CouponProto.CouponResponse.parseFrom(call.body())).toByteArray());
        StubServer.register(1060, call -> {
            Message reply = bills(call, MessageProtos.MessageListResponse.parseFrom(call.body()));
            return reply == null ? null : reply.toByteArray();
        });
        // the app's cloud switches (InitManager reads them at start; ithaca_exchange_button shows the gift-code row)
        StubServer.registerRaw("/web/android_switch.html", (type, body) -> data.json.getJSONObject("cloudSwitch").toString().getBytes("UTF-8"));
        StubServer.registerRaw("/web/vip.html", (type, body) -> vipPage().getBytes("UTF-8"));
        final StubServer.KeyHandler before = StubServer.keyHandler("REQUEST_XXMODULEDATA_LIST");
        StubServer.register("REQUEST_XXMODULEDATA_LIST", call -> {
            GameProto.ModuleDataRequest request = GameProto.ModuleDataRequest.parseFrom(call.raw);
            JSONObject module = byId("modules", request.getModuleId());
            boolean welfare = request.getModuleId() == WELFARE_CARDS;
            if (module == null && !welfare) {
                return before == null ? null : before.handle(call);
            }
            GameProto.ModuleVoucherData.Builder reply = GameProto.ModuleVoucherData.newBuilder();
            if (welfare) { // a page of the games with money goods, each card counting what that game's voucher list (source 2) shows
                Map<Long, List<JSONObject>> vouchers = vouchers(data);
                List<Long> cards = page(new ArrayList<Long>(vouchers.keySet()), request.getPageIndex(), request.getPageSize());
                for (Long gameId : cards) {
                    reply.addMarketItem(card(gameId, vouchers.get(gameId), null));
                }
                return reply.setCursor(request.getPageIndex() + cards.size()).build();
            }
            List<JSONObject> goods = page(objects(module.optJSONArray("goods"), "goods"), request.getPageIndex(), request.getPageSize());
            List<Long> games = new ArrayList<Long>();
            for (JSONObject g : goods) {
                reply.addGoods(goodsInfo(g));
                if (!games.contains(g.optLong("gameId"))) {
                    games.add(g.optLong("gameId"));
                    reply.addMarketItem(card(g.optLong("gameId"), goods, null));
                }
            }
            return reply.setCursor(request.getPageIndex() + goods.size()).build();
        });
    }

    // ---- 1708: market pages and lists ----

    private byte[] mall(StubServer.Call call, MarketProto.GoodsListWrapper request) throws Exception {
        MarketProto.GoodsListWrapper.Builder reply = MarketProto.GoodsListWrapper.newBuilder().setResult(0).setAction(request.getType() + 1);
        switch (request.getType()) {
            case 1: {
                MarketProto.VipRequest vip = request.getVipRequest();
                if (vip.getSecond() != 1 && vip.getThird() != 1) {
                    return null;
                }
                return reply.setPage(marketPage(vip.getSecond() == 1, vip.getFirst())).build().toByteArray();
            }
            case 3: {
                MarketProto.TypedRequest typed = request.getTypedRequest();
                if (typed.getSource() == 0 && typed.getCategory() == 0 && typed.getSubCategory() < 3) {
                    return reply.setOrderListResult(orders(wallet(call), typed.getSubCategory(), typed.getPageIndex(), typed.getPageSize()))
                            .build().toByteArray();
                }
                MarketProto.GoodsListResponse.Builder list = MarketProto.GoodsListResponse.newBuilder();
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject g : list("goods")) {
                    JSONObject game = data.byId("games", g.optLong("gameId"));
                    boolean take;
                    if (typed.getSource() == 2) {
                        // the package, or the name the guess-you-like cards carry (what the app sent for them)
                        take = !g.optBoolean("honey") && (game.optString("package").equals(typed.getTitle())
                                || icon(game.optLong("id")).equals(typed.getTitle()));
                    } else if (typed.getSource() == 3) {
                        take = g.optLong("id") == typed.getSort();
                    } else if (typed.getSource() == 4) {
                        take = !g.optBoolean("honey") && (typed.getIdsList().contains(game.optString("package"))
                                || typed.getIdsList().contains(icon(game.optLong("id"))));
                    } else if (typed.getCategory() == 0 && typed.getSubCategory() == 3) {
                        take = g.optString("name").toLowerCase().contains(typed.getTag().toLowerCase());
                    } else {
                        // category 1: honey goods of a kind (3 vouchers, 4 gifts; all here are vouchers)
                        take = g.optBoolean("honey") == (typed.getCategory() == 1) && typed.getSubCategory() != 4;
                    }
                    if (take) {
                        found.add(g);
                    }
                }
                if (typed.getSource() == 4) {
                    for (String id : typed.getIdsList()) {
                        for (JSONObject game : data.objects("games")) {
                            if (id.equals(game.optString("package")) || id.equals(icon(game.optLong("id")))) {
                                List<JSONObject> ofGame = new ArrayList<JSONObject>();
                                for (JSONObject g : found) {
                                    if (g.optLong("gameId") == game.optLong("id")) {
                                        ofGame.add(g);
                                    }
                                }
                                if (!ofGame.isEmpty()) {
                                    list.addCard(card(game.optLong("id"), ofGame, id));
                                }
                            }
                        }
                    }
                    return reply.setGoodsListResponse(list).build().toByteArray();
                }
                List<JSONObject> page = page(found, typed.getPageIndex(), typed.getPageSize());
                for (JSONObject g : page) {
                    list.addGoods(goodsInfo(g));
                }
                return reply.setGoodsListResponse(list.setIndex(typed.getPageIndex() + page.size())).build().toByteArray();
            }
            case 5: {
                MarketProto.RangeQuery range = request.getRangeQuery();
                return reply.setOrderListResult(orders(wallet(call), range.getSecond(), range.getThird(), range.getFourth()))
                        .build().toByteArray();
            }
            case 7:
            case 9: {
                GameProtos.OrderInfo asked = request.getType() == 7 ? request.getPurchaseRequest().getOrder() : request.getCouponRequest().getOrder();
                JSONObject g = byId("goods", asked.getGoods().getId());
                MarketProto.PayResult.Builder result = MarketProto.PayResult.newBuilder();
                if (g == null) {
                    result.setResult(1012).setErrMsg("No such goods");
                } else {
                    GameProtos.OrderInfo order = newOrder(call, g, Math.max(1, asked.getCount()));
                    result.setResult(0).setItemId(order.getSerialNumber()).setPrice(order.getPrice());
                }
                return reply.setPayResult(result).build().toByteArray();
            }
            case 11: {
                Wallet wallet = wallet(call);
                String id = request.getKeywordRequest().getKeyword();
                boolean removed = false;
                for (GameProtos.OrderInfo order : wallet.orders) {
                    if ((order.getOrderId().equals(id) || order.getSerialNumber().equals(id)) && order.getStatus() != 2) {
                        removed = wallet.orders.remove(order);
                    }
                }
                String message = removed ? "Order deleted" : "No such order to delete";
                return reply.setDeleteResult(MarketProto.DeleteResult.newBuilder().setResultCode(removed ? 0 : 1).setMessage(message))
                        .setDeleteOrderResult(MarketProto.OrderResult.newBuilder().setResult(removed ? 0 : 1).setMsg(message))
                        .build().toByteArray();
            }
            default:
                return reply.build().toByteArray();
        }
    }

    /** The honey market page or the VIP market page: one card group per market module of that kind. */
    private MarketProto.GoodsListPage.Builder marketPage(boolean honey, int page) {
        MarketProto.GoodsListPage.Builder reply = MarketProto.GoodsListPage.newBuilder().setTotalPage(1);
        if (page > 1) {
            return reply;
        }
        for (JSONObject module : list("modules")) {
            if (module.optBoolean("honey") != honey || (!honey && !module.optBoolean("vip"))) {
                continue;
            }
            List<JSONObject> goods = objects(module.optJSONArray("goods"), "goods");
            GameProto.CardGroup.Builder cards = GameProto.CardGroup.newBuilder().setHeader(GameProto.Header.newBuilder()
                    .setId(module.optInt("id")).setTitle(module.optString("title")).setTotalCount(goods.size()));
            List<Long> games = new ArrayList<Long>();
            for (JSONObject g : goods) {
                if (!games.contains(g.optLong("gameId"))) {
                    games.add(g.optLong("gameId"));
                    cards.addCard(card(g.optLong("gameId"), goods, null));
                }
            }
            reply.addGroups(GameProto.GameDetailGroupData.newBuilder().setCards(cards.setCount(cards.getCardCount())));
        }
        return reply.setCount(reply.getGroupsCount());
    }

    /** The VIP welfare page: one link per VIP level (1 up) with the recharge it takes, each opening that level's VIP market. */
    private String vipPage() {
        StringBuilder page = new StringBuilder("<html><head><title>VIP welfare</title></head><body><h3>VIP welfare</h3><ul>");
        JSONArray levels = market.optJSONArray("vipRecharge");
        for (int level = 1; levels != null && level < levels.length(); level++) {
            page.append("<li><a href=\"#\" onclick=\"jsBridge.invoke('jumpToVipWelfare', '{&quot;vip_level&quot;:").append(level)
                    .append("}', ''); return false;\">VIP ").append(level).append("</a> (from ").append(levels.optInt(level))
                    .append(" coins recharged)</li>");
        }
        return page.append("</ul></body></html>").toString();
    }

    /** The market's money goods by game, in the data's order: what each game's voucher list (source 2) shows. */
    static Map<Long, List<JSONObject>> vouchers(StubData data) {
        Map<Long, List<JSONObject>> vouchers = new LinkedHashMap<Long, List<JSONObject>>();
        for (JSONObject g : StubData.objects(data.json.optJSONObject("market"), "goods")) {
            if (!g.optBoolean("honey")) {
                vouchers.computeIfAbsent(g.optLong("gameId"), id -> new ArrayList<JSONObject>()).add(g);
            }
        }
        return vouchers;
    }

    /** A game's card with the goods of that game among goods; its package name is packageName when given. */
    private GameProto.CardInfo card(long gameId, List<JSONObject> goods, String packageName) {
        JSONObject game = data.byId("games", gameId);
        GameProto.CardInfo.Builder card = GameProto.CardInfo.newBuilder().setGameName(game.optString("name"))
                .setName(game.optString("name")).setIconUrl(icon(gameId)).setBackgroundUrl(data.fileUrl("banner_1.png"))
                .setPackageName(packageName == null || packageName.isEmpty() ? game.optString("package") : packageName);
        for (JSONObject g : goods) {
            if (g.optLong("gameId") == gameId) {
                card.addGoods(goodsInfo(g));
            }
        }
        return card.setVoucherCount(card.getGoodsCount()).build();
    }

    /** The goods with its sale window, stock left and the price of each VIP level (0-8). */
    GameProtos.GoodsInfo goodsInfo(JSONObject g) {
        long now = now();
        int id = g.optInt("id");
        boolean honey = g.optBoolean("honey");
        JSONObject game = data.byId("games", g.optLong("gameId"));
        String icon = icon(game.optLong("id"));
        long start = g.optLong("startsIn") > 0 ? now + g.optLong("startsIn") : now - 86400;
        long end = start + 30 * 86400;
        int stockLeft = stock.computeIfAbsent((long) id, key -> g.optInt("stock")); // goods added to the data later start full
        int price = g.optInt("price");
        int original = g.has("original") ? g.optInt("original") : price; // the rows strike GoodsInfo.price through as the original
        UserMessages.TimePeriod window = UserMessages.TimePeriod.newBuilder().setStartTime(start).setEndTime(end).build();
        GameProtos.GoodsInfo.Builder goods = GameProtos.GoodsInfo.newBuilder().setId(id).setGoodsId(id).setKeyId(id)
                .setName(g.optString("name")).setGoodsName(g.optString("name")).setTitle(g.optString("name"))
                .setDesc("Face value " + g.optInt("faceValue") + ", for " + game.optString("name"))
                .setType(honey ? 1 : 2).setGoodsType(honey ? 1 : 2).setPayType(honey ? 1 : 0).setCurrencyType(honey ? 1 : 0)
                .setPriceType(honey ? 1 : 0).setDiscountType(honey ? 0 : 1).setBuyType(1).setPrice(original)
                .setOriginalPrice(original).setSellType(8).setSellFlag(1).setIsOffShelf(g.optBoolean("offShelf") ? 1 : 0)
                .setStatus(stockLeft > 0 ? 1 : 2).addTimePeriod(window).setDefaultTimePeriod(window)
                .addSaleTime(GameProtos.SaleTime.newBuilder().setStartTime(start)).setStartTime(start).setEndTime(end)
                .setStartInfo(GameProtos.StartInfo.newBuilder().setStartTime(start)).setEndInfo(GameProtos.EndInfo.newBuilder().setEndTime(end))
                .setGame(GameProtos.Game.newBuilder().setIconUrl(icon).setName(game.optString("name")))
                .setGameDetail(GameProtos.GameDetail.newBuilder().setIconUrl(icon))
                .addVipPowerList(GameProtos.VipPower.newBuilder().setActivityId(id).setVipLevel(g.optInt("vipOnly")))
                .setSupportInfo(GameProtos.SupportInfo.newBuilder().addGame(VoucherListProto.VoucherItem.newBuilder()
                        .setName(game.optString("name")).setPackageName(game.optString("package")).setPlatform(102)))
                .setVoucherInfo(GameProtos.VoucherInfo.newBuilder().setFaceValue(g.optInt("faceValue")).setPrice(g.optInt("faceValue"))
                        .setName(g.optString("name")).setIconUrl(icon).setGameName(game.optString("name"))
                        .setIntro("Use it when paying in " + game.optString("name") + ".").setStartTime((int) start).setEndTime((int) end)
                        .addGame(GameProtos.Game.newBuilder().setIconUrl(icon).setName(game.optString("name"))));
        JSONObject vip = g.optJSONObject("vip");
        int tierPrice = price;
        for (int level = 0; level <= 8; level++) {
            // a level without a price of its own takes the nearest lower level's (level 0 the plain price);
            // levels below a VIP-only goods' level have none of it
            tierPrice = vip != null && vip.has(String.valueOf(level)) ? vip.optInt(String.valueOf(level)) : tierPrice;
            int left = level < g.optInt("vipOnly") ? 0 : stockLeft;
            goods.addVipInfo(GameProtos.VipInfo.newBuilder().setLevel(level).setVipLevel(level).setRequiredLevel(99)
                    .setDiscountType(honey ? 0 : 1).setDiscount(tierPrice).setPrice(tierPrice).setDiscountPrice(tierPrice)
                    .setVipPrice(tierPrice).setStock(left).setCount(left).setRemain(left).setTotal(g.optInt("stock")).setLimit(5)
                    .setState(left > 0 ? 1 : 2));
        }
        return goods.build();
    }

    // ---- 1711: goods detail, buy, honey exchange, exchange records ----

    private HoneyGoodsData.GoodsBuyResponse.Builder goods(StubServer.Call call, HoneyGoodsData.GoodsBuyResponse request) throws Exception {
        HoneyGoodsData.GoodsBuyRequest asked = request.getBuyRequest();
        HoneyGoodsData.GoodsBuyResponse.Builder reply = HoneyGoodsData.GoodsBuyResponse.newBuilder().setResult(0).setCmd(request.getCmd());
        JSONObject g = byId("goods", asked.getGoodsId());
        switch (request.getCmd()) {
            case 4: {
                HoneyGoodsData.GoodsPriceList.Builder list = HoneyGoodsData.GoodsPriceList.newBuilder();
                if (g != null) {
                    list.addGoods(goodsInfo(g));
                }
                return reply.setGoodsPriceList(list);
            }
            case 8: {
                Wallet wallet = wallet(call);
                String refused = refusal(g, false, wallet);
                if (refused != null) {
                    return reply.setBuyResponse(HoneyGoodsData.GoodsBuyInfo.newBuilder().setErrCode(Integer.parseInt(refused.substring(0, 4)))
                            .setMsg(refused.substring(5)));
                }
                GameProtos.OrderInfo order = newOrder(call, g, Math.max(1, asked.getCount()));
                return reply.setBuyResponse(HoneyGoodsData.GoodsBuyInfo.newBuilder().setErrCode(0).setMsg("Order made")
                        .setSerialNumber(order.getSerialNumber()).setPrice(order.getPrice()));
            }
            case 10: {
                Wallet wallet = wallet(call);
                String refused = refusal(g, true, wallet);
                MyHandlers.Me me = MyHandlers.me(call.uin());
                int count = Math.max(1, asked.getCount());
                int cost = g == null ? 0 : g.optInt("price") * count;
                synchronized (me) {
                    if (refused == null && me.honey < cost) {
                        refused = "1023 Not enough honey: " + cost + " needed, " + me.honey + " held";
                    }
                    if (refused != null) {
                        return reply.setExchangeResponse(HoneyGoodsData.HoneyBuyResponse.newBuilder()
                                .setErrCode(Integer.parseInt(refused.substring(0, 4))).setMsg(refused.substring(5)));
                    }
                    me.honey -= cost;
                    me.honeyLog.add(new Object[]{(long) me.honeyLog.size() + 5000, "Exchange: " + g.optString("name"), -cost, now()});
                }
                stock.put(g.optLong("id"), stock.get(g.optLong("id")) - count);
                GameProtos.OrderInfo order = newOrder(call, g, count).toBuilder().setStatus(2).setPayTime(now()).setDealTime(now()).build();
                wallet.orders.set(0, order);
                wallet.exchanges.add(0, HoneyData.HoneyExchangeOrder.newBuilder().setTimestamp(now()).setStatus(2)
                        .setGoodsInfo(HoneyData.HoneyExchangeGoodsInfo.newBuilder().setId(g.optInt("id")).setTitle(g.optString("name"))
                                .setType(1).setVoucher(HoneyData.ImageInfo.newBuilder().setImageUrl(icon(g.optLong("gameId"))))).build());
                for (int i = 0; i < count; i++) {
                    wallet.vouchers.add(0, voucher(serial.incrementAndGet(), g.optString("name"), g.optLong("gameId"), g.optInt("faceValue"), 0));
                }
                return reply.setExchangeResponse(HoneyGoodsData.HoneyBuyResponse.newBuilder().setErrCode(0)
                        .setMsg(g.optString("name") + " is in My vouchers now; " + me.honey + " honey left."));
            }
            case 12: {
                List<HoneyData.HoneyExchangeOrder> page = page(wallet(call).exchanges, asked.getPageIndex(), asked.getPageSize());
                return reply.setRecordResult(HoneyData.HoneyExchangeResult.newBuilder().addAllOrders(page));
            }
            default:
                return reply.setResult(1);
        }
    }

    /** Why the goods can't be bought now ("CODE message"), or null: no such goods, not on sale, sold out, VIP level. */
    private String refusal(JSONObject g, boolean honey, Wallet wallet) {
        if (g == null || g.optBoolean("honey") != honey) {
            return "1012 This goods is not on sale";
        }
        if (g.optLong("startsIn") > 0) {
            return "1000 The sale has not started";
        }
        if (stock.get(g.optLong("id")) <= 0) {
            return "1010 Sold out";
        }
        if (g.optInt("vipOnly") > wallet.vip) {
            return "1009 Only for VIP " + g.optInt("vipOnly") + " and up";
        }
        return null;
    }

    /** A new unpaid order of the caller for count of g at the price of the caller's VIP level. */
    private GameProtos.OrderInfo newOrder(StubServer.Call call, JSONObject g, int count) throws Exception {
        Wallet wallet = wallet(call);
        GameProtos.GoodsInfo goods = goodsInfo(g);
        float unit = goods.getPrice();
        for (GameProtos.VipInfo tier : goods.getVipInfoList()) {
            if (tier.getLevel() == wallet.vip) {
                unit = tier.getPrice();
            }
        }
        String number = "O" + serial.incrementAndGet();
        GameProtos.OrderInfo order = GameProtos.OrderInfo.newBuilder().setOrderId(number).setSerialNumber(number).setGoods(goods)
                .setGoodsInfo(goods).setCount(count).setPrice(unit * count).setTotalPrice((int) (unit * count)).setStatus(1)
                .setCreateTime(now()).setUpdateTime(now()).setExpireTime(now() + 15 * 60).setRemark("").build();
        wallet.orders.add(0, order);
        return order;
    }

    /** A page of the orders of kind 0 all, 1 unpaid, 2 done; an unpaid order past its time is closed (3). */
    private MarketProto.OrderListResult.Builder orders(Wallet wallet, int kind, int offset, int size) {
        List<GameProtos.OrderInfo> chosen = new ArrayList<GameProtos.OrderInfo>();
        for (int i = 0; i < wallet.orders.size(); i++) {
            GameProtos.OrderInfo order = wallet.orders.get(i);
            if (order.getStatus() == 1 && order.getExpireTime() < now()) {
                order = order.toBuilder().setStatus(3).build();
                wallet.orders.set(i, order);
            }
            if (kind == 0 || (kind == 1 && order.getStatus() == 1) || (kind == 2 && order.getStatus() == 2)) {
                chosen.add(order);
            }
        }
        List<GameProtos.OrderInfo> page = page(chosen, offset, size);
        return MarketProto.OrderListResult.newBuilder().addAllOrder(page).setIndex(offset + page.size()).setNextOffset(offset + page.size());
    }

    // ---- 1059: pay centre ----

    private Message payCentre(StubServer.Call call, UserMessages.PayRequest request) throws Exception {
        Wallet wallet = wallet(call);
        PayProto.PayCenterQuery query = PayProto.PayCenterQuery.parseFrom(request.getPayload().getData());
        switch (request.getPayInfo().getCmdId()) {
            case 2: {
                String number = "P" + serial.incrementAndGet();
                wallet.payOrders.put(number, query.getSerialNumber());
                wallet.lastChannel = query.getChannel().getNumber();
                return PayProto.RechargeResponse.newBuilder().setErrCode(0).setRechargeNum(number)
                        .setNotifyUrl(data.baseUrl + "/api/pay_notify").setSignData("standin-" + number).setIPayNowSign("standin-" + number)
                        .setPribeTraTokenId("standin_" + number).setExtraInfo(data.baseUrl + "/web/pay_" + number + ".html")
                        .setPhaseRetries(1).setChannelInfo(PayProto.PayChannelInfo.newBuilder().setOrderId(number)
                                .setMerchOrderId(number).setAmount(String.valueOf(query.getPrice())).setVersion("1.0")).build();
            }
            case 3: {
                // coins only (2: not enough); coins come in only through a pay channel, which never pays here
                float price = query.getItemPrice() * Math.max(1, query.getItemCount());
                boolean enough = price > 0 && price <= wallet.coins;
                if (enough) {
                    wallet.coins -= price;
                }
                return PayProto.PayResponse.newBuilder().setResultCode(enough ? 0 : 2).setBalance(wallet.coins).build();
            }
            case 4:
                return PayProto.RechargeResponse2.newBuilder().setState(PayProto.RechargeState.XXPayRechargeState_Ing).build();
            default:
                return PayProto.PayInitResponse.newBuilder().setPayChannelControls(CHANNELS).setAmount(wallet.coins)
                        .addAllowedChannel("JUNNET").addAllowedChannel("ZHENGTU").addDisabledChannel("SZX").addDisabledChannel("UNICOM")
                        .setDiscount(Math.max(0, query.getItemPrice() * query.getItemCount() - wallet.coins)).setLastPayChannel(wallet.lastChannel).build();
        }
    }

    // ---- 1056: balance ----

    private Message balance(StubServer.Call call, PayProto.VoucherDetailResponse request) throws Exception {
        Wallet wallet = wallet(call);
        PayProto.VoucherDetailResponse.Builder reply = PayProto.VoucherDetailResponse.newBuilder().setVersion(0)
                .setRequestCmd(request.getRequestCmd()).setResult(0).setAction(request.getRequestCmd() + 1);
        if (request.getRequestCmd() == 19) {
            PayProto.ConsumeRecordRes.Builder records = PayProto.ConsumeRecordRes.newBuilder();
            for (VoucherListProto.ConsumeRecord r : records(wallet, request.getPayIdQuery().getCardId())) {
                records.addRecord(PayProto.ConsumeRecord.newBuilder().setPayTime(r.getTime()).setPayMoney(r.getCost()).setComment(r.getTitle()));
            }
            return reply.setConsumeRecordRes(records).build();
        }
        PayProto.BalanceInfo.Builder info = PayProto.BalanceInfo.newBuilder().setBalances(wallet.coins)
                .setFlowerHoneyCount(MyHandlers.me(call.uin()).honey).setVipLevel(wallet.vip).setRechargeSum(wallet.rechargeSum);
        JSONArray levels = market.optJSONArray("vipRecharge");
        for (int i = 0; levels != null && i < levels.length(); i++) {
            info.addRecharge((float) levels.optDouble(i));
        }
        return reply.setBalanceInfo(info).build();
    }

    // ---- 1064: my vouchers, gift codes, card records ----

    private Message coupons(StubServer.Call call, CouponProto.CouponResponse request) throws Exception {
        Wallet wallet = wallet(call);
        CouponProto.CouponResponse.Builder reply = CouponProto.CouponResponse.newBuilder().setRequestCmd(request.getRequestCmd());
        BillProtos.Result.Builder ok = BillProtos.Result.newBuilder().setCode(200).setMessage("OK");
        switch (request.getRequestCmd()) {
            case 1: {
                List<VoucherListProto.Voucher> page = page(wallet.vouchers, (Math.max(1, request.getPageIndex()) - 1) * request.getPageSize(), request.getPageSize());
                return reply.setBill(BillProtos.BillResponse.newBuilder().setResult(ok)
                        .setVoucherResult(BillProtos.VoucherResult.newBuilder().addAllVouchers(page))).build();
            }
            case 3: {
                JSONObject code = null;
                for (JSONObject each : list("giftCodes")) {
                    if (each.optString("code").equalsIgnoreCase(request.getGiftCode())) {
                        code = each;
                    }
                }
                if (code == null || !wallet.usedCodes.add(code.optString("code"))) {
                    return reply.setBill(BillProtos.BillResponse.newBuilder().setResult(BillProtos.Result.newBuilder().setCode(404)
                            .setMessage(code == null ? "This gift code is not valid" : "This gift code was used already"))).build();
                }
                wallet.vouchers.add(0, voucher(serial.incrementAndGet(), code.optString("name"), code.optLong("gameId"), code.optInt("amount"), 0));
                return reply.setBill(BillProtos.BillResponse.newBuilder().setResult(ok.setMessage(code.optString("name") + " added"))).build();
            }
            case 7:
                return reply.setConsumeRecords(VoucherListProto.ConsumeRecordReply.newBuilder().setConsumeRecordList(
                        VoucherListProto.ConsumeRecordList.newBuilder().addAllRecords(records(wallet, request.getVoucherId())))).build();
            default:
                return reply.setBill(BillProtos.BillResponse.newBuilder().setResult(ok)).build();
        }
    }

    private List<VoucherListProto.ConsumeRecord> records(Wallet wallet, int voucherId) {
        List<VoucherListProto.ConsumeRecord> records = wallet.records.get(voucherId);
        return records == null ? new ArrayList<VoucherListProto.ConsumeRecord>() : records;
    }

    private VoucherListProto.Voucher voucher(int id, String name, long gameId, int amount, int cardType) {
        JSONObject game = data.byId("games", gameId);
        long now = now();
        return VoucherListProto.Voucher.newBuilder().setId(id).setName(name).setVoucherType(1).setCardType(cardType).setStatus(1)
                .setIconUrl(icon(gameId)).setDescription("For " + game.optString("name")).setAmount(amount).setExtraAmount(0)
                .addSuitableGame(VoucherListProto.VoucherItem.newBuilder().setName(game.optString("name"))
                        .setPackageName(game.optString("package")).setPlatform(102))
                .setStartTime(now - 86400).setEndTime(now + 90 * 86400).build();
    }

    // ---- 1060: bills ----

    private Message bills(StubServer.Call call, MessageProtos.MessageListResponse request) throws Exception {
        int cmd = request.getRequestCmd();
        if (cmd != 9 && cmd != 11 && cmd != 13 && cmd != 15) {
            return null;
        }
        Wallet wallet = wallet(call);
        if (cmd == 13 || cmd == 15) {
            BillProtos.Result done = BillProtos.Result.newBuilder().setCode(1).setMessage("Cleared").build();
            if (cmd == 13) {
                wallet.rechargesCleared = true;
                return BillProtos.BillResponse.newBuilder().setClearResultForType0(done).build();
            }
            wallet.consumesCleared = true;
            return BillProtos.BillResponse.newBuilder().setClearResultForType1(done).build();
        }
        MessageProtos.MessageListResponse.Builder reply = MessageProtos.MessageListResponse.newBuilder().setVersion(1).setRequestCmd(cmd + 1);
        boolean recharge = cmd == 9;
        String after = recharge ? request.getAccountQuery().getSourceType() : request.getAccountUpdate().getSourceType();
        List<JSONObject> rows = (recharge ? wallet.rechargesCleared : wallet.consumesCleared) ? new ArrayList<JSONObject>() : list(recharge ? "recharges" : "consumes");
        int from = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).optString("id").equals(after)) {
                from = i + 1;
            }
        }
        List<JSONObject> page = page(rows, from, 15);
        if (recharge) {
            MessageProtos.RechargeListRes.Builder list = MessageProtos.RechargeListRes.newBuilder().setTotalCount(rows.size());
            for (JSONObject r : page) {
                list.addRecord(MessageProtos.RechargeRecord.newBuilder().setRecordId(r.optString("id")).setChannel(r.optString("channel"))
                        .setAmount((float) r.optDouble("amount")).setTime(now() - r.optLong("age")));
            }
            return reply.setRechargeListRes(list).build();
        }
        MessageProtos.ConsumeListRes.Builder list = MessageProtos.ConsumeListRes.newBuilder().setTotalCount(rows.size());
        for (JSONObject r : page) {
            list.addRecord(MessageProtos.ConsumeBill.newBuilder().setRecordId(r.optString("id")).setConsumeType(1)
                    .setAmount((float) r.optDouble("amount")).setGuobiAmount((float) r.optDouble("amount")).setChannel(r.optString("title"))
                    .setTime(now() - r.optLong("age")));
        }
        return reply.setConsumeListRes(list).build();
    }

    // ---- users, data ----

    /** uin's orders, newest first (for tests). */
    public static List<GameProtos.OrderInfo> orders(long uin) {
        Wallet wallet = wallets.get(uin);
        return wallet == null ? new ArrayList<GameProtos.OrderInfo>() : wallet.orders;
    }

    /** How many pay-centre orders (one per channel payment started) uin has (for tests). */
    public static int payOrders(long uin) {
        Wallet wallet = wallets.get(uin);
        return wallet == null ? 0 : wallet.payOrders.size();
    }

    /** uin's coin balance (for tests). */
    public static float coins(long uin) {
        Wallet wallet = wallets.get(uin);
        return wallet == null ? 0 : wallet.coins;
    }

    /** The caller's wallet; packet result 1001 when not logged in. */
    private Wallet wallet(StubServer.Call call) throws StubServer.ResultException {
        return seed(AccountHandlers.session(call).uin);
    }

    private synchronized Wallet seed(long uin) {
        Wallet wallet = wallets.get(uin);
        if (wallet != null) {
            return wallet;
        }
        wallet = new Wallet();
        JSONObject seed = market.optJSONObject("wallet");
        for (JSONObject each : list("wallets")) {
            if (each.optLong("uin") == uin) {
                seed = each;
            }
        }
        wallet.coins = (float) seed.optDouble("coins", 0);
        wallet.vip = seed.optInt("vip");
        wallet.rechargeSum = (float) seed.optDouble("rechargeSum", 0);
        long now = now();
        for (JSONObject v : list("vouchers")) {
            wallet.vouchers.add(voucher(v.optInt("id"), v.optString("name"), v.optLong("gameId"), v.optInt("amount"), v.optInt("cardType")));
            List<VoucherListProto.ConsumeRecord> records = new CopyOnWriteArrayList<VoucherListProto.ConsumeRecord>();
            JSONArray rows = v.optJSONArray("records");
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject r = rows.optJSONObject(i);
                records.add(VoucherListProto.ConsumeRecord.newBuilder().setTitle(r.optString("title")).setChannel("Voucher")
                        .setCost((float) r.optDouble("cost")).setTime(now - r.optLong("age")).build());
            }
            wallet.records.put(v.optInt("id"), records);
        }
        wallets.put(uin, wallet);
        return wallet;
    }

    private String icon(long gameId) {
        return data.fileUrl("icon_" + gameId + ".png");
    }

    private List<JSONObject> list(String name) {
        return StubData.objects(market, name);
    }

    private JSONObject byId(String name, long id) {
        return StubData.byId(market, name, id);
    }

    /** The entries of list name whose ids ids holds, in that order. */
    private List<JSONObject> objects(JSONArray ids, String name) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject each = byId(name, ids.optLong(i));
            if (each != null) {
                found.add(each);
            }
        }
        return found;
    }

    private static <T> List<T> page(List<T> all, int offset, int size) {
        int from = Math.max(0, Math.min(offset, all.size()));
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + (size > 0 ? size : 15))));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
