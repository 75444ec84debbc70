package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The content of the gift dialogs: the label and the gift code on one line, and an optional tip
 * line below.
 */
public class GiftCodeLayout {

    private LinearLayout view;

    public static class Config {
        public final String label;
        public final String code;
        /** Empty when the dialog shows no tip. */
        public final String tip;

        /** tipRes -1 means no tip line. */
        public Config(Context context, int labelRes, String code, int tipRes) {
            this.label = context.getString(labelRes);
            this.code = code == null ? "" : code;
            this.tip = tipRes == -1 ? "" : context.getString(tipRes);
        }
    }

    public void setup(Context context, Config config) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView codeText = new TextView(context);
        codeText.setText(config.label + config.code);
        codeText.setTextIsSelectable(true);
        view.addView(codeText);

        if (!config.tip.isEmpty()) {
            TextView tipText = new TextView(context);
            tipText.setText(config.tip);
            view.addView(tipText);
        }
    }

    public View getView() {
        return view;
    }
}
