// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base, not served by any registry): a RecyclerView adapter over a list and one row layout.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each item of mData in a row inflated from one layout; subclasses fill a row in convert.
 * Rows are held by BaseViewHolder, so K must be BaseViewHolder.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Handed to subclasses that want to report a click on an item.
     */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * Set when the first row is made: the context of the RecyclerView.
     */
    protected Context mContext;
    /**
     * The items shown; the list given to the constructor, or a new one for null.
     */
    protected List<T> mData;
    private final int layoutResId;
    private OnItemClickListener onItemClickListener;

    public BaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Fills the row of item.
     */
    protected abstract void convert(K helper, T item);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }
}
