/*
 * Shows work books in a BaseQuickAdapter list, each with a cover and a work count, and forwards
 * taps on the cover to the adapter's item click listener. The listener receives a placeholder
 * TextView rather than the row, with the clicked WorkBookBean stored in its tag.
 */
package com.cyrevel.wisdom.structure.user.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.structure.user.bean.WorkBookBean;

import java.util.ArrayList;

public class SelectBookAdapter extends BaseQuickAdapter<WorkBookBean, BaseViewHolder> {

    public SelectBookAdapter(@Nullable ArrayList<WorkBookBean> data) {
        super(R.layout.item_select_book, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, WorkBookBean item) {
        TextView tvNum = (TextView) helper.getView(android.support.v4.R.id.text);
        tvNum.setText(item.getWorkCount() + "个作品");
        ImageView imageView = (ImageView) helper.getView(R.id.book_img);
        Glide.with(mContext).load(item.getBookIcon()).placeholder(R.drawable.default_book_image).into(imageView);
        // A new TextView per bind carries the item in its tag, so a listener can recover the bean
        // with getTag.
        final TextView temp = new TextView(mContext);
        temp.setTag(item);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not at bind time, so it reflects
                // rows that have moved since binding.
                getOnItemClickListener().onItemClick(SelectBookAdapter.this, temp, helper.getAdapterPosition());
            }
        });
    }
}
