/*
 * Shows a list of strings, one per row in a single text view, and reports a tap on that text view
 * to the inherited onItemClickListener with the row position.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.cyrevel.minxue.read.R;

import java.util.List;

public class TextViewListAdapter extends RecycleCommonAdapter {

    private List<String> list;

    public TextViewListAdapter(Context context, List<String> list) {
        super(context, list);
        this.list = list;
    }

    @Override
    protected void bindData(final RecycleCommonViewHolder holder, final int position, Object object) {
        // The text comes from this adapter's own list at the bound position; the object argument
        // is not used.
        holder.setText(R.id.textViewItem, list.get(position));

        holder.getView(R.id.textViewItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view passed on is the same text view the listener was set on, fetched again
                // from the holder.
                onItemClickListener.onItemClick(holder.getView(R.id.textViewItem), position);
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_textview_item;
    }
}
