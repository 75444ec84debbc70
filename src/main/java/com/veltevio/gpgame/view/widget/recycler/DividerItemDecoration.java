/*
 * An item decoration for linear RecyclerView lists. getItemOffsets reserves a gap before every
 * item except the first. onDraw then paints a 1 px line inside that gap, using a ColorDrawable
 * tinted from a color resource. The orientation must match the layout manager's
 * LinearLayoutManager.VERTICAL or HORIZONTAL constant, or the offsets and lines end up on the
 * wrong axis.
 */
package com.veltevio.gpgame.view.widget.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltevio.gpgame.R;

/**
 * 用于分隔ListView、RecyclerView之间的横向/纵向空隙的
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A ColorDrawable paints its whole bounds, so setBounds alone decides where the line appears
     * and how thick it is.
     */
    private Drawable divider;
    private int orientation;
    /**
     * Extra pixels of gap beyond the 1 px line. The two-argument constructor sets it to 0, which
     * leaves exactly a 1 px gap.
     */
    private int spacing;

    public DividerItemDecoration(Context context, int orientation) {
        this(context, orientation, 0);
    }

    public DividerItemDecoration(Context context, int orientation, int spacing) {
        this.orientation = orientation;
        this.spacing = spacing;
        divider = new ColorDrawable(context.getResources().getColor(R.color.gp_game_divider));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                     RecyclerView parent, RecyclerView.State state) {
        // Set offset to item
        if (divider == null) {
            return;
        }
        // Layout position 0 and RecyclerView.NO_POSITION (-1) both fail the check, so the first
        // item gets no gap above or to the left of it.
        int position = parent.getChildLayoutPosition(view);
        if (position < 1) {
            return;
        }

        if (orientation == LinearLayoutManager.VERTICAL) {
            // The gap is spacing plus the 1 px line drawn in onDraw, so spacing 4 gives a 5 px gap.
            outRect.top = spacing + 1;
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.left = spacing + 1;

        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Draw divider
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Draws a 1 px line after every visible child except the last: horizontal across the
        // padded width for vertical lists, vertical across the padded height for horizontal lists.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // Example: child right 200, right margin 0, spacing 4 gives a line from x 204 to
                // 205, the last pixel of the next item's 5 px left offset.
                int lineLeft = child.getRight() + params.rightMargin + spacing;
                divider.setBounds(lineLeft, parent.getPaddingTop(), lineLeft + 1,
                        parent.getHeight() - parent.getPaddingBottom());
                divider.draw(c);
                continue;
            }

            // Example: child bottom 300, bottom margin 0, spacing 4 gives top 304 and bottom 305.
            // The next item's top offset of 5 covers 300 to 305, so the line fills the last pixel
            // of that gap.
            int top = child.getBottom() + params.bottomMargin + spacing;
            int bottom = top + 1;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
