/*
 * Binds each ranking row to its views: the score, user name, content text and a circle-cropped
 * avatar loaded with Glide. Every row view also stores its item and shares the one click listener
 * passed in, so that listener can find out which entry was tapped.
 */
package com.cyrevel.wisdom.structure.dub.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornevik.glideTransformatin.BitmapCircleTransformation;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.structure.dub.bean.DubRankBean;

import java.util.List;

public class DubRankAdapter extends BaseQuickAdapter<DubRankBean, BaseViewHolder> {
    private final View.OnClickListener onClickListener;

    /**
     * The context argument is not stored. Glide uses the base adapter's mContext instead.
     */
    public DubRankAdapter(Context context, @Nullable List<DubRankBean> data, View.OnClickListener onClickListener) {
        super(R.layout.item_dub_rank, data);
        this.onClickListener = onClickListener;

    }

    @Override
    protected void convert(BaseViewHolder helper, DubRankBean item) {
        ImageView imageView = helper.getView(R.id.img);
        TextView score = helper.getView(R.id.score);
        TextView name = helper.getView(R.id.name);
        TextView content = helper.getView(R.id.content);
        // Appending an empty string turns the score into text. Without it, TextView.setText(int)
        // would treat the number as a string resource id.
        score.setText(item.getScore() + "");
        name.setText(item.getUserName());
        content.setText(item.getContent());
        // When the logo cannot be loaded, the default user photo is shown instead.
        Glide.with(mContext).load(item.getLogoUrl())
                .transform(new BitmapTransformation[]{new BitmapCircleTransformation(mContext)})
                .error(R.drawable.default_user_photo).into(imageView);
        // The row is tagged with its bean so the shared listener can read the tapped item with
        // view.getTag().
        helper.itemView.setTag(item);
        helper.itemView.setOnClickListener(onClickListener);

    }
}
