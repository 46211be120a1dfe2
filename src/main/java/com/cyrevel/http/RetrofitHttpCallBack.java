package com.cyrevel.http;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit service behind RetrofitUtil. Every call returns the body as a String. get/post take a
 * path relative to the base URL, getUrl/postUrl a full address. The cache time travels as the
 * OkHttp3Utils.CACHE_TIME header, which the client removes before the request goes out.
 */
public interface RetrofitHttpCallBack {

    @GET
    Call<String> get(@Url String action, @QueryMap Map<String, String> params, @Header(OkHttp3Utils.CACHE_TIME) long cacheTime);

    @GET
    Call<String> getUrl(@Url String url, @QueryMap Map<String, String> params, @Header(OkHttp3Utils.CACHE_TIME) long cacheTime);

    @FormUrlEncoded
    @POST
    Call<String> post(@Url String action, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<String> postUrl(@Url String url, @FieldMap Map<String, String> params);
}
