package com.cyrevel.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

/**
 * Maps rectangles from a fixed design resolution (for example 1920x1080) onto the real screen.
 * Each axis is scaled on its own, so a rect that covers the whole design covers the whole screen.
 * Call initMobileResolution and setDesignSize before mapping.
 */
public class ScreenResolutionUtils {

    public DisplayMetrics displayMetrics;
    private int designWidth;
    private int designHeight;

    /**
     * Reads the screen size. context must be an Activity (see CommonUtils.getDisplayMetrics).
     */
    public void initMobileResolution(Context context) {
        displayMetrics = CommonUtils.getDisplayMetrics(context);
    }

    /**
     * Screen width over height, in floating point: 1920x1080 gives 1.778.
     */
    public float aspectRatio() {
        return displayMetrics.widthPixels / (displayMetrics.heightPixels * 1.0f);
    }

    public void setDesignSize(int designWidth, int designHeight) {
        this.designWidth = designWidth;
        this.designHeight = designHeight;
    }

    /**
     * A rect in design units from its top-left corner and size.
     */
    public RectF getDesginRectF(float left, float top, float width, float height) {
        return new RectF(left, top, left + width, top + height);
    }

    /**
     * The design rect scaled to screen pixels. With a 1920x1080 design on a 2560x1440 screen,
     * (100, 50, 300, 150) becomes (133.3, 66.7, 400, 200).
     */
    public RectF getTargetRectF(RectF sourceRect) {
        float scaleX = displayMetrics.widthPixels / (designWidth * 1.0f);
        float scaleY = displayMetrics.heightPixels / (designHeight * 1.0f);
        return new RectF(sourceRect.left * scaleX, sourceRect.top * scaleY,
                sourceRect.right * scaleX, sourceRect.bottom * scaleY);
    }

    /**
     * Same as getTargetRectF, rounded to whole pixels.
     */
    public Rect getTargetRect(RectF sourceRect) {
        RectF target = getTargetRectF(sourceRect);
        Rect rect = new Rect();
        target.round(rect);
        return rect;
    }
}
