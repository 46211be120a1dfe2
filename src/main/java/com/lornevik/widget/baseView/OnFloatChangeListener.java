package com.lornevik.widget.baseView;

/**
 * Ticks of the clock started by BaseSelfView.setClock: onChange gets the progress from just above
 * 0 up to 1, then onFinish is called once.
 */
public interface OnFloatChangeListener {
    void onChange(float value);

    void onFinish();
}
