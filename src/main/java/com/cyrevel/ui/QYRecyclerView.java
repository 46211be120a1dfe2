package com.cyrevel.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that can show an empty view while its adapter is missing or has no items. The empty
 * view lives outside the list; only its visibility is switched here.
 */
public class QYRecyclerView extends RecyclerView {

    private View mEmptyView;

    /**
     * Rechecks the empty state after every change the adapter reports.
     */
    private final AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public QYRecyclerView(Context context) {
        super(context);
    }

    public QYRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QYRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(mEmptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mEmptyObserver);
        }
        checkIfEmpty();
    }

    /**
     * The view is shown at once while there is no adapter yet, and from then on whenever the
     * adapter holds no items; otherwise it is GONE.
     */
    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        if (mEmptyView == null) {
            return;
        }
        Adapter adapter = getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        mEmptyView.setVisibility(empty ? VISIBLE : GONE);
    }
}
