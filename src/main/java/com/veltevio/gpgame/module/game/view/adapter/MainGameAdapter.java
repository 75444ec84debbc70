/*
 * Feeds a mixed list of data objects to a RecyclerView and picks one of nine row layouts for each
 * item by the item's class. getItemViewType maps each data class to a code from 1001 to 1009,
 * onCreateViewHolder inflates the matching holder for that code, and onBindViewHolder casts the
 * item back by holder class, so these three mappings must stay in step. setItems replaces the
 * shared items list and appendItems extends it, and each tells the view which range changed. The
 * top banner holder is kept so that setAutoPlay can start or stop its switching.
 */
package com.veltevio.gpgame.module.game.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.game.view.adapter.holder.HolderEntryBanner;
import com.veltevio.gpgame.module.game.view.adapter.holder.HolderGameActivityBanner;
import com.veltevio.gpgame.module.game.view.adapter.holder.HolderGameDetail;
import com.veltevio.gpgame.module.game.view.adapter.holder.HolderGameNews;
import com.veltevio.gpgame.module.game.view.adapter.holder.HolderGameSmallBanner;
import com.veltevio.gpgame.module.game.view.adapter.holder.HolderGameThreeBanner;
import com.veltevio.gpgame.module.game.view.adapter.holder.HolderGameThreeCell;
import com.veltevio.gpgame.module.game.view.adapter.holder.PlaceholderHolder;
import com.veltevio.gpgame.module.game.view.adapter.holder.TopBannerHolder;
import com.veltevio.gpgame.module.market.item.SectionHeader;
import com.veltevio.gpgame.module.market.view.adapter.holder.HolderTitle;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;

/**
 * 游戏频道的recyclerview adapter
 *
 */
public class MainGameAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Shared by all three callbacks; each position the RecyclerView passes in is used directly as
     * an index into this list.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Holds the most recently created TopBannerHolder; it is null until a top banner row has been
     * created, and any later one replaces it.
     */
    private TopBannerHolder bannerHolder;

    public MainGameAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Kept only to be handed to each HolderGameDetail.
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        Logger.log("MainGameAdapter", "ViewType:" + viewType);
        // Fallback for any view type without a case, including the 0 that getItemViewType returns
        // for unknown data: an empty FrameLayout whose holder onBindViewHolder leaves alone.
        RecyclerView.ViewHolder holder = new PlaceholderHolder(new FrameLayout(context));
        switch (viewType) {
            case 1001: {
                View view = inflater.inflate(R.layout.gp_game_module_title, parent, false);
                holder = new HolderTitle(view);
                break;
            }
            case 1002: {
                View view = inflater.inflate(HolderGameDetail.layoutId, parent, false);
                holder = new HolderGameDetail(view, recyclerView);
                break;
            }
            case 1003: {
                View view = inflater.inflate(R.layout.gp_game_module_main_evaluation_item, parent, false);
                holder = new HolderGameNews(view);
                break;
            }
            case 1004: {
                View view = inflater.inflate(R.layout.gp_game_holder_game_small_banner, parent, false);
                holder = new HolderGameSmallBanner(view);
                break;
            }
            case 1005: {
                View view = inflater.inflate(HolderGameThreeCell.layoutId, parent, false);
                holder = new HolderGameThreeCell(view);
                break;
            }
            case 1006: {
                View view = inflater.inflate(HolderGameThreeBanner.layoutId, parent, false);
                holder = new HolderGameThreeBanner(view);
                break;
            }
            case 1007: {
                View view = inflater.inflate(HolderEntryBanner.layoutRes, parent, false);
                holder = new HolderEntryBanner(view);
                break;
            }
            case 1008: {
                View view = inflater.inflate(HolderGameActivityBanner.layoutId, parent, false);
                holder = new HolderGameActivityBanner(view);
                break;
            }
            case 1009: {
                View view = inflater.inflate(TopBannerHolder.layoutId, parent, false);
                holder = new TopBannerHolder(view);
                // Stored so setAutoPlay can reach it; if a second top banner holder is created,
                // only the newest one is kept.
                bannerHolder = (TopBannerHolder) holder;
                break;
            }
        }
        return holder;
    }

    @Override
    @SuppressWarnings("all")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Picks the data cast by holder class, not by item, so it relies on getItemViewType having
        // given this position the code that created this holder; a mismatch would throw
        // ClassCastException.
        if (holder instanceof HolderTitle) {
            ((HolderTitle) holder).bindData((SectionHeader) items.get(position));
        } else if (holder instanceof HolderEntryBanner) {
            ((HolderEntryBanner) holder).bindData((HolderEntryBanner.EntryBannerData) items.get(position));
        } else if (holder instanceof HolderGameActivityBanner) {
                ((HolderGameActivityBanner) holder).bindData((HolderGameActivityBanner.BannerData) items.get(position));
        } else if (holder instanceof HolderGameDetail) {
                ((HolderGameDetail) holder).bindDetail((HolderGameDetail.DetailData) items.get(position));
        } else if (holder instanceof HolderGameNews) {
                ((HolderGameNews) holder).bindNews((HolderGameNews.NewsData) items.get(position));
        } else if (holder instanceof HolderGameSmallBanner) {
                ((HolderGameSmallBanner) holder).bind((HolderGameSmallBanner.BannerItem) items.get(position));
        } else if (holder instanceof HolderGameThreeBanner) {
                ((HolderGameThreeBanner) holder).bind((HolderGameThreeBanner.BannerGroupItem) items.get(position));
        } else if (holder instanceof HolderGameThreeCell) {
            ((HolderGameThreeCell) holder).bind((HolderGameThreeCell.CellGroupItem) items.get(position));
        } else if (holder instanceof TopBannerHolder) {
            ((TopBannerHolder) holder).bindData((TopBannerHolder.TopBannerData) items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 0 matches no case in onCreateViewHolder, so unsupported data is logged below and then
        // shown as a placeholder row.
        int viewType = 0;
        // For example, a HolderGameDetail.DetailData item yields 1002, so onCreateViewHolder
        // inflates HolderGameDetail.layoutId and onBindViewHolder calls bindDetail.
        if (items.get(position) instanceof SectionHeader) {
            // 标题
            viewType = 1001;
        } else if (items.get(position) instanceof HolderEntryBanner.EntryBannerData) {
            // 入口banner
            viewType = 1007;
        } else if (items.get(position) instanceof HolderGameActivityBanner.BannerData) {
            // 游戏活动
            viewType = 1008;
        } else if (items.get(position) instanceof HolderGameDetail.DetailData) {
            // 单个游戏详情
            viewType = 1002;
        } else if (items.get(position) instanceof HolderGameNews.NewsData) {
            // 新闻
            viewType = 1003;
        } else if (items.get(position) instanceof HolderGameSmallBanner.BannerItem) {
            // 小banner
            viewType = 1004;
        } else if (items.get(position) instanceof HolderGameThreeBanner.BannerGroupItem) {
            // 3图
            viewType = 1006;
        } else if (items.get(position) instanceof HolderGameThreeCell.CellGroupItem) {
            // 单行三格
            viewType = 1005;
        } else if (items.get(position) instanceof TopBannerHolder.TopBannerData) {
            // 顶部banner
            viewType = 1009;
        } else {
            // Logs the item's class name so the source of a placeholder row can be traced.
            Logger.log("MainGameAdapter", "getItemViewType not support data:" + items.get(position).getClass().getName());
        }
        return viewType;
    }

    /**
     * 设置初始数据
     */
    public void setItems(ArrayList<Object> datas) {
        // The old rows are cleared and reported as removed before the new ones are inserted, so
        // the view gets two range notifications. When the list is already empty, the removal step
        // is skipped.
        if (this.items.size() != 0) {
            int size = this.items.size();
            this.items.clear();
            notifyItemRangeRemoved(0, size);
        }
        this.items.addAll(datas);
        // With an empty datas list, this reports an insertion of zero rows.
        notifyItemRangeInserted(0, datas.size());
    }

    /**
     * 追加数据
     */
    public void appendItems(ArrayList<Object> datas) {
        // The size must be read before addAll. For example, with 5 rows shown and 3 appended, the
        // view is told that rows 5 to 7 are new.
        int size = this.items.size();
        this.items.addAll(datas);
        notifyItemRangeInserted(size, datas.size());
    }

    /**
     * 控制顶部banner图的自动切换
     */
    public void setAutoPlay(boolean isVisible) {
        // Does nothing until a top banner holder has been created, so a call made before that row
        // exists has no effect.
        if (bannerHolder != null) {
            bannerHolder.setPlaying(isVisible);
        }
    }
}
