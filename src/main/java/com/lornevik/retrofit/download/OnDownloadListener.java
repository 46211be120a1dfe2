package com.lornevik.retrofit.download;

/**
 * Progress of one download, called on the main thread.
 */
public interface OnDownloadListener {

    /**
     * @param isFinish true once, when the whole file is saved
     * @param total    the file's length in bytes, -1 when the server does not tell
     * @param current  the bytes saved so far
     */
    void onDownloading(boolean isFinish, long total, long current);

    /**
     * @param errorCode 6 network failure, 7 the server refused the file, 8 the file could not be
     *                  written
     */
    void onError(int errorCode);

    /**
     * @param state the new state: 1 waiting, 2 downloading, 3 paused, 4 failed, 5 finished
     */
    void onChange(int state);
}
