/*
 * Callbacks through which the user-center model returns results to the presenter. The read-type,
 * read-track and ranking queries each have a success and an error method. The user-info callback
 * and the nickname, birthday and sign results carry a model or a success flag.
 */
package com.cyrevel.wisdom.structure.user.presenter;

import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.user.bean.UserReadGuiJiBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadRankingBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadTypeBean;

import java.util.ArrayList;

public interface UserCenterPresenterListener {
    /**
     * The presenter treats a true flag as a score-only refresh.
     */
    void onGetUserInfo(UserModule userModelDetail, boolean b);

    void onGetUserReadTypeError();

    void onGetUserReadType(ArrayList<UserReadTypeBean> userReadTypeBeanArrayList);

    void onGetUserReadGuiJiError();

    void onGetUserReadGuiJi(ArrayList<UserReadGuiJiBean> userReadGuiJiBeanArrayList);

    void onChangeNickNameResult(boolean success);

    void onChangeBirthdayResult(boolean success, String birthday);

    void onSignState(boolean success);

    void onGetClassStudentReadRanking(ArrayList<UserReadRankingBean> userReadRankingBeanArrayList);

    void onGetClassStudentReadRankingError();
}
