/*
 * Shows up to five round game icons in a RecyclerView, read from the adapter's own copy of
 * MyGamesManager's games. Slots 0 to 3 hold games, and slot 4, present only when there are more
 * than four games, is a button that opens MyGamesListActivity. The inner TopGamesBaseAdapter
 * reuses the same holder and binding for ListView-style hosts. It keeps the holder in the view's
 * tag and records the position in boundPosition, because that holder is never laid out by a
 * RecyclerView. Clicking an icon reports an event and opens either the full list or the game's
 * detail page.
 */
package com.veltevio.gpgame.module.my.games.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.module.my.games.MyGameInfo;
import com.veltevio.gpgame.module.my.games.MyGamesManager;
import com.veltevio.gpgame.module.my.games.view.MyGamesListActivity;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.adapter.GameItemHolder;
import com.veltevio.gpgame.view.widget.GPImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopGamesAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MyGameInfo> games;

    /**
     * View types compared in onBindViewHolder; both types inflate the same layout.
     */
    private int gameViewType = 0;
    private int moreViewType = 1;

    public TopGamesAdapter(Context context) {
        this.context = context;
        games = new ArrayList<>();
        games.addAll(MyGamesManager.getInstance().getAllGames());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.gp_game_my_view_my_games_item, parent, false);
        if (itemView != null) {
            return new TopGameViewHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips binding when there is nothing to show.
        if (holder == null || getItemCount() <= 0) return;

        // The more slot gets the selector background, and the image is cleared so a recycled game
        // icon does not stay.
        if (getItemViewType(position) == moreViewType) {
            ((TopGameViewHolder) holder).icon.setBackgroundResource(R.drawable.gp_game_my_top_games_more_btn_selector);
            ((TopGameViewHolder) holder).icon.setImageDrawable(null);
        } else {
            MyGameInfo gameInfo = games.get(position);
            if (gameInfo != null) {
                ((TopGameViewHolder) holder).icon.loadImage(gameInfo.getIconUrl(), GameDefaultIcons.getRandomIcon());
            }
        }
    }

    @Override
    public int getItemCount() {
        int size;
        // Caps the count at five. With exactly 5 games, slot 4 is the more button, so the fifth
        // game appears only in the full list.
        if (games.size() > 4) {
            size = 5;
        } else {
            size = games.size();
        }
        return size;
    }

    // Position 4 holds the button that opens the full list.
    @Override
    public int getItemViewType(int position) {
        if (position == 4) {
            return moreViewType;
        } else {
            return gameViewType;
        }
    }

    /**
     * Lets a plain AdapterView show the same items by delegating count, id and binding to the
     * outer adapter.
     */
    public class TopGamesBaseAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return TopGamesAdapter.this.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed; callers get null for every position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Uses the outer adapter's id, which is RecyclerView.NO_ID unless that adapter
            // overrides getItemId.
            return TopGamesAdapter.this.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TopGameViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.gp_game_my_view_my_games_item, parent, false);
                holder = new TopGameViewHolder(convertView);
                // The holder is stored under the icon's id as the tag key and read back with the
                // same key for reused views.
                convertView.setTag(R.id.gp_game_my_view_my_games_item_icon, holder);
            } else {
                holder = (TopGameViewHolder) convertView.getTag(R.id.gp_game_my_view_my_games_item_icon);
            }
            // A holder used here has layout position -1, so onClick falls back to this value.
            holder.boundPosition = position;
            onBindViewHolder(holder, position);
            return convertView;
        }

        /**
         * Replaces the shared games copy. notifyDataSetChanged here resolves to BaseAdapter's own
         * method, so only this BaseAdapter's observers are told.
         */
        public void updateGames(List<MyGameInfo> list) {
            if (list != null) {
                games.clear();
                games.addAll(list);
                notifyDataSetChanged();
            }
        }

    }

    class TopGameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Stays -1 until getView sets it.
         */
        public int boundPosition = -1;
        private GPImageView icon;

        public TopGameViewHolder(View itemView) {
            super(itemView);
            icon = (GPImageView) itemView.findViewById(R.id.gp_game_my_view_my_games_item_icon);
            // Only the icon listens for clicks, and it is drawn oval.
            if (icon != null) {
                icon.setOval(true);
                icon.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // RecyclerView gives a real position here; under the BaseAdapter it is -1, so
            // boundPosition is used instead.
            int position = getLayoutPosition();
            if (position < 0) {
                position = boundPosition;
            }
            // Slot 4 opens the full list and reports event 4028; other slots report 4029 and open
            // the detail page with from-where 0.
            if (position == 4) {
                Intent intent = new Intent(context, MyGamesListActivity.class);
                context.startActivity(intent);
                DataReportUtil.reportEvent(4028);
            } else if (position >= 0) {
                // Guards against a position past the current copy, which can happen after
                // updateGames shrinks it.
                MyGameInfo item = position < games.size() ? games.get(position) : null;
                if (item != null) {
                    Map<String, String> paramMap = new HashMap<>();
                    paramMap.put("name", item.getName());
                    paramMap.put("pkg", item.getPackageName());
                    DataReportUtil.reportExEvent(4029, paramMap);
                    ViewJumpManager.openDetailFromSource(context, item.getPackageName(), new GameItemHolder.LaunchParams().setFromWhere(0));
                }
            }
        }
    }

}
