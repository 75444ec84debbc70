// Replacement for the maker's xxlib class StringUtils, written from its callers.
package com.xxlib.utils;

import android.text.Html;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.regex.Pattern;

/** Text checks, measuring, cleaning and formatting. */
public class StringUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·•]{0,13}[\\u4e00-\\u9fa5]$");
    private static final Pattern EDGE_SPACE = Pattern.compile("^[\\s\\u3000\\u00a0]+|[\\s\\u3000\\u00a0]+$");

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    public static String formatString(String format, String arg) {
        return String.format(format, arg);
    }

    public static String valueOf(long value) {
        return String.valueOf(value);
    }

    public static String formatCount(long count) {
        return FormatUtils.formatCount(count);
    }

    public static String formatFileSize(long bytes) {
        return FormatUtils.formatSize(bytes);
    }

    public static int compareVersion(String first, String second) {
        return VersionUtils.compare(first, second);
    }

    /** Whole percent of part in total, 0 when total is not positive. */
    public static int percent(long part, long total) {
        return total <= 0 ? 0 : (int) (part * 100 / total);
    }

    public static String getPercentString(long part, long total) {
        return String.valueOf(percent(part, total));
    }

    // ---- checks

    public static boolean isMobileNum(String text) {
        return text != null && MOBILE.matcher(text.trim()).matches();
    }

    public static boolean isPhoneNumber(String text) {
        return isMobileNum(text);
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isQQ(String text) {
        return text != null && QQ.matcher(text.trim()).matches();
    }

    public static boolean isQQNumber(String text) {
        return isQQ(text);
    }

    /** A real (Chinese) name: 2 to 15 Chinese characters, with an optional middle dot between parts. */
    public static boolean isValidName(String text) {
        return text != null && CHINESE_NAME.matcher(text.trim()).matches();
    }

    // ---- measuring

    /** Display width: 1 for an ASCII character, 2 for any other (a Chinese character is as wide as two letters). */
    public static int getByteLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            length += codePoint < 0x80 ? 1 : 2;
            i += Character.charCount(codePoint);
        }
        return length;
    }

    public static int getDisplayLength(String text) {
        return getByteLength(text);
    }

    public static int getTextLength(String text) {
        return getByteLength(text);
    }

    /** Number of characters (code points). */
    public static long countChars(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length());
    }

    /** Number of letters and digits (any script). */
    public static int countWordChars(String text) {
        return text == null ? 0 : (int) text.codePoints().filter(Character::isLetterOrDigit).count();
    }

    /** The text cut into lines no wider than maxWidth pixels at the text size. */
    public static ArrayList<String> splitToLines(String text, int maxWidth, int textSize) {
        return TextLineUtils.splitLines(text, maxWidth, textSize);
    }

    public static ArrayList<String> splitByWidth(String text, int maxWidth, int textSize) {
        return TextLineUtils.splitLines(text, maxWidth, textSize);
    }

    public static ArrayList<String> splitText(String text, int maxWidth, int textSize) {
        return TextLineUtils.splitLines(text, maxWidth, textSize);
    }

    // ---- cleaning

    public static String trim(String text) {
        return text == null ? "" : text.trim();
    }

    /** Trims ordinary, full-width and no-break spaces and line breaks from both ends. */
    public static String trimText(String text) {
        return text == null ? "" : EDGE_SPACE.matcher(text).replaceAll("");
    }

    /** Drops invisible characters: controls other than line break and tab, format and private-use characters. */
    public static String stripSpecialChars(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        text.codePoints().forEach(c -> {
            int type = Character.getType(c);
            boolean special = (type == Character.CONTROL && c != '\n' && c != '\t')
                    || type == Character.FORMAT || type == Character.PRIVATE_USE || type == Character.UNASSIGNED;
            if (!special) {
                sb.appendCodePoint(c);
            }
        });
        return sb.toString();
    }

    public static String clean(String text) {
        return stripSpecialChars(text).trim();
    }

    /** Line breaks as "\n"; null as "". */
    public static String normalize(String text) {
        return text == null ? "" : text.replace("\r\n", "\n").replace('\r', '\n');
    }

    public static String normalizeText(String text) {
        return normalize(text);
    }

    /** Line breaks as "\n", with runs of blank lines cut to one. */
    public static String formatText(String text) {
        return normalize(text).replaceAll("\n{3,}", "\n\n");
    }

    // ---- simple HTML markup (<font>, <b>, <br> ...) in texts, line breaks kept

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(normalize(html).replace("\n", "<br>"));
    }

    public static Spanned parseHtml(String html) {
        return fromHtml(html);
    }

    public static Spanned toHtml(String html) {
        return fromHtml(html);
    }

    public static Spanned toStyledText(String html) {
        return fromHtml(html);
    }

    public static Spanned toDisplayText(String html) {
        return fromHtml(html);
    }

    public static Spanned formatTips(String html) {
        return fromHtml(html);
    }
}
