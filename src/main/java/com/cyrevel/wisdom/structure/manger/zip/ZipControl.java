/*
 * Unpacks the archive at path into the desPath directory through ZipManager and passes each
 * success or failure on to an optional callback. Set the callback before calling unzip; while it
 * is null, results are dropped.
 */
package com.cyrevel.wisdom.structure.manger.zip;

import com.cyrevel.utils.ZipManager;

import java.io.File;

public class ZipControl {

    private String path;
    private String desPath;

    public void setCallBack(ZipManager.ZipCallBack callBack) {
        this.callBack = callBack;
    }

    private ZipManager.ZipCallBack callBack;

    public ZipControl(String path, String desPath) {
        this.path = path;
        this.desPath = desPath;
    }

    public void unzip() {
        File file = new File(desPath);
        // The destination must exist or be creatable; otherwise ZipManager is never started and
        // failure is reported with the source path.
        if (file.exists() || file.mkdirs()) {
            // The wrapper reads the callBack field when each event fires, not when unzip was
            // called.
            ZipManager zipManager = new ZipManager(new ZipManager.ZipCallBack() {
                @Override
                public void zipScuess(String packageName) {
                    if (callBack != null) {
                        callBack.zipScuess(packageName);
                    }
                }

                @Override
                public void zipFailed(String packageName) {
                    if (callBack != null) {
                        callBack.zipFailed(packageName);
                    }
                }
            });
            zipManager.unZip(path, desPath, "ZIP_PASSWORD_PLACEHOLDER");
        } else {
            if (callBack != null) {
                callBack.zipFailed(path);
            }
        }

    }
}
