/*
 * Uploads a feedback form's attachments one at a time, then submits the feedback text together
 * with the server paths of the attachments that uploaded. Calling upload(content, list) shows a
 * loading dialog, builds the list of UploadInfo entries and starts index 0. Each LoadingListener,
 * however its file ends, either starts the next index or calls uploadImgOk, which posts the
 * feedback. The error, success and isClose flags are shared between the request callbacks and
 * onDismiss. Together they decide whether the activity is finished and which toast is shown.
 */
package com.cyrevel.wisdom.structure.user.model;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lornevik.retrofit2.base.OnProgressListener;
import com.lornevik.retrofit2.upload.UploadControl;
import com.lornevik.retrofit2.upload.UploadInfo;
import com.lornevik.retrofit2.upload.UploadManager;
import com.lornevik.utils.ToastUtils;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.structure.dialog.LoadingDialog;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.presenter.FeedbackPresenterListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class FeedbackModel implements DialogInterface.OnDismissListener {
    private FeedbackPresenterListener mPresenter;
    private RetrofitService retrofitService;
    private List<UploadInfo> uploadInfoList;
    /**
     * Shared upload manager; each control is registered under its local file path, and
     * LoadingListener uses that same path to look the control back up.
     */
    private UploadManager updateManger = UploadManager.getInstance();
    private String content;
    /**
     * Tallied per attachment in uploadImgOk: errorNum when no server path was stored for it,
     * successNum otherwise.
     */
    private int errorNum;
    private int successNum;
    LoadingDialog mLoadingDialog;
    /**
     * These record how the submit request ended, so onDismiss can tell a dismissal caused by the
     * result apart from one made by the user.
     */
    boolean error = false;
    boolean success = false;
    /**
     * Set when the user dismissed the dialog before the request finished; a later failure then
     * also finishes the activity.
     */
    boolean isClose;
    Activity mActivity;
    private static final String TAG = "FeedbackModel";

    public FeedbackModel(Activity activity, FeedbackPresenterListener presenter) {
        mActivity = activity;
        mPresenter = presenter;
    }

    /**
     * A null or empty dataList skips uploading and submits at once. The dialog is created on the
     * first call, gets this class as its dismiss listener, and is reused on later calls.
     */
    public void upload(String content, List<AttachBean> dataList) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mActivity);
            mLoadingDialog.setOnDismissListener(this);
        }
        mLoadingDialog.show();
        if (retrofitService == null) {
            retrofitService = RetrofitRequest.getInstance().getNormalRetrofit();
        }
        this.content = content;
        // Clearing error means the next dismissal counts as a user cancel unless this round's
        // request fails.
        error = false;

        // A fresh list on each call, so earlier entries are dropped; each entry is named by the
        // file's last path segment, e.g. /sdcard/a/b.jpg becomes b.jpg.
        uploadInfoList = new ArrayList<>();
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            String fileSdCardPath = dataList.get(i).getFileSdCardPath();
            UploadInfo uploadInfo = new UploadInfo("https://m.app.example/reading/", "https://m.app.example/reading/file/upload", fileSdCardPath, new File(fileSdCardPath).getName());
            uploadInfoList.add(uploadInfo);
        }
        // Uploads are chained rather than started together: with three attachments only index 0
        // starts here, and listeners start 1 and 2 before submitting.
        if (uploadInfoList.size() > 0) {
            upload(0);
        } else {
            uploadImgOk();
        }
    }


    /**
     * Only one upload runs at a time, because the next one is started from this one's listener;
     * the listener carries pos so it knows which index follows.
     */
    private void upload(int pos) {
        UploadInfo uploadInfo = uploadInfoList.get(pos);
        UploadControl uploadControl = (UploadControl) updateManger.add(uploadInfo, uploadInfo.getFilePath());
        uploadControl.setLoadListener(new LoadingListener(uploadInfo.getFilePath(), pos));
        uploadControl.start();
    }

    /**
     * Builds a JSON array of {"url": path} objects, one per attachment whose server path was
     * stored; failed files are left out. With three files where the second failed, the array holds
     * two objects.
     */
    private void uploadImgOk() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < uploadInfoList.size(); i++) {
            UploadInfo uploadInfo = uploadInfoList.get(i);
            String extraInfo = uploadInfo.getExtraInfo();
            if (TextUtils.isEmpty(extraInfo)) {
                errorNum++;
            } else {
                successNum++;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("url", extraInfo);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String string = jsonArray.toString();
        String userId = UserModelManger.getInstance().getUserId();
        // The user id fills both id parameters; "function" is sent as a fixed value next to the
        // content and the JSON array string.
        retrofitService.feedback(userId, userId, "function", content, string).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (mActivity != null) {
                    // Both callbacks move onto the UI thread because they touch the dialog and the
                    // activity.
                    mActivity.runOnUiThread(() -> {
                                ToastUtils.show("提交成功,感谢您的反馈");
                                // Set before dismiss() so that onDismiss sees a finished request
                                // and does not show its in-progress toast.
                                success = true;
                                mLoadingDialog.dismiss();
                                mActivity.finish();
                                Log.i(TAG, "onSuccess: " + baseResponse.getMessage());
                            }
                    );
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (mActivity != null) {
                    mActivity.runOnUiThread(() -> {
                                error = true;
                                mLoadingDialog.dismiss();
                                // Finishes only if the user already left by dismissing early;
                                // otherwise the screen stays open so the feedback can be sent
                                // again.
                                if (isClose) {
                                    mActivity.finish();
                                }
                                ToastUtils.show(message);
                                Log.i(TAG, "onFailed: " + message);
                            }
                    );
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs for every dismissal, including those in the request callbacks. If neither flag
        // is set, the user closed the dialog while work was running: a toast is shown and the
        // activity finishes. Nothing here cancels the uploads or the request.
        if (!error && !success) {
            ToastUtils.show("后台处理中");
            if (mActivity != null) {
                isClose = true;
                mActivity.finish();
            }
        }
    }

    /**
     * One listener per file. Every outcome of onResponse (any status, or an IOException) and
     * onError(Throwable) moves the chain on, so one failed file does not block the submission.
     */
    public class LoadingListener extends OnProgressListener {
        private String localPath;
        private int pos;

        public LoadingListener(String localPath, int pos) {
            this.localPath = localPath;
            this.pos = pos;
        }

        @Override
        public void onResponse(Response<ResponseBody> response) {
            // Only HTTP 200 stores the server path; any other status still moves on to the next file.
            if (response.code() == 200) {
                try {
                    // The server path becomes extraInfo, which uploadImgOk reads, and the file
                    // name becomes extraInfo2.
                    String string = response.body().string();
                    Gson gson = new Gson();
                    BaseResponse baseResponse = gson.fromJson(string, BaseResponse.class);
                    UploadControl upl = (UploadControl) updateManger.get(localPath);
                    UploadInfo u = (UploadInfo) upl.getBaseProgressInfo();
                    u.setExtraInfo(baseResponse.getFilePath());
                    u.setExtraInfo2(baseResponse.getFileName());
                    upload();
                } catch (IOException e) {
                    e.printStackTrace();
                    upload();
                }
            } else {
                upload();
            }

        }

        // Uploads the next file, or submits the feedback once all files are done
        private void upload() {
            // For example, pos 2 in a list of 3 gives nextPos 3, which is not below the size, so
            // the feedback is submitted.
            int nextPos = pos + 1;
            if (nextPos >= uploadInfoList.size()) {
                uploadImgOk();
            } else {
                FeedbackModel.this.upload(nextPos);
            }
        }

        @Override
        public void onError(Throwable throwable) {
            upload();
            throwable.printStackTrace();
        }

        @Override
        public void onWarm(int code) {

        }

        @Override
        public void onLoading(boolean done, long total, long current) {
            mActivity.runOnUiThread(() -> {
                // Shows a 1-based image index and an integer percent; for current 512 and total
                // 2048 that is 25%.
                mLoadingDialog.setText("第" + (pos + 1) + "张图片上传中(" + (int) (current / (float) total * 100) + "%)");
            });
            Log.i(TAG, "onLoading: " + done + "--" + total + "--" + current);
        }

        /**
         * This overload only logs and does not advance the chain.
         */
        @Override
        public void onError(int code) {
            Log.i(TAG, "onError: " + code);
        }

        @Override
        public void onChange(int code) {
            Log.i(TAG, "onChange: " + code);
        }
    }
}
