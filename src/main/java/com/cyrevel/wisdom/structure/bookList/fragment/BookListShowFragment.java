/*
 * Shows a paged, pull-to-refresh list of book-list tasks for a teacher or for a student, depending
 * on the boolean argument under EXTRA_STR_TEACHER. Pulling down, or calling freshList, restarts
 * from page 1 and drops the adapter, so the next successful response builds a fresh one. Pulling
 * up raises pageNum, and that response is appended to the existing adapter. Both paths go through
 * queryTask and one shared callback, whose error path uses shownPageNum to restore the earlier
 * rows and page. Tapping a row opens a screen chosen by role, status and book count, and teachers
 * can long-press a row to delete its task after confirming.
 */
package com.cyrevel.wisdom.structure.bookList.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lornevik.utils.ToastUtils;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.ui.QYRecyclerView;
import com.cyrevel.wisdom.structure.bookList.activity.BookListAddActivity;
import com.cyrevel.wisdom.structure.bookList.activity.BookListStudentTaskDetailActivity;
import com.cyrevel.wisdom.structure.bookList.activity.BookListTeacherTaskDetailActivity;
import com.cyrevel.wisdom.structure.bookList.activity.BookListTeacherTaskDetailOneActivity;
import com.cyrevel.wisdom.structure.bookList.adapter.BookListShowAdapter;
import com.cyrevel.wisdom.structure.bookList.bean.TaskTeacherBean;
import com.cyrevel.wisdom.structure.dialog.EnsureDialog;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroductionBookActivity;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;

import retrofit2.Callback;

/**
 * 书单展示
 */

public class BookListShowFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2,
        BookListShowAdapter.OnItemClickListener, View.OnLongClickListener {
    private static final String TAG = "bookListShowFragment";
    private PullRefreshRecyclerView mPullRefreshRecyclerView;
    private QYRecyclerView mRecyclerView;
    private BookListShowAdapter mAdapter;
    public static final String EXTRA_STR_TEACHER = "isTeacher";
    private boolean isTeacher = false;
    private RetrofitService mRetrofit;
    /**
     * Page number (starting at 1) for the next request; it is raised before each pull-up request
     * and lowered again if that request fails.
     */
    private int pageNum = 1;
    /**
     * Page reached before the last full refresh, restored if that refresh fails.
     */
    private int shownPageNum = 1;
    private String userId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The pull-to-refresh widget is built in code and returned as the whole view, so it must
        // exist before findView and initView use it.
        mPullRefreshRecyclerView = new PullRefreshRecyclerView(getActivity());
        findView();
        initView();
        initData();
        return mPullRefreshRecyclerView;
    }

    private void initData() {
        userId = UserModelManger.getInstance().getUserId();
        mRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        Bundle arguments = getArguments();
        if (arguments != null) {
            isTeacher = arguments.getBoolean(EXTRA_STR_TEACHER);
        }
        // Teachers load here, while students skip it because onResume calls freshList on every
        // resume, including the first.
        if (isTeacher) queryTask();
    }

    private void queryTask() {
        if (isTeacher) {
            // Both queries send a page size of 10 and share one callback, so teacher and student
            // replies are handled the same way.
            mRetrofit.queryTeacherTaskList(userId, userId, pageNum, 10).enqueue(getCallBack());
        } else {
            mRetrofit.queryStudentTaskList(userId, userId, pageNum, 10).enqueue(getCallBack());
        }
    }

    @NonNull
    private Callback<BaseResponse<TaskTeacherBean>> getCallBack() {
        return new BaseCallback<BaseResponse<TaskTeacherBean>>() {
            @Override
            public void onSuccess(BaseResponse<TaskTeacherBean> taskTeacherBeanBaseResponse) {
                onGetDataSuccess(taskTeacherBeanBaseResponse);
            }

            @Override
            public void onFailed(int code, String message) {
                onGetDataError();
            }
        };
    }

    private void onGetDataSuccess(BaseResponse<TaskTeacherBean> taskTeacherBeanBaseResponse) {
        ArrayList<TaskTeacherBean> list = taskTeacherBeanBaseResponse.getList();
        if (list != null) {
            // A null adapter means a full refresh is in progress or nothing has loaded yet, so the
            // response becomes the list; otherwise it is a pull-up page and is appended.
            if (mAdapter == null) {
                mAdapter = new BookListShowAdapter(getActivity(), list, isTeacher);
                // Only teachers get the long-press delete handler.
                if (isTeacher)
                    mAdapter.setOnLongClickListener(this);
                mAdapter.setOnItemClickListener(this);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.getDataList().addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }
        // Ends the refresh animation whether or not any rows came back.
        mPullRefreshRecyclerView.onRefreshComplete();
    }

    private void onGetDataError() {
        // Undo the pull-up increment so the next pull-up asks for the same page again. Page 1 is
        // never stepped below.
        // A failed full refresh keeps the visible rows and their page instead.
        if (mAdapter == null && mRecyclerView.getAdapter() instanceof BookListShowAdapter) {
            mAdapter = (BookListShowAdapter) mRecyclerView.getAdapter();
            // Example: three pages are loaded (pageNum 3) and a pull-down sets shownPageNum to 3
            // and pageNum to 1; if that request fails, the old adapter is reattached and pageNum
            // returns to 3, so the next pull-up asks for page 4.
            pageNum = shownPageNum;
        } else if (pageNum > 1) pageNum--;
        mPullRefreshRecyclerView.onRefreshComplete();
    }

    private void findView() {
        mRecyclerView = mPullRefreshRecyclerView.getRefreshableView();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // BOTH enables pull-down (full refresh) and pull-up (next page), which reach the two
        // OnRefreshListener2 callbacks below.
        mPullRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshRecyclerView.setOnRefreshListener(this);
    }

    /**
     * Clearing mAdapter before the query lets onGetDataSuccess build a new adapter and lets
     * onGetDataError tell a failed refresh from a failed pull-up; with no adapter shown, the page
     * to restore falls back to 1.
     */
    public void freshList() {
        shownPageNum = mAdapter == null ? 1 : pageNum;
        pageNum = 1;
        mAdapter = null;
        queryTask();
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        freshList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        pageNum++;
        queryTask();
    }

    @Override
    public void onItemClick(TaskTeacherBean taskTeacherBean) {
        // Debounce: after an accepted tap, further taps are ignored until the handler re-enables
        // clicks 500 ms later, or until onResume does.
        if (canClick) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 500);
            canClick = false;
            // Status -1 marks a deleted task, which is only reported and never opened.
            if (taskTeacherBean.getTaskStatus() == -1) {
                ToastUtils.show("该条书单已经删除了!");
            } else {
                int taskStatus = taskTeacherBean.getTaskStatus();
                if (isTeacher) {
                    // A status-0 task opens the edit screen with request code 1, and an OK result
                    // triggers a refresh in onActivityResult; other statuses open a detail screen,
                    // using the single-book variant when bookNum is 1.
                    if (taskStatus == 0) {
                        Intent intent = new Intent(getActivity(), BookListAddActivity.class);
                        intent.putExtra("taskBean", taskTeacherBean);
                        startActivityForResult(intent, 1);
                    } else {
                        Intent intent;
                        if (taskTeacherBean.getBookNum() == 1) {
                            intent = new Intent(getActivity(), BookListTeacherTaskDetailOneActivity.class);
                        } else {
                            intent = new Intent(getActivity(), BookListTeacherTaskDetailActivity.class);
                        }
                        intent.putExtra("classList", taskTeacherBean.getClassList());
                        startActivity(intent);
                    }
                } else {
                    Intent intent;
                    // A one-book task goes straight to that book's introduction, using the first
                    // book's id as a string; otherwise the task detail opens by task id.
                    if (taskTeacherBean.getBookNum() == 1) {
                        intent = new Intent(getContext(), IntroductionBookActivity.class);
                        intent.putExtra("bookId", "" + taskTeacherBean.getBookList().get(0).getBookId());
                    } else {
                        intent = new Intent(getContext(), BookListStudentTaskDetailActivity.class);
                        intent.putExtra("taskId", "" + taskTeacherBean.getTaskId());
                    }
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so the list reloads only when the edit screen reports success.
        if (requestCode == 1 && resultCode == -1) {
            freshList();
        }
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
     * Position of the row chosen for deletion, shared by the long-press, the dialog and the delete
     * callback; -1 means none.
     */
    private int deletePos = -1;

    @Override
    public boolean onLongClick(View v) {
        // Each row view must carry its Integer position in getDataList as its tag.
        deletePos = (int) v.getTag();
        try {
            // An out-of-range position or a null adapter throws here; the exception is caught
            // below, which resets deletePos.
            TaskTeacherBean teacherBean = mAdapter.getDataList().get(deletePos);
            // Tasks already marked deleted (status -1) get no dialog.
            if (teacherBean.getTaskStatus() != -1) {
                new EnsureDialog(getContext(), "是否删除\n" + teacherBean.getTaskName() + "?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // The row is looked up again by deletePos when the positive button is
                            // pressed, so the deleted task is the one at the last long-pressed
                            // position.
                            TaskTeacherBean teacherBean = mAdapter.getDataList().get(deletePos);
                            if (teacherBean != null) {
                                deleteTask(teacherBean.getTaskId());
                            } else {
                                ToastUtils.show("删除失败");
                            }
                        }
                    }
                }).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            deletePos = -1;
        }

        // Returning false leaves the long-press unconsumed.
        return false;
    }

    private void deleteTask(long taskId) {
        mRetrofit.delTaskListInfo(userId, "" + taskId).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // On success the row is removed locally by position instead of reloading the list;
                // a reset deletePos of -1 skips the removal.
                if (deletePos >= 0) {
                    try {
                        mAdapter.getDataList().remove(deletePos);
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                deletePos = -1;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        canClick = true;
        // Student lists reload on every resume, and this is also their first load.
        if (!isTeacher) freshList();
    }
}
