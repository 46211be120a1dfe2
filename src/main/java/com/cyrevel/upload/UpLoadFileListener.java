package com.cyrevel.upload;

/**
 * Upload progress as UpLoadFileManager hands it to the registered listeners.
 */
public interface UpLoadFileListener {
    void onUpLoadStart(String filePath);

    void onUpLoadFailure(String filePath);

    void onUpLoadSuccess(String filePath, String webPath);

    void onUpLoadLoading(String filePath, long count, long current);
}
