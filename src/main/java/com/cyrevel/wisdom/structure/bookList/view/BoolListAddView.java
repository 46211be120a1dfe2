/*
 * Declares the calls a book-list add screen exposes: reading the task name and end time, and
 * showing the title, class, students and end time.
 */
package com.cyrevel.wisdom.structure.bookList.view;

import com.cyrevel.wisdom.structure.user.bean.StudentInfoBean;

import java.util.List;

public interface BoolListAddView {
    String getTaskName();

    void setTitle(String title);

    void setEndTime(String time);

    String getEndTime();

    void showClass(String className);

    void showStudent(String s, List<StudentInfoBean> studentInfoBeans);

    void showEndTime(String time);
}
