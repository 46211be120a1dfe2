/*
 * Binds reading-task cards in one of two layouts: a teacher layout with dates, completion counts
 * and a status badge, or a student layout with the publisher, read progress and the student's own
 * state. Both show the task title, a book-count label and the book covers as one image, a 4-cell
 * grid or a 9-cell grid. A tap reports the row's TaskTeacherBean through OnItemClickListener. The
 * long-click listener is attached only to teacher rows.
 */
package com.cyrevel.wisdom.structure.bookList.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.structure.bookList.bean.TaskTeacherBean;
import com.cyrevel.wisdom.structure.widget.BookListStudentReadProgress;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

public class BookListShowAdapter extends RecyclerView.Adapter<BookListShowAdapter.ViewHolder>
{
    private Context mContext;
    private ArrayList<TaskTeacherBean> list;
    private View.OnLongClickListener onLongClickListener;
    private int stateStyleGoing;
    private int stateStyleCompleted;
    private int stateStyleSend;

    private boolean isTeacher;
    private OnItemClickListener onItemClickListener;

    /**
     * Ids of the nine cover cells; they are looked up inside whichever grid container is visible,
     * and cells beyond the book count are hidden.
     */
    private int[] bookImgIds = new int[]
            {
                    R.id.book_img_1, R.id.book_img_2, R.id.book_img_3, R.id.book_img_4, R.id.book_img_5, R.id.book_img_6, R.id.book_img_7, R.id.book_img_8, R.id.book_img_9
            };

    /**
     * isTeacher is fixed for the adapter's whole life and decides both the layout every row
     * inflates and which binding branch runs.
     */
    public BookListShowAdapter(Context mContext, ArrayList<TaskTeacherBean> list, boolean isTeacher)
    {
        this.mContext = mContext;
        this.list = list;
        this.isTeacher = isTeacher;

        stateStyleSend = R.drawable.style_bg_book_list_not_send;
        stateStyleCompleted = R.drawable.style_bg_book_list_completed;
        stateStyleGoing = R.drawable.style_bg_book_list_going;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Both layouts share one ViewHolder, which looks up every view either layout might hold.
        int layoutId = R.layout.item_book_teacher_list;
        if (!isTeacher)
        {
            layoutId = R.layout.item_book_student_list;
        }
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        final TaskTeacherBean taskTeacherBean = list.get(position);
        /**********顶部布局*********/
        //赋予每个item的唯一标记
        holder.mRootView.setTag(position);
        //设置监听 点击回调
        holder.mRootView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The position comes from the tag set at the last bind, and the bean is looked up
                // in the list at click time rather than captured.
                Integer pos = (Integer) v.getTag();
                TaskTeacherBean dataBean = list.get(pos);
                if (onItemClickListener != null)
                {
                    onItemClickListener.onItemClick(dataBean);
                }
            }
        });

        //本书数量
        int bookNum = taskTeacherBean.getBookNum();
        //创建时间
        String startTime = taskTeacherBean.getCreateDate();
        // The update date serves as the publish time once a task's status is no longer 0.
        String startTime2 = taskTeacherBean.getUpdateDate();
        //是否结束
        boolean isLeaseOver = false;
        //已经结束
        if (taskTeacherBean.getTimeOver() == 1)
        {
            // Only a value of 1 marks the task as ended; any other value counts as still running.
            isLeaseOver = true;
        }
        if (isTeacher)
        {
            int status = taskTeacherBean.getTaskStatus();
            // Status 0 shows the creation date as "创建时间:"; any other status shows the update date
            // as "发布时间:". An empty creation date blanks the line even when an update date exists.
            String time = TextUtils.isEmpty(startTime) ? "" : (status ==0?("创建时间:" + startTime):("发布时间:" + startTime2));
            holder.mCreateTime.setText(time);
            holder.mCompleteNum.setText(taskTeacherBean.getFinishNum() + "人完成");
            holder.mUnCompleteNum.setText(taskTeacherBean.getUnFinishNum() + "人未完成");
            //底部结束状态 灰色
            int drawableId = isLeaseOver ? R.mipmap.book_list_item_bottom_bar_disenable : R.mipmap.book_list_item_bottom_bar_enable;
            holder.mBottomBar.setBackgroundResource(drawableId);
            //底部时间 已发布的从发布时间开始
            String beginTime = TextUtils.isEmpty(startTime) || status == 0 ? startTime : startTime2;
            String dateInterval = TextUtils.isEmpty(beginTime) ? "" : beginTime + "~";
            dateInterval += taskTeacherBean.getEndTime();
            String tail = isLeaseOver ? "(已结束)" : "";
            holder.mDurationTime.setText(dateInterval + tail);
            if (isLeaseOver)
            {
                // Ended tasks get grey range text; running ones get blue.
                holder.mDurationTime.setTextColor(Color.parseColor("#888888"));
            } else
            {
                holder.mDurationTime.setTextColor(Color.parseColor("#47a5c2"));
            }
            //已结束和未完成一起的状态按钮 未完成
            if (isLeaseOver && status == 1)
            {
                // A task that ended while still in progress (1) is shown as 3, "未完成", using the
                // same badge background as a deleted task.
                status = 3;
            }

            // A status outside -1 to 3 matches no case, so a recycled badge keeps the text and
            // background it had before.
            switch (status)
            {
                case -1:
                    holder.mTVState.setText("已删除");
                    holder.mTVState.setBackgroundResource(R.drawable.style_bg_book_list_delete);
                    break;
                case 0:
                    holder.mTVState.setText("未发布");
                    holder.mTVState.setBackgroundResource(R.drawable.style_bg_book_list_not_send);
                    break;
                case 1://进行中
                    holder.mTVState.setText("进行中");
                    holder.mTVState.setBackgroundResource(R.drawable.style_bg_book_list_going);
                    break;
                case 2://全部完成
                    holder.mTVState.setText("已完成");
                    holder.mTVState.setBackgroundResource(R.drawable.style_bg_book_list_completed);
                    break;
                case 3://未完成
                    holder.mTVState.setText("未完成");
                    holder.mTVState.setBackgroundResource(R.drawable.style_bg_book_list_delete);
                    break;
            }
            //长按监听器
            holder.mRootView.setOnLongClickListener(onLongClickListener);
        } else
        {
            // Publisher name, "发布", then "于" and the creation date when there is one, a full-width
            // space, and the remaining time only while the task has not ended.
            holder.mCreateTime.setText(taskTeacherBean.getUserName() + "发布" + (TextUtils.isEmpty(startTime) ? "" : "于" + startTime) + "　" + (isLeaseOver ? "" : taskTeacherBean.getRestTime()));
            // Once the task has ended, the bar shows 0 whatever progress the bean holds.
            holder.mProgress.setProgress(isLeaseOver ? 0 : taskTeacherBean.getProgress());
            // Hidden by default and shown again only for an unfinished task that has ended, so
            // recycled rows do not keep the label.
            holder.mTVFinish.setVisibility(View.GONE);
            // A single book always uses large text: "已完成" when finished, otherwise "去阅读".
            if (bookNum == 1)
            {
                holder.mTVStudentState.setTextSize(16);
                if (taskTeacherBean.getIsFinish() == 1)
                {
                    holder.mTVStudentState.setText("已完成");
                    holder.mTVStudentState.setBackgroundResource(R.drawable.style_bg_book_list_completed);
                } else
                {
                    holder.mTVStudentState.setText("去阅读");
                    holder.mTVStudentState.setBackgroundResource(R.drawable.style_bg_book_list_going);
                    if (isLeaseOver)
                    {
                        holder.mTVFinish.setVisibility(View.VISIBLE);
                    }
                }
            } else
            {
                if (taskTeacherBean.getIsFinish() == 1)
                {
                    holder.mTVStudentState.setTextSize(16);
                    holder.mTVStudentState.setText("已完成");
                    holder.mTVStudentState.setBackgroundResource(R.drawable.style_bg_book_list_completed);
                } else
                {
                    // An unfinished multi-book task shows two smaller lines; with 5 books and 2
                    // read the text is "已读2本\n未读3本".
                    holder.mTVStudentState.setTextSize(10);
                    holder.mTVStudentState.setText("已读" + taskTeacherBean.getReadNum() + "本\n未读" + (bookNum - taskTeacherBean.getReadNum()) + "本");
                    holder.mTVStudentState.setBackgroundResource(R.drawable.style_bg_book_list_going);
                    if (isLeaseOver)
                    {
                        holder.mTVFinish.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The lease time view is always hidden in the student layout.
            holder.mLeaseTime.setVisibility(View.GONE);
        }
        holder.mTitle.setText(taskTeacherBean.getTaskName());
        //本书数量
        if (bookNum == 1)
        {
            ArrayList<TaskTeacherBean.BookListBean> bookList = taskTeacherBean.getBookList();
            if (bookList != null)
            {
                TaskTeacherBean.BookListBean bookListBean = bookList.get(0);
                String catalogName = bookListBean.getCatalogName();
                String type = TextUtils.isEmpty(catalogName) ? "" : bookListBean.getTypeString()+"-"+catalogName;
                holder.mTVBookNum.setText(TextUtils.isEmpty(type)?"共1本书":type);
            } else
            {
                holder.mTVBookNum.setText("共1本书");
            }
        } else
        {
            holder.mTVBookNum.setText("共" + taskTeacherBean.getBookNum() + "本书");
        }
        //每套书的封面
        List<TaskTeacherBean.BookListBean> cover = taskTeacherBean.getBookList();
        if (cover != null)
        {
            int size = cover.size();
            if (size == 1)
            {
                holder.mBookImg1.setVisibility(View.VISIBLE);
                holder.mBookImgLin4.setVisibility(View.GONE);
                holder.mBookImgLin9.setVisibility(View.GONE);
                // Glide shows the default book image while loading and when the load fails.
                Glide.with(mContext).load(cover.get(0).getBookIcon()).placeholder(R.drawable.default_book_image).error(R.drawable.default_book_image).into(holder.mBookImg1);
            } else
            {
                // INVISIBLE rather than GONE keeps the single image's space, so the grid shown in
                // its place sits in the same area.
                holder.mBookImg1.setVisibility(View.INVISIBLE);
                LinearLayout root=null;
                // An empty book list also takes this branch, so the 4-cell grid shows with every
                // cell hidden.
                if(size <= 4)
                {
                    holder.mBookImgLin9.setVisibility(View.GONE);
                    holder.mBookImgLin4.setVisibility(View.VISIBLE);
                    root = holder.mBookImgLin4;
                }else if(size >4 )
                {
                    holder.mBookImgLin9.setVisibility(View.VISIBLE);
                    holder.mBookImgLin4.setVisibility(View.GONE);
                    root = holder.mBookImgLin9;
                }
                for (int i = 0; i < bookImgIds.length; i++)
                {
                    ScaleImageView bookimage = (ScaleImageView) root.findViewById(bookImgIds[i]);
                    if (bookimage==null)
                    {
                        // If a cell id is missing from the chosen grid, binding stops at once;
                        // later cells and anything after the loop are not updated.
                        return;
                    }
                    if (i < size)
                    {
                        bookimage.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(cover.get(i).getBookIcon()).placeholder(R.drawable.default_book_image).error(R.drawable.default_book_image).into(bookimage);
                    } else
                    {
                        bookimage.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else
        {
            // With no book list, all cover views are hidden and the single image still keeps its
            // space.
            holder.mBookImg1.setVisibility(View.INVISIBLE);
            holder.mBookImgLin4.setVisibility(View.GONE);
            holder.mBookImgLin9.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount()
    {
        return list != null ? list.size() : 0;
    }

    public ArrayList<TaskTeacherBean> getDataList()
    {
        // Returns the same list object the adapter binds from, not a copy.
        return list;
    }

    public void setOnLongClickListener(View.OnLongClickListener onLongClickListener)
    {
        // Used only in the teacher branch of onBindViewHolder; student rows never receive it.
        this.onLongClickListener = onLongClickListener;
    }

    /**
     * Holds the views of both layouts. A view the inflated layout lacks comes back null from
     * findViewById, so code that touches it must match the layout in use.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private View mRootView;
        //书单名称
        private TextView mTitle;
        //本书数量
        private TextView mTVBookNum;
        //书单封面
        private ScaleImageView mBookImg1;
        private LinearLayout mBookImgLin4;
        private LinearLayout mBookImgLin9;
        //创建时间
        private TextView mCreateTime;
        //持续时间
        private TextView mDurationTime;
        //完成数量
        private TextView mCompleteNum;
        //未完成数量
        private TextView mUnCompleteNum;
        //状态样式
        private TextView mTVState;
        //底部栏
        private RelativeLayout mBottomBar;
        private TextView mTVFinish;
        private TextView mTVStudentState;
        private BookListStudentReadProgress mProgress;
        private TextView mLeaseTime;

        public ViewHolder(View itemView)
        {
            super(itemView);
            mRootView = itemView.findViewById(R.id.root_view);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mTVBookNum = (TextView) itemView.findViewById(R.id.book_num);
            mCreateTime = (TextView) itemView.findViewById(R.id.create_time);
            mDurationTime = (TextView) itemView.findViewById(R.id.duration_time);
            mCompleteNum = (TextView) itemView.findViewById(R.id.complete_num);
            mUnCompleteNum = (TextView) itemView.findViewById(R.id.un_complete_num);
            mTVState = (TextView) itemView.findViewById(R.id.tv_state);

            mBookImg1 = (ScaleImageView) itemView.findViewById(R.id.single_book);
            mBookImgLin4 = (LinearLayout) itemView.findViewById(R.id.book_list_item_book_img_4);
            mBookImgLin9 = (LinearLayout) itemView.findViewById(R.id.book_list_item_book_img_9);
            mBottomBar = (RelativeLayout) itemView.findViewById(R.id.bottom_rel);
            mProgress = (BookListStudentReadProgress) itemView.findViewById(R.id.progress);
            mTVFinish = (TextView) itemView.findViewById(R.id.tv_finish);
            mTVStudentState = (TextView) itemView.findViewById(R.id.student_state);
            mLeaseTime=(TextView)itemView.findViewById(R.id.lease_time);
            initView();
        }

        /**
         * Gives the status badge white, centered text in the custom font, and only when the
         * inflated layout contains the badge.
         */
        private void initView()
        {
            if (mTVState != null)
            {
                FontUtils.setFontType(mTVState);
                mTVState.setTextColor(Color.WHITE);
                mTVState.setGravity(Gravity.CENTER);
            }
        }
    }

    public interface OnItemClickListener
    {
        /**
         * Receives the bean of the tapped row, looked up by the position stored in the row's tag.
         */
        void onItemClick(TaskTeacherBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

}
