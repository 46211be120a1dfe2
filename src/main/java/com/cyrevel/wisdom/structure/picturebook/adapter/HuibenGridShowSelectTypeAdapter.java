/*
 * Shows a list of type names as plain text items with one highlighted at a time; tapping an item
 * moves the highlight to it. getType returns the type at the highlighted position. The selected
 * index is held in selectPos and the highlighted view in selectTextView, and setTextViewStyle
 * keeps the two in step.
 */
package com.cyrevel.wisdom.structure.picturebook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.structure.picturebook.bean.CatalogGrade;

import java.util.List;

public class HuibenGridShowSelectTypeAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<CatalogGrade.ISelectType> mDataList;
    /**
     * Top and bottom padding, read once from the dp8 dimension resource.
     */
    private int dimensionPixelSize;
    /**
     * Starts at 0, so the first item is selected until a tap changes it.
     */
    private int selectPos;
    private TextView selectTextView;

    public HuibenGridShowSelectTypeAdapter(Context context, List<CatalogGrade.ISelectType> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.dp8);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Items are bare TextViews built in code, and all their styling is applied in
        // onBindViewHolder.
        return new RecyclerView.ViewHolder(new TextView(mContext)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CatalogGrade.ISelectType iSelectType = mDataList.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        FontUtils.setFontType(textView);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, dimensionPixelSize, 0, dimensionPixelSize);

        // When this is the selected position, the call also records this view as selectTextView.
        setTextViewStyle(textView, position == selectPos);
        textView.setText(iSelectType.getName());
        // The position is stored in the tag so the click handler can read it back.
        textView.setTag(position);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                // Tapping the item that is already selected changes nothing.
                if (pos != selectPos) {
                    selectPos = pos;
                    // The old view is unstyled before the new one is styled, because styling the
                    // new view overwrites selectTextView.
                    setTextViewStyle(selectTextView, false);
                    setTextViewStyle((TextView) v, true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    private void setTextViewStyle(TextView textView, boolean isSelect) {
        if (isSelect) {
            selectTextView = textView;
            textView.setBackgroundResource(R.drawable.style_bg_huiben_grid_select_item);
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setBackground(null);
            textView.setTextColor(mContext.getResources().getColor(R.color.colorTextMain));
        }
    }

    /**
     * With an empty list, get(0) throws IndexOutOfBoundsException.
     */
    public CatalogGrade.ISelectType getType() {
        return mDataList.get(selectPos);
    }
}
