/*
 * Declares what an introduction screen for one PictureBookBean must support: showing the book, a
 * best dub score, collect and file-exist flags, download button state and text, and a read call.
 */
package com.cyrevel.wisdom.structure.picturebook.view;

import com.cyrevel.wisdom.bean.PictureBookBean;

public interface IntroduceView {
    void showView(PictureBookBean bookBean);

    void setDubScore(String myBestScore);

    void setCollectState(boolean collectState);

    void setFileExist(boolean isFileExist);

    void setDownloadCanClick(boolean downloadCanClick);

    void setDownloadButtonTag(int downloadButtonTag);

    void read(String text);

    void showDownloadViewState(boolean show, String text);
}
