package com.cyrevel.wisdom.structure.bookList.presenter;

import com.cyrevel.wisdom.structure.user.bean.StudentInfoBean;

import java.util.ArrayList;

/**
 * Results BookListModel reports to the book list presenter.
 */
public interface BookListPresenterListener {
    void onGetStudentSuccess(String classId, ArrayList<StudentInfoBean> studentInfos);

    void onGetStudentError(String classId);

    /**
     * id is the server id of the saved book list.
     */
    void onSaveBookListSuccess(int id);

    void onSaveBookListError();

    void onShareBookListSuccess();

    void onShareBookListError();
}
