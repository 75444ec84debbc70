// Replacement for the maker's xxlib class EmojiUtils, written from its callers.
package com.xxlib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji in post, comment and chat texts. The app's own emoji are written in the text as "[name]",
 * where name is the name of a drawable of the app; the names offered in the picker are the app's
 * string-array resource "emoji_names". System emoji (characters beyond U+FFFF) are sent escaped as
 * "&#x1f600;" and turned back into characters for display.
 */
public class EmojiUtils {
    private static final Pattern CODE = Pattern.compile("\\[([a-z0-9_]+)\\]");
    private static final Pattern ESCAPE = Pattern.compile("&#x([0-9a-fA-F]{5,6});");

    public static int getDrawableResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** The picker's emoji names, in a new list the caller may change; empty when the app declares none. */
    public static List<String> getEmojiNames(Context context) {
        int id = context.getResources().getIdentifier("emoji_names", "array", context.getPackageName());
        return id == 0 ? new ArrayList<String>()
                : new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(id)));
    }

    static int defaultSize(Context context) {
        return ScreenUtils.dip2px(context, 20);
    }

    /** The code of one emoji, shown as its image, for inserting into an input field. */
    public static CharSequence buildEmojiText(Context context, String name) {
        return parseEmoji(context, "[" + name + "]", defaultSize(context));
    }

    /** Escapes system emoji (code points beyond U+FFFF) as "&#x...;" for sending. */
    public static String encodeEmoji(Context context, String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        text.codePoints().forEach(c -> {
            if (c > 0xFFFF) {
                sb.append("&#x").append(Integer.toHexString(c)).append(';');
            } else {
                sb.appendCodePoint(c);
            }
        });
        return sb.toString();
    }

    /** Turns escaped system emoji back into characters; null as "". */
    static String decodeEmoji(String text) {
        if (text == null) {
            return "";
        }
        Matcher m = ESCAPE.matcher(text);
        StringBuffer sb = new StringBuffer(text.length());
        while (m.find()) {
            int codePoint = Integer.parseInt(m.group(1), 16);
            String replacement = Character.isValidCodePoint(codePoint) ? new String(Character.toChars(codePoint)) : m.group();
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** The text (spans kept) with each known "[name]" shown as its image, size x size pixels (own size when size <= 0). */
    public static Spannable parseEmoji(Context context, CharSequence text, int size) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
        Matcher m = CODE.matcher(sb);
        while (m.find()) {
            int id = getDrawableResId(context, m.group(1));
            if (id == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(id);
            if (size > 0) {
                drawable.setBounds(0, 0, size, size);
            } else {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            sb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    public static Spannable parseEmoji(Context context, CharSequence text) {
        return parseEmoji(context, text, defaultSize(context));
    }

    public static Spannable parseEmojiWithSize(Context context, CharSequence text, int size) {
        return parseEmoji(context, text, size);
    }
}
