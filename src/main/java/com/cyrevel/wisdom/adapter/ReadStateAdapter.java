/*
 * Lists reading statistics per book, each row showing the cover, the book name and the read count.
 * The constructor takes only the context, so rows come from data handed to the inherited setter
 * later.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.ReadStateBookBean;

public class ReadStateAdapter extends RecycleCommonAdapter<ReadStateBookBean> {

    public ReadStateAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_readstate_item;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, ReadStateBookBean readStateBookBean) {
        ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.bookPhoto), readStateBookBean.getBookIconUrl());
        holder.getTextView(R.id.bookName).setText(readStateBookBean.getBookName());
        // Concatenating with an empty string makes the count text; an int passed directly to
        // setText would be taken as a resource id.
        holder.getTextView(R.id.readNum).setText("" + readStateBookBean.getReadNum());

    }
}
