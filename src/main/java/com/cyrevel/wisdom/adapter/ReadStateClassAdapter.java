/*
 * Lists reading statistics per class in four text columns: the class name, then the ownReading,
 * parentReading and comments values.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;

import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.ReadStateClassBean;

public class ReadStateClassAdapter extends RecycleCommonAdapter<ReadStateClassBean> {

    public ReadStateClassAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_readstate_class_item;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, ReadStateClassBean readStateClassBean) {
        holder.getTextView(R.id.classNum).setText(readStateClassBean.getClassName());
        // Each number is joined to an empty string so setText receives text rather than an int,
        // which it would treat as a resource id.
        holder.getTextView(R.id.readNum).setText("" + readStateClassBean.getOwnReading());
        holder.getTextView(R.id.qinziNum).setText("" + readStateClassBean.getParentReading());
        holder.getTextView(R.id.lycsNum).setText("" + readStateClassBean.getComments());
    }
}
