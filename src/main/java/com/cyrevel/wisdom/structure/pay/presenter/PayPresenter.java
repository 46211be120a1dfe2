/*
 * Drives a payment screen. The constructor casts the hosting activity to PayView and builds a
 * PayModel that reports back through this presenter's PayPresenterListener callbacks. getPayList
 * shows the refresh indicator before asking the model for items, and the list callbacks stop it.
 * onPay builds a web address from the current user, the chosen item and package details, and hands
 * the view an Intent for PayWebViewActivity.
 */
package com.cyrevel.wisdom.structure.pay.presenter;

import android.content.Intent;
import android.util.Log;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.wisdom.activity.PayWebViewActivity;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.structure.pay.bean.PayBean;
import com.cyrevel.wisdom.structure.pay.model.PayModel;
import com.cyrevel.wisdom.structure.pay.view.PayView;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.utils.PackageUtils;

import java.util.List;

public class PayPresenter extends BasePresenter implements PayPresenterListener {
    private PayView mView;
    private PayModel mModel;
    private BaseActivity activity;

    /**
     * The activity must implement PayView, or the cast throws ClassCastException before the model
     * is built.
     */
    public PayPresenter(BaseActivity activity) {
        super(activity);
        mView = (PayView) activity;
        mModel = new PayModel(activity, this);
        this.activity = activity;
    }


    /**
     * The indicator starts before the request so that onGetPayStyleList or onGetPayStyleError,
     * which both call stopFresh, can close it.
     */
    public void getPayList() {
        mView.startFresh();
        mModel.getPlayList();
    }

    /**
     * Query values are concatenated without URL encoding, so the user code and the item's mcode
     * enter the address as they are; the address and page title travel as the "url" and "title"
     * extras.
     */
    public void onPay(PayBean payBean) {
        //拼接H5
        String userCode = UserModelManger.getInstance().getUserModel().getUserCode();
        String url = "https://m.learning-app.example/mpay/"
                + "order/toOpenPayPage?"
                + "account=" + userCode
                + "&operatorId=" + userModule.getUserId()
                + "&clientVersion=" + "1.0"
                + "&mcode=" + payBean.getMcode()
                + "&systemVersion=" + PackageUtils.getSystemVersion()
                + "&appType=" + "Android"
                + "&clientPackage=" + PackageUtils.getPackageName();
        Log.i("test", "onPay: " + url);
        Intent intent = new Intent(activity, PayWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "购买会员");
        mView.jumpPayAWeb(intent);

    }

    @Override
    public void onGetPayStyleList(List<PayBean> playList) {
        // A null list stops the refresh and shows a toast; any non-null list, even an empty one,
        // stops the refresh and is displayed.
        if (playList == null) {
            mView.stopFresh();
            ToastUtils.show("资源被我弄丢了,呜呜...");
        } else {
            mView.stopFresh();
            mView.displayPay(playList);
        }
    }

    @Override
    public void onGetPayStyleError() {
        mView.stopFresh();
    }

    @Override
    public void stopFresh() {
        mView.stopFresh();
    }

    /**
     * Payment success and user-data success both return true to the view; only user-data failure
     * returns false.
     */
    @Override
    public void onPaySuccess() {
        mView.backForResult(true);
    }

    @Override
    public void onGetUserDataSuccess() {
        mView.backForResult(true);
    }

    @Override
    public void onGetUserDataError() {
        mView.backForResult(false);
    }

    @Override
    public void setCanBack(boolean canBack) {
        mView.setCanBack(canBack);
    }

    @Override
    public void startFresh() {
        mView.startFresh();
    }
}
