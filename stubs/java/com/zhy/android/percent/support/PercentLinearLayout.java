// Stand-in for percent-support-extends (com.zhy.android.percent.support, not served by any registry): a LinearLayout with percent-sized children.
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose children may give their size, margins and text size as a percentage, with
 * the layout attributes that PercentLayoutHelper reads (declared in stubs/res/values/attrs.xml).
 */
public class PercentLinearLayout extends LinearLayout {

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        PercentLayoutHelper.adjustChildren(this, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        PercentLayoutHelper.restoreChildren(this);
    }

    /**
     * LinearLayout params plus the child's percent values.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams implements PercentLayoutHelper.PercentParams {

        private final PercentLayoutHelper.PercentInfo percentInfo;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            percentInfo = PercentLayoutHelper.readInfo(attrs);
        }

        @Override
        public PercentLayoutHelper.PercentInfo getPercentInfo() {
            return percentInfo;
        }
    }
}
