/*
 * Turns scrolling to the end of the list into load-more callbacks. onScroll sets canLoadMore only
 * when the last row is fully shown. When the scroll then goes idle, onLoadMore is called, or
 * onNoMore once setNoMre(true) was set. canFresh starts false, so setCanFresh(true) is needed
 * before the first callback and after each load.
 */
package com.lornevik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class MyFreshListView extends ListView implements AbsListView.OnScrollListener {
    private static final String TAG = "MyFreshListView";
    private OnFreshListener onFreshListener;
    private boolean canLoadMore;
    private boolean noMore;
    private boolean canFresh;

    public void setCanFresh(boolean canFresh) {
        this.canFresh = canFresh;
    }

    public void setNoMre(boolean noMre) {
        this.noMore = noMre;
    }

    public MyFreshListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public MyFreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //SCROLL_STATE_IDLE=0 滑动完成
        if (scrollState == SCROLL_STATE_IDLE && canLoadMore && canFresh) {
            // Cleared before calling out so later idle events can't start a second load; it stays
            // false even without a listener.
            canFresh = false;
            if (onFreshListener != null) {
                if (noMore) {
                    onFreshListener.onNoMore();
                    // No load runs after onNoMore, so the gate reopens at once.
                    canFresh = true;
                } else {
                    onFreshListener.onLoadMore();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // E.g. 20 items with the first at 15 and 5 visible gives 15+5 = 20, the end; an empty list
        // never qualifies.
        if ((totalItemCount == (firstVisibleItem + visibleItemCount)) && totalItemCount != 0) {   //判断是否滚动到底部

            //判断最后一个view 是否显示且底部贴到srcollView底部
            boolean isLoadable = false;
            if (view != null) {
                //获取最后一个可见的view
                View endView = view.getChildAt(visibleItemCount - 1);
                if (endView != null) {
                    //获取最后一个view的底部高度
                    int bottom = endView.getBottom();
                    // Child bottoms are relative to the list, so comparing with the list's own
                    // height checks that the last row is not cut off.
                    isLoadable = (bottom <= (view.getBottom() - view.getTop()));
                }
            }
            canLoadMore = isLoadable;

        } else {
            canLoadMore = false;
        }
    }

    public void setOnFreshListener(OnFreshListener onFreshListener) {
        this.onFreshListener = onFreshListener;
    }


    public interface OnFreshListener {
        void onLoadMore();

        void onNoMore();
    }
}
