package com.lornevik.widget;

/**
 * One bar of a Histogram2View: its height (count) and the label under it (time).
 */
public class HistogramEntity {
    private float count;
    private String time;

    public HistogramEntity(float count, String time) {
        this.count = count;
        this.time = time;
    }

    public float getCount() {
        return count;
    }

    public String getTime() {
        return time;
    }
}
