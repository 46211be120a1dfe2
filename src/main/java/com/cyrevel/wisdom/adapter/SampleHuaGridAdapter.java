/*
 * Binds SampleBean items as picture cards: the bean's content string serves as the image URL
 * loaded into a drawee view, with the title and creation time beside it. An edit flag toggles a
 * delete overlay on every card. Taps on the card go to the inherited onItemClickListener with the
 * row position.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.SampleBean;

import java.util.List;

public class SampleHuaGridAdapter extends RecycleCommonAdapter {
    private final Context context;
    private final List<SampleBean> list;
    private boolean isEditState = false;
    private SampleBean sublistEntity;

    public SampleHuaGridAdapter(Context context, List<SampleBean> list) {
        super(context, list);
        this.list = list;
        this.context = context;
    }

    @Override
    protected void bindData(final RecycleCommonViewHolder holder, final int position, Object item) {
        SampleBean sublistEntity = (SampleBean) item;
        holder.getTextView(R.id.wo_hua_item_title).setText(sublistEntity.getTitle());
        // In this adapter the content field carries the picture URL, not display text.
        final String picUrl = sublistEntity.getContent();
        ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.wo_hua_simpledraweeview), picUrl);
        holder.getTextView(R.id.wo_hua_item_data).setText(sublistEntity.getCreateTime());

        // Set in both branches because holders are recycled between rows.
        if (isEditState) {
            holder.getRelativeLayoutView(R.id.my_work_delete_view).setVisibility(View.VISIBLE);
        } else {
            holder.getRelativeLayoutView(R.id.my_work_delete_view).setVisibility(View.GONE);
        }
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
     * Changes the overlay on every card at once by rebinding the whole list.
     */
    public void setEditState(boolean isEditState) {
        this.isEditState = isEditState;
        notifyDataSetChanged();
    }
}
