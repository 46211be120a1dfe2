/*
 * Declares the screen operations for the user centre: profile and birthday, sign-in and score,
 * reading charts, class info and rankings, VIP state, and the teacher, non-teacher and 2C layouts.
 * Its chart methods take the list types that DataTransUtils builds, so converted data can be
 * passed straight in.
 */
package com.cyrevel.wisdom.structure.user.view;

import com.lornevik.widget.HistogramEntity;
import com.lornevik.widget.PieView2;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.user.bean.UserReadRankingBean;

import java.util.ArrayList;
import java.util.List;

public interface UserCenterView {
    void setUserInfo(UserModule userInfo);

    void setBackReadTypeState(boolean isReading);

    void setSignAndScore(boolean isFirstSign, boolean isContinue);

    /**
     * Accepts the list from DataTransUtils.transToHistogramData, which holds seven zero bars when
     * there is no reading data.
     */
    void displayHistogramView(List<HistogramEntity> arrayList);

    void setPieViewState(boolean isRequesting, int size);

    /**
     * Accepts the output of DataTransUtils.transToPieData1 or transToPieData2, which is empty, not
     * null, for null input.
     */
    void displayPieView(List<PieView2.PieViewDataBean> data);

    void setNoClass(int num);

    void setEditNickNameState(boolean isEdit, boolean isRequesting);

    void displayClassesInfo(UserModule.ClassInfoListBean currentClass);

    void displayClassStudentRankingD(ArrayList<UserReadRankingBean> rankingBeanArrayList);

    void setVipAddState(int isPav);

    void setViewForTeacher();

    void setViewForUnTeacher();

    void displayMyRanking(int position, UserReadRankingBean myRankingBean);

    void setDateSelectText(String date);

    void setBirthday(String birthday);

    void set2CUserState();

    void displayEmptyViewForPie(int size);
}
