/*
 * Holds the settings for a dialog in public fields. Each setter except setContentView returns the
 * same instance, so calls can be chained on one object. Only the shown getter and setter touch
 * contentView.
 */
package com.veltevio.gpgame.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class DialogConfig {
    public CharSequence content;
    public String message;
    public String title;
    public String buttonText;
    public boolean cancelable;
    public boolean canceledOnTouchOutside;
    public boolean showButtons;
    /**
     * Callback with separate positive and negative actions. Each receives the dialog and a
     * Context.
     */
    public ActionListener listener;
    public View contentView;

    public DialogConfig setListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }

    public DialogConfig setShowButtons(boolean showButtons) {
        this.showButtons = showButtons;
        return this;
    }

    public DialogConfig setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public DialogConfig setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogConfig setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public DialogConfig setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogConfig setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot end or continue a chain.
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Implementers handle the two button outcomes. Both methods get the Dialog, so a handler can
     * dismiss it itself.
     */
    public static interface ActionListener {
        public void onPositiveClick(Dialog dialog, Context context);
        public void onNegativeClick(Dialog dialog, Context context);
    }
}
