package com.cyrevel.wisdom.structure.user.presenter;

import com.cyrevel.wisdom.structure.user.bean.StudentInfoBean;
import com.cyrevel.wisdom.structure.user.bean.TeacherClassBean;

import java.util.ArrayList;

/**
 * Results SelectBookForSampleReelsModel reports to its presenter: a teacher's classes and a
 * class's students.
 */
public interface SelectBookForSampleReelsPresenterListener {
    void onGetTeacherClassSuccess(ArrayList<TeacherClassBean> classList);

    void onGetTeacherClassError();

    void onGetClassStudentSuccess(ArrayList<StudentInfoBean> studentInfos);

    void onGetClassStudentError();
}
