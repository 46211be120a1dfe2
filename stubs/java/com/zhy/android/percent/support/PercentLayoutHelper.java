// Stand-in for percent-support-extends (com.zhy.android.percent.support, not served by any registry): the shared percent sizing.
package com.zhy.android.percent.support;

import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the percent layout attributes of a child and sizes the child from them while its parent
 * measures. A value is written as a number and a percent sign, optionally followed by the base it
 * is taken of: "w" (parent width), "h" (parent height), "sw" (screen width) or "sh" (screen
 * height), e.g. "50%", "12.5%w" or "10%sh". Without a base, widths and horizontal margins use the
 * parent width, heights, vertical margins and text sizes the parent height. The parent size is its
 * measured size less its padding.
 */
final class PercentLayoutHelper {

    private static final Pattern VALUE = Pattern.compile("^(\\d+(?:\\.\\d+)?)%(w|h|sw|sh)?$");

    private static final int BASE_WIDTH = 0;
    private static final int BASE_HEIGHT = 1;
    private static final int BASE_SCREEN_WIDTH = 2;
    private static final int BASE_SCREEN_HEIGHT = 3;

    private PercentLayoutHelper() {
    }

    /**
     * Layout params that may carry percent values.
     */
    interface PercentParams {
        PercentInfo getPercentInfo();
    }

    /**
     * One percentage and what it is taken of.
     */
    static final class PercentValue {
        final float fraction;
        final int base;

        PercentValue(float fraction, int base) {
            this.fraction = fraction;
            this.base = base;
        }
    }

    /**
     * The percent values of one child (null when not given) and the sizes it had before they were
     * applied.
     */
    static final class PercentInfo {
        PercentValue width;
        PercentValue height;
        PercentValue leftMargin;
        PercentValue topMargin;
        PercentValue rightMargin;
        PercentValue bottomMargin;
        PercentValue textSize;

        private boolean applied;
        private int savedWidth;
        private int savedHeight;
        private int savedLeftMargin;
        private int savedTopMargin;
        private int savedRightMargin;
        private int savedBottomMargin;
    }

    /**
     * Reads layout_widthPercent, layout_heightPercent, layout_marginPercent (all four sides),
     * layout_marginLeftPercent, layout_marginTopPercent, layout_marginRightPercent,
     * layout_marginBottomPercent and layout_textSizePercent. A side margin overrides
     * layout_marginPercent for that side. Returns null when none is given.
     */
    static PercentInfo readInfo(AttributeSet attrs) {
        if (attrs == null) {
            return null;
        }
        PercentInfo info = new PercentInfo();
        boolean any = false;
        String margin = null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            String value = attrs.getAttributeValue(i);
            switch (name) {
                case "layout_widthPercent":
                    info.width = parse(name, value, BASE_WIDTH);
                    break;
                case "layout_heightPercent":
                    info.height = parse(name, value, BASE_HEIGHT);
                    break;
                case "layout_marginPercent":
                    margin = value;
                    break;
                case "layout_marginLeftPercent":
                    info.leftMargin = parse(name, value, BASE_WIDTH);
                    break;
                case "layout_marginTopPercent":
                    info.topMargin = parse(name, value, BASE_HEIGHT);
                    break;
                case "layout_marginRightPercent":
                    info.rightMargin = parse(name, value, BASE_WIDTH);
                    break;
                case "layout_marginBottomPercent":
                    info.bottomMargin = parse(name, value, BASE_HEIGHT);
                    break;
                case "layout_textSizePercent":
                    info.textSize = parse(name, value, BASE_HEIGHT);
                    break;
                default:
                    continue;
            }
            any = true;
        }
        if (margin != null) {
            if (info.leftMargin == null) {
                info.leftMargin = parse("layout_marginPercent", margin, BASE_WIDTH);
            }
            if (info.topMargin == null) {
                info.topMargin = parse("layout_marginPercent", margin, BASE_HEIGHT);
            }
            if (info.rightMargin == null) {
                info.rightMargin = parse("layout_marginPercent", margin, BASE_WIDTH);
            }
            if (info.bottomMargin == null) {
                info.bottomMargin = parse("layout_marginPercent", margin, BASE_HEIGHT);
            }
        }
        return any ? info : null;
    }

    private static PercentValue parse(String name, String value, int defaultBase) {
        Matcher matcher = VALUE.matcher(value == null ? "" : value.trim());
        if (!matcher.matches()) {
            throw new IllegalArgumentException(name + " must look like 50%, 50%w, 50%h, 50%sw or 50%sh, not " + value);
        }
        float fraction = Float.parseFloat(matcher.group(1)) / 100f;
        String base = matcher.group(2);
        int baseType = defaultBase;
        if ("w".equals(base)) {
            baseType = BASE_WIDTH;
        } else if ("h".equals(base)) {
            baseType = BASE_HEIGHT;
        } else if ("sw".equals(base)) {
            baseType = BASE_SCREEN_WIDTH;
        } else if ("sh".equals(base)) {
            baseType = BASE_SCREEN_HEIGHT;
        }
        return new PercentValue(fraction, baseType);
    }

    /**
     * Writes the percent sizes into the children's layout params before the parent measures them.
     * A value based on a parent side whose measure spec is UNSPECIFIED is left as it was.
     */
    static void adjustChildren(ViewGroup parent, int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED ? -1
                : Math.max(0, View.MeasureSpec.getSize(widthMeasureSpec) - parent.getPaddingLeft() - parent.getPaddingRight());
        int height = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED ? -1
                : Math.max(0, View.MeasureSpec.getSize(heightMeasureSpec) - parent.getPaddingTop() - parent.getPaddingBottom());
        DisplayMetrics metrics = parent.getResources().getDisplayMetrics();
        int[] bases = {width, height, metrics.widthPixels, metrics.heightPixels};
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (!(params instanceof PercentParams)) {
                continue;
            }
            PercentInfo info = ((PercentParams) params).getPercentInfo();
            if (info == null) {
                continue;
            }
            if (!info.applied) {
                info.savedWidth = params.width;
                info.savedHeight = params.height;
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                    info.savedLeftMargin = margins.leftMargin;
                    info.savedTopMargin = margins.topMargin;
                    info.savedRightMargin = margins.rightMargin;
                    info.savedBottomMargin = margins.bottomMargin;
                }
                info.applied = true;
            }
            params.width = size(info.width, bases, info.savedWidth);
            params.height = size(info.height, bases, info.savedHeight);
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.leftMargin = size(info.leftMargin, bases, info.savedLeftMargin);
                margins.topMargin = size(info.topMargin, bases, info.savedTopMargin);
                margins.rightMargin = size(info.rightMargin, bases, info.savedRightMargin);
                margins.bottomMargin = size(info.bottomMargin, bases, info.savedBottomMargin);
            }
            if (info.textSize != null && child instanceof TextView) {
                int textSize = size(info.textSize, bases, -1);
                if (textSize >= 0 && ((TextView) child).getTextSize() != textSize) {
                    ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            }
        }
    }

    private static int size(PercentValue value, int[] bases, int fallback) {
        if (value == null || bases[value.base] < 0) {
            return fallback;
        }
        return Math.round(bases[value.base] * value.fraction);
    }

    /**
     * Puts back the sizes the children had before adjustChildren, after the parent has laid them
     * out, so that the next measure starts from the layout's own values.
     */
    static void restoreChildren(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            ViewGroup.LayoutParams params = parent.getChildAt(i).getLayoutParams();
            if (!(params instanceof PercentParams)) {
                continue;
            }
            PercentInfo info = ((PercentParams) params).getPercentInfo();
            if (info == null || !info.applied) {
                continue;
            }
            params.width = info.savedWidth;
            params.height = info.savedHeight;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.leftMargin = info.savedLeftMargin;
                margins.topMargin = info.savedTopMargin;
                margins.rightMargin = info.savedRightMargin;
                margins.bottomMargin = info.savedBottomMargin;
            }
            info.applied = false;
        }
    }
}
