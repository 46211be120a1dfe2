/*
 * Fetches and updates a user's reading statistics, profile fields and daily sign-in over Retrofit,
 * and reports each outcome to the UserCenterPresenterListener given at construction. Every request
 * is enqueued, so results arrive later through BaseCallback's onSuccess or onFailed instead of as
 * return values. Read queries and sign-in use the normal RetrofitService taken in the constructor,
 * while nickname and birthday edits use a second service fetched on first use. List queries share
 * callback factories that treat a null or empty list like a failed call, and edits write the
 * changed field into the UserModule cached by UserModelManger before notifying the presenter.
 */
package com.cyrevel.wisdom.structure.user.model;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.base.BaseModel;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.UserReadGuiJiBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadRankingBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadTypeBean;
import com.cyrevel.wisdom.structure.user.presenter.UserCenterPresenterListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;

public class UserCenterModel extends BaseModel {
    /**
     * Receives the result of every request in this model; each callback calls it directly.
     */
    private UserCenterPresenterListener mPresenter;
    private final String TAG = "UserCenterModel";
    /**
     * Stays null until getUserRetrofit() first runs; only the nickname and birthday edits use it.
     */
    private RetrofitService mUserRetrofit;
    private RetrofitService mNormalRetrofit;

    public UserCenterModel(UserCenterPresenterListener presenter) {
        this.mPresenter = presenter;
        mNormalRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
    }

    /**
     * The first call asks RetrofitRequest for the user service and caches it, and later calls
     * return that same reference.
     */
    private RetrofitService getUserRetrofit() {
        if (mUserRetrofit == null) {
            mUserRetrofit = RetrofitRequest.getInstance().getUserRetrofit();
        }
        return mUserRetrofit;
    }

    /**
     * @param forScore 是否为获取积分
     */
    public void queryUserInfo(final boolean forScore) {
        String userId = UserModelManger.getInstance().getUserId();
        // The same user id fills both id parameters of the request.
        Call<BaseResponse<UserModule>> call = mNormalRetrofit.queryUserInfo(userId, userId);
        call.enqueue(new BaseCallback<BaseResponse<UserModule>>() {
            @Override
            public void onSuccess(BaseResponse<UserModule> baseResponse) {
                // The record object of the response is passed to the presenter as received, with
                // the forScore flag unchanged.
                UserModule userModel = baseResponse.getRecord();
                mPresenter.onGetUserInfo(userModel, forScore);
            }

            @Override
            public void onFailed(int code, String message) {
                // On failure the presenter still gets a UserModule, the one cached in
                // UserModelManger, so the screen can fall back to local data.
                mPresenter.onGetUserInfo(UserModelManger.getInstance().getUserModel(), forScore);
            }
        });
    }

    /**
     * 获取个人读书类型统计
     */
    public void queryUserReadType(String year, String season, String month, String week) {
        String userId = UserModelManger.getInstance().getUserId();
        // The user id is sent twice, followed by the period filters year, season, month and week
        // exactly as given.
        Call<BaseResponse<UserReadTypeBean>> call = mNormalRetrofit.queryUserPieGraphData(userId, userId, year, season, month, week);
        call.enqueue(getReadTypeBaseCallback());
    }

    /**
     * 获取班级读书类型统计
     */
    public void queryClassReadType(String classId) {
        String userId = UserModelManger.getInstance().getUserId();
        // The class variant takes the class id first and the user id second, with no period
        // filters.
        Call<BaseResponse<UserReadTypeBean>> call = mNormalRetrofit.queryClassReadType(classId, userId);
        call.enqueue(getReadTypeBaseCallback());
    }

    public void queryUserReadGuiJi(String year, String senson, String month, String week) {
        String userId = UserModelManger.getInstance().getUserId();
        // The line-graph counterpart of queryUserReadType, with the same argument layout of two
        // user ids and four period filters.
        Call<BaseResponse<UserReadGuiJiBean>> call = mNormalRetrofit.queryUserLineGraphData(userId, userId, year, senson, month, week);
        call.enqueue(getGuiJiBaseCallback());
    }

    public void queryClassReadGuiJi(String classId) {
        String userId = UserModelManger.getInstance().getUserId();
        Call<BaseResponse<UserReadGuiJiBean>> call = mNormalRetrofit.queryClassReadGuiji(classId, userId);
        call.enqueue(getGuiJiBaseCallback());
    }

    /**
     * Returns a new callback on each call. A null or empty list and a failed call both end in
     * onGetUserReadGuiJiError, so the presenter only ever sees a non-empty list or an error.
     */
    private Callback<BaseResponse<UserReadGuiJiBean>> getGuiJiBaseCallback() {
        return new BaseCallback<BaseResponse<UserReadGuiJiBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<UserReadGuiJiBean> userReadTypeBeanBaseResponse) {
                ArrayList<UserReadGuiJiBean> list = userReadTypeBeanBaseResponse.getList();
                // For example, an empty list fails the size check and takes the error path, just
                // like a network failure.
                if (list == null || list.size() == 0) {
                    mPresenter.onGetUserReadGuiJiError();
                } else {
                    mPresenter.onGetUserReadGuiJi(list);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onGetUserReadGuiJiError();
            }
        };
    }

    /**
     * Same shape as getGuiJiBaseCallback but for type statistics: a null or zero-size list goes to
     * onGetUserReadTypeError, otherwise the whole list goes to onGetUserReadType.
     */
    private BaseCallback<BaseResponse<UserReadTypeBean>> getReadTypeBaseCallback() {
        return new BaseCallback<BaseResponse<UserReadTypeBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<UserReadTypeBean> userReadTypeBeanBaseResponse) {
                ArrayList<UserReadTypeBean> list = userReadTypeBeanBaseResponse.getList();
                if (list == null || list.size() <= 0) {
                    mPresenter.onGetUserReadTypeError();
                } else {
                    mPresenter.onGetUserReadType(list);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onGetUserReadTypeError();
            }
        };
    }

    /**
     * 修改昵称
     */
    public void changeNickName(final String editNickName) {
        String userId = getUserId();
        // Uses the lazily created user service, with the user id again filling both id parameters.
        Call<BaseResponse> call = getUserRetrofit().changeUserName(userId, userId, editNickName);
        call.enqueue(new BaseCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // The cached UserModule is updated and saved only after the server accepts the
                // change, so on failure the local name stays as it was.
                ToastUtils.show("你的昵称修改完成啦");
                UserModule userModel = UserModelManger.getInstance().getUserModel();
                // The new nickname is stored in the userEngName field of the cached model.
                userModel.setUserEngName(editNickName);
                UserModelManger.getInstance().saveUserModel(userModel);
                mPresenter.onChangeNickNameResult(true);
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onChangeNickNameResult(false);
            }
        });
    }

    public void changBirthday(final String birthday) {
        String userId = getUserId();
        // Follows the same pattern as changeNickName: the server call first, then the cache update
        // only on success.
        Call<BaseResponse> call = getUserRetrofit().changeBirthday(userId, userId, birthday);
        call.enqueue(new BaseCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                ToastUtils.show("你的生日修改完成啦");
                UserModule userModel = UserModelManger.getInstance().getUserModel();
                userModel.setBirthday(birthday);
                UserModelManger.getInstance().saveUserModel(userModel);
                // The new birthday is passed back so the view can show it directly; the failure
                // path passes null instead.
                mPresenter.onChangeBirthdayResult(true, birthday);
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onChangeBirthdayResult(false, null);
            }
        });
    }


    /**
     * 签到
     */
    public void sign() {
        String userId = getUserId();
        Call<BaseResponse> call = mNormalRetrofit.sign(userId, userId);
        call.enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Requests a fresh profile with forScore true so the presenter can treat that
                // reply as a score refresh; the cached sign flag below is set independently of
                // that request.
                queryUserInfo(true);
                UserModule userModel = UserModelManger.getInstance().getUserModel();
                // A value of 1 marks the cached user as signed in for the day.
                userModel.setIsSign(1);
                UserModelManger.getInstance().saveUserModel(userModel);
                mPresenter.onSignState(true);
                ToastUtils.show("签到成功");
            }

            @Override
            public void onFailed(int code, String message) {
                // A failure whose message is exactly the server text for already signed in today
                // counts as a sign-in: the cache is marked signed and the presenter gets true,
                // with a toast saying points do not increase when signing on a second device the
                // same day. Any other message, including null, reports false.
                String msg = "今天已经签到";
                if (msg.equals(message)) {
                    UserModule userModel = UserModelManger.getInstance().getUserModel();
                    userModel.setIsSign(1);
                    UserModelManger.getInstance().saveUserModel(userModel);
                    mPresenter.onSignState(true);
                    ToastUtils.show("签到成功,不同设备同一天签到积分不增加");
                } else {
                    mPresenter.onSignState(false);
                }
            }
        });
    }

    /**
     * 班级内读书数量增长查询
     */
    public void queryClassStudentReadRanking(String classId) {
        UserModelManger instance = UserModelManger.getInstance();
        String userId = instance.getUserId();
        // The argument order here is user id first, then class id.
        Call<BaseResponse<UserReadRankingBean>> call = mNormalRetrofit.queryClassStudentReadRanking(userId, classId);
        call.enqueue(new BaseCallback<BaseResponse<UserReadRankingBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<UserReadRankingBean> baseResponse) {
                ArrayList<UserReadRankingBean> rankingBeans = baseResponse.getList();
                // The test is written the other way round from the other list callbacks, but the
                // outcome is the same: a non-empty list goes to onGetClassStudentReadRanking,
                // anything else to the error callback.
                if (rankingBeans != null && rankingBeans.size() != 0) {
                    mPresenter.onGetClassStudentReadRanking(rankingBeans);
                } else {
                    mPresenter.onGetClassStudentReadRankingError();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onGetClassStudentReadRankingError();
            }
        });
    }

    public void queryClassReadType(String classId, String year, String season, String month, String week) {
        String userId = getUserId();
        // The period-filtered overload calls a different endpoint, sending the user id and class
        // id followed by the four filters, and shares the read type callback.
        Call<BaseResponse<UserReadTypeBean>> call = mNormalRetrofit.queryPieGraphData(userId, classId, year, season, month, week);
        call.enqueue(getReadTypeBaseCallback());
    }

    public void queryClassReadGuiJi(String classId, String year, String season, String month, String week) {
        String userId = getUserId();
        // Line-graph data for a class with period filters, reported through the same callbacks as
        // the personal track.
        Call<BaseResponse<UserReadGuiJiBean>> call = mNormalRetrofit.queryLineGraphData(userId, classId, year, season, month, week);
        call.enqueue(getGuiJiBaseCallback());
    }

    public void queryClassStudentReadRanking(String classId, String year, String season, String month, String week) {
        String userId = getUserId();
        // The period-filtered class ranking, reported through the same presenter callbacks as the
        // single-argument overload.
        Call<BaseResponse<UserReadRankingBean>> call = mNormalRetrofit.queryClassStudentsReadList(userId, classId, year, season, month, week);
        call.enqueue(new BaseCallback<BaseResponse<UserReadRankingBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<UserReadRankingBean> baseResponse) {
                ArrayList<UserReadRankingBean> rankingBeans = baseResponse.getList();
                if (rankingBeans == null || rankingBeans.size() == 0) {
                    mPresenter.onGetClassStudentReadRankingError();
                } else {
                    mPresenter.onGetClassStudentReadRanking(rankingBeans);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onGetClassStudentReadRankingError();
            }
        });
    }

    public void queryUserReadRanking(String year, String season, String month, String week) {
        String userId = getUserId();
        // Reuses the class ranking endpoint with the user id in place of the class id and reports
        // through the class-ranking callbacks, so the presenter handles personal and class
        // rankings the same way.
        Call<BaseResponse<UserReadRankingBean>> call = mNormalRetrofit.queryClassStudentsReadList(userId, userId, year, season, month, week);
        call.enqueue(new BaseCallback<BaseResponse<UserReadRankingBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<UserReadRankingBean> baseResponse) {
                ArrayList<UserReadRankingBean> rankingBeans = baseResponse.getList();
                if (rankingBeans == null || rankingBeans.size() == 0) {
                    mPresenter.onGetClassStudentReadRankingError();
                } else {
                    mPresenter.onGetClassStudentReadRanking(rankingBeans);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onGetClassStudentReadRankingError();
            }
        });
    }

}
