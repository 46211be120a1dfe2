/*
 * Holds one view's registration for BaseLayoutFormat: the target view, either a resource id or a
 * base drawable name, design positions for both 4:3 and 16:9, a fade-in duration, and the bitmap
 * size that format fills in later.
 */
package com.cyrevel.wisdom.view.format;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.utils.BitmapUtils;

public class ViewFormatConfigBean {
    private SimpleDraweeView draweeView;
    /**
     * Set to -1 when the bean is built from a name, which tells formatLayoutRatio to resolve the
     * name instead.
     */
    private int drawableId;
    private String drawableName;
    //基本参数=4:3比例屏幕的设计稿
    private float left_16x9, top_16x9, left_4x3, top_4x3;
    /**
     * Stays null until BaseLayoutFormat.formatLayoutRatio measures the drawable.
     */
    private BitmapUtils.BitmapSize bitmapSize;
    private int fadeInDur = 0;//显示动画时间

    public ViewFormatConfigBean(SimpleDraweeView draweeView, int drawableId, float left_4x3, float top_4x3, float left_16x9, float top_16x9, int fadeInDur) {
        // Empty name, since the id is used directly.
        drawableName = "";
        this.draweeView = draweeView;
        this.drawableId = drawableId;
        this.left_16x9 = left_16x9;
        this.top_16x9 = top_16x9;
        this.left_4x3 = left_4x3;
        this.top_4x3 = top_4x3;
        this.fadeInDur = fadeInDur;

    }

    public ViewFormatConfigBean(SimpleDraweeView draweeView, String drawableName, float left_4x3, float top_4x3, float left_16x9, float top_16x9, int fadeInDur) {
        drawableId = -1;
        this.draweeView = draweeView;
        this.drawableName = drawableName;
        this.left_16x9 = left_16x9;
        this.top_16x9 = top_16x9;
        this.left_4x3 = left_4x3;
        this.top_4x3 = top_4x3;
        this.fadeInDur = fadeInDur;

    }

    public String getDrawableName() {
        return drawableName;
    }

    public void setDrawableName(String drawableName) {
        this.drawableName = drawableName;
    }


    public SimpleDraweeView getDraweeView() {
        return draweeView;
    }

    public void setDraweeView(SimpleDraweeView draweeView) {
        this.draweeView = draweeView;
    }

    /**
     * Ratios up to 1.5, such as 1.333, select the 4:3 position, while 1.777 selects the 16:9 one.
     * BaseLayoutFormat uses the same split, so the position and the drawable variant always agree.
     */
    public float getLeft(float aspectRatio) {
        return aspectRatio <= 1.5 ? left_4x3 : left_16x9;
    }

    public float getTop(float aspectRatio) {
        return aspectRatio <= 1.5 ? top_4x3 : top_16x9;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public BitmapUtils.BitmapSize getBitmapSize() {
        return bitmapSize;
    }

    public void setBitmapSize(BitmapUtils.BitmapSize bitmapSize) {
        this.bitmapSize = bitmapSize;
    }


    public int getFadeInDur() {
        return fadeInDur;
    }


}
