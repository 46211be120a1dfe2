package com.cyrevel.wisdom.structure.picturebook.presenter;

import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.PictureBookBean;

/**
 * The introduction presenter as IntroduceModel sees it: the download actions it offers and the
 * results the model reports back (book config, download and unzip progress, collect state,
 * parent-reading request).
 */
public interface IntroducePresenterListener {
    void initBook();

    void download();

    void pause();

    void downloadSuccess();

    void downloadError();

    /**
     * Checks the book's files on disk; false means the caller need not refresh the download state.
     */
    boolean checkFileExist();

    void onDownloadState(boolean isComplete, boolean isPause, long totalSize, long nowSize);

    void onDownloadState(int state);

    void onUnZipSuccess();

    void onUnZipError();

    void onRequestParentReadSuccess();

    void onRequestParentReadError();

    void onGetCollectState(boolean isCollect);

    /**
     * bean may be null when the fetch failed and nothing was cached.
     */
    void onGetPictureBookConfig(ImageBookConfigBean bean);

    void read(String adapterPosTag);

    void onGetPictureBean(PictureBookBean pictureBookBean);
}
