/*
 * Builds unstarted ValueAnimators that report each animated fraction to a FloatListener, one with
 * ease-in-out timing and one with ease-out timing. The caller sets a duration if needed and starts
 * the animator. getPlusMinusValue turns such a fraction into an offset centred on zero.
 */
package com.cyrevel.wisdom.structure.utils;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.cyrevel.wisdom.structure.listener.FloatListener;

public class AnimUtils {

    public static ValueAnimator getAccelerateDecelerateInterpolatorAnim(final FloatListener floatListener) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // With a single value and no target object, the animator runs from 0 to 1. No duration is
        // set here, so the platform default applies unless the caller sets one.
        valueAnimator.setFloatValues(1f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A null listener is allowed; the animator still runs but reports nothing.
                if (floatListener != null) {
                    floatListener.onGetFloatValue((float) animation.getAnimatedValue());
                }
            }
        });
        return valueAnimator;
    }

    public static ValueAnimator getDecelerateInterpolatorAnim(final FloatListener floatListener) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setFloatValues(1f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (floatListener != null) {
                    floatListener.onGetFloatValue((float) animation.getAnimatedValue());
                }
            }
        });
        return valueAnimator;
    }

    /**
     * Shifts a 0..1 fraction into the range -0.5..0.5; for example 0.2 gives -0.3 and 1 gives 0.5.
     */
    public static float getPlusMinusValue(float currentValue) {
        return currentValue - .5f;
    }
}
