/*
 * Backs the book introduction screen for the single book set by initData: it fetches the book's
 * detail config with a cached fallback, sends parent-reading and collect requests, and drives the
 * zip download and unzip. The constructor only gets the Retrofit service, so initData must run
 * before the methods that use the file manager, database or download manager. downloadBookZip
 * either unzips a finished zip already on disk or starts or resumes a download. The unzip callback
 * then saves the book and its download record, sets the unzip state, and notifies the presenter
 * and the server. The downloadInfoBean field is shared by the lookup, save, pause and resume
 * methods, and each of them may fill it lazily.
 */
package com.cyrevel.wisdom.structure.picturebook.model;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lornevik.retrofit.download.DownloadControl;
import com.lornevik.retrofit.download.DownloadManager;
import com.lornevik.retrofit.download.OnDownloadListener;
import com.lornevik.utils.ToastUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.NetWorkUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.utils.ZipManager;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.IntroductionBookEventMessage;
import com.cyrevel.wisdom.im.QueryDaoListEntryCallBack;
import com.cyrevel.wisdom.preferences.BookDetailCachePreferences;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.manger.UnZipManger;
import com.cyrevel.wisdom.structure.manger.zip.ZipControl;
import com.cyrevel.wisdom.structure.picturebook.bean.DownloadInfoBean;
import com.cyrevel.wisdom.structure.picturebook.presenter.IntroducePresenterListener;
import com.cyrevel.wisdom.structure.picturebook.presenter.IntroductionBookPresenter;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class IntroduceModel {
    private  static final String TAG="introduceModel";
    private Activity mActivity;
    private IntroducePresenterListener mPresenter;
    /**
     * The book that every query, download and unzip acts on; it is assigned by initData.
     */
    public PictureBookBean mPictureBookBean;
    private OnDownloadListener mOnDownloadListener;
    private SDFileManager sdFileManager;
    private DbUtils dbUtils;
    private String bookZipFile;
    private RetrofitService mRetrofit;
    private DownloadControl mDownloadControl;
    private DownloadManager downloadManager;
    private BaseEntry mParentingReadingEntry;
    private BaseEntry mQueryBookDetailEntry;//查询绘本详情
    /**
     * Download record for this book's zip. It may come from the database, from the download
     * control, or be created when a download starts.
     */
    private DownloadInfoBean downloadInfoBean;

    public IntroduceModel(BaseActivity mActivity, IntroductionBookPresenter mPresenter) {
        this.mActivity = mActivity;
        this.mPresenter = mPresenter;
        mRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
    }

    public void initData(PictureBookBean pictureBean) {
        mPictureBookBean = pictureBean;
        sdFileManager = WisDomApplication.getInstance().getSDFileManager();
        dbUtils = WisDomApplication.getInstance().getDbUtils();
        downloadManager = DownloadManager.getInstance();
        bookZipFile = sdFileManager.getBookZipFile(mPictureBookBean);
    }

    /**
     * Does nothing without a book. With a record, it caches it and reports it, and only then may
     * it trigger read(tag). A null record or a failed request falls back to the cached config for
     * the book id, which may itself be null, and read is not triggered on those paths.
     */
    public void queryBookDetail(boolean isRead, String tag) {
        String userId = UserModelManger.getInstance().getUserId();
        if (mPictureBookBean != null) {
            mRetrofit.queryBookDetail(userId, userId, mPictureBookBean.getId() + "").enqueue(new BaseCallback<BaseResponse<ImageBookConfigBean>>() {
                @Override
                public void onSuccess(BaseResponse<ImageBookConfigBean> imageBookConfigBeanBaseResponse) {
                    ImageBookConfigBean record = imageBookConfigBeanBaseResponse.getRecord();
                    if (record == null) {
                        mPresenter.onGetPictureBookConfig(BookDetailCachePreferences.getBookConfig(mPictureBookBean.getId() + ""));
                        return;
                    }
                    BookDetailCachePreferences.catchBookConfig(record.getId(), record);
                    mPresenter.onGetPictureBookConfig(record);
                    if (isRead) {
                        mPresenter.read(tag);
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    ImageBookConfigBean bookEntity = BookDetailCachePreferences.getBookConfig(mPictureBookBean.getId() + "");
                    mPresenter.onGetPictureBookConfig(bookEntity);
                }
            });
        }
    }

    /**
     * The parent-reading flag is sent twice, once through Retrofit with presenter callbacks and
     * once through BaseEntry, whose completion posts an event instead. The service is rebuilt if
     * it is null.
     */
    public void queryParentingReading(final String isParent) {
        if (mRetrofit == null) {
            mRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        }
        UserModule userModule = WisDomApplication.getInstance().getUserModule();
        mRetrofit.requestParentRead(userModule.getUserId(), userModule.getUserId(), isParent, mPictureBookBean.getId()).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                mPresenter.onRequestParentReadSuccess();
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onRequestParentReadError();
            }
        });
        Log.i(TAG, "queryParentingReading: ===>");
        if (mParentingReadingEntry == null) {
            // The entry is built only on the first call and reused afterwards, so its callback and
            // activity are fixed from then on.
            mParentingReadingEntry = new BaseEntry(mActivity, new QueryDaoListEntryCallBack() {
                @Override
                public void queryDaoListFinish(String code, String message, String jsonString) {
                    Log.i(TAG, "queryParentingReading: oooo");
                    IntroductionBookEventMessage introductionBookEventMessage = new IntroductionBookEventMessage();
                    introductionBookEventMessage.setWhat(10001);
                    // The event with what 10001 is posted whatever code or message comes back.
                    EventBus.getDefault().post(introductionBookEventMessage);
                }
            });
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("userId", CommonUtils.nullToString(userModule.getUserId()));
        params.put("isParent", isParent);
        params.put("bookId", mPictureBookBean.getId() + "");
        params.put("version", "1.0");


        mParentingReadingEntry.postUrl("user/parentingReading", params, "");
    }

    public DownloadInfoBean getFileBean() {
        String url = mPictureBookBean.getZipUrl();
        try {
            if (!TextUtils.isEmpty(url)) {
                // For example, a zip url ending in "/books/abc.zip" yields "abc.zip" and the
                // pattern "%/abc.zip". An empty url, or a DbException, leaves the field as it was
                // and returns it.
                String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
                // Matches a stored url whose last segment is exactly that name, as the zip is saved
                // under that name. The result overwrites downloadInfoBean, including with null.
                downloadInfoBean = dbUtils.findFirst(Selector.from(DownloadInfoBean.class).where("url", "like", "%/" + fileName));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return downloadInfoBean;
    }

    /**
     * Returns the stored copy of this book, looked up by id. It is null until the book is saved,
     * which happens on a successful unzip, and null after a DbException.
     */
    public PictureBookBean getPictureBookBean() {
        PictureBookBean pictureBookBean = null;
        try {
            pictureBookBean = dbUtils.findFirst(Selector.from(PictureBookBean.class).where("id", "=", mPictureBookBean.getId()));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return pictureBookBean;
    }


    public boolean checkLocalZipFileExist(DownloadInfoBean fileBean) {
        // Only a record in state 5 whose save path exists on disk counts as a usable local zip; a
        // null record gives false.
        if (fileBean != null && fileBean.getState() == 5) {
            String savePath = fileBean.getSavePath();
            File file = new File(savePath);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    public boolean checkLocalZipFileFolderExist() {
        // Checks the folder for this book given by the file manager, not the zip file itself.
        String unZipFolderPath = sdFileManager.getBookZipFolder(mPictureBookBean);
        File file = new File(unZipFolderPath);
        return file.exists();
    }

    public void downloadBookZip() {
        String zipUrl = mPictureBookBean.getZipUrl();
        mDownloadControl = downloadManager.get(zipUrl);
        // The zip is unzipped when a state-5 record's file exists and the manager has no control
        // in state 5 for this url. Otherwise, with no network, only a toast is shown. Otherwise
        // the existing control is reused, or a new one is created, and then started.
        if (checkLocalZipFileExist(getFileBean()) && (mDownloadControl == null
                || mDownloadControl.getState() != 5)) {
            //解压
            unZipFile();
        } else if (!NetWorkUtils.isAvailable(mActivity)) {
            ToastUtils.show("当前网络不可用");
        } else {
            String bookZipFile = sdFileManager.getBookZipFile(mPictureBookBean);
            if (mDownloadControl == null) {
                // The new record holds the base url, the local zip path and the zip url, and it
                // becomes the shared downloadInfoBean as well.
                downloadInfoBean = new DownloadInfoBean("https://m.books.example/reading/", bookZipFile, zipUrl);
                mDownloadControl = downloadManager.add(downloadInfoBean);
            }
            // A fresh listener replaces any earlier one, so progress from a reused control reaches
            // this model's presenter.
            mDownloadControl.setDownloadListener(getOnDownloadListener());
            mDownloadControl.start();
        }
    }

    /**
     * Builds a new listener each call and keeps it in the field. Error code 6 shows a toast and
     * pauses through the presenter; other errors and state changes are only logged.
     */
    private OnDownloadListener getOnDownloadListener() {
        mOnDownloadListener = new OnDownloadListener() {
            @Override
            public void onDownloading(boolean isFinish, long total, long current) {
                mPresenter.onDownloadState(isFinish, true, total, current);
            }

            @Override
            public void onError(int errorCode) {

                Log.i(TAG, "onError: " + errorCode);
                if (errorCode == 6) {
                    ToastUtils.show("当前网络不可用");
                    mPresenter.pause();
                }
            }

            @Override
            public void onChange(int state) {
                Log.i(TAG, "onChange: " + state);
            }
        };
        return mOnDownloadListener;
    }

    public void initUnZipCallback() {

        String bookZipFile = sdFileManager.getBookZipFile(mPictureBookBean);
        ZipControl bookZipControl = UnZipManger.getInstance().get(bookZipFile);
        if (bookZipControl != null) {
            bookZipControl.setCallBack(getZipCallback());
        }
    }

    private ZipManager.ZipCallBack getZipCallback() {
        return new ZipManager.ZipCallBack() {
            @Override
            public void zipScuess(String zipFile) {
                try {
                    dbUtils.saveOrUpdate(mPictureBookBean);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                saveDownloadSuccess(3);
                mPresenter.onUnZipSuccess();
                Log.i(TAG, "run: 解压完成");
                //通知服务器该书被下载
                requestDownloadMark();
            }

            @Override
            public void zipFailed(String zipFile) {
                // Records are removed by exact zip url. onUnZipError is sent only if the delete
                // does not throw.
                try {
                    //解压失败，删除下载记录
                    dbUtils.delete(DownloadInfoBean.class, WhereBuilder.b("url", "=", mPictureBookBean.getZipUrl()));
                    mPresenter.onUnZipError();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

        };
    }

    private void requestDownloadMark() {
        // A one-off GET to mark the book downloaded, with the user id sent both as userId and as
        // operatorId; nothing here handles its result.
        BaseEntry baseEntry = new BaseEntry(mActivity);
        UserModule userModule = WisDomApplication.getInstance().getUserModule();
        String url = "user/downLoadBook";
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userModule.getUserId());
        params.put("operatorId", userModule.getUserId());
        params.put("bookId", mPictureBookBean.getId() + "");
        params.put("version", "1.0");
        baseEntry.getUrl("https://m.books.example/reading/", url, params, "result", 0L);
    }

    public void unZipFile() {
        String bookZipFile = sdFileManager.getBookZipFile(mPictureBookBean);
        String bookUnZipFolder = sdFileManager.getBookUnZipFolder();
        // The unzip is registered with UnZipManger under the zip path, which is what lets
        // initUnZipCallback find it again later.
        ZipControl zipControl = UnZipManger.getInstance().add(bookZipFile, bookUnZipFolder);
        zipControl.setCallBack(getZipCallback());
        zipControl.unzip();
    }

    public void saveDownloadSuccess(int state) {
        // The record is resolved in order: the field, then the download control's info, then a
        // database lookup through getFileBean, which assigns the field. If all three yield null,
        // nothing is saved.
        if (downloadInfoBean == null) {
            downloadInfoBean = mDownloadControl != null ? (DownloadInfoBean) mDownloadControl.getDownloadInfo() : null;
        }
        if (downloadInfoBean == null) {
            getFileBean();
        }
        if (downloadInfoBean != null) {
            downloadInfoBean.setUnZipState(state);
            try {
                dbUtils.saveOrUpdate(downloadInfoBean);
                Log.i(TAG, "run: 保存下载信息 成功" + state);
            } catch (DbException e) {
                e.printStackTrace();
                Log.i(TAG, "run: 保存下载信息  失败 " + state);
            }
        }
    }


    public void pause() {
        if (mDownloadControl != null) {
            // The record is captured before pausing so that later saves still have it even if this
            // model never started the download.
            if (downloadInfoBean == null) {
                downloadInfoBean = (DownloadInfoBean) mDownloadControl.getDownloadInfo();
            }
            mDownloadControl.pause();
        }
    }

    public void checkDownloadThread() {
        // Restores the screen for a download already known to the manager. State 5 reports
        // finished with 1 of 1 so progress shows as full. States 2 and 3 report the state and then
        // the current progress, with the second flag true only for state 2. Any other state
        // reports nothing.
        mDownloadControl = downloadManager.get(mPictureBookBean.getZipUrl());
        if (mDownloadControl != null) {
            downloadInfoBean = (DownloadInfoBean) mDownloadControl.getDownloadInfo();
            mDownloadControl.setDownloadListener(getOnDownloadListener());
            int state = mDownloadControl.getState();
            if (state == 5) {
                //下载完成
                mPresenter.onDownloadState(true, true, 1, 1);
            } else if (state == 2 || state == 3) {
                mPresenter.onDownloadState(state);
                downloadInfoBean = (DownloadInfoBean) mDownloadControl.getDownloadInfo();
                mPresenter.onDownloadState(false, state == 2, downloadInfoBean.getTotalLen(), downloadInfoBean.getCurrentLen());
            }
        }
    }

    public int getUnZipState() {
        // With no record found, the unzip state defaults to 1.
        int state=1;
        DownloadInfoBean bean = getFileBean();
        if(bean!=null)
            state=bean.getUnZipState();
        else return state;
        return state;
    }

    public void updateCollect() {
        String userId = UserModelManger.getInstance().getUserId();
        // The server's reply carries the new collect state and message; a failure is silently
        // ignored.
        mRetrofit.updateBookCollect(userId, userId, mPictureBookBean.getId() + "").enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                mPresenter.onGetCollectState(baseResponse.isCollect());
                ToastUtils.show(baseResponse.getMessage());
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Loads any book by id without caching it and without a cached fallback. The record is sent
     * both as a config and converted into a PictureBookBean; a null record or a failure sends
     * nothing.
     */
    public void queryBookInfo(String bookId) {
        String userId = UserModelManger.getInstance().getUserId();
        mRetrofit.queryBookDetail(userId, userId, bookId).enqueue(new BaseCallback<BaseResponse<ImageBookConfigBean>>() {
            @Override
            public void onSuccess(BaseResponse<ImageBookConfigBean> bookConfigBeanBaseResponse) {
                ImageBookConfigBean record = bookConfigBeanBaseResponse.getRecord();
                if (record != null) {
                    mPresenter.onGetPictureBookConfig(record);
                    mPresenter.onGetPictureBean(record.copyToPictureBean());
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });

    }
}
