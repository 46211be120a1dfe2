package com.cyrevel.upload;

/**
 * Progress of one UpLoadFileJob as the job reports it to UploadService. Every callback names the
 * job it is about.
 */
public interface UploadJobListener {
    void onStart(UpLoadFileJob finishedJob);

    /**
     * bytesWritten of totalSize bytes sent so far; totalSize may be 0 when unknown.
     */
    void onLoading(UpLoadFileJob finishedJob, long totalSize, long bytesWritten);

    /**
     * The server answered. resultCode "0" means the file was stored and strMsg is its web URL; "-1"
     * means the reply held no usable URL, and strMsg is then empty.
     */
    void onSuccess(UpLoadFileJob finishedJob, String resultCode, String strMsg);

    void onFailure(UpLoadFileJob finishedJob, String strMsg);
}
