/*
 * Runs one file upload as a multipart POST through the Retrofit service the manager supplies.
 * prepare must succeed before transfer: it checks the file and builds the call, failing with code
 * -1 otherwise. transfer enqueues that call; a non-2xx answer fails with the HTTP code, and a
 * success calls end, gives the listener STATE_FINISH and the response, then calls heard. Progress
 * is reported by FileProgressBody while the body is written.
 */
package com.lornevik.retrofit2.upload;

import com.lornevik.retrofit2.base.BaseControl;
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
public class UploadControl extends BaseControl<UploadManager.UploadService> {
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    private final UploadInfo uploadInfo;
    private Call<ResponseBody> call;

    /**
     * Package-private, so controls are made through UploadManager.newControl.
     */
    UploadControl(UploadManager manager, String key, UploadInfo uploadInfo) {
        // An upload stays in the manager until its listener has heard the end.
        super(manager, key, true);
        this.uploadInfo = uploadInfo;
    }

    public UploadInfo getBaseProgressInfo() {
        return uploadInfo;
    }

    /**
     * Builds the call; a missing file or a bad url fails the upload before it runs.
     */
    @Override
    protected boolean prepare() {
        File file = new File(uploadInfo.getFilePath());
        // isFile is false both for a missing path and for a folder, so either fails here before
        // any call exists.
        if (!file.isFile()) {
            fail(-1, new IOException("no file " + file));
            return false;
        }
        try {
            MultipartBody.Part part = MultipartBody.Part.createFormData("filePath", uploadInfo.getFileName(), new FileProgressBody(file));
            call = getService(uploadInfo.getBaseUrl()).upload(uploadInfo.getUrl(), part);
        } catch (RuntimeException e) {
            fail(-1, e);
            return false;
        }
        return true;
    }

    /**
     * Sends the file.
     */
    @Override
    protected void transfer() {
        // The call is set only by a prepare that returned true.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    fail(response.code(), new IOException("HTTP " + response.code() + " " + response.message()));
                    return;
                }
                end();
                OnProgressListener listener = getLoadListener();
                if (listener != null) {
                    listener.onChange(STATE_FINISH);
                    listener.onResponse(response);
                }
                // heard runs last, after the listener has had both callbacks.
                heard();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                fail(-1, t);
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
            // For a 20,000-byte file, reads of 8192, 8192 and 3616 bytes; the last makes current
            // equal total, so a final post with true is made whatever the interval. lastPost
            // starting at 0 makes the first chunk post at once.
            long total = contentLength();
            long current = 0;
            long lastPost = 0;
            Source source = Okio.source(file);
            try {
                Buffer buffer = new Buffer();
                long read;
                while ((read = source.read(buffer, 8192)) != -1) {
                    // This moves the bytes out of the buffer, leaving it empty for the next read.
                    sink.write(buffer, read);
                    current += read;
                    long now = System.currentTimeMillis();
                    if (now - lastPost >= PROGRESS_INTERVAL || current == total) {
                        lastPost = now;
                        postLoading(current == total, total, current);
                    }
                }
            } finally {
                // Closed in finally so the file is released even when writing to the connection
                // throws.
                source.close();
            }
        }
    }
}
