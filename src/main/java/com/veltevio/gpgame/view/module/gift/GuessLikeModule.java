/*
 * Shows every given game in a three-column grid under a guess-you-like title, each cell with an
 * icon, a name and a gift count. Tapping a cell opens that game's gift list. setData stores the
 * context, rebuilds the views through initViews, copies the games and calls setupList, then sizes
 * the recycler to its row count. The inner adapter and holder read the module's games and context
 * fields, so those must be set before the recycler binds.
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
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.utils.ViewUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 猜你喜欢模块
 */
public class GuessLikeModule {

    private Context context;
    /**
     * Backs GuessAdapter; a new list is created on every setData.
     */
    private ArrayList<GameProto.GameInfo> games;
    private View rootView;
    private GPRecyclerView recyclerView;
    private TextView titleView;
    private View moreButton;
    private GuessAdapter adapter;
    /**
     * Height of one grid cell, as measured from a freshly inflated item layout.
     */
    private int itemHeight;
    private View titleRoot;

    /**
     * All setup happens in setData; there is no view until it runs.
     */
    public GuessLikeModule(Context context, Object data) {
        setData(context, data);
    }

    /**
     * Each call inflates a new root view, so a view obtained from an earlier getView is not
     * updated; fetch it again after calling setData.
     */
    public void setData(Context context, Object data) {
        ArrayList<GameProto.GameInfo> gameInfos = new ArrayList<GameProto.GameInfo>((List<GameProto.GameInfo>) data);

        this.context = context;
        games = new ArrayList<>();

        initViews();

        // With no games the freshly inflated layout is dropped and an empty FrameLayout becomes
        // the root.
        if (gameInfos.size() <= 0) {
            rootView = new FrameLayout(this.context);
            return;
        }

        games.addAll(gameInfos);

        setupList();

        itemHeight = ViewUtils.measureHeight(LayoutInflater.from(this.context).inflate(R.layout.gp_game_module_main_six_house_item,null));
        // Rows are the game count divided by three, rounded up: seven games give three rows, so
        // the height is three cells. The double division matters, since integer division would
        // truncate to two rows.
        recyclerView.getLayoutParams().height = itemHeight * ((int) Math.ceil(games.size() / (double) 3));
        recyclerView.requestLayout();
    }

    /**
     * The title area gets a transparent background and the more button is hidden, so this grid
     * offers no more action.
     */
    private void setupList() {
        adapter = new GuessAdapter();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setAdapter(adapter);

        titleRoot.setBackgroundColor(Color.TRANSPARENT);
        moreButton.setVisibility(View.GONE);

        titleView.setText(context.getResources().getString(R.string.gp_game_guess_you_like));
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

    class GuessAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item root's own layout attributes are not
            // applied.
            return new GuessViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.gp_game_module_main_six_house_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((GuessViewHolder) holder).bind(games.get(position));
        }

        @Override
        public int getItemCount() {
            return games.size();
        }
    }

    class GuessViewHolder extends RecyclerView.ViewHolder {

        private View itemView;

        private GPImageView icon;
        private TextView name;
        private TextView category;


        public GuessViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            icon = (GPImageView) itemView.findViewById(R.id.gp_game_module_six_house_item_icon);
            name = (TextView) itemView.findViewById(R.id.gp_game_module_six_house_item_name);
            category = (TextView) itemView.findViewById(R.id.gp_game_module_six_house_item_category);
        }

        public void bind(GameProto.GameInfo item) {

            // Name and icon are read straight from the game's detail message.
            name.setText(item.getDetail().getBaseInfo().getAppName());
            category.setText(StringUtils.format("%s%d", context.getResources().getString(R.string.gp_game_gift_count), item.getGiftCount()));
            icon.setImage(item.getDetail().getIcon().getUrl(), GameDefaultIcons.getRandomIcon());

            // The game is stored as the item's tag and read back from the clicked view, so a
            // recycled holder always acts on the game it was last bound to.
            itemView.setTag(item);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameProto.GameInfo gameInfo = (GameProto.GameInfo) v.getTag();
                    if (gameInfo != null) {
                        // Reports event 3303 with the app name, then opens that game's gift list
                        // by package and app name with 2 as the last argument.
                        DataReportUtil.reportKeyValues(3303,
                                "name", gameInfo.getDetail().getBaseInfo().getAppName());

                        ViewJumpManager.openAGameGiftList
                                (v.getContext(), GameInfoUtils.getPackageName(gameInfo), gameInfo.getDetail().getBaseInfo().getAppName(), 2);
                    }
                }
            });
        }
    }
}
