/*
 * Formats all text assigned through setText. The string passes through TextFormatter, optionally
 * through StringUtils.parseHtml, and then through AtUserTextBuilder together with the current line
 * height before TextView stores it. applyNoUnderline can afterwards suppress underlining across
 * the resulting spannable text.
 */
package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.xxlib.utils.AtUserTextBuilder;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TextFormatter;

/** 将输入的文字解析成自定义HTML格式的文字 */
public class RichTextView extends TextView {

    /**
     * Changing this affects only later setText calls; text already shown keeps the form it was
     * built with.
     */
    private boolean needParseHtml = true;

    public RichTextView(Context context) {
        super(context);
    }
    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * TextView's constructor calls this before field initializers run, so text set at construction
     * takes the non-HTML branch while needParseHtml is still false. A null text is treated
     * as empty.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (text == null) {
            text = "";
        }
        if (needParseHtml) {
            // The HTML branch parses the formatter's output, so formatting runs before parsing;
            // getLineHeight is read at call time.
            super.setText(AtUserTextBuilder.build(getContext(),
                    StringUtils.parseHtml(TextFormatter.getInstance(getContext()).format(text.toString())),
                    getLineHeight()), type);
        } else {
            super.setText(AtUserTextBuilder.build(getContext(),
                    TextFormatter.getInstance(getContext()).format(text.toString()),
                    getLineHeight()), type);
        }
    }

    /**
     * 去掉文字的下划线
     */
    public void applyNoUnderline() {
        NoUnderlineSpan span = new NoUnderlineSpan();
        // Only spannable text can carry the span, so plain text is left unchanged; a later setText
        // replaces the text and drops the span.
        if (getText() instanceof Spannable) {
            Spannable spannable = (Spannable) getText();
            spannable.setSpan(span, 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Draws its range without an underline even though it extends UnderlineSpan.
     */
    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    public void setNeedParseHtml(boolean needParseHtml) {
        this.needParseHtml = needParseHtml;
    }
}
