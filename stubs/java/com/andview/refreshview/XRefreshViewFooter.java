// Stand-in for XRefreshView (com.andview.refreshview, not served by any registry): the footer used when loading more is switched on.
package com.andview.refreshview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.andview.refreshview.callback.IFooterCallBack;

/**
 * A line of text that follows the load-more state.
 */
class XRefreshViewFooter extends TextView implements IFooterCallBack {

    private static final int HEIGHT_DP = 50;

    XRefreshViewFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("上拉加载更多");
    }

    @Override
    public void callWhenNotAutoLoadMore(XRefreshView xRefreshView) {
        setText("上拉加载更多");
    }

    @Override
    public void onStateReady() {
        setText("松开加载");
    }

    @Override
    public void onStateRefreshing() {
        setText("正在加载...");
    }

    @Override
    public void onReleaseToLoadMore() {
        setText("正在加载...");
    }

    @Override
    public void onStateFinish(boolean hidefooter) {
        setText("上拉加载更多");
    }

    @Override
    public void onStateComplete() {
        setText("没有更多了");
    }

    @Override
    public void show(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public int getFooterHeight() {
        return Math.round(HEIGHT_DP * getResources().getDisplayMetrics().density);
    }
}
