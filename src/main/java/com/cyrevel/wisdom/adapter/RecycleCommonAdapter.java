package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list and grid adapters. A subclass names its row layout in getItemLayoutId and
 * fills a row in bindData. The list handed in is kept by reference, not copied: setData swaps the
 * reference and clearData empties the list that is held.
 */
public abstract class RecycleCommonAdapter<T> extends RecyclerView.Adapter<RecycleCommonViewHolder> {

    protected Context context;
    protected List<T> commonDataList;
    protected OnItemClickListener onItemClickListener;
    private LayoutInflater layoutInflater;

    /**
     * Starts with an empty list, for adapters that get their data later through setData.
     */
    public RecycleCommonAdapter(Context context) {
        this(context, null);
    }

    /**
     * A null list is replaced by an empty one, so getItemCount and clearData work before any data
     * arrives (CommonListPopuWindow builds its adapter before it has a list).
     */
    public RecycleCommonAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.commonDataList = dataList != null ? dataList : new ArrayList<T>();
    }

    /**
     * Row layout for the given view type.
     */
    protected abstract int getItemLayoutId(int viewType);

    /**
     * Fills one row. item is the element at position in the held list.
     */
    protected abstract void bindData(RecycleCommonViewHolder holder, int position, T item);

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(getItemLayoutId(viewType), parent, false);
        return new RecycleCommonViewHolder(context, itemView);
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, int position) {
        bindData(holder, position, commonDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return commonDataList.size();
    }

    /**
     * Shows this list from now on and redraws every row.
     */
    public void setData(List<T> dataList) {
        this.commonDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place, which is the caller's list when one was handed in, and
     * redraws.
     */
    public void clearData() {
        commonDataList.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Item taps. The base class registers no click listener itself: each subclass decides which of
     * its row's views reports a tap, and passes the position the row was bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos);
    }
}
