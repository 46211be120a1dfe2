package com.cyrevel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.lornevik.widget.flipView.FlipView;
import com.lornevik.widget.flipView.OnFlipListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Row of short lines, one per page, left to right. The current page is drawn in the selected
 * color, pages added with addPositon (e.g. pages already recorded) in the completed color, and the
 * rest in a light gray. The pages come from a ViewPager or a FlipView; the indicator takes the
 * pager's page listener (or the flip view's flip listener) and passes every event on to the
 * listener set on it. Widths are in pixels.
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener, OnFlipListener {

    private static final int DEFAULT_UNSELECTED_COLOR = Color.parseColor("#CCCCCC");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Set<Integer> mCompletedPositions = new HashSet<>();

    private int mSelectedColor = Color.WHITE;
    private int mCompletedColor = Color.GREEN;
    private int mUnselectedColor = DEFAULT_UNSELECTED_COLOR;
    private float mLineWidth;
    private float mGapWidth;
    private float mStrokeWidth;
    private int mCurrentPage;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private FlipView mFlipView;
    private OnFlipListener mFlipListener;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mLineWidth = 12 * density;
        mGapWidth = 4 * density;
        mStrokeWidth = 2 * density;
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    /**
     * Replaces any flip listener already set on the flip view; pass that listener to
     * setOnFlipListener to keep receiving the events.
     */
    public void setFlipView(FlipView flipView) {
        mFlipView = flipView;
        mFlipView.setOnFlipListener(this);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public void setOnFlipListener(OnFlipListener listener) {
        mFlipListener = listener;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
        invalidate();
    }

    public void setCompletedColor(int completedColor) {
        mCompletedColor = completedColor;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        requestLayout();
        invalidate();
    }

    public float getGapWidth() {
        return mGapWidth;
    }

    public void setGapWidth(float gapWidth) {
        mGapWidth = gapWidth;
        requestLayout();
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
        requestLayout();
        invalidate();
    }

    /**
     * Marks a page as completed. Adding a page twice keeps one mark.
     */
    public void addPositon(int position) {
        mCompletedPositions.add(position);
        invalidate();
    }

    public void removePositon(int position) {
        mCompletedPositions.remove(position);
        invalidate();
    }

    /**
     * Whether the page is marked as completed.
     */
    public boolean isContent(int position) {
        return mCompletedPositions.contains(position);
    }

    /**
     * A ViewPager gives its adapter's count. A FlipView does not report one, so the count is the
     * number of lines that fit across the width, rounded to the nearest: callers size the lines
     * as (width - gap * (pages - 1)) / pages.
     */
    private int getPageCount() {
        if (mViewPager != null) {
            PagerAdapter adapter = mViewPager.getAdapter();
            return adapter == null ? 0 : adapter.getCount();
        }
        if (mFlipView != null && mLineWidth > 0) {
            float available = getWidth() - getPaddingLeft() - getPaddingRight();
            return Math.max(0, Math.round((available + mGapWidth) / (mLineWidth + mGapWidth)));
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        if (mViewPager != null) {
            int count = getPageCount();
            float lines = count > 0 ? count * mLineWidth + (count - 1) * mGapWidth : 0;
            width = resolveSize((int) Math.ceil(lines) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        } else {
            width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        }
        int height = resolveSize((int) Math.ceil(mStrokeWidth) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        mPaint.setStrokeWidth(mStrokeWidth);
        for (int i = 0; i < count; i++) {
            // The current page shows as selected even when it is also completed.
            if (i == mCurrentPage) {
                mPaint.setColor(mSelectedColor);
            } else if (mCompletedPositions.contains(i)) {
                mPaint.setColor(mCompletedColor);
            } else {
                mPaint.setColor(mUnselectedColor);
            }
            float startX = getPaddingLeft() + i * (mLineWidth + mGapWidth);
            canvas.drawLine(startX, centerY, startX + mLineWidth, centerY, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onFlipping(boolean flipping, boolean right, float flipPercent) {
        if (mFlipListener != null) {
            mFlipListener.onFlipping(flipping, right, flipPercent);
        }
    }

    @Override
    public void onFlipPageSelect(int pos) {
        mCurrentPage = pos;
        // The flip view may report from another thread.
        postInvalidate();
        if (mFlipListener != null) {
            mFlipListener.onFlipPageSelect(pos);
        }
    }

    @Override
    public void onFlipLeftEdge() {
        if (mFlipListener != null) {
            mFlipListener.onFlipLeftEdge();
        }
    }

    @Override
    public void onFlipRightEdge() {
        if (mFlipListener != null) {
            mFlipListener.onFlipRightEdge();
        }
    }
}
