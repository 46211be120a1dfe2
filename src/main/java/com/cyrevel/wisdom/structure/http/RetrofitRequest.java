package com.cyrevel.wisdom.structure.http;

import com.cyrevel.http.OkHttp3Utils;
import com.cyrevel.wisdom.config.RetrofitConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the two RetrofitService instances. The normal one works against RetrofitConfig.BaseUrl
 * (book/, user/, center/, task/, circle/, medal/, report1/ ...); the user one against the server
 * root (hyun/, users/, xddfile/, mpay/ ...). Both parse JSON with Gson and share the OkHttp3Utils
 * client; each is built on first use.
 */
public class RetrofitRequest {

    private static RetrofitRequest instance;

    private RetrofitService normalRetrofit;
    private RetrofitService userRetrofit;

    private RetrofitRequest() {
    }

    public static synchronized RetrofitRequest getInstance() {
        if (instance == null) {
            instance = new RetrofitRequest();
        }
        return instance;
    }

    public synchronized RetrofitService getNormalRetrofit() {
        if (normalRetrofit == null) {
            normalRetrofit = create(RetrofitConfig.BaseUrl);
        }
        return normalRetrofit;
    }

    public synchronized RetrofitService getUserRetrofit() {
        if (userRetrofit == null) {
            userRetrofit = create(RetrofitConfig.UserInfoModifyUrl);
        }
        return userRetrofit;
    }

    private static RetrofitService create(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(OkHttp3Utils.getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(RetrofitService.class);
    }
}
