/*
 * Shows each item as one line of text taken from its toString(), drawn in the application
 * typeface, so any element type works if its toString gives the wanted label.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;

import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.application.WisDomApplication;

import java.util.List;

public class CommonListAdapter<T> extends RecycleCommonAdapter<T> {

    public CommonListAdapter(Context context, List<T> dataList) {
        super(context, dataList);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, T t) {
        holder.setText(R.id.textView, t.toString());
        holder.getTextView(R.id.textView).setTypeface(WisDomApplication.getInstance().getTypeface());
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_picture_grid_type_item;
    }
}
