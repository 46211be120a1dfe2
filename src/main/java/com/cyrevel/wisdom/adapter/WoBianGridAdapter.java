/*
 * Binds ReadingWoDeBean sublist entries as text cards with title, content and creation time, using
 * the same card layout as SampleBianAdapter. An edit flag shows or hides a delete overlay on every
 * card. A tap on a card sends its view and position to the inherited onItemClickListener.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.ReadingWoDeBean;

import java.util.List;

public class WoBianGridAdapter extends RecycleCommonAdapter {
    private final List<ReadingWoDeBean.ResultEntity.SublistEntity> list;
    private boolean isEditState = false;

    public WoBianGridAdapter(Context context, List<ReadingWoDeBean.ResultEntity.SublistEntity> list) {
        super(context, list);
        this.list = list;
    }

    @Override
    protected void bindData(final RecycleCommonViewHolder holder, final int position, Object item) {
        // The cast relies on the parent passing in elements of the list given to the constructor;
        // an element of another type would throw ClassCastException here.
        ReadingWoDeBean.ResultEntity.SublistEntity sublistEntity = (ReadingWoDeBean.ResultEntity.SublistEntity) item;
        holder.getTextView(R.id.wo_bian_item_title).setText(sublistEntity.getTitle());
        holder.getTextView(R.id.wo_bian_item_content).setText(sublistEntity.getContent());
        holder.getTextView(R.id.wo_bian_item_data).setText(sublistEntity.getCreateTime());
        // Both branches are needed because holders are recycled between rows.
        if (isEditState) {
            holder.getRelativeLayoutView(R.id.my_work_delete_view).setVisibility(View.VISIBLE);
        } else {
            holder.getRelativeLayoutView(R.id.my_work_delete_view).setVisibility(View.GONE);
        }
        // Only the card view reports clicks through this listener.
        holder.setClickListener(R.id.wo_bian_cardview, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.fragment_wo_bian_item;
    }

    /**
     * Rebinds all rows so every overlay follows the new flag.
     */
    public void setEditState(boolean isEditState) {
        this.isEditState = isEditState;
        notifyDataSetChanged();
    }
}
