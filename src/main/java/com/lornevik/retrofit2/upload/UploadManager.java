package com.lornevik.retrofit2.upload;

import com.lornevik.retrofit2.base.IBaseControl;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Keeps the uploads that are queued or running, each under the key it was added with. An upload
 * leaves the manager once its listener has heard the end, so the same key can be added again.
 */
public class UploadManager {
    private static final UploadManager UPLOAD_MANAGER = new UploadManager();
    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, Retrofit> retrofits = new HashMap<>();
    private final Map<String, UploadControl> controls = new HashMap<>();

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        return UPLOAD_MANAGER;
    }

    /**
     * Keeps a new, not yet started, UploadControl for uploadInfo under key, in place of any kept
     * before.
     */
    public synchronized IBaseControl add(UploadInfo uploadInfo, String key) {
        UploadControl control = new UploadControl(this, key, uploadInfo);
        controls.put(key, control);
        return control;
    }

    /**
     * The upload queued or running under key, or null.
     */
    public synchronized IBaseControl get(String key) {
        return controls.get(key);
    }

    synchronized void remove(String key, UploadControl control) {
        if (controls.get(key) == control) {
            controls.remove(key);
        }
    }

    /**
     * @throws IllegalArgumentException when baseUrl is not an http(s) url ending in "/"
     */
    synchronized UploadService getService(String baseUrl) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client).build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit.create(UploadService.class);
    }

    interface UploadService {
        @Multipart
        @POST
        Call<ResponseBody> upload(@Url String url, @Part MultipartBody.Part file);
    }
}
