/*
 * Records video with the back-facing camera into a path supplied by the caller and returns the
 * recorder's file path as a VideoPath result. surfaceCreated opens the camera and sizes its
 * preview, and surfaceDestroyed and onDestroy release it. The record button toggles an MP4Recorder
 * that reports back through mHandler. In handleMessage, a start message sets isRecording and
 * begins a once-per-second countdown, and either a stop message or the countdown reaching zero
 * finishes with a result. A JUMP_ACTIVITY_FOR_PUSH broadcast stops an ongoing recording by
 * clicking the button in code.
 */
package com.cyrevel.wisdom.read;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.MP4Recorder;
import com.cyrevel.wisdom.application.BaseActivity;

import java.io.IOException;
import java.util.List;

public class RecordVideoActivity extends BaseActivity implements SurfaceHolder.Callback, Handler.Callback {
	
	private Camera mCamera;
	private MP4Recorder mMP4Recorder;
	private int mFrameRate = 12;
	/**
	 * Created on the main thread, so recorder messages and countdown ticks are handled there. It
	 * is handed to the recorder as its way of reporting back.
	 */
	private Handler mHandler = new Handler(this);
	private boolean isRecording = false;
	
	private int width = 640;
	private int height = 480;
	private CamcorderProfile profile = null;
	private TextView mVideoRecordTime;
	private String filePath = "";
	/**
	 * One minute in milliseconds. duration counts down from this value, which is replaced only
	 * when the intent supplies FilePath.
	 */
	private int maxRecordTime = 1 * 60 * 1000;
	private int duration = maxRecordTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the screen stays on for as long as this window is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_video);
		getBundleExtras();
		initView();
		initPushBroadCast();
	}
	
	private void initPushBroadCast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(JUMP_ACTIVITY_FOR_PUSH);
		// Registered here and unregistered in onDestroy. The two must stay paired, or
		// unregisterReceiver throws.
		registerReceiver(pushBroadCastReceiver, intentFilter);
	}

	
	private void getBundleExtras() {
		Bundle args = getIntent().getExtras();
		if (args != null && args.containsKey("FilePath")) {
			filePath = args.getString("FilePath");
			// MaxRecordTime is read only together with FilePath. If it is missing, getInt yields
			// 0, and the first countdown tick then ends the recording.
			maxRecordTime = args.getInt("MaxRecordTime");
			duration = maxRecordTime;
		}
	}
	
	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;
	private ImageView recordVideo;
	
	private void initView() {
		mVideoRecordTime = (TextView) findViewById(R.id.record_video_time);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		recordVideo = (ImageView) findViewById(R.id.recordVideo);
		recordVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isRecording changes only through handler messages, not here. The recorder is
				// built lazily with the current camera. surfaceDestroyed drops it, so a later
				// start builds a new one for the reopened camera.
				if (isRecording) {
					mMP4Recorder.stopRecording();
				} else {
					if (mMP4Recorder == null)
						mMP4Recorder = new MP4Recorder(mCamera, mHandler, filePath);
					mMP4Recorder.startRecording(profile, surfaceView, mFrameRate, width, height);
				}
				
			}
		});
		
	}
	
	/**
	 * Does nothing until surfaceCreated has opened the camera. After that it reapplies the stored
	 * preview size and restarts the preview, and only logs any failure.
	 */
	protected void onResume() {
		super.onResume();
		if (mCamera != null) {
			try {
				Camera.Parameters param = mCamera.getParameters();
				param.setPreviewSize(width, height);
				mCamera.setParameters(param);
				mCamera.startPreview();// 开始预览
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMP4Recorder != null)
			mMP4Recorder.releaseMediaRecorder(); // release the MediaRecorder object
		mMP4Recorder = null;
		releaseCamera(); // release the camera for other applications
		unregisterReceiver(pushBroadCastReceiver);
	}
	
	
	private BroadcastReceiver pushBroadCastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// performClick runs the same listener as a tap, so with isRecording set it calls
			// stopRecording. When nothing is recording, the broadcast is ignored.
			if (mMP4Recorder != null && mMP4Recorder.isRecording()) {
				if (recordVideo.performClick()) {
				}
			}
		}
	};
	
	/**
	 * Stops any recording, discards the recorder and frees the camera, so the next surfaceCreated
	 * starts with a fresh camera and recorder.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mMP4Recorder != null)
			mMP4Recorder.stopRecording();
		mMP4Recorder = null;
		isRecording = false;
		releaseCamera(); // release the camera for other applications
	}
	
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		try {
			mCamera = getCameraInstance();
			if (mCamera == null) {
				CommonUtils.showShortToast(this, "摄像头不可用(正被占用或不存在)");
			} else {
				mFrameRate = mCamera.getParameters().getPreviewFrameRate();
				// Profiles are tried from QUALITY_HIGH down to 720P and then 480P, with each
				// failure logged. If all three threw, QUALITY_HIGH is requested once more outside
				// any catch.
				try {
					profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
				} catch (Exception ex) {
					ex.printStackTrace();
					try {
						profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
					} catch (Exception ex2) {
						ex2.printStackTrace();
						try {
							profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
						} catch (Exception ex3) {
							ex3.printStackTrace();
						}
					}
				}
				if (profile == null) {
					profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
				}
				// The preview size closest to the profile's frame size replaces the 640x480
				// defaults. It is later passed to startRecording as width and height.
				Camera.Size previewSize = getOptimalPreviewSize(mCamera.getParameters().getSupportedPreviewSizes(), profile.videoFrameWidth, profile.videoFrameHeight);
				width = previewSize.width;
				height = previewSize.height;
				Camera.Parameters param = mCamera.getParameters();
				param.setPreviewSize(width, height);
				mCamera.setParameters(param);
				mCamera.setPreviewDisplay(surfaceHolder);
				mCamera.startPreview();// 开始预览
			}
		} catch (IOException e) {
			e.printStackTrace();
			releaseCamera();
		}
	}
	
	/**
	 * The new surface dimensions are ignored and the size chosen in surfaceCreated is applied
	 * again. Any failure, including having no open camera, is only logged.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		surfaceHolder = holder;
		try {
			Camera.Parameters param = mCamera.getParameters();
			param.setPreviewSize(this.width, this.height);
			mCamera.setParameters(param);
			mCamera.startPreview();// 开始预览
		} catch (Exception ex) {
			ex.printStackTrace();
			
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			// recorder prepared, recording started
			case 0:
				isRecording = true;
				recordVideo.setImageResource(R.drawable.record_video_stop);
				mHandler.sendEmptyMessage(10);
				CommonUtils.showShortToast(this, (String) msg.obj);
				break;
			// recorder error
			case -1:
				CommonUtils.showShortToast(this, (String) msg.obj);
				break;
			// recording stopped
			case 1:
				
				isRecording = false;
				mHandler.removeMessages(10);
				
				CommonUtils.showShortToast(this, (String) msg.obj);
				
				if (mMP4Recorder != null && mMP4Recorder.getFilePath() != null) {
					Bundle bundle = new Bundle();
					bundle.putString("VideoPath", mMP4Recorder.getFilePath());
					Intent it = new Intent();
					it.putExtras(bundle);
					setResult(RESULT_OK, it);
					finish();
				} else {
					CommonUtils.showShortToast(this, "没有可播放的视频");
				}
				
				break;
			// countdown tick, once per second
			case 10:
				
				// With the default 60000 ms, the first tick, sent right when recording starts,
				// shows 59000, and the sixtieth tick reaches 0 and ends the recording.
				duration -= 1000;
				
				setTitle(CommonUtils.stringFormatterTime(duration));
				mVideoRecordTime.setText(CommonUtils.stringFormatterTime(duration));
				
				// The next tick is queued before the limit check. When the limit is reached,
				// removeCallbacksAndMessages drops that tick along with anything else pending.
				mHandler.sendEmptyMessageDelayed(10, 1000);
				
				if (duration <= 0) {
					
					mHandler.removeCallbacksAndMessages(null);
					
					if (isRecording)
						mMP4Recorder.stopRecording();
					
					Bundle pbundle = new Bundle();
					pbundle.putString("VideoPath", mMP4Recorder.getFilePath());
					Intent pit = new Intent();
					pit.putExtras(pbundle);
					setResult(RESULT_OK, pit);
					
					finish();
				}
				break;
		}
		// Returning false leaves the message unconsumed, so Handler then also calls its own
		// handleMessage.
		return false;
	}
	
	/**
	 * Opens the camera, returning null if it cannot be opened.
	 */
	public static Camera getCameraInstance() {
		Camera c = null;
		try {
			c = Camera.open(getCameraId()); // attempt to get a Camera instance
		} catch (Exception e) {
			e.printStackTrace();
			// Camera is not available (in use or does not exist)
		}
		return c; // returns null if camera is unavailable
	}
	
	/**
	 * Returns the index of the first camera that reports facing back. If none does, including on a
	 * device with no cameras, it returns 2.
	 */
	public static int getCameraId() {
		int cid;
		int cameraCount = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (cid = 0; cid < cameraCount; cid++) {
			Camera.getCameraInfo(cid, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				return cid;
			}
		}
		return 2;
	}
	
	
	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.release(); // release the camera for other applications
			mCamera = null;
		}
	}
	
	/**
	 * Example: a 1280x720 profile (ratio 1.78) with sizes 640x480, 1280x720 and 1920x1080. 640x480
	 * (ratio 1.33) is outside the 0.1 tolerance, 1280x720 differs in height by 0 and 1920x1080 by
	 * 360, so 1280x720 wins. If no size fits the ratio, the second loop picks the nearest height
	 * alone, and a null list yields null.
	 */
	private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
		final double ASPECT_TOLERANCE = 0.1;
		double targetRatio = (double) w / h;
		if (sizes == null) {
			return null;
		}
		
		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;
		
		int targetHeight = h;
		
		for (Camera.Size size : sizes) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
				continue;
			}
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}
		
		// Cannot find the one match the aspect ratio, ignore the requirement
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		return optimalSize;
	}

	public static final String JUMP_ACTIVITY_FOR_PUSH = "com.cyrevel.wisdom.read.record_video";

}
