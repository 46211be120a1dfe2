package com.cyrevel.wisdom.structure.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.structure.user.dialog.DateSelectDialog;

import java.util.List;

/**
 * Rows of the period picker: one line of text per DataBean, showing its content. The list is held
 * by reference, so the dialog refills it in place and calls notifyDataSetChanged.
 */
public class DateSelectAdapter extends BaseAdapter {

    private Context mContext;
    private List<DateSelectDialog.DataBean> mDataList;

    public DateSelectAdapter(Context context, List<DateSelectDialog.DataBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Same one-line row as the other text lists in the user center.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_view_book_detail, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.text);
        textView.setText(mDataList.get(position).getContent());
        return convertView;
    }
}
