// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base, not served by any registry): the row holder.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * A row of a BaseQuickAdapter; remembers the views it has looked up.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    /**
     * The view with this id inside the row, or null if there is none.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (T) view;
    }
}
