// Stand-in for percent-support-extends (com.zhy.android.percent.support, not served by any registry): a RelativeLayout with percent-sized children.
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose children may give their size, margins and text size as a percentage, with
 * the layout attributes that PercentLayoutHelper reads (declared in stubs/res/values/attrs.xml).
 */
public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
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
     * RelativeLayout params plus the child's percent values.
     */
    public static class LayoutParams extends RelativeLayout.LayoutParams implements PercentLayoutHelper.PercentParams {

        private final PercentLayoutHelper.PercentInfo percentInfo;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            percentInfo = PercentLayoutHelper.readInfo(attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            percentInfo = null;
        }

        @Override
        public PercentLayoutHelper.PercentInfo getPercentInfo() {
            return percentInfo;
        }
    }
}
