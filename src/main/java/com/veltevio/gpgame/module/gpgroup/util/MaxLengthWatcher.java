/*
 * Keeps an EditText's text within maxLength by undoing each insertion that pushes the measured
 * length past it, then notifying the optional LengthListener.
 */
package com.veltevio.gpgame.module.gpgroup.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.xxlib.utils.StringUtils;

/**
 * TextWatcher that removes newly typed text once the text length exceeds a maximum
 */
public class MaxLengthWatcher implements TextWatcher {

    private LengthListener listener;
    private EditText editText;
    private int maxLength = 20;

    public MaxLengthWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    public void setLengthListener(LengthListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Length is measured by StringUtils.getTextLength rather than by s.length().
        int iLen = StringUtils.getTextLength(s.toString());
        // The watcher detaches itself before deleting, because changing the Editable fires text
        // watchers again and would re-enter this method; it reattaches after the check.
        editText.removeTextChangedListener(this);
        if (iLen > maxLength) {
            // Deletes the whole inserted range rather than trimming it. With maxLength 5, pasting
            // "xyz" after "abcd" gives length 7, so all three new characters are removed and
            // "abcd" stays.
            this.editText.getEditableText().delete(start, start + count);
            if (listener != null) {
                listener.onLimitExceeded();
            }
        }
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface LengthListener {
        public void onLimitExceeded();
    }
}
