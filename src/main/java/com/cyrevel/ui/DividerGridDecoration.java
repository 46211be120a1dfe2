package com.cyrevel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable between the cells of a grid: to the right of every cell except the last column
 * and below every cell except the last row. A list that is not a GridLayoutManager counts as one
 * column, so it only gets lines between rows.
 */
public class DividerGridDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public DividerGridDecoration(Context context, int drawableRes) {
        mDivider = ContextCompat.getDrawable(context, drawableRes);
    }

    /**
     * A drawable without an intrinsic size, such as a plain color, is drawn 1 px thick.
     */
    private int getDividerWidth() {
        return Math.max(mDivider.getIntrinsicWidth(), 1);
    }

    private int getDividerHeight() {
        return Math.max(mDivider.getIntrinsicHeight(), 1);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    private boolean isLastColumn(int position, int spanCount) {
        return (position + 1) % spanCount == 0;
    }

    /**
     * For example 10 items in 4 columns fill rows 0 to 2, so positions 8 and 9 are in the last row.
     */
    private boolean isLastRow(int position, int spanCount, int itemCount) {
        int rowCount = (itemCount + spanCount - 1) / spanCount;
        return position / spanCount == rowCount - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = getSpanCount(parent);
        int itemCount = state.getItemCount();
        int right = isLastColumn(position, spanCount) ? 0 : getDividerWidth();
        int bottom = isLastRow(position, spanCount, itemCount) ? 0 : getDividerHeight();
        outRect.set(0, 0, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int itemCount = state.getItemCount();
        int dividerWidth = getDividerWidth();
        int dividerHeight = getDividerHeight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            boolean lastColumn = isLastColumn(position, spanCount);
            if (!isLastRow(position, spanCount, itemCount)) {
                // The line under a cell also covers the crossing with the line on its right.
                int left = child.getLeft() - params.leftMargin;
                int right = child.getRight() + params.rightMargin + (lastColumn ? 0 : dividerWidth);
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(left, top, right, top + dividerHeight);
                mDivider.draw(c);
            }
            if (!lastColumn) {
                int left = child.getRight() + params.rightMargin;
                int top = child.getTop() - params.topMargin;
                int bottom = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(left, top, left + dividerWidth, bottom);
                mDivider.draw(c);
            }
        }
    }
}
