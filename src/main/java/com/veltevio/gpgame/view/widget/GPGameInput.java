/*
 * A compound text field that inflates its own layout into this RelativeLayout, then wires an edit
 * box, a clear button, an optional left icon or label and an optional right label. Edits in the
 * box go through an internal watcher that shows the clear button while there is text, then passes
 * each callback on to the single watcher given to setTextWatcher. The XML constructors read styled
 * attributes only after the views are found, so applyAttributes depends on initView having run
 * first. The public setters act directly on the inner views.
 */
package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;

public class GPGameInput extends RelativeLayout {
    /**
     * Kept so setRightTextStr can reach resources later.
     */
    private Context context;
    private EditText editText;
    private ImageView cleanImage;
    /**
     * Caller's watcher; only one is held, a new call replaces it, and null stops forwarding.
     */
    private TextWatcher textWatcher;
    private TextView rightTextView;

    /**
     * Code-only constructor: no attributes are read, so the left and right views keep whatever
     * visibility the layout gives them.
     */
    public GPGameInput(Context context) {
        super(context);
        initView(context);
    }

    public GPGameInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must come first because applyAttributes uses the rightTextView and editText fields
     * it assigns.
     */
    public GPGameInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        applyAttributes(context, attrs);
    }


    private void initView(Context context) {
        this.context = context;
        // Passing this as root attaches the inflated children here, which is why the findViewById
        // calls below find them.
        LayoutInflater.from(this.context).inflate(R.layout.gp_game_input_layout, this);
        rightTextView = (TextView) findViewById(R.id.gp_game_input_right_input_text_view);
        editText = (EditText) findViewById(R.id.gp_game_input_edit);
        cleanImage = (ImageView) findViewById(R.id.gp_game_input_clean_img);
        cleanImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clearing fires afterTextChanged, which then hides this button again.
                editText.setText("");
            }
        });
        // Starts hidden; the text watcher and focus listener below decide its visibility
        // afterwards.
        cleanImage.setVisibility(View.GONE);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textWatcher != null) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Typing "a" into an empty box gives length 1 and shows the button, and deleting
                // it gives length 0 and hides it; this path does not check focus.
                if (arg0 != null && arg0.toString().length() > 0)
                    cleanImage.setVisibility(View.VISIBLE);
                else
                    cleanImage.setVisibility(View.GONE);
                // Forwarded after the button state is updated, so the caller's watcher sees the
                // new visibility.
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(arg0);
                }
            }

        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the button even when text remains.
                if (hasFocus && !editText.getText().toString().isEmpty()) {
                    cleanImage.setVisibility(View.VISIBLE);
                } else {
                    cleanImage.setVisibility(View.GONE);
                }
            }
        });
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // The TypedArray is recycled at the end, so no value may be read from it after that.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GPGameInput);
        // Default "none" hides both left views when the attribute is absent.
        String leftImageType = "none";
        if (a.hasValue(R.styleable.GPGameInput_leftImageType)) {
            leftImageType = a.getString(R.styleable.GPGameInput_leftImageType);
        }
        // A null string skips every branch, and so does an unmatched value such as "foo"; the left
        // views then keep their layout visibility.
        if (leftImageType != null) {
            if (leftImageType.equals("none") || TextUtils.isEmpty(leftImageType)) {
                findViewById(R.id.gp_game_input_left_icon).setVisibility(View.GONE);
                findViewById(R.id.gp_game_input_left_text).setVisibility(View.GONE);
            } else if (leftImageType.equals("text")) {
                findViewById(R.id.gp_game_input_left_icon).setVisibility(View.GONE);
                findViewById(R.id.gp_game_input_left_text).setVisibility(View.VISIBLE);
                String leftText = a.getString(R.styleable.GPGameInput_leftText);
                ((TextView) findViewById(R.id.gp_game_input_left_text)).setText(leftText);
            } else if (leftImageType.equals("image")) {
                findViewById(R.id.gp_game_input_left_icon).setVisibility(View.VISIBLE);
                findViewById(R.id.gp_game_input_left_text).setVisibility(View.GONE);
                // 0 means no resource was given, and the background is left as it is.
                int leftSrc = a.getResourceId(R.styleable.GPGameInput_leftSrc, 0);
                if (leftSrc != 0) {
                    findViewById(R.id.gp_game_input_left_icon).setBackgroundResource(leftSrc);
                }
            }
        }

        // Defaults to false, so the right label is hidden unless the attribute enables it.
        boolean isShowRightText = false;
        if (a.hasValue(R.styleable.GPGameInput_showRightText)) {
            isShowRightText = a.getBoolean(R.styleable.GPGameInput_showRightText, false);
        }
        if (isShowRightText) {
            rightTextView.setVisibility(View.VISIBLE);
            String rightText = a.getString(R.styleable.GPGameInput_rightText);
            rightTextView.setText(rightText);
        }else{
            rightTextView.setVisibility(View.GONE);
        }

        // Without the attribute the hint is set to an empty string.
        String inputHint = "";
        if (a.hasValue(R.styleable.GPGameInput_inputHint)) {
            inputHint = a.getString(R.styleable.GPGameInput_inputHint);
        }
        editText.setHint(inputHint);
        a.recycle();
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    /**
     * Replaces any filters already on the box with this single one; with maxLength 11, input stops
     * at 11 characters.
     */
    public void setInputMaxLength(int maxLength) {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(filters);
    }

    public void setInputDigitsKeyListener(DigitsKeyListener digitsKeyListener) {
        editText.setKeyListener(digitsKeyListener);
    }

    public void setInputHint(CharSequence hintStr) {
        editText.setHint(hintStr);
    }

    public void setInputTextSize(float textSize) {
        editText.setTextSize(textSize);
    }

    public void setInputText(CharSequence text) {
        editText.setText(text);
    }

    /**
     * A null listener is ignored, so any earlier listener stays attached.
     */
    public void setRightTextListener(OnClickListener listener) {
        if (listener != null) {
            rightTextView.setOnClickListener(listener);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public boolean requestEditFocus() {
        return editText.requestFocus();
    }

    /**
     * Takes a colour resource id, not a colour value; 0 is ignored.
     */
    public void setRightTextColor(int colorResId) {
        if (colorResId != 0) {
            rightTextView.setTextColor(getResources().getColor(colorResId));
        }
    }

    public void setRightTextStr(String rightText) {
        if (rightText != null) {
            rightTextView.setText(rightText);
            // Width is measured with a fresh Paint sized to the px_30 dimension, not with the
            // label's own text size.
            Paint paint = new Paint();
            paint.setTextSize(context.getResources().getDimensionPixelOffset(R.dimen.px_30));
            float width = paint.measureText(rightText);
            // The params are copied, so the rules set on this view in the layout stay.
            LayoutParams params = new LayoutParams((LayoutParams) rightTextView.getLayoutParams());
            // The int cast drops the fraction, so 1 is added: a width of 57.6 becomes 57 + 1 = 58
            // pixels.
            params.width = (int) width + 1;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rightTextView.setLayoutParams(params);
            rightTextView.requestLayout();
        }
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }
}
