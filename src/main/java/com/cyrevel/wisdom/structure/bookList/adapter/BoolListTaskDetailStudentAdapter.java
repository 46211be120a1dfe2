/*
 * Lists a task's students in one of two row layouts chosen by type. With 0 each row shows a
 * circular avatar; with any other value it shows a completion progress bar and allows a single
 * selected row. Selection is kept in two places: selectedStudent (the bean) and lastView (the
 * highlighted row). onBindViewHolder reconciles them as views are recycled, and the click handler
 * moves the highlight and notifies the listener. Both modes show the student's name.
 */
package com.cyrevel.wisdom.structure.bookList.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornevik.glideTransformatin.BitmapCircleTransformation;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.structure.bookList.bean.TaskResultStudentBean;
import com.cyrevel.wisdom.structure.widget.BookListCompleteProgress;

import java.util.ArrayList;

public class BoolListTaskDetailStudentAdapter extends RecyclerView.Adapter<BoolListTaskDetailStudentAdapter.ViewHolder> {
    private Context context;
    private ArrayList<TaskResultStudentBean> dataList;
    private OnStudentClickListener onStudentClickListener;
    /**
     * The row currently highlighted as selected, or null when no bound row shows the selected student.
     */
    private View lastView;
    /**
     * Matched by reference against each bound bean. It is null while nothing is selected.
     */
    private TaskResultStudentBean selectedStudent;
    /**
     * Stays 0 when the two-argument constructor is used.
     */
    private int type;//0:查看学生头像1:查看学生完成状态

    public BoolListTaskDetailStudentAdapter(Context context, ArrayList<TaskResultStudentBean> dataList, int type) {
        this.context = context;
        this.dataList = dataList;
        this.type = type;
    }

    /**
     * type keeps its default 0, so rows show avatars.
     */
    public BoolListTaskDetailStudentAdapter(Context context, ArrayList<TaskResultStudentBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int res = R.layout.item_book_list_task_detail_show_student;
        // Only 1 picks the progress layout, while onBindViewHolder treats every non-zero type as
        // progress mode.
        if (type == 1) {
            res = R.layout.item_book_list_task_detail_show_student_1;
        }
        return new ViewHolder(LayoutInflater.from(context).inflate(res, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TaskResultStudentBean taskResultStudentBean = dataList.get(position);
        if (type == 0) {
            // The circle transform crops the avatar, and the placeholder and error image are the
            // same default photo.
            Glide.with(context).load(taskResultStudentBean.getLogoUrl())
                    .placeholder(R.drawable.uc_default_photo)
                    .error(R.drawable.uc_default_photo)
                    .transform(new BitmapCircleTransformation(context))
                    .into(holder.imageView);
        } else {
            // The tag lets the click handler recover this row's bean from the tapped view.
            holder.itemView.setTag(taskResultStudentBean);
            // The comparison is by reference, so a new list holding equal but newly created beans
            // shows no selection.
            boolean selected = taskResultStudentBean == selectedStudent;
            holder.itemView.setBackgroundResource(selected ? R.drawable.bg_read_guiji_student : 0);
            if (selected) {
                lastView = holder.itemView;
            } else if (holder.itemView == lastView) {
                lastView = null;
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already highlighted does nothing and fires no
                    // callback.
                    if (v != lastView) {
                        if (lastView != null) {
                            lastView.setBackgroundResource(0);
                        }
                        v.setBackgroundResource(R.drawable.bg_read_guiji_student);
                        lastView = v;
                        // The selection is stored by bean so the highlight comes back when the row
                        // scrolls away and is bound again.
                        selectedStudent = (TaskResultStudentBean) v.getTag();

                        if (onStudentClickListener != null) {
                            onStudentClickListener.onStudentSelect((TaskResultStudentBean) v.getTag());
                        }
                    }
                }
            });
            holder.progress.setProgress(taskResultStudentBean.getFinishRate());
        }

        holder.textView.setText(taskResultStudentBean.getUserName());


    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of throwing.
        return dataList != null ? dataList.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView;
        private BookListCompleteProgress progress;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            textView = (TextView) itemView.findViewById(R.id.text);
            progress = (BookListCompleteProgress) itemView.findViewById(R.id.progress);
        }
    }

    public BoolListTaskDetailStudentAdapter setOnStudentClickListener(OnStudentClickListener onStudentClickListener) {
        this.onStudentClickListener = onStudentClickListener;
        return this;
    }

    public interface OnStudentClickListener {
        void onStudentSelect(TaskResultStudentBean data);
    }
}
