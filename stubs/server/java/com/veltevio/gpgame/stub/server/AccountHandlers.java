package com.veltevio.gpgame.stub.server;

import com.google.protobuf.Message;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.model.CommonProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.model.QiniuProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.proto.AccountProto;
import com.veltevio.gpgame.proto.ChildCommentProtos;
import com.veltevio.gpgame.proto.FeedbackProto;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.protocol.FeedbackProtocol;
import com.xxlib.utils.EncryptUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the sign-in and profile service (a plain stand-in, not the real service): accounts
 * live in memory, seeded from the data file's "users" (account, password, phone...). Packet 1205 follows the inner cmd of the
 * BindResponse envelope: 15 salt (type 101) and login (type 102, code = md5(salt + password)),
 * 13 user info, 1 register, 3 send an SMS code (the code is not sent anywhere: lastSmsCode reports
 * it), 5 check an SMS code (type 102 binds the phone), 9 set the password (by SMS code or by the
 * old password), 17 signature, 23 nickname and sex. Packet 2001 hands out an upload token for the
 * avatar, whose upload (multipart POST to /api/upload) becomes the account's head image. A command
 * that needs the login answers packet result 1001 when uin and login key don't match. Packet 1206
 * (AccountApi): account name, real name (SMS type 107), QQ/email/address, ID check and its token,
 * the WeChat official-account QR code. 1058 types 1-4 (user home, follows/fans, level, medals),
 * 1052 with an attention request for the own uin (the own home data, with the featured post and
 * group of the data's "homeEntries"), 1051 type 17 (follow and
 * unfollow) and 2002 (feedback, kept in "feedback") come from the users of the data file and what
 * the app sent.
 */
public class AccountHandlers implements StubServer.Part {

    /** One account of the stand-in. */
    static class Account {
        long uin;
        String name = "", phone = "", password = "", salt = "", loginKey = "", nickname = "", signature = "",
                headUrl = "", realName = "", realId = "", weChatNick = "", qq = "", email = "", address = "";
        int sex;
        boolean realNamePassed;
    }

    static final Map<Long, Account> accounts = new ConcurrentHashMap<Long, Account>();
    private static final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    /** uin -> the uins it follows. */
    static final Map<Long, Set<Long>> follows = new ConcurrentHashMap<Long, Set<Long>>();
    /** What the app sent as feedback: "type|content|contact|contactType|pictures". */
    public static final List<String> feedback = new CopyOnWriteArrayList<String>();
    private static final Random random = new Random();
    private static long nextUin = 30001;
    /** What a user home sends of each list (the rest is counted in its total): posts and videos, medals and groups. */
    private static final int HOME_POSTS = 2, HOME_ITEMS = 4;

    private StubData data;

    /** The last SMS code "sent" to phone (null when none). */
    public static String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Ends the account's session on the server, as a login elsewhere would: its old key gets 1001. */
    public static void expireLogin(long uin) {
        Account account = accounts.get(uin);
        if (account != null) {
            account.loginKey = "expired-" + random.nextInt();
        }
    }

    /** Opens an account (as registering would) and returns its uin; phone may be "". */
    public static long addAccount(String name, String password, String phone) {
        Account account = new Account();
        synchronized (AccountHandlers.class) {
            account.uin = nextUin++;
        }
        account.name = name;
        account.phone = phone;
        account.password = password;
        account.salt = "s" + account.uin;
        accounts.put(account.uin, account);
        return account.uin;
    }

    /** What the WeChat official account reports once the user follows it and sends the bind code. */
    public static void weChatBound(long uin, String weChatNick) {
        accounts.get(uin).weChatNick = weChatNick;
    }

    @Override
    public void register(StubData stubData) {
        this.data = stubData;
        for (JSONObject seed : data.objects("users")) {
            Account account = new Account();
            account.uin = seed.optLong("uin");
            account.name = seed.optString("account");
            account.phone = seed.optString("phone");
            account.password = seed.optString("password");
            account.nickname = seed.optString("name");
            account.signature = seed.optString("signature");
            account.sex = seed.optInt("sex");
            account.salt = "s" + account.uin;
            accounts.putIfAbsent(account.uin, account);
            JSONArray following = seed.optJSONArray("follows");
            follows.putIfAbsent(account.uin, new CopyOnWriteArraySet<Long>(StartHandlers.ids(following)));
        }
        data.putFile("wechat_qr.png", picture(180, 0x222222));
        StubServer.register(1205, new StubServer.PacketHandler() {
            @Override
            public byte[] handle(StubServer.Call call) throws Exception {
                AccountProto.BindResponse request = AccountProto.BindResponse.parseFrom(call.body());
                AccountProto.BindResponse.Builder reply = AccountProto.BindResponse.newBuilder().setCmd(request.getCmd());
                reply.setResult(bind(call, request, reply));
                return reply.build().toByteArray();
            }
        });
        StubServer.register(2001, new StubServer.PacketHandler() {
            @Override
            public byte[] handle(StubServer.Call call) throws Exception {
                Account account = session(call);
                CommonProto.FileInfo file = FeedbackProto.FeedbackResult.parseFrom(call.body()).getFeedback().getFile();
                String policy = new JSONObject().put("scope", "avatar:" + account.uin + "_" + file.getMd5())
                        .put("deadline", System.currentTimeMillis() / 1000 + 3600).toString();
                // A real Qiniu upload token joins three parts with colons: the access key, a
                // URL-safe Base64 HMAC-SHA1 signature of the encoded put policy, and that policy.
                // This token keeps the three parts and the policy's scope and deadline (Unix
                // seconds, here one hour ahead), but it signs nothing. It puts "standin" where the
                // access key goes and the file's md5 where the signature goes, and upload later
                // reads that md5 back as the key.
                String token = "standin:" + file.getMd5() + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
                return QiniuProto.HeadTokenResponse.newBuilder().setResult(0).setTokenInfo(QiniuProto.TokenInfo.newBuilder()
                        .setExist(0).setToken(token).setUrl(data.baseUrl + "/api/upload")).build().toByteArray();
            }
        });
        StubServer.register(1206, new StubServer.PacketHandler() {
            @Override
            public byte[] handle(StubServer.Call call) throws Exception {
                AccountProto.AccountRequest request = AccountProto.AccountRequest.parseFrom(call.body());
                AccountProto.AccountResponse.Builder reply = AccountProto.AccountResponse.newBuilder();
                return reply.setResult(details(session(call), request, reply)).build().toByteArray();
            }
        });
        StubServer.register(1058, new StubServer.PacketHandler() {
            @Override
            public byte[] handle(StubServer.Call call) throws Exception {
                AccountProto.UserDataRequest request = AccountProto.UserDataRequest.parseFrom(call.body());
                return request.getType() >= 1 && request.getType() <= 4 ? userData(call, request).toByteArray() : null;
            }
        });
        StubServer.register(1052, new StubServer.PacketHandler() {
            @Override
            public byte[] handle(StubServer.Call call) throws Exception {
                BbsProto.BbsResult request = BbsProto.BbsResult.parseFrom(call.body());
                if (!request.hasAttention() || request.getAttention().getUid() != call.uin()) {
                    return null;
                }
                // MyPersonDataManager asks for the own home data through the attention request; its
                // first two rows open the data's featured post and group
                JSONObject entries = data.json.optJSONObject("homeEntries");
                return BbsProto.BbsResult.newBuilder().setType(request.getType()).setResult(0)
                        .setPersonData(home(session(call).uin, request.getAttention().getUid()).toBuilder()
                                .setPostEntryId(entries.optInt("post")).setGroupEntryId(entries.optInt("group"))).build().toByteArray();
            }
        });
        StubServer.register(1051, new StubServer.PacketHandler() {
            @Override
            public byte[] handle(StubServer.Call call) throws Exception {
                GroupProto.GroupInfo request = GroupProto.GroupInfo.parseFrom(call.body());
                if (request.getType() != 17) {
                    return null;
                }
                // follow (like_state 1) or unfollow (2) the user whose uin is comment_id
                Set<Long> mine = following(session(call).uin);
                if (request.getVoteState().getLikeState() == 1) {
                    mine.add((long) request.getVoteState().getCommentId());
                } else {
                    mine.remove((long) request.getVoteState().getCommentId());
                }
                return GroupProto.GroupInfo.newBuilder().setType(17).setResult(0).build().toByteArray();
            }
        });
        StubServer.register(2002, new StubServer.PacketHandler() {
            @Override
            public byte[] handle(StubServer.Call call) throws Exception {
                FeedbackProtocol.FeedbackRequest request = FeedbackProtocol.FeedbackRequest.parseFrom(call.body());
                feedback.add(request.getType() + "|" + request.getContent() + "|" + request.getContact() + "|"
                        + request.getContactType() + "|" + request.getFilesCount());
                return FeedbackProtocol.FeedbackResponse.newBuilder().setResult(0).build().toByteArray();
            }
        });
        StubServer.registerRaw("/api/upload", new StubServer.RawHandler() {
            @Override
            public byte[] handle(String contentType, byte[] body) throws Exception {
                return upload(contentType, body).getBytes(StandardCharsets.UTF_8);
            }
        });
    }

    /** Runs one 1205 command and returns its result code. */
    int bind(StubServer.Call call, AccountProto.BindResponse request, AccountProto.BindResponse.Builder reply) throws Exception {
        switch (request.getCmd()) {
            case 15: {
                AccountProto.VerifyRequest verify = request.getVerify();
                Account account = find(verify.getAccount());
                if (account == null) {
                    return 1028;
                }
                if (verify.getType() == 101) {
                    reply.setLoginData(AccountProto.LoginData.newBuilder().setSalt(account.salt));
                    return 0;
                }
                if (!EncryptUtils.encrypt(account.salt + account.password).equals(verify.getCode())) {
                    return 1026;
                }
                account.loginKey = "k" + Long.toHexString(random.nextLong());
                reply.setLoginData(AccountProto.LoginData.newBuilder().setSalt(account.salt).setLoginKey(account.loginKey).setUin(account.uin));
                return 0;
            }
            case 13:
                reply.setCmd(14).setUserInfo(info(session(call)));
                return 0;
            case 1: {
                // account = account name, nickname = password, token = phone, code = SMS code
                AccountProto.BindAccountRequest register = request.getBindAccount();
                if (!register.getToken().isEmpty() && !register.getCode().equals(smsCodes.get(register.getToken()))) {
                    return 1002;
                }
                if (find(register.getAccount()) != null || find(register.getToken()) != null) {
                    return register.getToken().isEmpty() ? 1001 : 1003;
                }
                Account account = accounts.get(addAccount(register.getAccount(), register.getNickname(), register.getToken()));
                account.loginKey = "k" + Long.toHexString(random.nextLong());
                smsCodes.remove(account.phone);
                reply.setRegisterResult(AccountProto.RegisterResult.newBuilder().setAccountInfo(AccountProto.AccountInfo.newBuilder()
                        .setUin(account.uin).setLoginKey(account.loginKey).setSalt(account.salt)));
                return 0;
            }
            case 3: {
                // uids = phone, operation = 101 register, 102 bind, 103 reset password, 105 check the bound phone
                String phone = request.getFilterFriend().getUids();
                int type = request.getFilterFriend().getOperation().getNumber();
                Account owner = find(phone);
                if ((type == 101 || type == 102) && owner != null) {
                    reply.setErrorMsg("This phone number is already registered");
                    return 1003;
                }
                if ((type == 103 || type == 105) && owner == null) {
                    reply.setErrorMsg("No account uses this phone number");
                    return 1028;
                }
                smsCodes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
                return 0;
            }
            case 5: {
                // uin = phone, remark = SMS code, operation = the type the code was requested for
                AccountProto.FriendRemarkRequest check = request.getFriendRemark();
                if (!check.getRemark().equals(smsCodes.get(check.getUin()))) {
                    return 1002;
                }
                if (check.getOperation().getNumber() == 102) {
                    session(call).phone = check.getUin();
                    smsCodes.remove(check.getUin());
                }
                return 0;
            }
            case 9: {
                // account = new password; by phone: field_name = phone, field_value = SMS code; else code = old password
                AccountProto.UserFieldRequest field = request.getUserField();
                Account account;
                if (field.hasFieldName()) {
                    account = find(field.getFieldName());
                    if (account == null || !field.getFieldValue().equals(smsCodes.get(field.getFieldName()))) {
                        return 1002;
                    }
                    smsCodes.remove(field.getFieldName());
                } else {
                    account = session(call);
                    if (!account.password.equals(field.getCode())) {
                        return 1026;
                    }
                }
                if (account.password.equals(field.getAccount())) {
                    return 1007;
                }
                account.password = field.getAccount();
                return 0;
            }
            case 17:
                session(call).signature = request.getContactsQuery().getContactsJson();
                return 0;
            case 23: {
                Account account = session(call);
                AccountProto.ProfileRequest profile = request.getProfile();
                if (profile.hasNickname()) {
                    for (Account other : accounts.values()) {
                        if (other != account && other.nickname.equals(profile.getNickname())) {
                            return 1006;
                        }
                    }
                    account.nickname = profile.getNickname();
                }
                if (profile.hasSex()) {
                    account.sex = profile.getSex().getNumber();
                }
                return 0;
            }
            default:
                return 0;
        }
    }

    /** Runs one 1206 command (AccountApi) for the logged-in account and returns its result code. */
    int details(Account account, AccountProto.AccountRequest request, AccountProto.AccountResponse.Builder reply) {
        switch (request.getCmd()) {
            case 1:
                if (find(request.getAccountName()) != null) {
                    reply.setErrMsg("This account name is taken").setErrorMsg("This account name is taken");
                    return 1001;
                }
                account.name = request.getAccountName();
                return 0;
            case 2:
                if (!request.getSmsCode().equals(smsCodes.get(request.getPhoneNum()))) {
                    reply.setErrMsg("Wrong code").setErrorMsg("Wrong code");
                    return 1002;
                }
                account.realName = request.getRealName();
                account.realId = request.getIdCard();
                account.phone = request.getPhoneNum();
                return 0;
            case 3:
                account.qq = request.getQq();
                account.email = request.getEmail();
                account.address = request.getAddress();
                return 0;
            case 4:
                if (account.realName.isEmpty() || !account.realName.equals(request.getRealName()) || !account.realId.equals(request.getIdCard())) {
                    reply.setErrMsg("Name and ID do not match").setErrorMsg("Name and ID do not match");
                    return 1;
                }
                account.realNamePassed = true;
                reply.setVerifyInfo(AccountProto.VerifyInfo.newBuilder().setToken("id" + account.uin));
                return 0;
            case 5:
                // the ID check stands in for the old phone's code: the phone may be changed now
                return account.realNamePassed && request.getToken().equals("id" + account.uin) ? 0 : 1;
            case 6:
                reply.setWeChatInfo(AccountProto.WeChatInfo.newBuilder().setQrCode(AccountProto.QrCode.newBuilder().setUrl(data.fileUrl("wechat_qr.png"))));
                return 0;
            default:
                return 0;
        }
    }

    /** 1058 types 1 user home, 2 follows or fans of the caller, 3 level, 4 medals. */
    Message userData(StubServer.Call call, AccountProto.UserDataRequest request) throws Exception {
        ChildCommentProtos.PostListResponse.Builder reply = ChildCommentProtos.PostListResponse.newBuilder().setResult(0);
        long uid = request.getUid();
        JSONObject user = user(uid);
        if (request.getType() == 1) {
            reply.setHomeInfo(home(call.uin(), uid));
        } else if (request.getType() == 2) {
            long me = session(call).uin;
            List<Long> list = new ArrayList<Long>();
            for (Account other : accounts.values()) {
                if (request.getIsFan() ? following(other.uin).contains(me) : following(me).contains(other.uin)) {
                    list.add(other.uin);
                }
            }
            Collections.sort(list);
            int fans = 0;
            for (Account other : accounts.values()) {
                fans += following(other.uin).contains(me) ? 1 : 0;
            }
            Message.Builder relation = ChildCommentProtos.RelationData.newBuilder();
            Msg.set(relation, "fan_count", fans, "follow_count", following(me).size());
            int start = request.getCursor() > 0 ? list.indexOf(request.getCursor()) + 1 : 0;
            for (int i = start; i < list.size() && i < start + Math.max(1, request.getCount()); i++) {
                Message role = role(list.get(i));
                Msg.set(relation, "user", Msg.set(GroupProtos.CommentItem.newBuilder(), "id", list.get(i), "relation", relation(me, list.get(i)),
                        "follow_state", relation(me, list.get(i)), "user_info", role, "user", role, "role_info", role));
            }
            reply.setRelationData((ChildCommentProtos.RelationData) relation.build());
        } else if (request.getType() == 3) {
            int level = user == null ? 1 : user.optInt("level", 1);
            ChildCommentProtos.LevelInfo.Builder info = ChildCommentProtos.LevelInfo.newBuilder().setLevel(level)
                    .setCurrentXp(user == null ? 0 : user.optInt("xp")).setCurrentLevelXp(level * 100).setNextLevelXp(level * 100 + 100);
            for (int i = 1; i <= 10; i++) {
                info.addExtra(GroupProto.LevelItem.newBuilder().setLevel(i).setRewardText(i * 5 + " honey a day"));
            }
            reply.setLevelInfo(info);
        } else {
            reply.setMedalListResult(ChildCommentProtos.MedalList.newBuilder().addAllMedals(medals(user, true)));
        }
        return reply.build();
    }

    /** The home data of uid as viewer sees it. */
    ChildCommentProtos.HomeInfo home(long viewer, long uid) {
        JSONObject user = user(uid);
        Account account = accounts.get(uid);
        List<GroupProto.Medal> medals = medals(user, false);
        List<GroupProtos.GroupPost> posts = CommunityHandlers.instance.postsOf(uid, false, viewer);
        List<GroupProtos.GroupPost> videos = CommunityHandlers.instance.postsOf(uid, true, viewer);
        List<GroupProtos.GroupInfo> groups = CommunityHandlers.instance.groupsOf(uid, viewer);
        return ChildCommentProtos.HomeInfo.newBuilder().setLevel(user == null ? 1 : user.optInt("level", 1))
                .setZanCount(user == null ? 0 : user.optInt("zans")).setFollowState(relation(viewer, uid))
                .setSex(CommonProto.Sex.forNumber(account == null ? 0 : account.sex)).setMedalTotal(medals.size())
                .addAllMedals(first(medals, HOME_ITEMS)).setPostCount(posts.size()).setPostTotal(posts.size())
                .addAllPosts(first(posts, HOME_POSTS)).setVideoPostTotal(videos.size()).addAllVideoPosts(first(videos, HOME_POSTS))
                .setGroupCount(groups.size()).setGroupTotal(groups.size()).addAllGroups(first(groups, HOME_ITEMS)).build();
    }

    /** The first count items of list. */
    static <T> List<T> first(List<T> list, int count) {
        return list.subList(0, Math.min(count, list.size()));
    }

    /** The data file's user with this uin, or null. */
    JSONObject user(long uin) {
        for (JSONObject each : data.objects("users")) {
            if (each.optLong("uin") == uin) {
                return each;
            }
        }
        return null;
    }

    /** The user's medals (all, with status 1 for the owned ones, when all; else the owned ones). */
    List<GroupProto.Medal> medals(JSONObject user, boolean all) {
        List<Long> owned = StartHandlers.ids(user == null ? null : user.optJSONArray("medals"));
        List<GroupProto.Medal> list = new ArrayList<GroupProto.Medal>();
        for (JSONObject medal : data.objects("medals")) {
            boolean has = owned.contains(medal.optLong("id"));
            if (all || has) {
                list.add(GroupProto.Medal.newBuilder().setName(medal.optString("name")).setDesc(medal.optString("desc"))
                        .setIconUrl(data.fileUrl("icon_" + medal.optLong("icon") + ".png")).setStatus(has ? 1 : 0).build());
            }
        }
        return list;
    }

    /** 0 none, 2 viewer follows uid, 3 uid follows viewer, 1 both (as FollowButton counts them). */
    static int relation(long viewer, long uid) {
        boolean out = following(viewer).contains(uid);
        boolean in = following(uid).contains(viewer);
        return out && in ? 1 : out ? 2 : in ? 3 : 0;
    }

    static Set<Long> following(long uin) {
        follows.putIfAbsent(uin, new CopyOnWriteArraySet<Long>());
        return follows.get(uin);
    }

    static Message role(long uin) {
        Account account = accounts.get(uin);
        return Msg.set(UserMessages.RoleInfo.newBuilder(), "uin", uin, "uid", uin, "nick_name", account.nickname,
                "nickname", account.nickname, "name", account.nickname, "signature", account.signature,
                "head_img_url", account.headUrl, "head_url", account.headUrl, "avatar_url", account.headUrl,
                "vip_level", MarketHandlers.vip(uin)).build();
    }

    /** A plain square picture (the stand-in's QR code). */
    static byte[] picture(int size, int rgb) {
        System.setProperty("java.awt.headless", "true");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Paints 20-pixel squares alternately in rgb and white, giving a checkerboard with
                // no encoded data. A scanner reads nothing from it, unlike the WeChat
                // official-account QR code it replaces.
                image.setRGB(x, y, ((x / 20) + (y / 20)) % 2 == 0 ? rgb : 0xffffff);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Qiniu-style form upload: the token names the account, the file part becomes its head image. */
    String upload(String contentType, byte[] body) throws Exception {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String token = null;
        byte[] file = null;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
            if (head.contains("name=\"token\"")) {
                token = value;
            } else if (head.contains("name=\"file\"")) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        String[] pieces = token == null ? new String[0] : token.split(":");
        if (pieces.length != 3 || file == null) {
            return "{\"success\":false,\"error\":\"bad upload\"}";
        }
        String scope = new JSONObject(new String(Base64.getUrlDecoder().decode(pieces[2]), StandardCharsets.UTF_8)).getString("scope");
        String name = scope.substring(scope.indexOf(':') + 1) + ".png";
        Account account = accounts.get(Long.parseLong(name.substring(0, name.indexOf('_'))));
        data.putFile(name, file);
        account.headUrl = data.fileUrl(name);
        // Qiniu's default answer to a form upload holds the stored file's hash and key. This one
        // holds a success flag and, as key, the md5 from the token's middle part.
        return new JSONObject().put("success", true).put("key", pieces[1]).toString();
    }

    /** The account the packet's uin and login key belong to; else packet result 1001. */
    static Account session(StubServer.Call call) throws StubServer.ResultException {
        Account account = accounts.get(call.uin());
        if (account == null || account.loginKey.isEmpty() || !account.loginKey.equals(call.loginKey())) {
            throw new StubServer.ResultException(1001);
        }
        return account;
    }

    /** The account with this name or phone, or null. */
    static Account find(String nameOrPhone) {
        for (Account account : accounts.values()) {
            if (!nameOrPhone.isEmpty() && (nameOrPhone.equals(account.name) || nameOrPhone.equals(account.phone))) {
                return account;
            }
        }
        return null;
    }

    static AccountProto.UserInfoProto info(Account account) {
        return AccountProto.UserInfoProto.newBuilder().setNickName(account.nickname).setPhoneNum(account.phone)
                .setSex(account.sex).setSignature(account.signature).setHeadImgUrl(account.headUrl)
                .setSmallHeadImgUrl(account.headUrl).setAccountSetType(account.name.isEmpty() ? 0 : 1)
                .setRealName(account.realName).setRealId(account.realId).setWeChatNickName(account.weChatNick)
                .setBoundWeChatType(account.weChatNick.isEmpty() ? 0 : 1).build();
    }
}
