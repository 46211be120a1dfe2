/*
 * Screen operations a pay presenter drives: showing items, the refresh indicator, back control,
 * returning a result and launching the payment page.
 */
package com.cyrevel.wisdom.structure.pay.view;

import android.content.Intent;

import com.cyrevel.wisdom.structure.pay.bean.PayBean;

import java.util.List;

public interface PayView {
    void displayPay(List<PayBean> payBeanList);

    void startFresh();

    void stopFresh();

    void backForResult(boolean mIsVIP);

    void setCanBack(boolean canBack);

    void back();

    void jumpPayAWeb(Intent intent);
}
