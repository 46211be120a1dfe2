/*
 * Lays out the picture-book grid screen from fixed drawables, looking images up in static
 * name-to-id tables instead of by reflection. The constructor computes the aspect ratio directly
 * from the display metrics, so getDrawableByRatio works without initLayout. The two formatting
 * helpers then measure a bitmap and place the view at once through the inherited formatDraweeView,
 * rather than queueing it. Title images are looked up in a separate table by category name.
 */
package com.cyrevel.wisdom.view.format;

import android.content.Context;
import android.util.DisplayMetrics;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.BitmapUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.LogUtil;

import java.util.HashMap;

public class PictureBookGridLayoutFormat extends BaseLayoutFormat {
    /**
     * Resource ids for 16:9 screens, keyed by the name getDrawableByRatio builds, that is, the
     * base name plus its suffix.
     */
    protected static HashMap<String, Integer> drawable_16x9 = new HashMap<>();
    protected static HashMap<String, Integer> drawable_4x3 = new HashMap<>();
    /**
     * Title images keyed by category name, with no ratio variant.
     */
    private static HashMap<String, Integer> drawableTitle=new HashMap<>();

    static {
        drawable_4x3.put("picture_grid_theme_light_4x3", R.drawable.picture_grid_theme_light_4x3);
        drawable_16x9.put("picture_grid_theme_light_16x9", R.drawable.picture_grid_theme_light_16x9);
        drawable_4x3.put("picture_grid_theme_dark_4x3", R.drawable.picture_grid_theme_dark_4x3);
        drawable_16x9.put("picture_grid_theme_dark_16x9", R.drawable.picture_grid_theme_dark_16x9);
        drawable_16x9.put("picture_grid_middle_layer_16x9", R.drawable.picture_grid_middle_layer_16x9);
        drawable_4x3.put("picture_grid_middle_layer_4x3", R.drawable.picture_grid_middle_layer_4x3);


        drawable_16x9.put("picture_grid_foreground_graph_16x9", R.drawable.picture_grid_foreground_graph_16x9);
        drawable_4x3.put("picture_grid_foreground_graph_4x3", R.drawable.picture_grid_foreground_graph_4x3);

        drawable_4x3.put("picture_grid_squirrel_4x3", R.drawable.picture_grid_squirrel_4x3);
        drawable_16x9.put("picture_grid_squirrel_16x9", R.drawable.picture_grid_squirrel_16x9);

        drawable_4x3.put("picture_grid_rabbit_4x3", R.drawable.picture_grid_rabbit_4x3);
        drawable_16x9.put("picture_grid_rabbit_16x9", R.drawable.picture_grid_rabbit_16x9);

        drawable_4x3.put("picture_grid_flower_4x3", R.drawable.picture_grid_flower_4x3);
        drawable_16x9.put("picture_grid_flower_16x9", R.drawable.picture_grid_flower_16x9);




        drawable_4x3.put("bee1", R.drawable.bee1_4x3);
        drawable_16x9.put("bee1", R.drawable.bee1_16x9);
        drawable_4x3.put("bee2", R.drawable.bee2_4x3);
        drawable_16x9.put("bee2", R.drawable.bee2_16x9);

        drawableTitle.put("Chinese", R.drawable.picture_grid_title_chinese);
        drawableTitle.put("English", R.drawable.picture_grid_title_english);
        drawableTitle.put("originate", R.drawable.picture_grid_title_yuanchuan);
        drawableTitle.put("school", R.drawable.picture_grid_title_shcool);

    }

    public PictureBookGridLayoutFormat(Context context) {
        super(context);

        DisplayMetrics displayMetrics = CommonUtils.getDisplayMetrics(context);
        // Example: 1280x800 gives 1.6, which is above 1.5, so the 16x9 tables are used.
        aspectRatio = displayMetrics.widthPixels / (displayMetrics.heightPixels * 1.0f);

    }

    public void initDesignSize() {
        // The light theme image for the current ratio defines the design size.
        designSize = BitmapUtils.getBitmapConfig(context, getDrawableByRatio("picture_grid_theme_light"));
    }

    /**
     * Resolves the base name for the current ratio, measures its bitmap and places the view
     * immediately, with a fade-in of 0.
     */
    public void formatLayoutRatio(SimpleDraweeView targetView, String drawableName, float left_design, float top_design) {
        int imageResource = getDrawableByRatio(
                drawableName);
        BitmapUtils.BitmapSize bitmapSize = BitmapUtils.getBitmapConfig(context, imageResource);
        formatDraweeView(targetView, imageResource, left_design, top_design, bitmapSize.getWidth(), bitmapSize.getHeight(), 0);
    }

    /**
     * Same as formatLayoutRatio, but the given id is used as is for every ratio.
     */
    public void formatLayout(SimpleDraweeView targetView, int drawableId, float left_design, float top_design) {
        BitmapUtils.BitmapSize bitmapSize = BitmapUtils.getBitmapConfig(context, drawableId);
        formatDraweeView(targetView, drawableId, left_design, top_design, bitmapSize.getWidth(), bitmapSize.getHeight(), 0);
    }


    public int getDrawableTitle(String drawableName) {

        // A name with no entry returns null, and unboxing it to int throws NullPointerException.
        return drawableTitle.get(drawableName);
    }
    @Override
    public BitmapUtils.BitmapSize getDesignSize() {
        return designSize;
    }

    @Override
    public int getDrawableByRatio(String name) {
        int id = 0;
        if (aspectRatio <= 1.5) {
            LogUtil.v("4:3");
            name = name + "_4x3";
            id = (int) drawable_4x3.get(name);
        } else {
            LogUtil.v("16:9");
            name = name + "_16x9";
            id = (int) drawable_16x9.get(name);
        }
        return id;
    }

}
