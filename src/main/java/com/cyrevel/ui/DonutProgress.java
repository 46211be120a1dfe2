/*
 * Draws the inherited ring first and then two centred texts on top of it. The percentage is placed
 * so its vertical middle sits on the ring's centre, and the progress/max line is stacked directly
 * under it in a second, smaller paint. Text sizes are converted from sp to pixels when they are
 * set, so both paints always hold pixel sizes. Every setter repaints through invalidate.
 */
package com.cyrevel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Ring progress with text inside: the percentage in the middle and "progress/max" under it. Text
 * sizes are in sp; stroke widths, inherited from NoTextDonutProgress, are in pixels.
 */
public class DonutProgress extends NoTextDonutProgress {

    private static final float DEFAULT_TEXT_SIZE_SP = 14f;
    private static final float DEFAULT_INNER_BOTTOM_TEXT_SIZE_SP = 10f;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInnerBottomTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(spToPx(DEFAULT_TEXT_SIZE_SP));
        mInnerBottomTextPaint.setTextAlign(Paint.Align.CENTER);
        mInnerBottomTextPaint.setColor(Color.BLACK);
        mInnerBottomTextPaint.setTextSize(spToPx(DEFAULT_INNER_BOTTOM_TEXT_SIZE_SP));
    }

    /**
     * Scales by the display metrics' font scaling. For example, 14 sp at a scaled density of 2
     * gives 28 px, so text follows the user's font-size setting.
     */
    private float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * Colors both texts.
     */
    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        mInnerBottomTextPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float sp) {
        mTextPaint.setTextSize(spToPx(sp));
        invalidate();
    }

    public void setInnerBottomTextSize(float sp) {
        mInnerBottomTextPaint.setTextSize(spToPx(sp));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring goes down first so the texts are painted over it.
        super.onDraw(canvas);
        // This is the centre of the content area, so padding is excluded. For example, a width of
        // 100 with left padding 10 and right padding 20 gives 10 + 70 / 2 = 45.
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Rounded down, so 2 of 3 reads 66%.
        String percent = getProgress() * 100 / getMax() + "%";
        // The baseline puts the percentage's vertical middle on the centre of the ring.
        float textBaseline = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(percent, centerX, textBaseline, mTextPaint);
        // Ascent is negative, so subtracting it adds the bottom text's height above its baseline.
        // The top of the lower text then touches the bottom of the percentage, with no gap between
        // them.
        float bottomBaseline = textBaseline + mTextPaint.descent() - mInnerBottomTextPaint.ascent();
        canvas.drawText(getProgress() + "/" + getMax(), centerX, bottomBaseline, mInnerBottomTextPaint);
    }
}
