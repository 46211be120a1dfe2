/*
 * Forwards three server requests for a book's sample reels to the presenter: typed data, the
 * user's dubbing works, and saving a score. The two queries pass pos through unchanged to both
 * their success and error callbacks, so the presenter can match a reply to the item that asked.
 * The service is obtained once in the constructor and reused.
 */
package com.cyrevel.wisdom.structure.user.model;

import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.bean.MyZuoPinBean;
import com.cyrevel.wisdom.structure.user.presenter.SampleReelsListPresenterListener;

public class SampleReelsListModel {

    private SampleReelsListPresenterListener mPresenter;
    public static final String TAG = "sampleReelsListModel";
    private RetrofitService retrofit;

    public SampleReelsListModel(SampleReelsListPresenterListener presenter) {
        mPresenter = presenter;
        retrofit = RetrofitRequest.getInstance().getNormalRetrofit();
    }

    /**
     * On success the list and the response's score go to the presenter; on failure the same
     * onGetDataError(pos) is used as in queryMyWork.
     */
    public void queryDataFromType(String accountId, String userId, String bookId, String dataType, int pos) {
        retrofit.queryDataList(accountId, userId, bookId, dataType).enqueue(new BaseCallback<BaseResponse<MyZuoPinBean>>() {
            @Override
            public void onSuccess(BaseResponse<MyZuoPinBean> baseResponse) {
                mPresenter.onGetTypeData(baseResponse.getList(), baseResponse.getScore(), pos);
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onGetDataError(pos);
            }
        });
    }

    /**
     * Failure reports through the same error callback as queryDataFromType, distinguished only by
     * pos.
     */
    public void queryMyWork(String accountId, String userId, String bookId, int pos) {
        retrofit.queryWorkList(accountId, userId, bookId).enqueue(new BaseCallback<BaseResponse<SamplePeiyinBean>>() {
            @Override
            public void onSuccess(BaseResponse<SamplePeiyinBean> samplePeiyinBeanBaseResponse) {
                mPresenter.onGetPeiYinListSuccess(samplePeiyinBeanBaseResponse.getList(), pos);
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onGetDataError(pos);
            }
        });
    }

    public void saveScore(String accountId, String userId, String bookId, String dataType, int score) {
        // accountId fills the first two parameters, and the score is sent as a decimal string,
        // e.g. 85 becomes "85".
        retrofit.saveBookScore(accountId, accountId, userId, bookId, dataType, score + "").enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                mPresenter.onSaveScoreSuccess();
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onSaveScoreError();
            }
        });
    }
}
