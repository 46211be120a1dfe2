// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served by any registry): the header and footer shown while pulling.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner beside a state text and an optional "last updated" text. The start (header) and end
 * (footer) variants differ only in their texts.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final ProgressBar progressBar;
    private final TextView label;
    private final TextView subLabel;
    private final String pullLabel;
    private final String releaseLabel;
    private final String refreshingLabel;

    LoadingLayout(Context context, boolean start) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        pullLabel = start ? "下拉刷新" : "上拉加载更多";
        releaseLabel = start ? "松开刷新" : "松开加载";
        refreshingLabel = start ? "正在刷新..." : "正在加载...";

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(GONE);
        addView(progressBar);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        int gap = Math.round(8 * getResources().getDisplayMetrics().density);
        texts.setPadding(gap, 0, 0, 0);
        label = new TextView(context);
        label.setText(pullLabel);
        texts.addView(label);
        subLabel = new TextView(context);
        subLabel.setVisibility(GONE);
        texts.addView(subLabel);
        addView(texts);
    }

    /**
     * Pulled less than its own height: releasing now cancels.
     */
    void pullToRefresh() {
        label.setText(pullLabel);
    }

    /**
     * Pulled its full height: releasing now refreshes.
     */
    void releaseToRefresh() {
        label.setText(releaseLabel);
    }

    void refreshing() {
        label.setText(refreshingLabel);
        progressBar.setVisibility(VISIBLE);
    }

    void reset() {
        label.setText(pullLabel);
        progressBar.setVisibility(GONE);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence text) {
        subLabel.setText(text);
        subLabel.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        label.setTypeface(tf);
        subLabel.setTypeface(tf);
    }
}
