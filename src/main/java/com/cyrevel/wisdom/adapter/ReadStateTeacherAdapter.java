/*
 * Lists reading statistics per teacher in the same columns as the class list. The first column
 * shows a single class name shared by all rows, not a value from each row.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;

import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.ReadStateTeacherBean;

import java.util.List;

public class ReadStateTeacherAdapter extends RecycleCommonAdapter<ReadStateTeacherBean> {
    /**
     * Starts empty, so rows bound before setData(data, className) show a blank class column.
     */
    public String className = "";

    public ReadStateTeacherAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_readstate_teacher_item;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, ReadStateTeacherBean readStateTeacherBean) {
        holder.getTextView(R.id.classNum).setText(className);
        holder.getTextView(R.id.readNum).setText("" + readStateTeacherBean.getOwnReading());
        holder.getTextView(R.id.qinziNum).setText("" + readStateTeacherBean.getParentReading());
        holder.getTextView(R.id.lycsNum).setText("" + readStateTeacherBean.getCommentScore());
        holder.getTextView(R.id.userName).setText("" + readStateTeacherBean.getUserName());
    }

    /**
     * The class name is stored before the base setData runs, so rows bound during that refresh
     * already show the new name.
     */
    public void setData(List<ReadStateTeacherBean> data, String className) {
        this.className = className;
        setData(data);
    }
}
