package com.cyrevel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Finger drawing surface. Mode 0 is the pen, which draws in the stroke color; mode 1 is the
 * eraser, which clears what was drawn so the view's background shows again. Pen and eraser keep
 * their own sizes, in pixels. Strokes are kept in a bitmap the size of the view.
 */
public class SketchView extends View {

    private static final int MODE_STROKE = 0;
    private static final int MODE_ERASER = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.DITHER_FLAG);
    private final Path mPath = new Path();
    private final List<Path> mPaths = new ArrayList<>();
    private Bitmap mBitmap;
    private Canvas mBitmapCanvas;

    private int mMode = MODE_STROKE;
    private int mStrokeColor = Color.BLACK;
    private int mStrokeSize;
    private int mEraserSize;
    private float mLastX;
    private float mLastY;

    public SketchView(Context context) {
        this(context, null);
    }

    public SketchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mStrokeSize = Math.round(4 * density);
        mEraserSize = Math.round(20 * density);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * The strokes drawn so far, pen and eraser alike.
     */
    public List<Path> getPaths() {
        return mPaths;
    }

    /**
     * The drawing as a bitmap the size of the view; null before the view has a size.
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
    }

    /**
     * eraserOrStroke 1 sets the eraser size; any other value sets the pen size.
     */
    public void setSize(int size, int eraserOrStroke) {
        if (eraserOrStroke == MODE_ERASER) {
            mEraserSize = size;
        } else {
            mStrokeSize = size;
        }
    }

    /**
     * 0 for the pen, 1 for the eraser. Takes effect from the next stroke.
     */
    public void setMode(int mode) {
        mMode = mode;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        // Drawings made so far are copied into the new bitmap from its top-left corner.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
            mBitmap.recycle();
        }
        mBitmap = bitmap;
        mBitmapCanvas = canvas;
    }

    private void applyPaint() {
        if (mMode == MODE_ERASER) {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mPaint.setStrokeWidth(mEraserSize);
        } else {
            mPaint.setXfermode(null);
            mPaint.setColor(mStrokeColor);
            mPaint.setStrokeWidth(mStrokeSize);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmapCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                applyPaint();
                mPath.reset();
                mPath.moveTo(x, y);
                // A tap without a move still leaves a dot.
                mPath.lineTo(x + 0.1f, y + 0.1f);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Smooths the line through the midpoints of the touch samples.
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                mPath.lineTo(x, y);
                mBitmapCanvas.drawPath(mPath, mPaint);
                mPaths.add(new Path(mPath));
                mPath.reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                mBitmapCanvas.drawPath(mPath, mPaint);
                mPaths.add(new Path(mPath));
                mPath.reset();
                break;
            default:
                return true;
        }
        if (mMode == MODE_ERASER) {
            // Erasing acts on the bitmap at once so the cleared area shows while moving.
            mBitmapCanvas.drawPath(mPath, mPaint);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        }
        if (mMode != MODE_ERASER) {
            // The pen stroke in progress is drawn on top until it is committed on release.
            canvas.drawPath(mPath, mPaint);
        }
    }
}
