/*
 * Supplies per-item offsets to a RecyclerView from a pixel spacing and a layout mode chosen at
 * construction. getItemOffsets reads the child's position from the parent and, for grids, the
 * adapter item count and span count, then sizes each side of the item's rect from those.
 */
package com.solvador.core.display;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Simple item spacing decoration, which supports both linear lists and grids.
 * Layout modes: 1 horizontal list, 2 vertical list, 3 grid; anything else gets equal spacing on all sides.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

  private int spacing;
  private int layoutMode;
  private int spanCount;

  public ItemSpacingDecoration(int spacing) {
    this.spacing = spacing;
  }


  /**
   * The spacing argument here is a dimension resource id that is resolved to pixels. The
   * one-argument constructor takes raw pixels and leaves layoutMode at 0, which falls through to
   * the equal-spacing branch.
   */
  public ItemSpacingDecoration(Context context, int spacing, int layoutMode) {
    this(context.getResources().getDimensionPixelSize(spacing));
    this.layoutMode = layoutMode;
  }


  public ItemSpacingDecoration(Context context, int dimens, int layoutMode, int span) {
    this(context.getResources().getDimensionPixelSize(dimens));
    this.layoutMode = layoutMode;
    this.spanCount = span;
  }


  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);

    outRect.left = spacing;
    outRect.right = spacing;
    outRect.bottom = spacing;

    if (layoutMode == 1) {
      if (parent.getChildLayoutPosition(view) == 0)
        outRect.left = 0;
      else
        outRect.left = spacing;

      outRect.top = 0;
      outRect.right = spacing;
      outRect.bottom = 0;
    } else if (layoutMode == 2) {
      if (parent.getChildLayoutPosition(view) == 0)
        outRect.top = 0;
      else
        outRect.top = spacing;

      outRect.left = 0;
      outRect.right = 0;
      outRect.bottom = spacing;
    } else if (layoutMode == 3) {
      final int count = parent.getAdapter().getItemCount();
      int actualPosition = parent.getChildAdapterPosition(view) + 1;
      // Rows are 1-based. With spanCount 3 and 7 items, adapter position 4 gives actualPosition 5,
      // currentRow ceil(5/3) = 2 and rowCount ceil(7/3) = 3, so it is a middle row with single
      // spacing above and below.
      int currentRow = (int) Math.ceil(actualPosition / ((double) spanCount * 1));
      int rowCount = (int) Math.ceil(count / ((double) spanCount * 1));

      // The outer rows get double spacing on their outer edge. A single-row grid is both first and
      // last, so it gets double spacing at top and bottom.
      if (currentRow == 1) {
        outRect.top = spacing * 2;
        if (currentRow != rowCount)
          outRect.bottom = spacing;
        else
          outRect.bottom = spacing * 2;
      } else if (currentRow == rowCount) {
        outRect.top = spacing;
        outRect.bottom = spacing * 2;
      } else {
        outRect.top = spacing;
        outRect.bottom = spacing;
      }

      outRect.left = spacing;
      outRect.right = spacing;
    } else {
      outRect.set(spacing, spacing, spacing, spacing);
    }
  }
}
