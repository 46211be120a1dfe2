/*
 * Adapts the QiNiuManger singleton's upload callbacks to a smaller listener that reports progress
 * as a whole percent and completion as a success flag with the local path and remote URL.
 */
package com.cyrevel.wisdom.structure.utils.zuopin;

import com.cyrevel.wisdom.structure.qiniu.QiNiuManger;

/**
 * 上传文件
 */

public class UploadTool {
    private static final String TAG = "uploadTool";

    public interface UploadListener {
        void onUpload(boolean scuess, String path, String url);

        void onUploading(int pro);
    }

    /**
     * A null listener is allowed and is simply ignored. Progress is truncated, so a fraction of
     * 0.456 reports 45. On error the path and URL are both null and the error message is not
     * passed on.
     */
    public void uploadFile3(final String path, final UploadListener uploadListener) {
        QiNiuManger.getInstance().uploadFile(path, new QiNiuManger.UploadListener() {
            @Override
            public void onUploadStart(String filePath) {

            }


            @Override
            public void onUploading(double percent) {
                if (uploadListener != null) {
                    uploadListener.onUploading((int) (percent * 100));
                }
            }

            @Override
            public void onUploadSuccess(String filePath, String key, String url) {
                if (uploadListener != null) {
                    uploadListener.onUpload(true, filePath, url);
                }
            }

            @Override
            public void onUploadError(String filePath, String errMsg) {
                if (uploadListener != null) {
                    uploadListener.onUpload(false, null, null);
                }
            }
        });

    }
}
