package com.lornevik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout that reports its own size and position changes, e.g. when the soft keyboard resizes the
 * window. OnScreenSizeChangListener gets every new size; OnLayoutChangListener gets the new bounds
 * whenever a layout pass moved or resized this view.
 */
public class SizeChangeView extends RelativeLayout {
    private OnScreenSizeChangListener onScreenSizeChangListener;
    private OnLayoutChangListener onLayoutChangListener;

    public SizeChangeView(Context context) {
        super(context);
    }

    public SizeChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onScreenSizeChangListener != null) {
            onScreenSizeChangListener.onChange(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only real changes are reported, so a listener that changes child layout params does not
        // start a new report on every following layout pass.
        if (changed && onLayoutChangListener != null) {
            onLayoutChangListener.onChange(changed, l, t, r, b);
        }
    }

    public void setOnScreenSizeChangListener(OnScreenSizeChangListener onScreenSizeChangListener) {
        this.onScreenSizeChangListener = onScreenSizeChangListener;
    }

    public void setOnLayoutChangListener(OnLayoutChangListener onLayoutChangListener) {
        this.onLayoutChangListener = onLayoutChangListener;
    }

    public interface OnScreenSizeChangListener {
        void onChange(int width, int height);
    }

    public interface OnLayoutChangListener {
        void onChange(boolean changed, int left, int top, int right, int bottom);
    }
}
