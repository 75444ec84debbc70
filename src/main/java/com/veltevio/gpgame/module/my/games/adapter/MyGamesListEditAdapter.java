/*
 * Adapter for an editing list of the user's games in which tapping a row toggles whether that game
 * is pinned to the top. Row count, row content and the tap handler all read MyGamesManager's
 * getAllGames list by adapter position. The local games list is filled from the same source at
 * construction and replaced by setGames, which issues the remove and insert notifications. Each
 * bind fills the icon, name, version, size, the gift and pinned tags, and the check image, then
 * caps the name width with widths measured once from the first bound row so the visible tags still
 * fit.
 */
package com.veltevio.gpgame.module.my.games.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.my.games.MyGameInfo;
import com.veltevio.gpgame.module.my.games.MyGamesManager;
import com.veltevio.gpgame.utils.ViewUtils;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyGamesListEditAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate rows and to look up strings, drawables and dimensions.
     */
    private Context context;
    private List<MyGameInfo> games;
    /**
     * Tag width plus its left margin in pixels, measured together with nameMaxWidth on the first
     * bind.
     */
    private int giftTagSpace;
    private int topTagSpace;
    /**
     * Zero means not measured yet; the first bind sets it, and every later row reuses it.
     */
    private int nameMaxWidth;

    public MyGamesListEditAdapter(Context context) {
        this.context = context;
        games = new ArrayList<>();
        games.addAll(MyGamesManager.getInstance().getAllGames());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEditViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEditViewHolder((MyGamesListEditViewHolder) holder, position);
    }

    public MyGamesListEditViewHolder createEditViewHolder(ViewGroup parent, int viewType) {
        MyGamesListEditViewHolder viewHolder;
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.gp_game_my_games_list_edit_item, parent, false);
        if (v != null) {
            viewHolder = new MyGamesListEditViewHolder(v);
        } else {
            viewHolder = null;
        }
        return viewHolder;
    }

    public void bindEditViewHolder(MyGamesListEditViewHolder holder, final int position) {
        if (holder != null && getItemCount() > 0) {
            // The position indexes the manager's list, not games, so it must be valid there.
            MyGameInfo gameInfo = MyGamesManager.getInstance().getAllGames().get(position);
            if (gameInfo != null) {
                holder.mGameIcon.loadImage(gameInfo.getIconUrl(), ImageOptions.getDefault());

                holder.mGameName.setText(gameInfo.getName());

                // With a latest version the text reads installed→latest, for example 1.0→1.2;
                // otherwise it shows only the installed version.
                if (!TextUtils.isEmpty(gameInfo.getLatestVersion())) {
                    holder.mGameVersion.setText(StringUtils.format("%s→%s", new Object[]{gameInfo.getInstalledVersion(), gameInfo.getLatestVersion()}));
                } else {
                    holder.mGameVersion.setText(gameInfo.getInstalledVersion());
                }

                // A null size hides the field; otherwise it shows the localized label followed by
                // the size.
                if (gameInfo.getSize() == null) {
                    holder.mGameSize.setVisibility(View.GONE);
                } else {
                    holder.mGameSize.setVisibility(View.VISIBLE);
                    String size = context.getString(R.string.gp_game_my_games_item_size);
                    holder.mGameSize.setText(StringUtils.format("%s%s", new Object[]{size, gameInfo.getSize()}));
                }

                if (gameInfo.isGift()) {
                    holder.mGiftTag.setVisibility(View.VISIBLE);
                } else {
                    holder.mGiftTag.setVisibility(View.GONE);
                }

                if (gameInfo.isAlreadyTop()) {
                    holder.mAlreadyTopTag.setVisibility(View.VISIBLE);
                } else {
                    holder.mAlreadyTopTag.setVisibility(View.GONE);
                }

                if (gameInfo.isSelected()) {
                    holder.mSelectImg.setImageDrawable(context.getResources().getDrawable(R.drawable.gp_game_my_games_edit_select));
                } else {
                    holder.mSelectImg.setImageDrawable(context.getResources().getDrawable(R.drawable.gp_game_my_games_edit_unselect));
                }

                // Measured only once, from the first row's layout params; later rows assume the
                // same layout.
                if (0 == nameMaxWidth) {
                    View rootView = holder.itemView;
                    //屏幕宽度-已上安装group总的paddingRight-勾选图片宽度-勾选图片左右的边距-游戏图标宽度-游戏图标右边边距
                    final int totalWidth = ScreenUtils.getScreenWidth() - rootView.getPaddingRight()
                            - ViewUtils.measureWidth(holder.mSelectImg)
                            - ((ViewGroup.MarginLayoutParams) holder.mSelectImg.getLayoutParams()).leftMargin
                            - ((ViewGroup.MarginLayoutParams) holder.mSelectImg.getLayoutParams()).rightMargin
                            - context.getResources().getDimensionPixelSize(R.dimen.gp_game_my_game_icon_width_and_height)
                            - ((ViewGroup.MarginLayoutParams) holder.mGameIcon.getLayoutParams()).rightMargin;

                    final int giftSize = context.getResources().getDimensionPixelSize(R.dimen.gp_game_my_game_gift_tag_width);
                    // 礼包标签宽度加左边距
                    giftTagSpace = giftSize + ((ViewGroup.MarginLayoutParams) holder.mGiftTag.getLayoutParams()).leftMargin;

                    final int topSize = context.getResources().getDimensionPixelSize(R.dimen.gp_game_my_game_top_tag_width);
                    // 置顶标签宽度加左边距
                    topTagSpace = topSize + ((ViewGroup.MarginLayoutParams) holder.mAlreadyTopTag.getLayoutParams()).leftMargin;

                    nameMaxWidth = totalWidth;
                }

                int maxWidth;
                // The name gives up room only for tags that are shown; for example, 500 px with a
                // 40 px gift space and a 40 px pin space leaves 420 when both are shown.
                if (gameInfo.isGift() && gameInfo.isAlreadyTop()) {
                    maxWidth = nameMaxWidth - giftTagSpace - topTagSpace;
                } else if (gameInfo.isGift() && !gameInfo.isAlreadyTop()) {
                    maxWidth = nameMaxWidth - giftTagSpace;
                } else if (!gameInfo.isGift() && gameInfo.isAlreadyTop()) {
                    maxWidth = nameMaxWidth - topTagSpace;
                } else {
                    maxWidth = nameMaxWidth;
                }
                holder.mGameName.setMaxWidth(maxWidth);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list from the manager counts as an empty list.
        return MyGamesManager.getInstance().getAllGames() != null ? MyGamesManager.getInstance().getAllGames().size() : 0;
    }

    public void setGames(List<MyGameInfo> list) {
        int itemCount;
        // A null list is ignored; otherwise the old size is reported as removed before the new
        // items are reported as inserted.
        if (list != null) {
            itemCount = games.size();
            games.clear();
            notifyItemRangeRemoved(0, itemCount);
            games.addAll(list);
            notifyItemRangeInserted(0, games.size());
        }
    }

    class MyGamesListEditViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(value = R.id.gp_game_my_games_list_edit_item_icon)
        GPImageView mGameIcon;
        @Bind(value = R.id.gp_game_my_games_list_edit_item_name)
        TextView mGameName;
        @Bind(value = R.id.gp_game_my_games_list_edit_item_version)
        TextView mGameVersion;
        @Bind(value = R.id.gp_game_my_games_list_edit_item_size)
        TextView mGameSize;
        @Bind(value = R.id.gp_game_my_games_list_edit_item_gift_tag)
        TextView mGiftTag;
        @Bind(value = R.id.gp_game_my_games_list_edit_item_already_top_tag)
        TextView mAlreadyTopTag;
        @Bind(value = R.id.gp_game_my_games_list_edit_item_select_img)
        ImageView mSelectImg;

        public MyGamesListEditViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields from the inflated row before the click listener is set.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            List<MyGameInfo> allGames = MyGamesManager.getInstance().getAllGames();
            // Ignores taps on rows that are being removed or that lie outside the manager's list.
            if (position == RecyclerView.NO_POSITION || position >= allGames.size()) {
                return;
            }
            // A selected game is unpinned; an unselected one is pinned unless the top list is
            // full, in which case a toast is shown and nothing changes.
            if (allGames.get(position).isSelected()) {
                MyGamesManager.getInstance().removeFromTop(allGames.get(position));
                mSelectImg.setImageDrawable(context.getResources().getDrawable(R.drawable.gp_game_my_games_edit_unselect));
            } else {
                if (MyGamesManager.getInstance().isTopListFull()) {
                    ToastUtils.show(context.getString(R.string.gp_game_my_games_add_to_top_tips));
                } else {
                    MyGamesManager.getInstance().addToTop(allGames.get(position));
                    // Only the check image of this row is updated; the adapter is not notified.
                    mSelectImg.setImageDrawable(context.getResources().getDrawable(R.drawable.gp_game_my_games_edit_select));
                }
            }
        }
    }
}
