/*
 * Records camera video and audio to an MP4 file through MediaRecorder and reports each step to a
 * Handler as a Message whose what is start, stop or error and whose obj is a text. The caller
 * builds it with the camera, handler and output path, calls startRecording with a profile and
 * preview surface, and later calls stopRecording, which releases the recorder and relocks the
 * camera. isRecording keeps a second start from reconfiguring a running recorder and decides
 * whether stop() is called on the way out.
 */
package com.cyrevel.utils;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;

import java.io.IOException;

public class MP4Recorder implements MediaRecorder.OnInfoListener,MediaRecorder.OnErrorListener{
    /**
     * Set only after start() succeeds and cleared only in stopRecording.
     */
    private boolean isRecording = false;
    private String filePath;
    private MediaRecorder mediarecorder;
    private Camera mCamera;
    private Handler mHandler;

    public final static int start = 0;
    public final static int stop = 1;
    public final static int error = -1;


    public MP4Recorder(Camera camera,Handler handler,String filePath) {
        this.mCamera = camera;
        this.filePath = filePath;
        this.mHandler = handler;
    }


    /**
     * Replaces any existing file at filePath, reuses the recorder after reset() or creates one,
     * then configures, prepares and starts it. Each failure sends error and returns with
     * isRecording still false; the recorder stays allocated until stopRecording or
     * releaseMediaRecorder frees it.
     */
    public void startRecording(CamcorderProfile profile,
                               SurfaceView surfaceView,int mFrameRate,int width,int height) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (isRecording)
            return;
        if (FileUtils.fileExists(filePath)) {
            FileUtils.deleteFile(filePath);
        }
        if (mediarecorder == null) {
            mediarecorder = new MediaRecorder();
        } else {
            mediarecorder.reset();
        }
        // From API 14 the camera must be unlocked before setCamera so MediaRecorder can use it;
        // stopRecording locks it again.
        if (Build.VERSION.SDK_INT >= 14) {
            mCamera.unlock();
            mediarecorder.setCamera(mCamera);

        } else {
            if (mCamera != null) {
                mCamera.release();
            }
        }

        // Sources are set before the output format, and encoders, size, rate and output file after
        // it, matching the configuration order MediaRecorder requires before prepare().
        mediarecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediarecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediarecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediarecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediarecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        int videoWidth=640;
        int videoHeight=480;
        mediarecorder.setVideoSize(videoWidth, videoHeight);
        // Caps the frame rate at 30: 60 becomes 30, while 24 stays 24.
        int realFrameRate=mFrameRate>30?30:mFrameRate;
        mediarecorder.setVideoFrameRate(realFrameRate);
        mediarecorder.setVideoEncodingBitRate(profile.videoBitRate);
        mediarecorder.setOutputFile(filePath);
        mediarecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());

        try {
            mediarecorder.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            sendMessage(error,"录制视频失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            sendMessage(error,"录制视频失败");
            return;
        } catch (Exception e) {
            e.printStackTrace();
            sendMessage(error,"录制视频失败");
            return;
        }
        try {
            mediarecorder.setOnInfoListener(this);
            mediarecorder.setOnErrorListener(this);
            mediarecorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            sendMessage(error,"录制视频失败");
            return;
        } catch (Exception e) {
            e.printStackTrace();
            sendMessage(error,"录制视频失败");
            return;
        }


        sendMessage(start,"开始录制视频");
        isRecording = true;
    }

    public String getFilePath(){
        return filePath;
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * The recorder is stopped only while recording; it is always released and the camera relocked. State is
     * cleared and stop is sent in every case, so a failed stop sends error and then stop.
     */
    public void stopRecording() {
        if (mediarecorder != null) {
            try {
                if (isRecording) {
                    mediarecorder.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendMessage(error,"录制视频失败");
            }
            releaseMediaRecorder();
            try {
                if(Build.VERSION.SDK_INT >= 14){
                    mCamera.lock();
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendMessage(error,"录制视频失败");
            }
            isRecording = false;
            mediarecorder = null;
            sendMessage(stop,"录制视频结束");
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {

    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // Only posts a message; stopping is left to whoever receives it, so isRecording stays true
        // until stopRecording runs.
        switch (what) {   //未知信息、时长上限、大小上限均按错误上报
            case MediaRecorder.MEDIA_RECORDER_INFO_UNKNOWN:
                sendMessage(error,"录制视频失败");
                break;
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                sendMessage(error,"限制录制视频时长已到，停止录制");
                break;
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
                sendMessage(error,"限制录制视频大小已到，停止录制");
                break;
            default:
                break;
        }
    }
    /**
     * reset() returns the recorder to idle before release(); the field is nulled so a second call
     * does nothing.
     */
    public  void releaseMediaRecorder(){
        try{
            if (mediarecorder != null) {
                mediarecorder.reset();
                mediarecorder.release();
                mediarecorder = null;
            }
        }catch (Exception e) {
            e.printStackTrace();
            sendMessage(error,"录制视频失败");
        }
    }
    /**
     * mHandler must be non-null; each call sends a fresh Message at once.
     */
    private void sendMessage(int type,String msg){
        Message message = new Message();
        message.what = type;
        message.obj = msg;
        mHandler.sendMessage(message);
    }
}
