/*
 * Binds SampleBean items as audio cards that show a title, the creation time and a fixed play
 * icon; the bean's content is not shown. An edit flag toggles a delete overlay on all rows. Only a
 * tap on the play icon, not on the whole card, is reported to the inherited onItemClickListener
 * with the row position.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.SampleBean;

import java.util.List;

public class SampleJiangAdapter extends RecycleCommonAdapter {
    private final Context context;
    private final List<SampleBean> list;
    private boolean isEditState = false;

    public SampleJiangAdapter(Context context, List<SampleBean> datas) {
        super(context, datas);
        this.list = datas;
        this.context = context;
    }

    @Override
    protected void bindData(final RecycleCommonViewHolder holder, final int position, Object item) {
        SampleBean sublistEntity = (SampleBean) item;
        holder.getTextView(R.id.wo_jiang_item_title).setText(sublistEntity.getTitle());
        // Every row gets the same drawable; nothing here comes from the item.
        holder.getImageView(R.id.wo_jiang_img).setImageResource(R.drawable.audio_play);
        holder.getTextView(R.id.wo_jiang_item_data).setText(sublistEntity.getCreateTime());
        // Both branches are needed because a recycled holder keeps the overlay visibility of its
        // last row.
        if (isEditState) {
            holder.getRelativeLayoutView(R.id.my_work_delete_view).setVisibility(View.VISIBLE);
        } else {
            holder.getRelativeLayoutView(R.id.my_work_delete_view).setVisibility(View.GONE);
        }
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
     * Rebinds every row so each overlay matches the new edit flag.
     */
    public void setEditState(boolean isEditState) {
        this.isEditState = isEditState;
        notifyDataSetChanged();
    }
}
