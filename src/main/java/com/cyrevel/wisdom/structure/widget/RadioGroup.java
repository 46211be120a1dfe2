/*
 * onFinishInflate gathers the items once, depth-first in layout order, so only ScaleImageViews
 * present when inflation ends take part. Each item's click listener slot is taken by one shared
 * listener. The index that is reported is the item's own index attribute, not its position in the
 * group.
 */
package com.cyrevel.wisdom.structure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * LinearLayout whose ScaleImageView descendants, found once the layout is inflated, act as radio
 * buttons: a click checks that one and unchecks the others, then reports it with its index.
 * Clicking the one already checked changes nothing and reports nothing.
 */
public class RadioGroup extends LinearLayout {

    private final List<ScaleImageView> mItems = new ArrayList<>();
    private OnCheckListener mOnCheckListener;

    /**
     * One listener shared by every item; it tells the clicked item apart by the argument it
     * receives.
     */
    private final ScaleImageView.OnScaleViewClickListener mItemClickListener = new ScaleImageView.OnScaleViewClickListener() {
        @Override
        public void onScaleViewClick(ScaleImageView scaleImageView) {
            // Returning early keeps one item checked, since a second click cannot uncheck it.
            if (scaleImageView.isChecked()) {
                return;
            }
            for (ScaleImageView item : mItems) {
                // Items are compared by identity, so only the clicked one ends up checked. The
                // NoListener setter keeps each item's own check listener from running.
                item.setCheckedNoListener(item == scaleImageView);
            }
            if (mOnCheckListener != null) {
                mOnCheckListener.onChecked(scaleImageView, scaleImageView.getIndex());
            }
        }
    };

    public RadioGroup(Context context) {
        super(context);
    }

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnCheckListener {
        void onChecked(ScaleImageView scaleImageView, int index);
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.mOnCheckListener = onCheckListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        collectItems(this);
    }

    private void collectItems(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ScaleImageView) {
                ScaleImageView item = (ScaleImageView) child;
                // This replaces any click listener set on the item earlier, and setting another
                // one later cuts the item off from the group.
                item.setOnScaleViewClickListener(mItemClickListener);
                mItems.add(item);
            } else if (child instanceof ViewGroup) {
                // The search recurses into nested groups, but not into a ScaleImageView, so items
                // inside an item are not collected.
                collectItems((ViewGroup) child);
            }
        }
    }
}
