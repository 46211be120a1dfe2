package com.lornevik.retrofit.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs one download: an HTTP GET of baseUrl + url (an absolute url is taken as it is) saved to the
 * info's savePath. The info's state, currentLen and totalLen follow the download, and the
 * listener hears about it on the main thread.
 * <p>
 * States: 0 not started, 1 waiting for the server, 2 downloading, 3 paused, 4 failed, 5 finished.
 * The bytes go to savePath + ".download" first, and that file is renamed to savePath when it is
 * complete, so a file at savePath is always whole. A paused or failed download goes on from the
 * bytes already saved (an HTTP Range request); a download that was never started begins with an
 * empty file.
 */
public class DownloadControl {
    private static final int STATE_WAIT = 1;
    private static final int STATE_DOWNLOADING = 2;
    private static final int STATE_PAUSE = 3;
    private static final int STATE_ERROR = 4;
    private static final int STATE_FINISH = 5;

    private static final int ERROR_NET = 6;
    private static final int ERROR_SERVER = 7;
    private static final int ERROR_FILE = 8;

    /**
     * Progress is passed on at most this often (ms); the end is always passed on.
     */
    private static final long PROGRESS_INTERVAL = 100;

    private final DownloadInfo downloadInfo;
    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnDownloadListener downloadListener;
    private Call call;
    /**
     * Counts the runs, so a run that was paused stops writing once a new one starts.
     */
    private int run;

    DownloadControl(OkHttpClient client, DownloadInfo downloadInfo) {
        this.client = client;
        this.downloadInfo = downloadInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public int getState() {
        return downloadInfo.getState();
    }

    public void setDownloadListener(OnDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Starts or resumes the download. Nothing happens while it is already running; a finished
     * download whose file is still there only reports that it is finished again.
     */
    public synchronized void start() {
        int state = downloadInfo.getState();
        if (state == STATE_WAIT || state == STATE_DOWNLOADING) {
            return;
        }
        File file = new File(downloadInfo.getSavePath());
        if (state == STATE_FINISH && file.exists()
                && (downloadInfo.getTotalLen() <= 0 || file.length() == downloadInfo.getTotalLen())) {
            postProgress(true, file.length(), file.length());
            return;
        }
        HttpUrl httpUrl = getHttpUrl();
        if (httpUrl == null) {
            fail(run, ERROR_SERVER);
            return;
        }
        File tempFile = getTempFile();
        long current = 0;
        if ((state == STATE_PAUSE || state == STATE_ERROR) && tempFile.exists()) {
            current = tempFile.length();
        }
        downloadInfo.setCurrentLen(current);
        Request.Builder builder = new Request.Builder().url(httpUrl);
        if (current > 0) {
            builder.header("Range", "bytes=" + current + "-");
        }
        final int thisRun = ++run;
        changeState(STATE_WAIT);
        call = client.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(thisRun, ERROR_NET);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    save(thisRun, response);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Stops a waiting or running download; start() goes on from where it stopped.
     */
    public synchronized void pause() {
        int state = downloadInfo.getState();
        if (state == STATE_WAIT || state == STATE_DOWNLOADING) {
            run++;
            changeState(STATE_PAUSE);
            if (call != null) {
                call.cancel();
            }
        }
    }

    private File getTempFile() {
        return new File(downloadInfo.getSavePath() + ".download");
    }

    private HttpUrl getHttpUrl() {
        String url = downloadInfo.getUrl();
        if (url == null) {
            return null;
        }
        String baseUrl = downloadInfo.getBaseUrl();
        HttpUrl base = baseUrl == null ? null : HttpUrl.parse(baseUrl);
        return base == null ? HttpUrl.parse(url) : base.resolve(url);
    }

    /**
     * Writes the response body to the file. 206 appends to the bytes already there, 200 starts the
     * file again; any other code fails.
     */
    private void save(int thisRun, Response response) {
        ResponseBody body = response.body();
        long current;
        long total;
        boolean append;
        synchronized (this) {
            if (thisRun != run) {
                return;
            }
            current = downloadInfo.getCurrentLen();
            if (response.code() == 206 && current > 0) {
                append = true;
                total = body.contentLength() < 0 ? -1 : current + body.contentLength();
            } else if (response.isSuccessful()) {
                append = false;
                current = 0;
                total = body.contentLength();
            } else {
                fail(thisRun, ERROR_SERVER);
                return;
            }
            downloadInfo.setCurrentLen(current);
            downloadInfo.setTotalLen(total);
            changeState(STATE_DOWNLOADING);
        }
        File tempFile = getTempFile();
        File parent = tempFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(tempFile, append);
        } catch (IOException e) {
            fail(thisRun, ERROR_FILE);
            return;
        }
        InputStream in = body.byteStream();
        byte[] buffer = new byte[8192];
        long lastPost = 0;
        try {
            int len;
            while ((len = in.read(buffer)) != -1) {
                synchronized (this) {
                    if (thisRun != run) {
                        return;
                    }
                    try {
                        out.write(buffer, 0, len);
                    } catch (IOException e) {
                        fail(thisRun, ERROR_FILE);
                        return;
                    }
                    current += len;
                    downloadInfo.setCurrentLen(current);
                }
                long now = System.currentTimeMillis();
                if (now - lastPost >= PROGRESS_INTERVAL) {
                    lastPost = now;
                    postProgress(false, total, current);
                }
            }
            out.flush();
        } catch (IOException e) {
            // A pause cancels the call, which ends the read here; that is not an error.
            fail(thisRun, ERROR_NET);
            return;
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        synchronized (this) {
            if (thisRun != run) {
                return;
            }
            File file = new File(downloadInfo.getSavePath());
            if (file.exists()) {
                file.delete();
            }
            if (!tempFile.renameTo(file)) {
                fail(thisRun, ERROR_FILE);
                return;
            }
            downloadInfo.setTotalLen(current);
            changeState(STATE_FINISH);
        }
        postProgress(true, current, current);
    }

    /**
     * Marks the run failed and reports the error, unless the run was paused or replaced.
     */
    private synchronized void fail(int thisRun, final int errorCode) {
        if (thisRun != run) {
            return;
        }
        changeState(STATE_ERROR);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnDownloadListener listener = downloadListener;
                if (listener != null) {
                    listener.onError(errorCode);
                }
            }
        });
    }

    private void changeState(final int state) {
        downloadInfo.setState(state);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnDownloadListener listener = downloadListener;
                if (listener != null) {
                    listener.onChange(state);
                }
            }
        });
    }

    private void postProgress(final boolean isFinish, final long total, final long current) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnDownloadListener listener = downloadListener;
                if (listener != null) {
                    listener.onDownloading(isFinish, total, current);
                }
            }
        });
    }
}
