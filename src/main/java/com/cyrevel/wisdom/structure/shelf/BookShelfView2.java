package com.cyrevel.wisdom.structure.shelf;

import com.cyrevel.wisdom.bean.PictureBookBean;

import java.util.List;

/**
 * The book shelf screen as BookShelfPresenter2 drives it. Pages are zero-based and hold 6 books.
 */
public interface BookShelfView2 {
    /**
     * Shows the books of one page, starting at fromIndex in the list.
     */
    void showBookList(List<PictureBookBean> pictureBookBeanList, int fromIndex, boolean isLocalBook);

    /**
     * Page indicator with totalPage pages; currentPage -1 marks none.
     */
    void showBookGlide(int totalPage, int currentPage);

    void setPageChecked(int pageNum);

    void removeBookListViewAndGlide();

    void showLoadingDialog();

    void dismissLoadingDialog();
}
