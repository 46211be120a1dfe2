package com.cyrevel.wisdom.structure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image button (e.g. the stop icon) with a playback ring around it. The ring starts at 12 o'clock
 * and runs clockwise over current / total of the circle.
 */
public class PlayProgressView extends ImageView {

    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRingRect = new RectF();
    private int mCurrent;
    private int mTotal;

    public PlayProgressView(Context context) {
        this(context, null);
    }

    public PlayProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setColor(Color.parseColor("#1EDEA5"));
        mProgressPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * A total of 0 or less draws no ring, as does (0, 0) used to reset. current is kept between 0
     * and total.
     */
    public void setProgress(int current, int total) {
        mTotal = total;
        mCurrent = Math.max(0, Math.min(current, total));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTotal <= 0) {
            return;
        }
        float half = mProgressPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + half;
        float top = (getHeight() - size) / 2f + half;
        mRingRect.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(mRingRect, -90f, 360f * mCurrent / mTotal, false, mProgressPaint);
    }
}
