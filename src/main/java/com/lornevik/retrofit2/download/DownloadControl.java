package com.lornevik.retrofit2.download;

import android.os.Handler;
import android.os.Looper;

import com.lornevik.retrofit2.base.IBaseControl;
import com.lornevik.retrofit2.base.OnProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * One download. The bytes go to savePath + ".download" first, and that file is renamed to
 * savePath when it is complete, so a file at savePath is always whole.
 */
public class DownloadControl implements IBaseControl {
    private static final int STATE_LOADING = 1;
    private static final int STATE_FINISH = 2;
    private static final int STATE_ERROR = 3;
    private static final int WARM_RUNNING = 1;
    /**
     * Progress is passed on at most this often (ms); the end is always passed on.
     */
    private static final long PROGRESS_INTERVAL = 100;

    private final DownloadManager manager;
    private final String key;
    private final DownloadInfo downloadInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnProgressListener onProgressListener;
    private boolean running;

    DownloadControl(DownloadManager manager, String key, DownloadInfo downloadInfo) {
        this.manager = manager;
        this.key = key;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void setLoadListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    /**
     * Queues the download; calling it again while it runs only warns.
     */
    @Override
    public synchronized void start() {
        if (running) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OnProgressListener listener = onProgressListener;
                    if (listener != null) {
                        listener.onWarm(WARM_RUNNING);
                    }
                }
            });
            return;
        }
        running = true;
        postChange(STATE_LOADING);
        manager.executor.execute(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    private void download() {
        Response<ResponseBody> response;
        try {
            response = manager.getService(downloadInfo.getBaseUrl()).download(downloadInfo.getUrl()).execute();
        } catch (IOException | RuntimeException e) {
            fail(-1, e);
            return;
        }
        if (!response.isSuccessful()) {
            if (response.errorBody() != null) {
                response.errorBody().close();
            }
            fail(response.code(), new IOException("HTTP " + response.code() + " " + response.message()));
            return;
        }
        ResponseBody body = response.body();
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
            file.delete();
        }
        if (!tempFile.renameTo(file)) {
            fail(-1, new IOException("cannot rename " + tempFile + " to " + file));
            return;
        }
        synchronized (this) {
            running = false;
        }
        manager.remove(key, this);
        postChange(STATE_FINISH);
        postLoading(true, current, current);
    }

    private void fail(final int code, final Throwable throwable) {
        synchronized (this) {
            running = false;
        }
        manager.remove(key, this);
        postChange(STATE_ERROR);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnProgressListener listener = onProgressListener;
                if (listener != null) {
                    listener.onError(code);
                    listener.onError(throwable);
                }
            }
        });
    }

    private void postChange(final int state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnProgressListener listener = onProgressListener;
                if (listener != null) {
                    listener.onChange(state);
                }
            }
        });
    }

    private void postLoading(final boolean done, final long total, final long current) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnProgressListener listener = onProgressListener;
                if (listener != null) {
                    listener.onLoading(done, total, current);
                }
            }
        });
    }
}
