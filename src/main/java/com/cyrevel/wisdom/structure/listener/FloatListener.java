package com.cyrevel.wisdom.structure.listener;

/**
 * Receives the current value of a float animation, e.g. 0 to 1 from the animators built by
 * AnimUtils.
 */
public interface FloatListener {
    void onGetFloatValue(float f);
}
