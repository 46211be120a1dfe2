/*
 * Records a story through a bound RecorderService, draws a live waveform, counts down a recording
 * limit, and plays the result back through the application's shared PlayAudioManager. A tap on the
 * microphone icon flips the icon tag and calls recordAudio. recordAudio either creates a fresh
 * timestamped .mp3 path and binds the service, or unbinds it. The service reports start, stop,
 * failure and decibel levels through the listener set in onServiceConnected. Start arms a
 * once-per-second countdown on mUpdateHandler, and stop checks the file size before revealing the
 * play controls.
 */
package com.cyrevel.wisdom.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrevel.audiorecord.PlayAudioManager;
import com.cyrevel.audiorecord.RecorderService;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.WaveformView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.LogUtil;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 开始讲故事
 */
public class JiangFragment extends BaseFragment implements Handler.Callback ,PlayAudioManager.AudioPlayListener {

    @BindView(R.id.jiang_msg)
    TextView jiangMsg;
    @BindView(R.id.jiang_icon)
    ImageView jiangIcon;
    @BindView(R.id.jiang_text)
    TextView jiangText;
    @BindView(R.id.waveform_view)
    WaveformView mWaveformView;
    @BindView(R.id.play_audio_icon)
    ImageView playAudioImage;
    @BindView(R.id.play_audio_text)
    TextView playAudioText;
    /**
     * Set as soon as binding is requested, so a second tap before onServiceConnected still takes
     * the unbind path; cleared by unBindRecorderService and onServiceDisconnected.
     */
    private boolean bind = false;//是否录音中

    private OnRecordAudioListener listener;

    private MediaRecorder mMediaRecorder;
    private SDFileManager sdFileManager;

    private File recAudioFile;
    private String audioFilePath = ""; //本地路径
    /**
     * Drives the countdown: handleMessage runs for message 0 and reposts it every second, and
     * removeMessages(0) stops it.
     */
    private Handler mUpdateHandler = new Handler(this);
    /**
     * Remaining milliseconds while recordMaxTime is positive; stays -1 until the service reports a
     * start.
     */
    private int recordDuration = -1;
    /**
     * 30 × 60 × 1000 = 1,800,000 ms, which the countdown uses up in 1,800 one-second ticks.
     */
    private int recordMaxTime = 30 * 60 * 1000; //默认最长可以录音时间

    /**
     * Gates update(): decibel levels reach the waveform only while this is true, from the start of
     * a recording until mUpdateMicStatusTimer clears it.
     */
    private boolean canMoveViewDraw;

    /**
     * Tracks the icon tag, true while the tag is "0", so stopRecord toggles only when a recording
     * is active.
     */
    private boolean isRecording;

    public interface OnRecordAudioListener{

        void onStopRecord(String audioFilePath);

        void onRecordAudioClose();
    }

    public static JiangFragment newInstance() {
        JiangFragment f = new JiangFragment();

        Bundle b = new Bundle();
        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reading_jiang, null, false);
        ButterKnife.bind(this, view);

        initView();

        initRec();

        return view;
    }

    private void initView() {
        Typeface typeFace = WisDomApplication.getInstance().getTypeface();
        jiangMsg.setTypeface(typeFace);
        jiangText.setTypeface(typeFace);
        playAudioText.setTypeface(typeFace);

        jiangMsg.setText("录下你的声音");
        jiangText.setText("点击录音");
        playAudioText.setText("播放");
        // Tag "1" is the idle state that startStopRecord reads to choose which way to toggle.
        jiangIcon.setTag("1");

        // Play controls stay hidden until a recording has given audioFilePath a value.
        if (TextUtils.isEmpty(audioFilePath)) {
            playAudioImage.setVisibility(View.INVISIBLE);
            playAudioText.setVisibility(View.INVISIBLE);
        }
    }

    private void initRec() {
        // The manager is built from the current user's id and later supplies the cache directory
        // for each new recording.
        sdFileManager = new SDFileManager(getUserModule().getUserId());
    }

    private final Handler mHandler = new Handler();
    /**
     * Pushes one zero amplitude to flatten the waveform before disabling drawing; the order
     * matters, because update() ignores every volume once canMoveViewDraw is false.
     */
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        @Override
        public void run() {
            update(0);
            canMoveViewDraw = false;
        }
    };

    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Resets the same state as a user stop: flattens the waveform after 100 ms, clears
            // bind and cancels the countdown.
            mHandler.postDelayed(mUpdateMicStatusTimer, 100);
            bind = false;
            mUpdateHandler.removeMessages(0);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The listener is registered with the current audioFilePath, the same path sent in the
            // bind intent.
            RecorderService mRecorderService = ((RecorderService.RecorderServiceBinder)service).getService();
            bind=true;
            mRecorderService.setOnProgressListener(new RecorderService.onRecordMessageListener() {//监听状态来更新是否显示进度
                @Override
                public void Message(int flag, String content) {
                    // Flag 1 marks the start: recordDuration is loaded with 1,800,000 ms (0 when
                    // no limit is set), and the first tick runs at once, taking it to 1,799,000.
                    // Flag 2 marks the end, and any negative flag is a failure.
                    if (flag == 1 ) {
                        recordDuration = recordMaxTime > 0 ? recordMaxTime : 0;
                        mUpdateHandler.sendEmptyMessage(0);
                    } else if (flag == 2){
                        onStopRecord();
                    }  else if (flag < 0) {
                        CommonUtils.showShortToast(getActivity(), "录音失败，请重新录音");
                    }
                }

                @Override
                public void OnDecibel(double doubleDecibel) {
                    System.out.println("OnDecibel" + doubleDecibel);
                    // Decibels go to the waveform through update(), which drops them unless
                    // drawing is enabled.
                    update((float) doubleDecibel);
                }

                @Override
                public void onCompleted(int recordTime) {
                }
            }, audioFilePath);

        }
    };

    /**
     * 启动录音
     */
    private void bindRecorderService() {
        bind = true;
        Intent it = new Intent(getActivity(), RecorderService.class);
        LogUtil.v("test", "路径地址：" + audioFilePath);
        // The service gets the target path both as this extra and later through
        // setOnProgressListener.
        it.putExtra("filePath", audioFilePath);
        getActivity().bindService(it, conn, Context.BIND_AUTO_CREATE);
    }

    private void recordAudio() {
        // Bound means a recording is running, so this branch stops it: the service is unbound, the
        // countdown cancelled and the waveform reset scheduled.
        if (bind) {
            unBindRecorderService();
            mUpdateHandler.removeMessages(0);
            mHandler.postDelayed(mUpdateMicStatusTimer, 100);
        } else {
            // Each recording gets a new file, named from the current timestamp, in the user's
            // cache directory; the path is also posted on the EventBus for any subscriber.
            audioFilePath = sdFileManager.getLoaclCachePath() + File.separator + CommonUtils.dateFormat(System.currentTimeMillis() + "") + ".mp3";
            EventBus.getDefault().post(audioFilePath);
            bindRecorderService();
            canMoveViewDraw = true;
        }
    }

    /**
     * 结束绑定服务
     */
    private void unBindRecorderService() {
        // Guarded by bind, so calls from both onDetach and onDestroy unbind only once.
        if (bind) {
            bind = false;
            getActivity().unbindService(conn);
            mUpdateHandler.removeMessages(0);
        }
    }

    /**
     * 结束录音
     */
    private void onStopRecord() {
        // A file of 3 × 1024 = 3,072 bytes or less counts as too short; for example, a 2,000-byte
        // file leaves the play controls hidden and shows a toast.
        if (!TextUtils.isEmpty(audioFilePath)) {
            File file = new File(audioFilePath);
            LogUtil.v(file.length() + "");
            if (file.exists() && file.length() > 3 * 1024) {
                playAudioImage.setVisibility(View.VISIBLE);
                playAudioText.setVisibility(View.VISIBLE);
            } else {
                CommonUtils.showShortToast(getActivity(), "录音时间数据太少了");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unBindRecorderService();
    }


    @Override
    public void onDestroy() {
        unBindRecorderService();
        super.onDestroy();
    }

    public boolean isCanSave() {
        return canSave;
    }

    /**
     * startStopRecord sets this false while recording and back to true on stop; setCanSave lets
     * callers override it.
     */
    public boolean canSave = true;

    @OnClick({R.id.jiang_icon, R.id.play_audio_icon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jiang_icon:
                // Any playback is paused before the record state toggles.
                stopPlay();
                startStopRecord();
                break;
            case R.id.play_audio_icon:
                // Playback is refused while the service is bound.
                if (bind) {
                    CommonUtils.showShortToast(getActivity(), "当前正在录音");
                } else {
                    playRecord();
                }
                break;
        }
    }

    public void stopRecord(){
        // Toggles only while recording, so a countdown expiry after a manual stop does nothing.
        if(isRecording)
        startStopRecord();
    }

    public void startStopRecord() {
        String tag = (String) jiangIcon.getTag(); //0为录音中，1为停止录音
        // The tag, not isRecording, decides the direction; recordAudio runs in both cases and
        // chooses start or stop from bind.
        if (tag.equals("0")) {
            isRecording=false;
            jiangIcon.setTag("1");
            jiangIcon.setImageResource(R.drawable.reading_jiang_microphone);
            jiangText.setText("点击录音");
            canSave = true;
        } else if (tag.equals("1")) {
            isRecording=true;
            jiangIcon.setTag("0");
            jiangIcon.setImageResource(R.drawable.reading_jiang_pause);
            jiangText.setText("点击停止");
            canSave = false;
        }

        recordAudio();
    }

    @Override
    public boolean handleMessage(Message message) {
        // With a limit the value counts down by 1000 per tick, so 1,800,000 reaches 0 after 1,800
        // ticks, about 30 minutes. Without a limit it counts up from 0 and never returns to 0, so
        // only a stop ends the ticking.
        if (recordMaxTime > 0) {
            recordDuration -= 1000;
        } else {
            recordDuration += 1000;
        }
        //时间走到0时关闭
        if (recordDuration == 0) {
            mUpdateHandler.removeMessages(0);
            stopRecord();
        } else {
            mUpdateHandler.sendEmptyMessageDelayed(0, 1000);
        }
        return false;
    }

    public void setCanSave(boolean canSave){
        this.canSave=canSave;
    }


    /**
     * The amplitude is scaled by 2.3 / 100, so 60 dB becomes 1.38; the draw runs on the UI thread
     * through View.post.
     */
    private synchronized void update(final float volume) {
       if (canMoveViewDraw) {
            mWaveformView.post(new Runnable() {

                @Override
                public void run()  {
                    Log.i("jiangFragment", "run: "+volume);
                    mWaveformView.updateAmplitude(volume*2.3f / 100);
                }
            });
        }
    }
    private PlayAudioManager playAudioManager;
    public void playRecord(){
        if(!TextUtils.isEmpty(audioFilePath)) {
            // The player is shared through the application, so this fragment re-registers as its
            // listener on each play tap; the same button pauses an active player and otherwise
            // loads and starts the current recording.
            playAudioManager = WisDomApplication.getInstance().getPlayAudioManager();
            playAudioManager.setAudioPlayListener(this);
            // 2: currently playing
            if(playAudioManager.getState()==2){
                playAudioManager.pause();

            }else {
                playAudioManager.setAudioPath(audioFilePath);
                playAudioManager.initPlay();
            }

        }
    }
    public void stopPlay(){
        // Does nothing until playRecord has fetched the shared player.
        if(playAudioManager!=null){
            playAudioManager.pause();
        }
    }

    @Override
    public void onCompletion(String audioPath) {
        // Completion, error and pause all restore the play icon and label, while onPrepared
        // switches them to the pause state.
        playAudioImage.setImageResource(R.drawable.reading_jiang_play_audio);
        playAudioText.setText("播放");
    }

    @Override
    public void onStartPrepared(String audioPath) {

    }

    @Override
    public void onPrepared(String audioPath, int duration, int currentDuration) {
        playAudioImage.setImageResource(R.drawable.reading_jiang_pause);
        playAudioText.setText("停止");
    }

    @Override

    public void onSeekComplete(String audioPath) {

    }

    @Override
    public void onError(String audioPath, String msg) {
        playAudioImage.setImageResource(R.drawable.reading_jiang_play_audio);
        playAudioText.setText("播放");
    }

    @Override
    public void onMediaPause(String audioLocalPath) {
        playAudioImage.setImageResource(R.drawable.reading_jiang_play_audio);
        playAudioText.setText("播放");
    }

    @Override
    public void onMediaPlay(String audioPath) {

    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * Lets a caller show or hide the play controls directly, overriding the size check in
     * onStopRecord.
     */
    public void setPlayButtonVisibility(int visibility){
        playAudioImage.setVisibility(visibility);
        playAudioText.setVisibility(visibility);
    }
}
