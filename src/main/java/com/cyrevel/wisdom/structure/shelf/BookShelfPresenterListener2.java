package com.cyrevel.wisdom.structure.shelf;

import com.cyrevel.wisdom.bean.PictureBookBean;

import java.util.List;

/**
 * Results BookShelfModel2 reports to the shelf presenter. index is the book's position in the list
 * currently shown.
 */
public interface BookShelfPresenterListener2 {
    void onQueryLocalError();

    void onQueryCollectError(String message);

    void onUpdateCollectError(String message);

    void onDeleteLocalBookError();

    void onDeleteLocalBookSuccess(int index);

    void onUpdateCollectSuccess(boolean collect, int index);

    /**
     * isLocalBook tells the downloaded list (true) from the collected list (false).
     */
    void onQueryBookListSuccess(List<PictureBookBean> pictureBookBeanList, boolean isLocalBook);
}
