// Replacement for the maker's xxlib class AtUserTextBuilder, written from its callers.
package com.xxlib.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Builds display text: emoji codes as images (see {@link EmojiUtils}) and "@nickname" mentions in colour. */
public class AtUserTextBuilder {
    private static final Pattern AT_USER = Pattern.compile("@[^\\s@:：,，]+");
    private static final int DEFAULT_AT_COLOR = 0xFF3D8AF7;

    private static int atColor(Context context) {
        int id = context.getResources().getIdentifier("gp_game_v200_standard_color_blue", "color", context.getPackageName());
        return id == 0 ? DEFAULT_AT_COLOR : context.getResources().getColor(id);
    }

    public static Spannable build(Context context, CharSequence text, int emojiSize) {
        Spannable spannable = EmojiUtils.parseEmoji(context, text, emojiSize);
        Matcher m = AT_USER.matcher(spannable);
        int color = atColor(context);
        while (m.find()) {
            spannable.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static Spannable build(Context context, CharSequence text) {
        return build(context, text, EmojiUtils.defaultSize(context));
    }

    public static CharSequence buildEmojiText(Context context, String name) {
        return EmojiUtils.buildEmojiText(context, name);
    }

    public static List<String> getEmojiNames(Context context) {
        return EmojiUtils.getEmojiNames(context);
    }
}
