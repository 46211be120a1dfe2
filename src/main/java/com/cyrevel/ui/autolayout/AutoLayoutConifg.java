/*
 * Keeps one shared set of screen-scaling values. `init` reads the screen size, picks a reference
 * design size from the width-to-height ratio and derives `zoomScale` and `density` from it.
 * Callers then read these through the getters. `setZoomScale` only overrides the derived scale if
 * it is called before `init`, because `init` computes the scale only while it still holds -1.
 * `getDrawableByAspectRatio` uses the same 1.5 ratio threshold to choose a resource-name suffix.
 */
package com.cyrevel.ui.autolayout;

import android.content.Context;
import android.util.Log;

import com.cyrevel.ui.utils.ScreenUtils;

public class AutoLayoutConifg {
    /**
     * Created eagerly, so every caller of `getInstance` shares this one object and sees whatever
     * the last `init` stored.
     */
    private static AutoLayoutConifg sIntance = new AutoLayoutConifg();
    protected float aspectRatio = 0;// 宽高比
    private int mScreenWidth;
    private int mScreenHeight;
    private float density = 0;
    private int mDesignWidth = 1920;
    private int mDesignHeight = 1080;
    /**
     * -1 marks "not yet computed"; any other value, including one set through `setZoomScale`,
     * makes `init` keep it.
     */
    private float zoomScale = -1f;

    private AutoLayoutConifg() {

    }

    public static AutoLayoutConifg getInstance() {
        return sIntance;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public int getDesignWidth() {
        return mDesignWidth;
    }

    public int getDesignHeight() {
        return mDesignHeight;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }


    public void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
    }

    public float getZoomScale() {
        return zoomScale;
    }

    public float getDensity() {
        return density;
    }

    public void init(Context context) {
        Log.v("screen", "初始化");
        int[] screenSize = ScreenUtils.getScreenSize(context, false);
        mScreenWidth = screenSize[0];
        mScreenHeight = screenSize[1];

        Log.v("screen", "获取屏幕宽高，width：" + mScreenWidth + "，height：" + mScreenHeight);

        // The values are cast to float so the division is not integer division; for example,
        // 1280x800 gives 1.6 rather than 1.
        aspectRatio = (float) mScreenWidth / (float) mScreenHeight;

        if (aspectRatio < 1.5) {//小于1.5为4：3的长宽比,则设计稿尺寸设置成2048x1536，如果不是则设置成1920x1080
            mDesignWidth = 2048;
            mDesignHeight = 1536;

        } else {
            mDesignWidth = 1920;
            mDesignHeight = 1080;
        }

        // The scale is computed only once: a second `init` call, or an earlier `setZoomScale`,
        // leaves it unchanged.
        if (zoomScale == -1f) {
            float widthScale = (float) mScreenWidth / (float) mDesignWidth;
            float heightScale = (float) mScreenHeight / (float) mDesignHeight;

            // The smaller of the two ratios is used, so the design fits inside both screen
            // dimensions. For 1280x800 the ratio is 1.6, so the design is 1920x1080, widthScale is
            // 0.667 and heightScale is 0.741, and zoomScale becomes 0.667.
            if (widthScale <= heightScale) {
                zoomScale = widthScale;
            } else {
                zoomScale = heightScale;
            }

            Log.v("screen", "widthScale:" + widthScale);
            Log.v("screen", "heightScale:" + heightScale);
            Log.v("screen", "zoomScale:" + zoomScale);
        }

        density = ScreenUtils.getScreenDensity(context);

        Log.v("screen", "density:" + density);
    }

    /**
     * The result depends on `aspectRatio`, which is 0 until `init` runs, so before then this
     * always returns the "_4x3" name. For example, "bg" becomes "bg_16x9" on a 1920x1080 screen.
     */
    public String getDrawableByAspectRatio(String drawableName) {
        String drawableNameRealNeed;
        if (aspectRatio < 1.5f) {
            drawableNameRealNeed = drawableName + "_4x3";

        } else {
            drawableNameRealNeed = drawableName + "_16x9";
        }
        return drawableNameRealNeed;
    }

}
