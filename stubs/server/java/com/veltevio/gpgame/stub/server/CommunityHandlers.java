package com.veltevio.gpgame.stub.server;

import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.model.group.GroupMessage;
import com.veltevio.gpgame.model.group.GroupPage;
import com.veltevio.gpgame.model.group.GroupResponse;
import com.veltevio.gpgame.model.group.InviteParams;
import com.veltevio.gpgame.proto.AccountProto;
import com.veltevio.gpgame.proto.ActivityProto;
import com.veltevio.gpgame.proto.ChildCommentProtos;
import com.veltevio.gpgame.proto.CommentProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.proto.ReportProtos;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The community's commands: groups (1050: lists, search, follow, recommended by installed games),
 * reads (1052: recommend page, group posts, trash, post detail, comments, likers, child comments,
 * videos, activities, reported posts, a user's posts/photos/videos, favourites, recommend cost) and
 * edits (1051: publish/edit/delete/restore/report posts, comments and replies, likes, favourites,
 * best/hot/top, muzzle) plus the post-likes list (1058 type 5). Groups, users, posts, comments,
 * activities and reports start from the data file; what the app sends is kept in memory and shows
 * on the next read. Each message field that the screens read under several names gets every name.
 */
public class CommunityHandlers implements StubServer.Part {

    static final int FLAG_BEST = 1, FLAG_HOT = 2, FLAG_TOP = 4, FLAG_DELETE = 8, FLAG_REPORT = 16, FLAG_BEST_CANCELABLE = 512;
    static final int GROUP_FLAG_RECYCLER = 1 << 10, GROUP_FLAG_REPORTS = 1 << 12;

    static class Group {
        int id, type, members, cost;
        long gameId;
        String name, intro, pkg = "";
        List<String> tags = new ArrayList<String>();
        Set<Long> followers = new LinkedHashSet<Long>();
        List<Long> moderators = new ArrayList<Long>();
    }

    static class Post {
        int id, groupId, time, state, top, flags, deleteTime;
        long author, deletedBy;
        String title, content, tag = "", deleteReason = "", video = "";
        List<String> images = new ArrayList<String>();
        Set<Long> zans = new LinkedHashSet<Long>(), favourites = new LinkedHashSet<Long>();
        List<Comment> comments = new ArrayList<Comment>();
        List<String[]> reports = new ArrayList<String[]>();
        boolean deleted, commentary;
    }

    static class Comment {
        int id, floor, time;
        long author;
        String content;
        List<String> images = new ArrayList<String>();
        List<Comment> children = new ArrayList<Comment>();
    }

    private StubData data;
    final Map<Integer, Group> groups = new LinkedHashMap<Integer, Group>();
    final Map<Integer, Post> posts = new LinkedHashMap<Integer, Post>();
    final Map<Long, String> users = new LinkedHashMap<Long, String>();
    private int nextId = 100000;
    /** The running instance, for AccountHandlers' user homes (read only). */
    static CommunityHandlers instance;
    private final int now = (int) (System.currentTimeMillis() / 1000);

    @Override
    public void register(StubData stubData) {
        this.data = stubData;
        instance = this;
        load();
        StubServer.register(1050, new StubServer.PacketHandler() {
            @Override
            public byte[] handle(StubServer.Call call) throws Exception {
                synchronized (CommunityHandlers.this) {
                    return groupCommand(call, GroupMessage.parseFrom(call.body()));
                }
            }
        });
        StubServer.register(1051, new StubServer.PacketHandler() {
            @Override
            public byte[] handle(StubServer.Call call) throws Exception {
                synchronized (CommunityHandlers.this) {
                    GroupProto.GroupInfo.Builder reply = edit(call, GroupProto.GroupInfo.parseFrom(call.body()));
                    return reply == null ? null : reply.build().toByteArray();
                }
            }
        });
        StubServer.register(1052, new StubServer.PacketHandler() {
            @Override
            public byte[] handle(StubServer.Call call) throws Exception {
                synchronized (CommunityHandlers.this) {
                    BbsProto.BbsResult.Builder reply = read(call, BbsProto.BbsResult.parseFrom(call.body()));
                    return reply == null ? null : reply.setResult(0).build().toByteArray();
                }
            }
        });
        StubServer.register(1058, new StubServer.PacketHandler() {
            @Override
            public byte[] handle(StubServer.Call call) throws Exception {
                AccountProto.UserDataRequest request = AccountProto.UserDataRequest.parseFrom(call.body());
                if (request.getType() != 5) {
                    return null;
                }
                synchronized (CommunityHandlers.this) {
                    return likers(post(request.getTopicId()), request.getCursor(), request.getCount(), call.uin()).toByteArray();
                }
            }
        });
    }

    private void load() {
        for (JSONObject user : data.objects("users")) {
            users.put(user.optLong("uin"), user.optString("name"));
        }
        for (JSONObject g : data.objects("groups")) {
            Group group = new Group();
            group.id = g.optInt("id");
            group.type = g.optInt("type", 1);
            group.name = g.optString("name");
            group.intro = g.optString("intro");
            group.members = g.optInt("members");
            group.cost = g.optInt("recommendCost");
            group.gameId = g.optLong("gameId");
            JSONObject game = data.byId("games", group.gameId);
            if (game != null) {
                group.pkg = game.optString("package");
            }
            for (Object tag : list(g.optJSONArray("tags"))) {
                group.tags.add(String.valueOf(tag));
            }
            for (Object uin : list(g.optJSONArray("moderators"))) {
                group.moderators.add(((Number) uin).longValue());
            }
            groups.put(group.id, group);
        }
        for (JSONObject p : data.objects("posts")) {
            Post post = new Post();
            post.id = p.optInt("id");
            post.groupId = p.optInt("groupId");
            post.author = p.optLong("author");
            post.title = p.optString("title");
            post.content = p.optString("content");
            post.tag = p.optString("tag");
            post.time = now - p.optInt("age") * 60;
            post.state = p.optInt("state");
            post.top = p.optInt("top");
            post.deleted = p.optBoolean("deleted");
            post.commentary = p.optBoolean("commentary");
            post.deleteReason = p.optString("deleteReason");
            post.deleteTime = post.deleted ? post.time : 0;
            post.deletedBy = p.optLong("deletedBy");
            for (Object uin : list(p.optJSONArray("zans"))) {
                post.zans.add(((Number) uin).longValue());
            }
            // kept as paths: the base URL is known only once the server has started (see address)
            if (p.optLong("picture") > 0) {
                post.images.add("/files/banner_" + p.optLong("picture") + ".png");
            }
            if (p.optBoolean("video")) {
                post.video = "/files/video_" + post.id + ".mp4";
            }
            for (JSONObject r : objects(p.optJSONArray("reports"))) {
                post.reports.add(new String[]{r.optString("uin"), r.optString("reason"), String.valueOf(post.time)});
            }
            for (JSONObject c : objects(p.optJSONArray("comments"))) {
                Comment comment = comment(c.optLong("author"), c.optString("content"), post.time + 60);
                comment.floor = post.comments.size() + 1;
                for (JSONObject r : objects(c.optJSONArray("replies"))) {
                    comment.children.add(comment(r.optLong("author"), r.optString("content"), comment.time + 60));
                }
                post.comments.add(comment);
            }
            posts.put(post.id, post);
        }
    }

    private Comment comment(long author, String content, int time) {
        Comment comment = new Comment();
        comment.id = nextId++;
        comment.author = author;
        comment.content = content;
        comment.time = time;
        return comment;
    }

    // ---- 1050: groups ----

    private byte[] groupCommand(StubServer.Call call, GroupMessage request) throws Exception {
        GroupPage.Builder page = GroupPage.newBuilder();
        long uin = call.uin();
        if (request.getType() == 1) {
            needLogin(call);
            for (int id : request.getFollowIds().getFollowIdList()) {
                Group group = groups.get(id);
                if (group != null && request.getFollowIds().getFollowType() == 0) {
                    group.followers.add(uin);
                } else if (group != null) {
                    group.followers.remove(uin);
                }
            }
        } else if (request.getType() == 3) {
            InviteParams params = request.getInviteParams();
            GroupProtos.GroupListType type = params.getTargetInfo();
            long owner = params.getUin() != 0 ? params.getUin() : uin;
            int count = 0;
            for (Group group : groups.values()) {
                boolean match = type == GroupProtos.GroupListType.XXBBSGroupListType_SB ? group.followers.contains(owner)
                        : type == GroupProtos.GroupListType.XXBBSGroupListType_Search ? group.name.toLowerCase().contains(params.getKeyword().toLowerCase())
                        : group.type == type.getNumber();
                if (match && count++ >= params.getBegin() && page.getGroupsCount() < Math.max(1, params.getLimit())) {
                    page.addGroups(group(group, uin));
                }
            }
        } else if (request.getType() == 7) {
            Set<String> installed = new LinkedHashSet<String>();
            for (GroupProto.GameItem item : request.getGameItemsList()) {
                installed.add(item.getPackageName());
            }
            for (Group group : groups.values()) {
                if (group.followers.contains(uin)) {
                    page.addGroups(group(group, uin));
                } else if (installed.contains(group.pkg)) {
                    page.addRecommendGroups(group(group, uin));
                }
            }
        } else {
            return null;
        }
        return GroupResponse.newBuilder().setResult(0).setGroupPage(page).build().toByteArray();
    }

    // ---- 1052: reads ----

    private BbsProto.BbsResult.Builder read(StubServer.Call call, BbsProto.BbsResult request) throws Exception {
        BbsProto.BbsResult.Builder reply = BbsProto.BbsResult.newBuilder().setType(request.getType());
        long uin = call.uin();
        if (request.hasUserInfoParams()) {
            return reply.setBbsInfo(recommendPage(uin));
        } else if (request.hasListRequest()) {
            BbsProto.ListRequest list = request.getListRequest();
            boolean trash = list.getDataType() == GroupProtos.DataType.XXBBSDataType_TrashPostsList;
            Group group = groups.get(list.getGroupId());
            List<Post> found = new ArrayList<Post>();
            for (Post post : sorted()) {
                if (post.groupId == list.getGroupId() && post.deleted == trash
                        && (list.getDataType() != GroupProtos.DataType.XXBBSDataType_AttributePosts || post.tag.equals(list.getTag().getName()))) {
                    found.add(post);
                }
            }
            // post_id is the sort index (the id) of the last post shown, 0 for the first page
            int count = list.getCount() > 0 ? list.getCount() : 15;
            List<Post> page = after(found, list.getPostId(), count, p -> p.id);
            BbsProto.FeedPage.Builder feed = BbsProto.FeedPage.newBuilder().setNextOffset(list.getPostId() + page.size());
            if (group != null) {
                feed.setGroup(group(group, uin));
            }
            return reply.setFeedPage(feed.addAllPost(posts(page, uin)));
        } else if (request.hasPostParams()) {
            BbsProto.PostParams params = request.getPostParams();
            List<Post> found = new ArrayList<Post>();
            for (Post post : sorted()) {
                boolean video = !post.video.isEmpty();
                if (!post.deleted && (params.getDataType() == GroupProtos.DataType.XXBBSDataType_HotPosts ? post.state == 2 || !post.zans.isEmpty()
                        : video && (params.getGroupId() == 0 || post.groupId == params.getGroupId()))) {
                    found.add(post);
                }
            }
            int offset = params.getSectionId();
            if (params.getScope() > 0) {
                offset = 0;
                while (offset < found.size() && found.get(offset).time >= params.getScope()) {
                    offset++;
                }
            }
            List<Post> page = window(found, offset, params.getTopId());
            return reply.setFeedPage(BbsProto.FeedPage.newBuilder().setNextOffset(offset + page.size()).addAllPost(posts(page, uin)));
        } else if (request.hasCountPair()) {
            Post post = post(request.getCountPair().getCurrPage());
            if (post == null) {
                return reply.setResult(1003);
            }
            return reply.setPostDetail(BbsProto.PostDetail.newBuilder().setPost(post(post, uin)));
        } else if (request.hasCounterRequest()) {
            Post post = post(request.getCounterRequest().getId());
            BbsProto.CommentPage.Builder page = BbsProto.CommentPage.newBuilder();
            if (post != null) {
                for (Long liker : post.zans) {
                    page.addTags(liker(liker, uin));
                }
            }
            return reply.setCommentPage(page);
        } else if (request.hasGroupSettings()) {
            BbsProto.GroupSettings settings = request.getGroupSettings();
            Post post = post(settings.getId());
            List<Comment> found = new ArrayList<Comment>();
            for (Comment comment : post == null ? new ArrayList<Comment>() : post.comments) {
                if (settings.getAdd() == 0 || comment.author == post.author) {
                    found.add(comment);
                }
            }
            if (settings.getFlow() == 1) {
                Collections.reverse(found);
            }
            BbsProto.PostListPage.Builder page = BbsProto.PostListPage.newBuilder();
            for (Comment comment : after(found, settings.getLastPage(), settings.getCurrPage() > 0 ? settings.getCurrPage() : 15, c -> c.id)) {
                page.addComment(comment(comment, post, uin));
            }
            return reply.setPostListPage(page);
        } else if (request.hasReplyParams()) {
            BbsProto.ReplyParams params = request.getReplyParams();
            Comment comment = findComment(post(params.getGiftId()), params.getTempId());
            ChildCommentProtos.ChildCommentList.Builder children = ChildCommentProtos.ChildCommentList.newBuilder();
            for (Comment child : comment == null ? new ArrayList<Comment>() : comment.children) {
                children.addChildComments(child(child));
            }
            return reply.setChildCommentList(children);
        } else if (request.hasResourceInfo()) {
            BbsProto.ResourceInfo info = request.getResourceInfo();
            List<Post> found = new ArrayList<Post>();
            long owner = info.getNoticeType();
            for (Post post : sorted()) {
                boolean mine = info.getInfoType() == GroupProtos.DataType.XXBBSDataType_SBFavorite ? post.favourites.contains(owner) : post.author == owner;
                if (!post.deleted && mine && (info.getInfoType() != GroupProtos.DataType.XXBBSDataType_SBVideo || !post.video.isEmpty())
                        && (info.getInfoType() != GroupProtos.DataType.XXBBSDataType_SBPicPosts || !post.images.isEmpty())) {
                    found.add(post);
                }
            }
            // the cursor is the last post shown (its sort id) for a next page, nothing for the first
            List<Post> page = after(found, info.getFlag() == 0 ? 0 : info.getOrderType(), info.getInfoId() > 0 ? info.getInfoId() : 15, p -> p.id);
            return reply.setPostData(BbsProto.PostList.newBuilder().addAllPosts(posts(page, uin)));
        } else if (request.hasResourceQuery()) {
            BbsProto.ResourceQuery query = request.getResourceQuery();
            List<String> photos = new ArrayList<String>();
            for (Post post : sorted()) {
                if (!post.deleted && post.author == query.getFunc()) {
                    for (String image : post.images) {
                        photos.add(address(image));
                    }
                }
            }
            int from = query.getJunk() == 0 && query.getMode() == 0 ? 0 : query.getMode();
            int count = query.getDecode() > 0 ? query.getDecode() : 45;
            ChildCommentProtos.PhotoData.Builder photo = ChildCommentProtos.PhotoData.newBuilder();
            for (int i = from; i < photos.size() && i < from + count; i++) {
                photo.addPhotos(Msg.set(com.veltevio.gpgame.proto.FeedbackProto.FeedbackItem.newBuilder(), "url", photos.get(i),
                        "image_url", photos.get(i), "thumb_url", photos.get(i), "preview_url", photos.get(i), "thumbnail_url", photos.get(i), "index", i));
            }
            return reply.setPhotoData(photo.setPageFrom(from).setPageTo(from + photo.getPhotosCount()));
        } else if (request.hasVideoParams()) {
            BbsProto.VideoParams params = request.getVideoParams();
            int offset = params.getPostId(), count = params.getIdentify() > 0 ? params.getIdentify() : 15;
            if (params.getRecommendType() == BbsProto.VideoRecommendType.XXBBSVideoRecommendType_GameList) {
                List<Group> withVideos = new ArrayList<Group>();
                for (Group group : groups.values()) {
                    if (!videos(group.id).isEmpty()) {
                        withVideos.add(group);
                    }
                }
                BbsProto.GameVideoPage.Builder page = BbsProto.GameVideoPage.newBuilder();
                for (Group group : window(withVideos, offset, count)) {
                    page.addGameVideoItem(gameVideo(group));
                }
                return reply.setGameVideoPage(page.setCount(page.getGameVideoItemCount()).setNextOffset(offset + page.getGameVideoItemCount()));
            }
            // the commentary tab (Speaker) lists the video posts that the data marks as commentary
            List<Post> found = new ArrayList<Post>();
            for (Post post : videos(0)) {
                if (post.commentary || params.getRecommendType() != BbsProto.VideoRecommendType.XXBBSVideoRecommendType_Speaker) {
                    found.add(post);
                }
            }
            List<Post> page = window(found, offset, count);
            ChildCommentProtos.GameListPage.Builder list = ChildCommentProtos.GameListPage.newBuilder().addAllPostInfo(posts(page, uin));
            for (Post post : page) {
                list.addCommentInfo(ChildCommentProtos.CommentInfo.newBuilder().setId(post.id).setContent(post.title));
            }
            return reply.setGameListPage(list.setCount(page.size()).setNextOffset(offset + page.size()));
        } else if (request.hasNoticeParams()) {
            BbsProto.NoticeParams params = request.getNoticeParams();
            List<JSONObject> all = data.objects("activities");
            ActivityProto.ActivityListData.Builder page = ActivityProto.ActivityListData.newBuilder();
            for (JSONObject activity : window(all, params.getGroupId(), params.getCount() > 0 ? params.getCount() : 15)) {
                page.addActivities(activity(activity, uin));
            }
            return reply.setActivityData(page.setNextIndex(params.getGroupId() + page.getActivitiesCount()));
        } else if (request.hasSettingParams()) {
            BbsProto.SettingParams params = request.getSettingParams();
            List<Post> reported = new ArrayList<Post>();
            for (Post post : sorted()) {
                if (post.groupId == params.getSettingType() && !post.deleted && !post.reports.isEmpty()) {
                    reported.add(post);
                }
            }
            List<Post> page = window(reported, params.getPostId(), params.getCount() > 0 ? params.getCount() : 15);
            ChildCommentProtos.ReportPostPage.Builder cards = ChildCommentProtos.ReportPostPage.newBuilder()
                    .setNextOffset(page.isEmpty() ? 0 : params.getPostId() + page.size());
            for (Post post : page) {
                GroupProtos.PostCard.Builder card = GroupProtos.PostCard.newBuilder().setPost(post(post, uin));
                for (String[] report : post.reports) {
                    card.addPostItems(GroupProtos.PostItem.newBuilder().setReason(report[1]).setTime(Integer.parseInt(report[2]))
                            .setUser(user(Long.parseLong(report[0]), 0)));
                }
                cards.addPosts(card);
            }
            return reply.setReportPostPage(cards);
        } else if (request.hasIdRequest()) {
            Group group = groups.get(request.getIdRequest().getId());
            ChildCommentProtos.RecommendInfo.Builder info = ChildCommentProtos.RecommendInfo.newBuilder();
            if (group != null) {
                info.setRecommendCost(group.cost).setGroupInfo(group(group, uin));
            }
            return reply.setRecommendInfo(info);
        } else if (request.hasSearchQuery()) {
            BbsProto.BbsSearchQuery query = request.getSearchQuery();
            List<Post> found = new ArrayList<Post>();
            for (Post post : sorted()) {
                if (!post.deleted && (post.title + " " + post.content).toLowerCase().contains(query.getKeyword().toLowerCase())) {
                    found.add(post);
                }
            }
            List<Post> page = window(found, query.getIndex(), query.getCount() > 0 ? query.getCount() : 15);
            return reply.setPostData(BbsProto.PostList.newBuilder().addAllPosts(posts(page, uin))).setPosts(BbsProto.PostList.newBuilder().addAllPosts(posts(page, uin)));
        }
        return null;
    }

    private BbsProto.BbsInfo recommendPage(long uin) {
        BbsProto.BbsInfo.Builder info = BbsProto.BbsInfo.newBuilder();
        BbsProto.GroupTabInfo.Builder banners = tab(BbsProto.GroupTabInfoType.GuoPanGameGroupTabInfoType_Banner, "");
        BbsProto.GroupTabInfo.Builder activities = tab(BbsProto.GroupTabInfoType.GuoPanGameGroupTabInfoType_Activity, "Events");
        for (JSONObject activity : data.objects("activities")) {
            banners.addBanner(activity(activity, uin));
            activities.addBanner(activity(activity, uin));
        }
        info.addTab(banners.setTotalCount(banners.getBannerCount()));
        BbsProto.GroupTabInfo.Builder recommend = tab(BbsProto.GroupTabInfoType.GuoPanGameGroupTabInfoType_Recommend, "Video picks");
        recommend.addAllPostVideo(posts(window(videos(0), 0, 4), uin));
        info.addTab(recommend.setTotalCount(videos(0).size()));
        BbsProto.GroupTabInfo.Builder groupTab = tab(BbsProto.GroupTabInfoType.GuoPanGameGroupTabInfoType_Group, "Groups");
        for (Group group : groups.values()) {
            groupTab.addGroup(group(group, uin));
        }
        info.addTab(groupTab.setTotalCount(groups.size()));
        BbsProto.GroupTabInfo.Builder gameVideos = tab(BbsProto.GroupTabInfoType.GuoPanGameGroupTabInfoType_Video_Game, "Game videos");
        for (Group group : groups.values()) {
            if (!videos(group.id).isEmpty()) {
                gameVideos.addGameVideoGroup(BbsProto.GameVideoGroup.newBuilder().addVideo(gameVideo(group)));
            }
        }
        info.addTab(gameVideos.setTotalCount(gameVideos.getGameVideoGroupCount()));
        info.addTab(activities.setTotalCount(activities.getBannerCount()).setActivityCount(activities.getBannerCount()));
        BbsProto.GroupTabInfo.Builder hot = tab(BbsProto.GroupTabInfoType.GuoPanGameGroupTabInfoType_Hot_Posts, "Hot posts");
        List<Post> hotPosts = new ArrayList<Post>();
        for (Post post : sorted()) {
            if (!post.deleted && (post.state == 2 || !post.zans.isEmpty())) {
                hotPosts.add(post);
            }
        }
        hot.addAllUserVideo(posts(window(hotPosts, 0, 5), uin));
        info.addTab(hot.setTotalCount(hotPosts.size()).setHotPostCount(hotPosts.size()));
        return info.build();
    }

    private static BbsProto.GroupTabInfo.Builder tab(BbsProto.GroupTabInfoType type, String title) {
        return BbsProto.GroupTabInfo.newBuilder().setType(type).setTitle(title);
    }

    private BbsProto.GameVideoInfo gameVideo(Group group) {
        JSONObject game = data.byId("games", group.gameId);
        return BbsProto.GameVideoInfo.newBuilder().setGroupId(group.id).setName(group.name)
                .setIconUrl(game == null ? "" : data.fileUrl("icon_" + group.gameId + ".png")).build();
    }

    /** Video posts of a group (0: all groups), newest first. */
    private List<Post> videos(int groupId) {
        List<Post> list = new ArrayList<Post>();
        for (Post post : sorted()) {
            if (!post.deleted && !post.video.isEmpty() && (groupId == 0 || post.groupId == groupId)) {
                list.add(post);
            }
        }
        return list;
    }

    private ChildCommentProtos.PostListResponse likers(Post post, long cursor, int count, long viewer) {
        ChildCommentProtos.ZanListResult.Builder result = ChildCommentProtos.ZanListResult.newBuilder();
        List<Long> likers = post == null ? new ArrayList<Long>() : new ArrayList<Long>(post.zans);
        int from = cursor == 0 ? 0 : likers.indexOf(cursor) + 1;
        for (int i = from; i < likers.size() && result.getUserCount() < (count > 0 ? count : 15); i++) {
            result.addUser(liker(likers.get(i), viewer)).setNextCursor(likers.get(i));
        }
        return ChildCommentProtos.PostListResponse.newBuilder().setResult(0).setZanListResult(result).build();
    }

    private GroupProtos.CommentItem liker(long liker, long viewer) {
        UserMessages.RoleInfo user = user(liker, 0);
        int relation = AccountHandlers.relation(viewer, liker);
        return GroupProtos.CommentItem.newBuilder().setId((int) liker).setUserInfo(user).setUser(user).setRoleInfo(user)
                .setRelation(relation).setFollowState(relation).build();
    }

    // ---- 1051: edits ----

    private GroupProto.GroupInfo.Builder edit(StubServer.Call call, GroupProto.GroupInfo request) throws Exception {
        GroupProto.GroupInfo.Builder reply = GroupProto.GroupInfo.newBuilder().setType(request.getType()).setResult(0);
        long uin = call.uin();
        if (request.hasPostEdit()) {
            needLogin(call);
            GroupProtos.GroupPost sent = request.getPostEdit().getPost();
            Post post = post(sent.getPostId());
            switch (request.getPostEdit().getEditType()) {
                case XXBBSEditType_New:
                    post = new Post();
                    post.id = nextId++;
                    post.groupId = sent.hasGroupInfo() ? sent.getGroupInfo().getGroupId() : sent.getGroup().getGroupId();
                    post.author = uin;
                    post.time = (int) (System.currentTimeMillis() / 1000);
                    posts.put(post.id, post);
                    // fall through: a new post takes the sent title, text, tag and media
                case XXBBSEditType_Modify:
                    if (post == null || post.author != uin) {
                        return reply.setResult(1003);
                    }
                    post.title = sent.getTitle();
                    post.content = sent.getContent();
                    // the composer sends its flags as the post's type; bit 0 asks for a recommend, paid once in honey
                    if ((sent.getType() & 1) != 0 && (post.flags & 1) == 0 && groups.containsKey(post.groupId)) {
                        MyHandlers.me(uin).honey -= groups.get(post.groupId).cost;
                        post.flags |= 1;
                    }
                    post.tag = sent.getTagCount() > 0 ? sent.getTag(0).getName() : post.tag;
                    post.images = savedImages(post, sent);
                    // the composer sends the post's video back, or an empty one when it was removed
                    if (sent.hasVideo()) {
                        post.video = sent.getVideo().getVideoUrl().length() > 0 ? sent.getVideo().getVideoUrl() : sent.getVideo().getUrl();
                    }
                    return reply.setPublishResult(ReportProtos.PublishResult.newBuilder().setPostInfo(post(post, uin)));
                case XXBBSEditType_Remove:
                    if (post == null || post.deleted) {
                        return reply.setResult(1003);
                    }
                    if (post.author != uin && !moderator(post.groupId, uin)) {
                        return reply.setResult(1004);
                    }
                    post.deleted = true;
                    post.deletedBy = uin;
                    post.deleteReason = sent.getReason();
                    post.deleteTime = (int) (System.currentTimeMillis() / 1000);
                    return reply;
                case XXBBSEditType_Restore:
                    if (post == null || !moderator(post.groupId, uin)) {
                        return reply.setResult(post == null ? 1003 : 1004);
                    }
                    if (!post.deleted) {
                        return reply.setResult(1003);
                    }
                    post.deleted = false;
                    return reply;
                case XXBBSEditType_BadReport:
                    if (post == null || post.deleted) {
                        return reply.setResult(1003);
                    }
                    post.reports.add(new String[]{String.valueOf(uin), sent.getReason(), String.valueOf(System.currentTimeMillis() / 1000)});
                    return reply;
                case XXBBSEditType_BadReport_operate:
                    if (post == null || !moderator(post.groupId, uin)) {
                        return reply.setResult(post == null ? 1003 : 1004);
                    }
                    post.reports.clear();
                    return reply;
                default:
                    return reply.setResult(1004);
            }
        } else if (request.hasCommentEdit()) {
            needLogin(call);
            GroupProtos.Comment sent = request.getCommentEdit().getComment();
            // a new floor comment from the post page carries the post id as tag_id (PostUtils.buildPublishRequest)
            Post post = post(sent.getPostId() != 0 ? sent.getPostId() : sent.getTagId());
            if (post == null || post.deleted) {
                return reply.setResult(1003);
            }
            if (request.getCommentEdit().getEditType() == GroupProtos.EditType.XXBBSEditType_Remove) {
                int id = sent.getId() != 0 ? sent.getId() : sent.getCommentId();
                for (Comment comment : post.comments) {
                    if (comment.id == id) {
                        if (comment.author != uin && post.author != uin && !moderator(post.groupId, uin)) {
                            return reply.setResult(1004);
                        }
                        post.comments.remove(comment);
                        return reply.setPostExtra(GroupProto.PostExtra.newBuilder().setResult(0));
                    }
                    for (Comment child : comment.children) {
                        if (child.id == id) {
                            comment.children.remove(child);
                            return reply.setPostExtra(GroupProto.PostExtra.newBuilder().setResult(0));
                        }
                    }
                }
                return reply.setResult(1016);
            }
            int now = (int) (System.currentTimeMillis() / 1000);
            if (sent.getReplyInfo().getCount() > 0) {
                Comment floor = findComment(post, sent.getCommentId());
                if (floor == null) {
                    return reply.setResult(1016);
                }
                Comment child = comment(uin, sent.getReplyInfo().getContent(), now);
                floor.children.add(child);
                return reply.setReplyResult(CommentProtos.ReplyResult.newBuilder().setReplyInfo(child(child)))
                        .setPostExtra(GroupProto.PostExtra.newBuilder().setComment(comment(floor, post, uin)));
            }
            Comment comment = comment(uin, sent.getContent(), now);
            comment.floor = post.comments.isEmpty() ? 1 : post.comments.get(post.comments.size() - 1).floor + 1;
            for (UserMessages.ImageInfo image : sent.getImageList()) {
                comment.images.add(saveImage(post.id + "_" + comment.id + "_" + comment.images.size(), image.getData().toByteArray()));
            }
            post.comments.add(comment);
            return reply.setPostExtra(GroupProto.PostExtra.newBuilder().setResult(0).setComment(comment(comment, post, uin)));
        } else if (request.hasEditRequest()) {
            // an answer from the Me page's Replies tab: pid = the post, extra.author_uid = the floor comment, author_name = the text
            needLogin(call);
            GroupProtos.Comment sent = request.getEditRequest().getComment();
            Post post = post(sent.getPid());
            Comment floor = post == null || post.deleted ? null : findComment(post, sent.getExtra().getAuthorUid());
            if (floor != null) {
                floor.children.add(comment(uin, sent.getAuthorName(), (int) (System.currentTimeMillis() / 1000)));
            }
            return reply.setResult(floor != null ? 0 : post == null || post.deleted ? 1003 : 1016);
        } else if (request.hasEditState() || request.hasToggleEdit()) {
            needLogin(call);
            boolean like = request.hasEditState();
            Post post = post(like ? request.getEditState().getPostId() : request.getToggleEdit().getPostId());
            if (post == null || post.deleted) {
                return reply.setResult(1003);
            }
            boolean add = (like ? request.getEditState().getEditType() : request.getToggleEdit().getEditType()) == GroupProtos.EditType.XXBBSEditType_New;
            Set<Long> set = like ? post.zans : post.favourites;
            if (add) {
                set.add(uin);
            } else {
                set.remove(uin);
            }
            return like ? reply.setGroupStats(GroupProto.GroupStats.newBuilder().setResult(0))
                    : reply.setGroupAck(GroupProto.GroupAck.newBuilder().setResult(0));
        } else if (request.hasStatusEdit() || request.hasFlagEdit() || request.hasNoticeEdit()) {
            needLogin(call);
            int postId = request.hasStatusEdit() ? request.getStatusEdit().getPostId()
                    : request.hasFlagEdit() ? request.getFlagEdit().getPostId() : request.getNoticeEdit().getPostId();
            GroupProtos.EditType type = request.hasStatusEdit() ? request.getStatusEdit().getEditType()
                    : request.hasFlagEdit() ? request.getFlagEdit().getEditType() : request.getNoticeEdit().getEditType();
            Post post = post(postId);
            if (post == null) {
                return reply.setResult(1003);
            }
            if (!moderator(post.groupId, uin)) {
                return reply.setResult(1004);
            }
            // Remove cancels, New sets: best (state 1), hot (state 2), top
            boolean set = type == GroupProtos.EditType.XXBBSEditType_New;
            if (request.hasNoticeEdit()) {
                post.top = set ? 1 : 0;
            } else {
                int state = request.hasStatusEdit() ? 1 : 2;
                post.state = set ? state : post.state == state ? 0 : post.state;
            }
            return reply;
        } else if (request.hasMuzzleEdit()) {
            needLogin(call);
            GroupProto.MuzzleEdit muzzle = request.getMuzzleEdit();
            data.state("muzzle").add(uin + ":" + muzzle.getAppId() + ":" + muzzle.getMuzzleRecord().getDuration() + ":" + muzzle.getMuzzleRecord().getContent());
            return reply;
        }
        return null;
    }

    private List<String> savedImages(Post post, GroupProtos.GroupPost sent) {
        List<String> images = new ArrayList<String>();
        for (UserMessages.ImageInfo image : sent.getImageList()) {
            images.add(image.getData().isEmpty() ? image.getUrl() : saveImage(post.id + "_" + images.size() + "_" + System.nanoTime(), image.getData().toByteArray()));
        }
        return images;
    }

    private String saveImage(String key, byte[] bytes) {
        String name = "upload_" + key + ".jpg";
        data.putFile(name, bytes);
        return data.fileUrl(name);
    }

    private static void needLogin(StubServer.Call call) throws StubServer.ResultException {
        if (call.uin() == 0 || call.loginKey().isEmpty()) {
            throw new StubServer.ResultException(1001);
        }
    }

    /** Read only, for AccountHandlers' user homes: uin's posts (only those with a video when videos), as sorted(). */
    synchronized List<GroupProtos.GroupPost> postsOf(long uin, boolean videos, long viewer) {
        List<Post> found = new ArrayList<Post>();
        for (Post post : sorted()) {
            if (!post.deleted && post.author == uin && (!videos || !post.video.isEmpty())) {
                found.add(post);
            }
        }
        return posts(found, viewer);
    }

    /** Read only, for AccountHandlers' user homes: the groups uin joined. */
    synchronized List<GroupProtos.GroupInfo> groupsOf(long uin, long viewer) {
        List<GroupProtos.GroupInfo> found = new ArrayList<GroupProtos.GroupInfo>();
        for (Group group : groups.values()) {
            if (group.followers.contains(uin)) {
                found.add(group(group, viewer));
            }
        }
        return found;
    }

    // ---- message building: every name a screen reads ----

    private boolean moderator(int groupId, long uin) {
        Group group = groups.get(groupId);
        return group != null && uin != 0 && group.moderators.contains(uin);
    }

    UserMessages.RoleInfo user(long uin, int duty) {
        String name = users.containsKey(uin) ? users.get(uin) : "Player " + uin;
        String head = data.fileUrl("icon_" + (1 + Math.abs(uin) % 5) + ".png");
        AccountHandlers.Account account = AccountHandlers.accounts.get(uin);
        return Msg.set(UserMessages.RoleInfo.newBuilder(), "uin", uin, "uid", uin, "id", uin, "name", name, "nick_name", name,
                "signature", account == null ? "" : account.signature,
                "nickname", name, "head_image", head, "head_img_url", head, "head_url", head, "avatar_url", head,
                "small_head_img_url", head, "duty", duty, "user_duty", duty, "role", duty, "level", 1 + uin % 9,
                "vip_level", MarketHandlers.vip(uin)).build();
    }

    private int duty(int groupId, long uin) {
        return moderator(groupId, uin) ? GroupProtos.GroupDuty.XXBBSGroupDuty_leader.getNumber() : 0;
    }

    GroupProtos.GroupInfo group(Group group, long viewer) {
        int postCount = 0;
        for (Post post : posts.values()) {
            postCount += post.groupId == group.id && !post.deleted ? 1 : 0;
        }
        boolean joined = group.followers.contains(viewer);
        int duty = duty(group.id, viewer);
        int permissions = duty != 0 ? GROUP_FLAG_RECYCLER | GROUP_FLAG_REPORTS | 64 : 0;
        String icon = data.fileUrl("icon_" + (group.gameId > 0 ? group.gameId : 1) + ".png");
        String cover = data.fileUrl("banner_" + (1 + group.id % 2) + ".png");
        GroupProtos.GroupInfo.Builder b = Msg.set(GroupProtos.GroupInfo.newBuilder(), "group_id", group.id, "id", group.id, "fid", group.id,
                "name", group.name, "group_name", group.name, "icon_url", icon, "cover_url", cover, "background_url", cover,
                "description", group.intro, "introduction", group.intro, "duty", duty, "role", duty, "role_type", duty,
                "permission_flags", permissions, "permissions", permissions, "follow_state", joined ? 1 : 0,
                "join_state", joined ? 1 : 0, "join_status", joined ? 1 : 0, "relation", joined ? 1 : 0,
                "member_count", group.members + group.followers.size(), "post_count", postCount, "type", group.type,
                "tag_type", group.type == 1 ? 1 : 2);
        for (int i = 0; i < group.tags.size(); i++) {
            GroupProtos.GroupTag tag = GroupProtos.GroupTag.newBuilder().setName(group.tags.get(i)).setTagId(i + 1).setId(i + 1).build();
            b.addTag(tag).addTags(tag);
        }
        for (long moderator : group.moderators) {
            b.addChargeman(user(moderator, GroupProtos.GroupDuty.XXBBSGroupDuty_leader.getNumber()));
        }
        return b.build();
    }

    List<GroupProtos.GroupPost> posts(List<Post> list, long viewer) {
        List<GroupProtos.GroupPost> out = new ArrayList<GroupProtos.GroupPost>();
        for (Post post : list) {
            out.add(post(post, viewer));
        }
        return out;
    }

    GroupProtos.GroupPost post(Post post, long viewer) {
        Group group = groups.get(post.groupId);
        GroupProtos.GroupInfo groupInfo = group == null ? GroupProtos.GroupInfo.newBuilder().setGroupId(post.groupId).build() : group(group, viewer);
        UserMessages.RoleInfo author = user(post.author, duty(post.groupId, post.author));
        boolean liked = post.zans.contains(viewer), faved = post.favourites.contains(viewer);
        int operations = moderator(post.groupId, viewer) ? FLAG_BEST | FLAG_HOT | FLAG_TOP | FLAG_DELETE | FLAG_BEST_CANCELABLE
                : viewer != 0 && viewer != post.author ? FLAG_REPORT : 0;
        GroupProtos.GroupPost.Builder b = GroupProtos.GroupPost.newBuilder();
        for (String name : new String[]{"post_id", "id", "tid", "topic_id", "sort_id", "sort_index", "sort_key", "seq"}) {
            Msg.set(b, name, post.id);
        }
        for (String name : new String[]{"create_time", "update_time", "post_time", "time", "timestamp"}) {
            Msg.set(b, name, post.time);
        }
        for (String name : new String[]{"author", "user", "user_info", "owner", "role_info"}) {
            Msg.set(b, name, author);
        }
        if (post.deleted && post.deletedBy != 0) {
            b.setManager(user(post.deletedBy, duty(post.groupId, post.deletedBy)));
        }
        Msg.set(b, "title", post.title, "content", post.content, "post_content", post.content, "group", groupInfo, "group_info", groupInfo,
                "state", post.state, "status", post.deleted ? 0 : 1, "best_or_hot_type", post.state, "best_level", post.state == 1 ? 1 : 0,
                "top_state", post.top, "is_top", post.top, "top_type", post.top, "top_level", post.top,
                "is_zan", liked ? 1 : 0, "is_liked", liked ? 1 : 0, "zan_state", liked ? 1 : 0, "like_state", liked ? 1 : 0,
                "zan_count", post.zans.size(), "like_count", post.zans.size(), "is_collected", faved ? 1 : 0, "favorite_state", faved ? 1 : 0,
                "comment_count", post.comments.size(), "flags", post.flags, "flag", post.flags, "base_info.operation_flags", operations,
                "duty", author.getDuty(), "delete_reason", post.deleteReason, "reason", post.deleteReason, "delete_time", post.deleteTime);
        if (post.tag.length() > 0) {
            int tagId = group == null ? 0 : group.tags.indexOf(post.tag) + 1;
            GroupProtos.GroupTag tag = GroupProtos.GroupTag.newBuilder().setName(post.tag).setTagId(tagId).setId(tagId).build();
            b.addTag(tag).addTags(tag).addAttr(tag).setTopic(tag);
        }
        for (int i = 0; i < post.images.size(); i++) {
            String url = address(post.images.get(i));
            int[] size = size(url);
            // the post page's picture box (PostDetailImageHolder) takes height as the picture's width and width as its height
            b.addImage(UserMessages.ImageInfo.newBuilder().setUrl(url).setThumbUrl(url).setThumbnailUrl(url).setWidth(size[1]).setHeight(size[0]).setIndex(i));
            com.veltevio.gpgame.proto.FeedbackProto.FeedbackItem item = picture(url, i);
            b.addImages(item).addPic(item).addPicture(item).addPictures(item);
        }
        if (!post.video.isEmpty()) {
            String cover = post.images.isEmpty() ? data.fileUrl("banner_" + (1 + post.id % 2) + ".png") : address(post.images.get(0));
            String url = address(post.video);
            com.veltevio.gpgame.proto.FeedbackProto.VideoItem video = Msg.set(com.veltevio.gpgame.proto.FeedbackProto.VideoItem.newBuilder(),
                    "video_url", url, "url", url, "cover_url", cover, "thumbnail_url", cover, "width", 640, "height", 360,
                    "video_info.cover_url", cover, "video_info.video_url", url, "video_info.url", url,
                    "image", picture(cover, 0), "item", picture(cover, 0), "cover", picture(cover, 0), "cover_image", picture(cover, 0),
                    "detail", picture(cover, 0)).build();
            b.setVideo(video).setVideoInfo(video).setMedia(GroupProtos.Media.newBuilder().setVideo(video))
                    .setAttachment(GroupProtos.Attachment.newBuilder().setType(1).setVideo(picture(url, 0)));
        }
        return b.build();
    }

    /** A file path from the data file ("/files/...") on the server's base URL; a full address as it is. */
    private String address(String url) {
        return url.startsWith("/") ? data.baseUrl + url : url;
    }

    private com.veltevio.gpgame.proto.FeedbackProto.FeedbackItem picture(String url, int index) {
        int[] size = size(url);
        return Msg.set(com.veltevio.gpgame.proto.FeedbackProto.FeedbackItem.newBuilder(), "url", url, "image_url", url, "thumb_url", url,
                "preview_url", url, "thumbnail_url", url, "index", index, "width", size[0], "height", size[1]).build();
    }

    /** Width and height of a served picture, read from its file; 0, 0 when none is served at url. */
    private int[] size(String url) {
        byte[] file = data.file(url.substring(url.lastIndexOf('/') + 1));
        try {
            java.awt.image.BufferedImage image = file == null ? null : javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(file));
            return image == null ? new int[2] : new int[]{image.getWidth(), image.getHeight()};
        } catch (java.io.IOException e) {
            return new int[2];
        }
    }

    GroupProtos.Comment comment(Comment comment, Post post, long viewer) {
        UserMessages.RoleInfo author = user(comment.author, duty(post.groupId, comment.author));
        GroupProtos.Comment.Builder b = Msg.set(GroupProtos.Comment.newBuilder(), "id", comment.id, "comment_id", comment.id,
                "cursor_id", comment.id, "post_id", post.id, "tid", post.id, "group_id", post.groupId, "pid", post.groupId,
                "floor", comment.floor, "sort_order", comment.floor, "content", comment.content, "time", comment.time,
                "create_time", comment.time, "author", author, "user", author, "role_info", author, "author_name", author.getNickName(),
                "child_comment_count", comment.children.size(), "extra.author_uid", post.author);
        for (int i = 0; i < comment.images.size(); i++) {
            String url = comment.images.get(i);
            b.addImage(UserMessages.ImageInfo.newBuilder().setUrl(url).setThumbUrl(url).setThumbnailUrl(url).setIndex(i)).addImages(picture(url, i));
        }
        for (Comment child : comment.children) {
            b.addChildComments(child(child));
            UserMessages.RoleInfo user = user(child.author, 0);
            b.addReply(GroupProtos.Reply.newBuilder().setId(child.id).setContent(child.content).setTime(child.time).setUser(user).setRoleInfo(user));
        }
        return b.build();
    }

    GroupProtos.ChildComment child(Comment child) {
        return GroupProtos.ChildComment.newBuilder().setId(child.id).setChildCommentId(child.id).setReplyId(child.id)
                .setContent(child.content).setTime(child.time).setCreateTime(child.time).setReplyTime(child.time)
                .setUser(user(child.author, 0)).build();
    }

    private GroupProtos.ActivityInfo activity(JSONObject activity, long viewer) {
        GroupProtos.ActivityInfo.Builder b = Msg.set(GroupProtos.ActivityInfo.newBuilder(), "type", activity.optInt("type", 1),
                "title", activity.optString("title"), "time", now - activity.optInt("age") * 60,
                "pic_url", data.fileUrl("banner_" + activity.optLong("picture", 1) + ".png"),
                "image_url", data.fileUrl("banner_" + activity.optLong("picture", 1) + ".png"));
        if (activity.has("groupId") && groups.containsKey(activity.optInt("groupId"))) {
            b.setDataType(GroupProtos.BannerDataType.XXBBSBannerDataType_Group).setGroup(group(groups.get(activity.optInt("groupId")), viewer));
        } else if (activity.has("postId") && post(activity.optInt("postId")) != null) {
            b.setDataType(GroupProtos.BannerDataType.XXBBSBannerDataType_TPOST).setPost(post(post(activity.optInt("postId")), viewer));
        } else {
            String url = data.baseUrl + "/web/activity_" + activity.optLong("id") + ".html";
            b.setDataType(GroupProtos.BannerDataType.XXBBSBannerDataType_Web).setUrl(url).setLinkUrl(url);
        }
        return b.build();
    }

    // ---- lookups and paging ----

    Post post(int id) {
        return posts.get(id);
    }

    private static Comment findComment(Post post, int id) {
        for (Comment comment : post == null ? new ArrayList<Comment>() : post.comments) {
            if (comment.id == id) {
                return comment;
            }
        }
        return null;
    }

    /** All posts, top ones first, then newest first. */
    private List<Post> sorted() {
        List<Post> list = new ArrayList<Post>(posts.values());
        Collections.sort(list, (a, b) -> a.top != b.top ? b.top - a.top : a.time != b.time ? b.time - a.time : b.id - a.id);
        return list;
    }

    private static <T> List<T> window(List<T> list, int offset, int count) {
        return new ArrayList<T>(list.subList(Math.min(Math.max(0, offset), list.size()), Math.min(Math.max(0, offset) + Math.max(0, count), list.size())));
    }

    /** The items after the one whose id is lastId (from the start when 0). */
    private static <T> List<T> after(List<T> list, int lastId, int count, java.util.function.ToIntFunction<T> id) {
        int from = 0;
        for (int i = 0; lastId != 0 && i < list.size(); i++) {
            from = id.applyAsInt(list.get(i)) == lastId ? i + 1 : from;
        }
        return window(list, from, count);
    }

    private static List<Object> list(JSONArray array) {
        List<Object> out = new ArrayList<Object>();
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(array.opt(i));
        }
        return out;
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(array.optJSONObject(i));
        }
        return out;
    }
}
