/*
 * Runs one download on the manager's shared pool: transfer() queues download(), which calls the
 * manager's Retrofit service, streams the body into a ".download" file with throttled progress,
 * then renames it to savePath. Each failure calls fail with -1 or the HTTP code and returns at
 * once; success calls end() before posting the finished state and the last progress.
 */
package com.lornevik.retrofit2.download;

import com.lornevik.retrofit2.base.BaseControl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * One download. The bytes go to savePath + ".download" first, and that file is renamed to
 * savePath when it is complete, so a file at savePath is always whole.
 */
public class DownloadControl extends BaseControl<DownloadManager.DownloadService> {
    /**
     * The manager's fixed pool of three threads, so at most three downloads run at once.
     */
    private final Executor executor;
    private final DownloadInfo downloadInfo;

    DownloadControl(DownloadManager manager, String key, DownloadInfo downloadInfo) {
        // A download leaves the manager as soon as it ends.
        super(manager, key, false);
        this.executor = manager.executor;
        this.downloadInfo = downloadInfo;
    }

    /**
     * Queues the download.
     */
    @Override
    protected void transfer() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    private void download() {
        Response<ResponseBody> response;
        try {
            // RuntimeException is caught too, because getService throws IllegalArgumentException
            // for a bad base url; it is reported as -1.
            response = getService(downloadInfo.getBaseUrl()).download(downloadInfo.getUrl()).execute();
        } catch (IOException | RuntimeException e) {
            fail(-1, e);
            return;
        }
        if (!response.isSuccessful()) {
            if (response.errorBody() != null) {
                // Closing the unread error body releases its connection.
                response.errorBody().close();
            }
            fail(response.code(), new IOException("HTTP " + response.code() + " " + response.message()));
            return;
        }
        ResponseBody body = response.body();
        // OkHttp gives -1 when the length is unknown, and that is passed on as total.
        long total = body.contentLength();
        long current = 0;
        File file = new File(downloadInfo.getSavePath());
        File tempFile = new File(downloadInfo.getSavePath() + ".download");
        File parent = tempFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = body.byteStream();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tempFile);
            byte[] buffer = new byte[8192];
            // Starting at 0 makes the first chunk post progress; later posts are at least
            // PROGRESS_INTERVAL ms apart.
            long lastPost = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                long now = System.currentTimeMillis();
                if (now - lastPost >= PROGRESS_INTERVAL) {
                    lastPost = now;
                    postLoading(false, total, current);
                }
            }
            out.flush();
        } catch (IOException e) {
            fail(-1, e);
            return;
        } finally {
            // The body is closed on every path, failure included.
            body.close();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (file.exists()) {
            // The old file is removed first because File.renameTo may refuse an existing target on
            // some platforms.
            file.delete();
        }
        if (!tempFile.renameTo(file)) {
            fail(-1, new IOException("cannot rename " + tempFile + " to " + file));
            return;
        }
        end();
        postChange(STATE_FINISH);
        // current is passed as total, so the last report gives the bytes actually saved even when
        // total was -1.
        postLoading(true, current, current);
    }
}
