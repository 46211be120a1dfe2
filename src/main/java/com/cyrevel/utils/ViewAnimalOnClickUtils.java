/*
 * Plays a 200 ms press animation on a view, with both axes shrinking to 90% and back together, and
 * reports its start and end to the caller's listener.
 */
package com.cyrevel.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.cyrevel.wisdom.im.ViewAnimatorListener;

/**
 * The press animation of a tapped view: it shrinks a little and springs back.
 */
public class ViewAnimalOnClickUtils {

    public static void startViewClickAnimal(View view, final ViewAnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f, 1f));
        set.setDuration(200);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onViewAnimatorStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs after a cancel, because Animator calls onAnimationEnd once a
                // cancelled animation stops.
                listener.onViewAnimatorEnd();
            }
        });
        set.start();
    }
}
