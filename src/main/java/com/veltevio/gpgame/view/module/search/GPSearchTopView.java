/*
 * Builds the search bar in code as a row of back button, text input and search button. Typed text
 * goes to the listener as fuzzy input for suggestions. The button, the keyboard action, or another
 * view calling submit sends a full search, which falls back to the default hint word when the
 * input is blank. While attached, the bar listens on EventBus and repeats the search for the shown
 * text.
 */
package com.veltevio.gpgame.view.module.search;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.ValueHolder;
import com.veltevio.gpgame.view.activity.GPSearchMainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The bar of the search page: back, the input and the search button. Typing asks for suggestions,
 * the button or the keyboard's search key submits; an empty input submits the hint word.
 */
public class GPSearchTopView extends LinearLayout implements TextWatcher {

    private EditText inputEditText;
    private GPSearchMainActivity.SearchListener searchListener;
    private boolean[] searchTypes;
    /**
     * The word searched for a blank input; setHintWord changes only the shown hint, not this.
     */
    private String defaultHintWord;
    /** Set while the text is put in by code, so no suggestion request follows. */
    private boolean settingText = false;

    public GPSearchTopView(Context context) {
        this(context, null);
    }

    public GPSearchTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // back and search are as tall as a title bar, with room around the icon and the label
        int size = getResources().getDimensionPixelSize(R.dimen.gp_game_title_bar_height);
        // Side length of the back button and height of the search button; for example, a 48 px bar
        // gives 12 px padding, leaving a 24 px area for the back icon.
        int gap = size / 4;

        ImageView backImage = new ImageView(context);
        backImage.setImageResource(R.drawable.gp_game_title_bar_back_selector);
        backImage.setPadding(gap, gap, gap, gap);
        backImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity can be finished; in any other context the back tap does
                // nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        addView(backImage, new LayoutParams(size, size));

        inputEditText = new EditText(context);
        inputEditText.setSingleLine(true);
        inputEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        inputEditText.addTextChangedListener(this);
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submits for any editor action, not only search; returning true tells the editor
                // the action was handled.
                submit(inputEditText.getText().toString());
                return true;
            }
        });
        addView(inputEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView searchButton = new TextView(context);
        searchButton.setText(R.string.gp_game_search_button);
        searchButton.setGravity(Gravity.CENTER);
        searchButton.setPadding(gap, 0, gap, 0);
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(inputEditText.getText().toString());
            }
        });
        addView(searchButton, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
    }

    /** Searches word, or the hint word when word is empty. */
    public void submit(String word) {
        // Blank means empty after trimming. For example, "  " searches the default hint word,
        // while a word with spaces around it is passed as typed, untrimmed. If the hint word is
        // also empty or null, nothing is sent.
        String key = TextUtils.isEmpty(word.trim()) ? defaultHintWord : word;
        if (searchListener != null && !TextUtils.isEmpty(key)) {
            searchListener.onSearchSubmit(key);
        }
    }

    public void setSearchListener(GPSearchMainActivity.SearchListener listener) {
        this.searchListener = listener;
    }

    public void setSearchType(boolean[] searchTypes) {
        this.searchTypes = searchTypes;
    }

    public void setDefaultHintWord(String hintWord) {
        defaultHintWord = hintWord;
        // Sets the stored default and the shown hint together; a null hint shows as empty.
        setHintWord(hintWord);
    }

    public void setHintWord(String hintWord) {
        inputEditText.setHint(hintWord == null ? "" : hintWord);
    }

    public void setSearchWord(String word) {
        // setText calls afterTextChanged at once, so the flag must be set around it to keep words
        // set by code from asking for suggestions.
        settingText = true;
        inputEditText.setText(word);
        inputEditText.setSelection(inputEditText.getText().length());
        settingText = false;
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus rejects a second register of the same object, and a view can be attached again,
        // so it checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /** Posted when results went stale (login, purchases); the shown word is searched again. */
    @Subscribe
    public void onEventMainThread(ValueHolder holder) {
        // With no thread mode on @Subscribe, EventBus calls this on the posting thread. Only a
        // non-blank typed word is repeated; unlike submit, a blank input does not fall back to the
        // hint.
        String word = inputEditText.getText().toString();
        if (searchListener != null && !TextUtils.isEmpty(word.trim())) {
            searchListener.onSearchSubmit(word);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each user edit, including one that clears the input, sends the whole text, so an empty
        // string can reach onFuzzyInput.
        if (!settingText && searchListener != null) {
            searchListener.onFuzzyInput(s.toString());
        }
    }
}
