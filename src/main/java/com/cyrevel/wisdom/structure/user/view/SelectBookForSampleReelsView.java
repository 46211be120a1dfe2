package com.cyrevel.wisdom.structure.user.view;

import com.cyrevel.wisdom.structure.user.bean.StudentInfoBean;
import com.cyrevel.wisdom.structure.user.bean.TeacherClassBean;

import java.util.ArrayList;

/**
 * The pick-a-book-to-see-works screen as SelectBookForSampleReelsPresenter drives it. In class
 * mode a teacher first picks a class, then a student from the drawer.
 */
public interface SelectBookForSampleReelsView {
    /**
     * Shows the books of the user codeStr (a user id); studentName is null for the user's own works.
     */
    void initFragment(String codeStr, String studentName);

    void displayTeacherClassNo();

    void displayTeacherClass(ArrayList<TeacherClassBean> classList);

    void displayStudent(ArrayList<StudentInfoBean> studentInfos);

    void displayStudentNo();

    /**
     * Shows the button that opens the student drawer.
     */
    void viewButton();

    void setDrawerLayoutLock();
}
