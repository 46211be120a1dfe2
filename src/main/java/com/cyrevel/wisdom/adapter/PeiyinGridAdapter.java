/*
 * Binds SamplePeiyinBean items to grid cells that show a cover image loaded from the bean's icon,
 * plus the book name. A tap on the cover plays a 200 ms fade from 0.7 to full alpha and then
 * reports the click to onItemClickListener with the cover view and the bound position. One shared
 * isEditState flag shows or hides a delete overlay on every cell, and setEditState rebinds all of
 * them so the change shows at once.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;

import java.util.List;

public class PeiyinGridAdapter extends RecycleCommonAdapter<SamplePeiyinBean> {
    /**
     * Starts false, so delete overlays stay hidden until setEditState(true) is called.
     */
    private boolean isEditState = false;

    public PeiyinGridAdapter(Context context, List<SamplePeiyinBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, final SamplePeiyinBean sampleBook) {
        ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.imageBook), sampleBook.getBookIcon());
        // The listener is set again on each bind so it captures this item's position and holder.
        holder.setClickListener(R.id.imageBook, v -> {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(holder.getSimpleDraweeView(R.id.imageBook), "alpha", 0.7f, 1f);
            objectAnimator.setDuration(200);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The click is reported only when the fade has finished, not at the moment of
                    // the tap.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.getSimpleDraweeView(R.id.imageBook), position);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            objectAnimator.start();
        });
        holder.getTextView(R.id.book_name).setText(sampleBook.getBookName());
        // Both branches set the visibility so a recycled cell never keeps the overlay state of the
        // item it showed before.
        if (isEditState) {
            holder.getRelativeLayoutView(R.id.my_work_delete_view).setVisibility(View.VISIBLE);
        } else {
            holder.getRelativeLayoutView(R.id.my_work_delete_view).setVisibility(View.GONE);
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_work_collection_peiyin_item;
    }

    public void setEditState(boolean isEditState) {
        this.isEditState = isEditState;
        // Rebinds every item because the flag changes how each cell looks.
        notifyDataSetChanged();
    }
}
