/*
 * Sets up the book-selection screen for browsing works in one of two modes. In TYPE_MY, or any
 * type other than TYPE_CLASS, the view builds its fragment for the signed-in user right away and
 * locks the drawer. In TYPE_CLASS the model first fetches the teacher's classes, and each chosen
 * class then loads its students. Empty or failed class and student results fall back to the view's
 * no-data displays.
 */
package com.cyrevel.wisdom.structure.user.presenter;

import android.content.Intent;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.StudentInfoBean;
import com.cyrevel.wisdom.structure.user.bean.TeacherClassBean;
import com.cyrevel.wisdom.structure.user.model.SelectBookForSampleReelsModel;
import com.cyrevel.wisdom.structure.user.view.SelectBookForSampleReelsView;

import java.util.ArrayList;

public class SelectBookForSampleReelsPresenter implements SelectBookForSampleReelsPresenterListener {

    private SelectBookForSampleReelsModel mModel;
    private SelectBookForSampleReelsView mView;

    /**
     * Passed as the Intent's type extra; SampleReelsListPresenter reads TYPE_CLASS as well.
     */
    public static final int TYPE_MY = 1;
    public static final int TYPE_CLASS = 2;

    private int type;

    private String userId;

    public SelectBookForSampleReelsPresenter(SelectBookForSampleReelsView view) {
        mModel = new SelectBookForSampleReelsModel(this);
        this.mView = view;
    }


    public void initData(Intent intent) {
        userId = UserModelManger.getInstance().getUserId();
        // A missing extra gives 0, which takes the same path as TYPE_MY.
        type = intent.getIntExtra("type", 0);
        if (TYPE_MY == type) {
            mView.initFragment(userId, null);
            mView.setDrawerLayoutLock();
        } else if (TYPE_CLASS == type) {
            mModel.queryClass(userId);
            mView.viewButton();
        } else {
            mView.initFragment(userId, null);
            mView.setDrawerLayoutLock();
        }
    }

    @Override
    public void onGetTeacherClassSuccess(ArrayList<TeacherClassBean> classList) {
        if (classList == null || classList.size() == 0) {
            mView.displayTeacherClassNo();
        } else {
            mView.displayTeacherClass(classList);
        }

    }

    @Override
    public void onGetTeacherClassError() {
        mView.displayTeacherClassNo();
    }

    public void onClassChecked(TeacherClassBean teacherClassBean) {
        // Uses the user id stored by initData, so initData must run first.
        mModel.queryClassStudent(userId, teacherClassBean.getClassId());
    }

    @Override
    public void onGetClassStudentSuccess(ArrayList<StudentInfoBean> studentInfos) {
        // An empty student list also shows a toast, while the error callback shows none.
        if (studentInfos == null || studentInfos.size() == 0) {
            ToastUtils.show("未查询到班级学生");
            mView.displayStudentNo();
        } else {
            mView.displayStudent(studentInfos);
        }

    }

    @Override
    public void onGetClassStudentError() {
        mView.displayStudentNo();
    }

    public int getType() {
        return type;
    }
}
