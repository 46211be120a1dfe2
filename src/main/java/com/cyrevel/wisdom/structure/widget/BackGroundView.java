/*
 * Draws a four-layer day or night scene whose layers shift as an animated value runs. The
 * constructor picks four images by theme and keeps their heights, and beforeDraw derives the sizes
 * that need the view size. drawOne paints the scene, then the moon or sun, then the stars or
 * clouds, then the grass, each over the one before. start hands onFloatChangeListener to setClock.
 * The listener eases each value, mirrors it unless the direction is down, and stores it in
 * currentRatio, which the draw methods read.
 */
package com.cyrevel.wisdom.structure.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lornevik.widget.baseView.BaseSelfView;
import com.lornevik.widget.baseView.OnFloatChangeListener;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.CommonUtils;

public class BackGroundView extends BaseSelfView {
    private static final String TAG = "backGroundView";
    //月亮 星星 布景 草地
    private int[] bitmapHeight = new int[4];
    //屏幕中的bitmap高度
    private int[] bitmapHeightInScreen = new int[4];

    private boolean directionDown;
    private int widthMoon;
    private int leftMoon;
    //moon位移比例
    private float moonTransRatio = 0.07f;
    //默认 默认位移比例
    private float[] defaultTransRatios = {1f, 0.4f, 0.05f, 0.8f};

    //当前 当前位移比例
    private float[] currentRatio = {0, 0, 0, 0};

    AccelerateDecelerateInterpolator accelerateDecelerateInterpolator;

    private Bitmap[] bitmaps = new Bitmap[4];
    private boolean firstInit = true;
    private int[] defaultResIds;

    public BackGroundView(Context context) {
        this(context, null);
    }

    public BackGroundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        boolean lightTheme = CommonUtils.nowIsLightTheme();
        if (lightTheme) {
            defaultResIds = new int[]{
                    R.mipmap.theme_sun2,
                    R.mipmap.theme_cloud2,
                    R.mipmap.theme_day_2,
                    R.mipmap.theme_grass_2
            };
        } else {
            defaultResIds = new int[]{
                    R.mipmap.theme_moon2,
                    R.mipmap.theme_star2,
                    R.mipmap.thme_night_2,
                    R.mipmap.theme_grass_2
            };
        }

        for (int i = 0; i < defaultResIds.length; i++) {
            bitmaps[i] = BitmapFactory.decodeResource(getResources(), defaultResIds[i]);
            bitmapHeight[i] = bitmaps[i].getHeight();
        }
        accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
        onInitData();

    }

    @Override
    protected void beforeDraw() {
        super.beforeDraw();
        //次数
        setTimes(80);
        //等待
        setSleepTime(12);
        // A 1080x1920 view gives widthMoon 384 and leftMoon 773, so a fifth of the moon hangs past
        // the right edge.
        widthMoon = (int) (mHeight * 0.2);
        leftMoon = mWidth - widthMoon * 4 / 5;
        // This is the number of source rows that fill the view at full width without distortion,
        // for example 1920 for a 1080-wide image on a 1080x1920 view.
        bitmapHeightInScreen[2] = (int) (bitmaps[2].getWidth() * ((float) mHeight / mWidth));
    }

    /*
     * canvas.drawBitmap()   src 源文件/图片  dst   图像的位置/以及大小
     * */
    @Override
    protected void drawOne(Canvas canvas) {
        //bg
        drawBg(canvas);
        //moon
        drawMoon(canvas);
        //star
        drawStar(canvas);
        //grass
        drawGrass(canvas);
    }

    /**
     * 草地
     *
     * @param canvas
     */

    private void drawGrass(Canvas canvas) {
        // currentRatio[3] already holds 0.8 times the eased value and is scaled by 0.8 again here.
        // The kept top rows therefore fall from all of them at 0 to 36% at 1, for example 144 of
        // 400.
        int src = (int) (bitmapHeight[3] - bitmapHeight[3] * defaultTransRatios[3] * currentRatio[3]);
        // The kept rows are scaled to the view width and pinned to its bottom, which cuts off the
        // lower part of the image.
        int bottom = mHeight - (int) (src * ((float) mWidth / bitmaps[3].getWidth()));
        canvas.drawBitmap(bitmaps[3],
                new Rect(0, 0, bitmaps[3].getWidth(), src),
                new RectF(0, bottom, mWidth, mHeight),
                null);
    }

    /**
     * 月亮
     *
     * @param canvas
     */

    private void drawMoon(Canvas canvas) {
        // currentRatio[0] is the eased value itself, so the moon drops by up to 7% of the height;
        // on a 1920-high view, top runs from -76 to 58.
        int deviation = (int) (mHeight * currentRatio[0] * moonTransRatio);
        int top = deviation - widthMoon / 5;
        canvas.drawBitmap(bitmaps[0],
                new Rect(0, 0, bitmaps[0].getWidth(), bitmaps[0].getHeight()),
                new RectF(leftMoon, top, leftMoon + widthMoon, top + widthMoon),
                null);
    }

    /**
     * 星星
     *
     * @param canvas
     */

    private void drawStar(Canvas canvas) {
        // currentRatio[1] is 0.4 times the eased value, so the first shown row moves from 40% to
        // 24% of the image height as the value rises. This reveals more rows, and they hang from
        // the top of the view.
        int srcTop = (int) (bitmapHeight[1] * defaultTransRatios[1] * (1 - currentRatio[1]));
        int bottom = (int) ((bitmapHeight[1] - srcTop) * ((float) mWidth / bitmaps[1].getWidth()));
        canvas.drawBitmap(bitmaps[1],
                new Rect(0, srcTop, bitmaps[1].getWidth(), bitmapHeight[1]),
                new RectF(0, 0, mWidth, bottom),
                null);
    }

    /**
     * 布景
     *
     * @param canvas
     */

    private void drawBg(Canvas canvas) {
        // The window starts at the bottom of the image and slides up by at most 5% of its height:
        // a 1080x3000 image on a 1080x1920 view moves top from 1080 to 930.
        int top = (int) (bitmapHeight[2] * (1 - currentRatio[2]) - bitmapHeightInScreen[2]);
        canvas.drawBitmap(bitmaps[2],
                new Rect(0, top, bitmaps[2].getWidth(), bitmapHeightInScreen[2] + top),
                new RectF(0, 0, mWidth, mHeight),
                null);
    }

    /**
     * The direction is stored only when setClock returns true; otherwise the old direction stays
     * and isDown keeps reporting it.
     */
    public void start(boolean directionDown) {
        if (setClock(onFloatChangeListener)) {
            this.directionDown = directionDown;
        }
    }

    private OnFloatChangeListener onFloatChangeListener = new OnFloatChangeListener() {
        @Override
        public void onChange(float value) {
            // For input from 0 to 1 the interpolator also gives 0 to 1, so each currentRatio stays
            // between 0 and its default ratio.
            float interpolation = accelerateDecelerateInterpolator.getInterpolation(value);
            interpolation = directionDown ? interpolation : 1 - interpolation;
            for (int i = 0; i < defaultTransRatios.length; i++) {
                currentRatio[i] = defaultTransRatios[i] * interpolation;
            }
            if (onScrollChangeListener != null)
                onScrollChangeListener.onScrollValue(directionDown, currentRatio[0]);
        }

        @Override
        public void onFinish() {

        }
    };

    private onScrollChangeListener onScrollChangeListener;

    public void setOnScrollChangeListener(BackGroundView.onScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    public interface onScrollChangeListener {
        void onScrollValue(boolean direction, float moveRatio);
    }

    public boolean isDown() {
        return directionDown;
    }
}
