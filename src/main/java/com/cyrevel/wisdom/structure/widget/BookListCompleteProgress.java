/*
 * Draws a ring chart of a completed fraction with its percentage in the middle. beforeDraw builds
 * the paints and radii from the view width. drawOne paints the remaining share as a gray pie, then
 * the done share as a gradient pie, then a white disc over both to leave a ring, then the text.
 * setProgress stores a new fraction and invalidates.
 */
package com.cyrevel.wisdom.structure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.lornevik.widget.baseView.BaseSelfView;
import com.cyrevel.minxue.read.R;

/**
 * 完成圆弧
 */

public class BookListCompleteProgress extends BaseSelfView {
    private float radios = 0.5f;
    private int bigRadius;
    private int littleRadius;
    private Paint paintProgress;
    private Paint paintCenter;
    private Paint paintGray;
    private Paint paintText;
    private int textSize;

    public BookListCompleteProgress(Context context) {
        this(context, null);
    }

    public BookListCompleteProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onInitDataOk();
    }

    @Override
    protected void beforeDraw() {
        super.beforeDraw();
        // The centre and radius come from the width alone, so the ring assumes a square view. The
        // white disc covers three quarters of the radius, leaving a ring a quarter thick.
        bigRadius = mWidth / 2;
        littleRadius = bigRadius * 3 / 4;
        paintProgress = new Paint();
        paintCenter = new Paint();
        paintGray = new Paint();
        paintText = new Paint();
        paintGray.setColor(Color.parseColor("#eeeeee"));
        paintText.setColor(Color.parseColor("#009bf8"));
        paintProgress.setShader(new SweepGradient(bigRadius, bigRadius,
                new int[]{
                        Color.parseColor("#62cf30"),
                        Color.parseColor("#ffce7a")
                }
                , null));
        paintCenter.setColor(Color.WHITE);
        paintProgress.setAntiAlias(true);
        paintGray.setAntiAlias(true);
        paintCenter.setAntiAlias(true);
        textSize = getResources().getDimensionPixelSize(R.dimen.dp10);
        paintText.setTextSize(textSize);
        paintText.setAntiAlias(true);
    }

    @Override
    protected void drawOne(Canvas canvas) {
        super.drawOne(canvas);
        //内空白部分
        RectF oval = new RectF(0, 0, mWidth, mHeight);
        // Angles start at three o'clock and run clockwise: at 0.3 the gray part spans 108 to 360
        // degrees and the gradient part spans 0 to 108.
        canvas.drawArc(oval, 360 * radios, 360 * (1 - radios), true, paintGray);
        //内 进度
        canvas.drawArc(new RectF(0, 0, mWidth, mHeight), 0, 360 * radios, true, paintProgress);
        //里面空白
        canvas.drawCircle(bigRadius, bigRadius, littleRadius, paintCenter);
        //文字
        String txt = (int) (radios * 100) + "%";
        // The int cast truncates, so 0.999 reads 99%. The x coordinate centres the measured text
        // width, and y puts the baseline half a text size below the centre.
        int[] coor = getCoor(txt);
        canvas.drawText(txt, coor[0], coor[1], paintText);
    }

    private int[] getCoor(String txt) {
        float textLen = getTextLen(txt, textSize);
        int textX = (int) (mWidth / 2 - textLen / 2);
        int textY = mHeight / 2 + textSize / 2;
        return new int[]{textX, textY};
    }

    public void setProgress(float radios) {
        this.radios = radios;
        invalidate();
    }
}
