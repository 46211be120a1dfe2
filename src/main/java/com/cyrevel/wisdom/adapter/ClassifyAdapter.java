/*
 * Binds catalog entries to tiles that show the entry name in the application typeface over a
 * background taken in turn from a list of drawable resources. A tap on the background plays a 200
 * ms fade from 0.7 to full alpha. Only when that fade ends is the click passed to
 * onItemClickListener, with the tile view and the bound position.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.CatalogBean;

import java.util.List;

public class ClassifyAdapter extends RecycleCommonAdapter<CatalogBean> {

    private List<Integer> backgroudList;
    private final Typeface typeFace;

    public ClassifyAdapter(Context context, List<CatalogBean> dataList, List<Integer> bacgroudUrlList) {
        super(context, dataList);
        this.backgroudList = bacgroudUrlList;
        // The typeface is fetched once here and reused for every bind.
        typeFace = WisDomApplication.getInstance().getTypeface();
    }

    @Override
    protected void bindData(final RecycleCommonViewHolder holder, final int position, CatalogBean catalogBean) {
        // The backgrounds repeat in order: with 3 backgrounds, position 4 gets index 1. The list
        // must not be empty, since % by zero throws ArithmeticException.
        int nextIndex = position % backgroudList.size();
        ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.classify_bg), backgroudList.get(nextIndex));
        TextView textView = holder.getTextView(R.id.classify_text);
        textView.setTypeface(typeFace);
        textView.setText(catalogBean.getCatalogName());
        holder.setClickListener(R.id.classify_bg, v -> {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(holder.getSimpleDraweeView(R.id.classify_bg), "alpha", 0.7f, 1f);
            objectAnimator.setDuration(200);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The click is reported only after the fade has finished, and it uses the
                    // position captured when the tile was bound.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.getSimpleDraweeView(R.id.classify_bg), position);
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
        return R.layout.adapter_classify_item;
    }
}
