package com.cyrevel.wisdom.structure.user.presenter;

import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.structure.user.bean.MyZuoPinBean;

import java.util.ArrayList;

/**
 * Results SampleReelsListModel reports to its presenter. pos is the tab position that asked for
 * the data, handed back unchanged.
 */
public interface SampleReelsListPresenterListener {
    void onGetTypeData(ArrayList<MyZuoPinBean> baseResponseList, int score, int pos);

    void onGetDataError(int pos);

    void onGetPeiYinListSuccess(ArrayList<SamplePeiyinBean> list, int pos);

    void onSaveScoreSuccess();

    void onSaveScoreError();
}
