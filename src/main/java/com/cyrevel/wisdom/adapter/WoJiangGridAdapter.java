/*
 * Binds SublistEntity items into grid cells that show a title, a fixed play icon and a creation
 * time, with a delete view that follows an edit flag. setEditState stores the flag and rebinds
 * every cell through notifyDataSetChanged. A tap on the play image, not on the whole cell, passes
 * the bound position to the inherited onItemClickListener.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.ReadingWoDeBean;

import java.util.List;

public class WoJiangGridAdapter extends RecycleCommonAdapter {

    private final List<ReadingWoDeBean.ResultEntity.SublistEntity> list;
    private final String type;
    private final Context context;
    private boolean isEditState = false;

    public WoJiangGridAdapter(Context context, List<ReadingWoDeBean.ResultEntity.SublistEntity> list, String type) {
        super(context, list);
        this.list = list;
        this.type = type;
        this.context = context;
    }


    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, Object data) {
        ReadingWoDeBean.ResultEntity.SublistEntity sublistEntity = (ReadingWoDeBean.ResultEntity.SublistEntity) data;
        holder.getTextView(R.id.wo_jiang_item_title).setText(sublistEntity.getTitle());
        // Every cell gets the same audio_play drawable, and the item's content field is not read
        // here.
        holder.getImageView(R.id.wo_jiang_img).setImageResource(R.drawable.audio_play);
        holder.getTextView(R.id.wo_jiang_item_data).setText(sublistEntity.getCreateTime());

        // Both branches set visibility because a reused cell would otherwise keep the delete view
        // state from its last item.
        if (isEditState) {
            holder.getRelativeLayoutView(R.id.my_work_delete_view).setVisibility(View.VISIBLE);
        } else {
            holder.getRelativeLayoutView(R.id.my_work_delete_view).setVisibility(View.GONE);
        }

        // Only the image view receives this listener, so taps elsewhere in the cell are not
        // forwarded.
        holder.setClickListener(R.id.wo_jiang_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });

    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.fragment_wo_jiang_item;
    }

    /**
     * Rebinding all items is what applies the flag to cells that are already on screen.
     */
    public void setEditState(boolean isEditState) {
        this.isEditState = isEditState;
        notifyDataSetChanged();
    }


}
