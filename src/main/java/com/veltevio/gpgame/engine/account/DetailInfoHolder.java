/*
 * Turns a game record into the flat DetailData model that the detail page reads. bindDetail resets
 * the held model and fills it from the record's own fields. If the record carries a detail
 * message, that message then overwrites those fields wherever it has a non-empty value, and it
 * adds the page sections: tags, posts, gifts, news, videos, events and comments. One model
 * instance is kept and refilled on every bind, so anyone holding the reference from getDetailInfo
 * sees the state left by the latest bindDetail.
 */
package com.veltevio.gpgame.engine.account;

import android.text.TextUtils;

import com.veltevio.gpgame.model.GameMessages;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.module.detail.model.DetailData;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.xxlib.utils.FormatUtils;

import java.util.ArrayList;

/**
 * 游戏详情信息Holder
 */
public class DetailInfoHolder
{
    /**
     * The single model that every bind writes into; it is created in the constructor and refilled
     * in place, never replaced.
     */
    private DetailData detailInfo;

    public DetailInfoHolder()
    {
        detailInfo = new DetailData();
    }

    public DetailData getDetailInfo()
    {
        // Returns the held instance itself, so later binds and clears change what the caller
        // already holds.
        return detailInfo;
    }
    /**
     * 更新Detail信息
     * @param data 游戏详情信息Object: the game record, whose detail message carries the sections
     */
    public void bindDetail(GameProto.GameInfo data)
    {
        // A null record leaves the previous contents in place; nothing is cleared.
        if (data != null)
        {
            if (detailInfo == null)
            {
                detailInfo = new DetailData();
            }
            // Resets before filling because most setters below are conditional; without this,
            // fields the new record lacks would keep the previous game's values.
            clearDetail();
            // The game record's own fields first; the detail message below overrides those it
            // carries.
            detailInfo.setName(GameInfoUtils.getDisplayName(data));
            detailInfo.setIcon(GameInfoUtils.getIconUrl(data));
            detailInfo.setDesc(GameInfoUtils.getDescription(data));
            // Only a positive size is formatted; zero or a negative size leaves the size as reset
            // left it.
            if (GameInfoUtils.getFileSize(data) > 0)
            {
                detailInfo.setSize(FormatUtils.formatFileSizeDefault(GameInfoUtils.getFileSize(data)));
            }
            detailInfo.setDownloadCount(GameInfoUtils.getDownloadCount(data));
            detailInfo.setDownloadUrl(GameInfoUtils.getDownloadUrl(data));
            detailInfo.setVersionName(data.getVersionName());
            detailInfo.setVersion(data.getVersionName());
            detailInfo.setGameId(data.getGameId());
            detailInfo.setShareUrl(GameInfoUtils.getShareUrl(data));
            // Related apps come from getDetail(), a different accessor from the detail message
            // read below.
            if (data.getDetail().getRelateAppCount() > 0)
            {
                detailInfo.setRelateApps(data.getDetail().getRelateAppList());
            }
            GameMessages.DetailMessage detail = data.getDetailMessage();
            // Both checks must pass; the has-check decides whether the message was actually
            // present, otherwise only the record-level fields above remain.
            if (detail != null && data.hasDetailMessage())
            {
                // Cover is taken unconditionally here, then replaced by the nested detail info's
                // cover when that one is non-empty.
                detailInfo.setCover(detail.getCover());
                if (!TextUtils.isEmpty(detail.getName()))
                {
                    detailInfo.setName(detail.getName());
                }

                if (detail.getDetailInfo() != null && detail.hasDetailInfo())
                {
                    if (!TextUtils.isEmpty(detail.getDetailInfo().getCover()))
                    {
                        detailInfo.setCover(detail.getDetailInfo().getCover());
                    }
                    if (!TextUtils.isEmpty(detail.getDetailInfo().getDesc()))
                    {
                        detailInfo.setDesc(detail.getDetailInfo().getDesc());
                    }
                    if (detail.getDetailInfo().getVersionInfo() != null && detail.getDetailInfo().hasVersionInfo())
                    {
                        if (!TextUtils.isEmpty(detail.getDetailInfo().getVersionInfo().getUpdateTime()))
                        {
                            detailInfo.setUpdateTime(detail.getDetailInfo().getVersionInfo().getUpdateTime());
                        }
                    }
                    // The timestamp is in seconds and is multiplied by 1000L to get milliseconds
                    // before formatting as year-month-day, e.g. 1,500,000,000 becomes
                    // 1,500,000,000,000; the long literal keeps the product from overflowing int.
                    if (detail.getDetailInfo().getTimestamp() > 0 && detail.getDetailInfo().hasTimestamp())
                    {
                        detailInfo.setDeveloper(FormatUtils.formatYearMonthDay(detail.getDetailInfo().getTimestamp() * 1000L));
                    }
                    if (!TextUtils.isEmpty(detail.getDetailInfo().getTitleText()))
                    {
                        detailInfo.setTitleText(detail.getDetailInfo().getTitleText());
                    }
                }

                if (detail.getIconInfo() != null && detail.hasIconInfo() && !TextUtils.isEmpty(detail.getIconInfo().getIconUrl()))
                {
                    detailInfo.setIcon(detail.getIconInfo().getIconUrl());
                }

                // A positive size from the detail message replaces the size formatted from the
                // record.
                if (detail.getSize() > 0)
                {
                    detailInfo.setSize(FormatUtils.formatFileSizeDefault(detail.getSize()));
                }

                if (detail.getHeaderInfo() != null && detail.getHeaderCount() > 0)
                {
                    detailInfo.setHeader(detail.getHeaderInfo());
                }

                if (detail.getExtraInfo() != null && detail.hasExtraInfo())
                {
                    detailInfo.setExtra(detail.getExtraInfo());
                }

                // Collects tag names and skips empty ones, e.g. "RPG", "", "Online" gives ["RPG",
                // "Online"]; if every name is empty, tags are left unset.
                if (detail.getTagList() != null && detail.getTagCount() > 0)
                {
                    ArrayList<String> tags = new ArrayList<String>();
                    for (int i = 0; i < detail.getTagCount(); i++)
                    {
                        String tag = detail.getTagList().get(i).getName();
                        if (!TextUtils.isEmpty(tag))
                        {
                            tags.add(tag);
                        }
                    }
                    if (tags.size() > 0)
                    {
                        detailInfo.setTags(tags);
                    }
                }

                if (detail.getPreviewImageList() != null && detail.getPreviewImageList().size() > 0)
                {
                    detailInfo.setPreviewImages(detail.getPreviewImageList());
                }

                if (!TextUtils.isEmpty(detail.getMoreUrl()))
                {
                    detailInfo.setMoreUrl(detail.getMoreUrl());
                }

                if (!TextUtils.isEmpty(detail.getSectionTitle()))
                {
                    detailInfo.setSectionTitle(detail.getSectionTitle());
                }

                if (detail.getGiftList() != null && detail.getGiftCount() > 0)
                {
                    detailInfo.setGiftList(detail.getGiftList());
                }

                // The tip info's share link replaces the share URL taken from the record.
                if (detail.getTipInfo() != null && detail.hasTipInfo())
                {
                    if (!TextUtils.isEmpty(detail.getTipInfo().getTipText()))
                    {
                        detailInfo.setTip(detail.getTipInfo().getTipText());
                    }

                    if (!TextUtils.isEmpty(detail.getTipInfo().getShareLink()))
                    {
                        detailInfo.setShareUrl(detail.getTipInfo().getShareLink());
                    }
                }

                // Splits posts in order: those with an attachment go to raiders, the rest to
                // related raiders, null entries are dropped, and each list is set only if it ends
                // up non-empty.
                if (detail.getGroupPostList() != null && detail.getGroupPostCount() > 0)
                {
                    ArrayList<GroupProtos.GroupPost> postsWithAttachment = new ArrayList<GroupProtos.GroupPost>();
                    ArrayList<GroupProtos.GroupPost> postsWithoutAttachment = new ArrayList<GroupProtos.GroupPost>();
                    for (int i = 0; i < detail.getGroupPostCount(); i++)
                    {
                        GroupProtos.GroupPost post = detail.getGroupPostList().get(i);
                        if (post != null)
                        {
                            if (post.getAttachment() != null
                                    && post.hasAttachment())
                            {
                                postsWithAttachment.add(post);
                            }
                            else {
                                postsWithoutAttachment.add(post);
                            }
                        }
                    }
                    if (postsWithAttachment.size() > 0)
                    {
                        detailInfo.setRaiders(postsWithAttachment);
                    }
                    if (postsWithoutAttachment.size() > 0)
                    {
                        detailInfo.setRelatedRaiders(postsWithoutAttachment);
                    }
                }

                if (detail.getRecommendList() != null && detail.getRecommendCount() > 0)
                {
                    detailInfo.setRecommends(detail.getRecommendList());
                }

                if (detail.getNewsList() != null && detail.getNewsCount() > 0)
                {
                    detailInfo.setNews(detail.getNewsList());
                }

                if (!TextUtils.isEmpty(detail.getTitle()))
                {
                    detailInfo.setHint(detail.getTitle());
                }

                if (detail.getVideoList() != null && detail.getVideoCount() > 0)
                {
                    detailInfo.setVideos(detail.getVideoList());
                }

                // The record's own tip list, when non-empty, replaces the tip text taken from the
                // tip info above.
                if (data.getTip() != null && data.getTipCount() > 0)
                {
                    detailInfo.setTip(data.getTip());
                }

                if (detail.getRatingInfo() != null && detail.hasRatingInfo())
                {
                    detailInfo.setRating(detail.getRatingInfo());
                }

                //添加热点事件详情
                detailInfo.setBigEvents(detail.getTipInfo().getBigEventsList());

                if (!TextUtils.isEmpty(detail.getSubtitle()))
                {
                    detailInfo.setSubtitle(detail.getSubtitle());
                }

                //detail信息中的热点事件
                if (detail.getBigEventList() != null && detail.getBigEventCount() > 0)
                {
                    // Replaces the big events just set from the tip info; when the detail
                    // message's own list is empty, the tip info's list stays.
                    detailInfo.setBigEvents(detail.getBigEventList());
                }

                // The page's other sections and links.
                if (detail.hasWordAd())
                {
                    // The word ad is set only when present.
                    detailInfo.setWordAd(detail.getWordAd());
                }
                // These fields are set unconditionally, so empty values from the message overwrite
                // whatever reset left.
                detailInfo.setSoftType(detail.getSoftType());
                detailInfo.setVideoUrl(detail.getVideoUrl());
                detailInfo.setRaidersUrl(detail.getRaidersUrl());
                detailInfo.setNewsUrl(detail.getNewsUrl());
                detailInfo.setDescriptionExtra(detail.getDescriptionExtra());
                detailInfo.setGroupId(detail.getGroupId());
                // Comments are set only when the message holds at least one.
                if (detail.getCommentCount() > 0)
                {
                    detailInfo.setComments(detail.getCommentList());
                }
            }
        }
    }

    /**
     * Empties the held model in place; references handed out by getDetailInfo see the cleared
     * state.
     */
    public void clearDetail()
    {
        detailInfo.reset();
    }
}
