// Stand-in for the maker's xxlib PriceUtil: reads a price text as a float.
package com.xxlib.utils.value;

public class PriceUtil {
    public static float getFloat(String price, float def) {
        try {
            return Float.parseFloat(price.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
