/*
 * Entry point for the upload feature on the app side. `upLoadFile` and `pasueAllUpLoadJob` send
 * commands to `UploadService` through Intents. The `setUpLoadFile*` methods fan upload events out
 * to every `UpLoadFileListener` held by `WisDomApplication`. `UpLoadFileStateBroadcast` calls
 * these methods when it receives status broadcasts, so listeners learn of progress only through
 * that receiver. The listener list is read fresh on each call, so listeners added or removed
 * between events take effect at the next event.
 */
package com.cyrevel.upload;

import android.app.Activity;
import android.content.Intent;

import com.cyrevel.wisdom.application.WisDomApplication;

import java.util.ArrayList;

public class UpLoadFileManager {
    /**
     * The Intent is built on the application context, but the service is started through the given
     * activity.
     */
    public void upLoadFile(Activity activity, String filePath, String fileType, String webFileDir) {

        UpLoadFileBean fileBean = new UpLoadFileBean(filePath, fileType, webFileDir);

        // The action string and the "com.cyrevel.upload.data" extra key must match what
        // UploadService reads. The bean travels as a Parcelable.
        Intent intent = new Intent(WisDomApplication.getInstance(), UploadService.class);
        intent.setAction("com.cyrevel.upload.add");
        intent.putExtra("com.cyrevel.upload.data", fileBean);
        activity.startService(intent);
    }

    /**
     * Sends only an action with no extras; the service has to handle that action without a bean.
     */
    public void pasueAllUpLoadJob(Activity activity) {
        Intent intent = new Intent(WisDomApplication.getInstance(), UploadService.class);
        intent.setAction("com.cyrevel.upload.add.pauseAll");
        activity.startService(intent);
    }


    public void setUpLoadFileStart(String filePath) {
        ArrayList<UpLoadFileListener> upLoadFileListeners = WisDomApplication
                .getInstance().getUpLoadFileListeners();
        // Null entries in the shared list are skipped rather than ending the loop.
        for (UpLoadFileListener upLoadFileListener : upLoadFileListeners) {
            if (upLoadFileListener != null) {
                upLoadFileListener.onUpLoadStart(filePath);
            }
        }
    }

    public void setUpLoadFileFailure(String filePath) {
        ArrayList<UpLoadFileListener> upLoadFileListeners = WisDomApplication
                .getInstance().getUpLoadFileListeners();
        for (UpLoadFileListener upLoadFileListener : upLoadFileListeners) {
            if (upLoadFileListener != null) {
                upLoadFileListener.onUpLoadFailure(filePath);
            }
        }
    }

    /**
     * The arguments arrive as web path then local path, but listeners receive them as local path
     * then web path.
     */
    public void setUpLoadFileScuess(String webPath, String filePath) {
        ArrayList<UpLoadFileListener> upLoadFileListeners = WisDomApplication
                .getInstance().getUpLoadFileListeners();
        for (UpLoadFileListener upLoadFileListener : upLoadFileListeners) {
            if (upLoadFileListener != null) {
                upLoadFileListener.onUpLoadSuccess(filePath, webPath);
            }
        }
    }

    /**
     * `count` is the total byte size and `current` the bytes sent so far; both are passed through
     * unchanged.
     */
    public void setUpLoadFileUpLoading(String filePath, long count, long current) {
        ArrayList<UpLoadFileListener> upLoadFileListeners = WisDomApplication
                .getInstance().getUpLoadFileListeners();
        for (UpLoadFileListener upLoadFileListener : upLoadFileListeners) {
            if (upLoadFileListener != null) {
                upLoadFileListener.onUpLoadLoading(filePath, count,
                        current);
            }
        }

    }


}
