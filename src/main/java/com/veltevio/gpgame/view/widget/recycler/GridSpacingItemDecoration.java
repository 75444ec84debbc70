/*
 * Adds even spacing between the items of a grid-style RecyclerView by setting each item's offsets
 * from its column. The column count is read from the layout manager on every call, while the
 * spacing and edge mode are fixed in the constructor.
 */
package com.veltevio.gpgame.view.widget.recycler;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

  private int spanCount;
  private int spacing;
  private boolean includeEdge;

  public GridSpacingItemDecoration(int spacing, boolean includeEdge) {
    this.includeEdge = includeEdge;
    this.spacing = spacing;
  }

  private int getSpanCount(RecyclerView parent) {
    // 列数
    int spanCount = -1;
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
    }
    return spanCount;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // 列数
    spanCount = getSpanCount(parent);
    int itemPosition = parent.getChildAdapterPosition(view);
    int column = itemPosition % spanCount;

    if (includeEdge) {
      // Each column gets left + right = spacing * (n + 1) / n, so all gaps and both outer edges
      // equal spacing. With 3 columns and spacing 30, the pairs are 30/10, 20/20 and 10/30.
      outRect.left = spacing - column * spacing / spanCount;
      outRect.right = (column + 1) * spacing / spanCount;

      if (itemPosition < spanCount) {
        outRect.top = spacing;
      }
      outRect.bottom = spacing;
    } else {
      // With 3 columns and spacing 30, the pairs are 0/20, 10/10 and 20/0, which gives gaps of 30
      // and no outer margin.
      outRect.left = column * spacing / spanCount;
      outRect.right = spacing - (column + 1) * spacing / spanCount;
      // Rows after the first get a top offset, so there is space between rows but none above the
      // first row.
      if (itemPosition >= spanCount) {
        outRect.top = spacing;
      }
    }
  }
}
