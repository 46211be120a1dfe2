/*
 * Plays background audio for a reading page through the shared MediaManger instance. It also runs
 * an optional auto page turn as a Handler loop that fires every 4 seconds. needAudio decides
 * whether playAudio plays the file or releases the player, and audioPath keeps the last path so
 * re-enabling audio can start it again. Player callbacks become onAudioPlayStart or
 * onAudioPlayStop calls on the ReadingBookConfigListener. onDestroy removes pending messages and
 * nulls the handler, after which the loop stops re-posting and stop() only logs.
 */
package com.cyrevel.wisdom.presenter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyrevel.audiorecord.PlayAudioManager;
import com.cyrevel.media.MediaManger;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;

import java.io.File;

public class ReadingBookAudioPresenter extends BasePresenter implements PlayAudioManager.AudioPlayListener {

    /**
     * Leaves listener null, so player events and page turns are reported to no one.
     */
    public ReadingBookAudioPresenter(BaseActivity activity) {
        super(activity);
    }

    public ReadingBookAudioPresenter(BaseActivity activity, ReadingBookPresenter.ReadingBookConfigListener readingBookConfigListener) {
        super(activity);
        this.listener = readingBookConfigListener;
        // Field initializers run right after super(), so mediaManger already holds the shared
        // instance here.
        mediaManger.setShowState(false);
    }

    private static final String TAG = "ReadingBookPresenter";

    private boolean needAudio = true;// 是否需要播放音频

    private String audioPath = "";
    private boolean needAutoFlip = false;// 是否需要自动翻页

    private ReadingBookPresenter.ReadingBookConfigListener listener;

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            handler.removeMessages(0);
        }

        handler = null;
    }

    /**
     * 播放背景音乐，只有开启音频时和音频文件存在才播放背景音乐
     */
    public void playAudio(String audioPath) {
        // Stored even when the file is not played, so setNeedAudio(true) can retry the same path.
        this.audioPath = audioPath;
        if (needAudio && new File(audioPath).exists()) {
            mediaManger.playMp3(audioPath);
        } else {
            mediaManger.release();
        }
    }

    public void pause() { // 暂停
        // Releases the player rather than pausing it, so playback can only resume through
        // playAudio.
        if (mediaManger != null) {
            mediaManger.release();
        }
    }

    public void stop() {
        // After onDestroy the handler is null, so this branch is skipped and the player is not
        // released.
        if (mediaManger != null && handler != null) {
            mediaManger.release();
            Log.w(TAG, "stopPlay: 2");
        } else if (handler == null) {
            Log.w(TAG, "handler  kongzho : 1");
        } else if (mediaManger == null) {
            Log.w(TAG, " mediaManger  kongzho : 2");
        }
    }

    MediaManger mediaManger = MediaManger.getInstance();

    // 每4秒循环一次，开启自动翻页且播放状态不为2时翻到下一页
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The handler re-posts message 0 before deciding on a flip. So the loop keeps going
            // every 4000 ms until the message is removed or onDestroy nulls the handler. The
            // no-argument Handler runs on the Looper of the thread that built the presenter.
            if (handler != null) {
                handler.sendEmptyMessageDelayed(0, 4000);
            }

            // No page turn happens while getState() returns 2, but the loop still continues.
            if (needAutoFlip && mediaManger != null && mediaManger.getState() != 2) {
                if (listener != null) {
                    listener.onNextpage();
                }
            }
        }
    };

    @Override
    public void onCompletion(String path) {
        if (listener != null) {
            listener.onAudioPlayStop();
        }
    }

    @Override
    public void onStartPrepared(String path) {
        if (listener != null) {
            listener.onAudioPlayStart();
        }
    }

    @Override
    public void onPrepared(String path, int totalduration, int cacheduration) {

    }

    @Override
    public void onSeekComplete(String path) {

    }

    @Override
    public void onError(String path, String errorMes) {
        if (listener != null) {
            listener.onAudioPlayStop();
        }
    }

    @Override
    public void onMediaPause(String path) {
        if (listener != null) {
            listener.onAudioPlayStop();
        }
    }

    @Override
    public void onMediaPlay(String path) {
        if (listener != null) {
            listener.onAudioPlayStart();
        }
    }

    public void setNeedAudio(boolean needAudio) {
        // Turning audio off releases the player. Turning it on replays the stored audioPath,
        // subject to the same file-exists check.
        this.needAudio = needAudio;
        if (!needAudio) {
            pause();
        } else {
            playAudio(audioPath);
        }
    }

    public void setNeedAutoFlip(boolean needAutoFlip) {
        this.needAutoFlip = needAutoFlip;
        if (needAutoFlip) {
            if (handler != null) {
                // Pending messages are removed before sending, so only one loop is ever queued.
                // Enabling twice without this would queue two loops and turn pages twice every 4
                // seconds.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 4000);
            }
        } else {
            if (handler != null) {
                handler.removeMessages(0);
            }
        }
    }

    public boolean getNeedAutoFlip() {
        return needAutoFlip;
    }

    private void recycleHandlerMessage() {
        Log.v("test", "执行recycleHandlerMessage方法");
        //移除上一次Handler发送的message
        if (handler != null) {
            handler.removeMessages(0);//清除上一次的message;
        }
        // Resetting restarts the 4-second wait from now; with auto flip off it only cancels the
        // pending message.
        if (needAutoFlip) {//需要自动播放
            Log.v("test", "需要自动播放，Handler4秒后发送message");
            if (handler != null) {
                handler.sendEmptyMessageDelayed(0, 4000);
            }
        }
    }

    private void stopRecycleHandlerMessage() {
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    /**
     * Restarts the auto-flip countdown, so the next page turn comes a full 4000 ms after this
     * call.
     */
    public void resetTime() {
        recycleHandlerMessage();
    }
}
