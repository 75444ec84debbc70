/*
 * Builds the recommendation page as one flat list of mixed items and shows each item with its own
 * holder. setItems turns the tab infos into items through ListItemFactory. It keeps a banner group
 * first and, for each kind of tab with enough content, adds a title item followed by its content
 * items. Each item's class picks a view type number in getItemViewType, and that number picks the
 * holder in onCreateViewHolder. onBindViewHolder then casts the item back by the holder's class,
 * so all three mappings must stay in step.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.module.gpgroup.util.ListItemFactory;
import com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.recommend.GameVideoHolder;
import com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.recommend.GroupRecommentHolder;
import com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.recommend.HotPostHolder;
import com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.recommend.NewPostVideoHolder;
import com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.recommend.RecommendActivityHolder;
import com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.recommend.RecommendBannerHolder;
import com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.recommend.RecommendTitleHolder;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter {
    private Context context;

    /**
     * Holds instances of the nested item classes below; only those classes map to a holder.
     */
    private ArrayList<Object> items;

    public RecommendAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * Rebuilds items from scratch without any notify call, so the RecyclerView shows the new list
     * only after the adapter is notified.
     */
    public void setItems(List<BbsProto.GroupTabInfo> list) {
        items.clear();
        boolean hasBanner = false;
        for (int index = 0; index < list.size(); index++) {
            BbsProto.GroupTabInfo tabInfo = list.get(index);
            switch (tabInfo.getType()) {
                // Banners go to index 0, ahead of everything added so far, so a banner row stays
                // first wherever the banner tab comes in the list.
                case GuoPanGameGroupTabInfoType_Banner:
                    items.add(0, ListItemFactory.createBannerItems(tabInfo.getBannerList()));
                    hasBanner = true;
                    break;

                case GuoPanGameGroupTabInfoType_Recommend:
                    // A section appears only with at least two post videos; the flag passed with
                    // the title is true when the total count exceeds 4. Each item also gets the
                    // tab's index in the list.
                    if (tabInfo.getPostVideoCount() >= 2) {
                        items.add(ListItemFactory.createGroupVideoTab(tabInfo.getTitle(), tabInfo.getTotalCount() > 4, index));
                        items.addAll(ListItemFactory.createPairItems(tabInfo, index));
                    }
                    break;

                case GuoPanGameGroupTabInfoType_Group:
                    // Needs at least three groups; this section and the game video one always pass
                    // true with the title.
                    if (tabInfo.getGroupCount() >= 3) {
                        items.add(ListItemFactory.createGroupListTab(tabInfo.getTitle(), true, index));
                        items.add(ListItemFactory.createMemberItem(tabInfo, index));
                    }
                    break;

                case GuoPanGameGroupTabInfoType_Video_Game:
                    // Needs at least two game video groups whose first two each hold a video; the
                    // count check comes first so getGameVideoGroup(1) stays in range.
                    if (tabInfo.getGameVideoGroupCount() >= 2 && tabInfo.getGameVideoGroup(0).getVideoCount() > 0
                            && tabInfo.getGameVideoGroup(1).getVideoCount() > 0) {
                        items.add(ListItemFactory.createAllVideoTab(tabInfo.getTitle(), true, index));
                        items.add(ListItemFactory.createDualItem(tabInfo, index));
                    }
                    break;

                case GuoPanGameGroupTabInfoType_Activity:
                    if (tabInfo.getBannerCount() > 0) {
                        // Shown with at least one banner; the title flag is set when the total
                        // exceeds 3.
                        items.add(ListItemFactory.createActivityTab(tabInfo.getTitle(), tabInfo.getTotalCount() > 3, index));
                        items.addAll(ListItemFactory.createThumbnailItems(tabInfo, index));
                    }
                    break;

                case GuoPanGameGroupTabInfoType_Hot_Posts:
                    if (tabInfo.getUserVideoCount() > 0) {
                        // Shown with at least one user video; the title flag is set when the total
                        // exceeds 5.
                        items.add(ListItemFactory.createUserVideoTab(tabInfo.getTitle(), tabInfo.getTotalCount() > 5, index));
                        items.addAll(ListItemFactory.createFeedItems(tabInfo, index));
                    }
                    break;

                default:
                    break;
            }
        }
        // Without a banner tab, one ActivityInfo with data type None is wrapped as the banner
        // group, so position 0 still holds a banner row.
        if (!hasBanner) {
            List<GroupProtos.ActivityInfo> banners = new ArrayList<>();
            GroupProtos.ActivityInfo empty = GroupProtos.ActivityInfo.newBuilder()
                    .setDataType(GroupProtos.BannerDataType.XXBBSBannerDataType_None)
                    .build();
            banners.add(empty);
            items.add(0, ListItemFactory.createBannerItems(banners));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // These numbers match the ones getItemViewType returns; any other type leaves holder null.
        switch (viewType) {
            case 1:
                holder = new RecommendBannerHolder(
                        inflater.inflate(R.layout.gp_game_fragment_main_module_cycle_banner, parent, false));
                break;

            case 2:
                holder = new RecommendTitleHolder(inflater.inflate(R.layout.gp_game_module_title, parent, false));
                break;

            case 3:
                holder = new RecommendActivityHolder(
                        inflater.inflate(R.layout.gp_game_group_recommend_holder_activity, parent, false));
                break;

            case 4:
                holder = new GroupRecommentHolder(
                        inflater.inflate(R.layout.gp_game_group_recommend_group_holder, parent, false));
                break;

            case 5:
                holder = new NewPostVideoHolder(
                        inflater.inflate(R.layout.gp_game_group_recommend_post_video_holder, parent, false));
                break;

            case 6:
                holder = new GameVideoHolder(
                        inflater.inflate(R.layout.gp_game_group_recommend_game_video_holder, parent, false));
                break;

            case 7:
                holder = new HotPostHolder(inflater.inflate(R.layout.gp_game_group_recommend_post_holder, parent, false));
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, picked from the item's type, decides the cast; a VideoItem, for
        // example, gets type 7, a HotPostHolder, and is bound through bindData.
        if (holder instanceof RecommendTitleHolder) {
            ((RecommendTitleHolder) holder).bindTitle((TitleItem) items.get(position));
        } else if (holder instanceof RecommendBannerHolder) {
            ((RecommendBannerHolder) holder).bindBanners(((BannerGroup) items.get(position)).banners);
        } else if (holder instanceof RecommendActivityHolder) {
            ActivityItem activityItem = (ActivityItem) items.get(position);
            ((RecommendActivityHolder) holder).bindData(activityItem);
        }  else if (holder instanceof GroupRecommentHolder) {
            ((GroupRecommentHolder) holder).bindData((PostGroup) items.get(position));
        } else if (holder instanceof HotPostHolder) {
            ((HotPostHolder) holder).bindData((VideoItem) items.get(position));
        } else if (holder instanceof GameVideoHolder) {
            ((GameVideoHolder) holder).bindData((GameVideoGroup) items.get(position));
        } else if (holder instanceof NewPostVideoHolder) {
            ((NewPostVideoHolder) holder).bindData((PostVideoGroup) items.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An item of any other class keeps the default type from super.
        int type = super.getItemViewType(position);
        Object item = items.get(position);
        if (item instanceof TitleItem) {
            type = 2;
        } else if (item instanceof BannerGroup) {
            type = 1;
        } else if (item instanceof ActivityItem) {
            type = 3;
        } else if (item instanceof PostGroup) {
            type = 4;
        } else if (item instanceof PostVideoGroup) {
            type = 5;
        } else if (item instanceof GameVideoGroup) {
            type = 6;
        } else if (item instanceof VideoItem) {
            type = 7;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The item classes below are matched by instanceof; a new one needs a type number, a holder
     * case and a bind branch.
     */
    public static class TitleItem {
        public String title;
        public boolean visible;
        public View.OnClickListener listener;
    }

    public static class BannerGroup {
        public ArrayList<GroupProtos.ActivityInfo> banners;
    }

    public static class ActivityItem {
        public GroupProtos.ActivityInfo banner;
        public boolean showTitle;
        public int position;
    }

    public static class PostGroup {
        public int position;
        public ArrayList<GroupProtos.GroupInfo> posts;
    }

    public static class GameVideoGroup {
        public ArrayList<BbsProto.GameVideoInfo> gameVideos;
        public int position;
    }

    public static class PostVideoGroup {
        public int position;
        public ArrayList<GroupProtos.GroupPost> videos;
    }

    public static class VideoItem {
        public GroupProtos.GroupPost video;
        public boolean highlighted;
        public int position;
    }
}
