/*
 * Styles a TextView through a builder: the setters only record choices, and apply writes them to
 * the view in one go. The base colour and size apply to the whole text. The part after the last
 * ASCII or full-width colon then gets a colour span and, when a listener is set, a click span, and
 * the view's text is replaced by the spanned copy. apply reads the view's current text, so it must
 * run after that text is set.
 */
package com.veltevio.gpgame.utils.text;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Styles a "label: value" text view: the whole text takes the base colour and size, the value
 * after the last colon takes the link colour and, when a click listener is set, is clickable.
 */
public class TextStyles {

    public static class StyleBuilder {
        private final TextView textView;
        /**
         * These are Integer so that null can mean "not set"; textSize uses 0 for the same purpose.
         */
        private Integer textColor;
        private Integer linkColor;
        private float textSize;
        private View.OnClickListener listener;

        public StyleBuilder(TextView textView) {
            this.textView = textView;
        }

        public StyleBuilder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public StyleBuilder setTextSize(float size) {
            this.textSize = size;
            return this;
        }

        public StyleBuilder setLinkColor(int color) {
            this.linkColor = color;
            return this;
        }

        public StyleBuilder setOnClickListener(View.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public void apply() {
            if (textView == null) {
                return;
            }
            if (textColor != null) {
                textView.setTextColor(textColor);
            }
            // The size is in sp, and the default 0 or any negative value leaves the view's size
            // unchanged.
            if (textSize > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
            CharSequence text = textView.getText();
            // With neither a link colour nor a listener there is nothing to span, so the text
            // keeps only the base colour and size.
            if (text == null || text.length() == 0 || (linkColor == null && listener == null)) {
                return;
            }
            String plain = text.toString();
            // Takes the later of the two colon forms. For "Tel: 123" this gives 3 + 1 = 4, so "
            // 123" is styled; with no colon both indexes are -1, start is 0 and the whole text is
            // styled.
            int start = Math.max(plain.lastIndexOf(':'), plain.lastIndexOf('：')) + 1;
            // The copy is built from the original CharSequence, so spans already on the text are
            // carried over.
            SpannableString styled = new SpannableString(text);
            if (linkColor != null) {
                styled.setSpan(new ForegroundColorSpan(linkColor), start, plain.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (listener != null) {
                styled.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.onClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Only the colour is set; super.updateDrawState is not called, so the
                        // ClickableSpan default underline and link colour are not applied.
                        if (linkColor != null) {
                            ds.setColor(linkColor);
                        }
                    }
                }, start, plain.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod the TextView would not pass taps on to the
                // ClickableSpan.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            textView.setText(styled);
        }
    }
}
