// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): HTTP requests, made with OkHttp.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Sends requests on background threads and reports to their callbacks on the main thread.
 */
public class HttpUtils {

    /**
     * Upload progress is reported at most this often, and once more when the body is sent.
     */
    private static final long PROGRESS_INTERVAL_MS = 100;

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Sends params as the body to url. callBack gets onStart, onLoading while the body goes out,
     * then onSuccess with the response body as text, or onFailure when the request fails or the
     * status is not 2xx.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<String> callBack) {
        RequestBody body = new ProgressRequestBody(params.getEntity(), callBack);
        final Request request = new Request.Builder().url(url).method(method.name(), body).build();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = CLIENT.newCall(request).execute();
                    try {
                        if (response.isSuccessful()) {
                            final String result = response.body().string();
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onSuccess(new ResponseInfo<>(result));
                                }
                            });
                        } else {
                            postFailure(callBack, new HttpException(response.code() + " " + response.message()));
                        }
                    } finally {
                        response.close();
                    }
                } catch (IOException e) {
                    postFailure(callBack, new HttpException(e));
                }
            }
        });
    }

    private void postFailure(final RequestCallBack<String> callBack, final HttpException error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }

    /**
     * Counts the bytes of the body as they are written and reports them through onLoading.
     */
    private class ProgressRequestBody extends RequestBody {

        private final RequestBody delegate;
        private final RequestCallBack<String> callBack;

        ProgressRequestBody(RequestBody delegate, RequestCallBack<String> callBack) {
            this.delegate = delegate;
            this.callBack = callBack;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private long lastReport;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = SystemClock.uptimeMillis();
                    if (written == total || now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        final long current = written;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onLoading(total, current, true);
                            }
                        });
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
