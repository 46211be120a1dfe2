/*
 * Loads catalog grades, paged book lists and series lists from the Retrofit service and hands each
 * result or failure to the presenter listener. User id and school id are read once in the
 * constructor and sent with every request. The two book-list queries share the single call field:
 * each one cancels whatever request is still pending, stores its new call and then runs queryBook,
 * so a page of 20 for the latest filter is the one normally expected. Failures of a call that was
 * canceled this way are not reported.
 */
package com.cyrevel.wisdom.structure.picturebook.model;

import android.text.TextUtils;
import android.util.Log;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.picturebook.bean.CatalogGrade;
import com.cyrevel.wisdom.structure.picturebook.presenter.HuibenGridShowPresenterListener;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;

import retrofit2.Call;

public class HuibenGridShowModel {
    private static final String TAG = "HuibenGridShowModel";
    private HuibenGridShowPresenterListener mPresenter;
    private String mUserId;
    private String mSchoolId;
    private RetrofitService retrofit;
    /**
     * Latest book-list request, shared by queryBookList and querySeriesBookList, so starting
     * either kind cancels a pending request of the other kind too.
     */
    Call<BaseResponse<PictureBookBean>> call = null;

    /**
     * Ids are copied into fields here, so a later change of user or school is not seen by this
     * instance.
     */
    public HuibenGridShowModel(HuibenGridShowPresenterListener presenterListener) {
        mPresenter = presenterListener;
        mUserId = UserModelManger.getInstance().getUserId();
        mSchoolId = UserModelManger.getInstance().getUserModel().getSchoolId();
        retrofit = RetrofitRequest.getInstance().getNormalRetrofit();

    }

    public void queryCatalog(String mType) {
        retrofit.queryCatalogGradeList(mUserId, mType, mSchoolId).enqueue(new BaseCallback<CatalogGrade>() {
            @Override
            public void onSuccess(CatalogGrade catalogGrade) {
                // Only a result code of exactly "0" counts as success; any other code, including
                // null, reports an error and shows a toast.
                if (TextUtils.equals(catalogGrade.getResultCode(), "0")) {
                    mPresenter.onGetCatalogGradeSuccess(catalogGrade);
                } else {
                    mPresenter.onGetCatalogGradeError();
                    ToastUtils.show("获取分类信息失败了");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onGetCatalogGradeError();
                ToastUtils.show(message);
            }
        });

    }

    public void queryBookList(String mType, String catalogId, String grade, String isFree, int index) {
        // A request already canceled is left alone; a pending one is canceled so that an older
        // filter's reply is not waited on once a new query begins.
        if (call != null) {
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
        // The user id fills both the first and second parameters, and the page size is fixed at 20
        // while index chooses the page.
        call = retrofit.queryBookList(mUserId, mUserId, mType, mSchoolId, catalogId, grade, isFree, index, 20);
        queryBook();
    }

    public void querySeriesBookList(String seriesId, int index) {

        if (call != null) {
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
        call = retrofit.querySeriesBookList(mUserId, mUserId, seriesId, index, 20);
        queryBook();
    }

    private void queryBook() {
        // The call is captured locally because the field may be replaced by a later query before
        // this callback runs, and checking the field would then test the newer call.
        final Call<BaseResponse<PictureBookBean>> current = call;
        call.enqueue(new BaseCallback<BaseResponse<PictureBookBean>>() {
            @Override
            public void onSuccess(BaseResponse<PictureBookBean> pictureBookBeanBaseResponse) {
                ArrayList<PictureBookBean> books = pictureBookBeanBaseResponse.getList();
                int pageSize = pictureBookBeanBaseResponse.getPageSize();
                int pageNumber = pictureBookBeanBaseResponse.getPageNumber();
                Log.i(TAG, "onSuccess: " + books.size());
                mPresenter.onGetBookListSuccess(books, pageNumber, pageSize);
            }

            @Override
            public void onFailed(int code, String message) {
                // A failure coming from a superseded, canceled request is dropped, so the
                // presenter sees errors only for requests that were not replaced.
                if (current.isCanceled()) {
                    return;
                }
                mPresenter.onGetBookListError();
            }
        });
    }

    public void querySeriesList(String mType) {
        retrofit.querySeriesList(mUserId, mType).enqueue(new BaseCallback<BaseResponse<CatalogGrade.SeriesBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<CatalogGrade.SeriesBean> seriesBeanBaseResponse) {
                // The list goes straight to the presenter, and on failure only the server message
                // is passed on, with no toast here.
                mPresenter.onGetSeriesList(seriesBeanBaseResponse.getList());
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onGetSeriesListError(message);
            }
        });
    }
}
