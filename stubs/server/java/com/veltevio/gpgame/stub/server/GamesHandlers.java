package com.veltevio.gpgame.stub.server;

import com.google.protobuf.Message;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.model.CommentData;
import com.veltevio.gpgame.model.CommonProto;
import com.veltevio.gpgame.model.GameMessages;
import com.veltevio.gpgame.model.GiftSubjectProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.proto.ActionProtos;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.proto.GiftProtos;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's answers to the GAMES part's commands: a game's detail by package (REQUEST_SOFTDATA_BYPKGNAME, read as
 * AppDetailResponse and DownloadGameResponse), comments and scores (1701), gifts (1702: lists,
 * a gift's state, reserve/get/grab handing out a code kept per user), subjects and events (1703),
 * the game lists by lookup key and search. Comments, scores and gift codes sent by the app are
 * kept in memory.
 */
public class GamesHandlers implements StubServer.Part {

    private StubData data;
    private final StartHandlers start = new StartHandlers();
    /** gameId -> comments (the data's, then the app's). */
    private final Map<Long, List<CommentData.Comment>> comments = new ConcurrentHashMap<Long, List<CommentData.Comment>>();
    /** gameId -> (uin -> score 1..5). */
    private final Map<Long, Map<Long, Integer>> scores = new ConcurrentHashMap<Long, Map<Long, Integer>>();
    private final java.util.concurrent.atomic.AtomicInteger nextCommentId = new java.util.concurrent.atomic.AtomicInteger(1000);
    /** uin -> (giftId -> code; "" = reserved, no code yet). */
    private final Map<Long, Map<Long, String>> claims = new ConcurrentHashMap<Long, Map<Long, String>>();
    /** giftId -> codes handed out, the pool a grab draws from. */
    private final Map<Long, List<String>> givenCodes = new ConcurrentHashMap<Long, List<String>>();
    /** giftId -> how many are left. */
    private final Map<Long, Integer> remains = new ConcurrentHashMap<Long, Integer>();

    @Override
    public void register(StubData stubData) {
        this.data = stubData;
        start.data = stubData;
        for (JSONObject c : data.objects("comments")) {
            comments(c.optLong("gameId")).add(CommentData.Comment.newBuilder().setId(c.optInt("id")).setGiftId(c.optInt("gameId"))
                    .setContent(c.optString("content")).setTime((int) (System.currentTimeMillis() / 1000 - c.optInt("age") * 3600))
                    .setFrom(c.optString("from")).setRoleVisible(true).setRoleInfo(user(c.optLong("uin"))).setUser(user(c.optLong("uin"))).build());
            scores(c.optLong("gameId")).put(c.optLong("uin"), c.optInt("score"));
        }
        for (JSONObject g : data.objects("gifts")) {
            remains.put(g.optLong("id"), g.optInt("remain"));
            JSONObject claimed = g.optJSONObject("claimed");
            for (String u : claimed == null ? new java.util.HashSet<String>() : claimed.keySet()) {
                claims(Long.parseLong(u)).put(g.optLong("id"), claimed.optString(u));
                if (!claimed.optString(u).isEmpty()) {
                    givenCodes.putIfAbsent(g.optLong("id"), new java.util.concurrent.CopyOnWriteArrayList<String>());
                    givenCodes.get(g.optLong("id")).add(claimed.optString(u));
                }
            }
        }
        StubServer.register(1702, new StubServer.PacketHandler() {
            @Override
            public byte[] handle(StubServer.Call call) throws Exception {
                GiftProtos.GiftEnvelope envelope = GiftProtos.GiftEnvelope.parseFrom(call.body());
                if (envelope.hasRequestCmd()) {
                    return giftList(envelope.getListQuery(), call.uin()).toByteArray();
                }
                return giftPacket(GiftProtos.GiftPacket.parseFrom(call.body()), call).toByteArray();
            }
        });
        final StubServer.KeyHandler dataList = StubServer.keyHandler("REQUEST_XXDATA_LIST");
        StubServer.register("REQUEST_XXDATA_LIST", new StubServer.KeyHandler() {
            @Override
            public Message handle(StubServer.Call call) throws Exception {
                Message reply = dataList(GameProto.DataListRequest.parseFrom(call.raw));
                return reply != null || dataList == null ? reply : dataList.handle(call);
            }
        });
        final StubServer.KeyHandler market = StubServer.keyHandler("REQUEST_GAME_MARKET_DATA");
        StubServer.register("REQUEST_GAME_MARKET_DATA", new StubServer.KeyHandler() {
            @Override
            public Message handle(StubServer.Call call) throws Exception {
                GameProto.GameMarketRequest request = GameProto.GameMarketRequest.parseFrom(call.raw);
                return request.getFunId() == 2 ? crackPage(request.getTag()) : market.handle(call);
            }
        });
        final StubServer.KeyHandler categories = StubServer.keyHandler("REQUEST_GAME_CATEGORY");
        StubServer.register("REQUEST_GAME_CATEGORY", new StubServer.KeyHandler() {
            @Override
            public Message handle(StubServer.Call call) throws Exception {
                return categoryData(categories.handle(call));
            }
        });
        StubServer.register("REQUEST_GAME_RankV2", new StubServer.KeyHandler() {
            @Override
            public Message handle(StubServer.Call call) {
                GameProto.GameRankV2.Builder ranks = GameProto.GameRankV2.newBuilder();
                for (JSONObject rank : data.objects("ranks")) {
                    ranks.addRanks(GameProto.RankTab.newBuilder().setId(rank.optInt("id")).setName(rank.optString("name")).setLayoutType(rank.optInt("layout")));
                }
                return ranks.build();
            }
        });
        StubServer.register("REQUEST_GAME_OPEN_DATA_List", new StubServer.KeyHandler() {
            @Override
            public Message handle(StubServer.Call call) throws Exception {
                return openList(GameProto.GameOpenListRequest.parseFrom(call.raw));
            }
        });
        StubServer.register("REQUEST_XXMODULEDATA_LIST", new StubServer.KeyHandler() {
            @Override
            public Message handle(StubServer.Call call) throws Exception {
                GameProto.ModuleDataRequest request = GameProto.ModuleDataRequest.parseFrom(call.raw);
                JSONObject module = data.byId("modules", request.getModuleId());
                List<Long> ids = module != null ? StartHandlers.ids(module.optJSONArray("games"))
                        : request.getModuleId() == 100 ? crackedIds() : new ArrayList<Long>();
                return page(ids, request.getPageIndex(), request.getPageSize());
            }
        });
        StubServer.register(1703, new StubServer.PacketHandler() {
            @Override
            public byte[] handle(StubServer.Call call) throws Exception {
                GiftSubjectProto.SubjectEnvelope envelope = GiftSubjectProto.SubjectEnvelope.parseFrom(call.body());
                if (envelope.getRequestCmd() == 3) {
                    return events(envelope.getModuleQuery()).toByteArray();
                }
                return envelope.getRequestCmd() == 5 ? subject(envelope.getSubjectQuery(), call.uin()).toByteArray() : null;
            }
        });
        StubServer.register("REQUEST_XXGIFTSUBJECTDATA_LIST", new StubServer.KeyHandler() {
            @Override
            public Message handle(StubServer.Call call) throws Exception {
                GameProto.GiftSubjectListRequest request = GameProto.GiftSubjectListRequest.parseFrom(call.raw);
                ActionProtos.ListData.Builder list = ActionProtos.ListData.newBuilder();
                List<JSONObject> subjects = data.objects("subjects");
                for (int i = Math.max(0, request.getStartPos()); i < subjects.size() && list.getItemsCount() < request.getCount(); i++) {
                    list.addItems(ActionProtos.ActionItemInfo.newBuilder().setBanner(subjectBanner(subjects.get(i))));
                }
                return ActionProtos.ActionListResponse.newBuilder().setListData(list).build();
            }
        });
        StubServer.register("REQUEST_HOT_SEARCH_KEY", new StubServer.KeyHandler() {
            @Override
            public Message handle(StubServer.Call call) {
                return GameProto.SearchHotWordRes.newBuilder().addAllHotWords(strings(data.array("hotWords"))).build();
            }
        });
        StubServer.register("REQUEST_FUZZY_SEARCH", new StubServer.KeyHandler() {
            @Override
            public Message handle(StubServer.Call call) throws Exception {
                return fuzzy(GameProto.FuzzySearchRequest.parseFrom(call.raw).getKeyword().toLowerCase());
            }
        });
        StubServer.register(1052, new StubServer.PacketHandler() {
            @Override
            public byte[] handle(StubServer.Call call) throws Exception {
                BbsProto.BbsResult request = BbsProto.BbsResult.parseFrom(call.body());
                BbsProto.BbsResult.Builder reply = BbsProto.BbsResult.newBuilder().setType(request.getType()).setResult(0);
                if (request.hasTypeQuery()) {
                    return reply.setHotWords(BbsProto.HotWords.newBuilder().addAllWords(strings(data.array("hotWords")))).build().toByteArray();
                }
                if (!request.hasKeywordQuery()) {
                    return null;
                }
                BbsProto.BbsKeywordQuery query = request.getKeywordQuery();
                BbsProto.UserList.Builder users = BbsProto.UserList.newBuilder();
                int matched = 0;
                for (JSONObject user : data.objects("users")) {
                    if (user.optString("name").toLowerCase().contains(query.getKeyword().toLowerCase()) && matched++ >= query.getBegin()
                            && users.getUsersCount() < (query.getCount() > 0 ? query.getCount() : 15)) {
                        UserMessages.RoleInfo role = user(user.optLong("uin")).toBuilder().setSignature(user.optString("signature")).build();
                        int relation = AccountHandlers.relation(call.uin(), user.optLong("uin"));
                        users.addUsers(GroupProtos.CommentItem.newBuilder().setId(role.getUin()).setRelation(relation).setFollowState(relation)
                                .setUserInfo(role).setUser(role).setRoleInfo(role));
                    }
                }
                return reply.setUsers(users).build().toByteArray();
            }
        });
        StubServer.register("REQUEST_SOFTDATA_BYPKGNAME", new StubServer.KeyHandler() {
            @Override
            public Message handle(StubServer.Call call) throws Exception {
                GameProto.SoftDataRequest request = GameProto.SoftDataRequest.parseFrom(call.raw);
                JSONObject game = gameByPackage(request.getPackageName());
                GameProto.AppDetailResponse.Builder response = GameProto.AppDetailResponse.newBuilder().setSuccess(game != null);
                if (game != null) {
                    response.setAppInfo(detail(game, uin(request.getClientHeader())));
                }
                return response.build();
            }
        });
        StubServer.register(1701, new StubServer.PacketHandler() {
            @Override
            public byte[] handle(StubServer.Call call) throws Exception {
                return comment(CommentData.CommentPacket.parseFrom(call.body()), call).toByteArray();
            }
        });
    }

    static long uin(CommonProto.ClientHeader header) {
        try {
            return Long.parseLong(header.getUin());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    JSONObject gameByPackage(String packageName) {
        for (JSONObject game : data.objects("games")) {
            if (game.optString("package").equals(packageName)) {
                return game;
            }
        }
        return null;
    }

    /** A GameInfo with every field of the game, valid. */
    GameProto.GameInfo game(JSONObject game) {
        Map<String, Object> values = start.gameValues(game);
        values.put("valid", true);
        values.put("available", true);
        if (game.optBoolean("subscribe")) {
            values.put("subscribe_flags", 1);
            values.put("subscribe_key", game.optString("package"));
        }
        GameProto.GameInfo.Builder b = GameProto.GameInfo.newBuilder();
        StartHandlers.fill(b, values);
        return b.build();
    }

    /** The game with its detail message: pictures, tags, gifts (in uin's state), score, first comments, its news as the tip's hot events. */
    GameProto.GameInfo detail(JSONObject game, long uin) {
        long id = game.optLong("id");
        GameMessages.DetailMessage.Builder detail = GameMessages.DetailMessage.newBuilder().setName(game.optString("name"))
                .setGroupId((int) id).setRatingInfo(score(id)).setDetailInfo(GameMessages.DetailInfo.newBuilder().setDesc(game.optString("desc"))
                        .setVersionInfo(GameMessages.VersionInfo.newBuilder().setSize(game.optLong("size")).setUpdateTime(game.optString("updated"))));
        for (int i = 1; i <= 3; i++) {
            detail.addPreviewImage(data.fileUrl("icon_" + id + ".png") + "?picture=" + i);
        }
        JSONArray tags = game.optJSONArray("tags");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            detail.addTag(GroupProtos.GroupTag.newBuilder().setName(tags.optString(i)).setId(i + 1));
        }
        for (JSONObject gift : data.objects("gifts")) {
            if (gift.optLong("gameId") == id) {
                detail.addGift(gift(gift, uin));
            }
        }
        for (JSONObject news : data.objects("news")) {
            if (news.optLong("gameId") == id) {
                detail.getTipInfoBuilder().addBigEvents(GameMessages.EventMessage.newBuilder().setContent(news.optString("title")));
            }
        }
        List<CommentData.Comment> list = comments(id);
        for (int i = list.size() - 1; i >= 0 && detail.getCommentCount() < 2; i--) {
            detail.addComment(withAuthor(list.get(i)));
        }
        return game(game).toBuilder().setDetailMessage(detail).build();
    }

    // ---- game lists ----

    /**
     * One page of games as every list page reads it: RecommendPage games/game/apps (field 1, the
     * games of RankGameListResponse, RankGameList, TagGameListResponse, GameListRes, ModuleGameList)
     * and the next start index as count (field 2: their cursor) and next_cursor/next_index.
     */
    Message page(List<Long> ids, int first, int count) {
        return page(start.games(new JSONArray(ids), first, count > 0 ? count : 15), first);
    }

    /** The page of games from first, as above. */
    Message page(List<Message> games, int first) {
        int next = Math.max(0, first) + games.size();
        return Msg.set(GameProto.RecommendPage.newBuilder(), "apps", games, "games", games, "game", games, "count", next,
                "next_cursor", next, "next_index", next).build();
    }

    /** Whether the game has the tag whose id the category answers give it. */
    static boolean tagged(JSONObject game, long tagId) {
        JSONArray tags = game.optJSONArray("tags");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            if (Math.abs(tags.optString(i).hashCode() % 10000) == tagId) {
                return true;
            }
        }
        return false;
    }

    /** The data's games sorted by a field of theirs, largest first ("id" for the newest). */
    List<Long> sorted(List<JSONObject> games, final String field) {
        List<JSONObject> list = new ArrayList<JSONObject>(games);
        java.util.Collections.sort(list, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(b.optDouble(field, 0), a.optDouble(field, 0));
            }
        });
        List<Long> ids = new ArrayList<Long>();
        for (JSONObject game : list) {
            ids.add(game.optLong("id"));
        }
        return ids;
    }

    /**
     * Rank lists (data type 1, sub type = a rank of the data's "ranks", a tag's id or category rank id*100+i),
     * the cracked games (106 new, 107 hot), a category's or a tag's games by item id (the category
     * screens pass their own list codes as type) and a tag or name search (173 and the search
     * tabs); null for the rest (the recommend list and the downloads).
     */
    Message dataList(GameProto.DataListRequest request) {
        int type = request.getDataType().getNumber();
        List<JSONObject> games = new ArrayList<JSONObject>();
        String sort = "downloads";
        if (type == 1) {
            JSONObject rank = data.byId("ranks", request.getSubType());
            JSONObject category = data.byId("categories", request.getSubType() / 100);
            boolean tag = false;
            for (JSONObject game : data.objects("games")) {
                tag |= rank == null && tagged(game, request.getSubType());
            }
            for (JSONObject game : data.objects("games")) {
                if (rank != null || (tag ? tagged(game, request.getSubType()) : category != null && game.optLong("category") == category.optLong("id"))) {
                    games.add(game);
                }
            }
            sort = rank != null ? rank.optString("sort") : !tag && request.getSubType() % 100 == 0 ? "score" : "downloads";
        } else if (type == 106 || type == 107) {
            for (JSONObject game : data.objects("games")) {
                if (game.optBoolean("cracked")) {
                    games.add(game);
                }
            }
            sort = type == 106 ? "id" : "downloads";
        } else if (request.getItemId() > 0) {
            for (JSONObject game : data.objects("games")) {
                if (game.optLong("category") == request.getItemId() || tagged(game, request.getItemId())) {
                    games.add(game);
                }
            }
        } else if (type == 178 || type == 179) {
            return searchList(type, request.getSearchKey(), request.getStartIndex(), request.getCount() > 0 ? request.getCount() : 15, uin(request.getClientHeader()));
        } else if (type == 173 || type == 201) {
            String key = request.getSearchKey().toLowerCase();
            for (JSONObject game : data.objects("games")) {
                if (game.optString("name").toLowerCase().contains(key) || String.valueOf(game.optJSONArray("tags")).toLowerCase().contains("\"" + key + "\"")) {
                    games.add(game);
                }
            }
            if (games.isEmpty()) {
                return GameProto.RecommendPage.newBuilder().setResultCode(105).build();
            }
            List<Message> found = new ArrayList<Message>();
            for (Message m : start.games(new JSONArray(sorted(games, sort)), request.getStartIndex(), request.getCount() > 0 ? request.getCount() : 15)) {
                GameProto.GameInfo game = (GameProto.GameInfo) m;
                CommentData.CommentScore score = score(game.getGameId());
                found.add(game.toBuilder().setGameData(game.getGameData().toBuilder().setAuthor(GameProto.Author.newBuilder()
                        .setName(score.getAverageScore()).setLevel(score.getPeopleCount()))).build());
            }
            return page(found, request.getStartIndex());
        } else {
            return null;
        }
        return page(sorted(games, sort), request.getStartIndex(), request.getCount());
    }

    /**
     * The category reply (the categories, field 1 of GameCategoryList and CategoryData) with what
     * the old category screens read as well: the game types (every tag) and the features (tags of
     * more than one game), each opening the games with that tag.
     */
    Message categoryData(Message categoryList) throws Exception {
        GameProto.CategoryData.Builder reply = GameProto.CategoryData.parseFrom(categoryList.toByteString()).toBuilder();
        Map<String, Integer> tags = new java.util.LinkedHashMap<String, Integer>();
        for (JSONObject game : data.objects("games")) {
            JSONArray gameTags = game.optJSONArray("tags");
            for (int i = 0; gameTags != null && i < gameTags.length(); i++) {
                tags.put(gameTags.optString(i), tags.containsKey(gameTags.optString(i)) ? tags.get(gameTags.optString(i)) + 1 : 1);
            }
        }
        for (Map.Entry<String, Integer> tag : tags.entrySet()) {
            GameProto.GameCategory category = GameProto.GameCategory.newBuilder().setId(Math.abs(tag.getKey().hashCode() % 10000))
                    .setName(tag.getKey()).setTitle(tag.getKey()).setGameCount(tag.getValue()).build();
            reply.addGameType(category);
            if (tag.getValue() > 1) {
                reply.addFeature(category);
            }
        }
        return reply.build();
    }

    /** The cracked games page (market fun id 2): one module of the games marked cracked, the first five of them sent. */
    Message crackPage(int tag) {
        Message.Builder page = Msg.set(GameProto.GameListPage.newBuilder(), "total_page", 1);
        if (tag > 1) {
            return page.build();
        }
        List<Long> ids = crackedIds();
        List<Message> games = start.games(new JSONArray(ids), 0, 5);
        Msg.set(page, "module", Msg.set(GameProto.GameDetailGroupData.newBuilder(), "type", "XXGameMarketModuleDataType_GameEvaluation",
                "evaluation.title", "Cracked games", "evaluation.module_id", 100, "evaluation.total_count", ids.size(), "evaluation.games", games), "modules_count", 1);
        return page.build();
    }

    /** The games marked cracked: the crack page's module (id 100). */
    List<Long> crackedIds() {
        List<Long> ids = new ArrayList<Long>();
        for (JSONObject game : data.objects("games")) {
            if (game.optBoolean("cracked")) {
                ids.add(game.optLong("id"));
            }
        }
        return ids;
    }

    /** Open-server (fun type 0) or open-test (1) games: the games of the data's module of that type, opening an hour apart. */
    Message openList(GameProto.GameOpenListRequest request) {
        GameProto.GameOpenDataList.Builder list = GameProto.GameOpenDataList.newBuilder();
        String type = request.getFunType() == 0 ? "XXGameMarketModuleDataType_List_OpenServer" : "XXGameMarketModuleDataType_List_OpenTest";
        long now = System.currentTimeMillis() / 1000;
        for (JSONObject module : data.objects("modules")) {
            if (module.optString("type").equals(type)) {
                List<Message> games = start.games(module.optJSONArray("games"), request.getStartTime(), request.getCount() > 0 ? request.getCount() : 15);
                for (int i = 0; i < games.size(); i++) {
                    GameProto.GameInfo game = ((GameProto.GameInfo) games.get(i)).toBuilder().setOpenType(request.getFunType()).build();
                    int gifts = 0;
                    for (JSONObject gift : data.objects("gifts")) {
                        gifts += gift.optLong("gameId") == game.getGameId() ? 1 : 0;
                    }
                    list.addItems(GameProto.OpenServerItem.newBuilder().setGame(game).setGiftCount(gifts)
                            .setOpenTime((int) (now + (request.getStartTime() + i) * 3600)));
                }
            }
        }
        return list.build();
    }

    // ---- search ----

    static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /** Suggestions while typing: the games whose name holds the text, and their names and tags that hold it. */
    Message fuzzy(String text) {
        GameProto.SearchResult.Builder result = GameProto.SearchResult.newBuilder();
        java.util.Set<String> words = new java.util.LinkedHashSet<String>();
        for (JSONObject game : data.objects("games")) {
            if (game.optString("name").toLowerCase().contains(text)) {
                result.addGame(game(game));
                words.add(game.optString("name"));
            }
            for (String tag : strings(game.optJSONArray("tags"))) {
                if (tag.toLowerCase().contains(text)) {
                    words.add(tag);
                }
            }
        }
        return result.addAllKeyword(words).build();
    }

    /** The gift (179) and news (178) search tabs: the gifts or news whose title or game's name holds the key, next_index the next start. */
    Message searchList(int type, String key, int first, int count, long uin) {
        GameProto.RecommendPage.Builder page = GameProto.RecommendPage.newBuilder().setResultCode(0);
        int matched = 0;
        for (JSONObject item : data.objects(type == 179 ? "gifts" : "news")) {
            JSONObject game = data.byId("games", item.optLong("gameId"));
            boolean match = (item.optString(type == 179 ? "name" : "title") + " " + (game == null ? "" : game.optString("name"))).toLowerCase().contains(key.toLowerCase());
            if (match && item.optInt("status", 2) != 5 && matched++ >= first && page.getGiftsCount() + page.getNewsCount() < count) {
                if (type == 179) {
                    page.addGifts(gift(item, uin));
                } else {
                    page.addNews(GameProto.NewsInfo.newBuilder().setTitle(item.optString("title")).setSummary(item.optString("summary"))
                            .setLink(data.baseUrl + item.optString("link")).setImageUrl(data.fileUrl("icon_" + item.optLong("gameId") + ".png")));
                }
            }
        }
        return page.setNextIndex(first + page.getGiftsCount() + page.getNewsCount()).build();
    }

    // ---- subjects and events ----

    /** A subject as its list shows it and its banner opens it: type 103 with the module (games) or 106 with the gift module. */
    GameProto.BannerInfo subjectBanner(JSONObject subject) {
        boolean gifts = "gifts".equals(subject.optString("kind"));
        GameProto.BannerDataType type = GameProto.BannerDataType.forNumber(gifts ? 106 : 103);
        GameProto.BannerInfo.Builder banner = GameProto.BannerInfo.newBuilder().setId(subject.optInt("id")).setTitle(subject.optString("title"))
                .setType(type).setDataType(type).setImageUrl(data.fileUrl("banner_" + subject.optLong("banner") + ".png"))
                .setPicUrl(data.fileUrl("banner_" + subject.optLong("banner") + ".png"));
        if (gifts) {
            banner.setGiftModule(GameProto.GiftModule.newBuilder().setId(String.valueOf(subject.optLong("id"))).setName(subject.optString("title")).setDesc(subject.optString("desc")));
        } else {
            banner.setModule(GameProto.Module.newBuilder().setId(subject.optInt("id")).setName(subject.optString("title")).setTitle(subject.optString("title")).setDesc(subject.optString("desc")));
        }
        return banner.build();
    }

    /** request_cmd 3: the events, a page from start_pos; each a web banner to its page. */
    ActionProtos.ActionListResponse events(GiftSubjectProto.ModuleQuery query) {
        ActionProtos.ActionListData.Builder list = ActionProtos.ActionListData.newBuilder();
        List<JSONObject> events = data.objects("events");
        long now = System.currentTimeMillis() / 1000;
        for (int i = Math.max(0, query.getStartPos()); i < events.size() && list.getItemsCount() < query.getCount(); i++) {
            JSONObject event = events.get(i);
            GameProto.BannerDataType web = GameProto.BannerDataType.XXGameMarketBannerDataType_Web;
            list.addItems(ActionProtos.ActionItemInfo.newBuilder().setJoinCount(event.optInt("joined"))
                    .setStartTime(now + event.optLong("startsInHours") * 3600).setEndTime(now + event.optLong("endsInHours") * 3600)
                    .setBanner(GameProto.BannerInfo.newBuilder().setId(event.optInt("id")).setTitle(event.optString("title")).setType(web).setDataType(web)
                            .setUrl(data.baseUrl + event.optString("link")).setImageUrl(data.fileUrl("banner_" + event.optLong("banner") + ".png"))));
        }
        return ActionProtos.ActionListResponse.newBuilder().setActionListData(list).build();
    }

    /** request_cmd 5: a page of one subject's games (GameListResponse) or gifts (GiftListResponse), tail_index the next start. */
    Message subject(GiftSubjectProto.SubjectQuery query, long uin) {
        JSONObject subject = data.byId("subjects", query.getSubjectId());
        int first = Math.max(0, query.getStartPos());
        if (subject != null && "gifts".equals(subject.optString("kind"))) {
            List<Long> ids = StartHandlers.ids(subject.optJSONArray("gifts"));
            GameProto.GiftListResponse.Builder response = GameProto.GiftListResponse.newBuilder();
            for (int i = first; i < ids.size() && response.getGiftsCount() < query.getCount(); i++) {
                response.addGifts(gift(data.byId("gifts", ids.get(i)), uin));
            }
            return response.setTailIndex(first + response.getGiftsCount()).build();
        }
        List<Message> games = start.games(subject == null ? new JSONArray() : subject.optJSONArray("games"), first, query.getCount());
        return Msg.set(GameProto.GameListResponse.newBuilder(), "games", games, "tail_index", first + games.size()).build();
    }

    // ---- gifts ----

    Map<Long, String> claims(long uin) {
        Map<Long, String> map = claims.get(uin);
        if (map == null) {
            claims.putIfAbsent(uin, new ConcurrentHashMap<Long, String>());
            map = claims.get(uin);
        }
        return map;
    }

    /** The games with gifts, each with its gifts as uin sees them; from start, at most count. */
    List<GameProto.GiftRecord> giftGames(long uin, int start, int count) {
        List<GameProto.GiftRecord> list = new ArrayList<GameProto.GiftRecord>();
        for (JSONObject game : data.objects("games")) {
            GameProto.GiftRecord.Builder record = GameProto.GiftRecord.newBuilder().setGame(game(game));
            for (JSONObject gift : data.objects("gifts")) {
                if (gift.optLong("gameId") == game.optLong("id") && gift.optInt("status", 2) != 5) {
                    record.addGift(gift(gift, uin));
                }
            }
            if (record.getGiftCount() > 0) {
                list.add(record.setGame(record.getGame().toBuilder().setGiftCount(record.getGiftCount())).build());
            }
        }
        return list.subList(Math.min(start, list.size()), Math.min(start + count, list.size()));
    }

    /** uin's gifts of one kind (got: with a code, booked: reserved, expired), one record per gift. */
    List<GameProto.GiftRecord> myGifts(long uin, GiftProtos.GiftDataListType type) {
        List<GameProto.GiftRecord> list = new ArrayList<GameProto.GiftRecord>();
        for (Map.Entry<Long, String> claim : claims(uin).entrySet()) {
            JSONObject gift = data.byId("gifts", claim.getKey());
            boolean expired = gift.optInt("status", 2) == 5;
            boolean match = type == GiftProtos.GiftDataListType.XXGameGiftSoftDataListType_My_OutOfDate ? expired
                    : !expired && (type == GiftProtos.GiftDataListType.XXGameGiftSoftDataListType_My_Got) == !claim.getValue().isEmpty();
            if (match) {
                list.add(GameProto.GiftRecord.newBuilder().setGame(game(data.byId("games", gift.optLong("gameId")))).addGift(gift(gift, uin)).build());
            }
        }
        return list;
    }

    /** request_cmd 16: the gift centre (hot and recommended gifts, banners, games with gifts) or one of its lists, paged. */
    GameProto.GiftListResponse giftList(GiftProtos.GiftListQuery query, long uin) {
        List<GiftProtos.GiftInfo> gifts = new ArrayList<GiftProtos.GiftInfo>();
        for (JSONObject gift : data.objects("gifts")) {
            if (gift.optInt("status", 2) != 5) {
                gifts.add(gift(gift, uin));
            }
        }
        int first = Math.min(query.getStartPos(), gifts.size());
        int end = query.getCount() > 0 ? Math.min(first + query.getCount(), gifts.size()) : gifts.size();
        List<GiftProtos.GiftInfo> page = gifts.subList(first, end);
        GameProto.GiftListData.Builder listData = GameProto.GiftListData.newBuilder().setHeadIndex(end);
        GameProto.GiftListResponse.Builder response = GameProto.GiftListResponse.newBuilder();
        switch (query.getListType()) {
            case XXGameGiftSoftDataListType_Hot:
                listData.addAllHotGifts(page);
                break;
            case XXGameGiftSoftDataListType_Recommend:
                listData.addAllRecommendGifts(page);
                break;
            default:
                for (JSONObject banner : data.objects("banners")) {
                    listData.addBanner((GameProto.BannerInfo) start.banner(banner));
                }
                listData.addAllHotGifts(gifts.subList(0, Math.min(3, gifts.size()))).addAllRecommendGifts(gifts.subList(0, Math.min(3, gifts.size())));
                // the first seven games with gifts: the centre keeps seven, shows six and offers "more" for the seventh
                response.setHotGameData(GameProto.HotGameData.newBuilder().addAllGames(giftGames(uin, 0, 7)).setHeadIndex(7));
                break;
        }
        return response.setGiftListData(listData).build();
    }

    /**
     * cmd 1: a game's gifts after a cursor (report_detail: pkg_name, version_code = the last gift
     * id shown, gift_type = the page size); 5: the button's action on one gift (report_query);
     * 7: delete uin's expired gift id, or all with flag 1 (report_flag); 9: a list by type (report_reason: reason_id =
     * the start index, gift_current_code = the page size).
     */
    GameProto.GiftListResponse giftPacket(GiftProtos.GiftPacket packet, StubServer.Call call) throws StubServer.ResultException {
        long uin = call.uin();
        GameProto.GiftListResponse.Builder response = GameProto.GiftListResponse.newBuilder();
        if (packet.getCmd() == 1) {
            JSONObject game = gameByPackage(packet.getReportDetail().getPkgName());
            boolean started = packet.getReportDetail().getVersionCode() == 0;
            GameProto.GiftListData.Builder listData = GameProto.GiftListData.newBuilder();
            for (JSONObject gift : data.objects("gifts")) {
                if (game != null && gift.optLong("gameId") == game.optLong("id") && started && listData.getGiftsCount() < packet.getReportDetail().getGiftType()) {
                    listData.addGifts(gift(gift, uin));
                }
                started |= gift.optLong("id") == packet.getReportDetail().getVersionCode();
            }
            return response.setGiftListData(listData).build();
        }
        if (packet.getCmd() == 9) {
            GiftProtos.GiftDataListType type = packet.getReportReason().getListType();
            int from = packet.getReportReason().getReasonId();
            int count = packet.getReportReason().getGiftCurrentCode();
            if (type == GiftProtos.GiftDataListType.XXGameGiftSoftDataListType_Hot || type == GiftProtos.GiftDataListType.XXGameGiftSoftDataListType_Recommend) {
                List<GameProto.GiftRecord> games = giftGames(uin, from, count);
                return response.setHotGameData(GameProto.HotGameData.newBuilder().addAllGames(games).setHeadIndex(from + games.size())).build();
            }
            uin = AccountHandlers.session(call).uin;
            List<GameProto.GiftRecord> all = myGifts(uin, type);
            List<GameProto.GiftRecord> records = all.subList(Math.min(from, all.size()), Math.min(from + count, all.size()));
            int next = from + records.size();
            return response.setGiftListRes(GameProto.GiftListRes.newBuilder().addAllGift(records).setNextIndex(next).setTotalCount(all.size()))
                    .setGiftData(GameProto.GiftData.newBuilder().addAllRecords(records).setNextIndex(next)).build();
        }
        uin = AccountHandlers.session(call).uin;
        if (packet.getCmd() == 7) {
            GiftProtos.ReportFlag flag = packet.getReportFlag();
            for (Map.Entry<Long, String> claim : claims(uin).entrySet()) {
                if (data.byId("gifts", claim.getKey()).optInt("status", 2) == 5 && (flag.getFlag() == 1 || claim.getKey() == flag.getId())) {
                    claims(uin).remove(claim.getKey());
                }
            }
            return response.build();
        }
        if (packet.getCmd() == 5) {
            JSONObject gift = data.byId("gifts", packet.getReportQuery().getReportId());
            if (gift == null) {
                return response.setResultData(GameProto.GiftResultData.newBuilder().setResult(GameProto.Result.forNumber(2))).build();
            }
            return response.setResultData(claim(gift, uin)).build();
        }
        return response.build();
    }

    /**
     * By the gift's status as uin is shown it: reserve (0, 1), get a code (2, 3), grab a handed-out code (4); results 0 ok,
     * 1 none left, 2 expired, 4 reserved.
     */
    GameProto.GiftResultData claim(JSONObject gift, long uin) {
        long id = gift.optLong("id");
        int status = gift(gift, uin).getStatus();
        int result = 0;
        if (status == 5) {
            result = 2;
        } else if (status == 0 || status == 1) {
            claims(uin).put(id, "");
            result = 4;
        } else if (status == 4) {
            List<String> pool = givenCodes.get(id);
            claims(uin).put(id, pool == null || pool.isEmpty() ? String.format("%s-%d-T%d", gift.optString("codePrefix", "GIFT"), id, uin)
                    : pool.get((int) (uin % pool.size())));
        } else if (claims(uin).get(id) == null || claims(uin).get(id).isEmpty()) {
            synchronized (remains) {
                if (remains.get(id) <= 0) {
                    result = 1;
                } else {
                    remains.put(id, remains.get(id) - 1);
                    String code = String.format("%s-%d-%d-%d", gift.optString("codePrefix", "GIFT"), id, uin, remains.get(id));
                    claims(uin).put(id, code);
                    givenCodes.putIfAbsent(id, new java.util.concurrent.CopyOnWriteArrayList<String>());
                    givenCodes.get(id).add(code);
                }
            }
        }
        return GameProto.GiftResultData.newBuilder().setGift(gift(gift, uin)).setResult(GameProto.Result.forNumber(result)).build();
    }

    /** The gift as uin sees it (status 0 reserve, 1 reserved, 2 get, 3 none left, 4 grab, 5 expired). */
    GiftProtos.GiftInfo gift(JSONObject gift, long uin) {
        JSONObject game = data.byId("games", gift.optLong("gameId"));
        long giftId = gift.optLong("id");
        int remain = remains.containsKey(giftId) ? remains.get(giftId) : gift.optInt("remain");
        int status = gift.optInt("status", 2);
        String code = claims(uin).get(giftId);
        if (code != null && !code.isEmpty()) {
            status = 2;
        } else if (code != null && status == 0) {
            status = 1;
        } else if (status == 2 && remain <= 0) {
            status = givenCodes.containsKey(giftId) ? 4 : 3;
        }
        long now = System.currentTimeMillis() / 1000;
        GiftProtos.GiftInfo.Builder b = GiftProtos.GiftInfo.newBuilder();
        Msg.set(b, "id", gift.optLong("id"), "gift_id", gift.optLong("id"), "name", gift.optString("name"), "title", gift.optString("name"),
                "content", gift.optString("content"), "description", gift.optString("content"), "how_to_use", gift.optString("howToUse"),
                "package_name", game.optString("package"), "game_id", game.optLong("id"), "icon", data.fileUrl("icon_" + game.optLong("id") + ".png"),
                "status", status, "state", status, "remain", remain, "remain_count", remain, "remain_num", remain,
                "total", gift.optInt("total"), "total_count", gift.optInt("total"), "total_num", gift.optInt("total"),
                "start_time", now - 86400, "end_time", now + 30 * 86400, "get_start_time", now - 86400, "get_end_time", now + 30 * 86400,
                "use_start_time", now - 86400, "use_end_time", now + 60 * 86400, "valid_start_time", now - 86400, "valid_end_time", now + 60 * 86400,
                "code", code, "gift_code", code, "game.icon_url", data.fileUrl("icon_" + game.optLong("id") + ".png"), "game.name", game.optString("name"));
        if (gift.optInt("status", 2) == 5) {
            Msg.set(b, "end_time", now - 86400, "get_end_time", now - 86400, "use_end_time", now - 3600, "valid_end_time", now - 3600);
        }
        return b.build();
    }

    // ---- comments ----

    List<CommentData.Comment> comments(long gameId) {
        List<CommentData.Comment> list = comments.get(gameId);
        if (list == null) {
            comments.putIfAbsent(gameId, java.util.Collections.synchronizedList(new ArrayList<CommentData.Comment>()));
            list = comments.get(gameId);
        }
        return list;
    }

    Map<Long, Integer> scores(long gameId) {
        Map<Long, Integer> map = scores.get(gameId);
        if (map == null) {
            scores.putIfAbsent(gameId, new ConcurrentHashMap<Long, Integer>());
            map = scores.get(gameId);
        }
        return map;
    }

    CommentData.CommentScore score(long gameId) {
        CommentData.CommentScore.Builder b = CommentData.CommentScore.newBuilder();
        int[] counts = new int[5];
        int sum = 0;
        for (int s : scores(gameId).values()) {
            counts[Math.max(1, Math.min(5, s)) - 1]++;
            sum += s;
        }
        int people = scores(gameId).size();
        for (int i = 0; i < 5; i++) {
            b.addScoreCount(counts[i]).addScoreDistribution(people == 0 ? 0 : counts[i] * 100 / people);
        }
        return b.setPeopleCount(people).setTotalCount(people)
                .setAverageScore(people == 0 ? "" : String.format(java.util.Locale.US, "%.1f", sum * 1.0 / people)).build();
    }

    /** The comment with its author's VIP level and signature, read when sent (the market wallets and the accounts exist only once every part has started). */
    private static CommentData.Comment withAuthor(CommentData.Comment c) {
        int vip = MarketHandlers.vip(c.getRoleInfo().getUin());
        AccountHandlers.Account account = AccountHandlers.accounts.get((long) c.getRoleInfo().getUin());
        String signature = account == null ? "" : account.signature;
        return c.toBuilder().setRoleInfo(c.getRoleInfo().toBuilder().setVipLevel(vip).setSignature(signature))
                .setUser(c.getUser().toBuilder().setVipLevel(vip).setSignature(signature)).build();
    }

    UserMessages.RoleInfo user(long uin) {
        JSONObject user = null;
        for (JSONObject u : data.objects("users")) {
            if (u.optLong("uin") == uin) {
                user = u;
            }
        }
        String name = user != null ? user.optString("name") : "Player " + uin;
        return UserMessages.RoleInfo.newBuilder().setUin((int) uin).setUid((int) uin).setNickName(name).setNickname(name).setName(name).build();
    }

    /**
     * cmd 1 lists a game's comments (comment_post: gift_id = game id, cmd_id = the last shown
     * comment id or 0, uin = the page size), 3 adds or removes one (comment_edit), 5 gives the
     * sender's score (comment_like: comment_id = the score).
     */
    CommentData.CommentResponse comment(CommentData.CommentPacket packet, StubServer.Call call) throws StubServer.ResultException {
        CommentData.CommentResponse.Builder response = CommentData.CommentResponse.newBuilder().setCode(0);
        if (packet.getCmd() == 1) {
            long gameId = packet.getCommentPost().getGiftId();
            List<CommentData.Comment> all = new ArrayList<CommentData.Comment>(comments(gameId));
            java.util.Collections.reverse(all);
            int after = packet.getCommentPost().getCmdId();
            long count = packet.getCommentPost().getUin() > 0 ? packet.getCommentPost().getUin() : 15;
            CommentData.CommentPage.Builder page = CommentData.CommentPage.newBuilder().setScoreInfo(score(gameId));
            boolean started = after == 0;
            for (CommentData.Comment c : all) {
                if (started && page.getCommentsCount() < count) {
                    page.addComments(withAuthor(c));
                }
                started |= c.getId() == after;
            }
            return response.setCommentPage(page.setCount(page.getCommentsCount())).build();
        }
        long uin = AccountHandlers.session(call).uin;
        if (packet.getCmd() == 3) {
            CommentData.Comment sent = packet.getCommentEdit().getComment();
            List<CommentData.Comment> list = comments(sent.getGiftId());
            if (packet.getCommentEdit().getEditType() == CommentData.CommentEditType.XXCommentEditType_Remove) {
                for (CommentData.Comment c : new ArrayList<CommentData.Comment>(list)) {
                    if (c.getId() == sent.getCommentId()) {
                        if (c.getUser().getUin() != uin) {
                            return response.setCode(1).setErrorInfo(CommentData.ErrorInfo.newBuilder().setMessage("not your comment")).build();
                        }
                        list.remove(c);
                    }
                }
                return response.build();
            }
            if (sent.getContent().trim().isEmpty()) {
                return response.setCode(1).setErrorInfo(CommentData.ErrorInfo.newBuilder().setMessage("empty comment")).build();
            }
            CommentData.Comment.Builder added = CommentData.Comment.newBuilder().setId(nextCommentId.getAndIncrement()).setGiftId(sent.getGiftId())
                    .setContent(sent.getContent()).setTime((int) (System.currentTimeMillis() / 1000)).setRoleVisible(true)
                    .setRoleInfo(user(uin)).setUser(user(uin));
            if (sent.hasReplyTarget()) {
                for (CommentData.Comment c : list) {
                    if (c.getId() == sent.getReplyTarget().getCommentId()) {
                        added.setReply(c.toBuilder().clearReply());
                    }
                }
            }
            list.add(added.build());
            return response.build();
        }
        if (packet.getCmd() == 5) {
            int score = packet.getCommentLike().getCommentId();
            if (score < 1 || score > 5) {
                return response.setCode(1).build();
            }
            scores(packet.getCommentLike().getGiftId()).put(uin, score);
            return response.setCommentPage(CommentData.CommentPage.newBuilder().setScoreInfo(score(packet.getCommentLike().getGiftId()))).build();
        }
        return response.setCode(1999).build();
    }
}
