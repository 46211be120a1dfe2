/*
 * Shows a grid of book covers, one TaskResultBookBeanTask per cell, and reports taps on a cover to
 * an optional listener. Each bind loads the cover with Glide, stores the bean on the image view so
 * the click handler can read it back from the tapped view, and sets the corner tag and the
 * membership badge from the bean's int flags. The constructors keep the caller's list by
 * reference, so a caller that changes the list must notify the adapter itself.
 */
package com.cyrevel.wisdom.structure.bookList.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.structure.bookList.bean.TaskResultBookBeanTask;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import java.util.ArrayList;

public class BoolListTaskDetailBookAdapter extends RecyclerView.Adapter<BoolListTaskDetailBookAdapter.ViewHolder> {
    /**
     * Used both to inflate rows and as the lifecycle owner passed to Glide.with.
     */
    private Activity context;
    private ArrayList<TaskResultBookBeanTask> dataList;
    private OnStudentClickListener onStudentClickListener;


    public BoolListTaskDetailBookAdapter(Activity context, ArrayList<TaskResultBookBeanTask> dataList, OnStudentClickListener onStudentClickListener) {
        this.context = context;
        this.dataList = dataList;
        this.onStudentClickListener = onStudentClickListener;
    }

    /**
     * This constructor leaves the click listener null, so taps do nothing until
     * setOnStudentClickListener supplies one.
     */
    public BoolListTaskDetailBookAdapter(Activity context, ArrayList<TaskResultBookBeanTask> dataList) {
        this.context = context;
        this.dataList = dataList;
        onStudentClickListener = onStudentClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int res = R.layout.item_huiben_grid_show_picture;

        return new ViewHolder(LayoutInflater.from(context).inflate(res, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount, so when this runs the list is
        // non-null.
        TaskResultBookBeanTask taskResultBookBeanTask = dataList.get(position);

        // The same default image is shown while the cover loads and again if the load fails.
        Glide.with(context).load(taskResultBookBeanTask.getBookIcon()).placeholder(R.drawable.default_book_image)
                .error(R.drawable.default_book_image).into(holder.imageView);
        // The click handler reads the bean from the view, so it reports the bean of the most
        // recent bind even after the holder is recycled.
        holder.imageView.setObject(taskResultBookBeanTask);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at click time, so one set after binding is still called.
                if (onStudentClickListener != null) {
                    onStudentClickListener.onStudentSelect((TaskResultBookBeanTask) ((ScaleImageView) v).getObject());
                }
            }
        });

        // These views are looked up on every bind rather than cached in the ViewHolder.
        ScaleImageView vipImg = (ScaleImageView) holder.itemView.findViewById(R.id.vip_img);
        ImageView bookMark = (ImageView) holder.itemView.findViewById(R.id.book_mark);

        //绘本标签
        if (taskResultBookBeanTask.getIsNew() == 1 || taskResultBookBeanTask.getRecommend() == 1) {
            bookMark.setVisibility(View.VISIBLE);
            if (taskResultBookBeanTask.getIsNew() == 1) {
                bookMark.setImageResource(R.mipmap.icon_book_new);
            } else {
                bookMark.setImageResource(R.mipmap.icon_book_recommend);
            }
            //标签靠右对齐
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bookMark.getLayoutParams();
            // The rule is re-added on every bind, and adding the same rule again leaves the params
            // unchanged.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            bookMark.setLayoutParams(layoutParams);
        } else {
            // INVISIBLE keeps the tag's space reserved in the layout, unlike GONE.
            bookMark.setVisibility(View.INVISIBLE);
        }

        //绘本会员
        if (taskResultBookBeanTask.getIsFree() == 1) {
            vipImg.setVisibility(View.GONE);
        } else {
            vipImg.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of throwing.
        return dataList != null ? dataList.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ScaleImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = (ScaleImageView) itemView.findViewById(R.id.book_img);

        }
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public BoolListTaskDetailBookAdapter setOnStudentClickListener(OnStudentClickListener onStudentClickListener) {
        this.onStudentClickListener = onStudentClickListener;
        return this;
    }

    public interface OnStudentClickListener {
        void onStudentSelect(TaskResultBookBeanTask data);
    }
}
