/*
 * Holds the data for one bookshelf slot: a view position, a position within a book list, a local
 * flag, the PictureBookBean shown and a further index, all plain mutable fields with getters and
 * setters.
 */
package com.cyrevel.wisdom.structure.shelf;

import com.cyrevel.wisdom.bean.PictureBookBean;

public class BookShelfInfoBean {

    private int indexOfView;

    private int indexOfBookList;

    private boolean isLocal;

    private PictureBookBean pictureBookBean;

    private int index;

    /**
     * Only the view position is set here; the other fields keep Java defaults (0, false, null)
     * until their setters run.
     */
    public BookShelfInfoBean(int indexOfView) {
        this.indexOfView = indexOfView;
    }

    public int getIndexOfView() {
        return indexOfView;
    }

    public void setIndexOfView(int indexOfView) {
        this.indexOfView = indexOfView;
    }

    public int getIndexOfBookList() {
        return indexOfBookList;
    }

    public void setIndexOfBookList(int indexOfBookList) {
        this.indexOfBookList = indexOfBookList;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public PictureBookBean getPictureBookBean() {
        return pictureBookBean;
    }

    public void setPictureBookBean(PictureBookBean pictureBookBean) {
        this.pictureBookBean = pictureBookBean;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
