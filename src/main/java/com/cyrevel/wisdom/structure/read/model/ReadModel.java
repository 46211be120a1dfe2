/*
 * Plays a page's audio from a local file, downloading it first when the file is missing. play
 * stops any current playback before deciding what to do. A finished download is passed back to the
 * presenter through onDownloadAudio with the page position, and the presenter decides whether to
 * call play again, which then finds the file on disk.
 */
package com.cyrevel.wisdom.structure.read.model;

import android.text.TextUtils;
import android.util.Log;

import com.lornevik.retrofit2.base.IBaseControl;
import com.lornevik.retrofit2.base.OnProgressListener;
import com.lornevik.retrofit2.download.DownloadControl;
import com.lornevik.retrofit2.download.DownloadInfo;
import com.lornevik.retrofit2.download.DownloadManager;
import com.cyrevel.media.MediaManger;
import com.cyrevel.wisdom.structure.read.presenter.ReadPresenterListener;

import java.io.File;

public class ReadModel {

    private static final String TAG = "ReadModel";
    private MediaManger mediaManger;
    private ReadPresenterListener mPresenter;

    public ReadModel(ReadPresenterListener presenter) {
        mPresenter = presenter;
    }

    public void play(final int pos, String audioUrl, final String audioPath, MediaManger.OnPlayingProgressListener onPlayingProgressListener) {
        if (mediaManger == null) {
            // The media player singleton is fetched on the first play and kept, so stopPlay does
            // nothing until play has run once.
            mediaManger = MediaManger.getInstance();
        }
        // Stopping before the URL check means an empty URL still silences the previous page's
        // audio.
        stopPlay();
        if (!TextUtils.isEmpty(audioUrl)) {
            if (!new File(audioPath).exists()) {
                // A missing file does not play now; playback waits for the presenter to call play
                // again after the download callback.
                downloadAudio(pos, audioUrl, audioPath);
            } else {
                mediaManger.playMp3(audioPath, onPlayingProgressListener);
            }
        }
    }

    private void downloadAudio(final int pos, String audioUrl, String audioPath) {
        Log.i(TAG, "downloadAudio: 下载 " + audioUrl);
        DownloadManager downloadManager = DownloadManager.getInstance();
        IBaseControl control = downloadManager.get(audioUrl);
        // Downloads are keyed by URL, so a second request while one is registered starts nothing
        // new and relies on the first download's callback.
        if (control == null) {
            DownloadInfo downloadInfo = new DownloadInfo("https://m.reading-app.example/books/", audioPath, audioUrl);
            DownloadControl downloadControl = (DownloadControl) downloadManager.add(downloadInfo, audioUrl);
            downloadControl.setLoadListener(new OnProgressListener() {
                @Override
                public void onChange(int ratio) {

                }

                @Override
                public void onLoading(boolean downloadComplete, long fileLength, long currentLength) {
                    // Only the completion report reaches the presenter; progress and error reports
                    // are dropped, so a failed download never triggers playback.
                    if (downloadComplete) {
                        Log.i(TAG, "onLoading: 下载完成");
                        mPresenter.onDownloadAudio(pos);
                    }
                }

                @Override
                public void onError(int code) {
                }

                @Override
                public void onWarm(int code) {

                }
            });
            downloadControl.start();
        }
    }

    public void stopPlay() {
        if (mediaManger != null) {
            mediaManger.release();
        }
    }
}
