package com.lornevik.widget.baseView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the hand-drawn views.
 * <p>
 * A subclass calls onInitData (or onInitDataOk) once its data is set. As soon as the data is set
 * and the view has a size, beforeDraw runs (mWidth and mHeight are valid there), canDraw becomes
 * true and the view is redrawn; onDraw then calls drawOne. beforeDraw runs again on every later
 * onInitData and on every size change.
 * <p>
 * setClock runs a frame clock of {@link #setTimes times} steps, {@link #setSleepTime sleepTime} ms
 * apart, reporting the progress (step / times) to a listener and redrawing after each step.
 */
public class BaseSelfView extends View {
    protected int mWidth;
    protected int mHeight;
    /**
     * True once beforeDraw has run with data and a size.
     */
    protected boolean canDraw;
    private boolean dataReady;

    private int times = 60;
    private int sleepTime = 16;
    private boolean clockRunning;
    private Handler clockHandler = new Handler(Looper.getMainLooper());

    public BaseSelfView(Context context) {
        super(context);
    }

    public BaseSelfView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        prepare();
    }

    /**
     * The data is set; prepares and redraws if the size is already known.
     */
    protected void onInitData() {
        dataReady = true;
        prepare();
    }

    /**
     * Same as onInitData.
     */
    protected void onInitDataOk() {
        onInitData();
    }

    private void prepare() {
        if (dataReady && mWidth > 0 && mHeight > 0) {
            beforeDraw();
            canDraw = true;
            invalidate();
        }
    }

    /**
     * Sizes, paints and positions that depend on mWidth and mHeight.
     */
    protected void beforeDraw() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canDraw) {
            drawOne(canvas);
        }
    }

    /**
     * One frame of the view; called from onDraw once canDraw is true.
     */
    protected void drawOne(Canvas canvas) {
    }

    /**
     * Width of text drawn at the given size, in pixels.
     */
    protected float getTextLen(String text, int textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }

    /**
     * Number of steps of a clock run.
     */
    protected void setTimes(int times) {
        this.times = times;
    }

    /**
     * Milliseconds between two steps of a clock run.
     */
    protected void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    /**
     * Starts a clock run. The first step comes sleepTime ms later, on the main thread. Returns false
     * and does nothing while a run is still going.
     */
    protected boolean setClock(final OnFloatChangeListener listener) {
        if (clockRunning) {
            return false;
        }
        clockRunning = true;
        final int total = times > 0 ? times : 1;
        clockHandler.postDelayed(new Runnable() {
            private int step;

            @Override
            public void run() {
                step++;
                if (listener != null) {
                    listener.onChange(step / (float) total);
                }
                invalidate();
                if (step < total) {
                    clockHandler.postDelayed(this, sleepTime);
                } else {
                    clockRunning = false;
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }
        }, sleepTime);
        return true;
    }
}
