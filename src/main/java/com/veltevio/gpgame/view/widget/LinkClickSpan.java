package com.veltevio.gpgame.view.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable part of a text: drawn in the given color, underlined or not, and passing taps to
 * the listener.
 */
public class LinkClickSpan extends ClickableSpan {

    private final int color;
    private final boolean underline;
    private final View.OnClickListener listener;

    public LinkClickSpan(int color, boolean underline, View.OnClickListener listener) {
        this.color = color;
        this.underline = underline;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
