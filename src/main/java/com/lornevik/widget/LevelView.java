/*
 * Draws a filled circle with a thin outline and a centered number, with the circle getting smaller
 * as the level rises. initData stores the number, clamps the level and builds the paints.
 * beforeDraw then works out the radius, center, fill color and text size from the width.
 * beforeDraw needs initData to have run first, since it sets values on those paints.
 */
package com.lornevik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.lornevik.widget.baseView.BaseSelfView;
import com.lornevik.widget.baseView.Coordinate;

public class LevelView extends BaseSelfView {
    /**
     * Digits drawn in the circle; these keep the unclamped level.
     */
    private String text;
    /**
     * Clamped to at most 4; only picks the size and fill color.
     */
    private int level;
    Paint paintIn;
    Paint paintOut;
    Paint paintText;
    private int radius;
    private Coordinate mCenterCoordinate;
    private int textSize;
    private int colorOut = Color.parseColor("#ff8100");
    private int color1 = Color.parseColor("#ff9000");
    private int color2 = Color.parseColor("#fea733");
    private int color3 = Color.parseColor("#ffbd66");
    private int color4 = Color.parseColor("#ffd39a");

    public LevelView(Context context) {
        super(context);
    }

    public LevelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canDraw) {
            //圆心坐标
            float cx = mCenterCoordinate.getX();
            float cy = mCenterCoordinate.getY();
            //实心圆
            canvas.drawCircle(cx, cy, radius, paintIn);
            //空心圆
            canvas.drawCircle(cx, cy, radius, paintOut);
            //文本
            int i = (int) (getTextLen() / 2);
            // The baseline is mid-height plus textSize/2*2/3 in integer math, e.g. textSize 34
            // gives 17*2/3 = 11 pixels down.
            canvas.drawText(text, cx - i, (mHeight / 2 + textSize / 2 * 2 / 3), paintText);
        }
    }

    @Override
    protected void beforeDraw() {
        int l = 0;
        int color = color1;//默认
        mCenterCoordinate = new Coordinate();
        //级别
        switch (level) {
            case 2:
                l = (int) (mWidth * 0.17105263F);
                color = color2;
                break;
            case 3:
                l = (int) (mWidth * 0.2631579F);
                color = color3;
                break;
            case 4:
                l = (int) (mWidth * 0.36842105F);
                color = color4;
                break;
        }
        // The diameter is the width minus 4 and minus the level's cut; any level other than 2, 3
        // or 4 keeps the cut at 0 and color1.
        l = mWidth - 4 - l;
        radius = (int) (l / 2f);
        // Right-aligned: mWidth 76 at level 3 gives cut 20, diameter 52, radius 26, centerX 48 and
        // textSize 34.
        int centerX = mWidth - radius - 2;
        //中心坐标
        mCenterCoordinate.setX(centerX).setY(mHeight / 2f);
        paintIn.setColor(color);
        //文本大小
        textSize = (int) (l * 2 / 3f);
        paintText.setTextSize(textSize);
    }

    public void initData(int level) {
        this.text = level + "";
        if (level >= 4) {
            this.level = 4;
        } else {
            this.level = level;
        }
        initPaint();
        onInitData();
    }


    private void initPaint() {
        //空心圆
        paintOut = new Paint();
        paintOut.setColor(colorOut);
        paintOut.setStyle(Paint.Style.STROKE);
        paintOut.setAntiAlias(true);
        paintOut.setStrokeWidth(2);
        //文本
        paintText = new Paint();
        paintText.setColor(Color.WHITE);
        paintText.setAntiAlias(true);
        //实心
        paintIn = new Paint();
        paintIn.setAntiAlias(true);
    }

    /**
     * Measures with a fresh Paint at textSize so onDraw can shift the text left by half its width.
     */
    private float getTextLen() {
        Paint paintTemp = new Paint();
        paintTemp.setTextSize(textSize);
        return paintTemp.measureText(text);
    }

}
