/*
 * Shows one book-list task's books, split into finished and unfinished grids with a count for
 * each. Content loads only through show, which stores the student and task ids and fills both
 * grids from one request; onResume and onRefresh call show again with the stored ids. When
 * arguments are present, the fragment treats the current user as the student, reads the task id
 * from the arguments and opens a book's introduction on tap. Without arguments, isTeacher stays
 * true, book taps do nothing, and nothing loads until a caller invokes show.
 */
package com.cyrevel.wisdom.structure.bookList.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.structure.bookList.adapter.BoolListTaskDetailBookAdapter;
import com.cyrevel.wisdom.structure.bookList.bean.TaskResultBookBeanTask;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroductionBookActivity;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;

/**
 * 书单任务详情
 */

public class BookListTaskDetailShowBookFragment extends Fragment implements BoolListTaskDetailBookAdapter.OnStudentClickListener, SwipeRefreshLayout.OnRefreshListener {
    private RetrofitService mRetrofit;
    private View mRootView;
    private RecyclerView mRVStudentComplete, mRVStudentUnComplete;
    private String taskId;
    /**
     * Stays true unless arguments are present; it controls book taps and the reload in onResume.
     */
    private boolean isTeacher = true;
    private TextView mTVComplete, mTVUnComplete;
    private String userId;
    /**
     * Student whose progress is shown; while it is empty, onResume and onRefresh do not reload.
     */
    private String studentId;
    private LinearLayout lin1, lin2;
    private SwipeRefreshLayout mFresh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_book_list_task_detail_show_book, container, false);
        findView();
        initView();
        initData();
        return mRootView;
    }

    private void initData() {
        userId = UserModelManger.getInstance().getUserId();
        Bundle arguments = getArguments();
        mRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        // Any arguments bundle switches the fragment to student mode, even one without a taskId.
        if (arguments != null) {
            studentId = userId;
            taskId = arguments.getString("taskId");
            isTeacher = false;
        }
    }

    private void findView() {
        mRVStudentComplete = (RecyclerView) mRootView.findViewById(R.id.student_complete_recycler_view);
        mRVStudentUnComplete = (RecyclerView) mRootView.findViewById(R.id.student_un_complete_recycler_view);
        mTVComplete = (TextView) mRootView.findViewById(R.id.has_complete_num);
        mTVUnComplete = (TextView) mRootView.findViewById(R.id.has_un_complete_num);
        lin1 = (LinearLayout) mRootView.findViewById(R.id.lin_1);
        lin2 = (LinearLayout) mRootView.findViewById(R.id.lin_2);
        mFresh = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_fresh);
    }

    private void initView() {
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.tv_has_complete_num));
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.tv_has_un_complete_num));
        // Both grids show four books per row.
        mRVStudentComplete.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRVStudentUnComplete.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Both sections stay hidden until a successful response arrives.
        lin1.setVisibility(View.GONE);
        lin2.setVisibility(View.GONE);
        mFresh.setColorSchemeColors(Color.parseColor("#2fb9f4"), Color.parseColor("#f6972b"));
        mFresh.setOnRefreshListener(this);
        // While the layout is disabled, the swipe gesture does not start a refresh; onRefresh
        // still reloads when called.
        mFresh.setEnabled(false);
    }

    private boolean canClick = true;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            canClick = true;
        }
    };

    /**
     * Stores the ids before the request so that onResume and onRefresh can repeat the same query;
     * the current user id is sent along with them.
     */
    public void show(String studentId, String taskId) {
        this.studentId = studentId;
        this.taskId = taskId;
        mRetrofit.queryBookTaskDetail(userId, taskId, studentId).enqueue(new BaseCallback<BaseResponse<TaskResultBookBeanTask>>() {
            @Override
            public void onSuccess(BaseResponse<TaskResultBookBeanTask> taskResultBookBeanTaskBaseResponse) {
                lin1.setVisibility(View.VISIBLE);
                lin2.setVisibility(View.VISIBLE);
                ArrayList<TaskResultBookBeanTask> finishList = taskResultBookBeanTaskBaseResponse.getFinishList();
                ArrayList<TaskResultBookBeanTask> unFinishList = taskResultBookBeanTaskBaseResponse.getUnFinishList();
                // A null list leaves that count's text unchanged, while its adapter below still
                // receives null.
                if (finishList != null) mTVComplete.setText("(" + finishList.size() + "本)");
                if (unFinishList != null)
                    mTVUnComplete.setText("(" + unFinishList.size() + "本)");
                // Each load builds new adapters, so the results replace the grids instead of
                // adding to them.
                mRVStudentComplete.setAdapter(new BoolListTaskDetailBookAdapter(getActivity(), finishList, BookListTaskDetailShowBookFragment.this));
                mRVStudentUnComplete.setAdapter(new BoolListTaskDetailBookAdapter(getActivity(), unFinishList, BookListTaskDetailShowBookFragment.this));
                mFresh.setRefreshing(false);
            }

            @Override
            public void onFailed(int code, String message) {
                // A failure hides both sections and sets adapters with null lists, which drops any
                // earlier results.
                lin1.setVisibility(View.GONE);
                lin2.setVisibility(View.GONE);
                mRVStudentComplete.setAdapter(new BoolListTaskDetailBookAdapter(getActivity(), null, BookListTaskDetailShowBookFragment.this));
                mRVStudentUnComplete.setAdapter(new BoolListTaskDetailBookAdapter(getActivity(), null, BookListTaskDetailShowBookFragment.this));
                mFresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onStudentSelect(TaskResultBookBeanTask taskResultStudentBean) {
        // Taps count only in student mode and only outside the 500 ms window after the previous
        // accepted tap.
        if (!isTeacher && canClick) {
            canClick = false;
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 500);
            Intent intent = new Intent(getActivity(), IntroductionBookActivity.class);
            // The book id is passed as a string built by concatenation.
            intent.putExtra("bookId", "" + taskResultStudentBean.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        canClick = true;
        // In student mode initData has already set studentId to the user id, so this call is also
        // the first load; later resumes reload the same task.
        if (!isTeacher && !TextUtils.isEmpty(studentId)) show(studentId, taskId);
    }

    @Override
    public void onRefresh() {
        if (!TextUtils.isEmpty(studentId))
            show(studentId, taskId);
    }
}
