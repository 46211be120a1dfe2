/*
 * Runs the upload of one file and tracks its progress. `postSingleFile` sends the file as a
 * multipart POST with xUtils `HttpUtils`, and the request callbacks update the wrapped bean's
 * state, the progress counters and the error text. Each event is forwarded to the optional
 * `UploadJobListener`, which must be set before posting to receive events. The job is Parcelable,
 * but only the bean, the progress counters and the error text are written; the listener and the
 * HTTP client are not, so an unparcelled job has neither until `setListener` or `postSingleFile`
 * supplies them.
 */
package com.cyrevel.upload;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.LogUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadFileJob implements Parcelable {
    public static final Creator<UpLoadFileJob> CREATOR = new Creator<UpLoadFileJob>() {
        @Override
        public UpLoadFileJob createFromParcel(Parcel in) {
            return new UpLoadFileJob(in);
        }

        @Override
        public UpLoadFileJob[] newArray(int size) {
            return new UpLoadFileJob[size];
        }
    };
    private final String TAG = "UpLoadFileJob";
    private UpLoadFileBean mFileBean;
    private int mProgress;
    private long mTotalSize;
    private long mUploadedSize;
    private HttpUtils mHttpUtils;
    private UploadJobListener mListener;
    private String errorStr;

    /**
     * Fields are read in the same order `writeToParcel` writes them; `mListener` and `mHttpUtils`
     * stay null after unparcelling.
     */
    protected UpLoadFileJob(Parcel in) {
        mFileBean = in.readParcelable(UpLoadFileBean.class.getClassLoader());
        mProgress = in.readInt();
        mTotalSize = in.readLong();
        mUploadedSize = in.readLong();
        errorStr = in.readString();
    }

    public UpLoadFileJob(UpLoadFileBean bean) {
        this.mFileBean = bean;
        mProgress = 0;
    }

    public UpLoadFileBean getFileBean() {
        return mFileBean;
    }

    public void setListener(UploadJobListener listener) {
        this.mListener = listener;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int mProgress) {
        this.mProgress = mProgress;
    }

    public void setTotalSize(long mTotalSize) {
        this.mTotalSize = mTotalSize;
    }

    /**
     * Returns the byte total formatted as a storage-size string by `FileUtils.convertStorage`, not
     * the raw number.
     */
    public String getTotalSize() {
        return FileUtils.convertStorage(mTotalSize);
    }

    /**
     * Progress is a whole percentage derived from the two byte counts; for example, 512 of 2048
     * gives 25. The multiplication is done in long, so large files do not overflow. A total of 0
     * forces 0 instead of dividing by zero.
     */
    public void setUploadedSize(long mDownloadedSize) {
        this.mUploadedSize = mDownloadedSize;
        if (mTotalSize == 0) {
            mProgress = 0;
        } else {
            mProgress = (int) (mUploadedSize * 100 / mTotalSize);
        }
    }

    public void setErrorStr(String errorStr) {
        this.errorStr = errorStr;
    }

    public String getErrorStr() {
        return errorStr;
    }

    /**
     * Does nothing, and calls no listener method, when the file at the bean's path does not exist.
     * The request goes to the address fixed in this method, not to the bean's `url` field.
     */
    public void postSingleFile() {

        File file = new File(mFileBean.getFilePath());
        if (file.exists()) {
            mHttpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            // Sets the total to the file length up front; `onLoading` later replaces it with the
            // total reported by the library.
            mTotalSize = file.length();
            final String url = "https://files.example/huiyuedu2/file/upload";
            // The file is sent as a body part named "filePath", which makes the request multipart.
            params.addBodyParameter("filePath", file);

            mHttpUtils.send(HttpRequest.HttpMethod.POST,
                    url, params, new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            LogUtil.v(TAG, "UpLoadFileJob onStart");
                            mFileBean.setState(UpLoadFileBean.UpLoadFileState.start);
                            setProgress(0);
                            if (mListener != null) {
                                mListener.onStart(UpLoadFileJob.this);
                            }

                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            // `setTotalSize` runs before `setUploadedSize`, because the percentage
                            // is computed from the current total.
                            super.onLoading(total, current, isUploading);
                            LogUtil.v(TAG, "UpLoadFileJob onProgress" + total + "---" + current);
                            mFileBean.setState(UpLoadFileBean.UpLoadFileState.uploading);
                            setTotalSize(total);
                            setUploadedSize(current);
                            if (mListener != null) {
                                mListener.onLoading(UpLoadFileJob.this, total, current);
                            }
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            LogUtil.v(TAG, "onSuccess=" + responseInfo);
                            mFileBean.setState(UpLoadFileBean.UpLoadFileState.scuess);
                            // A reply that is not JSON is still reported through `onSuccess`, with
                            // code "-1" and an empty URL, and the method returns early. The bean
                            // state has already been set to success at this point.
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(responseInfo.result);
                                Log.i(TAG, "uploadSuccess: " + jsonObject.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (mListener != null) {
                                    mListener.onSuccess(UpLoadFileJob.this, "-1", "");
                                }
                                return;
                            }
                            String fileUrl = "";
                            // A missing "filePath" key leaves `fileUrl` empty, which the check
                            // below turns into a "-1" result.
                            try {
                                fileUrl = jsonObject.getString("filePath");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            System.out.println("fileUrl=" + fileUrl);

                            // Only an http or https URL counts as a real result; for example,
                            // "/files/a.png" is reported as "-1" with an empty URL.
                            if (TextUtils.isEmpty(fileUrl) || !(fileUrl.startsWith("http://") || fileUrl.startsWith("https://"))) {
                                if (mListener != null) {
                                    mListener.onSuccess(UpLoadFileJob.this, "-1", "");
                                }
                            } else {
                                if (mListener != null) {
                                    mListener.onSuccess(UpLoadFileJob.this, "0", fileUrl);
                                }
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String strMsg) {
                            LogUtil.v(TAG, "onFailure" + strMsg);
                            // The error message is stored before the listener is told, so
                            // `getErrorStr` already holds it inside `onFailure`.
                            errorStr = strMsg;
                            mFileBean.setState(UpLoadFileBean.UpLoadFileState.error);
                            setErrorStr(strMsg);
                            if (mListener != null) {
                                mListener.onFailure(UpLoadFileJob.this, strMsg);
                            }
                        }
                    });
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested bean is written with the same flags, and is read back with `UpLoadFileBean`'s
        // class loader.
        dest.writeParcelable(mFileBean, flags);
        dest.writeInt(mProgress);
        dest.writeLong(mTotalSize);
        dest.writeLong(mUploadedSize);
        dest.writeString(errorStr);
    }
}
