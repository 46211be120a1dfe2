/*
 * Binds each CatalogBean to a grid cell that shows only its catalog name, passed through
 * CommonUtils.nullToString before display.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;

import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.bean.CatalogBean;

import java.util.List;

public class PictureBookClassifyGridAdapter extends RecycleCommonAdapter<CatalogBean> {

    public PictureBookClassifyGridAdapter(Context context, List<CatalogBean> data) {
        super(context, data);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Shares its item layout with PictureBookGridAdapter; this adapter fills only the
        // classify_content text view.
        return R.layout.adapter_picture_book_grid_item;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, CatalogBean data) {
        holder.getTextView(R.id.classify_content).setText(CommonUtils.nullToString(data.getCatalogName()));
    }
}
