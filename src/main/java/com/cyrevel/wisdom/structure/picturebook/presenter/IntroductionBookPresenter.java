/*
 * Coordinates a picture-book detail screen. It passes queries, collect toggles and download
 * commands to IntroduceModel and turns the model's callbacks into view updates such as progress
 * text, the file-exists flag, the collect state and the dub score. Download progress and pause
 * updates are posted to the UI thread with runOnUiThread. A finished download is recorded with
 * saveDownloadSuccess(2) and then unzipped, and checkFileExist resumes a zip already on disk
 * through the same unzip steps. The activity passed in must also implement IntroduceView, because
 * it is cast to one.
 */
package com.cyrevel.wisdom.structure.picturebook.presenter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.read.LoginActivity;
import com.cyrevel.wisdom.structure.picturebook.bean.DownloadInfoBean;
import com.cyrevel.wisdom.structure.picturebook.model.IntroduceModel;
import com.cyrevel.wisdom.structure.picturebook.view.IntroduceView;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.utils.VipUtils;

public class IntroductionBookPresenter extends BasePresenter implements IntroducePresenterListener {
    private static final String TAG = "introducePresenter";
    private IntroduceModel mModel;
    private IntroduceView mView;
    private PictureBookBean pictureBookBean;
    private ImageBookConfigBean pictureBookConfig;
    public Activity activity;
    private long mTotalSize;//当前总文件大小
    private long mCurrentSize;//当前下载大小

    public IntroductionBookPresenter(BaseActivity activity, PictureBookBean pictureBookBean) {
        super(activity);
        this.pictureBookBean = pictureBookBean;
        this.activity = activity;
        mView = (IntroduceView) activity;
        mModel = new IntroduceModel(activity, this);
        // With a null book the model is not initialised here; setPictureBean can supply one later.
        if (pictureBookBean != null) {
            mModel.initData(pictureBookBean);
        }
    }

    public PictureBookBean getPictureBookBean() {
        return pictureBookBean;
    }

    public void initQuery() {
        // false with an empty tag is the plain detail query; queryBookConfigForRead passes true
        // with a read tag instead.
        mModel.queryBookDetail(false, "");
    }

    public void parentingReading(String parentId) {
        mModel.queryParentingReading(parentId);
    }

    @Override
    public void initBook() {

    }

    @Override
    public void download() {
        mModel.downloadBookZip();
    }

    @Override
    public void pause() {
        mModel.pause();
        // Posted to the UI thread so the view is changed there, whichever thread calls pause.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.showDownloadViewState(false, "继续下载");
            }
        });
    }

    @Override
    public void downloadSuccess() {

    }

    @Override
    public void downloadError() {

    }

    @Override
    public boolean checkFileExist() {
        // Returns whether the caller should still refresh the download state itself; it becomes
        // false only when an unzip is started or is already running.
        boolean needFreshDownLoadState = true;
        boolean isFileExist = false;
        DownloadInfoBean bookBean = mModel.getFileBean();
        if (bookBean == null) {
            mView.setFileExist(isFileExist);
        } else {
            // The file counts as present only when both the zip and its unzipped folder exist.
            if (mModel.checkLocalZipFileExist(bookBean) && mModel.checkLocalZipFileFolderExist()) {
                isFileExist = true;
            }
            // The unzip state overrides the file check: states 1 and 2 both report the file as
            // missing until unzipping finishes.
            int state = mModel.getUnZipState();
            switch (state) {
                case 1://缓存zip已经下载成功了，未解压-->解压
                    isFileExist = false;
                    // The unzip starts only when the user may read this book; otherwise the caller
                    // refreshes the download state.
                    if (VipUtils.canReadBook(activity, pictureBookBean, false)) {
                        needFreshDownLoadState = false;
                        dealUnZip(true);
                    }
                    break;
                case 2://解压中-->监听解压结果
                    isFileExist = false;
                    needFreshDownLoadState = false;
                    dealUnZip(false);
                    break;
            }
        }
        mView.setFileExist(isFileExist);
        // Whenever no usable file is found, the model is asked to check its download thread.
        if (!isFileExist) {
            mModel.checkDownloadThread();
        }
        return needFreshDownLoadState;
    }

    /**
     * Locks the download button at 100% and registers the unzip callback; only with isUnZip true
     * does it save state 2 and start unzipping, while false just waits for a running unzip to
     * report.
     */
    private void dealUnZip(boolean isUnZip) {
        mView.showDownloadViewState(false, "暂停(100%)");
        mView.setDownloadCanClick(false);
        mModel.initUnZipCallback();
        if (isUnZip) {
            mModel.saveDownloadSuccess(2);
            mModel.unZipFile();
        }
    }

    @Override
    public void onDownloadState(final boolean isComplete, boolean isPause, long totalSize, long nowSize) {
        mTotalSize = totalSize;
        mCurrentSize = nowSize;
        int percent = 0;
        // A zero total leaves 0% and avoids dividing by zero; otherwise 500 of 2000 gives 500f /
        // 2000 * 100 = 25.
        if (mTotalSize != 0) {
            percent = (int) ((float) mCurrentSize / mTotalSize * 100);
        }
        final int finalPercent = percent;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String showVa = "暂停";
                mView.showDownloadViewState(false, showVa + "(" + finalPercent + "%)");
                // On completion the progress label is replaced at once by the 100% label, the
                // button is locked, state 2 is saved and the unzip starts.
                if (isComplete) {
                    Log.i("introducePresenter", "run: 完成,开始解压");
                    mView.showDownloadViewState(false, "暂停(100%)");
                    mView.setDownloadCanClick(false);
                    mModel.saveDownloadSuccess(2);
                    mModel.unZipFile();
                }
            }
        });
    }

    @Override
    public void onUnZipSuccess() {
        mView.setFileExist(true);
        mView.showDownloadViewState(true, null);
    }

    @Override
    public void onDownloadState(int state) {
        // Model state 2 maps to button tag 1; every other state maps to tag 2.
        if (state == 2) {
            mView.setDownloadButtonTag(1);
        } else {
            mView.setDownloadButtonTag(2);
        }
    }

    @Override
    public void onUnZipError() {
        mView.setFileExist(false);
        // Resets the button to tag 0 and makes it clickable with the download label, so the book
        // can be downloaded again.
        mView.setDownloadButtonTag(0);
        mView.setDownloadCanClick(true);
        mView.showDownloadViewState(false, "下载绘本");
        ToastUtils.show("一个不小心书本数据丢了,重新下载吧");
    }

    @Override
    public void onRequestParentReadSuccess() {

    }

    @Override
    public void onRequestParentReadError() {

    }

    @Override
    public void onGetCollectState(boolean isCollect) {
        mView.setCollectState(isCollect);
    }

    @Override
    public void onGetPictureBookConfig(ImageBookConfigBean bean) {
        this.pictureBookConfig = bean;
        if (bean != null) {
            // A collect flag of 1 means collected; a non-zero evaluatable flag shows a positive
            // score with a unit suffix or an invitation text, and a zero flag clears the score.
            onGetCollectState(bean.getIsCollect() == 1);
            if (bean.getEvalatable() != 0) {
                int dubScore = bean.getEvalateScore();
                if (dubScore > 0) {
                    mView.setDubScore(dubScore + "分");
                } else {
                    mView.setDubScore("可评测");
                }
            } else {
                mView.setDubScore("");
            }
        } else {
            ToastUtils.show("数据丢失");
        }
    }

    @Override
    public void read(String adapterPosTag) {
        mView.read(adapterPosTag);
    }

    @Override
    public void onGetPictureBean(PictureBookBean pictureBookBean) {
        mView.showView(pictureBookBean);
    }

    public void updateCollectState() {
        // Collecting requires a logged-in user; otherwise the login screen opens and nothing is
        // changed.
        if (UserModelManger.getInstance().getUserModel().isLogin()) {
            mModel.updateCollect();
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }


    public ImageBookConfigBean getPictureBookConfig() {
        return pictureBookConfig;
    }

    public void queryBookConfigForRead(String tag) {
        mModel.queryBookDetail(true, tag);
    }

    public void update() {
        updateCollectState();
        // Reads the config set by onGetPictureBookConfig; only evaluatable books query details
        // again, so the shown dub score is refreshed.
        if (pictureBookConfig.getEvalatable() == 1) {
            mModel.queryBookDetail(false, "");
        }
    }

    public void queryBookInfo(String bookId) {
        mModel.queryBookInfo(bookId);
    }

    /**
     * Replaces the book and initialises the model with it again, as the constructor does for a
     * non-null book.
     */
    public void setPictureBean(PictureBookBean pictureBookBean) {
        this.pictureBookBean = pictureBookBean;
        mModel.initData(pictureBookBean);
    }
}
