package com.cyrevel.ui.autolayout;

import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Scales a child's layout size and margins from the design draft to the screen, for the Auto
 * layouts. Only values written in px in the layout XML are design sizes and get multiplied by
 * AutoLayoutConifg's zoom scale; dp, sp, match_parent and wrap_content stay as they are. Nothing
 * is scaled while the scale is unset (before AutoLayoutConifg.init).
 */
final class AutoLayoutHelper {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private AutoLayoutHelper() {
    }

    static void scaleLayoutParams(ViewGroup.MarginLayoutParams params, AttributeSet attrs) {
        float zoomScale = AutoLayoutConifg.getInstance().getZoomScale();
        if (attrs == null || zoomScale <= 0) {
            return;
        }
        if (params.width > 0 && isPx(attrs, "layout_width")) {
            params.width = scale(params.width, zoomScale);
        }
        if (params.height > 0 && isPx(attrs, "layout_height")) {
            params.height = scale(params.height, zoomScale);
        }
        boolean allMargins = isPx(attrs, "layout_margin");
        if (allMargins || isPx(attrs, "layout_marginLeft")) {
            params.leftMargin = scale(params.leftMargin, zoomScale);
        }
        if (allMargins || isPx(attrs, "layout_marginTop")) {
            params.topMargin = scale(params.topMargin, zoomScale);
        }
        if (allMargins || isPx(attrs, "layout_marginRight")) {
            params.rightMargin = scale(params.rightMargin, zoomScale);
        }
        if (allMargins || isPx(attrs, "layout_marginBottom")) {
            params.bottomMargin = scale(params.bottomMargin, zoomScale);
        }
    }

    /**
     * A non-zero size never becomes 0, so a 1 px line stays visible.
     */
    private static int scale(int value, float zoomScale) {
        if (value == 0) {
            return 0;
        }
        int scaled = Math.round(value * zoomScale);
        return scaled == 0 ? (value > 0 ? 1 : -1) : scaled;
    }

    /**
     * The parser gives a dimension back as text such as "100.0px" or "16.0dip".
     */
    private static boolean isPx(AttributeSet attrs, String name) {
        String value = attrs.getAttributeValue(ANDROID_NS, name);
        return value != null && value.endsWith("px");
    }
}
