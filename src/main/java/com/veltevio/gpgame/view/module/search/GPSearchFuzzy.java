/*
 * Shows fuzzy-search suggestions as a vertical RecyclerView added to this layout. requestFuzzy
 * sends the keyword, and its callback feeds updateResults, which replaces the stored game and
 * keyword lists and refreshes the adapter; an empty or failed response hides the view. The adapter
 * renders the first matched game, if any, as row 0 with icon and download button, then one row per
 * keyword, up to 20 rows. suppressNextResult sets a flag that drops the next successful response,
 * and tapping a keyword row passes it to the registered SearchListener.
 */
package com.veltevio.gpgame.view.module.search;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.net.NetApi;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.request.SearchRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.GPSearchMainActivity;
import com.veltevio.gpgame.view.adapter.GameItemHolder;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.download.DownloadProgressBar;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GPSearchFuzzy extends LinearLayout {
    private RecyclerView resultList;
    /**
     * Receives keyword taps; null until setSearchListener is given a non-null listener.
     */
    private GPSearchMainActivity.SearchListener listener;
    private ArrayList<GameProto.GameInfo> gameList;
    private ArrayList<String> keywordList;
    /**
     * When true, the next successful response is dropped and the flag reset; onError leaves it
     * untouched.
     */
    private boolean ignoreNextResult = false;

    /**
     * Initialized before any constructor body runs, so it reads gameList, keywordList, context and
     * listener only when rows are counted or bound.
     */
    private RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gp_game_search_fuzzy_list_item, null);
            return new FuzzyItemHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder creates only FuzzyItemHolder, so this returns only for a null
            // holder.
            if (holder == null || !(holder instanceof FuzzyItemHolder)) {
                return;
            }

            FuzzyItemHolder itemHolder = (FuzzyItemHolder) holder;
            itemHolder.bind(position);
        }

        // keywords plus one row for the matched game, capped at 20 rows
        @Override
        public int getItemCount() {
            // Example: 2 games and 3 keywords give 3 + 1 = 4 rows, since one row covers all
            // matched games; 25 keywords plus a game give 26, cut to 20.
            int count = (keywordList == null ? 0 : keywordList.size()) + (gameList == null || gameList.size() <= 0 ? 0 : 1);

            if (count > 20) {
                count = 20;
            }

            return count;
        }

        class FuzzyItemHolder extends RecyclerView.ViewHolder {
            RelativeLayout rootLayout;
            GPImageView gameIcon;
            ImageView searchIcon;
            DownloadProgressBar downloadButton;
            RelativeLayout gameLayout;
            TextView nameText;
            TextView typeText;

            /**
             * Launch parameters handed to the download button, reused across binds with fromWhere
             * set again each time.
             */
            GameItemHolder.LaunchParams downloadReporter;

            public FuzzyItemHolder(View itemView) {
                super(itemView);
                rootLayout = (RelativeLayout) itemView.findViewById(R.id.gp_game_search_fuzzy_item_root_layout);

                gameIcon = (GPImageView) itemView.findViewById(R.id.gp_game_search_fuzzy_game_icon);
                searchIcon = (ImageView) itemView.findViewById(R.id.gp_game_search_fuzzy_search_icon);

                downloadButton = (DownloadProgressBar) itemView.findViewById(R.id.gp_game_search_fuzzy_download_btn);
                gameLayout = (RelativeLayout) itemView.findViewById(R.id.gp_game_search_fuzzy_game_layout);
                nameText = (TextView) itemView.findViewById(R.id.gp_game_search_fuzzy_name);
                typeText = (TextView) itemView.findViewById(R.id.gp_game_search_fuzzy_type);

                // Holders start in the keyword look; bind sets every view explicitly because a
                // recycled holder may switch between game and keyword rows.
                gameIcon.setVisibility(GONE);
                typeText.setVisibility(GONE);

                downloadReporter = new GameItemHolder.LaunchParams();
            }

            public void bind(int position) {
                // Row 0 is the game row only when games exist, and only the first game of the list
                // is ever shown.
                if (gameList.size() > 0 && position == 0) {
                    final GameProto.GameInfo game = gameList.get(position);
                    gameIcon.setVisibility(VISIBLE);
                    typeText.setVisibility(VISIBLE);
                    searchIcon.setVisibility(GONE);
                    // Name width is the screen width minus 200 dp, e.g. 1080 px minus 600 px at
                    // density 3 leaves 480 px.
                    int width = ScreenUtils.getScreenWidth() - (int) ScreenUtils.dpToPx(context, 200f);

                    nameText.setMaxWidth(width);

                    String name = GameInfoUtils.getDisplayName(game);
                    nameText.setText(name);
                    gameIcon.setImage(GameInfoUtils.getIconUrl(game), GameDefaultIcons.getRandomIcon());
                    typeText.setText(GameInfoUtils.getCategoryName(game));

                    downloadButton.setVisibility(View.VISIBLE);
                    downloadButton.bindGameItem(game);

                    // The download button reports with fromWhere 2005, while a tap on the row
                    // opens the detail page with fromWhere 0 and reports event 1012 with fromWhere
                    // 5.
                    downloadReporter.fromWhere = 2005;
                    downloadButton.setFromWhere(downloadReporter);

                    rootLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewJumpManager.openDetailFromSource(context, GameInfoUtils.getPackageName(game), new GameItemHolder.LaunchParams().setFromWhere(0));

                            Map<String, String> map = new HashMap<>();
                            map.put("name", GameInfoUtils.getDisplayName(game));
                            map.put("pkg", GameInfoUtils.getPackageName(game));
                            map.put("fromWhere", String.valueOf(5));
                            DataReportUtil.reportExEvent(1012, map);
                        }
                    });
                } else {
                    gameIcon.setVisibility(GONE);
                    typeText.setVisibility(GONE);
                    searchIcon.setVisibility(VISIBLE);

                    downloadButton.setVisibility(GONE);

                    // The keyword index shifts by one when a game occupies row 0: with games
                    // present, row 3 shows keywordList.get(2).
                    final String keyword = keywordList.get(position - (gameList.size() > 0 ? 1 : 0));
                    nameText.setText(keyword);

                    rootLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a listener the tap does nothing and no report is sent.
                            if (listener != null) {
                                listener.onSearchSubmit(keyword);

                                DataReportUtil.reportKeyValues(1504, "", keyword);
                            }
                        }
                    });
                }
            }
        }
    };
    /**
     * Set in every constructor before initViews; the adapter's holders read it while binding.
     */
    private Context context;

    public GPSearchFuzzy(Context context) {
        super(context);
        this.context = context;

        initViews();
    }

    public GPSearchFuzzy(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    public GPSearchFuzzy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews();
    }

    private void initViews() {
        // The list is created in code, fills this layout, and uses the adapter field above.
        resultList = new RecyclerView(context);
        resultList.setLayoutManager(new LinearLayoutManager(context));

        resultList.setAdapter(adapter);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        addView(resultList, lp);
    }

    /**
     * A null argument leaves that stored list as it was, so passing only keywords keeps the
     * previous games. The given lists are copied into reused fields and then the whole adapter is
     * refreshed.
     */
    public void updateResults(List<GameProto.GameInfo> gameList, List<String> keywordList) {
        if (gameList != null) {
            if (this.gameList == null) {
                this.gameList = new ArrayList<GameProto.GameInfo>();
            }

            this.gameList.clear();
            this.gameList.addAll(gameList);
        }

        if (keywordList != null) {
            if (this.keywordList == null) {
                this.keywordList = new ArrayList<String>();
            }

            this.keywordList.clear();
            this.keywordList.addAll(keywordList);
        }

        adapter.notifyDataSetChanged();
        resultList.requestLayout();
    }

    public boolean requestFuzzy(final String keyword) {
        // The value returned by SearchRequest.requestFuzzySearch is logged and returned unchanged
        // as isConnect.
        boolean isConnect = SearchRequest.requestFuzzySearch(101, keyword, NetApi.expect(GameProto.SearchResult.class, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                Logger.log("GPSearchFuzzy", "requestFuzzy onSuccess-" + result);

                // Drops exactly one successful response after suppressNextResult, whichever
                // keyword it answers, and clears the flag so later responses show again.
                if (ignoreNextResult) {
                    ignoreNextResult = false;
                    return;
                }

                Logger.log("GPSearchFuzzy", "requestFuzzy search_key = " + keyword + ";  result = " + result.toString());

                List<GameProto.GameInfo> gameList = ((GameProto.SearchResult) result.data).getGameList();
                List<String> keywordList = ((GameProto.SearchResult) result.data).getKeywordList();

                Logger.log("GPSearchFuzzy", "mFuzzyList " + keywordList);

                // With no games and no keywords, the view hides and stores empty lists, which,
                // being non-null, replace the old results instead of keeping them.
                if((gameList == null || gameList.size() == 0)
                        && (keywordList == null || keywordList.size() == 0)){
                    setVisibility(View.GONE);
                    updateResults(new ArrayList<GameProto.GameInfo>(), new ArrayList<String>());
                    return;
                }

                // The view becomes visible again only when the response has at least one game or
                // keyword.
                setVisibility(VISIBLE);
                updateResults(gameList, keywordList);
            }

            @Override
            public void onError(ProtoResult result) {
                // On error the view hides but the previous results stay stored.
                setVisibility(GONE);
                Logger.log("GPSearchFuzzy", "requestFuzzy onFailure");
            }
        }));

        Logger.log("GPSearchFuzzy", "requestFuzzy isConnect-" + isConnect);

        return isConnect;
    }

    /**
     * Must be called before the response to drop arrives; it affects only the next successful one.
     */
    public void suppressNextResult() {
        ignoreNextResult = true;
    }

    /**
     * Clears a pending suppression so the next response is shown.
     */
    public void allowNextResult() {
        ignoreNextResult = false;
    }

    public void setSearchListener(GPSearchMainActivity.SearchListener listener) {
        // Null is ignored, so an existing listener cannot be removed through this method.
        if (listener == null) {
            return;
        }

        this.listener = listener;
    }
}
