package com.lornevik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Menu button: the image drawn over a rounded (pill-shaped) background in the normal colour, or in
 * the pressed colour while it is pressed. Nothing is drawn behind the image until initData.
 */
public class SelfMenuImgView extends ImageView {
    private int normalColor;
    private int pressedColor;
    private boolean initOk;
    private Paint paint;
    private RectF rectF = new RectF();

    public SelfMenuImgView(Context context) {
        this(context, null);
    }

    public SelfMenuImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public void initData(int normalColor, int pressedColor) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        initOk = true;
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (initOk) {
            paint.setColor(isPressed() ? pressedColor : normalColor);
            rectF.set(0, 0, getWidth(), getHeight());
            // Half the shorter side, so the short ends are fully round.
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }
        super.onDraw(canvas);
    }
}
