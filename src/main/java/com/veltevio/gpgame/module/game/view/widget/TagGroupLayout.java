/*
 * Flows child views into rows. onMeasure walks the children in order and measures each one with
 * its margins. It moves a cursor to the right and starts a new row when the next child would pass
 * the right padding, storing each child's rectangle and the row heights as it goes. onLayout only
 * replays those stored rectangles, so it needs a measure pass to have run first. The stored row
 * heights answer the line-count and height queries, which can size the view to a chosen number of
 * rows.
 */
package com.veltevio.gpgame.module.game.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Written for the category rows (the tree has no such view): lays its children out left to right
 * and wraps to a new line when a child no longer fits. It reports its lines' heights, and each
 * child's place as {left, top, right, bottom} from the last layout.
 */
public class TagGroupLayout extends ViewGroup {

    /**
     * Height of each finished row, margins included, refilled on every measure; a last row of
     * height 0 is never added, so it is not counted.
     */
    private final ArrayList<Integer> lineHeights = new ArrayList<>();
    /**
     * One rectangle per child index, GONE children included, so onLayout can pair entry i with
     * child i.
     */
    private final ArrayList<int[]> children = new ArrayList<>();

    public TagGroupLayout(Context context) {
        super(context);
    }

    public TagGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is taken as the width whatever the mode; if an UNSPECIFIED spec carries
        // size 0, every visible child lands on its own row.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int right = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        lineHeights.clear();
        children.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A GONE child takes no space but still gets a zero-size rectangle at the cursor,
            // which keeps the list aligned with child indices.
            if (child.getVisibility() == GONE) {
                children.add(new int[]{x, y, x, y});
                continue;
            }
            // Width follows the parent's spec less padding and margins; height is measured against
            // an UNSPECIFIED spec, so this view's height never squeezes a child.
            measureChildWithMargins(child, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wrap only when the child overflows and the row already holds something, so an
            // over-wide first child stays put instead of leaving an empty row. Example: width 300,
            // no padding, three children 120 wide: x goes 0, 120, 240, and since 240 + 120 > 300
            // the third child moves to a new row at x 0.
            if (x + childWidth > right && x > getPaddingLeft()) {
                lineHeights.add(lineHeight);
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            // The stored rectangle excludes margins, and its coordinates are relative to this
            // view, as layout() expects.
            children.add(new int[]{left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight()});
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // Closes the last row, which the wrap branch inside the loop never reaches.
        if (lineHeight > 0) {
            lineHeights.add(lineHeight);
        }
        // Bottom of the last row plus bottom padding; resolveSize fits this to the spec, so an
        // AT_MOST of 100 caps 130 to 100.
        int height = y + lineHeight + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The bounds passed in are ignored and positions come from the last measure; the size
        // check covers children added since then.
        for (int i = 0; i < getChildCount() && i < children.size(); i++) {
            int[] p = children.get(i);
            getChildAt(i).layout(p[0], p[1], p[2], p[3]);
        }
    }

    public int getTotalLine() {
        return lineHeights.size();
    }

    public int getPerLineHeight() {
        return lineHeights.isEmpty() ? 0 : lineHeights.get(0);
    }

    /** Height of the first lines, padding included. */
    public int getLinesHeight(int lines) {
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < lines && i < lineHeights.size(); i++) {
            height += lineHeights.get(i);
        }
        return height;
    }

    public int getHeightOfLines(int lines) {
        return getLinesHeight(lines);
    }

    /**
     * Returns the live list, which the next measure clears and refills.
     */
    public List<int[]> getChildren() {
        return children;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Converts foreign params so the cast to MarginLayoutParams in onMeasure holds; existing
        // margins are kept when present.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other types makes addView convert them through
        // generateLayoutParams(LayoutParams).
        return p instanceof MarginLayoutParams;
    }
}
