/*
 * Asks the user service for a signed order string for a chosen plan and passes it, or an error
 * message, to an OnPayRequestListener. The result comes by one of two routes: pay() uses Retrofit
 * callbacks, and parseResponseString handles a raw JSON reply passed in through BaseEntry. Both
 * routes need the listener from the two-argument constructor. The one-argument constructor leaves
 * it unset.
 */
package com.cyrevel.wisdom.structure.pay.entity;

import android.app.Activity;

import com.google.gson.Gson;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.pay.bean.PayBean;
import com.cyrevel.wisdom.structure.pay.bean.PayResponseBean;

public class PayEntity extends BaseEntry {
    private OnPayRequestListener onPayRequestListener;

    public PayEntity(Activity activity) {
        super(activity);
    }

    public PayEntity(Activity activity, OnPayRequestListener onPayRequestListener) {
        super(activity);
        this.onPayRequestListener = onPayRequestListener;
    }

    public void pay(final String userId, PayBean payBean) {
        // Sends the user id twice, the fixed type "member", the plan code, and the sale price
        // turned into a string. The call is queued, and the reply arrives in one of the two
        // callbacks below.
        RetrofitRequest.getInstance().getUserRetrofit().payVip(userId, userId, "member", payBean.getMcode(), payBean.getSalePrice() + "").enqueue(new BaseCallback<PayResponseBean>() {
            @Override
            public void onSuccess(final PayResponseBean payResponseBean) {
                final String signString = payResponseBean.getSignString();
                onPayRequestListener.onPayRequest(signString);
            }

            @Override
            public void onFailed(int code, String message) {
                onPayRequestListener.onPayRequestError(message);
            }
        });
    }


    @Override
    public void parseResponseString(String response) {
        Gson gson = new Gson();
        PayResponseBean payResponseBean = gson.fromJson(response, PayResponseBean.class);
        // A reply counts as success only when resultCode is exactly "0". A non-null reply with any
        // other code goes to the error callback with its message. A null parse result notifies
        // neither callback.
        if (payResponseBean != null && "0".equals(payResponseBean.getResultCode())) {
            String signString = payResponseBean.getSignString();
            onPayRequestListener.onPayRequest(signString);
        } else if (payResponseBean != null) {
            onPayRequestListener.onPayRequestError(payResponseBean.getMessage());
        }
    }

    public interface OnPayRequestListener {
        void onPayRequest(String signString);

        void onPayRequestError(String message);
    }
}
