package com.cyrevel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable between the items of a list. orientation is LinearLayoutManager.VERTICAL (1)
 * for a line under each item or LinearLayoutManager.HORIZONTAL (0) for a line to the right of
 * each item. The last item gets no line.
 */
public class DividerListDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int mOrientation;

    public DividerListDecoration(Context context, int orientation, int drawableRes) {
        mDivider = ContextCompat.getDrawable(context, drawableRes);
        mOrientation = orientation;
    }

    /**
     * A drawable without an intrinsic size, such as a plain color, is drawn 1 px thick.
     */
    private int getThickness() {
        int size = mOrientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        return Math.max(size, 1);
    }

    private boolean isLast(int position, RecyclerView.State state) {
        return position == state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || isLast(position, state)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, getThickness());
        } else {
            outRect.set(0, 0, getThickness(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int thickness = getThickness();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || isLast(position, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Spans the list's width inside its padding.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + thickness);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, parent.getPaddingTop(), left + thickness, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
