/*
 * Fetches the list of available pay plans for a user and hands it to an OnGetPayListListener. The
 * result comes by one of two routes: getPayList uses a Retrofit callback, and parseResponseString
 * reads a raw JSON reply itself. Only the constructor that takes an OnGetPayListListener sets the
 * listener that both routes report to. The two constructors that take query callbacks pass them to
 * BaseEntry and leave it unset.
 */
package com.cyrevel.wisdom.structure.pay.entity;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornevik.utils.ToastUtils;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;
import com.cyrevel.wisdom.im.QueryDaoListEntryCallBack;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.pay.bean.PayBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayStyleEntity extends BaseEntry {
    private static final String TAG = "getPayStyleEntity";
    private OnGetPayListListener onGetPayListListener;

    public PayStyleEntity(Activity activity, OnGetPayListListener onGetPayListListener) {
        super(activity);
        this.onGetPayListListener = onGetPayListListener;
    }

    public PayStyleEntity(Activity activity, QueryDaoEntryCallBack queryDaoEntryCallBack) {
        super(activity, queryDaoEntryCallBack);
    }

    public PayStyleEntity(Activity activity, QueryDaoListEntryCallBack queryDaoListEntryCallBack) {
        super(activity, queryDaoListEntryCallBack);
    }

    public void getPayList(final String userId) {
        RetrofitRequest.getInstance().getUserRetrofit().getPayList(userId, userId).enqueue(new BaseCallback<BaseResponse<PayBean>>() {
            @Override
            public void onSuccess(BaseResponse<PayBean> payBeanBaseResponse) {
                // The result list goes to the listener as is; no filtering or ordering happens
                // here.
                ArrayList<PayBean> list = payBeanBaseResponse.getResult();
                onGetPayListListener.onGetPayList(list);
            }

            @Override
            public void onFailed(int code, String message) {
                onGetPayListListener.onGetPayListError(message);
            }
        });
    }

    @Override
    public void parseResponseString(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws when resultCode is missing, and the catch below turns that into the
            // generic error report.
            String resultCode = jsonObject.getString("resultCode");
            // Only "0" delivers a list and returns early. For "-1" the server message is shown as
            // a toast, and control still falls through to the error callback. Any other code, or a
            // JSON failure, goes straight to that callback.
            if (resultCode.equals("0")) {
                String jsonArrayResult = jsonObject.optString("result");
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the List<PayBean> element type at
                // runtime, so Gson builds PayBean objects instead of maps.
                Type arrayType = new TypeToken<List<PayBean>>() {
                }.getType();
                List<PayBean> list = gson.fromJson(jsonArrayResult, arrayType);
                onGetPayListListener.onGetPayList(list);
                return;
            } else if (resultCode.equals("-1")) {
                String message = jsonObject.getString("message");
                ToastUtils.show(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached on every path except the "0" return, so each failed reply gets exactly one error
        // callback with this fixed text.
        onGetPayListListener.onGetPayListError("返回数据错误");

    }

    public interface OnGetPayListListener {
        void onGetPayList(List<PayBean> list);

        void onGetPayListError(String msg);
    }
}
