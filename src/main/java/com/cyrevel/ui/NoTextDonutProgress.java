package com.cyrevel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress without text. The finished arc starts at 12 o'clock and runs clockwise over
 * progress / max of the circle; the rest of the ring is drawn in the unfinished color. Stroke
 * widths are in pixels.
 */
public class NoTextDonutProgress extends View {

    private static final int DEFAULT_FINISHED_COLOR = Color.parseColor("#1EDEA5");
    private static final int DEFAULT_UNFINISHED_COLOR = Color.parseColor("#DDDDDD");
    private static final float DEFAULT_STROKE_WIDTH_DP = 4f;
    private static final float DEFAULT_SIZE_DP = 60f;

    private final Paint mFinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRingRect = new RectF();

    private int mMax = 100;
    private int mProgress = 0;
    private float mFinishedStrokeWidth;
    private float mUnfinishedStrokeWidth;

    public NoTextDonutProgress(Context context) {
        this(context, null);
    }

    public NoTextDonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoTextDonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mFinishedStrokeWidth = DEFAULT_STROKE_WIDTH_DP * density;
        mUnfinishedStrokeWidth = DEFAULT_STROKE_WIDTH_DP * density;
        mFinishedPaint.setStyle(Paint.Style.STROKE);
        mFinishedPaint.setColor(DEFAULT_FINISHED_COLOR);
        mUnfinishedPaint.setStyle(Paint.Style.STROKE);
        mUnfinishedPaint.setColor(DEFAULT_UNFINISHED_COLOR);
    }

    public int getMax() {
        return mMax;
    }

    /**
     * A max of 0 or less is ignored, so the ratio never divides by zero.
     */
    public void setMax(int max) {
        if (max > 0) {
            mMax = max;
            if (mProgress > mMax) {
                mProgress = mMax;
            }
            invalidate();
        }
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Values are kept between 0 and max.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        mFinishedPaint.setColor(color);
        invalidate();
    }

    public void setFinishedStrokeWidth(float width) {
        mFinishedStrokeWidth = width;
        invalidate();
    }

    public void setUnfinishedStrokeWidth(float width) {
        mUnfinishedStrokeWidth = width;
        invalidate();
    }

    /**
     * Finished part of the circle in degrees, e.g. 3 of 12 gives 90.
     */
    protected float getProgressAngle() {
        return (float) mProgress / (float) mMax * 360f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is centred in the content area and inset by half the wider stroke so the
        // stroke is not clipped.
        float inset = Math.max(mFinishedStrokeWidth, mUnfinishedStrokeWidth) / 2f;
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(contentWidth, contentHeight) - 2 * inset;
        if (diameter <= 0) {
            return;
        }
        float left = getPaddingLeft() + (contentWidth - diameter) / 2f;
        float top = getPaddingTop() + (contentHeight - diameter) / 2f;
        mRingRect.set(left, top, left + diameter, top + diameter);

        float angle = getProgressAngle();
        mFinishedPaint.setStrokeWidth(mFinishedStrokeWidth);
        mUnfinishedPaint.setStrokeWidth(mUnfinishedStrokeWidth);
        canvas.drawArc(mRingRect, -90f + angle, 360f - angle, false, mUnfinishedPaint);
        canvas.drawArc(mRingRect, -90f, angle, false, mFinishedPaint);
    }
}
