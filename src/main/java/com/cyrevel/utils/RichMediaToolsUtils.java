/*
 * Starts capture and picker screens and turns their results into listener callbacks. takephoto
 * opens the camera writing to a given file, getPhoto opens a multi-image picker, cameraShooting
 * and recordAudio open the app's video and audio recording screens, and cameraPhoto lets the user
 * choose between camera and picker. Each launch uses startActivityForResult with its own request
 * code from 1 to 4. The host activity must therefore forward its results to onActivityResult,
 * which matches the code and calls the registered listener. The context must be an Activity,
 * because every launch casts it.
 */
package com.cyrevel.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.lornevik.imageselect.activity.ImageSelectActivity;
import com.lornevik.utils.ProviderUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.read.RecordAudioActivity;
import com.cyrevel.wisdom.read.RecordVideoActivity;

import java.io.File;
import java.util.ArrayList;

public class RichMediaToolsUtils {
    /**
     * Request codes that onActivityResult switches on; only TakePhoto is public.
     */
    public final static int TakePhoto = 1;//拍照
    private final int GetPhoto = 2;//获取相册中的照片
    private final int RecordVideo = 3;//摄像
    private final int RecordAudio = 4;//录音
    private Context mContext;
    private OnTakePhotoListener mOnTakePhotoListener;
    private OnGetPhotoListener mOnGetPhotoListener;
    private OnRecordAudioListener mOnRecordAudioListener;
    private OnRecordVideoListener mOnRecordVideoListener;
    /**
     * Remembered at launch because the camera result carries no path; onActivityResult reports
     * this value back.
     */
    private String photoPath = "";
    private boolean compressTakePhoto = false;
    /**
     * 550 * 1024 = 563200 bytes.
     */
    public static final long CompressFileSize_MAX = 550 * 1024;

    public RichMediaToolsUtils(Context context) {
        mContext = context;
    }

    /**
     * Overwrites any earlier path, so only the latest camera launch is reported on return.
     */
    public void cameraTakePhoto(final String photoPath) {
        this.photoPath = photoPath;
        takephoto(this.photoPath);
    }

    /**
     * 选择拍照或从相册中选取
     */
    public void cameraPhoto(final int limitNumber, final ArrayList<String> mInitFileList, final String picturePath) {
        // Item 0 goes to the camera with picturePath, item 1 to the picker with the limit; the
        // dialog is dismissed before either starts.
        String[] items = new String[]{"拍照", "从相册中选取"};
        new AlertDialog.Builder(mContext).setTitle("图像选择")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case 0://拍照
                                cameraTakePhoto(picturePath);
                                break;
                            case 1://从相册中获取
                                getPhoto(limitNumber, mInitFileList);
                                break;
                            default:
                                break;
                        }
                    }
                }).create().show();

    }

    /**
     * 拍摄
     */
    public void cameraShooting(String videoPath) {
        // A failed permission check only shows a toast, and no permission request is made here.
        // The recorder gets the caller's path and a fixed MaxRecordTime of 60000.
        if (CommonUtils.checkPermission(mContext, Manifest.permission.CAMERA)) {
            Intent intent = new Intent(mContext, RecordVideoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("FilePath", videoPath);
            bundle.putInt("MaxRecordTime", 60000);
            intent.putExtras(bundle);
            ((Activity) mContext).startActivityForResult(intent, RecordVideo);
        } else {
            CommonUtils.showShortToast(mContext, "您还没有开启拍照的权限");
        }
    }

    /**
     * 录制音频
     */
    public void recordAudio(int recordMaxTime, String filePath) {
        // Same pattern as cameraShooting. The path reported later is read from the result's
        // "AudioPath" extra, not taken from filePath.
        if (CommonUtils.checkPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
            Intent intent = new Intent(mContext, RecordAudioActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("RecordAudioMaxTime", recordMaxTime);
            bundle.putString("AudioPath", filePath);
            intent.putExtras(bundle);
            ((Activity) mContext).startActivityForResult(intent, RecordAudio);
        } else {
            CommonUtils.showShortToast(mContext, "您还没有开启录音权限");
        }
    }

    /**
     * 获取图片
     */
    public void getPhoto(final int limitNumber, final ArrayList<String> mInitFileList) {
        Intent intent = new Intent(mContext, ImageSelectActivity.class);
        intent.putExtra("maxNum", limitNumber);
        intent.putExtra("screenDirection", "land");
        // Tells the picker to return its paths under "result", the key onActivityResult reads for
        // GetPhoto.
        intent.putExtra("resultString", "result");
        intent.putExtra("gridNum", 6);
        ((Activity) mContext).startActivityForResult(intent, GetPhoto);
    }

    /**
     * 获取照片
     */
    public void takephoto(String path) {
        if (CommonUtils.checkPermission(mContext, Manifest.permission.CAMERA)) {
            String status = Environment.getExternalStorageState();
            // When external storage is not mounted, nothing happens and no message is shown.
            // Failures while building the URI or starting the camera are logged and shown as a toast.
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the photo to the URI passed as EXTRA_OUTPUT, which is why
                    // onActivityResult needs no returned data for this request.
                    Uri cameraUri = ProviderUtils.getProviderUri(WisDomApplication.getInstance().getApplicationContext(), intent, new File(path));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    ((Activity) mContext).startActivityForResult(intent, TakePhoto);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showShortToast(mContext, "无法打开相机");
                }
            }
        } else {
            CommonUtils.showShortToast(mContext, "您还没有开启拍照权限");
        }

    }

    /**
     * Any result other than RESULT_OK, a cancel included, is dropped without a callback. Photo
     * results report the stored photoPath; the other codes read paths from the returned extras and
     * stay silent when data or extras are missing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TakePhoto:
                    if (mOnTakePhotoListener != null) {
                        mOnTakePhotoListener.onPhotoPath(photoPath);
                    }
                    break;
                case GetPhoto:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            ArrayList<String> photoFilePathList = bundle.getStringArrayList("result");
                            // A missing "result" list or no listener means no callback.
                            if (photoFilePathList != null && mOnGetPhotoListener != null) {
                                mOnGetPhotoListener.onPhoto(photoFilePathList);
                            }
                        }
                    }
                    break;
                case RecordVideo:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            // A missing "VideoPath" key yields null, which is still passed to the
                            // listener.
                            String videofilepath = bundle.getString("VideoPath");
                            if (mOnRecordVideoListener != null) {
                                mOnRecordVideoListener.onRecordVideo(videofilepath);
                            }
                        }
                    }
                    break;
                case RecordAudio:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            // Likewise, a missing "AudioPath" passes null to the listener.
                            String audiofilepath = bundle.getString("AudioPath");
                            if (mOnRecordAudioListener != null) {
                                mOnRecordAudioListener.onRecordAudio(audiofilepath);
                            }
                        }
                    }
                    break;
            }
        }
    }

    public void setOnTakePhotoListener(OnTakePhotoListener mOnTakePhotoListener) {
        this.mOnTakePhotoListener = mOnTakePhotoListener;
    }

    public void setOnGetPhotoListener(OnGetPhotoListener mOnGetPhotoListener) {
        this.mOnGetPhotoListener = mOnGetPhotoListener;
    }

    public void setOnRecordAudioListener(OnRecordAudioListener mOnRecordAudioListener) {
        this.mOnRecordAudioListener = mOnRecordAudioListener;
    }

    public void setOnRecordVideoListener(OnRecordVideoListener mOnRecordVideoListener) {
        this.mOnRecordVideoListener = mOnRecordVideoListener;
    }

    private long getFileSize(String filePath) {
        // File.length gives 0 when the file does not exist.
        File file = new File(filePath);
        long length = file.length();
        return length;
    }

    public interface OnTakePhotoListener {
        void onPhotoPath(String filePath);
    }

    public interface OnGetPhotoListener {
        void onPhoto(ArrayList<String> photoFilePathList);
    }

    public interface OnRecordAudioListener {
        void onRecordAudio(String audioPath);
    }

    public interface OnRecordVideoListener {
        void onRecordVideo(String videoPath);
    }
}
