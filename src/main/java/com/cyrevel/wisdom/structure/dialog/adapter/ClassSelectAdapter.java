/*
 * Binds the rows of an expandable tree list of classes, whose ExpandBean items come from
 * ExpandBaseAdapter. Each row's background depends on its level. An arrow shows only on rows that
 * have children, flipped to reflect expanded or collapsed. The label is taken from the bean's
 * object, which must implement IClassBase.
 */
package com.cyrevel.wisdom.structure.dialog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornevik.widget.recyclerview.expand.ExpandBaseAdapter;
import com.lornevik.widget.recyclerview.expand.ExpandBean;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.structure.circle.bean.IClassBase;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import java.util.List;

public class ClassSelectAdapter extends ExpandBaseAdapter<ClassSelectAdapter.ViewHolder> {


    public ClassSelectAdapter(Context mContext, List<ExpandBean> mData) {
        super(mContext, mData);
    }

    @Override
    protected ViewHolder onCreateViewHolder2(ViewGroup parent, int level, View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder2(ViewHolder holder, int position, ExpandBean dataBean) {
        // Level-1 rows get a fixed tint and all others get white; both branches set a colour
        // because holders are recycled.
        if (dataBean.getLevel() == 1) {
            holder.mBg.setBackgroundColor(Color.parseColor("#E6F5FE"));
        } else {
            holder.mBg.setBackgroundColor(Color.WHITE);
        }
        if (!dataBean.hasChild()) {
            // INVISIBLE keeps the arrow's space, so labels stay aligned whether or not a row has
            // children.
            holder.mArrow.setVisibility(View.INVISIBLE);
        } else {
            holder.mArrow.setVisibility(View.VISIBLE);
            if (dataBean.isExpand()) {
                // A scaleY of -1 mirrors the arrow to mark an expanded row; the reset to 1 stops a
                // recycled row from keeping the flip.
                holder.mArrow.setScaleY(-1);
            } else {
                holder.mArrow.setScaleY(1);
            }
        }
        // Any other object type throws ClassCastException here.
        IClassBase object = (IClassBase) dataBean.getObject();
        holder.textView.setText(object.getName());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public View mBg;
        public ScaleImageView mArrow;

        public ViewHolder(View itemView) {
            super(itemView);
            // This R is the imported support-library class, while the background and arrow ids
            // come from the app's own R.
            textView = itemView.findViewById(R.id.text);
            // The font is set once when the holder is created, not on every bind.
            FontUtils.setFontType(textView);
            mBg = itemView.findViewById(com.cyrevel.minxue.read.R.id.bg_view);
            mArrow = itemView.findViewById(com.cyrevel.minxue.read.R.id.arrow);
        }
    }
}
