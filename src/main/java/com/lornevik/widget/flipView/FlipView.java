package com.lornevik.widget.flipView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

/**
 * Shows the pages of a FlipAdapter one at a time, each bitmap fitted and centred in the view.
 * <p>
 * Dragging sideways turns the page: dragging to the left moves the current page off to the left
 * and uncovers the next one; dragging to the right brings the previous page back in over the
 * current one. Releasing past a quarter of the width completes the turn, otherwise the page
 * springs back. turnNext and turnPre do the same with an animation. A tap without a drag is a
 * click. setCanTurn(false) blocks both dragging and turnNext/turnPre.
 * <p>
 * Progress and page changes are reported to the OnFlipListener, see there.
 */
public class FlipView extends View {
    /**
     * Part of the width a released drag must pass to complete the turn.
     */
    private static final float TURN_THRESHOLD = 0.25f;
    private static final int FULL_TURN_DURATION = 400;

    private FlipAdapter mAdapter;
    private OnFlipListener mOnFlipListener;
    private int mCurrentPage;
    private Bitmap mCurrentBitmap;
    private int mTargetPage = -1;
    private Bitmap mTargetBitmap;
    private boolean canTurn = true;

    private boolean mFlipping;
    private boolean mRight;
    private float mFlipPercent;
    private ValueAnimator mAnimator;

    private float mDownX;
    private boolean mDragging;
    private boolean mIsTap;
    private boolean mTriedFlip;
    private int mTouchSlop;

    private Paint mBitmapPaint;
    private Paint mShadowPaint;
    private RectF mRectF = new RectF();

    public FlipView(Context context) {
        this(context, null);
    }

    public FlipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mShadowPaint = new Paint();
    }

    public void setOnFlipListener(OnFlipListener onFlipListener) {
        mOnFlipListener = onFlipListener;
    }

    /**
     * Shows page 0 of the new adapter. The page select for it is reported on the next loop, after
     * the caller has finished setting up.
     */
    public void setAdapter(FlipAdapter adapter) {
        stopFlip();
        mAdapter = adapter;
        mCurrentPage = 0;
        mCurrentBitmap = loadBitmap(mCurrentPage);
        invalidate();
        if (getCount() > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null && mCurrentPage < getCount()) {
                        notifyPageSelect(mCurrentPage);
                    }
                }
            });
        }
    }

    /**
     * Jumps to page without animation and reports it; out-of-range pages and the page already
     * shown are ignored.
     */
    public void setCurrentPage(int page) {
        if (mAdapter == null || page < 0 || page >= getCount() || page == mCurrentPage) {
            return;
        }
        stopFlip();
        mCurrentPage = page;
        mCurrentBitmap = loadBitmap(page);
        invalidate();
        notifyPageSelect(page);
    }

    public void setCanTurn(boolean canTurn) {
        this.canTurn = canTurn;
    }

    /**
     * Turns to the next page with an animation.
     */
    public void turnNext() {
        if (canStartTurn() && startFlip(true)) {
            animateTo(1);
        }
    }

    /**
     * Turns to the previous page with an animation.
     */
    public void turnPre() {
        if (canStartTurn() && startFlip(false)) {
            animateTo(-1);
        }
    }

    private boolean canStartTurn() {
        return canTurn && mAdapter != null && !mFlipping && !mDragging;
    }

    private int getCount() {
        return mAdapter != null ? mAdapter.getCount() : 0;
    }

    private Bitmap loadBitmap(int page) {
        if (mAdapter == null || page < 0 || page >= mAdapter.getCount()) {
            return null;
        }
        return mAdapter.getBitmap(page);
    }

    /**
     * Prepares a turn toward the next (right) or previous page. At the first or last page it
     * reports the edge instead and returns false.
     */
    private boolean startFlip(boolean right) {
        int target = right ? mCurrentPage + 1 : mCurrentPage - 1;
        if (target < 0) {
            if (mOnFlipListener != null) {
                mOnFlipListener.onFlipLeftEdge();
            }
            return false;
        }
        if (target >= getCount()) {
            if (mOnFlipListener != null) {
                mOnFlipListener.onFlipRightEdge();
            }
            return false;
        }
        mTargetPage = target;
        mTargetBitmap = loadBitmap(target);
        mRight = right;
        mFlipping = true;
        mFlipPercent = 0;
        if (mOnFlipListener != null) {
            mOnFlipListener.onFlipping(true, mRight, 0);
        }
        return true;
    }

    private void setFlipPercent(float percent) {
        mFlipPercent = percent;
        invalidate();
        if (mOnFlipListener != null) {
            mOnFlipListener.onFlipping(true, mRight, percent);
        }
    }

    private void animateTo(final float end) {
        int duration = (int) (FULL_TURN_DURATION * Math.abs(end - mFlipPercent));
        mAnimator = ValueAnimator.ofFloat(mFlipPercent, end);
        mAnimator.setDuration(Math.max(duration, 50));
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setFlipPercent((float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    endFlip(end);
                }
            }
        });
        mAnimator.start();
    }

    /**
     * end is 1 or -1 for a completed turn, 0 for a turn that sprang back.
     */
    private void endFlip(float end) {
        mAnimator = null;
        boolean turned = end != 0;
        if (turned) {
            mCurrentPage = mTargetPage;
            mCurrentBitmap = mTargetBitmap;
        }
        mTargetPage = -1;
        mTargetBitmap = null;
        mFlipping = false;
        mFlipPercent = 0;
        invalidate();
        if (mOnFlipListener != null) {
            mOnFlipListener.onFlipping(false, mRight, end);
        }
        if (turned) {
            notifyPageSelect(mCurrentPage);
        }
    }

    /**
     * Drops a running turn, staying on the current page; it is reported as sprung back.
     */
    private void stopFlip() {
        boolean wasFlipping = mFlipping;
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mDragging = false;
        mFlipping = false;
        mFlipPercent = 0;
        mTargetPage = -1;
        mTargetBitmap = null;
        if (wasFlipping && mOnFlipListener != null) {
            mOnFlipListener.onFlipping(false, mRight, 0);
        }
    }

    private void notifyPageSelect(int page) {
        if (mOnFlipListener != null) {
            mOnFlipListener.onFlipPageSelect(page);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDragging = false;
                mTriedFlip = false;
                // A touch while a turn is animating is neither a drag nor a click.
                mIsTap = !mFlipping;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mDownX;
                if (!mDragging && !mTriedFlip && Math.abs(dx) > mTouchSlop) {
                    // One try per gesture, so an edge is reported once.
                    mIsTap = false;
                    mTriedFlip = true;
                    if (canTurn && mAdapter != null && !mFlipping && startFlip(dx < 0)) {
                        mDragging = true;
                        mDownX = x;
                        dx = 0;
                    }
                }
                if (mDragging && getWidth() > 0) {
                    float percent = -dx / getWidth();
                    if (mRight) {
                        percent = Math.max(0, Math.min(1, percent));
                    } else {
                        percent = Math.max(-1, Math.min(0, percent));
                    }
                    setFlipPercent(percent);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    if (Math.abs(mFlipPercent) > TURN_THRESHOLD) {
                        animateTo(mRight ? 1 : -1);
                    } else {
                        animateTo(0);
                    }
                } else if (mIsTap) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    animateTo(0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        if (!mFlipping) {
            drawPage(canvas, mCurrentBitmap, 0);
            return;
        }
        if (mRight) {
            // The next page lies underneath; the current page slides off to the left.
            float offset = -mFlipPercent * width;
            drawPage(canvas, mTargetBitmap, 0);
            drawPage(canvas, mCurrentBitmap, offset);
            drawEdgeShadow(canvas, offset + width);
        } else {
            // The previous page slides in from the left over the current page.
            float offset = (-1 - mFlipPercent) * width;
            drawPage(canvas, mCurrentBitmap, 0);
            drawPage(canvas, mTargetBitmap, offset);
            drawEdgeShadow(canvas, offset + width);
        }
    }

    /**
     * Draws the bitmap fitted and centred in the view, shifted by offsetX.
     */
    private void drawPage(Canvas canvas, Bitmap bitmap, float offsetX) {
        int width = getWidth();
        int height = getHeight();
        if (bitmap == null || bitmap.isRecycled() || width == 0 || height == 0) {
            return;
        }
        float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = offsetX + (width - w) / 2;
        float top = (height - h) / 2;
        mRectF.set(left, top, left + w, top + h);
        canvas.drawBitmap(bitmap, null, mRectF, mBitmapPaint);
    }

    /**
     * A soft shadow to the right of the moving page's right edge at x.
     */
    private void drawEdgeShadow(Canvas canvas, float x) {
        float shadowWidth = getWidth() / 30f;
        if (shadowWidth <= 0 || x <= 0 || x >= getWidth()) {
            return;
        }
        mShadowPaint.setShader(new LinearGradient(x, 0, x + shadowWidth, 0,
                Color.argb(0x55, 0, 0, 0), Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawRect(x, 0, x + shadowWidth, getHeight(), mShadowPaint);
    }
}
