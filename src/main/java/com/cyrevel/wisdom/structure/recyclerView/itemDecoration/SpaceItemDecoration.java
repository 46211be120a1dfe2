package com.cyrevel.wisdom.structure.recyclerView.itemDecoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing in pixels around the cells of a grid: space at the outer edges and between cells,
 * with every column the same width. A list that is not a GridLayoutManager counts as one column.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        int column = position % spanCount;
        // Each cell gives up the same total width. For 5 columns and 30 px, column 0 gets 30 left
        // and 6 right, column 1 gets 24 and 12, and so on, so every gap is 30.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        outRect.top = position < spanCount ? space : 0;
        outRect.bottom = space;
    }
}
