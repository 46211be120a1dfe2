/*
 * Plays one audio path at a time through a single Android MediaPlayer. After setAudioPath,
 * initPlay builds a player and prepares it asynchronously, and onPrepared starts it. play, pause,
 * seekTo and the two position getters act only while the state is playing or paused. The state
 * field is shared by the public methods and the four player callbacks, and releasePlayer resets it
 * to idle. Each callback drops events whose player is no longer the current one, then reports to
 * the optional AudioPlayListener.
 */
package com.cyrevel.audiorecord;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 音频播放器，对 MediaPlayer 的封装。
 * <p>
 * 状态：0 空闲（未播放、已停止、播放完成或出错），1 正在准备，2 正在播放，3 已暂停。
 * A MediaPlayer is built by initPlay() and released by stop(), on completion and on error, so
 * the next initPlay() always starts from a fresh player.
 */
public class PlayAudioManager {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;

    private MediaPlayer mediaPlayer;
    private String audioPath;
    private int state = STATE_IDLE;
    private AudioPlayListener audioPlayListener;

    /**
     * The context is not needed: sources are opened by path or URL.
     */
    public PlayAudioManager(Context context) {
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setAudioPlayListener(AudioPlayListener audioPlayListener) {
        this.audioPlayListener = audioPlayListener;
    }

    public int getState() {
        return state;
    }

    /**
     * 加载当前路径的音频，准备完成后自动开始播放。之前的播放会被停止。
     */
    public void initPlay() {
        // Releasing first means a second initPlay, even during preparation, drops the earlier
        // player before a new one is built.
        releasePlayer();
        String path = audioPath;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(onPreparedListener);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.setOnErrorListener(onErrorListener);
        mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
        try {
            mediaPlayer.setDataSource(path);
            // The state is set before prepareAsync, so until onPrepared runs, getDuration and
            // getCurrentduration return 0 and seekTo is ignored.
            state = STATE_PREPARING;
            if (audioPlayListener != null) {
                audioPlayListener.onStartPrepared(path);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // If prepareAsync throws after onStartPrepared was already sent, the listener gets
            // onStartPrepared and then onError for the same path; the state ends as idle either
            // way.
            releasePlayer();
            if (audioPlayListener != null) {
                audioPlayListener.onError(path, "音频播放失败");
            }
        }
    }

    /**
     * 从暂停处继续播放；其他状态下不做任何事。
     */
    public void play() {
        // Only resumes after pause; from idle, including after completion, a new initPlay is
        // needed.
        if (mediaPlayer != null && state == STATE_PAUSE) {
            mediaPlayer.start();
            state = STATE_PLAYING;
            if (audioPlayListener != null) {
                audioPlayListener.onMediaPlay(audioPath);
            }
        }
    }

    /**
     * 暂停正在播放的音频；其他状态下不做任何事。
     */
    public void pause() {
        if (mediaPlayer != null && state == STATE_PLAYING) {
            mediaPlayer.pause();
            state = STATE_PAUSE;
            if (audioPlayListener != null) {
                audioPlayListener.onMediaPause(audioPath);
            }
        }
    }

    /**
     * 停止播放并释放播放器，状态回到 0。不回调监听。
     */
    public void stop() {
        releasePlayer();
    }

    public void seekTo(int position) {
        // Seeks before preparation finishes are dropped, not deferred; the result arrives later
        // through onSeekCompleteListener.
        if (mediaPlayer != null && (state == STATE_PLAYING || state == STATE_PAUSE)) {
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * 音频总时长（毫秒），未准备好时为 0。
     */
    public int getDuration() {
        if (mediaPlayer != null && (state == STATE_PLAYING || state == STATE_PAUSE)) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * 当前播放位置（毫秒），未准备好时为 0。
     */
    public int getCurrentduration() {
        if (mediaPlayer != null && (state == STATE_PLAYING || state == STATE_PAUSE)) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Detaching the callbacks first keeps this player's later events away from the listener. A
     * player still preparing is released without stop(), since stop() is called only when playing
     * or paused.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            if (state == STATE_PLAYING || state == STATE_PAUSE) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = STATE_IDLE;
    }

    private final MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // The identity check drops events from any player other than the one initPlay built
            // last.
            if (mp != mediaPlayer) {
                return;
            }
            mp.start();
            state = STATE_PLAYING;
            if (audioPlayListener != null) {
                // Playback has already started here, so the reported position is the position just
                // after start().
                audioPlayListener.onPrepared(audioPath, mp.getDuration(), mp.getCurrentPosition());
            }
        }
    };

    private final MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mp != mediaPlayer) {
                return;
            }
            String path = audioPath;
            // The player is released before the listener runs, so the state is already idle and a
            // listener may call initPlay from inside onCompletion.
            releasePlayer();
            if (audioPlayListener != null) {
                audioPlayListener.onCompletion(path);
            }
        }
    };

    private final MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mp != mediaPlayer) {
                // Returning true for an outdated player marks the error as handled without
                // touching the current player or the listener.
                return true;
            }
            String path = audioPath;
            releasePlayer();
            if (audioPlayListener != null) {
                audioPlayListener.onError(path, "音频播放失败(" + what + "," + extra + ")");
            }
            // true: handled here, so onCompletion is not called as well.
            return true;
        }
    };

    private final MediaPlayer.OnSeekCompleteListener onSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (mp != mediaPlayer) {
                return;
            }
            if (audioPlayListener != null) {
                audioPlayListener.onSeekComplete(audioPath);
            }
        }
    };

    /**
     * onStartPrepared comes before preparation, onPrepared once playback starts, and onMediaPlay
     * or onMediaPause come from play() and pause(); stop() reports nothing.
     */
    public interface AudioPlayListener {
        void onStartPrepared(String audioPath);

        /**
         * @param audioPath       音频路径
         * @param duration        音频总时长（毫秒）
         * @param currentduration 当前播放位置（毫秒）
         */
        void onPrepared(String audioPath, int duration, int currentduration);

        void onCompletion(String audioPath);

        void onSeekComplete(String audioPath);

        void onError(String audioPath, String errorMsg);

        void onMediaPause(String audioPath);

        void onMediaPlay(String audioPath);
    }
}
