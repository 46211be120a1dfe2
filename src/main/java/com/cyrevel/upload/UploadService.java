/*
 * Runs file uploads as a started Android service that refuses binding. An add intent carries an
 * UpLoadFileBean, and the service either reuses the job that already has that file path or creates
 * a new UpLoadFileJob. The job is held in the queued list and asked to post its file. Every job
 * created here reports back through one shared listener. That listener turns each callback into a
 * broadcast keyed by file path, moves successful jobs to the completed list, and stops the service
 * once the queued list is empty.
 */
package com.cyrevel.upload;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.cyrevel.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UploadService extends Service {

	/**
	 * Simple class name, prefixed to some log lines that are written under TAG.
	 */
	private static final String log = UploadService.class.getSimpleName();
	
	public static final String ACTION_ADD_TO_UPLOAD = "com.cyrevel.upload.add";
	public static final String ACTION_PAUSE_ALL_UPLOAD = "com.cyrevel.upload.add.pauseAll";
	
	public static final String EXTRA_UPLOADLIST_DATA = "com.cyrevel.upload.data";
	
	public static final String UPLOAD_START_ACTION = "com.cyrevel.upload.start";
	
	public static final String UPLOAD_UPLOADING_ACTION = "com.cyrevel.upload.uploading";
	
	public static final String UPLOAD_ERROR_ACTION = "com.cyrevel.upload.error";
	
	public static final String UPLOAD_FINISH_ACTION = "com.cyrevel.upload.finish";

	public static final String UpLoadFilePath = "com.cyrevel.upload.filePath";
	
	public static final String UPLOAD_PROGRESS = "com.cyrevel.upload.progress";
	
	public static final String UPLOAD_FILE_SIZE = "com.cyrevel.upload.fileSize";
	
	public static final String UPLOAD_FILE_CURRENT_SIZE = "com.cyrevel.upload.current.fileSize";
	
	public static final String UpLoadFileWebUrl = "com.cyrevel.upload.webUrl";
		
	public static final int UPLOAD_NOTIFY_ID = 6612668;
	
	private final String TAG;
	
	/**
	 * Jobs whose upload reported result code "0"; they are kept for the life of the service so a
	 * later add for the same path is matched against them.
	 */
	private List<UpLoadFileJob> mCompletedDownloads;
	/**
	 * Jobs that were started and not yet confirmed successful; the size of this list decides when
	 * the service stops itself.
	 */
	private List<UpLoadFileJob> mQueuedDownloads;
	
	/**
	 * One listener shared by every job this service creates; it is built in the constructor, so it
	 * exists before any onStartCommand call.
	 */
	private UploadJobListener mUpJobListener;
	
	
	public UploadService(){
		TAG="UploadService";
		mCompletedDownloads = new ArrayList<UpLoadFileJob>();
		mQueuedDownloads = new ArrayList<UpLoadFileJob>();
		
		mUpJobListener = new UploadJobListener() {
			
			@Override
			public void onSuccess(UpLoadFileJob finishedJob,String	resultCode, String strMsg) {
				LogUtil.v(TAG, "onSuccess");
				// Only result code "0" moves the job out of the queue. Any other code, including
				// null, leaves the job queued, and the finish broadcast still goes out.
				if(resultCode!=null&&resultCode.equals("0")){
					mQueuedDownloads.remove(finishedJob);
					mCompletedDownloads.add(finishedJob);
				}
				sendFinishBroadcast(finishedJob, resultCode, strMsg);
				
				// The service stops only when no queued job remains; while another job is still
				// queued it keeps running.
				int queueJobs = mQueuedDownloads.size();
				if (queueJobs == 0) {
					stopSelf();
				}
			}
			
			@Override
			public void onStart(UpLoadFileJob finishedJob) {
				LogUtil.v(TAG, "onStart");
				sendStartBroadcast(finishedJob);
			}
			
			@Override
			public void onLoading(UpLoadFileJob finishedJob,long totalSize, long bytesWritten) {
				LogUtil.v(TAG, "onLoading");
				int progress = 0;
				// A zero or negative total leaves progress at 0. Example: 500 of 2000 bytes gives
				// 500 * 100.0 / 2000 = 25.0, which is sent as 25.
				if(totalSize > 0){
					float progressTemp = bytesWritten * 100.0F / totalSize;
					progress = (int) progressTemp;
				}
				sendLoadingBroadcast(finishedJob, progress,totalSize,bytesWritten);
			}
			
			@Override
			public void onFailure(UpLoadFileJob finishedJob,String strMsg) {
				LogUtil.v(TAG, "onFailure");
				sendErrorBroadcast(finishedJob);
				// The failed job is not removed here, so it stays in the queued list and a later
				// add for the same path finds it there.
				int queueJobs = mQueuedDownloads.size();
				if (queueJobs == 0) {
					stopSelf();
				}
			}
		};
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int result = 0;
		// A null intent gets only the base Service behaviour; the system can deliver a start with
		// no intent when it restarts the service.
		if (intent == null) {
			result = super.onStartCommand(intent, flags, startId);
		}else {
            String action = intent.getAction();
            LogUtil.v(TAG, log+"---"+action);
    		 if (action.equals(ACTION_ADD_TO_UPLOAD)) {
                 UpLoadFileBean entry = (UpLoadFileBean) intent.getParcelableExtra(EXTRA_UPLOADLIST_DATA);
                 addToDownloadQueue(entry, startId);
                 LogUtil.v("UploadService", "UpLoadFileJob type Service====== " + entry.getFileType());
    		 }else if(action.equals(ACTION_PAUSE_ALL_UPLOAD)){
    			 // Pausing only calls stopSelf; the queued jobs are not told anything here.
    			 stopSelf();
    		 }
			 // Every non-null intent returns the base Service result, whatever its action.
			 result = super.onStartCommand(intent, flags, startId);
		}
        
		return result;
	}
	
	
	/**
	 * Lookup is by file path, so adding the same file again reuses its job. A job in state -13
	 * only gets a toast. States -15 and -14 are handled the same way: the job re-enters the queue
	 * once and posts again. Any other state of an existing job does nothing.
	 */
	private void addToDownloadQueue(UpLoadFileBean mDownFileBean,int startId) {
		String filePath = mDownFileBean.getFilePath();
		UpLoadFileJob oldUpLoadFileJob = checkcompletehandlers(filePath);
		if(oldUpLoadFileJob != null){
			UpLoadFileBean mFileBean = oldUpLoadFileJob.getFileBean();
			if(mFileBean.getnState() == -13){//已存在正在上传中
				showToast("文件正在上传请稍后...");
					
			}else if(mFileBean.getnState() == -15){
				// The contains check keeps one queue entry per job when the same file is added
				// again.
				if(!mQueuedDownloads.contains(oldUpLoadFileJob)){
					mQueuedDownloads.add(oldUpLoadFileJob);
				}
				oldUpLoadFileJob.postSingleFile();
				
			}else if(mFileBean.getnState() == -14){
				if(!mQueuedDownloads.contains(oldUpLoadFileJob)){
					mQueuedDownloads.add(oldUpLoadFileJob);
				}
				oldUpLoadFileJob.postSingleFile();
			}
		}else{
			UpLoadFileJob upLoadFileJob = new UpLoadFileJob(mDownFileBean);
			// The listener is attached before postSingleFile, so the job's callbacks reach this
			// service.
			upLoadFileJob.setListener(mUpJobListener);
			mQueuedDownloads.add(upLoadFileJob);
			upLoadFileJob.postSingleFile();
		}
	}
	
	/**
	 * Returns the first job whose bean path equals filePath exactly. The queued list is searched
	 * before the completed one, and null comes back when neither holds the path.
	 */
	private UpLoadFileJob checkcompletehandlers(String filePath){
		for (UpLoadFileJob dHandler : mQueuedDownloads) {
			if(dHandler.getFileBean().getFilePath().equals(filePath))
				return dHandler;
		}
		for (UpLoadFileJob dHandler : mCompletedDownloads) {
			if(dHandler.getFileBean().getFilePath().equals(filePath))
				return dHandler;
		}
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.v(TAG, log+"---onDestroy");
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	
	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Every broadcast carries the file path under UpLoadFilePath, so receivers can tell concurrent
	 * uploads apart.
	 */
	public void sendStartBroadcast(UpLoadFileJob finishedJob){
		Intent it = new Intent(UPLOAD_START_ACTION);
		Bundle bundle = new Bundle();
		bundle.putString(UpLoadFilePath, finishedJob.getFileBean().getFilePath());
		it.putExtras(bundle);
		sendBroadcast(it);
	}
	
	/**
	 * Sends the rounded-down percent together with the raw total and written byte counts.
	 */
	public void sendLoadingBroadcast(UpLoadFileJob finishedJob,int progress,long fileSzie,long currentFileSize){
		Intent it = new Intent(UPLOAD_UPLOADING_ACTION);
		Bundle bundle = new Bundle();
		bundle.putInt(UPLOAD_PROGRESS, progress);
		bundle.putLong(UPLOAD_FILE_SIZE, fileSzie);
		bundle.putLong(UPLOAD_FILE_CURRENT_SIZE, currentFileSize);
		bundle.putString(UpLoadFilePath, finishedJob.getFileBean().getFilePath());
		it.putExtras(bundle);
		sendBroadcast(it);
	}
	
	public void sendErrorBroadcast(UpLoadFileJob finishedJob){
		Intent it = new Intent(UPLOAD_ERROR_ACTION);
		Bundle bundle = new Bundle();
		bundle.putString(UpLoadFilePath, finishedJob.getFileBean().getFilePath());
		it.putExtras(bundle);
		sendBroadcast(it);
	}
	
	/**
	 * strMsg travels under UpLoadFileWebUrl. resultCode is not put into the broadcast, so
	 * receivers cannot tell a "0" result from any other here.
	 */
	public void sendFinishBroadcast(UpLoadFileJob finishedJob,String	resultCode,String strMsg){
		Intent it = new Intent(UPLOAD_FINISH_ACTION);
		Bundle bundle = new Bundle();
		bundle.putString(UpLoadFileWebUrl, strMsg);
		bundle.putString(UpLoadFilePath, finishedJob.getFileBean().getFilePath());
		it.putExtras(bundle);
		sendBroadcast(it);
	}
}
