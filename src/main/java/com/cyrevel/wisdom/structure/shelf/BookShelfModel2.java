/*
 * Data layer for the bookshelf: reads downloaded books from the local xUtils database, loads the
 * user's collected books and toggles a book's collect state through Retrofit, and deletes a local
 * book with its files. Every outcome goes back through the BookShelfPresenterListener2 passed to
 * the constructor. Database work runs synchronously on the caller's thread and reports before
 * returning. Network work is enqueued and reports later through BaseCallback's onSuccess or
 * onFailed.
 */
package com.cyrevel.wisdom.structure.shelf;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.List;

public class BookShelfModel2 {

    /**
     * Receives every success or error outcome; the model keeps no other state about the lists.
     */
    private BookShelfPresenterListener2 mPresenter;

    private DbUtils dbUtils;

    private RetrofitService retrofitService;

    public BookShelfModel2(BookShelfPresenterListener2 bookShelfPresenter) {
        this.mPresenter = bookShelfPresenter;
        // Both handles are fetched once here. The database methods report an error when dbUtils is
        // null, while the network methods skip the call and fire no callback when retrofitService
        // is null.
        dbUtils = WisDomApplication.getInstance().getDbUtils();
        retrofitService = RetrofitRequest.getInstance().getNormalRetrofit();
    }

    public void queryLocalBook() {
        if (dbUtils == null) {
            mPresenter.onQueryLocalError();
            return;
        }
        try {
            List<PictureBookBean> pictureBookBeanList = dbUtils.findAll(PictureBookBean.class);
            // The true flag marks the list as local, so the presenter caches it as the local list
            // rather than the collected one.
            mPresenter.onQueryBookListSuccess(pictureBookBeanList, true);
        } catch (DbException e) {
            e.printStackTrace();
            mPresenter.onQueryLocalError();
        }
    }

    public void queryCollectBook() {
        if (retrofitService != null) {
            String userId = UserModelManger.getInstance().getUserId();
            // The same user id is passed as both arguments the service method takes.
            retrofitService.queryUserCollectList(userId, userId).enqueue(new BaseCallback<BaseResponse<PictureBookBean>>() {
                @Override
                public void onSuccess(BaseResponse<PictureBookBean> pictureBookBeanBaseResponse) {
                    // The false flag makes the presenter cache this list as the collected list.
                    mPresenter.onQueryBookListSuccess(pictureBookBeanBaseResponse.getList(), false);
                }

                @Override
                public void onFailed(int code, String message) {
                    mPresenter.onQueryCollectError(message);
                }
            });
        }
    }

    public void updateBookCollect(int bookId, final int index) {
        if (retrofitService != null) {
            String userId = UserModelManger.getInstance().getUserId();

            // bookId becomes a string by concatenation, and index is final so the anonymous
            // callback can hand it back to the presenter, which removes that row.
            retrofitService.updateBookCollect(userId, userId, bookId + "").enqueue(new BaseCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse pictureBookBeanBaseResponse) {
                    // The response's collect flag is forwarded with the captured index.
                    mPresenter.onUpdateCollectSuccess(pictureBookBeanBaseResponse.isCollect(), index);
                }

                @Override
                public void onFailed(int code, String message) {
                    mPresenter.onUpdateCollectError(message);

                }
            });


        }

    }


    public void deleteLocalBook(PictureBookBean pictureBookBean,final  int bookId, final int index) {
        if (dbUtils == null) {
            mPresenter.onDeleteLocalBookError();
            return;
        }
        try {
            // Rows are matched on the id column equal to bookId; the pictureBookBean argument is
            // only used afterwards to locate the book's zip file and unpacked folder.
            dbUtils.delete(PictureBookBean.class, WhereBuilder.b().and("id", "=", bookId));
            // Success is reported once the row is deleted, before the files are removed; the
            // results of the two FileUtils calls are not checked here.
            mPresenter.onDeleteLocalBookSuccess(index);
            String filePath = WisDomApplication.getInstance().getSDFileManager().getBookZipFile(pictureBookBean);
            String folderPath = WisDomApplication.getInstance().getSDFileManager().getBookZipFolder(pictureBookBean);
            FileUtils.deleteFile(filePath);
            FileUtils.deleteDirectory(folderPath);
        } catch (DbException e) {
            e.printStackTrace();
            // Only a DbException from the delete reaches this branch.
            mPresenter.onDeleteLocalBookError();
        }


    }
}
