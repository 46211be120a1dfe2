package com.cyrevel.http;

import android.content.Context;
import android.text.TextUtils;

import com.cyrevel.wisdom.application.WisDomApplication;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one OkHttpClient of the app, shared by RetrofitUtil and RetrofitRequest, so all requests
 * get the same timeouts. A GET may carry the CACHE_TIME header (seconds): the header never reaches
 * the server, and a value above 0 keeps the answer in the disk cache for that long.
 */
public class OkHttp3Utils {

    /**
     * Request header holding the cache time in seconds; removed before the request is sent.
     */
    public static final String CACHE_TIME = "Cache-Time";

    private static final long CONNECT_TIMEOUT = 15;
    private static final long READ_TIMEOUT = 30;
    private static final long WRITE_TIMEOUT = 30;
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .addNetworkInterceptor(new CacheTimeInterceptor());
            // The disk cache lives in the app's cache folder, so it needs the application object.
            Context context = WisDomApplication.getInstance();
            if (context != null) {
                builder.cache(new Cache(new File(context.getCacheDir(), "okhttp"), CACHE_SIZE));
            }
            client = builder.build();
        }
        return client;
    }

    /**
     * Takes CACHE_TIME off the request. With a time above 0 the response is marked cacheable for
     * that many seconds, so the same GET is answered from the cache until then.
     */
    private static class CacheTimeInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String cacheTime = request.header(CACHE_TIME);
            if (cacheTime == null) {
                return chain.proceed(request);
            }
            Response response = chain.proceed(request.newBuilder().removeHeader(CACHE_TIME).build());
            long seconds = 0;
            if (!TextUtils.isEmpty(cacheTime)) {
                try {
                    seconds = Long.parseLong(cacheTime);
                } catch (NumberFormatException e) {
                    seconds = 0;
                }
            }
            if (seconds > 0) {
                response = response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + seconds)
                        .build();
            }
            return response;
        }
    }
}
