/*
 * Callbacks a pay model uses to report to its presenter: list results or failure, refresh and
 * back-button control, and payment or user-data outcomes.
 */
package com.cyrevel.wisdom.structure.pay.presenter;

import com.cyrevel.wisdom.structure.pay.bean.PayBean;

import java.util.List;

public interface PayPresenterListener {
    void onGetPayStyleList(List<PayBean> playList);

    void onGetPayStyleError();

    void stopFresh();

    void onPaySuccess();

    void onGetUserDataSuccess();

    void onGetUserDataError();

    void setCanBack(boolean canBack);

    void startFresh();
}
