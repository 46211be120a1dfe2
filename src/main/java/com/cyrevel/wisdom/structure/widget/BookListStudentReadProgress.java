/*
 * Draws a read-progress bar: first a translucent gray capsule, then the left part of a bar image
 * stretched over the same share of the width. setProgress stores the share and calls onInitDataOk
 * again.
 */
package com.cyrevel.wisdom.structure.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.lornevik.widget.baseView.BaseSelfView;
import com.cyrevel.minxue.read.R;

/**
 * 阅读进度
 */

public class BookListStudentReadProgress extends BaseSelfView {
    private float progress = 0.5f;
    private Paint paint;
    private RectF leftRectF;
    private RectF rightRectF;
    private Bitmap bitmap;

    public BookListStudentReadProgress(Context context) {
        this(context, null);
    }

    public BookListStudentReadProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.book_list_student_read_progress);
        onInitDataOk();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        onInitDataOk();
    }

    @Override
    protected void beforeDraw() {
        super.beforeDraw();
        paint = new Paint();
        paint.setColor(Color.parseColor("#44444444"));
        leftRectF = new RectF(0, 0, mHeight, mHeight);
        rightRectF = new RectF(mWidth - mHeight, 0, mWidth, mHeight);
    }

    @Override
    protected void drawOne(Canvas canvas) {
        super.drawOne(canvas);
        // The left half-circle sweeps from bottom through left to top, and the right one from top
        // through right to bottom. Both have diameter mHeight, and the rectangle joins their
        // centres.
        canvas.drawArc(leftRectF, 90, 180, true, paint);
        canvas.drawArc(rightRectF, -90, 180, true, paint);
        canvas.drawRect(mHeight - mHeight / 2, 0, mWidth - (mHeight / 2), mHeight, paint);
        // Shares outside (0, 1] draw only the track. At 0.25, with a 400-wide image on a 200-wide
        // view, source columns 0 to 100 fill x 0 to 50.
        if ((progress > 0) && (progress <= 1)) {
            canvas.drawBitmap(bitmap, new Rect(0, 0, (int) (bitmap.getWidth() * progress), bitmap.getHeight()),
                    new RectF(0, 0, mWidth * progress, mHeight), null);
        }
    }
}
