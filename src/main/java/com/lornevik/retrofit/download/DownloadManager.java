package com.lornevik.retrofit.download;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Keeps one DownloadControl per url for the life of the process, so a screen opened again finds
 * the download it started before, running or finished.
 */
public class DownloadManager {
    private static final DownloadManager DOWNLOAD_MANAGER = new DownloadManager();
    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, DownloadControl> controls = new LinkedHashMap<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return DOWNLOAD_MANAGER;
    }

    /**
     * The control for the info's url; when one is already kept for that url, that one is returned
     * and the new info is not used. The control is not started.
     */
    public synchronized DownloadControl add(DownloadInfo downloadInfo) {
        DownloadControl control = controls.get(downloadInfo.getUrl());
        if (control == null) {
            control = new DownloadControl(client, downloadInfo);
            controls.put(downloadInfo.getUrl(), control);
        }
        return control;
    }

    /**
     * The control kept for url, or null.
     */
    public synchronized DownloadControl get(String url) {
        return controls.get(url);
    }

    /**
     * Pauses every download that is waiting or running; finished ones stay finished.
     */
    public synchronized void pauseAll() {
        for (DownloadControl control : controls.values()) {
            control.pause();
        }
    }

    /**
     * Forgets every control.
     */
    public synchronized void clear() {
        controls.clear();
    }
}
