/*
 * Adds a scroll listener to the platform horizontal scroll view and reports when a scroll ends.
 * onScrollChanged records the current x and forwards every change. Lifting the finger calls
 * onScrollStart and starts polling every 50 ms, and the first poll that sees no change since the
 * previous one calls onScrollStopped.
 */
package com.cyrevel.wisdom.structure.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HorizontalScrollView extends android.widget.HorizontalScrollView {

    private int lastX;
    private int currentX;

    public HorizontalScrollView(Context context) {
        super(context);
    }

    public HorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        currentX = l;
        if (onScrollChangeListener != null)
            onScrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
    }

    private OnScrollChangeListener onScrollChangeListener;

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    public interface OnScrollChangeListener {
        void onScrollChange(HorizontalScrollView scrollView, int scrollX, int scrollY, int oldX, int oldY);

        void onScrollStart();

        void onScrollStopped();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (onScrollChangeListener != null)
                onScrollChangeListener.onScrollStart();
            handler.sendEmptyMessageDelayed(0, 50);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * It is created without a Looper, so it uses the looper of the thread that builds the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // lastX is not reset when the finger lifts, so if the view has not moved since the
            // last poll chain, the first poll reports a stop after 50 ms. Each lift starts its own
            // chain.
            if (lastX - currentX == 0) {
                if (onScrollChangeListener != null) {
                    onScrollChangeListener.onScrollStopped();
                }
            } else {
                lastX = currentX;
                handler.sendEmptyMessageDelayed(0, 50);
            }
        }
    };
}
