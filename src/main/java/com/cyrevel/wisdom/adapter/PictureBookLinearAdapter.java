/*
 * Lists picture books in a linear row, loading each cover through ImageLoader. A tap fades the
 * cover from 0.7 to full opacity over 200 ms. Only then does it call the inherited
 * onItemClickListener with the cover view and position.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.PictureBookBean;

import java.util.List;

public class PictureBookLinearAdapter extends RecycleCommonAdapter<PictureBookBean> {

    public PictureBookLinearAdapter(Context context, List<PictureBookBean> data) {
        super(context, data);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_picture_book_linear_item;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, PictureBookBean data) {
        ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.imageBook), data.getBookIcon());
        holder.setClickListener(R.id.imageBook, v -> {
            // A new animator is built per tap. The reported position is the one the lambda
            // captured at this row's last bind.
            ObjectAnimator animator = ObjectAnimator.ofFloat(holder.getSimpleDraweeView(R.id.imageBook),
                    "alpha", 0.7f, 1f);
            animator.setDuration(200);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.getSimpleDraweeView(R.id.imageBook),
                                position);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator.start();
        });
    }
}
