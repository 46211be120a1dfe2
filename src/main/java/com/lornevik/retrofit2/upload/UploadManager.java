package com.lornevik.retrofit2.upload;

import com.lornevik.retrofit2.base.BaseManager;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Keeps the uploads that are queued or running, each under the key it was added with. An upload
 * leaves the manager once its listener has heard the end, so the same key can be added again.
 */
public class UploadManager extends BaseManager<UploadInfo, UploadManager.UploadService> {
    private static final UploadManager UPLOAD_MANAGER = new UploadManager();

    private UploadManager() {
        super(UploadService.class);
    }

    public static UploadManager getInstance() {
        return UPLOAD_MANAGER;
    }

    /**
     * A new, not yet started, UploadControl for uploadInfo, kept under key.
     */
    @Override
    protected UploadControl newControl(UploadInfo uploadInfo, String key) {
        return new UploadControl(this, key, uploadInfo);
    }

    interface UploadService {
        @Multipart
        @POST
        Call<ResponseBody> upload(@Url String url, @Part MultipartBody.Part file);
    }
}
