/*
 * Supplies the rows of an answer-option ListView. Each row shows the option text and a letter
 * badge chosen by row position and by whether the ListView marks that row as checked. The checked
 * state lives in the ListView, not in the option data, so badges change only when rows are redrawn
 * or updateBackground is called on a row's icon.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.AnswerOptionsBean;

import java.util.List;

public class OptionsListAdapter extends BaseAdapter {
    private Context mContext;
    public List<AnswerOptionsBean> options;

    ListView lv;

    int index;

    public OptionsListAdapter(Context context, List<AnswerOptionsBean> options, ListView lv, int index) {
        mContext = context;
        this.options = options;
        this.lv = lv;
    }

    @Override
    public int getCount() {
        return options.size();
    }    //返回数据总数量

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the ListView ask isEnabled for each row, and that method enables
        // every row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * The item and its id are both the position, so with stable ids declared each row's id always
     * equals its index.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {

        // A fresh row is inflated on every call instead of reusing contentView, and with a null
        // parent the root layout's layout parameters are not resolved against the list.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_answer_layout_option_item, null);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.answer_option_icon);
        ImageView answerJudge = (ImageView) contentView.findViewById(R.id.answer_option_judge);
        // The judge icon starts hidden on every row built here.
        answerJudge.setVisibility(View.INVISIBLE);
        TextView optionContent = (TextView) contentView.findViewById(R.id.answer_option_content);
        optionContent.setText(options.get(position).getOptionContent());
        updateBackground(position, imageView);
        return contentView;
    }


    /**
     * Positions 0 to 5 map to badges a to f, using the select variant when the row is checked. For
     * example, a checked row 2 gets option_c_select. Any position above 5 keeps the default
     * option_a badge whether it is checked or not.
     */
    public void updateBackground(int nextIndex, ImageView imageView) {

        int resId = R.drawable.option_a;
        // isItemChecked depends on the ListView's choice mode; with no choice mode it returns
        // false, so every row shows an unselected badge.
        if (lv.isItemChecked(nextIndex)) {
            switch (nextIndex) {
                case 0:
                    resId = R.drawable.option_a_select;
                    break;
                case 1:
                    resId = R.drawable.option_b_select;
                    break;
                case 2:
                    resId = R.drawable.option_c_select;
                    break;
                case 3:
                    resId = R.drawable.option_d_select;
                    break;
                case 4:
                    resId = R.drawable.option_e_select;
                    break;
                case 5:
                    resId = R.drawable.option_f_select;
                    break;
            }
        } else {
            switch (nextIndex) {
                case 0:
                    resId = R.drawable.option_a;
                    break;
                case 1:
                    resId = R.drawable.option_b;
                    break;
                case 2:
                    resId = R.drawable.option_c;
                    break;
                case 3:
                    resId = R.drawable.option_d;
                    break;
                case 4:
                    resId = R.drawable.option_e;
                    break;
                case 5:
                    resId = R.drawable.option_f;
                    break;

            }
        }
        imageView.setImageResource(resId);
    }

}
