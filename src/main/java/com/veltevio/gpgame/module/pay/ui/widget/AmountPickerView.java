/*
 * Lays out the items as a vertical LinearLayout of horizontal rows of TextViews. layoutItems reads
 * the public size fields, so they must be set before it runs, and each run discards and rebuilds
 * every row. A click on an item stores its index in selectedIndex and recolours every item through
 * refreshSelection, which holds the only selection styling.
 */
package com.veltevio.gpgame.module.pay.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.module.pay.ui.theme.PayColors;
import com.veltevio.gpgame.module.pay.ui.util.DrawableUtils;
import com.veltevio.gpgame.module.pay.ui.util.TextSizeUtil;

import java.util.List;

/**
 * A grid of choices (card types, denominations) of which one is selected. Set columnCount,
 * itemSpacing, itemHeight and maxWidth, then call layoutItems. selectedIndex is the chosen item;
 * with startUnselected it starts past the end (nothing chosen), otherwise at the first item.
 */
public class AmountPickerView extends LinearLayout {

    public int columnCount = 4;
    public int itemSpacing;
    public int itemHeight;
    public int maxWidth;
    /**
     * Writing selectedIndex directly changes no colours until the next click or layoutItems.
     * Integer.MAX_VALUE matches no index, so no item is highlighted.
     */
    public int selectedIndex;

    private final List<String> items;
    /**
     * Clamped to at least 1. It is the border width in pixels, and four times it is the corner
     * radius: scale 2 gives radius 8 and border 2.
     */
    private final int scale;
    private TextView[] itemViews;

    public AmountPickerView(Context context, List<String> items, int scale, boolean startUnselected) {
        super(context);
        this.items = items;
        this.scale = scale < 1 ? 1 : scale;
        this.selectedIndex = startUnselected ? Integer.MAX_VALUE : 0;
        setOrientation(VERTICAL);
    }

    public void layoutItems() {
        removeAllViews();
        itemViews = new TextView[items.size()];
        // Dividing maxWidth among the columns after the gaps: with maxWidth 600, itemSpacing 20
        // and 4 columns, each item is (600 - 60) / 4 = 135 wide. Integer division drops any
        // leftover pixels.
        int columns = columnCount < 1 ? 1 : columnCount;
        int itemWidth = (maxWidth - itemSpacing * (columns - 1)) / columns;
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // A new row starts every columns items, so the last row may be shorter: 6 items in 4
            // columns give rows of 4 and 2.
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setBaselineAligned(false); // a two-line item keeps its row's top, not the one-line items' baseline
                LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The spacing goes only between rows, not above the first.
                rowParams.topMargin = i == 0 ? 0 : itemSpacing;
                addView(row, rowParams);
            }
            TextView item = new TextView(getContext());
            item.setText(items.get(i));
            item.setGravity(Gravity.CENTER);
            // A design size of 26 becomes 13 sp.
            item.setTextSize(TextSizeUtil.getTextSize(26));
            // The listener captures this final copy of i, so each item keeps its own index.
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = index;
                    refreshSelection();
                }
            });
            LayoutParams params = new LayoutParams(itemWidth, itemHeight);
            // The spacing goes only between items, so a full row is columns × itemWidth + (columns
            // − 1) × itemSpacing wide, which is no more than maxWidth.
            params.leftMargin = i % columns == 0 ? 0 : itemSpacing;
            row.addView(item, params);
            itemViews[i] = item;
        }
        // Gives the freshly built items their first colours from the current selectedIndex.
        refreshSelection();
    }

    /**
     * itemViews is null until layoutItems has run, so this is only reached from layoutItems or an
     * item click. Each call builds a new background for every item.
     */
    private void refreshSelection() {
        for (int i = 0; i < itemViews.length; i++) {
            boolean selected = i == selectedIndex;
            itemViews[i].setTextColor(selected ? PayColors.textHighlight : PayColors.textPrimary);
            itemViews[i].setBackgroundDrawable(DrawableUtils.createBorderedDrawable(PayColors.contentBackground,
                    4 * scale, scale, selected ? PayColors.textHighlight : PayColors.divider));
        }
    }
}
