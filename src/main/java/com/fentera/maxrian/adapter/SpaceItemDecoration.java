package com.fentera.maxrian.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表间距: every item gets horizontalSpace to its right and verticalSpace below it. With a
 * column count, the list is taken as a horizontal grid filled column by column (as a horizontal
 * StaggeredGridLayoutManager fills it), and only items above the last row get the space below.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int verticalSpace;
    private int horizontalSpace;
    private int columnCount;

    public SpaceItemDecoration(int verticalSpace, int horizontalSpace) {
        this(verticalSpace, horizontalSpace, 0);
    }

    public SpaceItemDecoration(int verticalSpace, int horizontalSpace, int columnCount) {
        this.verticalSpace = verticalSpace;
        this.horizontalSpace = horizontalSpace;
        this.columnCount = columnCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = horizontalSpace;
        outRect.bottom = verticalSpace;
        if (columnCount > 0) {
            // For example 5 items in 3 columns give 2 rows: positions 0, 2, 4 are the top row.
            int itemCount = state.getItemCount();
            int rows = (itemCount + columnCount - 1) / columnCount;
            int position = parent.getChildAdapterPosition(view);
            if (rows > 0 && position != RecyclerView.NO_POSITION && position % rows == rows - 1) {
                outRect.bottom = 0;
            }
        }
    }
}
