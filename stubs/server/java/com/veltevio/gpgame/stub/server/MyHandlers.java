package com.veltevio.gpgame.stub.server;

import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;
import com.veltevio.gpgame.model.ConfigProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.model.MailProto;
import com.veltevio.gpgame.model.MessageProtos;
import com.veltevio.gpgame.model.TaskResponseProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.proto.CgiProto;
import com.veltevio.gpgame.proto.FeedbackProto;
import com.veltevio.gpgame.proto.GPProtocol;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.proto.ItemModels;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Me part's commands, a plain stand-in for the honey, task and message services, with each
 * user's state in memory (seeded from the data file's "my"):
 * <ul>
 * <li>1214 with a CgiRequest (type 9 honey log page, 11 withdraw orders, 14 withdraw options, 16
 * withdraw, 18 balance). A withdraw is a payout to a bank or wallet, which this stand-in never
 * makes: it is always answered code 1202, not done.</li>
 * <li>1214 with a TaskInfoResponse as request (type 1 task page rows, 3 one page of a task list
 * 101/102/103, 5 task states, 7 a task's new state: 1 taken, 2 done, 3 honey collected, which adds
 * the task's honey to the balance).</li>
 * <li>1060 inner 5 notices, 17 mark read (-1 all), 21 unread counts; 1055 sub 3 conversations, 7
 * delete one, 11 replies to the user's posts and comments (from the community's), 17 block (allow 0) or unblock, 19 block list; 1057 chat page and send.</li>
 * <li>REQUEST_MARK_SOFTWARE (1 reserve, 2 cancel) and REQUEST_MARKED_SOFTWARE_LIST.</li>
 * </ul>
 */
public class MyHandlers implements StubServer.Part {

    /** One user's Me data. */
    static class Me {
        int honey;
        final Map<Long, Integer> taskStates = new ConcurrentHashMap<Long, Integer>();
        final Map<Long, Long> taskEnds = new ConcurrentHashMap<Long, Long>();
        final Set<Integer> readNotices = ConcurrentHashMap.newKeySet();
        final List<long[]> chats = new CopyOnWriteArrayList<long[]>(); // {id, partner, mine, time, read}
        final List<String> chatTexts = new CopyOnWriteArrayList<String>();
        final Set<Integer> blocked = ConcurrentHashMap.newKeySet();
        final List<Object[]> honeyLog = new CopyOnWriteArrayList<Object[]>(); // {id, title, honey, time}
        final Map<String, Long> marks = new ConcurrentHashMap<String, Long>();
        int withdrawTries;
    }

    static final Map<Long, Me> users = new ConcurrentHashMap<Long, Me>();
    private static final Map<Long, Integer> takenPlaces = new ConcurrentHashMap<Long, Integer>();

    private StubData data;
    private JSONObject my;

    private static MyHandlers instance;

    /** The user's Me data (seeded from the data file on first use); the market spends its honey. */
    static Me me(long uin) {
        return instance.seed(uin);
    }

    /** How often the user asked for a withdraw (none was paid out). */
    public static int withdrawTries(long uin) {
        return users.containsKey(uin) ? users.get(uin).withdrawTries : 0;
    }

    @Override
    public void register(StubData stubData) {
        this.data = stubData;
        instance = this;
        this.my = data.json.optJSONObject("my");
        StubServer.register(1214, new StubServer.PacketHandler() {
            @Override
            public byte[] handle(StubServer.Call call) throws Exception {
                UnknownFieldSet fields = UnknownFieldSet.parseFrom(call.body());
                boolean cgi = fields.hasField(1) && !fields.getField(1).getLengthDelimitedList().isEmpty();
                return (cgi ? cgi(call, CgiProto.CgiRequest.parseFrom(call.body()))
                        : task(call, TaskResponseProto.TaskInfoResponse.parseFrom(call.body()))).build().toByteArray();
            }
        });
        StubServer.register(1060, new StubServer.PacketHandler() {
            @Override
            public byte[] handle(StubServer.Call call) throws Exception {
                Message reply = notices(call, MessageProtos.MessageListResponse.parseFrom(call.body()));
                return reply == null ? null : reply.toByteArray();
            }
        });
        StubServer.register(1055, new StubServer.PacketHandler() {
            @Override
            public byte[] handle(StubServer.Call call) throws Exception {
                return mail(call, MailProto.MailProtos.parseFrom(call.body())).toByteArray();
            }
        });
        StubServer.register(1057, new StubServer.PacketHandler() {
            @Override
            public byte[] handle(StubServer.Call call) throws Exception {
                return chat(call, FeedbackProto.Response.parseFrom(call.body())).toByteArray();
            }
        });
        StubServer.register("REQUEST_MARK_SOFTWARE", new StubServer.KeyHandler() {
            @Override
            public Message handle(StubServer.Call call) throws Exception {
                GameProto.MarkSoftwareRequest request = GameProto.MarkSoftwareRequest.parseFrom(call.raw);
                Me me = loggedIn(request.getUin(), request.getLoginKey());
                if (me == null) {
                    return GameProto.MarkSoftwareResponse.newBuilder().setResult(1002).build();
                }
                Long status = me.marks.containsKey(request.getPackageName()) ? me.marks.get(request.getPackageName()) : 0L;
                me.marks.put(request.getPackageName(), request.getClassificationTag() == 1 ? status | 1 : status & ~1L);
                return GameProto.MarkSoftwareResponse.newBuilder().setResult(0).build();
            }
        });
        StubServer.register("REQUEST_MARKED_SOFTWARE_LIST", new StubServer.KeyHandler() {
            @Override
            public Message handle(StubServer.Call call) throws Exception {
                GameProto.MarkedSoftwareListRequest request = GameProto.MarkedSoftwareListRequest.parseFrom(call.raw);
                Me me = loggedIn(request.getUin(), request.getLoginKey());
                GameProto.MarkListResponse.Builder reply = GameProto.MarkListResponse.newBuilder().setResult(me == null ? 1002 : 0);
                for (Map.Entry<String, Long> mark : me == null ? Collections.<String, Long>emptyMap().entrySet() : me.marks.entrySet()) {
                    if ((mark.getValue() & request.getMarkFlags()) != 0) {
                        reply.addMark(GameProto.MarkInfo.newBuilder().setPackageName(mark.getKey()).setStatus(mark.getValue()));
                    }
                }
                return reply.build();
            }
        });
    }

    private Me loggedIn(long uin, String loginKey) {
        AccountHandlers.Account account = AccountHandlers.accounts.get(uin);
        return account == null || account.loginKey.isEmpty() || !account.loginKey.equals(loginKey) ? null : seed(uin);
    }

    /** The caller's data; packet result 1001 when not logged in. */
    private Me session(StubServer.Call call) throws StubServer.ResultException {
        return seed(AccountHandlers.session(call).uin);
    }

    private Me sessionOrNull(StubServer.Call call) {
        try {
            return session(call);
        } catch (StubServer.ResultException e) {
            return null;
        }
    }

    private synchronized Me seed(long uin) {
        Me me = users.get(uin);
        if (me != null) {
            return me;
        }
        me = new Me();
        me.honey = my.optInt("honey");
        for (JSONObject task : list("tasks")) {
            me.taskStates.put(task.optLong("id"), task.optInt("state"));
        }
        long now = now();
        for (JSONObject log : list("honeyLog")) {
            me.honeyLog.add(new Object[]{log.optLong("id"), log.optString("title"), log.optInt("honey"), now - log.optLong("age")});
        }
        long id = 1;
        for (JSONObject chat : list("chats")) {
            boolean mine = chat.optLong("from") == uin;
            if (mine || chat.optLong("to") == uin) {
                me.chats.add(new long[]{id++, chat.optLong(mine ? "to" : "from"), mine ? 1 : 0, now - chat.optLong("age"), 0});
                me.chatTexts.add(chat.optString("content"));
            }
        }
        JSONArray blocked = my.optJSONArray("blocked");
        for (int i = 0; blocked != null && i < blocked.length(); i++) {
            me.blocked.add(blocked.optInt(i));
        }
        users.put(uin, me);
        return me;
    }

    // ---- 1214: honey ----

    private TaskResponseProto.TaskInfoResponse.Builder cgi(StubServer.Call call, CgiProto.CgiRequest request) throws Exception {
        Me me = session(call);
        TaskResponseProto.TaskInfoResponse.Builder reply = TaskResponseProto.TaskInfoResponse.newBuilder().setCode(0).setType(request.getType());
        switch (request.getType()) {
            case 18: {
                int withdrawable = 0;
                for (JSONObject task : list("tasks")) {
                    withdrawable += me.taskStates.get(task.optLong("id")) == 2 ? task.optInt("amount") : 0;
                }
                return reply.setBindInfo(TaskResponseProto.BindInfo.newBuilder().setBalance(me.honey).setWithdrawable(withdrawable));
            }
            case 14: {
                TaskResponseProto.HoneyInfo.Builder options = TaskResponseProto.HoneyInfo.newBuilder();
                for (JSONObject option : list("withdrawConfigs")) {
                    options.addConfig(ConfigProto.WithdrawConfig.newBuilder().setConfigId(option.optLong("id"))
                            .setAmount((float) option.optDouble("amount")).setHoneyCost(option.optInt("cost")).setHandlingChargeHoney(option.optInt("charge")));
                }
                return reply.setHoneyInfo(options);
            }
            case 16:
                // A payout is a payment service: never made here.
                me.withdrawTries++;
                return reply.setCode(1202).setMessage("Withdrawals are not available on this server; no money was paid out.");
            case 9: {
                CgiProto.WithdrawByIdReq page = CgiProto.WithdrawByIdReq.parseFrom(request.getRequest());
                TaskResponseProto.ExchangeRecordList.Builder records = TaskResponseProto.ExchangeRecordList.newBuilder();
                List<Object[]> log = new ArrayList<Object[]>(me.honeyLog);
                Collections.reverse(log);
                for (Object[] entry : log) {
                    if ((page.getId() == 0 || (Long) entry[0] < page.getId()) && records.getItemsCount() < page.getAmount()) {
                        records.addItems(ConfigProto.ExchangeRecord.newBuilder().setId((Long) entry[0]).setTitle((String) entry[1])
                                .setHoneyCount((Integer) entry[2]).setTimestamp((Long) entry[3]));
                    }
                }
                return reply.setList(records.setCount(records.getItemsCount()));
            }
            case 11: {
                CgiProto.WithdrawByCodeReq page = CgiProto.WithdrawByCodeReq.parseFrom(request.getRequest());
                TaskResponseProto.WithdrawOrderList.Builder orders = TaskResponseProto.WithdrawOrderList.newBuilder();
                boolean after = page.getCode().isEmpty();
                for (JSONObject order : list("withdrawOrders")) {
                    if (after && orders.getRecordsCount() < page.getAmount()) {
                        orders.addRecords(ConfigProto.WithdrawOrder.newBuilder().setOrderNumber(order.optString("number"))
                                .setTime(now() - order.optLong("age")).setState(order.optInt("state"))
                                .setCostHoney(order.optInt("cost")).setEarnMoney((float) order.optDouble("money")));
                    }
                    after |= order.optString("number").equals(page.getCode());
                }
                return reply.setRecordData(orders);
            }
            default:
                return reply.setCode(1004).setMessage("unknown request type " + request.getType());
        }
    }

    // ---- 1214: tasks ----

    private TaskResponseProto.TaskInfoResponse.Builder task(StubServer.Call call, TaskResponseProto.TaskInfoResponse request) throws Exception {
        TaskResponseProto.TaskInfoResponse.Builder reply = TaskResponseProto.TaskInfoResponse.newBuilder().setCode(0).setType(request.getType());
        Me me = request.getType() == 7 ? session(call) : sessionOrNull(call);
        switch (request.getType()) {
            case 1: {
                TaskResponseProto.TaskListResponse.Builder page = TaskResponseProto.TaskListResponse.newBuilder();
                JSONObject daily = my.optJSONObject("dailyTask");
                if (request.getSubmitRequest().getTrialIdsList().contains(daily.optLong("id"))) {
                    page.addItems(ConfigProto.ConfigItem.newBuilder().setId(daily.optLong("id")).setName(daily.optString("name"))
                            .setTitleInfo(ConfigProto.TitleInfo.newBuilder().setText(daily.optString("title")))
                            .setDescription(daily.optString("desc")).setButtonText(data.baseUrl + daily.optString("url")));
                }
                for (JSONObject kind : list("taskLists")) {
                    if (request.getSubmitRequest().getTaskIdsList().contains(kind.optLong("id"))) {
                        int done = 0, total = 0;
                        for (JSONObject task : list("tasks")) {
                            if (task.optLong("list") == kind.optLong("id")) {
                                total++;
                                done += state(me, task) == 3 ? 1 : 0;
                            }
                        }
                        page.addProgress(ConfigProto.TaskProgress.newBuilder().setId(kind.optLong("id")).setCurrent(done).setTotal(total)
                                .setTitleInfo(ConfigProto.TitleInfo.newBuilder().setText(kind.optString("title")))
                                .setSubtitle(kind.optString("title")).setDescription(done + "/" + total));
                    }
                }
                return reply.setTaskListData(page);
            }
            case 3: {
                // trial_id = the list, game_id = the last task id shown, progress = the page size
                TaskResponseProto.TaskTrialSubmit ask = request.getTrialSubmit();
                TaskResponseProto.TaskPageResponse.Builder page = TaskResponseProto.TaskPageResponse.newBuilder();
                int count = 0, reward = 0;
                boolean after = ask.getGameId() == 0;
                for (JSONObject task : list("tasks")) {
                    if (task.optLong("list") == ask.getTrialId()) {
                        count++;
                        // the honey the list still holds for this user: its tasks not collected, bar those no longer open to take
                        if (state(me, task) != 3 && !(state(me, task) == 0 && task.has("remain") && placesLeft(task) <= 0)) {
                            reward += task.optInt("amount");
                        }
                        if (after && page.getItemsCount() < ask.getProgress()) {
                            page.addItems(item(me, task));
                        }
                        after |= task.optLong("id") == ask.getGameId();
                    }
                }
                for (JSONObject kind : list("taskLists")) {
                    if (kind.optLong("id") == ask.getTrialId()) {
                        page.setTitleText(kind.optString("title")).setRewardCount(count);
                        if (ask.getTrialId() == 101) {
                            page.setNewbieRewardId(reward);
                        } else {
                            page.setRewardId(reward);
                        }
                    }
                }
                return reply.setPageResponse(page);
            }
            case 5: {
                TaskResponseProto.TaskQueryResponse.Builder query = TaskResponseProto.TaskQueryResponse.newBuilder();
                for (long id : request.getClaimRequest().getTaskIdsList()) {
                    JSONObject task = byId("tasks", id);
                    // the app asks for a taken trial when its countdown has run out: this stand-in
                    // sees no play time (the game reports it) and counts the trial as played then
                    if (task != null && me != null && task.has("gameId") && me.taskStates.get(id) == 1) {
                        me.taskStates.put(id, 2);
                    }
                    if (task != null) {
                        query.addItem(item(me, task));
                    }
                }
                return reply.setQueryResponse(query);
            }
            case 7:
                return report(me, request.getRewardRequest(), reply);
            default:
                return reply.setCode(1004).setMessage("unknown request type " + request.getType());
        }
    }

    /** A task's new state: 1 taken (from 0), 2 done (from 1), 3 honey collected (from 2). */
    private TaskResponseProto.TaskInfoResponse.Builder report(Me me, TaskResponseProto.TaskRewardRequest ask, TaskResponseProto.TaskInfoResponse.Builder reply) {
        JSONObject task = byId("tasks", ask.getRewardId());
        if (task == null) {
            return reply.setCode(1101).setMessage("No such task.");
        }
        synchronized (me) {
            int state = me.taskStates.get(task.optLong("id"));
            int wanted = ask.getState();
            if (wanted == 1 && state == 0) {
                int taken = takenPlaces.containsKey(task.optLong("id")) ? takenPlaces.get(task.optLong("id")) : 0;
                if (task.has("remain") && taken >= task.optInt("remain")) {
                    return reply.setCode(1104).setMessage("No places left for this task.");
                }
                takenPlaces.put(task.optLong("id"), taken + 1);
                if (task.has("gameId")) {
                    me.taskEnds.put(task.optLong("id"), now() + 60 * task.optLong("minutes", 1440));
                }
            } else if (wanted == 2 && state == 1) {
                // tasks of the feature list have no collect button: their honey comes at once
                wanted = task.optLong("list") == 102 ? 3 : 2;
            } else if (!(wanted == 3 && state == 2)) {
                return reply.setCode(wanted == 1 ? 1102 : wanted == 2 ? 1103 : 1105)
                        .setMessage(wanted == 3 ? "This task is not done yet." : "This task is in another state.");
            }
            me.taskStates.put(task.optLong("id"), wanted);
            if (wanted == 3) {
                me.honey += task.optInt("amount");
                me.honeyLog.add(new Object[]{(long) me.honeyLog.size() + 100, "Task: " + task.optString("name"), task.optInt("amount"), now()});
            }
        }
        return reply.setReportResponse(TaskResponseProto.TaskReportResponse.newBuilder().setTask(item(me, task)));
    }

    private int state(Me me, JSONObject task) {
        return me == null ? task.optInt("state") : me.taskStates.get(task.optLong("id"));
    }

    private static int placesLeft(JSONObject task) {
        long id = task.optLong("id");
        return task.optInt("remain") - (takenPlaces.containsKey(id) ? takenPlaces.get(id) : 0);
    }

    private ConfigProto.ConfigItem item(Me me, JSONObject task) {
        long id = task.optLong("id");
        ConfigProto.ConfigItem.Builder item = ConfigProto.ConfigItem.newBuilder().setId(id).setName(task.optString("name"))
                .setState(state(me, task)).setTaskType(task.has("gameId") ? 1 : 0).setAmount(task.optInt("amount"))
                .setTitleInfo(ConfigProto.TitleInfo.newBuilder().setText(task.optString("name"))).setDescription(task.optString("desc"));
        if (task.has("remain")) {
            item.setRemainCount(placesLeft(task));
        }
        if (me != null && me.taskEnds.containsKey(id)) {
            item.setEndTime(me.taskEnds.get(id));
        }
        JSONObject game = task.has("gameId") ? data.byId("games", task.optLong("gameId")) : null;
        if (game != null) {
            ConfigProto.TrialGame trial = ConfigProto.TrialGame.newBuilder().setName(game.optString("name"))
                    .setPackageName(game.optString("package")).setIconUrl(data.fileUrl("icon_" + game.optLong("id") + ".png")).build();
            item.setGame(trial).setExtra(ConfigProto.TaskExtra.newBuilder().setTrial(ConfigProto.TrialData.newBuilder().setInfo(trial)))
                    .setIcon(ConfigProto.TaskIcon.newBuilder().setUrl(trial.getIconUrl()));
        }
        return item.build();
    }

    // ---- 1060: notices and unread counts ----

    private Message notices(StubServer.Call call, MessageProtos.MessageListResponse request) throws Exception {
        MessageProtos.MessageListResponse.Builder reply = MessageProtos.MessageListResponse.newBuilder().setVersion(0).setRequestCmd(request.getRequestCmd());
        switch (request.getRequestCmd()) {
            case 21: {
                Me me = sessionOrNull(call);
                int notices = 0, mails = 0;
                for (JSONObject notice : me == null ? new ArrayList<JSONObject>() : list("notices")) {
                    notices += me.readNotices.contains(notice.optInt("id")) ? 0 : 1;
                }
                for (long[] chat : me == null ? new ArrayList<long[]>() : me.chats) {
                    mails += chat[2] == 0 && chat[4] == 0 && !me.blocked.contains((int) chat[1]) ? 1 : 0;
                }
                return reply.setUnreadCount(MessageProtos.UnreadCount.newBuilder().setMessageCount(notices).setMailCount(mails)
                        .setReplyCount(me == null ? 0 : my.optInt("replies")).setVoucherCount(0)).build();
            }
            case 5: {
                // id = the last notice shown, page_index = 1 when continuing, flags = the page size
                Me me = session(call);
                MessageProtos.MessageQuery query = request.getQuery();
                MessageProtos.RecordList.Builder records = MessageProtos.RecordList.newBuilder();
                for (JSONObject notice : list("notices")) {
                    int id = notice.optInt("id");
                    if ((query.getPageIndex() == 0 || id < query.getId()) && records.getItemsCount() < query.getFlags()) {
                        records.addItems(notice(notice, me.readNotices.contains(id)));
                    }
                }
                return reply.setRecordList(records).build();
            }
            case 17: {
                Me me = session(call);
                for (JSONObject notice : list("notices")) {
                    if (request.getDetailRequest().getId() == -1 || request.getDetailRequest().getId() == notice.optInt("id")) {
                        me.readNotices.add(notice.optInt("id"));
                    }
                }
                return reply.build();
            }
            default:
                return null;
        }
    }

    private ItemModels.ItemData notice(JSONObject notice, boolean read) {
        String url = notice.has("url") ? data.baseUrl + notice.optString("url") : "";
        GPProtocol.PushMessage.Builder push = GPProtocol.PushMessage.newBuilder().setId(notice.optInt("id"))
                .setTitle(notice.optString("title")).setContent(notice.optString("content")).setTime(now());
        if (notice.optBoolean("image")) {
            push.setControl(FeedbackProto.PushControl.PUSHCTL_TextImg).setImageUrl(data.fileUrl("banner_1.png"));
        }
        return ItemModels.ItemData.newBuilder().setId(notice.optInt("id")).setKeyId(notice.optInt("id")).setType(notice.optInt("type"))
                .setTitle(notice.optString("title")).setContent(notice.optString("content")).setUrl(url).setReadFlag(read)
                .setControlType(url.isEmpty() ? UserMessages.PushControlType.PUSHCTL_Text : UserMessages.PushControlType.PUSHCTL_Web)
                .setPushData(push.build().toByteString()).build();
    }

    // ---- 1055: conversations, replies, blocking ----

    private MailProto.MailProtos mail(StubServer.Call call, MailProto.MailProtos request) throws Exception {
        Me me = session(call);
        MailProto.MailProtos.Builder reply = MailProto.MailProtos.newBuilder().setVersion(0).setResult(0).setSubCmd(request.getSubCmd());
        switch (request.getSubCmd()) {
            case 3: {
                // allow_all = the last message id shown, allow_comment = 1 when continuing, allow_reply = the page size
                MailProto.Filter page = request.getFilterRequest();
                Map<Long, long[]> latest = new LinkedHashMap<Long, long[]>();
                Map<Long, Integer> unread = new LinkedHashMap<Long, Integer>();
                for (long[] chat : me.chats) {
                    if (!me.blocked.contains((int) chat[1])) {
                        latest.put(chat[1], chat);
                        unread.put(chat[1], (unread.containsKey(chat[1]) ? unread.get(chat[1]) : 0) + (chat[2] == 0 && chat[4] == 0 ? 1 : 0));
                    }
                }
                List<long[]> newest = new ArrayList<long[]>(latest.values());
                Collections.sort(newest, (a, b) -> Long.compare(b[0], a[0]));
                MailProto.MailList.Builder mails = MailProto.MailList.newBuilder();
                for (long[] chat : newest) {
                    if ((page.getAllowComment() == 0 || chat[0] < page.getAllowAll()) && mails.getMailsCount() < page.getAllowReply()) {
                        mails.addMails(GroupProtos.MailItem.newBuilder().setLatestMessage(message(me, chat)).setLastMessage(me.chatTexts.get(me.chats.indexOf(chat)))
                                .setUnreadCount(unread.get(chat[1])).setUser(role(chat[1])).setRoleInfo(role(chat[1])));
                    }
                }
                return reply.setMailList(mails.setCount(mails.getMailsCount())).build();
            }
            case 7:
                for (int i = me.chats.size() - 1; i >= 0; i--) {
                    if (me.chats.get(i)[1] == request.getModeRequest().getMode()) {
                        me.chats.remove(i);
                        me.chatTexts.remove(i);
                    }
                }
                return reply.build();
            case 11: {
                // the replies others made to the user's posts (their floors) and comments (their child comments), newest first;
                // allow_level0 = the cursor id of the last reply shown, allow_level1 = 1 when continuing, allow_level2 = the page size
                long uin = AccountHandlers.session(call).uin;
                CommunityHandlers community = CommunityHandlers.instance;
                List<GroupProtos.Comment> replies = new ArrayList<GroupProtos.Comment>();
                synchronized (community) {
                    for (CommunityHandlers.Post post : community.posts.values()) {
                        for (CommunityHandlers.Comment floor : post.deleted ? new ArrayList<CommunityHandlers.Comment>() : post.comments) {
                            if (post.author == uin && floor.author != uin) {
                                replies.add(community.comment(floor, post, uin));
                            }
                            for (CommunityHandlers.Comment child : floor.author == uin ? floor.children : new ArrayList<CommunityHandlers.Comment>()) {
                                if (child.author != uin) {
                                    replies.add(community.comment(child, post, uin).toBuilder().setParentReply(GroupProtos.Reply.newBuilder().setId(floor.id)).build());
                                }
                            }
                        }
                    }
                }
                Collections.sort(replies, (a, b) -> a.getCreateTime() != b.getCreateTime() ? b.getCreateTime() - a.getCreateTime() : b.getCursorId() - a.getCursorId());
                MailProto.Level page = request.getLevelRequest();
                MailProto.ReplyList.Builder list = MailProto.ReplyList.newBuilder();
                boolean after = page.getAllowLevel1() == 0;
                for (GroupProtos.Comment found : replies) {
                    if (after && list.getReplyCount() < page.getAllowLevel2()) {
                        list.addReply(GroupProtos.ReplyTarget.newBuilder().setComment(found));
                    }
                    after |= found.getCursorId() == page.getAllowLevel0();
                }
                return reply.setReplyList(list).build();
            }
            case 17:
                if (request.getMessageSwitchRequest().getAllow() == 0) {
                    me.blocked.add(request.getMessageSwitchRequest().getUid());
                } else {
                    me.blocked.remove(request.getMessageSwitchRequest().getUid());
                }
                return reply.build();
            case 19: {
                List<Integer> blocked = new ArrayList<Integer>(me.blocked);
                Collections.sort(blocked);
                MailProto.BlockUser page = request.getBlockListRequest();
                MailProto.BlockListData.Builder list = MailProto.BlockListData.newBuilder();
                for (int i = page.getOffset(); i < blocked.size() && list.getRoleCount() < page.getCount(); i++) {
                    list.addRole(role(blocked.get(i)));
                }
                return reply.setBlockList(list.setCount(list.getRoleCount()).setNextCursor(page.getOffset() + list.getRoleCount())).build();
            }
            default:
                return reply.setResult(1004).build();
        }
    }

    // ---- 1057: one chat ----

    private FeedbackProto.Response chat(StubServer.Call call, FeedbackProto.Response request) throws Exception {
        Me me = session(call);
        FeedbackProto.Response.Builder reply = FeedbackProto.Response.newBuilder().setResult(0);
        if (request.hasSendMsgReq()) {
            FeedbackProto.SendMsgReq send = request.getSendMsgReq();
            if (me.blocked.contains(send.getUid())) {
                // a user the sender has blocked gets no message until unblocked
                return reply.setResult(1).build();
            }
            long[] chat = {me.chats.size() + 1000, send.getUid(), 1, now(), 1};
            me.chats.add(chat);
            me.chatTexts.add(send.getContent());
            // the receiver's chat holds it too, from the sender
            Me to = seed(send.getUid());
            to.chats.add(new long[]{to.chats.size() + 1000, call.uin(), 0, chat[3], 0});
            to.chatTexts.add(send.getContent());
            return reply.setSendMsgRsp(FeedbackProto.SendMsgRsp.newBuilder().setMsgId((int) chat[0]).setCreateTime((int) chat[3])).build();
        }
        // time_stamp = the time of the oldest message shown (0: the newest page), count = the page size
        FeedbackProto.ChatListReq page = request.getChatListReq();
        FeedbackProto.ChatListRsp.Builder list = FeedbackProto.ChatListRsp.newBuilder().setBlockState(me.blocked.contains(page.getUid()) ? 1 : 0);
        for (int i = me.chats.size() - 1; i >= 0; i--) {
            long[] chat = me.chats.get(i);
            if (chat[1] == page.getUid() && (page.getTimeStamp() == 0 || chat[3] < page.getTimeStamp()) && list.getMessagesCount() < page.getCount()) {
                chat[4] = 1;
                list.addMessages(message(me, chat));
            }
        }
        return reply.setChatListRsp(list).build();
    }

    private FeedbackProto.ChatMessage message(Me me, long[] chat) {
        return FeedbackProto.ChatMessage.newBuilder().setContent(me.chatTexts.get(me.chats.indexOf(chat))).setDirection((int) chat[2])
                .setCreateTime((int) chat[3]).setState((int) chat[3]).setMessageId((int) chat[0]).setMsgId((int) chat[0]).build();
    }

    private UserMessages.RoleInfo role(long uin) {
        AccountHandlers.Account account = AccountHandlers.accounts.get(uin);
        String name = account == null ? "User " + uin : account.nickname;
        return UserMessages.RoleInfo.newBuilder().setUid((int) uin).setUin((int) uin).setName(name).setNickName(name)
                .setHeadUrl(account == null ? "" : account.headUrl).setSignature(account == null ? "" : account.signature)
                .setVipLevel(MarketHandlers.vip(uin)).build();
    }

    // ---- data ----

    private List<JSONObject> list(String name) {
        return StubData.objects(my, name);
    }

    private JSONObject byId(String name, long id) {
        return StubData.byId(my, name, id);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
