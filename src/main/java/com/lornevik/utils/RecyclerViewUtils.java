package com.lornevik.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Common RecyclerView set-ups.
 */
public class RecyclerViewUtils {

    /**
     * Gives the view a plain vertical list layout and returns the same view.
     */
    public static RecyclerView initNormal(Context context, RecyclerView recyclerView) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        return recyclerView;
    }
}
