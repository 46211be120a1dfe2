/*
 * Keeps one zip of medal resources up to date. It asks the server for the zip URL, sending the
 * last saved download time, then downloads the zip to a fixed path in the app's download folder
 * and unpacks it into a resource folder. Completion is recorded in a database row with tag 1. One
 * shared instance holds mState, which check() reads to resume the running stage instead of
 * starting over. The listener passed to check() must be non-null, because several callbacks call
 * it without a null check.
 */
package com.cyrevel.wisdom.structure.user.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lornevik.retrofit.download.DownloadControl;
import com.lornevik.retrofit.download.DownloadManager;
import com.lornevik.retrofit.download.OnDownloadListener;
import com.lornevik.utils.FileUtils;
import com.lornevik.utils.PathUtils;
import com.lornevik.utils.ToastUtils;
import com.cyrevel.utils.DateUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.utils.ZipManager;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.database.MedalDownInfoDb;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.manger.UnZipManger;
import com.cyrevel.wisdom.structure.manger.zip.ZipControl;
import com.cyrevel.wisdom.structure.picturebook.bean.DownloadInfoBean;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.io.File;
import java.util.Date;

public class MedalResManger {

    /**
     * Stage values stored in mState; check() dispatches on them.
     */
    public static final int STATE_NO = 0;
    public static final int STATE_REQUEST = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_ZIPPING = 3;

    /**
     * Shared by every caller of the singleton. It becomes STATE_DOWNLOADING when a download
     * listener is built, STATE_ZIPPING once an unzip is posted, and goes back to STATE_NO on
     * success or error.
     */
    int mState;
    private static final MedalResManger MEDAL_RES_MANGER = new MedalResManger();
    private String mDownloadUrl;
    private String mZipPath;
    private String mResPath;
    /**
     * Snapshot flags filled by initExist; isResFilePathExist tests the folder from getUnZipPath(),
     * not mResPath itself.
     */
    private boolean isZipFileExit;
    private boolean isResFilePathExist;
    private DbUtils dbUtils;
    private DownloadControl mDownloadControl;
    private final String TAG = "MedalResManger";
    OnMedalDownloadListener onMedalDownloadListener;

    private MedalResManger() {
    }

    /**
     * Every call reruns initData, so the flags match the disk and database at call time even
     * though the instance is reused.
     */
    public static MedalResManger getInstance() {
        MEDAL_RES_MANGER.initData();
        return MEDAL_RES_MANGER;
    }

    private void initDb() {
        dbUtils = WisDomApplication.getInstance().getDbUtils();
    }

    private void initPath() {
        SDFileManager sdFileManager = WisDomApplication.getInstance().getSDFileManager();
        // Example: if getDownLoadPath() returns "/x/dl", the zip goes to "/x/dl/medal.zip" and the
        // resources under "/x/dl/medalFiles".
        String path = sdFileManager.getDownLoadPath() + File.separator;
        mZipPath = path + "medal.zip";
        mResPath = path + "medalFiles";
    }

    /**
     * Must run after initDb and initPath: it reads mZipPath, and getUnZipPath queries the
     * database.
     */
    private void initExist() {
        File file = new File(mZipPath);
        isZipFileExit = file.exists();
        File file1 = new File(getUnZipPath());
        isResFilePathExist = file1.exists();
    }

    private void initData() {
        initDb();
        initPath();
        initExist();
    }

    public void check(Activity activity, OnMedalDownloadListener onMedalDownloadListener) {
        check(activity, true, onMedalDownloadListener);
    }

    /**
     * A state value other than the three cases, such as STATE_REQUEST, does nothing. The listener
     * replaces any earlier one, so progress from a running download goes to the newest caller.
     */
    public void check(final Activity activity, boolean autoDownload, OnMedalDownloadListener onMedalDownloadListener) {
        this.onMedalDownloadListener = onMedalDownloadListener;
        switch (mState) {
            case STATE_NO:
                checkNet(activity, autoDownload);
                break;
            case STATE_ZIPPING:
                unzipMedal(activity);
                break;
            case STATE_DOWNLOADING:
                downloadMedal(activity);
                break;
        }

    }

    /**
     * The last download time is sent only when the zip is on disk and a tag 1 record exists.
     * Otherwise null is sent, which requestMedalInfo treats as a first download.
     */
    private void checkNet(final Activity activity, boolean autoDownload) {
        String lastTime = null;
        if (isZipFileExit) {
            MedalDownInfoDb medalDownInfoDbb = getMedalDownInfoDbb();
            if (medalDownInfoDbb != null) {
                lastTime = medalDownInfoDbb.getLastTime();
            }
        } else {
            Log.i(TAG, "checkNet:不存在 ");
        }
        requestMedalInfo(activity, lastTime, autoDownload);
    }

    /**
     * hasDownload is true only for a non-empty lastTime. Example: no zip gives null, then false,
     * so the download starts without deleting anything. A saved time gives true, so old files are
     * cleared first.
     */
    private void requestMedalInfo(final Activity activity, String lastTime, final boolean autoDownload) {
        boolean hasDownload;
        if (TextUtils.isEmpty(lastTime)) {
            hasDownload = false;
        } else {
            hasDownload = true;
        }
        final boolean finalHasDownload = hasDownload;
        String userId = UserModelManger.getInstance().getUserId();
        RetrofitRequest.getInstance().getNormalRetrofit().queryMedalZipUrl(userId, lastTime).enqueue(new BaseCallback<BaseResponse>(false) {
            @Override
            public void onSuccess(BaseResponse medalResponse) {
                // Kept for downloadMedal to fetch and for saveDownloadInfo to store.
                mDownloadUrl = medalResponse.getZipUrl();
                if (autoDownload)
                    downLoadNew(activity, finalHasDownload);
                if (onMedalDownloadListener != null)
                    onMedalDownloadListener.onGetNewVersion(finalHasDownload);
            }

            @Override
            public void onFailed(int code, String message) {
                Log.i(TAG, "onFailed: ");
                // Code -1 takes the offline path. With no zip, leftovers are cleared, the flags
                // are refreshed and an error is shown. With a zip, an existing
                // folder counts as done, otherwise the zip is unpacked.
                if (code == -1) {
                    mState = STATE_NO;
                    if (!isZipFileExit) {
                        deleteOld();
                        initExist();
                        showError();
                    } else {
                        if (isResFilePathExist)
                            onMedalDownloadListener.onUnZipOk();
                        else
                            unzipMedal(activity);
                    }
                } else {
                    // Any other failure code resets the stage and reports the error without
                    // touching files.
                    mState = STATE_NO;
                    showError();
                }

            }
        });
    }

    /**
     * When true, the old zip, folder and record are removed first, so the new download begins from
     * empty.
     */
    public void downLoadNew(Activity activity, boolean finalHasDownload) {
        if (finalHasDownload)
            deleteOld();
        downloadMedal(activity);
    }

    /**
     * The database record goes too, so getUnZipPath falls back to the "medal" subfolder and the
     * next checkNet sends no time.
     */
    private void deleteOld() {
        File file = new File(mZipPath);
        if (file.exists())
            file.delete();
        File resPathFile = new File(mResPath);
        if (resPathFile.exists()) {
            try {
                FileUtils.deleteFile(resPathFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            MedalDownInfoDb medalDownInfoDbb = getMedalDownInfoDbb();
            if (medalDownInfoDbb != null)
                dbUtils.delete(medalDownInfoDbb);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    final void showError() {
        ToastUtils.show("获取信息失败了,稍候再试吧");
    }

    private ZipManager.ZipCallBack getZipCallback(final Activity activity) {
        return new ZipManager.ZipCallBack() {
            @Override
            public void zipScuess(String zipFilePath) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "run: zipOk ");
                        saveDownloadInfo();
                        mState = STATE_NO;
                        onMedalDownloadListener.onUnZipOk();
                    }
                });

            }

            @Override
            public void zipFailed(String zipFilePath) {
                // The failed zip is deleted, so the next check downloads it again. mState is reset
                // on the callback's thread, not the UI thread.
                try {
                    new File(zipFilePath).delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showError();
                    }
                });
                mState = STATE_NO;
            }
        };
    }

    /**
     * Updates the tag 1 row if one exists, otherwise builds one with tag 1, so later reads through
     * getMedalDownInfoDbb find it.
     */
    private void saveDownloadInfo() {
        MedalDownInfoDb medalDownInfoDbb = getMedalDownInfoDbb();
        if (medalDownInfoDbb == null) {
            medalDownInfoDbb = new MedalDownInfoDb();
            medalDownInfoDbb.setTag(1);
        }
        medalDownInfoDbb.setLastTime(DateUtils.toString(new Date()));
        medalDownInfoDbb.setZipUrl(mDownloadUrl);
        medalDownInfoDbb.setUnzip(true);
        medalDownInfoDbb.setHasDownload(true);
        try {
            dbUtils.save(medalDownInfoDbb);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no row matches and when the query throws; callers treat the two cases
     * alike.
     */
    private MedalDownInfoDb getMedalDownInfoDbb() {
        MedalDownInfoDb medalDownInfoDbb = null;
        try {
            medalDownInfoDbb = dbUtils.findFirst(Selector.from(MedalDownInfoDb.class).where("tag", "=", 1));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return medalDownInfoDbb;
    }

    /**
     * A control already registered for the same URL is reused without a restart, so a repeat check
     * only reattaches the listener. A new task is started before its listener is set.
     */
    public void downloadMedal(final Activity activity) {
        DownloadManager downloadManager = DownloadManager.getInstance();
        mDownloadControl = downloadManager.get(mDownloadUrl);
        if (mDownloadControl == null) {
            DownloadInfoBean downloadInfoBean = new DownloadInfoBean("https://m.reader.example/app/", mZipPath, mDownloadUrl);
            mDownloadControl = downloadManager.add(downloadInfoBean);
            mDownloadControl.start();
        }
        mDownloadControl.setDownloadListener(getDownloadListener(activity));
    }

    /**
     * Building the listener has a side effect: it sets mState to STATE_DOWNLOADING.
     */
    private OnDownloadListener getDownloadListener(final Activity activity) {
        mState = STATE_DOWNLOADING;
        return new OnDownloadListener() {
            @Override
            public void onChange(int state) {

            }

            @Override
            public void onDownloading(boolean isFinish, final long totalLength, final long currentLength) {
                activity.runOnUiThread(() -> {
                    if (isFinish) {
                        // Holds the class lock while reporting completion and starting the unzip,
                        // which takes the instance lock inside unzipMedal.
                        synchronized (MedalResManger.class) {
                            if (onMedalDownloadListener != null) {
                                onMedalDownloadListener.onDownloading("100%");
                                onMedalDownloadListener.onDownloadOk();
                            }
                            unzipMedal(activity);
                        }
                    } else {
                        // Example: 3000 of 12000 bytes gives 0.25 * 100 = 25, reported as "25%".
                        // With totalLength 0, the float division gives Infinity or NaN, which the
                        // cast turns into Integer.MAX_VALUE or 0.
                        int process = (int) ((float) currentLength / totalLength * 100F);
                        onMedalDownloadListener.onDownloading(process + "%");
                    }
                });

            }

            @Override
            public void onError(int error) {
                // Unlike the progress callback, this runs on the download's own thread, not
                // through runOnUiThread.
                mState = STATE_NO;
                showError();
            }
        };
    }


    /**
     * Synchronized and guarded by mState, so a call made while STATE_ZIPPING only fires
     * onUnZipping. A control already registered for the zip path is reused with a fresh callback.
     */
    public synchronized void unzipMedal(final Activity activity) {
        onMedalDownloadListener.onUnZipping();
        if (mState != STATE_ZIPPING) {
            UnZipManger unZipManger = UnZipManger.getInstance();
            ZipControl zipControl = unZipManger.get(mZipPath);
            if (zipControl == null) {
                zipControl = UnZipManger.getInstance().add(mZipPath, mResPath);
            }
            final ZipControl finalZipControl = zipControl;
            finalZipControl.setCallBack(getZipCallback(activity));
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finalZipControl.unzip();
                }
            });
            // Set inside the lock right after posting, so a second call cannot post a second unzip
            // even before the posted one runs.
            mState = STATE_ZIPPING;
        }

    }

    public boolean isZipFileExit() {
        return isZipFileExit;
    }

    public boolean isResFilePathExist() {
        return isResFilePathExist;
    }

    /**
     * If a record exists and PathUtils.getPathFromUrl returns a non-empty value for its stored zip
     * URL, that value names the subfolder; otherwise the folder is mResPath + "/medal".
     */
    public String getUnZipPath() {
        String resPath = mResPath + "/" + "medal";
        MedalDownInfoDb medalDownInfoDb = getMedalDownInfoDbb();
        if (medalDownInfoDb != null) {
            String zipUrl = medalDownInfoDb.getZipUrl();
            String url = PathUtils.getPathFromUrl(zipUrl);
            if (!TextUtils.isEmpty(url)) {
                resPath = mResPath + "/" + url;
            }
        }
        return resPath;
    }

    /**
     * Lets callers override the stage that the next check() dispatches on.
     */
    public void setState(int mState) {
        this.mState = mState;
    }

    public int getState() {
        return mState;
    }

    /**
     * onGetNewVersion is called after a successful server reply; hasOld is true when a previous
     * download time was sent.
     */
    public interface OnMedalDownloadListener {
        void onGetNewVersion(boolean hasOld);

        void onDownloadOk();

        void onUnZipOk();

        void onUnZipping();

        void onDownloading(String process);
    }

}
