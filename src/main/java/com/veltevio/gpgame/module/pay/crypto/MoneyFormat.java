/*
 * Rounds float amounts half-up to two decimal places with BigDecimal. It then either returns the
 * rounded float or formats it with '.' as the decimal separator, whatever the device locale.
 */
package com.veltevio.gpgame.module.pay.crypto;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * 金额格式化
 */
public class MoneyFormat {
    /***
     * 处理不符合规范的金额，最多保留两位小数
     */
    public static String formatPrice(float price) {
        // Building the BigDecimal from Float.toString rounds the shown decimal, not the binary
        // value. For example, 2.675f becomes "2.675" and rounds to 2.68, where the float's exact
        // binary value would round down.
        BigDecimal d = new BigDecimal(Float.toString(price));
        d = d.setScale(2, BigDecimal.ROUND_HALF_UP);
        price = d.floatValue();
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        dfs.setGroupingSeparator(',');
        // "0.##" drops trailing zeros, so 3.50 gives "3.5" and 3.00 gives "3".
        DecimalFormat nf = new DecimalFormat("0.##", dfs);
        return nf.format(price);
    }

    /***
     * 四舍五入小数点后2位
     */
    public static float roundToCents(float price) {
        BigDecimal d = new BigDecimal(Float.toString(price));
        d = d.setScale(2, BigDecimal.ROUND_HALF_UP);
        price = d.floatValue();
        return price;
    }

    /***
     * 处理不符合规范的金额
     */
    public static String formatPriceTwoDecimals(float price) {
        BigDecimal d = new BigDecimal(Float.toString(price));
        d = d.setScale(2, BigDecimal.ROUND_HALF_UP);
        price = d.floatValue();
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        dfs.setGroupingSeparator(',');
        // "0.00" always prints two decimals, so 3.5 gives "3.50" and 3 gives "3.00".
        DecimalFormat nf = new DecimalFormat("0.00", dfs);
        return nf.format(price);
    }

    /***
     * 四舍五入到两位小数的金额
     * @param price  金额
     */
    public static float roundPriceValue(float price) {
        BigDecimal bigDecimal = new BigDecimal(Float.toString(price));
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        price = bigDecimal.floatValue();
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        dfs.setGroupingSeparator(',');
        DecimalFormat nf = new DecimalFormat("0.00", dfs);
        // The two-decimal text is parsed back into a float, so the trailing zeros from formatting
        // don't survive in the result.
        return Float.valueOf(nf.format(price));
    }

}
