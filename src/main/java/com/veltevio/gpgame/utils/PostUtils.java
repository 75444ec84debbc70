/*
 * Helpers for group posts whose content holds image tags: an image index followed by ">", each
 * standing for one picture. parseSegments and buildPlaceholderMap split or strip content by a
 * pattern. insertImageTags and removeImageTag edit those tags in the editor and in a map from
 * index to path. The build methods assemble Comment or GroupPost messages, compressing pictures
 * into ImageInfo entries and stamping the author from currentUserInfo. The index map and the tags
 * must agree, since a picture is attached only when content contains its index's tag.
 */
package com.veltevio.gpgame.utils;

import android.app.Application;
import android.text.Spannable;
import android.widget.EditText;

import com.veltevio.gpgame.model.GroupProtos.Comment;
import com.veltevio.gpgame.model.GroupProtos.GroupDuty;
import com.veltevio.gpgame.model.GroupProtos.GroupInfo;
import com.veltevio.gpgame.model.GroupProtos.GroupPost;
import com.veltevio.gpgame.model.GroupProtos.GroupTag;
import com.veltevio.gpgame.model.GroupProtos.Section;
import com.veltevio.gpgame.model.UserMessages.FileType;
import com.veltevio.gpgame.model.UserMessages.ImageInfo;
import com.veltevio.gpgame.model.UserMessages.RoleInfo;
import com.veltevio.gpgame.proto.FeedbackProto.VideoItem;
import com.veltevio.gpgame.engine.account.MyPersonDataManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.image.loader.ImageLoaderProvider;
import com.veltevio.gpgame.module.gpgroup.view.component.PostOperationPopWindow;
import com.veltevio.gpgame.view.widget.ExtractEditText;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.ClipboardUtils;
import com.xxlib.utils.BitmapUtils;
import com.xxlib.utils.EmojiManager;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TextLayoutUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 贴吧帖子相关的工具类，主要使用Java提供的正则表达式匹配功能
 */
public class PostUtils {


    /**
     * 占位符Map的生成
     *
     * @param content  帖子的源内容
     * @param imgInfos 插入的图片信息
     * @return 生成的占位符Map
     */
    public static Map<String, String> buildPlaceholderMap(String content, List<ImageInfo> imgInfos) {
        // Keys the image URLs by match order and also stores the count of paired images and the
        // content with all matches removed.
        Map<String, String> matchMap = new HashMap<String, String>();

        // 匹配正则
        String regex = "";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        int i = 0;

        if (imgInfos != null) {
            while (matcher.find()) {
                // i advances only when the i-th image is non-null. A null entry therefore stops
                // pairing, and every later match adds nothing.
                if (i < imgInfos.size() && imgInfos.get(i) != null) {
                    matchMap.put("" + i, imgInfos.get(i).getThumbUrl());
                    matchMap.put("" + i, imgInfos.get(i).getUrl());
                    i++;
                }
            }
        }
        matchMap.put("", "" + i);
        // replaceAll resets the matcher, so the find loop above does not change which matches are
        // removed. trim then drops outer whitespace and every remaining space character is
        // deleted.
        matchMap.put("CONTENT", matcher.replaceAll("").trim().replace(" ", ""));
        return matchMap;

    }

    /**
     * 格式化数字字符串
     *
     * @param num 数字
     * @return 格式化后的数字字符串
     */
    public static String formatCount(int num) {
        // Values up to 9999 are returned as plain digits.
        if (num <= 9999) {
            return "" + num;
        } else {
            // XXYY
            // 需要四舍五入得到XX.Y
            num = new BigDecimal(num / 1000.0f).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            return (num * 1.0 / 10) + "";
        }
    }

    /**
     * 片段定义
     * type=1,表示文本片段
     * type=2,表示图片片段
     */
    public static class ContentSegment {
        public int type;
        public String text = "";
        /**
         * index, width and height are filled only for image segments; text segments keep 0.
         */
        public int index;

        public int width;
        public int height;
    }

    /**
     * 构建的内容片段
     *
     * @param post 帖子对象
     * @return 构建的内容片段，watch out，这里只创建了两种类型的内容片段，每一个片段包含一个图片或者文字，而且交替存在。
     */
    public static ArrayList<ContentSegment> parseSegments(
            GroupPost post) {
        // Emits a text segment for the text since the previous match, then an image segment for
        // the next picture, for each match while pictures remain. Example: two pictures and three
        // matches give text, image 0, text, image 1, then a trailing text that still contains the
        // third match. Text segments can be empty when content starts with a match or two matches
        // adjoin.
        ArrayList<ContentSegment> segments = new ArrayList<ContentSegment>();
        String content = post.getContent();
        String regex = "";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        int prevEnd = 0;
        int docEnd = content.length();
        int curImgIndex = 0;
        // find() runs before the count check, so one extra match is consumed once pictures run
        // out. prevEnd is not advanced for it, so that match stays inside the tail text.
        while (matcher.find() && curImgIndex <= post.getImageCount() - 1) {
            ContentSegment tcs = new ContentSegment();
            tcs.text = content.substring(prevEnd, matcher.start());
            tcs.type = 1;
            segments.add(tcs);

            ContentSegment tis = new ContentSegment();
            tis.text = post.getImage(curImgIndex).getUrl();
            tis.index = curImgIndex;
            tis.type = 2;
            tis.width = post.getImage(curImgIndex).getWidth();
            tis.height = post.getImage(curImgIndex).getHeight();
            segments.add(tis);

            curImgIndex++;
            prevEnd = matcher.end();
        }
        // Trailing text is added only when non-empty, so content ending in a used match ends the
        // list with an image segment.
        if (prevEnd < docEnd) {
            ContentSegment tis = new ContentSegment();
            tis.text = content.substring(prevEnd, docEnd);
            tis.type = 1;
            segments.add(tis);
        }
        return segments;
    }

    /**
     * 生成发送吧内容
     *
     * @param groupInfo 发布吧
     * @param content  发布的内容正文
     * @param paths  发布的图片的路径
     * @param title   发布的标题
     * @param tag     发布的标签
     * @param type    发布的分区类型
     * @return 构造的发布吧帖子
     */
    public static Comment buildPublishRequest(
            GroupInfo groupInfo,
            String content,
            ArrayList<String> paths, int title, int tag, int type) {
        Comment postRequest = null;
        Application context = AppContext.getApplication();
        // The display form of content goes to ClipboardUtils.copyText before the request is built.
        ClipboardUtils.copyText(TextLayoutUtils.toDisplayText(context, content), context);
        final ImageInfo[] imgs;
        // paths must be non-null. An empty list leaves imgs null, and the request carries no
        // pictures.
        if (paths.size() > 0) {
            imgs = new ImageInfo[paths.size()];
            int i = 0;
            // i is both slot and index. It advances even when compressImage returns null, so paths
            // a, b, c with b failing give slots 0, null, 2, and c keeps index 2. An exception
            // skips the increment, so the next path takes over that slot and index.
            for (String path : paths) {
                try {
                    byte[] imageData = BitmapUtils.compressImage(context,
                            path, 960, 80);
                    if (imageData != null) {
                        int wh[] = BitmapUtils.getImageSize(context, path);
                        imgs[i] = ImageInfo.newBuilder().setData(com.google.protobuf.ByteString.copyFrom(imageData)).setFormat(FileType.FT_JPG).setHeight(wh[1]).setWidth(wh[0]).setIndex(i).setPath(path).build();
                    }
                    i++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            imgs = null;
        }
        // The author is the current user, carrying the duty from the target group.
        final RoleInfo.Builder roleInfo = currentUserInfo();
        roleInfo.setDuty(groupInfo.getDuty());

        Comment.Builder tpb = Comment.newBuilder().setAuthor(roleInfo.build());

        if (imgs == null) {
            // Both branches set the same fields, with null content sent as "". The image branch
            // also adds every non-null slot.
            postRequest = Comment.newBuilder(tpb.build())
                    .setCommentId(0)
                    .setTitleId(title)
                    .setTagId(tag).setSection(Section.newBuilder().setType(type)).setContent(content == null ? "" : content).build();
        } else {

            Comment.Builder p = Comment.newBuilder(tpb.build())
                    .setCommentId(0)
                    .setTitleId(title)
                    .setTagId(tag).setSection(Section.newBuilder().setType(type)).setContent(content == null ? "" : content);
            for (ImageInfo img : imgs) {
                if (img != null) {
                    p.addImage(img);
                }
            }
            postRequest = p.build();
        }
        return postRequest;
    }

    public static boolean canManagePost(GroupPost target, Comment main) {
        // True only for a logged-in user who wrote target, or who wrote main, or when target's
        // group permissions have FLAG_BIT_6 set. Both target and main must be non-null.
        return UserInfoManager.getUserInfo().isLogined() && (
                UserInfoManager.getUserInfo().getUin() == target.getAuthor().getUin()
                        || (target.getGroupInfo().getPermissions() & PostOperationPopWindow.FLAG_BIT_6) != 0
                        || main.getAuthor().getUin() == UserInfoManager.getUserInfo().getUin());
    }

    /**
     * Inserts one tag per new picture, numbered from insertTag + 1, each ending in a newline.
     * Example: insertTag 2, two paths and a cursor after "abc" insert "\n3>\n" and then "4>\n".
     * The counter is a local copy, so callers must add the list size to their own.
     */
    public static void insertImageTags(ArrayList<String> mINewPicPathList, int insertTag, EditText contentCtrlMain) {


        // 光标位于开头或换行符之后时，首个标签前不再补换行
        boolean startWithZero = true;
        // At position 0 the check is skipped and startWithZero stays true.
        if (contentCtrlMain.getSelectionStart() > 0) {
            String prefix = contentCtrlMain.getText().subSequence(Math.max(contentCtrlMain.getSelectionStart() - 1, 0),
                    contentCtrlMain.getSelectionStart()
            ).toString();
            if (prefix.equals("\n") || prefix.equals("\r")) {
                startWithZero = true;
            } else {
                startWithZero = false;
            }
        }

        boolean isFirst = true;
        for (int i = 0; i < mINewPicPathList.size(); i++) {
            insertTag += 1;
            String pt = ("" + insertTag + ">\n");
            if (isFirst) {
                pt = (startWithZero ? "" : "\n") + "" + insertTag + ">" + "\n";
                isFirst = false;
            }
            // Each tag replaces the current selection, so selected text is overwritten by the
            // first tag.
            contentCtrlMain.getText().replace(
                    contentCtrlMain.getSelectionStart(),
                    contentCtrlMain.getSelectionEnd(),
                    pt);
        }

    }

    public static GroupPost buildEditedPost(
            GroupInfo groupInfo, GroupPost post,
            String title, String content, HashMap<Integer, String> existedImgMap, VideoItem videoInfo, int type, GroupTag groupTag) {

        // Builds a fresh post rather than a copy of post. Only group info and post id come from
        // post; title, content, type, video and tag come from the arguments.
        GroupPost.Builder gpb = GroupPost.newBuilder().setTitle(title).setContent(content).
                setType(type).setGroupInfo(post.getGroupInfo()).setPostId(post.getPostId());
        if (videoInfo != null) {
            gpb.setVideo(videoInfo);
        }

        if (groupTag != null) {
            gpb.addTag(groupTag);
        }

        gpb.setAuthor(currentUserInfo().
                setDuty(groupInfo.getDuty()));
        // The author builder is built here, so user_info gets the same values as author.
        gpb.setUserInfo(gpb.getAuthor()); // the group page's row reads the writer from user_info
        gpb.setDuty(GroupDuty.valueOf(groupInfo.getDuty()));

        // 网络图片不重新上传，只处理本地图片
        Application context = AppContext.getApplication();
        for (Integer index : existedImgMap.keySet()) {
            // Skipped network entries are never added, so the built post carries only local
            // pictures.
            if (existedImgMap.get(index).startsWith("http")) {
                continue;
            }

            byte[] imageData = BitmapUtils.compressImage(context,
                    existedImgMap.get(index), 960, 80);

            // A picture whose tag is gone from content, or whose compression returned null, is
            // dropped. Example: map {1: local, 2: local} with only "1>" in content attaches index
            // 1 alone.
            if (imageData != null && content.contains("" + index + ">")) {
                int wh[] = BitmapUtils.getImageSize(context, existedImgMap.get(index));
                // a post's pictures carry height as the picture's width, as the server sends them and the post page reads them;
                // the local copy shows the picked file itself
                ImageInfo img = ImageInfo.newBuilder().
                        setData(com.google.protobuf.ByteString.copyFrom(imageData)).
                        setFormat(FileType.FT_JPG).
                        setHeight(wh[0]).
                        setWidth(wh[1]).
                        setIndex(index).
                        setUrl(existedImgMap.get(index)).
                        setPath(existedImgMap.get(index)).setOriginPath(existedImgMap.get(index)).build();
                gpb.addImage(img);
            }
        }
        return gpb.build();
    }

    public static GroupPost rebuildPostWithImages(GroupPost post,
                                                    String title,
                                                    String content, HashMap<Integer, String> imgs, int delTag, GroupTag tag) throws Exception {
        // Unlike buildEditedPost, this starts from a copy of post, so fields not set here survive.
        // delTag is written as the type, and the tag list is replaced only when tag is non-null.
        GroupPost.Builder builder = GroupPost.newBuilder(post);
        builder.setTitle(title).setContent(content).setType(delTag);
        if (tag != null) {
            builder.clearTag().addTag(tag);
        }
        builder.setAuthor(currentUserInfo()
                .setDuty(post.getGroupInfo().getDuty()));
        // The image list is cleared and rebuilt entirely from imgs, so pictures absent from the
        // map are dropped.
        builder.clearImages();

        Application context = AppContext.getApplication();
        for (Integer index : imgs.keySet()) {
            if (imgs.get(index).startsWith("http")) {
                File imgFile = ImageLoaderProvider.getInstance().getCachedFile(imgs.get(index));
                // A network picture missing from the image loader's cache aborts the whole rebuild
                // with an Exception, and no post is returned.
                if (imgFile == null) {
                    throw new Exception();
                } else {
                    byte[] imageData = BitmapUtils.compressImage(context,
                            imgFile.getPath(), 960, 80);
                    // Only the cached file is compressed and measured. url, path and originPath
                    // keep the network address.
                    if (imageData != null && content.contains("" + index + ">")) {
                        int wh[] = BitmapUtils.getImageSize(context, imgFile.getPath());
                        ImageInfo img = ImageInfo.newBuilder().
                                setData(com.google.protobuf.ByteString.copyFrom(imageData)).
                                setFormat(FileType.FT_JPG).
                                setHeight(wh[0]).
                                setWidth(wh[1]).
                                setIndex(index).
                                setUrl(imgs.get(index)).
                                setPath(imgs.get(index)).setOriginPath(imgs.get(
                                        index)).build();
                        builder.addImage(img);
                    }
                }
            } else {
                byte[] imageData = BitmapUtils.compressImage(context,
                        imgs.get(index), 960, 80);
                if (imageData != null && content.contains("" + index + ">")) {
                    int wh[] = BitmapUtils.getImageSize(context, imgs.get(index));
                    ImageInfo img = ImageInfo.newBuilder().
                            setData(com.google.protobuf.ByteString.copyFrom(imageData)).
                            setFormat(FileType.FT_JPG).
                            setHeight(wh[0]).
                            setWidth(wh[1]).
                            setIndex(index).
                            setUrl(imgs.get(index)).
                            setPath(imgs.get(index)).setOriginPath(imgs.get(index)).build();
                    builder.addImage(img);
                }
            }
        }
        return builder.build();
    }

    public static GroupPost buildPostWithTimestamp(GroupPost post, String title, String originContent, HashMap<Integer, String> imgs, VideoItem video, int type, GroupTag tag) {
        String content = originContent;

        for (Integer k : imgs.keySet()) {
            // Only tags whose index is a key of imgs are removed; keys {1, 3} strip "1>" and "3>"
            // and leave "2>". The newline after each tag is not part of the removed text.
            content = content.replace("" + k + ">", "");
        }
        content = StringUtils.normalize(content);

        GroupPost.Builder builder = GroupPost.newBuilder().setTitle(title).setContent(content)
                .setType(type).setGroupInfo(post.getGroupInfo()).setPostId(post.getPostId())
                .setCreateTime((int) (System.currentTimeMillis() / 1000));
        if (video != null) {
            builder.setVideo(video);
        }
        if (tag != null) {
            builder.clearTag().addTag(tag);
        }
        builder.setAuthor(currentUserInfo()
                .setDuty(post.getGroupInfo().getDuty()));
        return builder.build();
    }

    public static int removeImageTag(HashMap<Integer, String> mIExistedImgsMap, int removeIndex, String removePath, final ExtractEditText edit) {
        int removeKey = -1;
        int index = 0;
        // Picks the removeIndex-th entry (from 0) whose path equals removePath, counting in
        // HashMap iteration order.
        for (Integer key : mIExistedImgsMap.keySet()) {
            if (mIExistedImgsMap.get(key).equals(removePath)) {
                if (index >= removeIndex) {
                    removeKey = key;
                    break;
                } else {
                    index++;
                }
            }
        }
        // With no match removeKey stays -1. Removing -1 changes nothing, and the text searched for
        // becomes "-1>\n".
        mIExistedImgsMap.remove(removeKey);
        int selection = edit.getSelectionStart();

        String pt = ("" + removeKey + ">\n");
        // Every occurrence of the tag plus its newline is removed. The text is re-rendered with
        // emoji spans sized to the line height, since setText replaces the old spans.
        edit.setText(toSpannable(edit.getText().toString().
                replace(pt, ""), edit.getLineHeight()));
        // The old cursor offset is reused and clamped: a cursor at 20 in text now 15 long moves to
        // 15.
        edit.setSelection(selection >= edit.getText().length() ? edit.getText().length() : selection);
        return removeKey;
    }

    private static Spannable toSpannable(String content, int imageSize) {
        return TextLayoutUtils.
                toSpannable(AppContext.getApplication(), EmojiManager.getInstance(AppContext.
                        getApplication()).parse(content), imageSize);
    }

    public static boolean isAllSameChar(String subject) {
        boolean flag = true;

        // An empty string throws here, and a one-character string returns true.
        String curChar = subject.substring(0, 1);
        for (int i = 1; i < subject.length(); i++) {
            // Compares each character with the one before it and stops at the first difference.
            if (!curChar.equals(subject.substring(i, i + 1))) {
                flag = false;
                break;
            } else {
                curChar = subject.substring(i, i + 1);
            }
        }

        return flag;
    }

    public static RoleInfo.Builder currentUserInfo() {
        // Returns a builder so callers can set duty before building. uin is narrowed to int, and
        // level is 0 while person data is not loaded.
        return RoleInfo.newBuilder().
                setUin((int) UserInfoManager.getUserInfo().getUin()).
                setHeadImgUrl(UserInfoManager.getUserInfo().getHeadImgUrl()).
                setNickName(UserInfoManager.getUserInfo().getNickName()).
                setVipLevel(UserInfoManager.getUserInfo().getVipLevel()).
                setLevel(MyPersonDataManager.getInstance().getPersonData() == null ? 0 :
                        MyPersonDataManager.getInstance().getPersonData().getLevel());
    }
}
