package com.cyrevel.wisdom.structure.user.view;

import com.cyrevel.wisdom.structure.user.bean.WorkBookBean;

import java.util.ArrayList;

/**
 * The list of books that have works, as SelectBookPresenter drives it.
 */
public interface SelectBookView {
    /**
     * list is null when loading failed.
     */
    void showWorkBookList(ArrayList<WorkBookBean> workBookBeanArrayList);

    /**
     * Ends the pull-to-refresh animation, after success or failure.
     */
    void onFreshOk();
}
