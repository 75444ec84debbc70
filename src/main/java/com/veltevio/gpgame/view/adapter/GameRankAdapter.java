/*
 * Feeds a RecyclerView ranking of games, keeping the first three games in topItems and the rest in
 * otherItems. In mode 1 the first row is a single header showing the top three side by side, and
 * every later row is a detail row. In other modes every game gets its own detail row. The offset
 * field turns an adapter position into a 1-based rank, and onBindViewHolder uses that rank to pick
 * the list and index. setItems replaces both lists, appendItems tops up topItems to three before
 * adding to otherItems, and each change ends with a notify call.
 */
package com.veltevio.gpgame.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.module.game.view.adapter.holder.HolderGameDetail;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.BaseListView;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.download.DownloadProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameRankAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<GameProto.GameInfo> topItems;
    private ArrayList<GameProto.GameInfo> otherItems;
    private RecyclerView recyclerView;
    /**
     * Shared launch params with from-where 2009. They go to the header's download buttons and to
     * every detail bind.
     */
    private GameItemHolder.LaunchParams fromWhere;
    private int mode;
    /**
     * Added to an adapter position to get the rank. It is 3 in mode 1, where position 1 is rank 4
     * because the header holds ranks 1 to 3, and 1 otherwise.
     */
    private int offset;

    public GameRankAdapter(RecyclerView recyclerView, int mode) {
        this.recyclerView = recyclerView;
        this.mode = mode;
        otherItems = new ArrayList<>();
        topItems = new ArrayList<>();
        fromWhere = new GameItemHolder.LaunchParams();
        fromWhere.setFromWhere(2009);
        if (mode == 1) {
            offset = 3;
        } else {
            offset = 1;
        }
    }

    /**
     * Header row for mode 1 with three slots, indexes 0 to 2 for ranks 1 to 3. Each slot has its
     * own root, icon, name, crown and download button.
     */
    public class Top3ViewHolder extends RecyclerView.ViewHolder {
        private GPImageView[] icons;
        private RelativeLayout[] roots;
        private DownloadProgressBar[] downloadButtons;
        private ImageView[] crowns;
        private TextView[] names;
        /**
         * Package of the game in each slot, set by bindItems and read by the click listener.
         */
        private String[] packageNames;

        public Top3ViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View view) {
            roots = new RelativeLayout[3];
            downloadButtons = new DownloadProgressBar[3];
            icons = new GPImageView[3];
            names = new TextView[3];
            packageNames = new String[3];
            crowns = new ImageView[3];

            crowns[0] = (ImageView) view.findViewById(R.id.gp_game_rank_top3_1st_crown);
            crowns[1] = (ImageView) view.findViewById(R.id.gp_game_rank_top3_2nd_crown);
            crowns[2] = (ImageView) view.findViewById(R.id.gp_game_rank_top3_3rd_crown);

            roots[0] = (RelativeLayout) view.findViewById(R.id.gp_game_rank_top3_1st_root);
            roots[1] = (RelativeLayout) view.findViewById(R.id.gp_game_rank_top3_2nd_root);
            roots[2] = (RelativeLayout) view.findViewById(R.id.gp_game_rank_top3_3rd_root);

            icons[0] = (GPImageView) view.findViewById(R.id.gp_game_rank_top3_1st_icon);
            icons[1] = (GPImageView) view.findViewById(R.id.gp_game_rank_top3_2nd_icon);
            icons[2] = (GPImageView) view.findViewById(R.id.gp_game_rank_top3_3rd_icon);

            names[0] = (TextView) view.findViewById(R.id.gp_game_rank_top3_1st_name);
            names[1] = (TextView) view.findViewById(R.id.gp_game_rank_top3_2nd_name);
            names[2] = (TextView) view.findViewById(R.id.gp_game_rank_top3_3rd_name);

            downloadButtons[0] = (DownloadProgressBar) view.findViewById(R.id.gp_game_rank_top3_1st_btn);
            downloadButtons[1] = (DownloadProgressBar) view.findViewById(R.id.gp_game_rank_top3_2nd_btn);
            downloadButtons[2] = (DownloadProgressBar) view.findViewById(R.id.gp_game_rank_top3_3rd_btn);

            // One listener serves all three roots and finds the slot by comparing the clicked view
            // with each root.
            itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String packageName = null;
                    String name = null;
                    if (view == Top3ViewHolder.this.roots[0]) {
                        packageName = Top3ViewHolder.this.packageNames[0];
                        name = Top3ViewHolder.this.names[0].getText().toString();
                    }
                    if (view == Top3ViewHolder.this.roots[1]) {
                        packageName = Top3ViewHolder.this.packageNames[1];
                        name = Top3ViewHolder.this.names[1].getText().toString();
                    }
                    if (view == Top3ViewHolder.this.roots[2]) {
                        packageName = Top3ViewHolder.this.packageNames[2];
                        name = Top3ViewHolder.this.names[2].getText().toString();
                    }
                    // Only a click on one of the three roots yields a package. The detail then
                    // opens with from-where 0 and position -1, and event 1601 is reported with the
                    // name and package.
                    if (packageName != null) {
                        ViewJumpManager.openDetailFromSource(view.getContext(), packageName,
                                new GameItemHolder.LaunchParams()
                                        .setFromWhere(0)
                                        .setPosition(-1));
                        HashMap<String, String> params = new HashMap<>();
                        params.put("name", name);
                        params.put("pkg", packageName);
                        DataReportUtil.reportExEvent(1601, params);
                    }
                }
            };
            roots[0].setOnClickListener(itemClickListener);
            roots[1].setOnClickListener(itemClickListener);
            roots[2].setOnClickListener(itemClickListener);
        }

        public void bindItems(List<GameProto.GameInfo> items) {
            int count = items.size();
            // Always walks all three slots. With two games, say, the third slot is made invisible,
            // keeping its space, and its root stops taking clicks, so a package left from an
            // earlier bind cannot be opened.
            for (int i = 0; i < 3; i++) {
                if (count > i) {
                    String iconUrl = GameInfoUtils.getIconUrl(items.get(i));
                    String name = GameInfoUtils.getDisplayName(items.get(i));
                    packageNames[i] = GameInfoUtils.getPackageName(items.get(i));
                    icons[i].loadImage(iconUrl, GameDefaultIcons.getRandomIcon());
                    names[i].setText(name);
                    downloadButtons[i].bindGameItem(items.get(i));

                    crowns[i].setVisibility(View.VISIBLE);
                    icons[i].setVisibility(View.VISIBLE);
                    names[i].setVisibility(View.VISIBLE);
                    downloadButtons[i].setVisibility(View.VISIBLE);
                    roots[i].setClickable(true);
                } else {
                    crowns[i].setVisibility(View.INVISIBLE);
                    icons[i].setVisibility(View.INVISIBLE);
                    names[i].setVisibility(View.INVISIBLE);
                    downloadButtons[i].setVisibility(View.INVISIBLE);
                    roots[i].setClickable(false);
                }
            }
        }

        private View.OnClickListener itemClickListener;

        /**
         * Applied once, when the header is created in onCreateViewHolder.
         */
        public void applyFromWhere(GameItemHolder.LaunchParams params) {
            for (DownloadProgressBar downloadButton : downloadButtons) {
                downloadButton.setFromWhere(params);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 in mode 1 uses the header view type.
        if (position == 0 && mode == 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            Log.d("GPGameRankActivity#Adpt", "onCreateViewHolder: Top3:" + viewType);
            Top3ViewHolder top3ViewHolder = new Top3ViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.gp_game_rank_top3_pieces, parent, false));
            viewHolder = top3ViewHolder;
            top3ViewHolder.applyFromWhere(fromWhere);

        } else {
            HolderGameDetail holderGameDetail = new HolderGameDetail(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.gp_game_module_main_common_list_item,
                            parent, false),
                    recyclerView);
            viewHolder = holderGameDetail;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // In mode 0, position 0 is rank 1 from topItems[0] and position 3 is rank 4 from
        // otherItems[0]. In mode 1, position 1 is rank 4, also otherItems[0].
        int pos = position + offset;
        if (holder instanceof Top3ViewHolder) {
            Log.d("GPGameRankActivity#Adpt", "onBindViewHolder: Top3:" + position);
            Top3ViewHolder viewHolder = (Top3ViewHolder) holder;
            // The header always binds the whole topItems list.
            viewHolder.bindItems(topItems);
        } else if (holder instanceof HolderGameDetail) {
            // Ranks 1 to 3 live in topItems at rank minus 1. Later ranks live in otherItems at
            // rank minus 4.
            if (pos <= 3) {
                bindDetail(topItems.get(pos - 1), (HolderGameDetail) holder, pos);
            } else {
                bindDetail(otherItems.get(pos - 1 - 3), (HolderGameDetail) holder, pos);
            }
        }
    }

    @Override
    public int getItemCount() {
        // in mode 1 the first three items share a single header row
        if (mode != 1) {
            // Modes other than 1 have one row per game. In mode 1, there is one header row if
            // topItems has anything, plus one row per other game.
            return topItems.size() + otherItems.size();
        } else {
            return otherItems.size() + (topItems.size() == 0 ? 0 : 1);
        }
    }

    private void bindDetail(GameProto.GameInfo gameInfo, HolderGameDetail holder, int position) {
        // The first detail row is highlighted: rank 4 in mode 1, the row right after the header,
        // and rank 1 in mode 0. No row is highlighted in other modes.
        holder.applyItemState(new BaseListView.ItemState()
                .setHighlighted(mode == 1 && position == 4 ||
                                mode == 0 && position == 1));
        holder.setRank(position);
        // The shared params (from-where 2009) go with every bind and are kept by the holder.
        holder.bindData(gameInfo, false, position, fromWhere);
    }

    /**
     * Replaces all items. The first three go to topItems and the rest to otherItems; with fewer
     * than three games, otherItems stays empty.
     */
    public void setItems(ArrayList<GameProto.GameInfo> items) {
        resetLists();

        int itemCount = items.size();
        if (itemCount >= 3) {
            copyRange(items, topItems, 0, 3);
            copyRange(items, otherItems, 3, itemCount);
        } else {
            copyRange(items, topItems, 0, itemCount);
        }
        notifyDataSetChanged();
    }

    public void appendItems(ArrayList<GameProto.GameInfo> items) {
        // When topItems is empty, this does the same as setItems.
        if (topItems != null && !topItems.isEmpty()) {
            int itemCount = items.size();
            int start = 0;
            // Fills topItems up to three first. For example, with two games in topItems and 5 new
            // games, start = min(1, 5) = 1, so one game goes to topItems and four to otherItems.
            if (topItems.size() < 3) {
                start = Math.min(3 - topItems.size(), itemCount);
                copyRange(items, topItems, 0, start);
            }
            copyRange(items, otherItems, start, itemCount);
            // The count is taken after adding, so i - itemCount is where the new rows begin. For
            // example, mode 0 with 10 rows plus 5 games gives i = 15, and rows 10 to 14 are
            // inserted. When i is not above itemCount, the whole list is refreshed instead.
            int i = getItemCount();
            if (i <= itemCount) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(i - itemCount, itemCount);
            }
        } else {
            setItems(items);
        }
    }

    public void clear() {
        resetLists();
        notifyDataSetChanged();
    }

    /**
     * Creates either list if it is null, then clears both, so callers always get empty, non-null
     * lists.
     */
    private void resetLists() {
        if (topItems == null) {
            topItems = new ArrayList<>();
        }
        if (otherItems == null) {
            otherItems = new ArrayList<>();
        }
        topItems.clear();
        otherItems.clear();
    }

    /**
     * Appends items[start] through items[end - 1] in order; an empty range adds nothing.
     */
    private void copyRange(ArrayList<GameProto.GameInfo> items, ArrayList<GameProto.GameInfo> targetList, int start, int end) {
        for (int i = start; i < end; i++) {
            targetList.add(items.get(i));
        }
    }
}
