/*
 * Holds the data shown on a game detail page in one mutable bean: basic info strings, section
 * lists of protocol messages, links and numeric ids. Setters store what they are given and getters
 * return it, with no checks or copies, so the lists are shared with whoever passed them in.
 * reset() sets every display field back to null or 0 so the same instance can be filled for
 * another game. Only position and count keep their values across a reset.
 */
package com.veltevio.gpgame.module.detail.model;

import com.veltevio.gpgame.proto.SoftwareProto;
import com.veltevio.gpgame.proto.GiftProtos;
import com.veltevio.gpgame.model.CommentData;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.model.GameMessages;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.proto.GameDetailMessages;

import java.util.List;

/**
 * 游戏详情页面展示数据
 */
public class DetailData {

    /**
     * Starts at 0 and, unlike the display fields, is left unchanged by reset().
     */
    private int position = 0;

    public int getPosition() {
        return position;
    }

    /**
     * This is the only setter that returns this, so calls can be chained;
     * data.setPosition(3).getPosition() gives 3.
     */
    public DetailData setPosition(int pos) {
        this.position = pos;
        return this;
    }


    /**
     * Starts at 0 and is not touched by reset(), so a value set for one game remains after the
     * object is reused.
     */
    private int count;

    /**
     * Plain display strings; each may be null, both before it is set and after reset(), so readers
     * need a null check before using one.
     */
    private String name;
    private String cover;
    private String icon;
    private String desc;
    private String version;
    /**
     * The package size as shown, e.g. "12.5MB"; null when unknown.
     */
    private String size;
    private String developer;
    private String updateTime;

    /**
     * The caller's list is stored as is. DetailBigEventView.addEvents takes this type, returns
     * early on null or empty, and shows at most three entries.
     */
    private List<GameMessages.EventMessage> bigEvents;
    private GameMessages.GameInfo header;

    /**
     * Lists are kept by reference, so later changes the caller makes to a passed list show through
     * the getter.
     */
    private List<String> tags;
    private List<String> previewImages;
    private String moreUrl;
    private String sectionTitle;
    private List<GiftProtos.GiftInfo> giftList;
    private String tip;
    /**
     * raiders, relatedRaiders and videos share the GroupPost type. DetailRaidersView.showRaiders
     * takes such a list and draws nothing when it is null or empty.
     */
    private List<GroupProtos.GroupPost> raiders;
    private String shareUrl;

    private List<GroupProtos.GroupPost> relatedRaiders;
    /**
     * DetailRecommendView.showRecommend accepts a list of this type and returns without changing
     * anything when it is null or empty.
     */
    private List<GameMessages.Recommend> recommends;
    private String hint;
    /**
     * DetailNewsView.showNews takes a list of this type; a null or empty list leaves the news view
     * untouched.
     */
    private List<GameMessages.News> news;
    private List<GroupProtos.GroupPost> videos;
    private List<CommentData.Comment> comments;
    private CommentData.CommentScore rating;

    private String titleText;
    private String subtitle;
    /**
     * Typed as SoftwareProto.SoftwareType, which is a separate field and message type from
     * softType below; reset() clears both.
     */
    private SoftwareProto.SoftwareType extra;

    private GameDetailMessages.WordAd wordAd;
    private GameDetailMessages.SoftType softType;
    private String videoUrl;
    private String raidersUrl;
    private String newsUrl;
    private String descriptionExtra;
    private String versionName;
    /**
     * groupId, gameId and downloadCount start at 0 and reset() sets them back to 0, so a cleared
     * object and a new one hold the same value here.
     */
    private int groupId;
    private int gameId;
    private int downloadCount;
    private String downloadUrl;
    private List<GameProto.CommentMessage> relateApps;

    //------------------------------- Getter & Setter Method -------------------------------//

    public int getCount() {
        return count;
    }

    /**
     * Setters assign the argument with no validation; null, negative and duplicate values are
     * stored as given.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this object's data.
     */
    public List<GameMessages.EventMessage> getBigEvents() {
        return bigEvents;
    }

    public void setBigEvents(List<GameMessages.EventMessage> bigEvents) {
        this.bigEvents = bigEvents;
    }

    public GameMessages.GameInfo getHeader() {
        return header;
    }

    public void setHeader(GameMessages.GameInfo header) {
        this.header = header;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getPreviewImages() {
        return previewImages;
    }

    public void setPreviewImages(List<String> previewImages) {
        this.previewImages = previewImages;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public List<GiftProtos.GiftInfo> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<GiftProtos.GiftInfo> giftList) {
        this.giftList = giftList;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public List<GroupProtos.GroupPost> getRaiders() {
        return raiders;
    }

    public void setRaiders(List<GroupProtos.GroupPost> raiders) {
        this.raiders = raiders;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public List<GroupProtos.GroupPost> getRelatedRaiders() {
        return relatedRaiders;
    }

    public void setRelatedRaiders(List<GroupProtos.GroupPost> relatedRaiders) {
        this.relatedRaiders = relatedRaiders;
    }

    public List<GameMessages.Recommend> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<GameMessages.Recommend> recommends) {
        this.recommends = recommends;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public List<GameMessages.News> getNews() {
        return news;
    }

    public void setNews(List<GameMessages.News> news) {
        this.news = news;
    }

    public List<GroupProtos.GroupPost> getVideos() {
        return videos;
    }

    public void setVideos(List<GroupProtos.GroupPost> videos) {
        this.videos = videos;
    }

    public List<CommentData.Comment> getComments() {
        return comments;
    }

    public void setComments(List<CommentData.Comment> comments) {
        this.comments = comments;
    }

    public CommentData.CommentScore getRating() {
        return rating;
    }

    public void setRating(CommentData.CommentScore rating) {
        this.rating = rating;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public SoftwareProto.SoftwareType getExtra() {
        return extra;
    }

    public void setExtra(SoftwareProto.SoftwareType extra) {
        this.extra = extra;
    }

    public GameDetailMessages.WordAd getWordAd() {
        return wordAd;
    }

    public void setWordAd(GameDetailMessages.WordAd wordAd) {
        this.wordAd = wordAd;
    }

    public GameDetailMessages.SoftType getSoftType() {
        return softType;
    }

    public void setSoftType(GameDetailMessages.SoftType softType) {
        this.softType = softType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getRaidersUrl() {
        return raidersUrl;
    }

    public void setRaidersUrl(String raidersUrl) {
        this.raidersUrl = raidersUrl;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getDescriptionExtra() {
        return descriptionExtra;
    }

    public void setDescriptionExtra(String descriptionExtra) {
        this.descriptionExtra = descriptionExtra;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public List<GameProto.CommentMessage> getRelateApps() {
        return relateApps;
    }

    public void setRelateApps(List<GameProto.CommentMessage> relateApps) {
        this.relateApps = relateApps;
    }

    /**
     * Clears every display field so the object can be filled again for another game. position and
     * count are kept. Any field added to the class must also be
     * cleared here, or the previous game's value stays.
     */
    public void reset() {
        // Basic info strings are cleared first. The order of these calls has no effect, because
        // each setter only assigns its own field.
        setName((String) null);
        setCover((String) null);
        setIcon((String) null);
        setDesc((String) null);
        setVersion((String) null);
        setSize((String) null);
        setDeveloper((String) null);
        setUpdateTime((String) null);

        // Lists and messages are set to null, not to empty lists, so getters return null after a
        // reset.
        setBigEvents(null);
        setHeader(null);

        setTags(null);
        setPreviewImages(null);
        setMoreUrl(null);
        setSectionTitle(null);
        setGiftList(null);
        setTip(null);
        setRaiders(null);
        setShareUrl(null);

        setRelatedRaiders(null);
        setRecommends(null);
        setNews(null);
        setHint(null);
        setVideos(null);
        setComments(null);
        setRating(null);

        setTitleText(null);
        setSubtitle(null);
        setExtra(null);

        setWordAd(null);
        setSoftType(null);
        setVideoUrl(null);
        setRaidersUrl(null);
        setNewsUrl(null);
        setDescriptionExtra(null);
        setVersionName(null);
        // Numbers go back to 0, the default of a new instance. Every field except position and
        // count is cleared, so those two are the only values in which a reset instance can differ
        // from a fresh one.
        setGroupId(0);
        setGameId(0);
        setDownloadCount(0);
        setDownloadUrl(null);
        setRelateApps(null);
    }
}
