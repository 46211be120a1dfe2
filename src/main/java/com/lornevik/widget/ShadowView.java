package com.lornevik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Translucent dark backdrop filling the view, with a chosen set of rounded corners. Call
 * initCorner and initRadius, then initOk to apply them.
 */
public class ShadowView extends View {
    private static final int SHADOW_COLOR = Color.parseColor("#66000000");
    //左上 右上 右下 左下
    private boolean[] corners = {true, true, true, true};
    private int radius;
    private boolean initOk;
    private Paint paint;
    private Path path;

    public ShadowView(Context context) {
        this(context, null);
    }

    public ShadowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(SHADOW_COLOR);
    }

    /**
     * Which corners are rounded, clockwise from the top left.
     */
    public void initCorner(boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom) {
        corners = new boolean[]{leftTop, rightTop, rightBottom, leftBottom};
    }

    /**
     * Corner radius in pixels.
     */
    public void initRadius(int radius) {
        this.radius = radius;
    }

    public void initOk() {
        initOk = true;
        buildPath();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildPath();
    }

    private void buildPath() {
        if (!initOk || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Two values (x and y radius) per corner, in the same clockwise order as corners.
        float[] radii = new float[8];
        for (int i = 0; i < corners.length; i++) {
            float r = corners[i] ? radius : 0;
            radii[i * 2] = r;
            radii[i * 2 + 1] = r;
        }
        path = new Path();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (path != null) {
            canvas.drawPath(path, paint);
        }
    }
}
