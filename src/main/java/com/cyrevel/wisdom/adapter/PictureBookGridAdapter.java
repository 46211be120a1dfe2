/*
 * Displays picture books in a grid. Each cell shows a cover loaded with Glide and a VIP badge that
 * is hidden only when isFree is 1. When the adapter was built with the type "school", a lock
 * marker also appears on books whose allowed flag is 0. Clickable covers fade from 0.7 to full
 * alpha over 200 ms, and the inherited onItemClickListener fires only when that animation ends.
 * getBook gives bounds-checked access to the backing list.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.PictureBookBean;

import java.util.List;

public class PictureBookGridAdapter extends RecycleCommonAdapter<PictureBookBean> {
    /**
     * Only the exact string "school" turns on the locked state. Any other value, null included,
     * treats every book as open.
     */
    private String huiBenType;

    public PictureBookGridAdapter(Context context, List<PictureBookBean> pictureBookBeenList, String huiBenType) {
        super(context, pictureBookBeenList);
        this.huiBenType = huiBenType;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_picture_book_grid_item;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, PictureBookBean data) {
        Glide.with(context).load(data.getBookIcon()).into(holder.getSimpleDraweeView(R.id.imageBook));

        int isFree = data.getIsFree();
        View vipIcon = holder.getView(R.id.vip_icon);
        if (isFree == 1) {
            vipIcon.setVisibility(View.GONE);
        } else {
            vipIcon.setVisibility(View.VISIBLE);
        }

        if (data.getAllowed() == 0 && TextUtils.equals("school", huiBenType)) {
            holder.getView(R.id.free_state).setVisibility(View.VISIBLE);
            // The listener is cleared because views are recycled; otherwise a locked cell could
            // keep the listener left by an earlier open book.
            holder.getView(R.id.imageBook).setOnClickListener(null);
        } else {
            holder.getView(R.id.free_state).setVisibility(View.GONE);
            holder.setClickListener(R.id.imageBook, v -> {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(holder.getSimpleDraweeView(R.id.imageBook),
                        "alpha", new float[]{0.7f, 1f});
                objectAnimator.setDuration(200);
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The item click is reported only after the 200 ms fade. Each tap starts
                        // its own animator, so two quick taps report two clicks.
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(holder.getSimpleDraweeView(R.id.imageBook), position);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                objectAnimator.start();
            });
        }

    }

    public PictureBookBean getBook(int pos) {
        // Returns null when the list is null or the index is at or past its size. Only the upper
        // bound is checked.
        if (commonDataList != null && commonDataList.size() > pos) {
            return commonDataList.get(pos);
        }
        return null;
    }

}
