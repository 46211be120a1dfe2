package com.cyrevel.ui.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose children, as inflated from XML, have their px sizes and margins scaled from
 * the design draft to the screen (see AutoLayoutConifg).
 */
public class AutoFrameLayout extends FrameLayout {

    public AutoFrameLayout(Context context) {
        super(context);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams params = super.generateLayoutParams(attrs);
        AutoLayoutHelper.scaleLayoutParams(params, attrs);
        return params;
    }
}
