/*
 * Mediates between BookShelfView2 and BookShelfModel2 for a shelf that shows either local or
 * collected books, six per page. It caches each list and its own zero-based current page, and
 * isLocalShow records which list is on screen. Model callbacks store the returned list, clamp the
 * page to the new page count and tell the view the page indicator and the slice start. Switching
 * lists clears the view, resets the other list's page and queries after a 600 ms Handler delay.
 * Deleting removes a local book or uncollects a collected one, then redraws from the cached list.
 */
package com.cyrevel.wisdom.structure.shelf;

import android.os.Handler;
import android.os.Message;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.PictureBookBean;

import java.util.ArrayList;
import java.util.List;

public class BookShelfPresenter2 implements BookShelfPresenterListener2 {
    private BookShelfView2 mView;

    /**
     * Page indices count from 0; page p starts at list index p * 6.
     */
    private int mLocalPage;
    private int mCollectPage;

    private BookShelfModel2 mModel;

    private List<PictureBookBean> mLocalPictureBookList;

    private List<PictureBookBean> mCollectPictureBookList;

    /**
     * This flag changes only in onQueryBookListSuccess, and only after the page has been clamped,
     * so during that method it still names the list shown before.
     */
    private boolean isLocalShow = true;

    public BookShelfPresenter2(BookShelfView2 view) {
        this.mView = view;
        mModel = new BookShelfModel2(this);
    }

    @Override
    public void onQueryLocalError() {
        mView.dismissLoadingDialog();
        ToastUtils.show(R.string.query_no_local_book_list);
    }

    @Override
    public void onQueryCollectError(String message) {
        mView.dismissLoadingDialog();
        ToastUtils.show(message);

    }

    @Override
    public void onUpdateCollectError(String message) {
        mView.dismissLoadingDialog();
        ToastUtils.show(message);

    }


    /**
     * No dialog is dismissed here because the local branch of deleteBook never shows one.
     */
    @Override
    public void onDeleteLocalBookError() {
        ToastUtils.show(R.string.delete_local_book_error);
    }

    @Override
    public void onDeleteLocalBookSuccess(int index) {
        // When the cache is missing or the index is past its end, the list is reloaded instead;
        // for example, a size of 3 with index 3 triggers queryLocalBook.
        if (mLocalPictureBookList == null || mLocalPictureBookList.size() <= index) {
            queryLocalBook();
        } else {
            mLocalPictureBookList.remove(index);
            // deleteBook reaches the local delete only while isLocalShow is true, so this redraw
            // targets the local slot.
            onQueryBookListSuccess(mLocalPictureBookList, isLocalShow);
        }
    }

    @Override
    public void onUpdateCollectSuccess(boolean collect, int index) {
        // If there is no usable cache, queryCollectList clears the view and queries again after
        // the delay.
        if (mCollectPictureBookList == null || mCollectPictureBookList.size() <= index) {
            queryCollectList();
        } else {
            // The row is removed whatever the collect flag says, since this path only runs when
            // uncollecting from the collected list.
            mCollectPictureBookList.remove(index);
            onQueryBookListSuccess(mCollectPictureBookList, isLocalShow);
            mView.dismissLoadingDialog();
        }
    }


    @Override
    public void onQueryBookListSuccess(List<PictureBookBean> pictureBookBeanList, boolean isLocalBook) {
        mView.dismissLoadingDialog();
        if (isLocalBook) {
            mLocalPictureBookList = pictureBookBeanList;
        } else {
            mCollectPictureBookList = pictureBookBeanList;
        }
        // An empty or null list shows the indicator with 0 pages and page -1, and an empty list.
        if (pictureBookBeanList == null || pictureBookBeanList.size() == 0) {
            if (isLocalBook) {
                ToastUtils.show(R.string.has_no_local_book_list);
            } else {
                ToastUtils.show(R.string.has_no_collect_book_list);
            }
            mView.showBookGlide(0, -1);
            isLocalShow = isLocalBook;
            mView.showBookList(new ArrayList<PictureBookBean>(), 0, isLocalBook);

        } else {
            int bookNum = pictureBookBeanList.size();
            // The page count is rounded up: 13 books give 13 / 6 = 2, and the remainder 1 adds a
            // page, for 3 in total.
            int pageNum = bookNum / 6;
            if (bookNum % 6 != 0) {
                pageNum = pageNum + 1;
            }
            int page;
            // The page to clamp is chosen by isLocalShow as it stood before this call. A stored
            // page 3 with 3 pages becomes page 2, so the view starts at index 12.
            if (isLocalShow) {
                page = mLocalPage >= pageNum ? pageNum - 1 : mLocalPage;
                mLocalPage = page;
            } else {
                page = mCollectPage >= pageNum ? pageNum - 1 : mCollectPage;
                mCollectPage = page;
            }


            mView.showBookGlide(pageNum, page);
            isLocalShow = isLocalBook;
            mView.showBookList(pictureBookBeanList, page * 6, isLocalBook);
        }
    }

    public void queryLocalBook() {
        mView.showLoadingDialog();
        mModel.queryLocalBook();
    }

    /**
     * A click on the current page returns early; there is no bounds check here, because changePage
     * checks bounds before it calls this.
     */
    public void onPageClick(int pageNum) {
        List<PictureBookBean> data;
        if (isLocalShow) {
            data = mLocalPictureBookList;
            if (pageNum == mLocalPage)
                return;
            mLocalPage = pageNum;
        } else {
            data = mCollectPictureBookList;
            if (pageNum == mCollectPage)
                return;
            mCollectPage = pageNum;
        }

        int start = pageNum * 6;
        mView.showBookList(data, start, isLocalShow);
        mView.setPageChecked(pageNum);
    }


    /**
     * The collected page is reset while the local page is kept, so returning to local books
     * restores its page once clamped.
     */
    public void queryDownList() {
        mView.showLoadingDialog();
        mCollectPage = 0;
        mView.removeBookListViewAndGlide();
        // The Handler uses the calling thread's Looper and runs the query 600 ms after the view is
        // cleared; queryLocalBook then shows the loading dialog again.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                queryLocalBook();
            }
        }.sendEmptyMessageDelayed(0, 600);
    }

    /**
     * This mirrors queryDownList: it resets the local page and, after the delay, asks the model
     * directly for the collected list.
     */
    public void queryCollectList() {

        mView.showLoadingDialog();
        mLocalPage = 0;
        mView.removeBookListViewAndGlide();
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mModel.queryCollectBook();


            }
        }.sendEmptyMessageDelayed(0, 600);

    }


    public void onCancelCollect(int bookId) {
    }

    /**
     * In the local branch the book is deleted from the database and disk. In the other branch it
     * is uncollected on the server, and only this network path shows a loading dialog.
     */
    public void deleteBook(PictureBookBean pictureBookBean, int bookId, int index) {
        if (isLocalShow) {
            mModel.deleteLocalBook(pictureBookBean, bookId, index);
        } else {
            mView.showLoadingDialog();
            mModel.updateBookCollect(bookId, index);

        }
    }

    /**
     * This returns silently until the list on screen has been loaded.
     */
    public void changePage(boolean isChangeToNext) {

        List<PictureBookBean> currentShowBookList;
        if (isLocalShow) {
            if (mLocalPictureBookList != null) {
                currentShowBookList = mLocalPictureBookList;
            } else {
                return;
            }
        } else {
            if (mCollectPictureBookList != null) {
                currentShowBookList = mCollectPictureBookList;
            } else {
                return;
            }

        }

        int pageCount;
        int bookNum = currentShowBookList.size();
        pageCount = bookNum / 6;
        if (bookNum % 6 != 0) {
            pageCount = pageCount + 1;
        }

        int pageIndex;

        if (isLocalShow) {
            if (isChangeToNext) {
                //下一页
                if (pageCount <= mLocalPage + 1)
                    return;
                // Next needs page + 1 below the page count: with 13 books (3 pages) on page 2, 3
                // <= 3 returns.
                pageIndex = mLocalPage + 1;

            } else {
                //上一页
                if (mLocalPage <= 0) {
                    return;
                }
                // Previous stops at page 0.
                pageIndex = mLocalPage - 1;
            }
        } else {
            if (isChangeToNext) {
                //下一页
                if (pageCount <= mCollectPage + 1)
                    return;
                pageIndex = mCollectPage + 1;

            } else {
                //上一页
                if (mCollectPage <= 0) {
                    return;
                }
                pageIndex = mCollectPage - 1;
            }


        }
        // onPageClick stores the new page and redraws from index pageIndex * 6.
        onPageClick(pageIndex);
    }

    public boolean isLocalShow() {
        return isLocalShow;
    }
}
