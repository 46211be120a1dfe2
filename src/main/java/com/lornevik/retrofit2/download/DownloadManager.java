package com.lornevik.retrofit2.download;

import com.lornevik.retrofit2.base.BaseManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Keeps the downloads that are queued or running, each under the key it was added with. A
 * download leaves the manager when it finishes or fails, so the same key can be added again.
 */
public class DownloadManager extends BaseManager<DownloadInfo, DownloadManager.DownloadService> {
    private static final DownloadManager DOWNLOAD_MANAGER = new DownloadManager();
    /**
     * At most three files are fetched at once; the others wait in turn.
     */
    final ExecutorService executor = Executors.newFixedThreadPool(3);

    private DownloadManager() {
        super(DownloadService.class);
    }

    public static DownloadManager getInstance() {
        return DOWNLOAD_MANAGER;
    }

    /**
     * A new, not yet started, DownloadControl for downloadInfo, kept under key.
     */
    @Override
    protected DownloadControl newControl(DownloadInfo downloadInfo, String key) {
        return new DownloadControl(this, key, downloadInfo);
    }

    interface DownloadService {
        @Streaming
        @GET
        Call<ResponseBody> download(@Url String url);
    }
}
