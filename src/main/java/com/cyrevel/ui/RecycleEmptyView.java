/*
 * Placeholder for a list that is loading or has no items. RecycleLoding shows and runs the
 * animated loading image, and RecycleEmpty stops it and shows a static empty image. Construction
 * binds the image, adds the inflated layout and enters the loading state. Setting the state it
 * already has does nothing. The animation is also stopped when the view leaves its window.
 */
package com.cyrevel.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.LogUtil;

public class RecycleEmptyView extends FrameLayout {

    public static final int RecycleEmpty = 1;
    public static final int RecycleLoding = 2;
    @BindView(R.id.empty_image)
    ImageView emptyImage;
    AnimationDrawable animationDrawable;
    private LayoutInflater mInflater;
    private TextView mTextView;
    /**
     * Starts at -1, which matches neither constant, so the first switch to RecycleLoding is not
     * skipped by the same-state check.
     */
    private int recycleEmptyViewState = -1;

    public RecycleEmptyView(Context context) {
        super(context);
        addChilderView(context);
    }

    public RecycleEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addChilderView(context);
    }

    private void addChilderView(Context context) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout cntainer = (RelativeLayout) mInflater.inflate(R.layout.recycle_view_empty_item, null);
        // Binding must come before the state change below, because that code uses emptyImage.
        ButterKnife.bind(this, cntainer);
        addView(cntainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setRecycleEmptyViewState(RecycleLoding);
        mTextView = (TextView) cntainer.findViewById(R.id.recycle_empty_view_text);
    }

    public int getState() {
        return recycleEmptyViewState;
    }

    public void setRecycleEmptyViewState(int state) {
        // Repeating the current state returns early, so the loading animation is not reloaded and
        // restarted.
        if (recycleEmptyViewState == state) {
            return;
        }
        this.recycleEmptyViewState = state;
        // Any value other than the two constants is stored as the state but changes no image.
        switch (state) {
            case RecycleEmpty:
                LogUtil.v("RecycleEmptyView", "空状态");
                Drawable drawable = emptyImage.getDrawable();
                // The animationDrawable field holds the drawable set by the loading case, so it is
                // stopped only while the image still shows an animation.
                if (drawable instanceof AnimationDrawable) {
                    animationDrawable.stop();
                }
                emptyImage.setImageResource(R.drawable.recycle_empty);
                break;
            case RecycleLoding:
                LogUtil.v("RecycleEmptyView", "加载态");
                emptyImage.setImageResource(R.drawable.huiyun_list_refush_animal);
                animationDrawable = (AnimationDrawable) emptyImage.getDrawable();
                animationDrawable.start();
                break;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Drawable drawable = emptyImage.getDrawable();
        // Stops the animation when the view is detached, but only if the current image is still
        // the animated one.
        if (drawable instanceof AnimationDrawable) {
            animationDrawable.stop();
        }
    }

    /**
     * Set once during construction and available afterwards, so callers can change the
     * placeholder's message.
     */
    public TextView getTextView() {
        return mTextView;
    }
}
