/*
 * Fetches the workbook list for a given user on behalf of the logged-in operator and hands the
 * list, or the server's error message, to the presenter.
 */
package com.cyrevel.wisdom.structure.user.model;

import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.WorkBookBean;
import com.cyrevel.wisdom.structure.user.presenter.SelectBookPresenterListener;

public class SelectBookModel {
    private SelectBookPresenterListener mPresenter;
    private RetrofitService mRetrofit;
    /**
     * Read once at construction, so the model keeps this operator id for its whole life.
     */
    private String mOperatorId;

    public SelectBookModel(SelectBookPresenterListener presenter) {
        this.mPresenter = presenter;
        mRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        mOperatorId = UserModelManger.getInstance().getUserId();
    }

    public void queryBookList(String userId) {
        // The target user and the operator are sent separately, and this callback is built with
        // false, unlike the others in this package.
        mRetrofit.queryUserWorkBookList(userId, mOperatorId).enqueue(new BaseCallback<BaseResponse<WorkBookBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<WorkBookBean> workBookBeanBaseResponse) {
                mPresenter.onGetWorkBookListSuccess(workBookBeanBaseResponse.getList());
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onGetWorkBookListError(message);
            }
        });
    }

}
