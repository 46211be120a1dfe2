/*
 * Coordinates page audio and automatic page turning for the reading screen. A handler message
 * fires every five seconds to turn to the next page and then reschedules itself. Audio start
 * cancels the pending turn and audio end schedules one a second later, so pages wait for
 * narration. Page selection, sound and language toggles and lifecycle calls all lead to play,
 * which picks an English or default track for ReadModel; the model reports a finished download
 * back through onDownloadAudio.
 */
package com.cyrevel.wisdom.structure.read.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.media.MediaManger;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.ImageBookPageBean;
import com.cyrevel.wisdom.structure.read.activity.ReadingBookActivity;
import com.cyrevel.wisdom.structure.read.model.ReadModel;
import com.cyrevel.wisdom.structure.read.view.ReadView;

import java.util.List;

public class ReadPresenter implements ReadPresenterListener {
    private Activity mActivity;
    private ReadModel mMode;//数据
    private ReadView mView;//主页面
    /**
     * 5000 milliseconds between automatic page turns.
     */
    private final int DELAY_TIME_AUTO_PLAY = 1000 * 5;//翻页间隔
    private static final int WHAT_AUTO_PLAY = 0;
    private List<ImageBookPageBean> pageBeanList;
    private boolean isAutoPlay = true;//是否自动播放
    private boolean isHasSound = true;//是否有声音
    private boolean isPlayEnglish = true;//是否播放英文
    private int currentPos;//当前页
    private boolean isPlaying = false;//是否正在播放音频
    /**
     * Each handled message posts the next one, so the turn loop runs until messages are removed or
     * the handler is cleared; the null check stops the loop after onDestroy.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_AUTO_PLAY:
                    if (!isPlaying) {
                        mView.onSetNextPage();
                    }
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, DELAY_TIME_AUTO_PLAY);
                    }
                    break;
            }
        }
    };
    private ImageBookConfigBean bookConfigBean;

    public ReadPresenter(ReadingBookActivity mView) {
        this.mView = mView;
        this.mActivity = mView;
        this.mMode = new ReadModel(this);

    }

    /**
     * 初始化数据
     */
    public void initData(ImageBookConfigBean imageBookConfigBean) {
        this.bookConfigBean = imageBookConfigBean;
        pageBeanList = imageBookConfigBean.getImageBookPageBeanList();
        // Auto-play starts as soon as data is set, so the first page turn comes five seconds after
        // initData.
        setAutoPlay(true);
    }

    /**
     * 设置翻页
     */
    public void setAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        if (isAutoPlay) {
            handler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, DELAY_TIME_AUTO_PLAY);
        }else {
            // Removing pending messages is enough to stop the loop, because only a handled message
            // posts the next one.
            handler.removeMessages(WHAT_AUTO_PLAY);
        }
    }

    /**
     * 重置计时器
     */
    public void resetAutoPlay() {
        if (handler != null) {
            // Clearing before re-posting restarts the countdown, so a page the user just chose
            // stays on screen for a full five seconds.
            handler.removeMessages(WHAT_AUTO_PLAY);
        }
        if (isAutoPlay) {
            if (handler != null){
                handler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, DELAY_TIME_AUTO_PLAY);
            }
        }
    }

    /**
     * 音频播放
     */
    public void play(int pos) {
        if (isHasSound) {
            // pos must index pageBeanList, and initData must have run, since both the list and
            // bookConfigBean come from it.
            ImageBookPageBean imageBookPageBean = pageBeanList.get(pos);
            String audioUrl = imageBookPageBean.getMp3Url();
            String audioPath = imageBookPageBean.getMp3UrlTrans(bookConfigBean.getRelativePath());
            // English is preferred when enabled and present. With an empty English URL the default
            // track is kept, so a page with only a default mp3 still plays it in English mode.
            // When both are empty the model is told to stop, and play with an empty URL stops as
            // well.
            if (isPlayEnglish) {
                String audioUrlE = imageBookPageBean.getEnglishUrl();
                String audioPathE = imageBookPageBean.getEnglishMp3UrlTrans(bookConfigBean.getRelativePath());
                if (TextUtils.isEmpty(audioUrlE)) {
                    if (TextUtils.isEmpty(audioUrl)) {
                        //没有音频停止
                        mMode.stopPlay();
                    }
                } else {
                    audioUrl = audioUrlE;
                    audioPath = audioPathE;
                }
            }
            mMode.play(pos, audioUrl, audioPath, getPlayListener());
        }
    }

    /**
     * 音频播放监听
     */
    private MediaManger.OnPlayingProgressListener getPlayListener() {
        return new MediaManger.OnPlayingProgressListener() {
            @Override
            public void onProgress(int duration, int progress) {

            }

            @Override
            public void onPlayStart(int max) {
                // Cancelling the pending turn keeps the page from flipping while narration plays.
                handler.removeMessages(WHAT_AUTO_PLAY);
            }

            @Override
            public void onPlayEnd() {
                if (isAutoPlay) {
                    // After narration the next turn comes after one second instead of the full
                    // interval.
                    handler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, 1000);
                }
            }

            @Override
            public void onPlayError(String message) {
                ToastUtils.show(message);
                // An error restarts the normal five-second countdown, so auto-play moves past a
                // page whose audio failed.
                resetAutoPlay();
            }
        };
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        // Setting the page to -1 means no later download callback matches currentPos, so audio
        // that finishes downloading after destruction is not played.
        currentPos = -1;
        mMode.stopPlay();
        handler.removeMessages(WHAT_AUTO_PLAY);
        handler = null;
    }

    @Override
    public void onDownloadAudio(int pos) {
        // Only a download for the page still on screen starts playback; downloads for pages
        // already turned past are ignored.
        if (pos == currentPos) {
            play(pos);
        }
    }


    public void onPageSelect(int pos) {
        currentPos = pos;
        play(pos);
        resetAutoPlay();
    }

    public void setHasSound(boolean isHasSound) {
        this.isHasSound = isHasSound;
        if (isHasSound) {
            play(currentPos);
        } else {
            mMode.stopPlay();
            // If audio had started, its onPlayStart removed the pending turn, so the timer is
            // restarted here to keep auto-play going once sound is off.
            resetAutoPlay();
        }
    }

    public void setLanguage(boolean isPlayEnglish) {
        // Switching language replays the current page in the newly chosen track.
        this.isPlayEnglish = isPlayEnglish;
        play(currentPos);
    }

    public void onResume() {
        if (isAutoPlay) {
            resetAutoPlay();
        }
        if (isHasSound) {
            play(currentPos);
        }
    }

    public void onPause() {
        handler.removeMessages(WHAT_AUTO_PLAY);
        mMode.stopPlay();
    }
}
