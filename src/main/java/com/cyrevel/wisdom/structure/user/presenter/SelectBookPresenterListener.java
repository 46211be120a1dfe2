/*
 * Called when loading the work book list ends: success passes the list, failure passes an error
 * message.
 */
package com.cyrevel.wisdom.structure.user.presenter;

import com.cyrevel.wisdom.structure.user.bean.WorkBookBean;

import java.util.ArrayList;

/**
 * Results SelectBookModel reports to its presenter.
 */
public interface SelectBookPresenterListener {
    void onGetWorkBookListSuccess(ArrayList<WorkBookBean> list);

    void onGetWorkBookListError(String message);
}
