/*
 * Runs the payment flow between a presenter, the two request entities and the Alipay SDK.
 * getPlayList goes through PayStyleEntity, and the plan list comes back to the presenter through
 * onGetPayList. pay asks PayEntity for a signed order string. onPayRequest then hands that string
 * to aliPay, which runs the SDK on a new thread and posts the outcome to mHandler. The handler
 * turns the SDK status into a toast, and for "9000" it marks the user as valid, saves that, and
 * tells the presenter. Both entities are created on first use and reused after that.
 */
package com.cyrevel.wisdom.structure.pay.model;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lornevik.utils.ToastUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;
import com.cyrevel.wisdom.structure.pay.bean.PayBean;
import com.cyrevel.wisdom.structure.pay.bean.PayResult;
import com.cyrevel.wisdom.structure.pay.entity.PayEntity;
import com.cyrevel.wisdom.structure.pay.entity.PayStyleEntity;
import com.cyrevel.wisdom.structure.pay.presenter.PayPresenterListener;

import java.util.List;
import java.util.Map;

public class PayModel implements PayStyleEntity.OnGetPayListListener, PayEntity.OnPayRequestListener {
    private static final int SDK_PAY_FLAG = 1;
    private PayPresenterListener mPresenter;
    private PayStyleEntity mPayStyleEntity;
    private PayEntity mPayEntity;
    private static final String TAG = "payModel";
    private UserModule mUserModule;
    private BaseActivity activity;

    public PayModel(BaseActivity activity, PayPresenterListener payPresenter) {
        this.activity = activity;
        // The user module is read once here, so every request uses the user id current when this
        // model was built.
        mUserModule = WisDomApplication.getInstance().getUserModule();
        this.mPresenter = payPresenter;
    }

    public void getPlayList() {
        // Created on first call, with this model as the listener, so the list reply comes back to
        // onGetPayList.
        if (mPayStyleEntity == null) {
            mPayStyleEntity = new PayStyleEntity(activity, this);
        }
        mPayStyleEntity.getPayList(mUserModule.getUserId());
    }

    public void pay(PayBean payBean) {
        if (mPayEntity == null) {
            mPayEntity = new PayEntity(activity, this);
        }

        mPayEntity.pay(mUserModule.getUserId(), payBean);

    }

    @Override
    public void onGetPayList(List<PayBean> list) {
        mPresenter.onGetPayStyleList(list);
    }

    @Override
    public void onGetPayListError(String msg) {
        mPresenter.onGetPayStyleError();
    }

    @Override
    public void onPayRequest(String signString) {
        // The presenter's refresh stops whether the signing request succeeds or fails, before the
        // SDK screen opens.
        mPresenter.stopFresh();
        aliPay(signString);
    }

    @Override
    public void onPayRequestError(String message) {
        mPresenter.stopFresh();
        // A null or empty message is replaced by a default text, so a toast is always shown.
        if (TextUtils.isEmpty(message)) {
            message = "支付失败,请稍候重试";
        }
        ToastUtils.show(message);
    }

    /**
     * 支付宝支付业务
     */
    public void aliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the payment screen finishes, so it runs on this worker
                // thread. Its result map is passed to mHandler as msg.obj.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built with the no-argument Handler constructor, so handleMessage runs on the looper of the
     * thread that created this model, not on the pay thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Map map = (Map) msg.obj;
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    String resultMsg;
                    // Only "9000" changes state. Every other status, such as "6001", just shows
                    // its message and leaves the user's valid flag alone.
                    switch (resultStatus) {
                        case "9000":
                            resultMsg = "订单支付成功";
                            updateVip();
                            mPresenter.onPaySuccess();
                            break;
                        case "8000":
                            resultMsg = "正在处理中，支付结果未知（有可能已经支付成功）";
                            break;
                        case "4000":
                            resultMsg = "支付失败";
                            break;
                        case "5000":
                            resultMsg = "重复请求";
                            break;
                        case "6001":
                            resultMsg = "支付失败";
                            break;
                        case "6002":
                            resultMsg = "网络连接出错";
                            break;
                        case "6004":
                            resultMsg = "支付结果未知（有可能已经支付成功）";
                            break;
                        default:
                            resultMsg = "其它支付错误";
                            break;
                    }
                    ToastUtils.show(resultMsg);
                    break;
                }
            }
        }
    };

    private void updateVip() {
        // Sets the flag on the shared user module and saves it with UserSharedPreferences, without
        // asking the server again.
        mUserModule.setIsValid(1);
        UserSharedPreferences.catchUserBean(activity, mUserModule);
    }
}
