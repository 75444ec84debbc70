// Stand-in for the maker's xxlib graphics.BitmapUtils: its colour parsing is ColorUtils'.
package com.xxlib.utils.graphics;

public class BitmapUtils extends com.xxlib.utils.color.ColorUtils {
}
