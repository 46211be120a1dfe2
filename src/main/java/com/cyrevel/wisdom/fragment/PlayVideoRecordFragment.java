/*
 * Plays one video, whose path and title come from the arguments set by newInstance, in a VideoView
 * with its own controller: a title bar, a play/pause button, a seek bar and time labels.
 * onCreateView wires the views, then calls startVideo, which sets the path and marks the state as
 * preparing. The prepared listener then moves the state to prepared and calls doPauseResume, which
 * starts playback. mCurrentState is shared by the media listeners, doPauseResume and
 * handleMessage. While it is STATE_PLAYING, UPDATE_PROGRESS messages reschedule themselves every
 * 500 ms so setProgress can refresh the seek bar and times, and tapping the root view toggles the
 * controller.
 */
package com.cyrevel.wisdom.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.LogUtil;
import com.cyrevel.utils.ScreenResolutionUtils;
import com.cyrevel.wisdom.application.BaseFragment;

import java.util.Formatter;
import java.util.Locale;

/**
 * 视频播放Fragment
 */
public class PlayVideoRecordFragment extends BaseFragment implements View.OnClickListener, Handler.Callback {

    private TextView titleName;
    private RelativeLayout mTitleBar;
    private LinearLayout titleView;
    private View media_controller;
    private ImageView video_thumbnail_image;
    private Formatter mFormatter;
    private StringBuilder mFormatBuilder;
    private VideoView mVideoView;
    private TextView mediacontroller_time_total, mediacontroller_time_current;
    private ImageView mediacontroller_play_pause;
    private SeekBar mediacontroller_seekbar;
    private SeekBarProgressChangeEvent mSeekBarProgressChangeEvent;
    /**
     * True while the user holds the seek bar thumb; setProgress returns early then, so periodic
     * refreshes don't move the thumb under the finger.
     */
    private boolean mDragging = false;
    private static final int STATE_ERROR = -1;
    private static final int STATE_INIT = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAY_FINISH = 5;
    /**
     * Holds one of the STATE_ constants; doPauseResume picks its branch from it, and progress
     * refreshes continue only while it equals STATE_PLAYING.
     */
    private int mCurrentState = STATE_INIT;
    private String currentPath = "";
    private String title = "";
    private static final int UPDATE_PROGRESS = 0;
    private static final int DISMISS_BAR = 1;
    /**
     * Routes messages posted here to this fragment's handleMessage.
     */
    private Handler mHandler = new Handler(this);
    /**
     * Set in onCreateView so the first onResume after creating the view does nothing; playback
     * then starts from the prepared listener instead.
     */
    private Boolean isFirstCreate = false;
    private ScreenResolutionUtils screenResolutionUtils = null;

    public static PlayVideoRecordFragment newInstance(String path, String title1) {
        PlayVideoRecordFragment f = new PlayVideoRecordFragment();
        Bundle b = new Bundle();
        b.putString("title", title1);
        b.putString("VideoPath", path);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getString returns null for a missing key, which replaces the empty default.
            currentPath = args.getString("VideoPath");
            title = args.getString("title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        mTitleBar = (RelativeLayout) view.findViewById(R.id.titlebar);
        titleView = (LinearLayout) view.findViewById(R.id.activity_back);
        titleName = (TextView) view.findViewById(R.id.titleName);
        titleName.setText(title);
        titleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The back area closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });

        initView(view);
        mDragging = false;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        initVideoViewListener();
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // When hidden, shows both bars and refreshes progress at once and again after 500
                // ms; when visible, stops refreshes and hides both bars 500 ms later through
                // DISMISS_BAR.
                if (media_controller.getVisibility() == View.GONE) {
                    mHandler.sendEmptyMessage(UPDATE_PROGRESS);
                    mTitleBar.setVisibility(View.VISIBLE);
                    media_controller.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 500);

                } else if (media_controller.getVisibility() == View.VISIBLE) {
                    mHandler.removeMessages(UPDATE_PROGRESS);
                    mHandler.sendEmptyMessageDelayed(DISMISS_BAR, 500);
                }
            }
        });

        isFirstCreate = true;
        // showVideoThumbnail only delegates to startVideo; the thumbnail view stays visible until
        // doPauseResume first starts playback from STATE_PREPARED.
        showVideoThumbnail(currentPath);
        return view;
    }

    private void initView(View view) {
        video_thumbnail_image = (ImageView) view.findViewById(R.id.video_thumbnail_image);
        media_controller = view.findViewById(R.id.media_controller);
        // initView reads mTitleBar, so it must run after mTitleBar is assigned above.
        mTitleBar.setVisibility(View.VISIBLE);
        media_controller.setVisibility(View.VISIBLE);
        mediacontroller_seekbar = (SeekBar) view.findViewById(R.id.mediacontroller_seekbar);
        // Seek bar progress is in thousandths of the duration; setProgress and onProgressChanged
        // both convert with this 1000 scale.
        mediacontroller_seekbar.setMax(1000);
        mSeekBarProgressChangeEvent = new SeekBarProgressChangeEvent();
        mediacontroller_seekbar.setOnSeekBarChangeListener(mSeekBarProgressChangeEvent);
        mediacontroller_time_total = (TextView) view.findViewById(R.id.mediacontroller_time_total);
        mediacontroller_time_current = (TextView) view.findViewById(R.id.mediacontroller_time_current);
        mVideoView = (VideoView) view.findViewById(R.id.video);
        mediacontroller_play_pause = (ImageView) view.findViewById(R.id.mediacontroller_play_pause);
        mediacontroller_play_pause.setOnClickListener(this);
    }

    public void showVideoThumbnail(String videoPath1) {
        startVideo(videoPath1);
    }

    /**
     * Only loads the path; playback starts once the prepared listener fires.
     */
    public void startVideo(String videoPath) {
        currentPath = videoPath;
        mVideoView.setVideoPath(currentPath);
        mVideoView.requestFocus();
        mCurrentState = STATE_PREPARING;
    }

    /**
     * For example, 3725000 ms gives 3725 s, so 1 h, 2 min, 5 s and "1:02:05", while 65000 ms gives
     * "01:05". The shared builder is cleared first so earlier output isn't appended.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    private void initVideoViewListener() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // The video isn't playing yet, so doPauseResume takes the STATE_PREPARED branch
                // and starts playback right away.
                mCurrentState = STATE_PREPARED;
                doPauseResume(-1);
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // STATE_PLAY_FINISH lets the next play tap restart through its own branch in
                // doPauseResume.
                mCurrentState = STATE_PLAY_FINISH;
                updatePausePlayButton();
                setProgress();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                updatePausePlayButton();
                mCurrentState = STATE_ERROR;
                // Returning false reports the error as not handled here, so VideoView's default
                // error handling still runs.
                return false;
            }
        });
    }

    /**
     * Returns 0 without updating while dragging or without a view; otherwise it updates the bar
     * and labels and returns the position in ms.
     */
    private int setProgress() {
        if (mVideoView == null || mDragging) {
            return 0;
        }
        int position = mVideoView.getCurrentPosition();
        int duration = mVideoView.getDuration();
        if (mediacontroller_seekbar != null) {
            // Duration can be zero or negative before the media is prepared, and this guard avoids
            // dividing by it.
            if (duration > 0) {
                if (position != duration) {
                    // Computed in long because 1000 * position overflows int past about 2147483
                    // ms. For example, position 30000 and duration 120000 give 250.
                    long pos = 1000L * position / duration;
                    mediacontroller_seekbar.setProgress((int) pos);
                } else {
                    mediacontroller_seekbar.setProgress(1000);
                }
            }
            int percent = mVideoView.getBufferPercentage();
            if (position != duration) {
                // Buffer percentage is 0–100, so times 10 maps it onto the 0–1000 bar.
                mediacontroller_seekbar.setSecondaryProgress(percent * 10);
            } else {
                mediacontroller_seekbar.setSecondaryProgress(1000);
            }
        }

        if (position != duration) {
            if (mediacontroller_time_total != null)
                mediacontroller_time_total.setText(stringForTime(duration));
            if (mediacontroller_time_current != null)
                mediacontroller_time_current.setText(stringForTime(position));
        } else {
            // At the end both labels show the duration and the refresh chain is cancelled.
            mHandler.removeMessages(UPDATE_PROGRESS);
            if (mediacontroller_time_total != null)
                mediacontroller_time_total.setText(stringForTime(duration));
            if (mediacontroller_time_current != null)
                mediacontroller_time_current.setText(stringForTime(duration));
        }

        return position;
    }

    private void updatePausePlayButton() {
        // The icon follows the player's real isPlaying state, not mCurrentState.
        if (mVideoView.isPlaying()) {
            mediacontroller_play_pause.setImageResource(R.drawable.video_pause);
        } else {
            mediacontroller_play_pause.setImageResource(R.drawable.video_paly);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case UPDATE_PROGRESS:
                // The refresh chain ends by itself once the state leaves STATE_PLAYING, because no
                // new message is posted.
                if (mCurrentState == STATE_PLAYING) {
                    setProgress();
                    mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 500);
                }
                break;
            case DISMISS_BAR:
                mTitleBar.setVisibility(View.GONE);
                media_controller.setVisibility(View.GONE);
                mHandler.removeMessages(DISMISS_BAR);
                break;
        }
        return false;
    }

    public class SeekBarProgressChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // setProgress also fires this callback with fromUser false, so only user drags seek.
            if (fromUser) {
                long duration = mVideoView.getDuration();
                // For example, duration 120000 ms and progress 250 give 30000 ms; long math avoids
                // overflow.
                long newposition = (duration * progress) / 1000L;
                mVideoView.seekTo((int) newposition);
                if (mediacontroller_time_current != null)
                    mediacontroller_time_current.setText(stringForTime((int) newposition));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mDragging = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mDragging = false;
            // Updates the bar right after release, since drag-time refreshes were skipped.
            setProgress();
            updatePausePlayButton();
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.mediacontroller_play_pause:
                doPauseResume(-1);
                break;
            default:
                break;
        }
    }

    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            if (mVideoView.isPlaying()) {
                // Pausing through doPauseResume also sets STATE_PAUSED and cancels refreshes.
                doPauseResume(-1);
            }
        }
    }

    public void onResume() {
        super.onResume();
        if (isFirstCreate) {
            isFirstCreate = false;
        } else {
            if (mVideoView != null) {
                if (!mVideoView.isPlaying()) {
                    // On later resumes, a paused or finished video starts again; in any other
                    // state the path is loaded again.
                    doPauseResume(-1);
                }
            }
        }
    }

    private void StopVideoView() {
        if (mVideoView != null) {
            // The view is stopped and cleared only if it is playing; other methods check
            // mVideoView for null.
            if (mVideoView.isPlaying()) {
                mVideoView.stopPlayback();
                mVideoView = null;
            }
        }
    }

    /**
     * Toggles playback. If withsec is above 0 it first seeks to that many ms, but every caller
     * here passes -1. Playing pauses; prepared, finished or paused starts and posts a refresh; any
     * other state reloads the path and waits for prepare.
     */
    private void doPauseResume(int withsec) {
        if (mVideoView != null) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                mCurrentState = STATE_PAUSED;
                mHandler.removeMessages(UPDATE_PROGRESS);
            } else if (mCurrentState == STATE_PREPARED) {
                // The thumbnail is hidden only in this branch, on the first start after preparing.
                video_thumbnail_image.setVisibility(View.GONE);
                if (withsec > 0) {
                    mVideoView.seekTo(withsec);
                }
                mVideoView.start();
                setProgress();
                mCurrentState = STATE_PLAYING;
                mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 500);
            } else if (mCurrentState == STATE_PLAY_FINISH) {
                if (withsec > 0)
                    mVideoView.seekTo(withsec);
                mVideoView.start();
                setProgress();
                mCurrentState = STATE_PLAYING;
                mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 500);
            } else if (mCurrentState == STATE_PAUSED) {
                if (withsec > 0) {
                    mVideoView.seekTo(withsec);
                }
                mVideoView.start();
                setProgress();
                mCurrentState = STATE_PLAYING;
                mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 500);
            } else {
                startVideo(currentPath);
            }
            updatePausePlayButton();
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.v(this.getClass().getSimpleName() + " onDestroy() invoked!!");
        StopVideoView();
        // Clears pending messages so handleMessage doesn't touch views after destruction.
        mHandler.removeMessages(DISMISS_BAR);
        mHandler.removeMessages(UPDATE_PROGRESS);
        super.onDestroy();
    }

}
