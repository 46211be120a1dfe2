package com.lornevik.retrofit2.base;

/**
 * One transfer (a download or an upload) kept by a manager under a key.
 */
public interface IBaseControl {

    /**
     * The listener hears about the transfer on the main thread.
     */
    void setLoadListener(OnProgressListener onProgressListener);

    void start();
}
