/*
 * Drives a bottom playback panel for one audio URL at a time. startAudioFileUrl slides the panel
 * in, stops any current playback, resets the controls and simulates a tap on play. onClick then
 * creates, pauses, resumes or re-inits a PlayAudioManager depending on its state. A Handler tick
 * polls the player every 300 ms while getState() returns 2, moving the seek bar and time labels,
 * and the player's callbacks switch the icon and enable seeking. onCreateView must run first,
 * because every view field is filled by that binding.
 */
package com.cyrevel.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.audiorecord.PlayAudioManager;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.AttachBean;

public class PlayAudioRecordBottomBoardManager implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Handler.Callback, PlayAudioManager.AudioPlayListener, Animation.AnimationListener {
    @BindView(R.id.homework_audio_seekbar)
    SeekBar mAudioSeek;
    @BindView(R.id.audio_current_time)
    TextView mAudioCurrentTime;
    @BindView(R.id.audio_duration_time)
    TextView mAudioDurationTime;
    @BindView(R.id.homework_audio_close)
    ImageView mClose;
    @BindView(R.id.playAudio_bottom_board)
    View playAudioBottomBoard;
    private Animation animationIn, animationOut;
    private Activity activity;
    /**
     * Handed to the player on the next play tap; it stays empty until startAudioFileUrl accepts a
     * non-empty value.
     */
    private String mAudioFileUrl = "";
    /**
     * Null until the first play tap, and set back to null by close, stopPlayAudio and onDestroy,
     * so the next tap builds a fresh player.
     */
    private PlayAudioManager mPlayRecord;
    /**
     * True while the user holds the seek bar; setProgress skips its update then, so polling does
     * not fight the drag.
     */
    private boolean mDragging = false;
    @BindView(R.id.homework_audio_play)
    ImageView mAudioPlay;
    /**
     * The callback is this object, so messages run handleMessage on the creating thread's looper:
     * what 0 is the progress tick, what 1 rebuilds the player.
     */
    private Handler mUpdateHandler = new Handler(this);
    private AudioBottomBoardListener listener;

    public void setListener(AudioBottomBoardListener listener) {
        this.listener = listener;
    }

    public interface OnAttachAudioClickListener {
        void onAttachAucio(AttachBean bean);
    }

    public PlayAudioRecordBottomBoardManager(Activity activity) {
        this.activity = activity;
        animationIn = AnimationUtils.loadAnimation(activity, R.anim.audio_board_down_in);
        animationOut = AnimationUtils.loadAnimation(activity, R.anim.audio_board_down_out);
    }

    /**
     * Null or empty URLs are ignored. The panel only animates in when it is GONE, so a second call
     * while it is shown just switches tracks.
     */
    public void startAudioFileUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (playAudioBottomBoard.getVisibility() == View.GONE) {
                playAudioBottomBoard.startAnimation(animationIn);
                playAudioBottomBoard.setVisibility(View.VISIBLE);
            }
            // A player reporting state 0 is left as is; any other state is stopped so the old
            // track does not keep sounding.
            if (mPlayRecord != null && mPlayRecord.getState() != 0) {
                mPlayRecord.stop();
            }
            resetAudioViews();
            this.mAudioFileUrl = url;
            // Goes through onClick, so which branch runs depends on whether mPlayRecord is null
            // and on its state after the stop above.
            mAudioPlay.performClick();
        }
    }

    /**
     * Unlike close, this hides the panel at once by calling onAnimationEnd directly, with no
     * slide-out; with no player it does nothing.
     */
    public void stopPlayAudio() {
        if (mPlayRecord != null) {
            mPlayRecord.stop();
            mPlayRecord = null;
            onAnimationEnd(null);
        }
    }

    /**
     * 重置音频相关的控件
     */
    public void resetAudioViews() {
        mAudioPlay.setImageResource(R.drawable.circle_audio_play);
        mAudioSeek.setProgress(0);
        mAudioCurrentTime.setText("00:00");
        mAudioDurationTime.setText("00:00");
    }

    /**
     * The bar range 0..1000 is the scale used by onProgressChanged and setProgress. The time
     * labels stay hidden until onStartPrepared, and seeking stays off until onPrepared.
     */
    public void onCreateView(View rootView) {
        ButterKnife.bind(this, rootView);
        mAudioSeek.setMax(1000);
        mAudioCurrentTime.setVisibility(View.GONE);
        mAudioDurationTime.setVisibility(View.GONE);
        mClose.setOnClickListener(this);
        mAudioPlay.setOnClickListener(this);
        mAudioSeek.setOnSeekBarChangeListener(this);
        mAudioSeek.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homework_audio_play:
                // First tap: build the player for the current URL, register this as its listener
                // and start the tick; the pause icon waits for onPrepared.
                if (mPlayRecord == null) {
                    mPlayRecord = new PlayAudioManager(activity);
                    mPlayRecord.setAudioPath(mAudioFileUrl);
                    mPlayRecord.setAudioPlayListener(this);
                    mPlayRecord.initPlay();
                    mUpdateHandler.sendEmptyMessage(0);
                } else if (mPlayRecord != null && mPlayRecord.getState() == 2) {
                    mAudioPlay.setImageResource(R.drawable.circle_audio_play);
                    mPlayRecord.pause();
                    mUpdateHandler.removeMessages(0);
                } else if (mPlayRecord != null && mPlayRecord.getState() == 3) {
                    mAudioPlay.setImageResource(R.drawable.circle_audio_pause);
                    mPlayRecord.play();
                    mUpdateHandler.sendEmptyMessage(0);
                } else if (mPlayRecord != null && mPlayRecord.getState() == 0) {
                    mAudioPlay.setImageResource(R.drawable.circle_audio_play);
                    mPlayRecord.setAudioPath(mAudioFileUrl);
                    mPlayRecord.initPlay();
                    mUpdateHandler.sendEmptyMessage(0);
                }
                break;
            case R.id.homework_audio_close:
                if (mPlayRecord != null) {
                    mPlayRecord.stop();
                    mPlayRecord = null;
                }
                resetAudioViews();
                playAudioBottomBoard.startAnimation(animationOut);
                // onAnimationEnd, registered here, sets the panel GONE and calls onHide(-1) once
                // the slide-out finishes.
                animationOut.setAnimationListener(this);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user changes seek. setProgress moves the bar with fromUser false, so it does not
        // loop back into a seek.
        if (fromUser) {
            if (mPlayRecord != null) {
                long duration = mPlayRecord.getDuration();
                // Maps the 0..1000 bar onto the track. For example, progress 250 with duration
                // 80000 gives 250*80000/1000 = 20000. The product is computed as a long.
                long newposition = (progress * duration) / 1000L;
                mPlayRecord.seekTo((int) newposition);
            }
            setProgress();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The tick resumes from onSeekComplete, not from onStopTrackingTouch.
        mUpdateHandler.removeMessages(0);
        mDragging = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mDragging = false;
    }

    /**
     * Returns the current position, or 0 with no player or during a drag. For example, current
     * 20000 of duration 80000 gives 1000*0.25 = 250 on the bar. A duration of 0 leaves the bar
     * alone but still writes the labels.
     */
    private int setProgress() {
        int current = 0;
        if (mPlayRecord != null && mDragging == false) {
            current = mPlayRecord.getCurrentduration();
            int duration = mPlayRecord.getDuration();

            if (mAudioSeek != null && duration > 0) {
                double pos = (1000f * (current * 1.0f / duration));
                mAudioSeek.setProgress((int) pos);
            }
            mAudioPlay.setImageResource(R.drawable.circle_audio_pause);
            mAudioCurrentTime.setText(CommonUtils.stringFormatterTime(current));
            mAudioDurationTime.setText(CommonUtils.stringFormatterTime(duration));
        }
        return current;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Builds a player without initPlay and then clicks play; since mPlayRecord is now
        // non-null, the state branches in onClick decide what runs.
        if (msg.what == 1) {
            mPlayRecord = new PlayAudioManager(activity);
            mPlayRecord.setAudioPath(mAudioFileUrl);
            mPlayRecord.setAudioPlayListener(this);
            mAudioPlay.performClick();
        }
        // The tick re-posts itself only while state is 2, so any other state ends the loop on its
        // own.
        if (msg.what == 0) {
            if (mPlayRecord != null && mPlayRecord.getState() == 2) {
                setProgress();
                mUpdateHandler.sendEmptyMessageDelayed(0, 300L);
            }
        }
        return false;
    }

    public void onDestroy() {
        mUpdateHandler.removeMessages(0);
        if (mPlayRecord != null) {
            mPlayRecord.stop();
            mPlayRecord = null;
        }
    }

    @Override
    public void onCompletion(String mRecordPath) {
        mAudioPlay.setImageResource(R.drawable.circle_audio_play);
        mAudioSeek.setProgress(0);
        mAudioCurrentTime.setText("00:00");
    }

    @Override
    public void onStartPrepared(String mRecordPath) {
        mAudioCurrentTime.setVisibility(View.VISIBLE);
        mAudioDurationTime.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrepared(String mRecordPath, int duration, int currentduration) {
        mAudioPlay.setImageResource(R.drawable.circle_audio_pause);
        mUpdateHandler.sendEmptyMessage(0);
        mAudioSeek.setEnabled(true);
    }

    @Override
    public void onSeekComplete(String mRecordPath) {
        mUpdateHandler.sendEmptyMessageDelayed(0, 300L);
    }

    @Override
    public void onError(String mRecordPath, String msg) {
        mAudioPlay.setImageResource(R.drawable.circle_audio_play);
        CommonUtils.showShortToast(activity, msg);
    }

    @Override
    public void onMediaPause(String mRecordPath) {

    }

    @Override
    public void onMediaPlay(String mRecordPath) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        playAudioBottomBoard.setVisibility(View.GONE);
        if (listener != null) {
            listener.onHide(-1);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Runs the same path as a tap on close, including the slide-out animation.
     */
    public void close() {
        mClose.performClick();
    }

    public interface AudioBottomBoardListener {
        void onHide(int position);
    }
}
