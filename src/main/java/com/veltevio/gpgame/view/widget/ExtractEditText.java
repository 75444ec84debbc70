package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.veltevio.gpgame.view.widget.inputview.InputWidget;

/**
 * EditText of the comment and publish inputs. While its InputWidget shows the keyboard or a panel,
 * the back key first closes them instead of leaving the screen.
 */
public class ExtractEditText extends EditText {
    private InputWidget inputWidget;

    public ExtractEditText(Context context) {
        super(context);
    }

    public ExtractEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtractEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInputWidget(InputWidget inputWidget) {
        this.inputWidget = inputWidget;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && inputWidget != null && inputWidget.hideIfShowing()) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
