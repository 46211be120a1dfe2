package com.cyrevel.wisdom.structure.http;

import android.text.TextUtils;
import android.util.Log;

import com.cyrevel.wisdom.structure.http.response.IBaseResponse;
import com.lornevik.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for RetrofitService calls, reduced to onSuccess and onFailed.
 * <p>
 * A body that is an IBaseResponse counts as success only with resultCode "0"; any other code goes
 * to onFailed as a number (for example -2, no data) with the server's message. Other bodies are
 * passed to onSuccess as they are, their callers read the status themselves. An HTTP error goes to
 * onFailed with the HTTP code, a request that never got an answer with -1.
 */
public abstract class BaseCallback<T> implements Callback<T> {

    private static final String TAG = "BaseCallback";

    public static final int CODE_NET_ERROR = -1;
    public static final String NET_ERROR_MESSAGE = "网络异常,请稍后再试";

    /**
     * Whether a request that never got an answer (no network, timeout) is toasted here.
     */
    private boolean showNetError;

    public BaseCallback() {
        this(true);
    }

    /**
     * @param showNetError false for quiet background requests: a network failure then only
     *                     reaches onFailed, without a toast
     */
    public BaseCallback(boolean showNetError) {
        this.showNetError = showNetError;
    }

    public abstract void onSuccess(T t);

    public abstract void onFailed(int code, String message);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (!response.isSuccessful() || body == null) {
            Log.i(TAG, "onResponse: http " + response.code());
            onFailed(response.code(), NET_ERROR_MESSAGE);
            return;
        }
        if (body instanceof IBaseResponse) {
            IBaseResponse baseResponse = (IBaseResponse) body;
            String resultCode = baseResponse.getResultCode();
            if (TextUtils.equals(resultCode, RetrofitService.RESULT_SUCCESS_STR)) {
                onSuccess(body);
            } else {
                onFailed(parseCode(resultCode), baseResponse.getMessage());
            }
        } else {
            onSuccess(body);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.i(TAG, "onFailure: " + t);
        if (showNetError && !call.isCanceled()) {
            ToastUtils.show(NET_ERROR_MESSAGE);
        }
        onFailed(CODE_NET_ERROR, NET_ERROR_MESSAGE);
    }

    /**
     * The server sends the code as text; a missing or non-numeric code counts as -1 (error).
     */
    private static int parseCode(String resultCode) {
        try {
            return Integer.parseInt(resultCode.trim());
        } catch (Exception e) {
            return CODE_NET_ERROR;
        }
    }
}
