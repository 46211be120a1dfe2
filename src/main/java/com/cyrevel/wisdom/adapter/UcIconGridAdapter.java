/*
 * Shows a grid of drawable resource ids, each loaded into a drawee view. A tap on an icon goes to
 * the inherited onItemClickListener with its position, which the caller can map back to the chosen
 * resource id.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.minxue.read.R;

import java.util.List;

public class UcIconGridAdapter extends RecycleCommonAdapter {

    private List<Integer> list;

    public UcIconGridAdapter(Context context, List<Integer> list) {
        super(context, list);
        this.list = list;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, Object object) {
        // The list holds resource ids, so each element is loaded as a drawable rather than a URL;
        // the item argument is not used.
        ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.userPhoto), list.get(position));

        holder.getSimpleDraweeView(R.id.userPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_uc_icon_item;
    }
}
