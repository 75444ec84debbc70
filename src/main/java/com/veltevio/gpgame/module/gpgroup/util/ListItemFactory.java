/*
 * Turns recommendation tab data into item objects for RecommendAdapter. The tab items share one
 * builder that stores the title, the highlight flag and a click listener. Each public tab method
 * supplies a listener that opens one page and reports a statistics event with the tab title and
 * position. The other methods slice a GroupTabInfo into banner, thumbnail, video-pair, game-video,
 * user-video and group items, each tagged with the caller's position; several of them index the
 * info directly and so need a minimum number of entries.
 */
package com.veltevio.gpgame.module.gpgroup.util;

import android.view.View;

import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.module.gpgroup.view.adapter.RecommendAdapter;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory for recommendation list view items (banners, groups, videos).
 */
public class ListItemFactory {

    /**
     * The highlighted flag is stored in the item's visible field.
     */
    private static RecommendAdapter.TitleItem createTabItem(String title, boolean highlighted, View.OnClickListener clickListener) {
        RecommendAdapter.TitleItem item = new RecommendAdapter.TitleItem();
        item.visible = highlighted;
        item.title = title;
        item.listener = clickListener;
        return item;
    }

    /**
     * Clicking opens the group activity page and then reports event 5402 with the title and with
     * the position as text. The other tab methods differ only in the page opened and the event id.
     */
    public static RecommendAdapter.TitleItem createActivityTab(String title, boolean highlighted, final int position) {
        return createTabItem(title, highlighted, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupViewJumper.openGroupActivity(v.getContext());
                DataReportUtil.reportKeyValues(5402, "title", title, "pos", position + "");
            }
        });
    }

    public static RecommendAdapter.TitleItem createGroupListTab(String title, boolean highlighted, final int position) {
        return createTabItem(title, highlighted, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupViewJumper.openGroupList(v.getContext());
                DataReportUtil.reportKeyValues(5404, "title", title, "pos", position + "");
            }
        });
    }

    public static RecommendAdapter.TitleItem createGroupVideoTab(String title, boolean highlighted, final int position) {
        return createTabItem(title, highlighted, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupViewJumper.openGroupVideo(v.getContext());
                DataReportUtil.reportKeyValues(5406, "title", title, "pos", position + "");
            }
        });
    }

    public static RecommendAdapter.TitleItem createAllVideoTab(String title, boolean highlighted, final int position) {
        return createTabItem(title, highlighted, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupViewJumper.openGroupAllVideo(v.getContext());
                DataReportUtil.reportKeyValues(5408, "title", title, "pos", position + "");
            }
        });
    }

    public static RecommendAdapter.TitleItem createUserVideoTab(String title, boolean highlighted, final int position) {
        return createTabItem(title, highlighted, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupViewJumper.openUserVideoAndHotPost(v.getContext());
                DataReportUtil.reportKeyValues(5410, "title", title, "pos", position + "");
            }
        });
    }

    public static RecommendAdapter.BannerGroup createBannerItems(List<GroupProtos.ActivityInfo> banners) {
        // The banners are copied into a new list, so later adds or removes on the caller's list do
        // not change the group.
        RecommendAdapter.BannerGroup bannerGroup = new RecommendAdapter.BannerGroup();
        bannerGroup.banners = new ArrayList<>();
        bannerGroup.banners.addAll(banners);
        return bannerGroup;
    }

    public static ArrayList<RecommendAdapter.ActivityItem> createThumbnailItems(BbsProto.GroupTabInfo info, int position) {
        ArrayList<RecommendAdapter.ActivityItem> items = new ArrayList<>();
        // At most three items are made, for indexes 0 to 2, however many banners the info holds.
        for (int i = 0; i < info.getBannerCount() && i <= 2; ++i) {
            RecommendAdapter.ActivityItem item = new RecommendAdapter.ActivityItem();
            item.banner = info.getBanner(i);
            // The title shows on every item except index 2 and the last one. With two banners,
            // item 0 shows its title and item 1 does not; with five, items 0 and 1 show it and
            // item 2 does not.
            item.showTitle = i != 2 && i != info.getBannerCount() - 1;
            item.position = position;
            items.add(item);
        }
        return items;
    }

    public static ArrayList<RecommendAdapter.PostVideoGroup> createPairItems(BbsProto.GroupTabInfo info, int position) {
        ArrayList<RecommendAdapter.PostVideoGroup> items = new ArrayList<>();

        RecommendAdapter.PostVideoGroup group1 = new RecommendAdapter.PostVideoGroup();
        // Needs at least two post videos, since subList(0, 2) throws IndexOutOfBoundsException on
        // a shorter list; copying into an ArrayList detaches the pair from the info's list.
        group1.videos = new ArrayList<>(info.getPostVideoList().subList(0, 2));
        group1.position = position;
        items.add(group1);

        // A second pair is added only with four or more videos: three videos give one pair and
        // leave the third unused, and videos past the fourth are never used.
        if (info.getPostVideoCount() >= 4) {
            RecommendAdapter.PostVideoGroup group2 = new RecommendAdapter.PostVideoGroup();
            group2.videos = new ArrayList<>(info.getPostVideoList().subList(2, 4));
            group2.position = position;
            items.add(group2);
        }

        return items;
    }

    public static RecommendAdapter.GameVideoGroup createDualItem(BbsProto.GroupTabInfo info, int position) {
        RecommendAdapter.GameVideoGroup group = new RecommendAdapter.GameVideoGroup();
        group.gameVideos = new ArrayList<>();
        // Takes the first video of each of the first two game video groups, so the info needs two
        // groups with at least one video each.
        group.gameVideos.add(info.getGameVideoGroup(0).getVideo(0));
        group.gameVideos.add(info.getGameVideoGroup(1).getVideo(0));
        group.position = position;
        return group;
    }

    public static ArrayList<RecommendAdapter.VideoItem> createFeedItems(BbsProto.GroupTabInfo info, int position) {
        ArrayList<RecommendAdapter.VideoItem> items = new ArrayList<>();
        for (int i = 0; i < info.getUserVideoCount(); ++i) {
            RecommendAdapter.VideoItem item = new RecommendAdapter.VideoItem();
            // Highlights index 5 and the last index. With eight videos, items 5 and 7 are
            // highlighted; with three, only item 2.
            item.highlighted = i == 5 || i == info.getUserVideoCount() - 1;
            item.video = info.getUserVideo(i);
            item.position = position;
            items.add(item);
        }
        return items;
    }

    public static RecommendAdapter.PostGroup createMemberItem(BbsProto.GroupTabInfo info, int position) {
        // The group list is copied into a new list and stored in the PostGroup's posts field.
        ArrayList<GroupProtos.GroupInfo> groups = new ArrayList<>();
        groups.addAll(info.getGroupList());
        RecommendAdapter.PostGroup postGroup = new RecommendAdapter.PostGroup();
        postGroup.posts = groups;
        postGroup.position = position;
        return postGroup;
    }
}
