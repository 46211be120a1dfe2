/*
 * Configures a RecyclerView together with its wrapping XRefreshView in three fixed presets. One is
 * a five-column grid with spacing and pull-to-refresh only, one a vertical list with both refresh
 * and load-more, and one a static five-column grid with both gestures off. Each preset installs a
 * fresh RecyclerHeaderView as the refresh header.
 */
package com.cyrevel.wisdom.structure.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.cyrevel.wisdom.structure.recyclerView.itemDecoration.SpaceItemDecoration;
import com.cyrevel.wisdom.structure.recyclerView.view.RecyclerHeaderView;

public class RecyclerViewUtils2 {

    /**
     * Each call adds another SpaceItemDecoration, so running it twice on the same RecyclerView
     * stacks the spacing; call it once per view.
     */
    public static void initPullRecyclerViewNoLoadMore(Context context, XRefreshView mXRefreshView, RecyclerView mRecyclerView, XRefreshView.XRefreshViewListener xRefreshViewListener) {
        GridLayoutManager manager = new GridLayoutManager(context, 5);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(30));
        mXRefreshView.setXRefreshViewListener(xRefreshViewListener);
        mXRefreshView.setPullLoadEnable(false);  //禁止加载更多数据
        mXRefreshView.setCustomHeaderView(new RecyclerHeaderView(context));
    }

    /**
     * No item decoration is added here, so list items get no extra spacing from this helper.
     */
    public static void initPullRecyclerView(Context context, XRefreshView mXRefreshView, RecyclerView mRecyclerView, XRefreshView.XRefreshViewListener xRefreshViewListener) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(manager);
        mXRefreshView.setPullLoadEnable(true);  //允许加载更多数据
        mXRefreshView.setPullRefreshEnable(true);//允许加载数据
        mXRefreshView.setXRefreshViewListener(xRefreshViewListener);
        mXRefreshView.setCustomHeaderView(new RecyclerHeaderView(context));
    }

    /**
     * No listener is attached because both refresh and load-more are turned off.
     */
    public static void initPullRecyclerViewNoLoadMoreAndFresh(Context context, XRefreshView mXRefreshView, RecyclerView mRecyclerView) {
        GridLayoutManager manager = new GridLayoutManager(context, 5);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(30));
        mXRefreshView.setPullLoadEnable(false);  //禁止加载更多数据
        mXRefreshView.setPullRefreshEnable(false);
        mXRefreshView.setCustomHeaderView(new RecyclerHeaderView(context, "", true));

    }
}
