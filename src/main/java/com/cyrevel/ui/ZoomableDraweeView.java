package com.cyrevel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco image view that zooms: pinch to scale between 1x and 3x, double tap to switch between 1x
 * and 2x at the tapped point, drag to move while zoomed. A single tap goes to the
 * OnClickListener. While zoomed the view keeps horizontal drags from its parent (e.g. a
 * ViewPager) until the image reaches its left or right edge, so paging still works from there.
 */
public class ZoomableDraweeView extends SimpleDraweeView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix mMatrix = new Matrix();
    private final RectF mContentRect = new RectF();
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private OnClickListener mClickListener;

    public ZoomableDraweeView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Tap on the image.
     */
    public interface OnClickListener {
        void onClick();
    }

    public void setOnClickListener(OnClickListener listener) {
        mClickListener = listener;
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getCurrentScale();
                float target = Math.max(MIN_SCALE, Math.min(current * detector.getScaleFactor(), MAX_SCALE));
                float factor = target / current;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                limitTranslation();
                invalidate();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mClickListener != null) {
                    mClickListener.onClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getCurrentScale() > MIN_SCALE) {
                    mMatrix.reset();
                } else {
                    mMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                    limitTranslation();
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getCurrentScale() <= MIN_SCALE) {
                    return false;
                }
                float leftBefore = getContentRect().left;
                mMatrix.postTranslate(-distanceX, -distanceY);
                limitTranslation();
                float moved = getContentRect().left - leftBefore;
                // At an edge the horizontal drag no longer moves the image: hand it to the parent.
                if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(moved) < 0.5f) {
                    requestParentDisallowIntercept(false);
                }
                invalidate();
                return true;
            }
        });
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Where the view's area ends up after zooming, in view coordinates.
     */
    private RectF getContentRect() {
        mContentRect.set(0, 0, getWidth(), getHeight());
        mMatrix.mapRect(mContentRect);
        return mContentRect;
    }

    /**
     * Keeps the zoomed area covering the whole view, so no empty border shows at any edge.
     */
    private void limitTranslation() {
        RectF rect = getContentRect();
        float dx = 0;
        float dy = 0;
        if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    private void requestParentDisallowIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            // Zoomed, or pinching: the drag belongs to the image first.
            if (getCurrentScale() > MIN_SCALE || event.getPointerCount() > 1) {
                requestParentDisallowIntercept(true);
            }
        }
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
