package com.lornevik.retrofit2.upload;

import android.os.Handler;
import android.os.Looper;

import com.lornevik.retrofit2.base.IBaseControl;
import com.lornevik.retrofit2.base.OnProgressListener;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One upload: a multipart POST whose part "filePath" holds the file, under the info's file name.
 */
public class UploadControl implements IBaseControl {
    private static final int STATE_LOADING = 1;
    private static final int STATE_FINISH = 2;
    private static final int STATE_ERROR = 3;
    private static final int WARM_RUNNING = 1;
    /**
     * Progress is passed on at most this often (ms); the end is always passed on.
     */
    private static final long PROGRESS_INTERVAL = 100;
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    private final UploadManager manager;
    private final String key;
    private final UploadInfo uploadInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnProgressListener onProgressListener;
    private boolean running;

    UploadControl(UploadManager manager, String key, UploadInfo uploadInfo) {
        this.manager = manager;
        this.key = key;
        this.uploadInfo = uploadInfo;
    }

    public UploadInfo getBaseProgressInfo() {
        return uploadInfo;
    }

    @Override
    public void setLoadListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    /**
     * Sends the file; calling it again while it runs only warns. The listener calls come on the
     * main thread.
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
        File file = new File(uploadInfo.getFilePath());
        if (!file.isFile()) {
            fail(-1, new IOException("no file " + file));
            return;
        }
        Call<ResponseBody> call;
        try {
            MultipartBody.Part part = MultipartBody.Part.createFormData("filePath", uploadInfo.getFileName(), new FileProgressBody(file));
            call = manager.getService(uploadInfo.getBaseUrl()).upload(uploadInfo.getUrl(), part);
        } catch (RuntimeException e) {
            fail(-1, e);
            return;
        }
        running = true;
        postChange(STATE_LOADING);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    fail(response.code(), new IOException("HTTP " + response.code() + " " + response.message()));
                    return;
                }
                synchronized (UploadControl.this) {
                    running = false;
                }
                OnProgressListener listener = onProgressListener;
                if (listener != null) {
                    listener.onChange(STATE_FINISH);
                    listener.onResponse(response);
                }
                manager.remove(key, UploadControl.this);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                fail(-1, t);
            }
        });
    }

    private void fail(final int code, final Throwable throwable) {
        synchronized (this) {
            running = false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnProgressListener listener = onProgressListener;
                if (listener != null) {
                    listener.onChange(STATE_ERROR);
                    listener.onError(code);
                    listener.onError(throwable);
                }
                manager.remove(key, UploadControl.this);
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

    /**
     * The file's bytes, with onLoading as they are written to the connection.
     */
    private class FileProgressBody extends RequestBody {
        private final File file;

        FileProgressBody(File file) {
            this.file = file;
        }

        @Override
        public MediaType contentType() {
            return FILE_TYPE;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            long current = 0;
            long lastPost = 0;
            Source source = Okio.source(file);
            try {
                Buffer buffer = new Buffer();
                long read;
                while ((read = source.read(buffer, 8192)) != -1) {
                    sink.write(buffer, read);
                    current += read;
                    long now = System.currentTimeMillis();
                    if (now - lastPost >= PROGRESS_INTERVAL || current == total) {
                        lastPost = now;
                        postLoading(current == total, total, current);
                    }
                }
            } finally {
                source.close();
            }
        }
    }
}
