/*
 * Formats float amounts as strings with a dot as the decimal separator, either trimmed to the
 * decimals needed or fixed at two.
 */
package com.veltevio.gpgame.module.market.pricing;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PriceFormatter {
    public static String formatTrimmed(float value) {
        int intVal = (int) value;
        DecimalFormat decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.CHINA));//--有小数保留两位，没有小数保留整数
        // Whole values such as 5.0f print as "5"; 5.5f goes through the pattern and prints "5.5",
        // never "5.50".
        return (intVal == value ? "" + intVal : decimalFormat.format(value));
    }

    public static String formatTwoDecimals(float value) {
        return String.format(Locale.CHINA, "%.2f", value);
    }
}
