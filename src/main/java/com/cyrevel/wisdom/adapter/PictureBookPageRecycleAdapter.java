/*
 * Shows a strip of thumbnails for a picture book's pages. Each cell is numbered from 1 and loaded
 * from local files under the config's relative path. Unlike the pager adapter, this one tries the
 * plain file name first and falls back to the MD5-hashed name. A tap fades the thumbnail, then
 * reports its position to the inherited onItemClickListener after 200 ms.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.util.DisplayMetrics;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.ImageBookPageBean;

import java.io.File;
import java.util.List;

public class PictureBookPageRecycleAdapter extends RecycleCommonAdapter<ImageBookPageBean> {
    /**
     * Public fields read on every bind; replacing them affects only cells bound afterwards.
     */
    public ImageBookConfigBean imageBookConfigBean;
    public DisplayMetrics displayMetrics;

    public PictureBookPageRecycleAdapter(Context context, ImageBookConfigBean imageBookConfigBean, DisplayMetrics displayMetrics, List<ImageBookPageBean> data) {
        super(context, data);
        this.displayMetrics = displayMetrics;
        this.imageBookConfigBean = imageBookConfigBean;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_picture_book_page_brief;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, ImageBookPageBean dataBean) {
        String imageName = FileUtils.getUrlContrainFileName(dataBean.getImageUrl());
        String imagePath = imageBookConfigBean.getRelativePath() + imageName;
        File file = new File(imagePath);
        if (!file.exists()) {
            imagePath = imageBookConfigBean.getRelativePath() + MD5Util.getMD5Code(FileUtils.getUrlContrainFileName(dataBean.getImageUrl()));
        }
        // The zero-based position is shown as a 1-based page number, so position 0 shows 1.
        holder.getTextView(R.id.image_number).setText((position + 1) + "");

        // Decode size comes from screen height: the height is 32% of it and the width is 80% of
        // that. On a 1920-pixel-high screen this gives a height of round(614.4) = 614 and a width
        // of round(491.52) = 492.
        ImageLoader.loadFile(holder.
                        getSimpleDraweeView(R.id.imageBook),
                imagePath,
                Math.round(displayMetrics.heightPixels * 0.32f * 0.8f),
                Math.round(displayMetrics.heightPixels * 0.32f));

        holder.setClickListener(R.id.imageBook, v -> {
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
