package com.lornevik.retrofit2.base;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Hears about one transfer, on the main thread.
 * <p>
 * A failure is reported twice: first onError(int) with its code, then onError(Throwable) with its
 * cause. An upload that the server answered with success also gets onResponse.
 */
public abstract class OnProgressListener {

    /**
     * @param state the new state: 1 running, 2 finished, 3 failed
     */
    public abstract void onChange(int state);

    /**
     * @param done    true once, when the whole file is sent or saved
     * @param total   the length in bytes, -1 when unknown
     * @param current the bytes sent or saved so far
     */
    public abstract void onLoading(boolean done, long total, long current);

    /**
     * @param code an HTTP status code, or -1 when no answer came (network failure, bad url or a
     *             file that could not be read or written)
     */
    public abstract void onError(int code);

    /**
     * @param code 1 when start() is called on a transfer that is already running (nothing is done)
     */
    public abstract void onWarm(int code);

    /**
     * The server's successful answer to an upload; the body has not been read yet.
     */
    public void onResponse(Response<ResponseBody> response) {
    }

    public void onError(Throwable throwable) {
    }
}
