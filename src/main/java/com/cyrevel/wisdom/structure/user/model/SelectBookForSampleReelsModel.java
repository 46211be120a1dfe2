/*
 * Serves a two-step selection: queryClass lists a teacher's classes, and queryClassStudent lists
 * the students of one chosen class. Each method issues one request and reports to a matching
 * success or error callback on the presenter, without passing on the error code or message.
 */
package com.cyrevel.wisdom.structure.user.model;

import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.bean.StudentInfoBean;
import com.cyrevel.wisdom.structure.user.bean.TeacherClassBean;
import com.cyrevel.wisdom.structure.user.presenter.SelectBookForSampleReelsPresenterListener;

public class SelectBookForSampleReelsModel {
    private SelectBookForSampleReelsPresenterListener mPresenter;
    private RetrofitService retrofitService;

    public SelectBookForSampleReelsModel(SelectBookForSampleReelsPresenterListener presenter) {
        this.retrofitService = RetrofitRequest.getInstance().getNormalRetrofit();
        mPresenter = presenter;
    }

    public void queryClass(String userId) {
        // The user id fills both parameters of the request.
        retrofitService.queryTeacherClass(userId, userId).enqueue(new BaseCallback<BaseResponse<TeacherClassBean>>() {
            @Override
            public void onSuccess(BaseResponse<TeacherClassBean> teacherClassBeanBaseResponse) {
                mPresenter.onGetTeacherClassSuccess(teacherClassBeanBaseResponse.getClassList());
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onGetTeacherClassError();
            }
        });
    }

    /**
     * The classId is sent as a decimal string, e.g. 1024 becomes "1024"; userId fills only the
     * first parameter here.
     */
    public void queryClassStudent(String userId, long classId) {
        retrofitService.queryClassStudentFromClassId(userId, classId + "").enqueue(new BaseCallback<BaseResponse<StudentInfoBean>>() {
            @Override
            public void onSuccess(BaseResponse<StudentInfoBean> studentInfoBeanBaseResponse) {
                mPresenter.onGetClassStudentSuccess(studentInfoBeanBaseResponse.getStudentInfos());
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onGetClassStudentError();
            }
        });
    }
}
