/*
 * Adapts a QYRecyclerView as the vertical refreshable view of the pull-to-refresh base and decides
 * when a pull from either end may begin. A scroll listener records the last visible adapter
 * position. isReadyForPullEnd uses that position together with where the last attached child's
 * bottom lies.
 */
package com.cyrevel.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullRefreshRecyclerView extends PullToRefreshBase<QYRecyclerView> {

    private static final String TAG = "pullRecyclerView";

    public PullRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullRefreshRecyclerView(Context context, Mode mode,
                                   AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /**
     * Stays -1 until the first scroll callback; while it is -1, the end check skips the position
     * test.
     */
    private int lastPosition = -1;

    @Override
    protected QYRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        QYRecyclerView refreshableView = new QYRecyclerView(context, attrs);
        // 记录最后一个可见条目的位置
        refreshableView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The cast needs a LinearLayoutManager or a subclass such as GridLayoutManager;
                // any other layout manager throws ClassCastException.
                lastPosition = ((LinearLayoutManager) layoutManager)
                        .findLastVisibleItemPosition();
            }

        });
        return refreshableView;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        boolean flag = false;
        int childCount = getRefreshableView().getChildCount() - 1;
        Log.i(TAG, "isReadyForPullEnd: " + childCount + lastPosition);
        if (lastPosition != -1) {
            int itemCount = getRefreshableView().getAdapter().getItemCount();
            if (itemCount - 1 != lastPosition)
                return false;
        }
        // On an empty list childCount is -1; getChildAt returns null for that index, so the result
        // stays false.
        View view = getRefreshableView().getChildAt(childCount);
        if (view != null) {
            if (getRefreshableView().getBottom() >= view.getBottom()) {
                flag = true;
            }
        }

        return flag;
    }

    @Override
    protected boolean isReadyForPullStart() {
        boolean flag = false;
        View view = getRefreshableView().getChildAt(0);
        if (view != null) {
            // Ready when the first attached child is the first adapter item and is not above the
            // list's top. An empty list is never ready.
            if (getRefreshableView().getChildAdapterPosition(view) == 0
                    && view.getTop() >= getRefreshableView().getTop())
                flag = true;
        }
        return flag;
    }

}
