/*
 * Receives upload status broadcasts and turns them into `UpLoadFileManager` calls that notify the
 * app's listeners. Each broadcast is routed by its action string, and the local file path extra
 * identifies the file. Broadcasts without a non-empty file path are ignored. A "finish" broadcast
 * counts as a success only when it carries a non-empty web URL; otherwise it is reported as a
 * failure. Progress is forwarded only when both size extras are present.
 */
package com.cyrevel.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyrevel.utils.LogUtil;
import com.cyrevel.wisdom.application.WisDomApplication;

public class UpLoadFileStateBroadcast extends BroadcastReceiver {
    private final String TAG = "UpLoadFileStateBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.v(TAG, "onReceive");
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        // A missing extras bundle or a missing file-path key ends handling here, before any
        // listener is reached.
        if (bundle == null || !bundle.containsKey("com.cyrevel.upload.filePath")) {
            return;
        }
        LogUtil.v(TAG, "onReceive:" + action);
        dealDownLoadFile(action, bundle);


    }

    private void dealDownLoadFile(String action, Bundle bundle) {

        String filePath = "";
        if (bundle.containsKey("com.cyrevel.upload.filePath")) {
            filePath = bundle.getString("com.cyrevel.upload.filePath");
        }
        // An empty or null path stops every branch, including progress updates.
        if (!TextUtils.isEmpty(filePath)) {
            if (action.equals("com.cyrevel.upload.start")) {
                WisDomApplication.getInstance().getUpLoadFileManager()
                        .setUpLoadFileStart(filePath);
            } else if (action.equals("com.cyrevel.upload.error")) {
                WisDomApplication.getInstance().getUpLoadFileManager()
                        .setUpLoadFileFailure(filePath);

            } else if (action.equals("com.cyrevel.upload.finish")) {

                // A finish with no "webUrl" extra keeps this empty default and is reported as a
                // failure below.
                String fileUrl = "";
                if (bundle.containsKey("com.cyrevel.upload.webUrl")) {
                    fileUrl = bundle.getString("com.cyrevel.upload.webUrl");

                }

                if (TextUtils.isEmpty(fileUrl)) {
                    WisDomApplication.getInstance().getUpLoadFileManager()
                            .setUpLoadFileFailure(filePath);

                } else {
                    WisDomApplication.getInstance().getUpLoadFileManager()
                            .setUpLoadFileScuess(fileUrl, filePath);
                }

            }
            // This check stands apart from the chain above, but only the "uploading" action can
            // pass it. It needs both size extras, because `getLong` would silently return 0 for a
            // missing key.
            if (action.equals("com.cyrevel.upload.uploading")
                    && bundle != null
                    && bundle.containsKey("com.cyrevel.upload.fileSize")
                    && bundle
                    .containsKey("com.cyrevel.upload.current.fileSize")) {
                long fileSize = bundle
                        .getLong("com.cyrevel.upload.fileSize");
                long fileCurrentSize = bundle
                        .getLong("com.cyrevel.upload.current.fileSize");
                WisDomApplication.getInstance().getUpLoadFileManager()
                        .setUpLoadFileUpLoading(filePath, fileSize,
                                fileCurrentSize);
            }
        }
    }
}
