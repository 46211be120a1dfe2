/*
 * Positions image views and plain views on screen from coordinates given in a fixed design
 * resolution, choosing between a 4:3 and a 16:9 layout by the screen's aspect ratio. initLayout
 * must run first: it loads the app's generated drawable class for name lookups, reads display
 * metrics and the aspect ratio from ScreenResolutionUtils, and picks the design size. Callers
 * register views with addViewFormat, then format walks the list, resolves each image id, measures
 * the bitmap and hands everything to formatDraweeView, which scales the design rect, applies edge
 * or centering sentinels and loads the image. The stored bitmap sizes later answer getViewSize and
 * getViewRatio.
 */
package com.cyrevel.wisdom.view.format;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.utils.BitmapUtils;
import com.cyrevel.utils.LogUtil;
import com.cyrevel.utils.ScreenResolutionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BaseLayoutFormat {

    /**
     * Views registered by addViewFormat, in registration order; format and the size lookups walk
     * it, and in lookups the first entry for a view id wins.
     */
    protected List<ViewFormatConfigBean> viewFormatConfigBeanList;
    protected Context context;
    /**
     * Generated drawable class found by name in initLayout; getReflectId reads resource ids from
     * its static fields.
     */
    protected Class<?> resource;
    /**
     * Screen width over height; 1.5 is the split used everywhere, so 1.333 (4:3) takes the 4x3
     * branch and 1.777 (16:9) takes the 16x9 one.
     */
    protected float aspectRatio = 0;
    protected DisplayMetrics displayMetrics;
    protected BitmapUtils.BitmapSize designSize;

    protected ScreenResolutionUtils screenResolutionUtils;


    public BaseLayoutFormat(Context context) {
        viewFormatConfigBeanList = new ArrayList<>();
        this.context = context;
        screenResolutionUtils = new ScreenResolutionUtils();
    }

    public void initLayout() {
        try {
            // Reflection lets drawables be found by a string name. If the class is not found, the
            // exception is printed and the rest of this block is skipped, leaving metrics, ratio
            // and design size unset.
            resource = Class.forName(context.getPackageName() + ".R$drawable");
            screenResolutionUtils.initMobileResolution(context);
            displayMetrics=screenResolutionUtils.displayMetrics;
            aspectRatio=screenResolutionUtils.aspectRatio();
            // Example: a 2048x1536 screen gives 1.333 and the 2048x1536 design, while a 1920x1080
            // screen gives 1.777 and the 1920x1080 design. The same size is pushed into
            // screenResolutionUtils so its rect conversions use it.
            if(aspectRatio<=(1.5))
            {
                designSize =new BitmapUtils.BitmapSize(2048,1536);
                screenResolutionUtils.setDesignSize(2048,1536);
            }else
            {
                designSize =new BitmapUtils.BitmapSize(1920,1080);
                screenResolutionUtils.setDesignSize(1920,1080);
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    //将设计分辨率的尺寸转换为实际分辨率尺寸
    private RectF translateTargetRectF(RectF sourceRect)
    {

        return  screenResolutionUtils.getTargetRectF(sourceRect);
    }

    private Rect translateTargetRect(RectF sourceRect)
    {
        return  screenResolutionUtils.getTargetRect(sourceRect);

    }

    public float aspectRatio(){
        return aspectRatio;
    }

    /**
     * Only queues the view; nothing is laid out until format runs. The name is stored without a
     * suffix and is resolved per ratio later.
     */
    public void addViewFormat(SimpleDraweeView draweeView, String drawableName, float left_4x3, float top_4x3, float left_16x9, float top_16x9, int fadeInDur) {
        viewFormatConfigBeanList.add(new ViewFormatConfigBean(draweeView, drawableName, left_4x3, top_4x3, left_16x9, top_16x9, fadeInDur));
    }

    public void addViewFormat(SimpleDraweeView draweeView, String drawableName, float left_4x3, float top_4x3, float left_16x9, float top_16x9) {
        addViewFormat(draweeView, drawableName, left_4x3, top_4x3, left_16x9, top_16x9, 0);
    }

    public void addViewFormat(SimpleDraweeView draweeView, int resId, float left_4x3, float top_4x3, float left_16x9, float top_16x9) {
        addViewFormat(draweeView, resId, left_4x3, top_4x3, left_16x9, top_16x9, 0);
    }

    /**
     * Entries added with a resource id skip the name lookup in formatLayoutRatio unless the id is
     * -1.
     */
    public void addViewFormat(SimpleDraweeView draweeView, int resId, float left_4x3, float top_4x3, float left_16x9, float top_16x9, int fadeInDur) {
        viewFormatConfigBeanList.add(new ViewFormatConfigBean(draweeView, resId, left_4x3, top_4x3, left_16x9, top_16x9, fadeInDur));
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Appends _4x3 or _16x9 to the base name according to the aspect ratio, so bg becomes bg_16x9
     * on a 1.777 screen. It then reads that field from the drawable class, and -1 comes back when
     * no such field exists.
     */
    public int getDrawableByRatio(String name) {
        if (aspectRatio <= 1.5) {
            LogUtil.v("4:3");
            name = name + "_4x3";
        } else {
            LogUtil.v("16:9");
            name = name + "_16x9";
        }
        return getReflectId(name);
    }

    /**
     * Needs initLayout first, since each entry uses the drawable class, display metrics and aspect
     * ratio it sets.
     */
    public void format() {
        for (ViewFormatConfigBean viewFormatConfigBean : viewFormatConfigBeanList) {
            formatLayoutRatio(viewFormatConfigBean);
        }
    }

    private void formatLayoutRatio(ViewFormatConfigBean layoutFormat) {
        int drawableId = layoutFormat.getDrawableId();
        // -1 is the marker set by the name-based bean constructor.
        if (layoutFormat.getDrawableId() == -1) {
            //如果根据id找不到，根据名称去搜索
            drawableId = getDrawableByRatio(layoutFormat.getDrawableName());
        }
        // The bitmap's own pixel size becomes the view's size in design units.
        BitmapUtils.BitmapSize size = BitmapUtils.getBitmapConfig(context, drawableId);

        // Kept on the bean so getViewSize and getViewRatio can answer later by view id.
        layoutFormat.setBitmapSize(size);

        formatDraweeView(layoutFormat.getDraweeView(), drawableId, layoutFormat.getLeft(aspectRatio), layoutFormat.getTop(aspectRatio), size.getWidth(), size.getHeight(), layoutFormat.getFadeInDur());

    }

    private int getReflectId(String name) {
        int resId = -1;
        try {
            try {
                Field field = resource.getField(name);
                // Resource ids are static fields, so the object argument to getInt is not used.
                resId = field.getInt(field);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }finally {
            // Returning from finally yields -1 for any lookup failure instead of propagating it.
            return resId;
        }
    }

    /**
     * Returns the converted on-screen rect. left and top also accept sentinels: -1 pins the view
     * to the right or bottom edge, and -2 centers it on that axis.
     */
    public Rect formatDraweeView(SimpleDraweeView draweeView, int drawableRes, float left, float top, int width, int height, int fadeInDur) {
       RectF  source=screenResolutionUtils.getDesginRectF(left,top,width,height);

        Rect rect = translateTargetRect(source);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rect.width(), rect.height());
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Here -1 means not yet set, so the fallbacks below use the scaled rect position only when
        // no sentinel matched.
        int leftMargin = -1;
        int topMargin = -1;
        //offsetLeft = -1，表示在屏幕最右
        if (left == -1) {
            leftMargin = Math.round(displayMetrics.widthPixels - rect.width());
        }
        //offsetTop = -1，表示在屏幕最底
        if (top == -1) {
            topMargin = Math.round(displayMetrics.heightPixels - rect.height());
        }
        //offsetLeft = -2，表示在屏幕水平居中
        if (left == -2) {
            // Example: a 1920-pixel-wide screen and a 400-pixel rect give a margin of
            // round(1520*0.5)=760.
            leftMargin = Math.round((displayMetrics.widthPixels - rect.width()) * 0.5f);
        }
        //offsetTop = -2，表示在屏幕垂直居中
        if (top == -2) {
            topMargin = Math.round((displayMetrics.heightPixels - rect.height()) * 0.5f);
        }
        if (leftMargin == -1) {
            leftMargin = rect.left;
        }

        if (topMargin == -1) {
            topMargin = rect.top;
        }

        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;

        draweeView.setLayoutParams(layoutParams);


        // With -1 the view is only positioned and sized, and no image is loaded.
        if (drawableRes != -1) {
            draweeView.setAspectRatio(aspectRatio());
            ImageLoader.loadDrawable(draweeView, drawableRes);
        }

        return rect;

    }

    /**
     * Follows the same placement rules as formatDraweeView but works for any view, with rects
     * given per ratio. Width and height come from the caller rather than from a bitmap, and
     * nothing is loaded.
     */
    public Rect formatView(View view, RectF rect_4x3, RectF rect_16x9) {
        RectF designRect = (aspectRatio <= 1.5) ? rect_4x3 : rect_16x9;

        RectF  source=screenResolutionUtils.getDesginRectF(designRect.left,designRect.top,designRect.width(),designRect.height());
        Rect rect = translateTargetRect(source);


        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rect.width(), rect.height());

        int leftMargin = -1;
        int topMargin = -1;
        //offsetLeft = -1，表示在屏幕最右
        if (designRect.left == -1) {
            leftMargin = Math.round(displayMetrics.widthPixels - rect.width());
        }
        //offsetTop = -1，表示在屏幕最底
        if (designRect.top == -1) {
            topMargin = Math.round(displayMetrics.heightPixels - rect.height());
        }
        //offsetLeft = -2，表示在屏幕水平居中
        if (designRect.left == -2) {
            leftMargin = Math.round((displayMetrics.widthPixels - rect.width()) * 0.5f);
        }
        //offsetTop = -2，表示在屏幕垂直居中
        if (designRect.top == -2) {
            topMargin = Math.round((displayMetrics.heightPixels - rect.height()) * 0.5f);
        }
        if (leftMargin == -1) {
            leftMargin = rect.left;
        }

        if (topMargin == -1) {
            topMargin = rect.top;
        }

        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;

        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        view.setLayoutParams(layoutParams);


        return rect;

    }

    public BitmapUtils.BitmapSize getDesignSize() {
        return designSize;
    }


    /**
     * Returns null when no registered view has this id, or when format has not yet filled in the
     * size.
     */
    public BitmapUtils.BitmapSize getViewSize(int viewId) {
        for (ViewFormatConfigBean layoutFormat : viewFormatConfigBeanList) {
            if (layoutFormat.getDraweeView().getId() == viewId) {
                return layoutFormat.getBitmapSize();
            }

        }
        return null;
    }

    public float getViewRatio(int viewId) {
        for (ViewFormatConfigBean layoutFormat : viewFormatConfigBeanList) {
            if (layoutFormat.getDraweeView().getId() == viewId) {
                // Width over height as a float, so 800x600 gives 1.333.
                return layoutFormat.getBitmapSize().getWidth() / (layoutFormat.getBitmapSize().getHeight() * 1.0f);
            }

        }
        // 1.333 is returned when no registered view matches the id.
        return  1.333f;
    }
}
