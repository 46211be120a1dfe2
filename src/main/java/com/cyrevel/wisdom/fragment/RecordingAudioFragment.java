/*
 * Records one audio clip by binding to RecorderService, which writes to the file path passed in
 * the arguments, and shows a timer and a level icon while it runs. Binding starts as soon as the
 * view is created. Ticks start once the service reports code 1, then the handler repeats them
 * every second, counting down from the maximum time or up from zero. Pressing the stop button, or
 * the countdown reaching zero, unbinds the service and passes the path to the host activity's
 * OnRecordAudioListener.
 */
package com.cyrevel.wisdom.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrevel.audiorecord.RecorderService;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseFragment;

/**
 * Acts as its own Handler callback, so every delayed tick ends in handleMessage.
 */
public class RecordingAudioFragment extends BaseFragment implements Handler.Callback {
    public static final String RecordAudioFilePath = "RecordAudioFilePath";
    public static final String RecordAudioMaxTime = "RecordAudioMaxTime";

    private Button confirmRecord;
    private TextView audioRecordTime;
    private ImageView closeRecordBoard, audioRecord;
    private OnRecordAudioListener listener;
    private boolean bind = false;
    /**
     * Milliseconds shown on the timer: the remaining time when a maximum is set, otherwise the
     * elapsed time.
     */
    private int recordDuration = -1;
    /**
     * The handler is built with this fragment as its callback. Message 0 is the only tick used,
     * and removeMessages(0) cancels a pending one.
     */
    private Handler mUpdateHandler = new Handler(this);
    private String audioFilePath = "";
    private int recordMaxTime = -1;

    public static RecordingAudioFragment newInstance(String mAudioFilePath, int mRecordMaxTime) {
        RecordingAudioFragment f = new RecordingAudioFragment();
        Bundle b = new Bundle();
        b.putString(RecordingAudioFragment.RecordAudioFilePath, mAudioFilePath);
        b.putInt(RecordingAudioFragment.RecordAudioMaxTime, mRecordMaxTime);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnRecordAudioListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnRecordAudioListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            audioFilePath = args.getString(RecordAudioFilePath);
            recordMaxTime = args.getInt(RecordAudioMaxTime);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_record_audio, container, false);

        closeRecordBoard = (ImageView) rootView.findViewById(R.id.close_record_board);
        confirmRecord = (Button) rootView.findViewById(R.id.confirm_record);
        audioRecordTime = (TextView) rootView.findViewById(R.id.record_audio_time);
        audioRecordTime.setText(CommonUtils.stringFormatterTime(recordMaxTime));
        audioRecord = (ImageView) rootView.findViewById(R.id.attachment_audio);

        // A maximum of zero or less switches the timer to counting up from 0.
        if (recordMaxTime > 0) {
            recordDuration = recordMaxTime;
        } else {
            recordDuration = 0;
        }
        confirmRecord.setText("停止录音");
        initViewListener();
        // Recording starts right away. With bind still false, recordAudio goes down its binding
        // branch.
        recordAudio();
        return rootView;
    }

    private void initViewListener() {
        closeRecordBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon finishes the host activity directly; onRecordAudioClose is not
                // called from here.
                getActivity().finish();
            }
        });
        confirmRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unbinds and cancels the pending tick when bound, then reports the path in any
                // case, so a second press reports the same path again.
                if (listener != null) {
                    if (bind) {
                        unBindRecorderService();
                        mUpdateHandler.removeMessages(0);
                    }
                    listener.onStopRecord(audioFilePath);
                }
            }
        });
    }

    /**
     * Fakes a press on the stop button, so an automatic stop takes the same path as a manual one.
     */
    public void stopRecored() {
        confirmRecord.performClick();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onDetach and onDestroy both unbind; the bind flag makes the second call do nothing.
        unBindRecorderService();
    }

    @Override
    public void onDestroy() {
        unBindRecorderService();
        super.onDestroy();
    }


    public interface OnRecordAudioListener {

        void onStopRecord(String audioFilePath);

        void onRecordAudioClose();
    }

    /**
     * Stops ticks when the service drops. When the service connects, it sets a listener that
     * drives the timer, the level icon and the error handling.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            bind = false;
            mUpdateHandler.removeMessages(0);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            RecorderService mRecorderService = ((RecorderService.RecorderServiceBinder) service).getService();
            bind = true;
            mRecorderService.setOnProgressListener(new RecorderService.onRecordMessageListener() {
                @Override
                public void Message(int code, String message) {
                    // Code 1 starts the first tick. A negative code shows the service message and
                    // reports an empty path to the host.
                    if (code == 1) {
                        mUpdateHandler.sendEmptyMessage(0);
                    } else if (code < 0) {
                        CommonUtils.showShortToast(getActivity(), message);
                        if (listener != null) {
                            listener.onStopRecord("");
                        }
                    }
                }

                @Override
                public void OnDecibel(double decibel) {
                    // Picks one of six icons in steps of 10 dB; for example 25.0 fails the first
                    // two tests and shows level 3, and anything above 50 shows level 6.
                    if (decibel <= 10.0) {
                        audioRecord.setImageResource(R.drawable.record_voice_decibe1);
                    } else if (decibel <= 20.0) {
                        audioRecord.setImageResource(R.drawable.record_voice_decibe2);
                    } else if (decibel <= 30.0) {
                        audioRecord.setImageResource(R.drawable.record_voice_decibe3);
                    } else if (decibel <= 40.0) {
                        audioRecord.setImageResource(R.drawable.record_voice_decibe4);
                    } else if (decibel <= 50.0) {
                        audioRecord.setImageResource(R.drawable.record_voice_decibe5);
                    } else {
                        audioRecord.setImageResource(R.drawable.record_voice_decibe6);
                    }
                }

                @Override
                public void onCompleted(int duration) {
                }
            }, audioFilePath);
        }
    };


    private void bindRecorderService() {
        // The flag is set before the connection arrives, so an unbind right after this call still
        // unbinds.
        bind = true;
        Intent it = new Intent(getActivity(), RecorderService.class);
        it.putExtra("filePath", audioFilePath);
        getActivity().bindService(it, conn, Context.BIND_AUTO_CREATE);
    }

    private void unBindRecorderService() {
        // Clearing the flag first keeps a later call from unbinding twice.
        if (bind) {
            bind = false;
            getActivity().unbindService(conn);
            mUpdateHandler.removeMessages(0);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each tick moves the timer by one second. Counting down from 3000 goes 2000, 1000, 0, and
        // at 0 recording stops with no further tick.
        if (recordMaxTime > 0) {
            recordDuration = recordDuration - 1000;
        } else {
            recordDuration = recordDuration + 1000;
        }

        audioRecordTime.setText("剩余时长:" + CommonUtils.stringFormatterTime(recordDuration));
        // When counting up, the value never returns to zero, so ticks go on until the service
        // disconnects or the fragment unbinds.
        if (recordDuration == 0) {
            mUpdateHandler.removeMessages(0);
            stopRecored();
        } else {
            mUpdateHandler.sendEmptyMessageDelayed(0, 1000);
        }
        return false;
    }

    /**
     * Toggles recording: when bound, it unbinds, cancels ticks and reports the path; otherwise it
     * binds the service and recording starts.
     */
    private void recordAudio() {
        if (bind) {//解绑
            unBindRecorderService();
            mUpdateHandler.removeMessages(0);
            if (listener != null) {
                listener.onStopRecord(audioFilePath);
            }
        } else {//绑定服务
            bindRecorderService();
        }
    }


}
