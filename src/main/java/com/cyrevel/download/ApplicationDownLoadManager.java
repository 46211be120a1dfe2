package com.cyrevel.download;

import android.app.Activity;

import com.lornevik.retrofit.download.DownloadManager;

/**
 * Stops the downloads started in this process when the app is left; the downloads themselves are
 * kept by the lornevik DownloadManager.
 */
public class ApplicationDownLoadManager {
    private static ApplicationDownLoadManager instance;

    private ApplicationDownLoadManager() {
    }

    public static void init() {
        if (instance == null) {
            instance = new ApplicationDownLoadManager();
        }
    }

    public static ApplicationDownLoadManager getInstance() {
        init();
        return instance;
    }

    /**
     * Pauses every unfinished download (state 3); finished ones (state 5) stay.
     */
    public void pasueAllDownLoadJob(Activity activity) {
        DownloadManager.getInstance().pauseAll();
    }

    /**
     * Forgets every download the manager keeps.
     */
    public void clearCache() {
        DownloadManager.getInstance().clear();
    }
}
