/*
 * Binds SublistEntity items into grid cells that show a title, an image loaded through ImageLoader
 * and a creation time. An edit flag decides whether each cell's delete view is shown. setEditState
 * changes the flag and calls notifyDataSetChanged so that visible cells are bound again with the
 * new value. A tap on a cell's card view passes that cell's position to the inherited
 * onItemClickListener.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.ReadingWoDeBean;

import java.util.List;

public class WoHuaGridAdapter extends RecycleCommonAdapter {

    private final List<ReadingWoDeBean.ResultEntity.SublistEntity> list;
    private final String type;
    private final Context context;
    private boolean isEditState = false;

    public WoHuaGridAdapter(Context context, List<ReadingWoDeBean.ResultEntity.SublistEntity> list, String type) {
        super(context, list);
        this.list = list;
        this.type = type;
        this.context = context;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, Object data) {
        ReadingWoDeBean.ResultEntity.SublistEntity sublistEntity = (ReadingWoDeBean.ResultEntity.SublistEntity) data;
        holder.getTextView(R.id.wo_hua_item_title).setText(sublistEntity.getTitle());
        // The item's content string is the image address that ImageLoader is given.
        String picUrl = sublistEntity.getContent();
        ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.wo_hua_simpledraweeview), picUrl);
        holder.getTextView(R.id.wo_hua_item_data).setText(sublistEntity.getCreateTime());

        // Visibility is set in both branches so that a reused cell does not keep a delete view
        // left from an earlier bind.
        if (isEditState) {
            holder.getRelativeLayoutView(R.id.my_work_delete_view).setVisibility(View.VISIBLE);
        } else {
            holder.getRelativeLayoutView(R.id.my_work_delete_view).setVisibility(View.GONE);
        }

        // The position passed on is the one captured when this cell was bound.
        holder.setClickListener(R.id.wo_hua_cardview, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });

    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.fragment_wo_hua_item;
    }

    /**
     * The new flag takes effect only when cells are bound again, so notifyDataSetChanged must
     * follow the assignment.
     */
    public void setEditState(boolean isEditState) {
        this.isEditState = isEditState;
        notifyDataSetChanged();
    }


}
