/*
 * Shows one of three dialog-style screens chosen by the "tag" extra: a title and text ("bian"), a
 * single loaded image ("hua"), or an audio player ("jiang"). The audio path keeps a MediaPlayer
 * and a hand-tracked State in step. play, pause, stop and the seek bar listener each switch on
 * currentState before calling the player, then update that state. A shared Handler reposts a
 * once-a-second task that moves the seek bar and time label. pause, stop and onDestroy clear that
 * Handler to halt the updates, and onDestroy does so before releasing the player.
 */
package com.cyrevel.wisdom.read;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.application.BaseActivity;

public class DialogActivity extends BaseActivity {
    private FrameLayout activityDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // Each tag value picks its own layout and setup; an unmatched tag sets no content view.
        String tag = intent.getStringExtra("tag");
        switch (tag) {
            case "bian":
                setContentView(R.layout.activity_alert_dialog);
                initBianView();
                break;
            case "hua":
                setContentView(R.layout.dialog_wo_hua_item);
                initHuaView();
                break;
            case "jiang":
                setContentView(R.layout.dialog_wo_jiang_item);
                initJiangView();
                break;
        }
    }

    /**
     * Mirrors the MediaPlayer lifecycle; the code decides which player calls to make from this
     * value rather than by asking the player.
     */
    enum State {Idle, Prepared, Started, Paused, Stopped}

    // 当前播放状态
    private State currentState = State.Idle; // 开始状态为Idle空闲状态
    private MediaPlayer mediaPlayer;    // 媒体播放器
    private ImageView imgPause;
    private ImageView imgPlay;
    /**
     * Handler that runs the repeating seek bar update; removeCallbacksAndMessages(null) on it is
     * how every stop of the updates is done.
     */
    private Handler handler = new Handler();

    private TextView playTime, totalTime;
    private SeekBar sb;

    private Intent intent;

    private void initJiangView() {
        final String audioUrl = intent.getStringExtra("audioUrl");
        System.out.println("DialogActivity,path===" + audioUrl);
        playTime = (TextView) findViewById(R.id.play_time);
        totalTime = (TextView) findViewById(R.id.total_time);
        imgPlay = (ImageView) findViewById(R.id.ivPlayAudio);
        imgPause = (ImageView) findViewById(R.id.ivPauseAudio);
        // Only the play icon shows at first; each tap swaps the two icons so exactly one is
        // visible.
        imgPause.setVisibility(View.GONE);
        sb = (SeekBar) findViewById(R.id.skbProgress);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Progress is in milliseconds, because the bar's max is the duration and updates use
            // getCurrentPosition, so it goes straight to seekTo.
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 当拖动停止后根据拖动进度改变音频文件播放位置
                int progress = seekBar.getProgress();
                // 根据当前状态分类处理
                switch (currentState) {
                    case Prepared:  // 当前MediaPlayer不在播放音频，跳到指定位置开始播放
                        mediaPlayer.seekTo(progress);
                        mediaPlayer.start();
                        currentState = State.Started;
                        break;
                    case Started:   // 当前MediaPlayer正在播放音频，直接调到指定位置
                        mediaPlayer.seekTo(progress);
                        break;
                    case Paused:    // 当前MediaPlayer已经暂停音频播放，直接调到指定位置，然后开始播放
                        mediaPlayer.seekTo(progress);
                        mediaPlayer.start();
                        currentState = State.Started;
                        break;
                    case Stopped:   // 当前MediaPlayer已经停止播放音频，需要使用prepare方法准备MediaPlayer到Prepared状态，然后直接跳到指定位置，开始播放
                        try {
                            mediaPlayer.prepare();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mediaPlayer.seekTo(progress);
                        mediaPlayer.start();
                        currentState = State.Started;
                        break;
                    default:
                        break;
                }
                // Resumes the updates that were cleared when the drag began; in Idle the switch
                // does nothing, but the updates still resume.
                startupdateSeekBar();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                // 停止更新进度条
                handler.removeCallbacksAndMessages(null);
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgPlay.setVisibility(View.GONE);
                imgPause.setVisibility(View.VISIBLE);
                play(audioUrl);
            }
        });
        imgPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgPause.setVisibility(View.GONE);
                imgPlay.setVisibility(View.VISIBLE);
                pause();
            }
        });
        // The player is created and prepared as soon as the view is set up, so the first tap on
        // play finds it Prepared unless setup threw.
        initMp3(audioUrl);
    }

    /**
     * Creates the player only once; later calls from play find it non-null and return, leaving
     * currentState as it is. If setDataSource or prepare throws, the exception is printed and
     * currentState stays Idle, so play takes its default branch.
     */
    private void initMp3(String audioUrl) {
        // 第1步：初始化MediaPlayer
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                // 第2步：设置音频文件播放地址
                mediaPlayer.setDataSource(audioUrl);
                // 第3步：准备-prepare
                mediaPlayer.prepare();
                // 设置播放完成--回调
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Rewinds first, then stop() moves the state from Started to Stopped and
                        // clears the update task; the label and icons are then reset for a replay.
                        mediaPlayer.seekTo(0);
                        stop();
                        currentState = State.Stopped;
                        playTime.setText("00:00");
                        imgPause.setVisibility(View.GONE);
                        imgPlay.setVisibility(View.VISIBLE);
                    }
                });
                // 设置当前状态为已经准备好播放音频，为Prepared
                currentState = State.Prepared;
                // 设置准备好的监听
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        // The duration in milliseconds becomes the bar's max, matching the
                        // positions later passed to setProgress.
                        int duration = mediaPlayer.getDuration();
                        sb.setMax(duration);
                        System.out.println("duration===" + duration);
                        totalTime.setText(formatTime(duration));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void play(String audioUrl) {
        // 初始化MediaPlayer
        initMp3(audioUrl);
        switch (currentState) {
            case Prepared:  // MediaPlayer处于准备状态，直接调用start方法开始播放
                mediaPlayer.start();
                currentState = State.Started;
                break;
            case Started:   // 正在播放则忽略不做
                Toast.makeText(this, "正在播放", Toast.LENGTH_SHORT).show();
                return;
            case Paused:    // 已经暂停的，直接继续播放
                mediaPlayer.start();
                currentState = State.Started;
                break;
            case Stopped:   // 已经停止的，直接使用prepare准备，再使用start播放
                try {
                    mediaPlayer.prepare();
                    // Rewinding after prepare makes play after a stop begin from the start, unlike
                    // Paused, which resumes where it left off.
                    mediaPlayer.seekTo(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayer.start();
                currentState = State.Started;
                break;
            default:
                break;
        }
        // 开启更新进度条
        startupdateSeekBar();
    }

    /**
     * Schedules a task that, after 1000 ms, copies the player position to the bar and label, then
     * reposts itself, so it repeats until the Handler is cleared. Each call starts a separate
     * chain; play returns before reaching here when already Started, so no second chain is added
     * in that case.
     */
    private void startupdateSeekBar() {
        // 每间隔1000毫秒更新一下进度条
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int currentPosition = mediaPlayer.getCurrentPosition();
                sb.setProgress(currentPosition);
                playTime.setText(formatTime(currentPosition));
                Log.d("tag", "当前播放进度：" + currentPosition + "/" + mediaPlayer.getDuration());
                handler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    /**
     * Started falls through into default, so pausing also clears the update task. Paused and
     * Stopped only show a message, and Idle or Prepared just clear the Handler.
     */
    public void pause() {
        // 只有在播放时才执行暂停
        switch (currentState) {
            case Started:   // MediaPlayer当前正在播放音频
                mediaPlayer.pause();
                currentState = State.Paused;

            default:
                // 请停止更新进度条更新
                handler.removeCallbacksAndMessages(null);
                break;
            case Paused:
                Toast.makeText(this, "已经暂停", Toast.LENGTH_SHORT).show();
                break;
            case Stopped:
                Toast.makeText(this, "音乐已经停止", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Prepared and Idle reach the reset below without calling the player; an already Stopped
     * player returns early, leaving the bar untouched.
     */
    public void stop() {
        switch (currentState) {
            case Started:   // 当前正在播放音频，调用stop方法停止
                mediaPlayer.stop();
                currentState = State.Stopped;
                break;
            case Paused:    // 当前MediaPlayer处于暂停状态，调用stop方法停止
                mediaPlayer.stop();
                currentState = State.Stopped;
                break;
            case Stopped:   // 当前MediaPlayer已经停止，直接退出
                return;
            default:
                break;
        }
        // 重置进度条
        sb.setProgress(0);
        // 停止更新进度条
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Turns milliseconds into mm:ss, dropping the remainder: 125000 ms gives 125 s, which is 2 min
     * 5 s, "02:05". A time of 100 minutes or more gives three minute digits.
     */
    private String formatTime(long time) {
        int total = (int) (time / 1000)/*秒*/;
        int mi = total / 60;/*分*/
        int sen = total % 60;
        String mis = mi < 10 ? "0" + mi : Integer.toString(mi);
        String sens = sen < 10 ? "0" + sen : Integer.toString(sen);
        Log.d("tag", "foormatestring====" + mis + ":" + sens);
        return mis + ":" + sens;
    }

    private void initHuaView() {
        String picUrl = intent.getStringExtra("picUrl");
        activityDialog = (FrameLayout) findViewById(R.id.activity_dialog);
        SimpleDraweeView picView = (SimpleDraweeView) findViewById(R.id.dialog_pic_show);
        // The picUrl extra is handed to ImageLoader to fill the drawee view.
        ImageLoader.loadImage(picView, picUrl);
    }

    private void initBianView() {
        TextView bianItemTitle = (TextView) findViewById(R.id.bian_item_title);
        TextView bianItemContent = (TextView) findViewById(R.id.bian_item_content);
        activityDialog = (FrameLayout) findViewById(R.id.activity_dialog);
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        bianItemTitle.setText(title);
        bianItemContent.setText(content);
    }

    /**
     * Only a click on the activity_dialog view closes the screen; any player is stopped first so
     * the update task is cleared.
     */
    public void closeDialog(View view) {

        switch (view.getId()) {
            case R.id.activity_dialog:
                if (mediaPlayer != null) {
                    stop();
                }
                finish();

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Stops playback on Back, then returns the default key handling result so Back
            // proceeds as usual.
            case KeyEvent.KEYCODE_BACK:
                if (mediaPlayer != null) {
                    stop();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mediaPlayer is only created from the audio setup, where imgPause exists; clicking it
        // swaps the icons and runs pause() just as a user tap would.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            imgPause.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending updates are removed before release so the repeating task cannot read the
        // released player.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
