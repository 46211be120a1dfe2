/*
 * Wraps the network calls for the class book-list screens and reports each result to a
 * BookListPresenterListener. The constructor reads the current user's id and name once and reuses
 * them in every request. Each public method enqueues an asynchronous Retrofit call, and its
 * callback maps success or failure onto one listener method.
 */
package com.cyrevel.wisdom.structure.bookList.model;

import com.cyrevel.wisdom.structure.bookList.presenter.BookListPresenterListener;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.StudentInfoBean;
import com.cyrevel.wisdom.structure.user.bean.TeacherClassBean;

import java.util.ArrayList;

/**
 * 班级书单
 * 新建书单
 */

public class BookListModel {
    private BookListPresenterListener mPresenter;
    private RetrofitService retrofit;
    private String userId;
    private String userName;

    /**
     * The user id and name are captured here, so a later change in UserModelManger does not affect
     * this instance.
     */
    public BookListModel(BookListPresenterListener bookListPresenter) {
        this.mPresenter = bookListPresenter;
        retrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        userId = UserModelManger.getInstance().getUserId();
        userName = UserModelManger.getInstance().getUserModel().getUserName();
    }

    /**
     * 查询班级
     */
    public void queryClass() {
        retrofit.queryTeacherClass(userId, userId).enqueue(new BaseCallback<BaseResponse<TeacherClassBean>>() {
            @Override
            public void onSuccess(BaseResponse<TeacherClassBean> teacherClassBeanBaseResponse) {

            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 查询班级下学生
     *
     * @param classId
     */
    public void queryStudent(final String classId) {
        // classId is final so both callbacks can report which class the result belongs to.
        retrofit.queryClassStudentFromClassId(userId, classId).enqueue(new BaseCallback<BaseResponse<StudentInfoBean>>() {
            @Override
            public void onSuccess(BaseResponse<StudentInfoBean> studentInfoBeanBaseResponse) {
                ArrayList<StudentInfoBean> studentInfos = studentInfoBeanBaseResponse.getStudentInfos();
                // The list is passed on as returned. The presenter adds an entry to it and caches
                // it.
                mPresenter.onGetStudentSuccess(classId, studentInfos);
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onGetStudentError(classId);
            }
        });
    }

    /**
     * 保存书单
     *
     * @param taskName
     * @param timeEnd
     * @param bookIds
     */
    public void saveBookList(String taskId, String taskName, String timeEnd, String bookIds) {
        // userId fills two parameters, and userName is sent as the creator name. taskId may be
        // null for a book list that has not yet been saved.
        retrofit.saveListInfo(userId, taskId, userId,
                taskName, userName, timeEnd,
                bookIds).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // The id returned by the server goes to the presenter, which keeps it as taskId
                // for later saves and shares.
                mPresenter.onSaveBookListSuccess(baseResponse.getId());
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onSaveBookListError();
            }
        });
    }

    /**
     * 发布书单
     *
     * @param taskName
     * @param timeEnd
     * @param userIds
     * @param bookIds
     */
    public void shareBookList(String taskId, String taskName, String timeEnd, String userIds, String bookIds) {

        // userIds is the comma-separated list of selected students; bookIds is the comma-separated
        // list of selected books.
        retrofit.shareListInfo(userId, userId,
                userName, taskId, taskName, timeEnd,
                userIds, bookIds).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                mPresenter.onShareBookListSuccess();
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onShareBookListError();
            }
        });
    }

}
