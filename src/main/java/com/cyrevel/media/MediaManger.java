/*
 * Plays local audio through one shared PlayAudioManager and reports progress, and separately
 * measures the duration of picture-book follow-reading audio. playMp3 prepares or resumes the
 * player. Once preparation finishes, PlayListener starts a Handler that polls position and
 * duration every 50 ms until playback reaches the end. pauseMp3 and release stop that polling, and
 * release also drops the handler. For duration lookups, a remote source is first cached under an
 * MD5-based file name via DownloadManager. A throwaway MediaPlayer is then prepared on the
 * activity's UI thread to read the duration and is released afterwards.
 */
package com.cyrevel.media;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lornevik.retrofit.download.DownloadControl;
import com.lornevik.retrofit.download.DownloadInfo;
import com.lornevik.retrofit.download.DownloadManager;
import com.lornevik.retrofit.download.OnDownloadListener;
import com.lornevik.utils.ToastUtils;
import com.cyrevel.audiorecord.PlayAudioManager;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.structure.picturebook.bean.DownloadInfoBean;

import java.io.File;
import java.io.IOException;

public class MediaManger {
    /**
     * Eager singleton; the context comes from the application object, so it does not hold on to
     * any activity.
     */
    private static final MediaManger MEDIA_MANGER = new MediaManger();
    private Handler handler;
    private Context context = WisDomApplication.getInstance().getApplicationContext();
    private PlayAudioManager playAudioManager;
    private static final String TAG = "mediaManager";

    /**
     * Gates the toast in pauseMp3; callers switch it with setShowState.
     */
    private boolean showMsg = true;

    public static final int PAUSE = 1;
    public static final int PLAYING = 2;
    public static final int STOP = 3;
    /**
     * Set to PLAYING by playMp3, and to STOP by release and by playback completion.
     */
    private int state;

    public int getState() {
        return state;
    }

    public static MediaManger getInstance() {
        return MEDIA_MANGER;
    }

    /**
     * 外部设置
     */
    public void setShowState(boolean showState) {
        this.showMsg = showState;
    }


    /////////////////////////////////播放mp3------开始/////////////////////////

    public void playMp3(String audioPath, OnPlayingProgressListener listener) {
        // A null or empty path is reported to the listener without creating or touching the
        // player.
        if (TextUtils.isEmpty(audioPath)) {
            if (listener != null)
                listener.onPlayError("音频文件不存在");
        } else {
            File file = new File(audioPath);
            if (!file.exists()) {
                if (showMsg)
                if (listener != null)
                    listener.onPlayError("音频文件不存在");
            } else {
                // Created lazily on first use and then reused for every later call.
                if (playAudioManager == null) {
                    playAudioManager = new PlayAudioManager(context);
                }
                // 3: 播放器处于暂停状态
                if (playAudioManager.getState() != 3) {
                    // When the player is not paused, a new path and a new listener wrapper are set
                    // and initPlay prepares it. PlayListener.onPrepared then starts the progress
                    // ticks.
                    playAudioManager.setAudioPath(file.getAbsolutePath());
                    playAudioManager.setAudioPlayListener(new PlayListener(listener));
                    playAudioManager.initPlay();
                } else {
                    // On resume, the existing handler restarts the ticks that pauseMp3 removed.
                    // The handler is null if no listener was ever given or after release.
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                }
                // Called in both branches, so a fresh preparation and a resume both end in
                // playback.
                playAudioManager.play();
                state = PLAYING;
            }
        }
    }

    /**
     * 设置进度监听
     *
     * @param listener
     * @param maxDuration
     */
    private void setHandler(final OnPlayingProgressListener listener, final int maxDuration) {
        // An existing handler is reused and only its pending ticks are cleared, so two polling
        // chains never run at once.
        if (handler != null) {
            handler.removeMessages(0);
        } else {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Each tick reports duration and position and schedules the next tick 50 ms
                    // later while the position is behind the duration. For example, duration 1000
                    // and position 980 schedules another tick, while position 1000 ends the chain.
                    int currentduration = playAudioManager.getCurrentduration();
                    int duration = playAudioManager.getDuration();
                    listener.onProgress(duration, currentduration);
                    if (currentduration < duration) {
                        // Re-checked because release may set the field to null between ticks.
                        if (handler != null)
                            handler.sendEmptyMessageDelayed(0, 50);
                    }
                }
            };
        }
        // The first tick fires 50 ms after preparation completes.
        handler.sendEmptyMessageDelayed(0, 50);
    }

    public void playMp3(String audioPath) {
        playMp3(audioPath, null);
    }

    public void pauseMp3() {
        if (playAudioManager == null) {
            if (showMsg) {
                ToastUtils.show("没有播放的音频文件");
            }
        } else {
            // 2: 播放器正在播放
            if (playAudioManager.getState() == 2) {
                // Removing the ticks freezes progress reporting while paused; resuming through
                // playMp3 restarts them.
                playAudioManager.pause();
                if (handler != null) {
                    handler.removeMessages(0);
                }
            }
        }
    }

    public void release() {
        // Dropping the handler means the next preparation builds a new one bound to the current
        // listener.
        if (handler != null) {
            handler.removeMessages(0);
            handler = null;
        }
        if (playAudioManager != null) {
            playAudioManager.stop();
        }
        state = MediaManger.STOP;
    }


    /**
     * Forwards PlayAudioManager events to an OnPlayingProgressListener. The listener is null when
     * playMp3 was called without one, so each forward is guarded.
     */
    private class PlayListener implements PlayAudioManager.AudioPlayListener {
        private OnPlayingProgressListener listener;

        public PlayListener(OnPlayingProgressListener listener) {
            this.listener = listener;
        }

        @Override
        public void onStartPrepared(String audioPath) {
        }

        @Override
        public void onPrepared(String audioPath, int maxDuration, int currentduration) {
            // Without a listener, no handler is created and no progress is polled.
            if (listener != null) {
                setHandler(listener, maxDuration);
                listener.onPlayStart(maxDuration);
            }

        }

        @Override
        public void onCompletion(String audioPath) {
            if (listener != null) {
                listener.onPlayEnd();
            }
            // Marks STOP whether or not a listener is attached.
            state = STOP;
        }

        @Override
        public void onSeekComplete(String audioPath) {
        }

        @Override
        public void onError(String audioPath, String errorMsg) {
            if (listener != null) {
                listener.onPlayError(errorMsg);
            }

        }

        @Override
        public void onMediaPause(String audioPath) {
        }

        @Override
        public void onMediaPlay(String audioPath) {
        }
    }

    public interface OnPlayingProgressListener {
        /**
         * @param maxDuration 最大的时长
         */
        void onPlayStart(int maxDuration);

        /**
         * @param maxDuration     最大的时长
         * @param currentDuration 当前的时长
         */
        void onProgress(int maxDuration, int currentDuration);

        void onPlayEnd();

        void onPlayError(String errorMsg);
    }

    /////////////////////////////////播放mp3------结束/////////////////////////
    //用于绘本跟读专用的Media

    public void getSingleMediaPlayer(final Activity activity, final String srcData, boolean isLocalData, final OnGetMediaDurationListener listener) {
        // Remote sources are cached under an MD5-based name. An existing file is measured
        // directly, and otherwise the file is downloaded first. Local sources are measured as
        // given.
        if (!isLocalData) {
            String localPath = getMD5Name(srcData, 1, ".mp3");
            File file = new File(localPath);
            if (file.exists()) {
                initMediaPlayer(activity, file.getAbsolutePath(), listener);
            } else {
                downLoadMediaFile(srcData, localPath, new OnDownLoadMediaListener() {
                    @Override
                    public void onDownSuccess(String resultPath) {
                        initMediaPlayer(activity, localPath, listener);
                    }

                    @Override
                    public void onDownFailed() {
                        // Only a download failure reaches getError; a failure in the MediaPlayer
                        // itself reports a duration of 0 or nothing at all.
                        listener.getError();
                    }
                });
            }
        } else {
            initMediaPlayer(activity, srcData, listener);
        }
    }

    /**
     * The name joins the cache directory for type, the MD5 of the URL and the extension, so the
     * same URL always maps to the same file.
     */
    private String getMD5Name(String audioUrl, int type, String extra) {
        FileUtils.getSDCache(1);
        String path = FileUtils.getSDCache(type);
        String md5Name = path + File.separator + MD5Util.getMD5Code(audioUrl) + extra;
        return md5Name;
    }

    private void initMediaPlayer(final Activity activity, final String filePath, final OnGetMediaDurationListener listener) {
        // Work is posted to the activity's UI thread, so the method can be called from a download
        // callback on another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(filePath);
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            int duration = mediaPlayer.getDuration();
                            // Both -1 and this fixed value are treated as an unknown duration and
                            // reported as 0.
                            if (duration == 314835072 || duration == -1) {
                                duration = 0;
                            }
                            listener.getDuration(filePath, duration);
                            // The player exists only to read the duration and is released right
                            // after reporting it.
                            mediaPlayer.release();

                        }
                    });
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // Returning true tells MediaPlayer the error was handled, so no
                            // completion callback follows.
                            mp.release();
                            return true;
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the data source cannot be set, the player is released and a duration of 0
                    // is reported.
                    mediaPlayer.release();
                    listener.getDuration(filePath, 0);
                }
            }
        });
    }

    public void downLoadMediaFile(String srcData, final String localPath, final OnDownLoadMediaListener onDownLoadMediaListener) {
        DownloadInfo downloadInfo = new DownloadInfoBean("https://m.reading-service.example/api/", localPath, srcData);
        DownloadManager manager = DownloadManager.getInstance();
        // The manager returns a control for the registered download. The listener is attached
        // before start() so no event is missed.
        DownloadControl mDownloadControl = manager.add(downloadInfo);
        mDownloadControl.setDownloadListener(new OnDownloadListener() {
            @Override
            public void onDownloading(boolean isComplete, long fileSize, long downProgress) {
                // Success is signalled only when the download reports completion; intermediate
                // progress updates are ignored.
                if (isComplete) {
                    onDownLoadMediaListener.onDownSuccess(localPath);
                }
            }

            @Override
            public void onError(int errorType) {
                // Every error type maps to the same failure callback.
                onDownLoadMediaListener.onDownFailed();
            }

            @Override
            public void onChange(int state) {

            }
        });
        mDownloadControl.start();
    }

    public interface OnDownLoadMediaListener {
        void onDownSuccess(String localUrl);
        void onDownFailed();
    }

    public interface OnGetMediaDurationListener {
        void getDuration(String localUrl, int duration);

        void getError();
    }

}
