/*
 * Lists picture books with their name and cover image. Tapping a row's record button fades the
 * cover from 0.7 to full opacity over 200 ms, and only when that animation ends is the tap
 * forwarded to the inherited onItemClickListener, along with the cover view and position.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.PictureBookBean;

public class CircleJoinActicityListAdapter extends RecycleCommonAdapter<PictureBookBean> {

    public CircleJoinActicityListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, final PictureBookBean data) {
        holder.getTextView(R.id.book_name).setText(data.getBookName());
        ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.imageBook), data.getBookIcon());
        // The click is delivered on animation end rather than immediately, so the caller hears of
        // it 200 ms after the tap, with the position captured at bind time.
        holder.setClickListener(R.id.start_record, (View view) -> {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(holder.getSimpleDraweeView(R.id.imageBook), "alpha", 0.7f, 1f);
            objectAnimator.setDuration(200);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The listener is checked at animation end, so clearing it during the fade
                    // suppresses the callback.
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

    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // All view types share one layout.
        return R.layout.adapter_circle_join_acticity_item;
    }
}
