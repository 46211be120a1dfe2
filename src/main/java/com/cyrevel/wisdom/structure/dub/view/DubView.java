/*
 * Declares the screen operations a caller can drive for a picture-book viewer: loading state,
 * showing a book from its config bean, page turning and indicators, header and side buttons,
 * playback and recording controls, a score, playback progress and a clock. It holds no state and
 * fixes no call order, so each implementation decides what every call changes on screen.
 */
package com.cyrevel.wisdom.structure.dub.view;

import com.cyrevel.wisdom.bean.ImageBookConfigBean;

public interface DubView {
    void showLoading();

    void dismissLoading();

    //展示绘本
    void showBook(ImageBookConfigBean bookConfigBean);

    void initIndicator(int indicatorCount);

    void setCanFlip(boolean canFlip);


    //切换页面
    void turnNext();

    void finishActivity();

    void turnPre();

    void setCurrentPage(int current);

    void addIndicator(int current);

    void dismissHead();

    void setNoHead();

    void showHead();


    void showHeadText(String text);

    void showLeftButton(int res);


    void showRightButton(int res);

    void showPlay();

    void dismissPlay();

    void showPauseButton();

    void dismissPauseButton();

    void showLeftAndRightButton();

    void dismissLeftAndRightButton();

    void showRecordTool();

    void dismissRecordTool();

    void showBottomBar();

    void dismissBottomBar();

    boolean isIndicatorContent(int current);

    void showEvaluateScore(int result);

    /**
     * Takes the total duration first and the current position second, so callers must keep that
     * order.
     */
    void showPlayProgress(long totalDuration,long currentPosition);

    void showPlaying(int type);

    void setPlaySourceViewAlpha(float alpha);

    void showClock(String time);

    void dismissClock();

    /**
     * Takes two separate progress values, the current one first and the recording one second.
     */
    void showProgress(int curProgress, int recordProgress);

}
