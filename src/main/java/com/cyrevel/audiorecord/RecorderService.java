package com.cyrevel.audiorecord;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

/**
 * 录音服务。绑定即准备录音：客户端在 onServiceConnected 里调用 setOnProgressListener 后开始录音，
 * 解绑后停止录音并保存文件。
 * <p>
 * The output path comes from the "filePath" extra of the bind intent (a String or a File); a
 * non-empty path given to setOnProgressListener takes its place. The audio is AAC in an MPEG-4
 * container, whatever the file's extension.
 * <p>
 * Message codes: 1 recording started, 2 recording finished and saved, -1 recording failed (the
 * file is not usable). While recording, OnDecibel reports the level about every 100 ms, and
 * onCompleted gives the length in whole seconds after code 2.
 */
public class RecorderService extends Service {
    private static final long DECIBEL_INTERVAL = 100;

    private final RecorderServiceBinder binder = new RecorderServiceBinder();
    private final Handler handler = new Handler();
    private MediaRecorder mediaRecorder;
    private onRecordMessageListener listener;
    private String filePath;
    private long startTime;
    private boolean isRecording;

    @Override
    public IBinder onBind(Intent intent) {
        Serializable extra = intent.getSerializableExtra("filePath");
        if (extra instanceof File) {
            filePath = ((File) extra).getAbsolutePath();
        } else if (extra != null) {
            filePath = extra.toString();
        }
        return binder;
    }

    /**
     * Unbinding stops the recording.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        stopRecord();
        return false;
    }

    @Override
    public void onDestroy() {
        stopRecord();
        super.onDestroy();
    }

    /**
     * Sets the listener and starts recording into filePath (or the path from the bind intent when
     * filePath is empty).
     */
    public void setOnProgressListener(onRecordMessageListener listener, String filePath) {
        this.listener = listener;
        if (!TextUtils.isEmpty(filePath)) {
            this.filePath = filePath;
        }
        startRecord();
    }

    private void startRecord() {
        if (isRecording) {
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            sendMessage(-1, "录音失败,没有保存路径");
            return;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioChannels(1);
            mediaRecorder.setAudioSamplingRate(44100);
            mediaRecorder.setAudioEncodingBitRate(64000);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    failRecord();
                }
            });
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
            sendMessage(-1, "录音失败,请检查录音权限");
            return;
        }
        isRecording = true;
        startTime = System.currentTimeMillis();
        sendMessage(1, "开始录音");
        handler.postDelayed(decibelRunnable, DECIBEL_INTERVAL);
    }

    /**
     * Ends the recording and saves the file. A recording too short to hold any audio fails with
     * code -1.
     */
    private void stopRecord() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        handler.removeCallbacks(decibelRunnable);
        boolean saved = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no audio was recorded yet.
            e.printStackTrace();
            saved = false;
        }
        mediaRecorder.release();
        mediaRecorder = null;
        if (saved) {
            int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
            sendMessage(2, "录音完成");
            if (listener != null) {
                listener.onCompleted(duration);
            }
        } else {
            sendMessage(-1, "录音时间太短");
        }
    }

    private void failRecord() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        handler.removeCallbacks(decibelRunnable);
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
        sendMessage(-1, "录音失败,请重新录音");
    }

    private void sendMessage(int code, String message) {
        if (listener != null) {
            listener.Message(code, message);
        }
    }

    /**
     * The level is 20 * log10 of the peak amplitude since the last poll (0 for silence), so the
     * loudest input gives about 90.
     */
    private final Runnable decibelRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isRecording) {
                return;
            }
            int amplitude = mediaRecorder.getMaxAmplitude();
            double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
            if (listener != null) {
                listener.OnDecibel(db);
            }
            handler.postDelayed(this, DECIBEL_INTERVAL);
        }
    };

    public class RecorderServiceBinder extends Binder {
        public RecorderService getService() {
            return RecorderService.this;
        }
    }

    public interface onRecordMessageListener {
        /**
         * @param code 1 started, 2 finished, -1 failed
         */
        void Message(int code, String message);

        void OnDecibel(double decibel);

        /**
         * @param duration the recorded length in seconds
         */
        void onCompleted(int duration);
    }
}
