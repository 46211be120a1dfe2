package com.cyrevel.wisdom.im;

/**
 * Start and end of a view's click animation.
 */
public interface ViewAnimatorListener {
    void onViewAnimatorStart();

    void onViewAnimatorEnd();
}
