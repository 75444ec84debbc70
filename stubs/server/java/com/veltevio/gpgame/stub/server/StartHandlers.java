/*
 * Registers the start screens' commands with StubServer when register runs, and builds each reply
 * from the shared StubData. Key handlers return protobuf messages, numbered packet handlers return
 * envelope bytes, and uploads are appended to StubData state lists. marketPage, welfarePage,
 * dataList and banner all get their game entries through games, which builds each GameInfo with
 * fill. fill copies gameValues' flat name-to-value map onto each matching non-message field of the
 * message tree.
 */
package com.veltevio.gpgame.stub.server;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;
import com.veltevio.gpgame.model.AdProtos;
import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.model.KeyValueProtos;
import com.veltevio.gpgame.model.MarketProto;
import com.veltevio.gpgame.model.ReportMessages;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.proto.NoticeProto;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The start screens' commands: the game tab (market page, recommend and other data lists), the
 * welfare tab (1708 with a VIP request), the category tab, key/value uploads (1709), notices
 * (1710), the splash ad (1901: the data's first "splash" entry, shown for 30 days) and a pushed
 * module's target (REQUEST_MODULE_JUMP_INFO); statistics uploads are kept as state "dataReport".
 */
public class StartHandlers implements StubServer.Part {

    StubData data;

    @Override
    public void register(StubData stubData) {
        this.data = stubData;
        StubServer.register("REQUEST_GAME_MARKET_DATA", new StubServer.KeyHandler() {
            @Override
            public Message handle(StubServer.Call call) throws Exception {
                return marketPage(GameProto.GameMarketRequest.parseFrom(call.raw).getTag());
            }
        });
        StubServer.register("REQUEST_XXDATA_LIST", new StubServer.KeyHandler() {
            @Override
            public Message handle(StubServer.Call call) throws Exception {
                return dataList(GameProto.DataListRequest.parseFrom(call.raw));
            }
        });
        StubServer.register("REQUEST_GAME_CATEGORY", new StubServer.KeyHandler() {
            @Override
            public Message handle(StubServer.Call call) {
                return categories();
            }
        });
        // statistics upload: keeps each event (type or ex-event type) and answers "1" (taken); a
        // form (xxlib's report sender: the splash ad's click report) is kept as "adReport"
        StubServer.registerRaw("/api/data_report", new StubServer.RawHandler() {
            @Override
            public byte[] handle(String contentType, byte[] body) throws Exception {
                if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                    data.state("adReport").add(new String(body, "UTF-8"));
                    return "1".getBytes("UTF-8");
                }
                ReportMessages.UploadRequest upload = ReportMessages.UploadRequest.parseFrom(body);
                for (ReportMessages.EventMessage event : upload.getEventsList()) {
                    data.state("dataReport").add(event.getType());
                }
                for (ReportMessages.ExEventMessage event : upload.getExEventsList()) {
                    data.state("dataReport").add(event.getType());
                }
                return "1".getBytes("UTF-8");
            }
        });
        // a pushed module id: where it leads (the banner of that id); result 1 for an unknown one
        StubServer.register("REQUEST_MODULE_JUMP_INFO", new StubServer.KeyHandler() {
            @Override
            public Message handle(StubServer.Call call) throws Exception {
                JSONObject banner = data.byId("banners", GameProto.ModuleDataRequest.parseFrom(call.raw).getModuleId());
                return banner == null ? GameProto.JumpInfo.newBuilder().setResult(1).build()
                        : GameProto.JumpInfo.newBuilder().setResult(0).setJumpTarget((GameProto.BannerInfo) banner(banner)).build();
            }
        });
        StubServer.register(1708, new StubServer.PacketHandler() {
            @Override
            public byte[] handle(StubServer.Call call) throws Exception {
                MarketProto.GoodsListWrapper request = MarketProto.GoodsListWrapper.parseFrom(call.body());
                return request.getType() == 1 ? welfarePage(request.getVipRequest().getFirst()).toByteArray() : null;
            }
        });
        StubServer.register(1709, new StubServer.PacketHandler() {
            @Override
            public byte[] handle(StubServer.Call call) throws Exception {
                KeyValueProtos.KeyValuePair pair = KeyValueProtos.KeyValueMessage.parseFrom(call.body()).getPair();
                data.state("keyValue").add(call.uin() + ":" + pair.getKey() + "=" + pair.getValue());
                return new byte[0];
            }
        });
        StubServer.register(1710, new StubServer.PacketHandler() {
            @Override
            public byte[] handle(StubServer.Call call) {
                JSONObject notice = data.array("notices").optJSONObject(0);
                Message.Builder message = NoticeProto.NoticeMessage.newBuilder();
                if (notice != null) {
                    Map<String, Object> values = new HashMap<String, Object>();
                    values.put("id", notice.optLong("id"));
                    values.put("title", notice.optString("title"));
                    values.put("content", notice.optString("content"));
                    values.put("start_time", System.currentTimeMillis() / 1000 - 3600);
                    values.put("end_time", System.currentTimeMillis() / 1000 + 30 * 86400);
                    // the home screen's skin: a banner's art behind the top bar, two game icons on its buttons
                    values.put("background.url", data.fileUrl("banner_" + notice.optLong("skinBanner") + ".png"));
                    values.put("left_button.url", data.fileUrl("icon_" + notice.optLong("skinLeft") + ".png"));
                    values.put("right_button.url", data.fileUrl("icon_" + notice.optLong("skinRight") + ".png"));
                    fill(message, values);
                }
                return message.build().toByteArray();
            }
        });
        StubServer.register(1901, new StubServer.PacketHandler() {
            @Override
            public byte[] handle(StubServer.Call call) {
                JSONObject ad = data.array("splash").optJSONObject(0);
                AdProtos.SplashAdResponse.Builder response = AdProtos.SplashAdResponse.newBuilder().setVersion(0).setRequestCmd(3);
                if (ad != null) {
                    response.setSplashAdInfo(AdProtos.SplashAdInfo.newBuilder().setKeyId(String.valueOf(ad.optLong("id")))
                            .setTitle(ad.optString("title")).setImageUrl(data.fileUrl("splash_" + ad.optLong("id") + ".png"))
                            .setLinkUrl(data.baseUrl + ad.optString("link")).setDuration(ad.optInt("duration"))
                            .setShowSkip(ad.optInt("showSkip")).setReportId(ad.optInt("reportId"))
                            .setEndTime(System.currentTimeMillis() / 1000 + 30 * 86400));
                }
                return response.build().toByteArray();
            }
        });
    }

    /** Page tag 1 carries the banners and modules; the market has one page. */
    Message marketPage(int tag) {
        Message.Builder page = GameProto.GameListPage.newBuilder();
        Msg.set(page, "total_page", 1);
        if (tag > 1) {
            return page.build();
        }
        for (JSONObject banner : data.objects("banners")) {
            Message b = banner(banner);
            Msg.set(page, "banner", b, "banners", b);
        }
        for (JSONObject module : data.objects("modules")) {
            // the app reads the evaluation and icon list types from their own fields; "shown" games are sent, the rest under "more"
            List<Message> games = games(module.optJSONArray("games"), 0, module.optInt("shown", 100));
            if (module.optString("type").contains("_List_Open")) { // open-server/test rows show when each opens: an hour apart from now, as the open list
                for (int i = 0; i < games.size(); i++) {
                    GameProto.GameInfo game = (GameProto.GameInfo) games.get(i);
                    games.set(i, game.toBuilder().setGameData(game.getGameData().toBuilder().setOpenTime((int) (System.currentTimeMillis() / 1000 + i * 3600))).build());
                }
            }
            String field = module.optString("type").endsWith("_GameEvaluation") ? "evaluation" : module.optString("type").endsWith("_List_Icon") ? "icon_game_list" : "group";
            Msg.set(page, "module", Msg.set(GameProto.GameDetailGroupData.newBuilder(), "type", module.optString("type"),
                    field + ".title", module.optString("title"), field + ".module_id", module.optLong("id"),
                    field + ".total_count", module.optJSONArray("games").length(), field + ".games", games));
        }
        Msg.set(page, "modules_count", data.array("modules").length());
        return page.build();
    }

    /** Welfare tab, page 1 (the only one): banners and one card group of the games with gifts and money goods. */
    Message welfarePage(int page) {
        Message.Builder list = MarketProto.GoodsListPage.newBuilder();
        Msg.set(list, "total_page", 1);
        if (page > 1) {
            return Msg.set(MarketProto.GoodsListWrapper.newBuilder(), "page", list).build();
        }
        for (JSONObject banner : data.objects("banners")) {
            Msg.set(list, "banners", banner(banner));
        }
        Message.Builder cards = GameProto.CardGroup.newBuilder();
        Msg.set(cards, "header.id", MarketHandlers.WELFARE_CARDS, "header.title", "Gift packs", "header.total_count", data.array("gifts").length());
        Map<Long, List<JSONObject>> vouchers = MarketHandlers.vouchers(data); // as the group's "more" counts them
        for (JSONObject game : data.objects("games")) {
            Message.Builder card = GameProto.CardInfo.newBuilder();
            for (JSONObject gift : data.objects("gifts")) {
                if (gift.optLong("gameId") == game.optLong("id")) {
                    Msg.set(card, "goods", Msg.set(GameProtos.GoodsInfo.newBuilder(), "id", gift.optLong("id"),
                            "goods_id", gift.optLong("id"), "name", gift.optString("name"), "title", gift.optString("name"),
                            "desc", gift.optString("content"), "price", 0, "original_price", 0));
                }
            }
            if (card.getRepeatedFieldCount(card.getDescriptorForType().findFieldByName("goods")) > 0 && vouchers.containsKey(game.optLong("id"))) {
                String icon = data.fileUrl("icon_" + game.optLong("id") + ".png");
                Msg.set(cards, "card", Msg.set(card, "game_name", game.optString("name"), "icon_url", icon,
                        "package_name", game.optString("package"), "voucher_count", vouchers.get(game.optLong("id")).size()));
            }
        }
        Msg.set(cards, "count", cards.getRepeatedFieldCount(cards.getDescriptorForType().findFieldByName("card")));
        Msg.set(list, "groups", Msg.set(GameProto.GameDetailGroupData.newBuilder(), "cards", cards), "count", 1);
        return Msg.set(MarketProto.GoodsListWrapper.newBuilder(), "page", list).build();
    }

    /** Recommend (type 172) and the other lists: the data's recommend games, or a name search. */
    Message dataList(GameProto.DataListRequest request) {
        JSONObject recommend = data.json.optJSONObject("recommend");
        JSONArray ids = recommend == null ? new JSONArray() : recommend.optJSONArray("games");
        if (request.getSearchKey().length() > 0) {
            ids = new JSONArray();
            for (JSONObject game : data.objects("games")) {
                if (game.optString("name").toLowerCase().contains(request.getSearchKey().toLowerCase())) {
                    ids.put(game.optLong("id"));
                }
            }
        }
        int count = request.getCount() > 0 ? request.getCount() : 15;
        List<Message> games = games(ids, request.getStartIndex(), count);
        Message.Builder page = GameProto.RecommendPage.newBuilder();
        Msg.set(page, "title", recommend == null ? "" : recommend.optString("title"), "games", games, "game", games,
                "count", games.size(), "next_index", request.getStartIndex() + games.size());
        return page.build();
    }

    Message categories() {
        Message.Builder list = GameProto.GameCategoryList.newBuilder();
        for (JSONObject category : data.objects("categories")) {
            Message.Builder c = GameProto.GameCategory.newBuilder();
            String icon = data.fileUrl("icon_" + category.optJSONArray("games").optLong(0) + ".png");
            Msg.set(c, "id", category.optLong("id"), "name", category.optString("name"), "title", category.optString("name"),
                    "icon_url", icon, "icon.url", icon, "game_count", category.optJSONArray("games").length());
            JSONArray ranks = category.optJSONArray("ranks");
            for (int i = 0; i < ranks.length(); i++) {
                Msg.set(c, "ranks", Msg.set(GameProto.GameTag.newBuilder(), "id", category.optLong("id") * 100 + i, "name", ranks.optString(i)));
            }
            Set<String> tags = new java.util.LinkedHashSet<String>();
            for (long id : ids(category.optJSONArray("games"))) {
                JSONArray gameTags = data.byId("games", id).optJSONArray("tags");
                for (int i = 0; gameTags != null && i < gameTags.length(); i++) {
                    tags.add(gameTags.optString(i));
                }
            }
            for (String tag : tags) {
                Msg.set(c, "tags", Msg.set(GameProto.GameTag.newBuilder(), "id", Math.abs(tag.hashCode() % 10000), "name", tag));
            }
            Msg.set(list, "categories", c);
        }
        return list.build();
    }

    /** A banner opens its game's detail (data type 101), or its "link" page (102). */
    Message banner(JSONObject banner) {
        List<Message> game = games(new JSONArray().put(banner.optLong("gameId")), 0, 1);
        boolean web = banner.has("link");
        return Msg.set(GameProto.BannerInfo.newBuilder(), "id", banner.optLong("id"), "banner_id", banner.optLong("id"),
                "title", banner.optString("title"), "desc", banner.optString("title"), "data_type", web ? 102 : 101,
                "url", web ? data.baseUrl + banner.optString("link") : null,
                "image_url", data.fileUrl("banner_" + banner.optLong("id") + ".png"), "game", game.isEmpty() ? null : game.get(0)).build();
    }

    /** GameInfos for the ids from start, at most count. */
    List<Message> games(JSONArray ids, int start, int count) {
        List<Message> list = new ArrayList<Message>();
        List<Long> all = ids(ids);
        for (int i = Math.max(0, start); i < all.size() && list.size() < count; i++) {
            JSONObject game = data.byId("games", all.get(i));
            if (game != null) {
                Message.Builder b = GameProto.GameInfo.newBuilder();
                fill(b, gameValues(game));
                list.add(b.build());
            }
        }
        return list;
    }

    /** One game's values under the field names the game messages use for them. */
    Map<String, Object> gameValues(JSONObject game) {
        Map<String, Object> v = new HashMap<String, Object>();
        if (game == null) {
            return v;
        }
        String apk = game.optString("package") + ".apk";
        String icon = data.fileUrl("icon_" + game.optLong("id") + ".png");
        for (String name : new String[]{"name", "display_name", "app_name", "share_title"}) {
            v.put(name, game.optString("name"));
        }
        for (String name : new String[]{"id", "game_id", "app_id"}) {
            v.put(name, game.optLong("id"));
        }
        v.put("author.name", game.optString("developer"));
        v.put("package_name", game.optString("package"));
        v.put("pkg_name", game.optString("package"));
        v.put("icon_url", icon);
        v.put("icon.url", icon);
        v.put("share_url", data.baseUrl + "/web/game_" + game.optLong("id") + ".html");
        for (String parent : new String[]{"apk_file", "download", "download_file", "apk", "file_data"}) {
            v.put(parent + ".url", data.fileUrl(apk));
        }
        v.put("download_url", data.fileUrl(apk));
        v.put("md5", data.md5(apk));
        v.put("file_size", game.optLong("size"));
        v.put("size", game.optLong("size"));
        v.put("file_type", "FT_APK");
        v.put("description", game.optString("desc"));
        v.put("summary", game.optString("desc"));
        v.put("download_count", game.optLong("downloads"));
        v.put("rating", Math.round(game.optDouble("score") * 2));
        v.put("score", game.optDouble("score"));
        v.put("version_name", game.optString("version"));
        v.put("version_code", game.optLong("versionCode"));
        JSONObject category = data.byId("categories", game.optLong("category"));
        if (category != null) {
            v.put("category.name", category.optString("name"));
        }
        return v;
    }

    static List<Long> ids(JSONArray array) {
        List<Long> list = new ArrayList<Long>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optLong(i));
        }
        return list;
    }

    /**
     * Sets every scalar field of the message tree (singular sub-messages, 5 levels, no type twice
     * on a path) whose name has a value: looked up as Type.field, parent.field, then field.
     */
    static void fill(Message.Builder builder, Map<String, Object> values) {
        fill(builder, values, "", new HashSet<Descriptor>(), 0);
    }

    private static void fill(Message.Builder builder, Map<String, Object> values, String parent, Set<Descriptor> path, int depth) {
        Descriptor type = builder.getDescriptorForType();
        path.add(type);
        for (FieldDescriptor field : type.getFields()) {
            if (field.getJavaType() == FieldDescriptor.JavaType.MESSAGE) {
                if (field.isRepeated() || depth >= 5 || path.contains(field.getMessageType())) {
                    continue;
                }
                Message.Builder sub = builder.newBuilderForField(field);
                fill(sub, values, field.getName(), path, depth + 1);
                Message built = sub.build();
                if (!built.getAllFields().isEmpty()) {
                    builder.setField(field, built);
                }
            } else {
                Object value = values.get(type.getName() + "." + field.getName());
                if (value == null) {
                    value = values.get(parent + "." + field.getName());
                }
                if (value == null) {
                    value = values.get(field.getName());
                }
                if (value != null) {
                    Msg.set(builder, field.getName(), value);
                }
            }
        }
        path.remove(type);
    }
}
