package com.cyrevel.wisdom.structure.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.cyrevel.minxue.read.R;

/**
 * Image button that shrinks slightly while pressed and springs back on release. It can be switched
 * off with setCanClick, carries an index (XML attribute "index") and any object, and can act as a
 * check button: its checked state is the drawable state state_checked, so a selector as src or
 * background shows it. The initial state comes from android:checked.
 * <p>
 * A click runs, in this order: the check toggle (only while an OnScaleViewCheckListener is set),
 * the normal OnClickListener, then the OnScaleViewClickListener.
 */
public class ScaleImageView extends ImageView {

    private static final float PRESSED_SCALE = 0.9f;
    private static final long SCALE_DURATION = 100L;
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private OnScaleViewClickListener onScaleViewClickListener;
    private OnScaleViewCheckListener onCheckListener;
    private boolean canClick = true;
    private boolean checked;
    private int index;
    private Object object;
    /**
     * Current drawing scale of the content; 1 when not pressed. It is applied in onDraw only, so
     * the view's own scale, rotation and pivot stay free for callers.
     */
    private float pressScale = 1f;
    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator scaleAnimator;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleImageView, defStyleAttr, 0);
        index = a.getInt(R.styleable.ScaleImageView_index, 0);
        checked = a.getBoolean(R.styleable.ScaleImageView_android_checked, false);
        a.recycle();
        refreshDrawableState();
        wordPaint.setColor(Color.WHITE);
        wordPaint.setFakeBoldText(true);
        wordPaint.setTextAlign(Paint.Align.CENTER);
    }

    public interface OnScaleViewClickListener {
        void onScaleViewClick(ScaleImageView scaleImageView);
    }

    public interface OnScaleViewCheckListener {
        void onScaleViewChecked(ScaleImageView view, boolean isCheck);
    }

    public void setOnScaleViewClickListener(OnScaleViewClickListener onScaleViewClickListener) {
        this.onScaleViewClickListener = onScaleViewClickListener;
        setClickable(true);
    }

    /**
     * With a check listener set, each click toggles the checked state and reports the new one.
     */
    public void setOnCheckListener(OnScaleViewCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
        setClickable(true);
    }

    /**
     * While false, touches are not taken, so they reach the views behind, and no listener runs.
     */
    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
        if (!canClick) {
            animateScale(1f);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes the checked state without calling the check listener.
     */
    public void setCheckedNoListener(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    public int getIndex() {
        return index;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canClick) {
            return false;
        }
        if (isClickable()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    animateScale(PRESSED_SCALE);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    animateScale(1f);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        if (!canClick) {
            return false;
        }
        if (onCheckListener != null) {
            checked = !checked;
            refreshDrawableState();
            onCheckListener.onScaleViewChecked(this, checked);
        }
        boolean handled = super.performClick();
        if (onScaleViewClickListener != null) {
            onScaleViewClickListener.onScaleViewClick(this);
            handled = true;
        }
        return handled;
    }

    private void animateScale(float target) {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        if (pressScale == target) {
            return;
        }
        scaleAnimator = ValueAnimator.ofFloat(pressScale, target);
        scaleAnimator.setDuration(SCALE_DURATION);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pressScale = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        scaleAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.scale(pressScale, pressScale, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        drawWord(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * A button whose art is a plain placeholder carries its word, the content description, in
     * the middle.
     */
    private void drawWord(Canvas canvas) {
        CharSequence word = getContentDescription();
        if (!TextUtils.isEmpty(word)) {
            wordPaint.setTextSize(Math.min(getHeight() * 0.4f, getWidth() * 0.9f / word.length()));
            canvas.drawText(word.toString(), getWidth() / 2f,
                    (getHeight() - wordPaint.ascent() - wordPaint.descent()) / 2f, wordPaint);
        }
    }
}
