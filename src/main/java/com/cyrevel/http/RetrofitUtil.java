/*
 * Sends GET and POST requests through one lazily built Retrofit service and hands every outcome to
 * a RetrofitStringCallback as a string. build() creates the Retrofit instance on its first call,
 * using a fixed base URL, a string converter and the shared OkHttp client. It stores the generated
 * service in a static field that both request methods use. Each request method fills in defaults
 * for missing inputs, picks a relative or an absolute service method, and enqueues the call
 * asynchronously. Failures become a small JSON error string, so the callback receives either a
 * body or an error object through the same method.
 */
package com.cyrevel.http;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

// Retrofit 网络访问工具类
public class RetrofitUtil {
    private static RetrofitUtil instance;
    /**
     * Set in the same block as instance, so any RetrofitUtil returned by build() already has the
     * service proxy that getUrl and postUrl call.
     */
    private static RetrofitHttpCallBack retrofitHttpCallBack;
    private static Retrofit.Builder builder;

    /**
     * The whole method is synchronized, so the inner block adds no further exclusion. The Retrofit
     * objects are created once, and later calls return the same instance.
     */
    public static synchronized RetrofitUtil build() {
        if (instance == null) {
            synchronized (RetrofitUtil.class) {
                String baseUrl = "https://m.reading-service.example/api/";
                if (TextUtils.isEmpty(baseUrl)) {
                    throw new NullPointerException("baseUrl can not be null");
                }
                OkHttpClient okHttpClient = OkHttp3Utils.getClient();
                builder = new Retrofit.Builder();
                Retrofit retrofit = builder
                        .baseUrl(baseUrl)
                        .addConverterFactory(StringConverterFactory.create())//针对返回数据为String类型
                        .client(okHttpClient).build();
                retrofitHttpCallBack = retrofit.create(RetrofitHttpCallBack.class);
                instance = new RetrofitUtil();
            }
        }
        return instance;
    }

    //==================接口访问Get================================

    /**
     * @param action    请求接口
     * @param paraMap   请求参数
     * @param cacheTime 缓存时间
     * @param callback  接口回调
     */
    public Call getUrl(String action, Map<String, String> paraMap, long cacheTime, final RetrofitStringCallback callback) {
        // An empty url sends the full overload down its relative branch, which calls the get
        // service method with the action alone.
        return getUrl("", action, paraMap, cacheTime, callback);
    }

    /**
     * @param url       接口访问url
     * @param action    请求接口
     * @param paraMap   请求参数
     * @param cacheTime 缓存时间
     * @param callback  接口回调
     */
    public Call getUrl(String url, String action, Map<String, String> paraMap, long cacheTime, final RetrofitStringCallback callback) {

        if (TextUtils.isEmpty(url)) {
            url = "";
        }

        if (TextUtils.isEmpty(action)) {
            action = "";
        }

        if (paraMap == null) {
            paraMap = new HashMap<>();
        }

        // Negative cache times are clamped to 0, so -5 becomes 0. Positive values pass through
        // unchanged.
        if (cacheTime <= 0) {
            cacheTime = 0;
        }

        Call<String> call;
        // With no url, the action is resolved against the base URL. Otherwise url and action are
        // concatenated, so url "v2/" and action "books" request "v2/books".
        if (TextUtils.isEmpty(url)) {
            call = retrofitHttpCallBack.get(action, paraMap, cacheTime);
        } else {
            call = retrofitHttpCallBack.getUrl(url + action, paraMap, cacheTime);
        }

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null) {
                    int code = response.code();
                    Log.i("retrofitUtil", "onResponse code : " + code);
                }
                // An absent or empty body is passed on as an empty string, so the callback
                // receives text rather than null.
                String string = "";
                if (!TextUtils.isEmpty(response.body())) {
                    string = response.body();
                }
                Log.v("OkHttp3", string);
                callback.praseResone(string);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                HttpExceptionUtils.ResponeThrowable responeThrowable = HttpExceptionUtils.handleException(t);
                // Starts from the fixed default error JSON. The handler's message is used only
                // when handleException returns a result whose code is not -1, and the resultCode
                // is still "-1".
                String errorJsonString = getErrorJsonString(null, "");
                if (responeThrowable != null && responeThrowable.code != -1) {
                    errorJsonString = getErrorJsonString("-1", responeThrowable.message);
                }
                callback.praseResone(errorJsonString);
            }
        });
        // The enqueued call is returned so the caller can cancel it.
        return call;
    }

    //==================接口访问Post================================

    /**
     * @param action   请求接口
     * @param paraMap  请求参数
     * @param callback 接口回调
     */
    public Call postUrl(String action, Map<String, String> paraMap, final RetrofitStringCallback callback) {
        return postUrl("", action, paraMap, callback);
    }

    /**
     * @param url      接口访问url
     * @param action   请求接口
     * @param paraMap  请求参数
     * @param callback 接口回调
     */
    public Call postUrl(String url, String action, Map<String, String> paraMap, final RetrofitStringCallback callback) {

        if (TextUtils.isEmpty(url)) {
            url = "";
        }

        if (TextUtils.isEmpty(action)) {
            action = "";
        }

        if (paraMap == null) {
            paraMap = new HashMap<>();
        }

        // Uses the same routing as getUrl, but the service methods take no cache-time argument.
        Call<String> call;
        if (TextUtils.isEmpty(url)) {
            call = retrofitHttpCallBack.post(action, paraMap);
        } else {
            call = retrofitHttpCallBack.postUrl(url + action, paraMap);
        }

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null) {
                    int code = response.code();
                    Log.i("retrofitUtil", "onResponse code : " + code);
                }
                String string = "";
                if (!TextUtils.isEmpty(response.body())) {
                    string = response.body();
                }
                Log.v("OkHttp3", string);
                callback.praseResone(string);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                HttpExceptionUtils.ResponeThrowable responeThrowable = HttpExceptionUtils.handleException(t);
                String errorJsonString = getErrorJsonString(null, "");
                if (responeThrowable != null && responeThrowable.code != -1) {
                    errorJsonString = getErrorJsonString("-1", responeThrowable.message);
                }
                callback.praseResone(errorJsonString);
            }
        });

        return call;
    }

    /**
     * A null or empty resultCode returns the fixed default message. Otherwise message and
     * resultCode are written into a new JSONObject, and if that throws, the default string is
     * kept.
     */
    private static String getErrorJsonString(String resultCode, String message) {
        String errorJsonString = "{\"message\":\"网络异常,请稍后再试\",\"resultCode\":\"-1\"}";
        if (!TextUtils.isEmpty(resultCode)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("message", message);
                jsonObject.put("resultCode", resultCode);
                errorJsonString = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return errorJsonString;
    }
}
