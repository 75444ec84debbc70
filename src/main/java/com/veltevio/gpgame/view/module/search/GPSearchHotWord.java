/*
 * Shows two word sections, hot words above search history, each a title over rows of three
 * tappable words. The constructor builds both sections and hides them; setDatas and setHistoryList
 * rebuild a section's rows and show the section only when its list has words. A tapped word goes
 * to the listener when one is set, otherwise to the search bar found in the hosting activity.
 */
package com.veltevio.gpgame.view.module.search;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.activity.GPSearchMainActivity;

import java.util.List;

/**
 * Hot words and search history, each under its title, three words a row. A tapped word is
 * searched through the listener, or, where none is set (the result tabs), through the page's
 * search bar.
 */
public class GPSearchHotWord extends LinearLayout {

    private static final int WORDS_PER_ROW = 3;

    private LinearLayout hotWordLayout;
    private LinearLayout hotWordRows;
    private LinearLayout historyLayout;
    private LinearLayout historyRows;
    private GPSearchMainActivity.SearchListener searchListener;
    private boolean[] searchTypes;

    public GPSearchHotWord(Context context) {
        this(context, null);
    }

    public GPSearchHotWord(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        hotWordLayout = new LinearLayout(context);
        // The order of these calls sets the order on screen, because section adds each layout to
        // this view as it goes.
        hotWordRows = section(hotWordLayout, R.string.gp_game_search_hot_word_title);
        historyLayout = new LinearLayout(context);
        historyRows = section(historyLayout, R.string.gp_game_search_history_title);
        hotWordLayout.setVisibility(GONE);
        historyLayout.setVisibility(GONE);
    }

    /**
     * Puts the title and an empty rows container into layout, adds layout to this view, and
     * returns the container for fill to use.
     */
    private LinearLayout section(LinearLayout layout, int titleRes) {
        layout.setOrientation(VERTICAL);
        TextView title = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.gp_game_games_search_word_title, layout, false);
        title.setText(titleRes);
        layout.addView(title);
        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(VERTICAL);
        layout.addView(rows);
        addView(layout);
        return rows;
    }

    private void fill(LinearLayout rows, List<String> words) {
        // Old rows are removed first, so refilling with a shorter list leaves no stale words.
        rows.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; words != null && i < words.size(); i++) {
            // A new row starts at every third word; for example, 7 words give rows of 3, 3 and 1.
            // A null list ends the loop at once and leaves the section empty.
            if (i % WORDS_PER_ROW == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(WORDS_PER_ROW);
                rows.addView(row);
            }
            // Captured by the click listener, so each word view searches its own word.
            final String word = words.get(i);
            TextView wordText = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.gp_game_games_search_word_item, row, false);
            wordText.setText(word);
            wordText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    search(word);
                }
            });
            // The row's weight sum is 3 and each word has width 0 and weight 1, so each word takes
            // a third of the row; a last row with one or two words leaves the rest blank.
            row.addView(wordText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void search(String word) {
        if (searchListener != null) {
            searchListener.onSearchSubmit(word);
        } else if (getContext() instanceof Activity) {
            // Looked up by id in the activity's layout; if that view is absent or of another type,
            // the tap does nothing.
            View topView = ((Activity) getContext()).findViewById(R.id.gp_game_search_top_view);
            if (topView instanceof GPSearchTopView) {
                ((GPSearchTopView) topView).submit(word);
            }
        }
    }

    public void setSearchListener(GPSearchMainActivity.SearchListener listener) {
        this.searchListener = listener;
    }

    public void setSearchType(boolean[] searchTypes) {
        this.searchTypes = searchTypes;
    }

    public void setHotWordLayoutVisibility(int visibility) {
        hotWordLayout.setVisibility(visibility);
    }

    public void setHistoryLayoutVisibility(int visibility) {
        historyLayout.setVisibility(visibility);
    }

    /** Hot words from the server; shown with their title. */
    public void setDatas(List<String> words) {
        fill(hotWordRows, words);
        // An empty or null list hides the title as well, so no empty heading shows.
        hotWordLayout.setVisibility(words == null || words.isEmpty() ? GONE : VISIBLE);
    }

    public void setHotKeys(List<String> words) {
        setDatas(words);
    }

    public void setHistoryList(List<String> history) {
        fill(historyRows, history);
        historyLayout.setVisibility(history == null || history.isEmpty() ? GONE : VISIBLE);
    }
}
