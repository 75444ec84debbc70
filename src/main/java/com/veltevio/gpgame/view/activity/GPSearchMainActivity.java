/*
 * Drives the search screen, made of a top input bar, a hot-word and history panel, a fuzzy
 * suggestion list and a result list; resetSearchViews hides the panels and each flow then shows
 * the one it needs. One shared searchListener receives both submitted searches and typed text from
 * the child views. It saves submitted words into a history of at most ten entries, kept as a JSON
 * array in preferences, and asks the result view to search. searchTypes comes from the intent or a
 * default and is passed to the child views; here its indexes 4 and 5 turn off history, hot words
 * and fuzzy lookups. Hot words are requested on start and retried from the state layout, and
 * package-state events update the default hint while results are hidden.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.PackageStateManager;
import com.veltevio.gpgame.engine.account.PackageStateData;
import com.veltevio.gpgame.model.TextHolder;
import com.veltevio.gpgame.net.NetApi;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.utils.statistics.PageStatistics;
import com.veltevio.gpgame.view.module.search.GPSearchFuzzy;
import com.veltevio.gpgame.view.module.search.GPSearchHotWord;
import com.veltevio.gpgame.view.module.search.GPSearchResult;
import com.veltevio.gpgame.view.module.search.GPSearchTopView;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.input.InputMethodUtil;
import com.xxlib.utils.log.Logger;
import com.xxlib.utils.prefs.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class GPSearchMainActivity extends BaseActivity implements PackageStateManager.StateListener {
    /**
     * Implemented once by searchListener below and handed to the top, hot-word and fuzzy views.
     * Each method returns whether its request went out.
     */
    public static interface SearchListener {
        public boolean onSearchSubmit(String key);
        public boolean onFuzzyInput(String word);
    }

    private GPSearchTopView topView;
    private GPSearchHotWord hotWordView;
    private GPSearchFuzzy fuzzyView;
    private GPSearchResult resultView;

    private GPGameStateLayout stateLayout;

    private Handler handler;

    private ArrayList<String> historyList;
    /**
     * Latest package-state event; its current name replaces the default hint when the input is
     * cleared before any search.
     */
    private PackageStateData searchHint;

    private String defaultHintWord;

    // indexes 4 and 5 switch off the history, hot words and fuzzy search
    private boolean[] searchTypes = null;
    /**
     * Starts from the intent and is refreshed from resultView on each fuzzy input. Suggestions are
     * requested only while results are hidden or this is 0.
     */
    private int curResultType = 0;

    /**
     * Once true, clearing the input shows the last results again instead of the hot-word panel.
     */
    private boolean hasSearched = false;

    private SearchListener searchListener = new SearchListener() {
        @Override
        public boolean onSearchSubmit(final String key) {
            // Saved so a later empty input can restore it as the hint.
            hasSearched = true;
            lastSearchWord = key;
            // Hides every panel, including the fuzzy list, so that only the result view is shown
            // afterwards.
            resetSearchViews();
            topView.setSearchWord(key);
            resultView.setVisibility(View.VISIBLE);
            EditText editText = topView.getInputEditText();
            if (editText != null) {
                InputMethodUtil.hideKeyboard(GPSearchMainActivity.this, editText);
            }
            if (!TextUtils.isEmpty(key)) {
                // With index 4 or 5 set, the word is not kept in history. It is posted on EventBus
                // as a TextHolder instead.
                if (!searchTypes[4] && !searchTypes[5]) {
                    if (historyList == null) {
                        historyList = new ArrayList<String>();
                    }
                    // The word is trimmed here, so searching " abc " stores "abc", while the
                    // untrimmed key still goes to resultView.search below.
                    addHistory(key.trim());
                    // The whole list is rewritten after every search, newest first.
                    PrefsUtils.putString("KEY_SEARCH_HISTORY_LIST",
                            new JSONArray(historyList).toString());
                } else {
                    EventBus.getDefault().post(new TextHolder(key.trim()));
                }
            }
            boolean haveNet = resultView.search(key);
            // With no network, only a toast is shown and the result view stays visible from above;
            // otherwise the panels are reset again and results are shown.
            if (!haveNet) {
                ToastUtils.show(R.string.gp_game_no_net);
            } else {
                resetSearchViews();
                resultView.setVisibility(View.VISIBLE);
            }
            return haveNet;
        }

        @Override
        public boolean onFuzzyInput(final String word) {
            boolean requestSucc = false;
            Logger.log("GPSearchMainActivityDebug", "onFuzzy-" + word);
            // With index 4 or 5 set, nothing happens and false is returned.
            if (!searchTypes[4] && !searchTypes[5]) {
                curResultType = resultView.getCurTabType();

                int resultViewVisibility = resultView.getVisibility();
                if (word != null && !word.isEmpty()) {
                    // A non-empty word asks for suggestions only while results are hidden or the
                    // current tab is 0; in any other case the text is ignored and false is
                    // returned.
                    if (resultViewVisibility != View.VISIBLE || curResultType == 0) {
                        // resetSearchViews calls suppressNextResult, so this call comes before
                        // each new request.
                        fuzzyView.allowNextResult();
                        requestSucc = fuzzyView.requestFuzzy(word);
                        if (!requestSucc) {
                            fuzzyView.setVisibility(View.GONE);
                        } else {
                            Logger.log("GPSearchMainActivityDebug", "requestFuzzy-" + word);
                        }
                    }
                } else {
                    // Empty text clears the suggestions with empty lists, then restores either the
                    // last results or the start state.
                    fuzzyView.setVisibility(View.GONE);
                    fuzzyView.updateResults(new ArrayList<GameProto.GameInfo>(), new ArrayList<String>());
                    if (hasSearched) {
                        resultView.setVisibility(View.VISIBLE);
                        topView.setHintWord(lastSearchWord);
                    } else {
                        if (!searchTypes[4] && !searchTypes[5]) {
                            hotWordView.setVisibility(View.VISIBLE);
                        }
                        // A package-state hint takes precedence; without one, the intent's word is
                        // used, or the default string resource when that is empty.
                        if (searchHint != null) {
                            defaultHintWord = searchHint.getCurrentName();
                            topView.setDefaultHintWord(defaultHintWord);
                            topView.requestLayout();
                        } else {
                            topView.setDefaultHintWord(!TextUtils.isEmpty(defaultHintWord) ? defaultHintWord
                                    : getResources().getString(R.string.gp_game_main_title_search_key_default));
                        }
                    }
                }
            }
            return requestSucc;
        }
    };

    private String lastSearchWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_search_main_activity);

        Intent intent = getIntent();
        if (intent.hasExtra("search_key_word")) {
            defaultHintWord = intent.getStringExtra("search_key_word");
        }
        if (intent.hasExtra("search_result_type")) {
            curResultType = intent.getIntExtra("search_result_type", 0);
            Logger.log("GPSearchMainActivityDebug", " search type = " + curResultType);
        }
        if (intent.hasExtra("SEARCH_TYPE_ARRAY")) {
            searchTypes = intent.getBooleanArrayExtra("SEARCH_TYPE_ARRAY");
        }
        // A missing or shorter array is replaced, so indexes 0 to 6 can be read without bounds
        // checks; a longer array is kept as it is.
        if (searchTypes == null || searchTypes.length < 7) {
            // In the default, indexes 4 and 5 are false, so history, hot words and fuzzy search
            // stay on.
            searchTypes = new boolean[]{true, true, true, false, false, false, true};
        }
        initContentViews();
        initData();

        // Paired with removeListener in onDestroy so that onStateChanged is not called after the
        // activity is destroyed.
        PackageStateManager.getInstance().addListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.getInstance().endPage();
        PageStatistics.getInstance().startPage("搜索");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PackageStateManager.getInstance().removeListener(this);
    }

    /**
     * Relies on onCreate having already filled searchTypes with at least seven entries.
     */
    private void initContentViews() {
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_search_root_layout));
        topView = (GPSearchTopView) findViewById(R.id.gp_game_search_top_view);
        topView.setSearchType(searchTypes);
        hotWordView = (GPSearchHotWord) findViewById(R.id.gp_game_search_hot_word_view);
        fuzzyView = (GPSearchFuzzy) findViewById(R.id.gp_game_search_fuzzy_view);
        resultView = (GPSearchResult) findViewById(R.id.gp_game_search_result_view);
        if (resultView != null) {
            resultView.setSearchType(searchTypes);
            resultView.setCurTabType(curResultType);
        }

        topView.setDefaultHintWord(defaultHintWord);
        topView.setSearchListener(searchListener);
        hotWordView.setSearchListener(searchListener);
        hotWordView.setSearchType(searchTypes);
        fuzzyView.setSearchListener(searchListener);
        stateLayout = (GPGameStateLayout) findViewById(R.id.gp_game_search_state_layout);
        // Tapping the no-network or failed state retries only the hot-word request, showing
        // loading first.
        stateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(GPGameStateLayout.ClickState state) {
                switch (state) {
                    case CLICK_NO_NET:
                    case CLICK_REQUEST_FAILED:
                        stateLayout.showLoading();
                        requestHotWords();
                        break;
                }
            }
        });

        // With index 4 or 5 set, the screen opens straight on the result view.
        if (searchTypes[4] || searchTypes[5]) {
            resetSearchViews();
            resultView.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        if (handler == null) {
            handler = new Handler();
        }
        // History is loaded before hot words are requested, because the request callbacks are what
        // display it.
        loadHistory();
        requestHotWords();
    }

    private void refreshHistoryView() {
        hotWordView.setHistoryList(historyList);
    }

    /**
     * Appends to any existing list. Malformed JSON is logged and keeps whatever entries were
     * parsed before the error.
     */
    private void loadHistory() {
        String history = PrefsUtils.getString("KEY_SEARCH_HISTORY_LIST");
        if (!TextUtils.isEmpty(history)) {
            try {
                JSONArray jsonArray = new JSONArray(history);
                if (historyList == null) {
                    historyList = new ArrayList<String>();
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    historyList.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.log("GPSearchMainActivityDebug", "get history list fail by JSONException");
            }
        }
    }

    /**
     * Keeps entries unique with the newest at index 0. A repeated word is moved from its old slot
     * to the front, so the size stays the same. A new word added to a list of exactly ten first
     * drops the entry at index 9, so the list stays at ten.
     */
    private void addHistory(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        if (historyList == null) {
            historyList = new ArrayList<String>();
        }
        boolean hasSameWord = false;
        for (int i = 0; i < historyList.size(); i++) {
            if (historyList.get(i).equals(word)) {
                hasSameWord = true;
                historyList.remove(i);
                break;
            }
        }
        if (!hasSameWord && historyList.size() == 10) {
            historyList.remove(historyList.size() - 1);
        }
        historyList.add(0, word);
    }

    /**
     * 获取热词信息
     */
    private void requestHotWords() {
        Logger.log("GPSearchMainActivityDebug", "hotType-" + 101);
        boolean netAcceptable;
        // False means the request was not sent, which shows the no-network state below unless
        // index 4 or 5 is set.
        netAcceptable = NetApi.requestHotWords(101, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                Logger.log("GPSearchMainActivityDebug", "requestHotWord result : " + response.toString());
                List datas = ((GameProto.SearchHotWordRes) response.data).getHotWordsList();
                Logger.log("GPSearchMainActivityDebug", "requestHotWord result datas size: " + datas.size());
                // Hot words are shown only when neither suggestions nor results are on screen,
                // since the reply may arrive after typing or searching has begun.
                if (datas.size() > 0 && fuzzyView.getVisibility() != View.VISIBLE
                        && resultView.getVisibility() != View.VISIBLE) {
                    hotWordView.setHotWordLayoutVisibility(View.VISIBLE);
                    hotWordView.setDatas(datas);
                    hotWordView.requestLayout();
                } else {
                    hotWordView.setHotWordLayoutVisibility(View.GONE);
                }
                stateLayout.hideState();

                if (historyList != null && historyList.size() > 0) {
                    refreshHistoryView();
                }
            }

            @Override
            public void onFailure(NetResponse response) {
                Logger.log("GPSearchMainActivityDebug", "requestHotWord onFailure result : "
                        + response.toString());
                // Result code 1007, or a suggestion or result list already on screen, hides the
                // hot-word block without showing the failure state.
                if (response.resultCode == 1007
                        || fuzzyView.getVisibility() == View.VISIBLE
                        || resultView.getVisibility() == View.VISIBLE) {
                    hotWordView.setHotWordLayoutVisibility(View.GONE);
                    if (historyList != null && historyList.size() > 0) {
                        refreshHistoryView();
                    }
                } else {
                    // The failure state appears only when there is no history to show in its
                    // place.
                    if (historyList != null && historyList.size() > 0) {
                        refreshHistoryView();
                    } else {
                        if (!searchTypes[4] && !searchTypes[5]) {
                            stateLayout.showRequestFailed();
                        }
                    }
                }
            }
        });
        if (!netAcceptable && !searchTypes[4] && !searchTypes[5]) {
            stateLayout.showNoNet();
        }
    }

    /**
     * Callers make the panel they need visible again after this.
     */
    private void resetSearchViews() {
        stateLayout.hideState();
        hotWordView.setVisibility(View.GONE);
        fuzzyView.setVisibility(View.GONE);
        fuzzyView.suppressNextResult();
        resultView.setVisibility(View.GONE);
    }

    @Override
    public void onStateChanged(PackageStateData event) {
        searchHint = null;
        searchHint = event;
        // While results are visible the hint is left unchanged; searchHint is still kept and
        // applied when the input is cleared before any search.
        if (resultView.getVisibility() != View.VISIBLE) {
            defaultHintWord = searchHint.getCurrentName();
            topView.setDefaultHintWord(defaultHintWord);
        }
    }
}
