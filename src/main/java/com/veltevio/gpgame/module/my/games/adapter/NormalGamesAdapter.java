/*
 * Shows every game from the shared MyGamesManager list as a RecyclerView row with icon, name,
 * version change, size, gift and top tags and a download button, and opens the game's detail page
 * when a row is tapped. RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand off
 * to createItemHolder and bindItem. Row count, binding and clicks all read MyGamesManager's list
 * by position. The adapter's own games copy is filled only by the constructor and replaceGames.
 * The space left for the name is measured on the first bind and cached in three fields for every
 * later row.
 */
package com.veltevio.gpgame.module.my.games.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.module.my.games.MyGameInfo;
import com.veltevio.gpgame.module.my.games.MyGamesManager;
import com.veltevio.gpgame.view.adapter.GameItemHolder;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.download.DownloadProgressBar;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NormalGamesAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MyGameInfo> games;
    /**
     * Pixels left for the name once paddings, icon, button and their margins are taken away. Zero
     * means not yet measured, and bindItem fills it together with the two tag spaces below.
     */
    private int contentWidth;
    private int giftTagSpace;
    private int topTagSpace;

    public NormalGamesAdapter(Context context) {
        this.context = context;
        games = new ArrayList<>();
        // Copies the manager's games at construction time; binding does not read this copy.
        games.addAll(MyGamesManager.getInstance().getAllGames());
    }

    public NormalGameViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.gp_game_my_games_list_normal_item, parent, false);
        // Returns null when inflation yields no view.
        if (itemView != null) {
            return new NormalGameViewHolder(itemView);
        }
        return null;
    }

    public void bindItem(NormalGameViewHolder holder, int position) {
        // A position at or past the manager list size is ignored. The game is read again from the
        // manager, not from games, so it matches getItemCount.
        if (holder == null || getItemCount() <= position) return;
        MyGameInfo gameInfo = MyGamesManager.getInstance().getAllGames().get(position);
        if (gameInfo == null) return;

        holder.icon.loadImage(gameInfo.getIconUrl(), GameDefaultIcons.getRandomIcon());
        holder.nameText.setText(gameInfo.getName());
        // With installed 1.0 and latest 1.2 the text reads 1.0→1.2. Without a latest version, only
        // the installed version is shown.
        if (!TextUtils.isEmpty(gameInfo.getLatestVersion())) {
            holder.versionText.setText(StringUtils.format("%s→%s", new Object[]{gameInfo.getInstalledVersion(), gameInfo.getLatestVersion()}));
        } else {
            holder.versionText.setText(gameInfo.getInstalledVersion());
        }
        // A null size hides the label instead of showing the prefix alone.
        if (gameInfo.getSize() == null) {
            holder.sizeText.setVisibility(View.GONE);
        } else {
            holder.sizeText.setVisibility(View.VISIBLE);
            holder.sizeText.setText(StringUtils.format("%s%s", new Object[]{context.getString(R.string.gp_game_my_games_item_size), gameInfo.getSize()}));
        }
        if (gameInfo.isGift()) {
            holder.giftTag.setVisibility(View.VISIBLE);
        } else {
            holder.giftTag.setVisibility(View.GONE);
        }
        if (gameInfo.isAlreadyTop()) {
            holder.topTag.setVisibility(View.VISIBLE);
        } else {
            holder.topTag.setVisibility(View.GONE);
        }
        holder.downloadButton.bindGameItem(gameInfo.getGameData());
        // Each bind passes 2008 as the from-where value for the download button's launch.
        holder.downloadButton.setFromWhere(new GameItemHolder.LaunchParams().setFromWhere(2008));
        // Runs only on the first bind. It assumes the row spans the screen width, and it needs
        // MarginLayoutParams on the icon, button and tags or the casts fail. Example: screen 1080,
        // paddings 30 and 30, icon 150, icon margin 20, button 200, button margin 20 gives
        // 1080-30-30-150-20-200-20 = 630.
        if (contentWidth == 0) {
            View itemView = holder.itemView;
            contentWidth = ScreenUtils.getScreenWidth() - itemView.getPaddingLeft() - itemView.getPaddingRight() - context.getResources().getDimensionPixelSize(R.dimen.gp_game_my_game_icon_width_and_height)
                    - ((ViewGroup.MarginLayoutParams) holder.icon.getLayoutParams()).rightMargin
                    - context.getResources().getDimensionPixelSize(R.dimen.gp_game_my_game_btn_width)
                    - ((ViewGroup.MarginLayoutParams) holder.downloadButton.getLayoutParams()).leftMargin;
            giftTagSpace = context.getResources().getDimensionPixelSize(R.dimen.gp_game_my_game_gift_tag_width) + ((ViewGroup.MarginLayoutParams) holder.giftTag.getLayoutParams()).leftMargin;
            topTagSpace = context.getResources().getDimensionPixelSize(R.dimen.gp_game_my_game_top_tag_width) + ((ViewGroup.MarginLayoutParams) holder.topTag.getLayoutParams()).leftMargin;
        }
        // The name may only use the width left beside the visible tags.
        int width;
        // Example with contentWidth 630, giftTagSpace 80 and topTagSpace 90: both tags give 460,
        // gift only gives 550, top only gives 540, and no tag gives 630.
        if (gameInfo.isGift() && gameInfo.isAlreadyTop()) {
            width = contentWidth - giftTagSpace - topTagSpace;
        } else if (gameInfo.isGift() && !gameInfo.isAlreadyTop()) {
            width = contentWidth - giftTagSpace;
        } else if (!gameInfo.isGift() && gameInfo.isAlreadyTop()) {
            width = contentWidth - topTagSpace;
        } else {
            width = contentWidth;
        }
        holder.nameText.setMaxWidth(width);
    }

    @Override
    public int getItemCount() {
        // Returns zero when the manager returns null.
        return MyGamesManager.getInstance().getAllGames() != null ? MyGamesManager.getInstance().getAllGames().size() : 0;
    }

    public void replaceGames(List<MyGameInfo> list) {
        if (list != null) {
            // Takes the old size before clear so the removal notice covers every old row; the
            // insert notice then covers the new rows. A null list leaves everything unchanged.
            int size = games.size();
            games.clear();
            notifyItemRangeRemoved(0, size);
            games.addAll(list);
            notifyItemRangeInserted(0, games.size());
        }
    }

    /**
     * The whole row is the click target. Its fields are looked up once per inflated view.
     */
    class NormalGameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public GPImageView icon;

        public TextView nameText;

        public TextView versionText;

        public TextView sizeText;

        public TextView giftTag;

        public TextView topTag;

        public DownloadProgressBar downloadButton;

        public NormalGameViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            icon = (GPImageView) itemView.findViewById(R.id.gp_game_my_games_list_normal_item_icon);
            nameText = (TextView) itemView.findViewById(R.id.gp_game_my_games_list_normal_item_name);
            versionText = (TextView) itemView.findViewById(R.id.gp_game_my_games_list_normal_item_version);
            sizeText = (TextView) itemView.findViewById(R.id.gp_game_my_games_list_normal_item_size);
            giftTag = (TextView) itemView.findViewById(R.id.gp_game_my_games_list_normal_item_gift_tag);
            topTag = (TextView) itemView.findViewById(R.id.gp_game_my_games_list_normal_item_already_top_tag);
            downloadButton = (DownloadProgressBar) itemView.findViewById(R.id.gp_game_my_games_list_normal_item_btn);
        }

        @Override
        public void onClick(View v) {
            // During layout changes this can be -1, and the check below also rejects positions
            // past the manager list.
            int position = getLayoutPosition();
            if (position < 0 || position >= getItemCount()) return;
            MyGameInfo gameInfo = MyGamesManager.getInstance().getAllGames().get(position);
            if (gameInfo != null) {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("name", gameInfo.getName());
                paramMap.put("pkg", gameInfo.getPackageName());
                // Reports event 4031 with the name and package, then opens the detail page with
                // from-where 0.
                DataReportUtil.reportExEvent(4031, paramMap);
                ViewJumpManager.openDetailFromSource(context, gameInfo.getPackageName(), new GameItemHolder.LaunchParams().setFromWhere(0));
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder here comes from createItemHolder.
        this.bindItem((NormalGameViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemHolder(parent, viewType);
    }

}
