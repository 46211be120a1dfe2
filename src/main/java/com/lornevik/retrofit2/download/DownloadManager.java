package com.lornevik.retrofit2.download;

import com.lornevik.retrofit2.base.IBaseControl;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Keeps the downloads that are queued or running, each under the key it was added with. A
 * download leaves the manager when it finishes or fails, so the same key can be added again.
 */
public class DownloadManager {
    private static final DownloadManager DOWNLOAD_MANAGER = new DownloadManager();
    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, Retrofit> retrofits = new HashMap<>();
    private final Map<String, DownloadControl> controls = new HashMap<>();
    /**
     * At most three files are fetched at once; the others wait in turn.
     */
    final ExecutorService executor = Executors.newFixedThreadPool(3);

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return DOWNLOAD_MANAGER;
    }

    /**
     * Keeps a new, not yet started, DownloadControl for downloadInfo under key, in place of any
     * kept before.
     */
    public synchronized IBaseControl add(DownloadInfo downloadInfo, String key) {
        DownloadControl control = new DownloadControl(this, key, downloadInfo);
        controls.put(key, control);
        return control;
    }

    /**
     * The download queued or running under key, or null.
     */
    public synchronized IBaseControl get(String key) {
        return controls.get(key);
    }

    synchronized void remove(String key, DownloadControl control) {
        if (controls.get(key) == control) {
            controls.remove(key);
        }
    }

    /**
     * @throws IllegalArgumentException when baseUrl is not an http(s) url ending in "/"
     */
    synchronized DownloadService getService(String baseUrl) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client).build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit.create(DownloadService.class);
    }

    interface DownloadService {
        @Streaming
        @GET
        Call<ResponseBody> download(@Url String url);
    }
}
