// Replacement for the maker's xxlib class TextLineUtils, written from its callers.
package com.xxlib.utils;

import android.graphics.Paint;

import java.util.ArrayList;

/** Breaks text into lines that fit a width. */
public class TextLineUtils {
    /** The text cut into lines no wider than maxWidth pixels at textSize; line breaks in the text are kept. */
    public static ArrayList<String> splitLines(String text, int maxWidth, int textSize) {
        ArrayList<String> lines = new ArrayList<String>();
        if (text == null) {
            return lines;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        for (String paragraph : StringUtils.normalize(text).split("\n", -1)) {
            int start = 0;
            while (start < paragraph.length()) {
                int end = start + Character.charCount(paragraph.codePointAt(start));
                while (end < paragraph.length()) {
                    int next = end + Character.charCount(paragraph.codePointAt(end));
                    if (paint.measureText(paragraph, start, next) > maxWidth) {
                        break;
                    }
                    end = next;
                }
                lines.add(paragraph.substring(start, end));
                start = end;
            }
            if (paragraph.isEmpty()) {
                lines.add("");
            }
        }
        return lines;
    }
}
