/*
 * Binds answer-option rows in a list, showing the same option icon and the topic of one exam entry
 * in every row.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;

import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.ExamListBean;

public class AnswerOptionAdapter extends RecycleCommonAdapter {
    private ExamListBean.ResultEntity resultEntity;
    public AnswerOptionAdapter(Context context, ExamListBean.ResultEntity resultEntity) {
        super(context);
        this.resultEntity = resultEntity;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder viewHolder, int position, Object item) {
        // position and item are ignored, so every row shows the same icon and the topic text of
        // resultEntity.
        viewHolder.getImageView(R.id.answer_option_icon).setImageResource(R.drawable.select_option_a);
        viewHolder.getTextView(R.id.answer_option_text).setText(resultEntity.getTopic());
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.fragment_answer_layout_option_item;
    }
}
