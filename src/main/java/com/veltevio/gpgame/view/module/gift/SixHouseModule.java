/*
 * Shows up to six games in a three-column grid under a hot-games title, each cell with an icon, a
 * name and a gift count. Tapping a cell opens that game's gift list. setData stores the context,
 * rebuilds the views, keeps the first six games and calls setupList. setupList wires the title and
 * the more button to the constructor's listener and shows the more button only when games were cut
 * off. The recycler is then sized to its row count.
 */
package com.veltevio.gpgame.view.module.gift;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.utils.ViewUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包中心六宫格模块
 */
public class SixHouseModule {

    private Context context;
    private ArrayList<GameProto.GameInfo> games;
    private View rootView;
    private GPRecyclerView recyclerView;
    private TextView titleView;
    private View moreButton;
    private SixHouseAdapter adapter;
    /**
     * Receives the title or more-button view when either is tapped. It may be null, in which case
     * those taps do nothing.
     */
    private View.OnClickListener listener = null;
    private int itemHeight;
    private View titleRoot;

    /**
     * The listener is stored first; the handlers wired in setupList read this field at tap time.
     */
    public SixHouseModule(Context context, Object data, View.OnClickListener listener) {
        this.listener = listener;
        setData(context, data);
    }

    /**
     * Each call inflates a new root view and wires that view's controls, so callers must fetch
     * getView again afterwards.
     */
    public void setData(Context context, Object data) {
        ArrayList<GameProto.GameInfo> gameInfos = new ArrayList<GameProto.GameInfo>((List<GameProto.GameInfo>) data);

        this.context = context;
        games = new ArrayList<>();

        initViews();

        // With no games the root becomes an empty FrameLayout and nothing is wired, not even the
        // title.
        if (gameInfos.size() <= 0) {
            rootView = new FrameLayout(this.context);
            return;
        }

        // Keeps at most six games. more is true when the source list is longer; for example, nine
        // games show six cells plus the more button.
        for (int i = 0; i < gameInfos.size() && i < 6; i++) {
            games.add(gameInfos.get(i));
        }

        setupList(gameInfos.size() > 6);

        itemHeight = ViewUtils.measureHeight(LayoutInflater.from(this.context).inflate(R.layout.gp_game_module_main_six_house_item,null));
        // Rows are the shown games divided by three, rounded up. Six games and four games both
        // give two rows, and three give one.
        recyclerView.getLayoutParams().height = itemHeight * ((int) Math.ceil(games.size() / (double) 3));
        recyclerView.requestLayout();
    }

    private void setupList(boolean more) {
        adapter = new SixHouseAdapter();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setAdapter(adapter);

        titleRoot.setBackgroundColor(Color.TRANSPARENT);

        titleView.setText(context.getResources().getString(R.string.gp_game_hot_games));

        // Both handlers pass their own view to listener, so one listener can tell a title tap from
        // a more-button tap.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(moreButton);
                }
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(titleView);
                }
            }
        });

        // When every game fits, the more button is hidden, but the title still forwards taps.
        if (more) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }

    }

    private void initViews() {
        rootView = LayoutInflater.from(this.context).inflate(R.layout.gp_game_module_gift_center_games, null);
        moreButton = rootView.findViewById(R.id.gp_game_module_six_house_btn_more);
        recyclerView = (GPRecyclerView) rootView.findViewById(R.id.gp_game_module_six_house_recyclerview);
        titleView = (TextView) rootView.findViewById(R.id.gp_game_module_six_house_title);
        titleRoot = rootView.findViewById(R.id.gp_game_six_hourse_title_root);
    }

    public View getView() {
        return rootView;
    }

    class SixHouseAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Cells are inflated without a parent, so the item root's own layout attributes are
            // not applied.
            return new SixHouseViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.gp_game_module_main_six_house_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((SixHouseViewHolder) holder).bind(games.get(position));
        }

        @Override
        public int getItemCount() {
            return games.size();
        }
    }

    class SixHouseViewHolder extends RecyclerView.ViewHolder {

        private View itemView;

        private GPImageView icon;
        private TextView name;
        private TextView category;


        public SixHouseViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            icon = (GPImageView) itemView.findViewById(R.id.gp_game_module_six_house_item_icon);
            name = (TextView) itemView.findViewById(R.id.gp_game_module_six_house_item_name);
            category = (TextView) itemView.findViewById(R.id.gp_game_module_six_house_item_category);
        }

        public void bind(GameProto.GameInfo item) {

            // Name and icon come through GameInfoUtils, whereas the guess-you-like grid reads them
            // straight from the detail message.
            name.setText(GameInfoUtils.getDisplayName(item));
            category.setText(StringUtils.format("%s%d", context.getResources().getString(R.string.gp_game_gift_count), item.getGiftCount()));
            icon.setImage(GameInfoUtils.getIconUrl(item), GameDefaultIcons.getRandomIcon());

            // The bound game is kept as the tag and read back from the clicked view, so a recycled
            // holder acts on its latest game.
            itemView.setTag(item);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameProto.GameInfo gameInfo = (GameProto.GameInfo) v.getTag();
                    if (gameInfo != null) {
                        // Reports event 3302 with the app name and the holder's adapter position
                        // at tap time. It then opens the game's gift list with 1 as the last
                        // argument, where the guess-you-like grid passes 2.
                        DataReportUtil.reportKeyValues(3302,
                                "name", gameInfo.getDetail().getBaseInfo().getAppName(), "pos", getAdapterPosition());

                        ViewJumpManager.openAGameGiftList
                                (v.getContext(), GameInfoUtils.getPackageName(gameInfo), GameInfoUtils.getDisplayName(gameInfo), 1);
                    }
                }
            });
        }
    }
}
