/*
 * Shows points toward a level as a filled bar with a count in the middle. The constructor adds a
 * zero-size fill view and a centred text view, and onMeasure records the size and sets the text to
 * half the height. After initData, start computes the fill width and animates it from zero over
 * 600 ms, counting the text up with it. start(delay) does the same after a delay.
 */
package com.cyrevel.wisdom.structure.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;

/**
 * 积分进度条
 */

public class LeverProgressBar extends android.widget.RelativeLayout {

    private View mProgressView;
    private TextView mTextView;
    private int mWidth, mHeight;
    private int mTotalPoints;
    private int mCurrentPoints;
    private int mProgressWidth;

    /**
     * Delegates to the two-argument constructor, which creates the fill and the text.
     */
    public LeverProgressBar(Context context) {
        this(context, null);
    }

    public LeverProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.bg_user_level);
        mProgressView = new View(context);
        // One dp of padding on every side insets the fill and the text from the background edges.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        addView(mProgressView);
        mProgressView.setBackgroundResource(R.drawable.bg_user_level_progress);
        ViewGroup.LayoutParams layoutParams = mProgressView.getLayoutParams();
        // The zero size hides the fill until the animation sets it.
        layoutParams.height = 0;
        layoutParams.width = 0;
        mProgressView.setLayoutParams(layoutParams);

        mTextView = new TextView(context);
        addView(mTextView);
        LayoutParams textLayoutParams = (LayoutParams) mTextView.getLayoutParams();
        // -1 is RelativeLayout.TRUE, so the text is centred in the bar.
        textLayoutParams.addRule(CENTER_IN_PARENT, -1);
        mTextView.setLayoutParams(textLayoutParams);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(Color.parseColor("#0099fb"));
        FontUtils.setFontType(mTextView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mHeight / 2);

    }

    public LeverProgressBar initData(int totalPoints, int currentPoints) {
        mTotalPoints = totalPoints;
        mCurrentPoints = currentPoints;
        return this;
    }

    public void start(int delayTime) {
        // Each call makes a new Handler on the calling thread's looper, so several calls each run
        // start once.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                start();
            }
        };
        handler.sendEmptyMessageDelayed(0, delayTime);

    }

    public void start() {
        // A zero total would divide by zero, so nothing is animated.
        if (mTotalPoints == 0) return;
        mProgressWidth = (int) ((mWidth * mCurrentPoints) / (float) mTotalPoints);
        // A fill narrower than the height is raised to the midpoint of its width and the height.
        // With height 40, a width of 10 becomes 25, and zero points still give 20.
        if (mProgressWidth < mHeight) {
            mProgressWidth = (int) (((float) mProgressWidth / mHeight + 1) * mHeight / 2);
        }
        ValueAnimator anim = getAnim(mProgressWidth);
        anim.start();
    }

    private ValueAnimator getAnim(int progressWidth) {
        ValueAnimator animator = ValueAnimator.ofInt(0, progressWidth);
        animator.setDuration(600);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            // radio runs from 0 to 1, so the width follows the animated value and the text counts
            // up from 0 to the current points; for example, halfway through 80 points it shows
            // 40/total.
            float radio = value / (float) progressWidth;
            ViewGroup.LayoutParams layoutParams = mProgressView.getLayoutParams();
            layoutParams.width = (int) (progressWidth * radio);
            layoutParams.height = mHeight;
            mProgressView.setLayoutParams(layoutParams);
            int num = (int) (mCurrentPoints * radio);
            mTextView.setText(num + "/" + mTotalPoints);
        });
        animator.setTarget(mProgressView);
        return animator;
    }
}
