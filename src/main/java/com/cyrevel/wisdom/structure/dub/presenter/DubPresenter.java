/*
 * Runs a page-by-page dubbing screen for a picture book. It reads the book from the launching
 * intent, prepares a per-book recording directory, and drives the view and model through paging,
 * recording, evaluation scoring and playback. initData must run first: it sets localDubCachePath
 * and then either shows the book or asks the model for the config, which comes back through
 * onGetPictureBookConfig. Recording starts with a countdown in the handler field; the model then
 * records and reports through onRecordComplete or onRecordCompleteForEva. The isRecording and
 * isPlaying flags gate clicks, sharing and page flipping across these flows.
 */
package com.cyrevel.wisdom.structure.dub.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lornevik.utils.FileUtils;
import com.lornevik.utils.PermissionUtils;
import com.lornevik.utils.ToastUtils;
import com.lornevik.utils.TxtUtils;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.ImageBookPageBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.preferences.BookDetailCachePreferences;
import com.cyrevel.wisdom.read.DubShareActivity;
import com.cyrevel.wisdom.structure.dialog.EnsureDialog;
import com.cyrevel.wisdom.structure.dub.activity.DubRankActivity;
import com.cyrevel.wisdom.structure.dub.database.DubDB;
import com.cyrevel.wisdom.structure.dub.model.DubModel;
import com.cyrevel.wisdom.structure.dub.view.DubView;
import com.cyrevel.wisdom.structure.media.sing.SingEvaluateBean;
import com.cyrevel.wisdom.structure.media.sing.SingEvaluateManger;

import java.io.File;
import java.util.List;

public class DubPresenter implements DubPresenterListener {
    private static final String TAG = "dubPresenter";
    private List<ImageBookPageBean> imageBookPageBeanList;
    private PictureBookBean pictureBookBean;
    private boolean isRecording;
    private boolean isPlaying;
    /**
     * Index of the visible page, written only by setCurrentPageFromViewPager; nextPage and prePage
     * read it but never change it.
     */
    private int currentPage;
    private int totalPage;

    private DubView mView;
    private DubModel mModel;
    private Activity activity;
    private ImageBookPageBean currentPageBean;
    private ImageBookConfigBean bookConfigBean;
    private boolean isBottomBarShow = true;
    private int evaluateType = -1;//打分方法(-1:未确定,1英文评测,2中文评测)
    private boolean canAnim = true;
    private String localDubCachePath;//相关配音缓存目录(用于录音储存,分享等)
    //    当前用户录音对应的个数
    private int currentNum;
    private boolean isHeadShow = true;//评测字幕默认显示
    private boolean isEvaluable = true;
    private int time;//开始录音读秒时间
    /**
     * Allows exactly one remote config query; showBook clears it on its first pass without a
     * config.
     */
    private boolean isFirstInitBookConfig = true;

    public DubPresenter(DubView dubView) {
        this.mView = dubView;
        // The view must also be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) dubView;
        // The model gets this presenter as its DubPresenterListener, so every model result arrives
        // through the overridden callbacks below.
        mModel = new DubModel(this);
    }

    public void initData(final Intent intent) {
        pictureBookBean = intent.getParcelableExtra("PictureBookBean");
        bookConfigBean = intent.getParcelableExtra("ImageBookConfigBean");
        // A missing book ends the screen here, while a missing config is still tolerated and
        // resolved in showBook.
        if (pictureBookBean == null) {
            ToastUtils.show("数据不完整,打开失败");
            mView.finishActivity();
        } else {
            //缓存路径
            initPath();
            showBook();
        }
    }

    private void initPath() {
        //需要初始化缓存路径(更名)
        String parent = WisDomApplication.getInstance().getSDFileManager().getLoaclCachePath();
        // The directory name is the MD5 hex of the book name, so its length is fixed whatever the
        // name holds.
        String md5Code = MD5Util.getMD5Code(pictureBookBean.getBookName());
        File file = new File(parent, md5Code);
        //当前目录
        localDubCachePath = file.getAbsolutePath();
        boolean isOk = true;
        if (!file.exists()) {
            // If mkdirs fails, localDubCachePath is still set, so later existence checks under it
            // just find no recordings.
            isOk = file.mkdirs();
        }
        if (isOk) {
            //若存在以书名命名的旧目录,复制至当前目录
            File oldFile = new File(parent, pictureBookBean.getBookName());
            if (oldFile.exists()) {
                try {
                    // Recordings kept under the older directory named by the raw book name are
                    // copied in; any failure is only logged.
                    FileUtils.copyPath(oldFile.getAbsolutePath(), localDubCachePath, true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ToastUtils.show("文件创建失败,不能使用录音功能了");
        }
    }


    private void showBook() {
        // Config lookup order is: intent extra, then the cached preference keyed by book id, then
        // a single network query.
        if (bookConfigBean == null) {
            bookConfigBean = BookDetailCachePreferences.getBookConfig("" + pictureBookBean.getId());
        }
        if (bookConfigBean == null) {
            if (isFirstInitBookConfig) {
                mModel.queryBookDetail(pictureBookBean.getId());
            } else {
                ToastUtils.show("数据不完整,打开失败");
                mView.finishActivity();
            }
            // Cleared after the first pass, so when onGetPictureBookConfig re-enters showBook and
            // the config is still null, the screen closes instead of querying again.
            isFirstInitBookConfig = false;

        } else {
            mModel.initData(bookConfigBean);
            Log.i(TAG, "showBook: " + bookConfigBean.getType());
            imageBookPageBeanList = bookConfigBean.getImageBookPageBeanList();
            // Book-level evaluation is switched off when getEvalatable is 0, except for the one
            // book id compared here; per-page text can switch it back on later.
            if (bookConfigBean.getEvalatable() == 0 && !bookConfigBean.getId().equals("2793")) {
                mView.setNoHead();
                isEvaluable = false;
            } else {
                isEvaluable = true;
            }
            mView.showBook(bookConfigBean);
            initIndicator();
            handleIndicator();

            // The rank screen is launched on top whenever the book's evaluation value is non-zero.
            if (bookConfigBean.getEvalatable() != 0) {
                DubRankActivity.jumpDubRankActivity(activity, bookConfigBean.getId());
            }
        }
    }

    private void initIndicator() {
        List<ImageBookPageBean> imageBookPageBeanList = bookConfigBean.getImageBookPageBeanList();
        if (imageBookPageBeanList != null) {
            totalPage = imageBookPageBeanList.size();
            mView.initIndicator(totalPage);
        }
    }

    private void handleIndicator() {
        List<ImageBookPageBean> imageBookPageBeanList = bookConfigBean.getImageBookPageBeanList();
        if (imageBookPageBeanList != null) {
            currentNum = 0;
            // Relies on totalPage set by initIndicator just before, so the two calls must stay in
            // this order.
            for (int i = 0; i < totalPage; i++) {
                File file = new File(getPath(i));
                if (file.exists()) {
                    mView.addIndicator(i);
                    currentNum++;
                }
            }
            // For example, with files for pages 0, 4 and 7 of a ten-page book, this shows 3 of 10.
            mView.showProgress(currentNum, totalPage);
        }
    }

    private String getPath(int pos) {
        // For example, page 2 maps to "<localDubCachePath>/record2.mp3".
        return localDubCachePath + "/record" + pos + ".mp3";
    }

    //    向后翻页
    public void nextPage() {
        // Only asks the view to turn; currentPage changes later, when the pager reports the new
        // page.
        if (currentPage < totalPage - 1) {
            mView.turnNext();
        }
    }

    //    向前翻页
    public void prePage() {
        if (currentPage > 0) {
            mView.turnPre();
        }
    }

    private void showLeftAndRightButtonState() {
        if (isBottomBarShow) {
            // Edge arrows are hidden on the first and last pages, and they are only updated while
            // the bottom bar is visible.
            mView.showLeftButton(currentPage == 0 ? View.GONE : View.VISIBLE);
            mView.showRightButton(currentPage == totalPage - 1 ? View.GONE : View.VISIBLE);
        }
    }


    public void onResume() {

    }

    /**
     * Called by the pager after each page change; it refreshes the arrows, the header text, the
     * play button, the saved score and the source-audio button for that page.
     */
    public void setCurrentPageFromViewPager(final int currentPage) {
        Log.i(TAG, "setCurrentPageFromViewPager: " + currentPage);
        this.currentPage = currentPage;
        //左右按钮
        showLeftAndRightButtonState();
        //头部评测字幕(isEvaluable)
        if (imageBookPageBeanList != null) {
            currentPageBean = imageBookPageBeanList.get(currentPage);
            if (currentPageBean != null) {
                String evaluateText = currentPageBean.getEvalateText();
                if (!TextUtils.isEmpty(evaluateText)) {
                    mView.showHeadText(evaluateText);
                    // Per-page text decides isEvaluable from here on, overriding the book-level
                    // value set in showBook.
                    setHeadShow();
                    isEvaluable = true;
                    initType(evaluateText);
                } else {
                    mView.showHeadText("");
                    setHeadDismiss();
                    isEvaluable = false;
                }
            }
        }
        //播放按钮(该页有录音时显示)
        File file = new File(getPath(currentPage));
        if (file.exists()) {
            //有播放键
            mView.showPlay();
            // The score saved by the model for this page restores the colored header of an earlier
            // evaluation.
            DubDB dubDB = mModel.getDubDBScore(currentPage);
            handleResult(dubDB);
        } else {
            //无播放键
            mView.dismissPlay();
            mView.showEvaluateScore(-1);
        }
        //原音按钮(无原音时半透明)
        if (TextUtils.isEmpty(getSourceMp3())) {
            mView.setPlaySourceViewAlpha(0.5f);
        } else {
            mView.setPlaySourceViewAlpha(1f);
        }
    }

    private void initType(String evaluateText) {
        // The type is fixed once, on the first page that has text; an evaluation value of 0 or any
        // other unlisted value leaves it at -1.
        if (evaluateType == -1) {
            switch (bookConfigBean.getEvalatable()) {
                case 0://普通服务(中文，英文，自然段都有)
                    break;
                case 1:
                    evaluateType = 1;
                    break;
                case 2:
                    evaluateType = 2;
                    break;
            }
        }
    }


    /**
     * Message 0 blocks clicks for 300 ms by sending message 1 later; message 2 runs
     * onRecordComplete on this handler's thread.
     */
    private Handler animClickDelay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                canAnim = false;
                sendEmptyMessageDelayed(1, 300);
            } else if (msg.what == 1) {
                canAnim = true;
            } else if (msg.what == 2) {
                onRecordComplete();
            }
        }
    };

    /**
     * @param handleHeadVIew 是否需要隐藏或者显示头部字幕
     */
    public void onViewPagerClick(boolean handleHeadVIew) {
        // Debounce: a second tap within 300 ms of the first finds canAnim false and is ignored.
        if (canAnim) {
            animClickDelay.sendEmptyMessage(0);
            // While recording, a tap only toggles the evaluation header, and only if the page is
            // evaluable.
            if (isRecording && handleHeadVIew && isEvaluable) {
                //录音中只切换头部字幕
                if (isHeadShow) {
                    setHeadDismiss();
                } else {
                    setHeadShow();
                }
            } else if (!isRecording && !isPlaying) {
                if (isBottomBarShow) {
                    isBottomBarShow = false;
                    mView.dismissBottomBar();
                    if (currentPage != 0) {
                        mView.showLeftButton(View.GONE);
                    }
                    // Arrows on edge pages are already hidden by showLeftAndRightButtonState, so
                    // only inner-page arrows are toggled.
                    if (currentPage != totalPage - 1) {
                        mView.showRightButton(View.GONE);
                    }
                    if (handleHeadVIew && isHeadShow && isEvaluable) {
                        setHeadDismiss();
                    }
                } else {
                    isBottomBarShow = true;
                    mView.showBottomBar();
                    if (currentPage != 0) {
                        mView.showLeftButton(View.VISIBLE);
                    }
                    if (currentPage != totalPage - 1) {
                        mView.showRightButton(View.VISIBLE);
                    }
                    if (handleHeadVIew && !isHeadShow && isEvaluable) {
                        setHeadShow();
                    }
                }
            }
        }
    }

    public void record() {
        // Permission request code 4; if it is not already granted, the user is only told to enable
        // it and nothing records.
        boolean has = PermissionUtils.requestPermission(activity, 4);
        if (!has) {
            ToastUtils.show("请开启录音权限");
        } else {
            if (!isRecording) {
                //判断文件是否存在,存在的话提示是否重新录音
                final File file = new File(getPath(currentPage));
                if (file.exists()) {
                    // Re-recording needs confirmation; the old file is deleted before startRecord,
                    // so a cancelled dialog keeps it.
                    new EnsureDialog(activity, "确定要重新录制吗?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                file.delete();
                                startRecord();
                                mView.dismissPlay();
                            }
                        }
                    }).show();
                } else {
                    startRecord();
                }
            }
        }
    }

    private void startRecord() {
        // Must run while isRecording is still false, so the tap path hides the bottom bar; after
        // the flag is set, this call with false would do nothing.
        onViewPagerClick(false);
        isRecording = true;
        mView.setCanFlip(false);
        // The countdown starts at 4 and the first message arrives at once, so the clock shows 3, 2
        // and 1 one second apart, and at 0 message 1 starts the actual recording.
        time = 4;
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onRecording(int db) {
        // For example, db 65 picks dub_vol4, and a negative value keeps dub_vol1.
        int resId = R.drawable.dub_vol1;
        if (db >= 80) {
            resId = R.drawable.dub_vol5;
        } else if (db >= 60) {
            resId = R.drawable.dub_vol4;
        } else if (db >= 40) {
            resId = R.drawable.dub_vol3;
        } else if (db >= 20) {
            resId = R.drawable.dub_vol2;
        } else if (db >= 0) {
            resId = R.drawable.dub_vol1;
        }
        mView.showPlaying(resId);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                time--;
                if (time == 0) {
                    handler.sendEmptyMessage(1);
                } else {
                    mView.showClock("" + time);
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            } else if (msg.what == 1) {
                mView.dismissClock();
                String evalateText = currentPageBean.getEvalateText();
                // Evaluated recording needs an evaluable page, a book type other than "School" and
                // non-empty text; every other case records plainly to getPath(currentPage).
                if (isEvaluable && !TextUtils.equals(bookConfigBean.getType(), "School") && !TextUtils.isEmpty(evalateText)) {
                    mModel.recordForEvaluate(activity, currentPageBean.getEvalateText(), evaluateType, localDubCachePath, currentPage);
                } else {
                    mModel.recordNormal(getPath(currentPage));
                }

                mView.showRecordTool();
            }
        }
    };

    public void stopRecord(boolean showLoading) {
        isRecording = false;
        // The loading view waits for the evaluation result, so it only appears for evaluable pages
        // when the caller asks for it.
        if (isEvaluable && showLoading) {
            mView.showLoading();
        }
        mModel.stopRecord(isEvaluable);
        mView.dismissRecordTool();
        mView.setCanFlip(true);
    }

    @Override
    public void onRecordComplete() {
        //更改indicator
        handleIndicatorOnRecordComplete();
        isRecording = false;
        onViewPagerClick(true);
        mView.dismissRecordTool();
        mView.setCanFlip(true);
        mView.showPlay();
    }

    private void handleIndicatorOnRecordComplete() {
        //更改预览列表
        if (!mView.isIndicatorContent(currentPage)) {
            mView.addIndicator(currentPage);
            currentNum++;
            mView.showProgress(currentNum, totalPage);
        }
    }

    @Override
    public void onGetPictureBookConfig() {
        showBook();
    }

    @Override
    public void onRecordCompleteForEva(SingEvaluateBean.ResultBean resultBean, int score) {
        mView.showEvaluateScore(score);
        DubDB dubDB = resultBean.transDubDb();
        handleResult(dubDB);
        mView.dismissLoading();
        mView.setCanFlip(true);
    }

    /**
     * Builds HTML for the header: each detail becomes a font tag whose color is grey for a score
     * of 0 or less, red for 1 to 59, green for 60 to 100, and empty above 100. English words get a
     * trailing space, and Chinese characters get the punctuation that follows them.
     */
    private void handleResult(DubDB dubDB) {
        if (dubDB == null) {
            mView.showEvaluateScore(-1);
        } else {
            mView.showEvaluateScore(dubDB.getScore());
            List<SingEvaluateBean.ResultBean.DetailsBean> detailsBeanList = dubDB.getDetailsBean();
            // With null details, the header is set to this empty string after the overall score is
            // shown.
            String content = "";
            String refText = currentPageBean.getEvalateText();
            if (detailsBeanList != null) {
                for (int i = 0; i < detailsBeanList.size(); i++) {
                    SingEvaluateBean.ResultBean.DetailsBean detailsBean = detailsBeanList.get(i);
                    int score = detailsBean.getScore();
                    String chnChar = detailsBean.getChn_char();
                    String word = chnChar;
                    if (TextUtils.isEmpty(chnChar)) {
                        word = detailsBean.getCharX() + " ";
                    }
                    //只有中文需要补全标点
                    if (!TextUtils.isEmpty(chnChar)) {
                        word = getCurrentWord(refText, word, i);
                    }
                    Log.i(TAG, "handleResult: " + word + ":" + score);
                    String color = "";
                    if (score <= 0) {
                        color = "#b4b4b4";
                    } else if (score < 60) {
                        color = "#d86758";
                    } else if (score <= 100) {
                        color = "#28a886";
                    }
                    content += "<font color= '" + color + "'>" + word + "</font>";
                }
            }
            mView.showHeadText(content);
        }
    }

    /**
     * The i-th Chinese character of refText sits at index pun + i, where pun counts the
     * non-Chinese characters before it. Once that character matches, each following non-Chinese
     * character is appended until the next Chinese one. For example, if isChineseByBlock accepts
     * only the Hanzi in "你好，世界", then i = 1 with word "好" matches at j = 1, appends "，" and stops
     * at "世", returning "好，".
     */
    private String getCurrentWord(String refText, String word, int i) {
        //判断该分词是否连续
        boolean continuous = false;
        char temp;
        int pun = 0;//记录非中文字符(标点等)数量
        for (int j = 0; j < refText.length(); j++) {
            temp = refText.charAt(j);
            boolean chineseByBlock = TxtUtils.isChineseByBlock(temp);
            if (chineseByBlock) {
                if (continuous) {
                    break;
                }
                //找到该字在原文中的位置
                if (pun + i == j && word.charAt(0) == temp) {
                    continuous = true;
                }
            } else {
                pun++;//标点符号+1
                if (continuous) {
                    word += Character.toString(temp);
                }
            }
        }
        return word;
    }

    @Override
    public void onRecordErrorForEva() {
        mView.dismissLoading();
        mView.setCanFlip(true);
        ToastUtils.show("评测失败了");
    }

    public void playRecord() {
        // Flipping stays off and loading stays up until the model reports onPlayStart, then
        // onPlayEnd or onPlayError.
        isPlaying = true;
        mView.showLoading();
        mView.setCanFlip(false);
        mModel.playAudio(getPath(currentPage));
    }

    public void playSource() {
        String sourMp3 = getSourceMp3();
        if (TextUtils.isEmpty(sourMp3)) {
            ToastUtils.show("没有原音频");
        } else {
            mView.setCanFlip(false);
            mView.showLoading();
            isPlaying = true;
            mModel.playAudio(sourMp3);
        }
    }

    //获取对应原音文件(依据当前状态获取)
    private String getSourceMp3() {
        // Chooses the Chinese URL for type 2 and the English URL for type 1; with type -1 it tries
        // English first and falls back to Chinese.
        String path = "";
        //中文评测,播放中文
        if (evaluateType == 2) {
            path = currentPageBean.getMp3Url();
        }
        //英文评测,播放英文
        else if (evaluateType == 1) {
            path = currentPageBean.getEnglishUrl();
        }
        //未确定评测类型
        else {
            //优先取英文
            path = currentPageBean.getEnglishUrl();
            if (TextUtils.isEmpty(path)) {
                //没有英文,播放中文原声
                path = currentPageBean.getMp3Url();
            }
        }
        if (!TextUtils.isEmpty(path)) {
            String fileName = com.cyrevel.utils.FileUtils.getUrlContrainFileName(path);
            String sourMp3Dir = bookConfigBean.getRelativePath();
            // Plain concatenation, so getRelativePath must already end with a separator for this
            // to form a path.
            String localPath = sourMp3Dir + fileName;
            File file = new File(localPath);
            if (!file.exists()) {
                // When the plain file name is absent, the MD5 of the file name is tried under the
                // same directory.
                localPath = sourMp3Dir + MD5Util.getMD5Code(fileName);
            }
            if (new File(localPath).exists()) {
                return localPath;
            }
        }
        // Returns null when neither local file exists, which callers treat the same as no source
        // through TextUtils.isEmpty.
        return null;
    }

    @Override
    public void onPlayStart() {
        mView.dismissLoading();
        mView.showPauseButton();
        mView.dismissLeftAndRightButton();
        mView.dismissBottomBar();
    }

    @Override
    public void onPlaying(long current, long total) {
        Log.i(TAG, "onPlaying: " + current + "  " + total);
        mView.showPlayProgress(current, total);
    }

    @Override
    public void onPlayError(String errorMsg) {
        // Errors go through onPlayEnd, so the buttons, bottom bar, flipping and isPlaying are
        // restored just as after normal completion.
        ToastUtils.show(errorMsg);
        onPlayEnd();
    }

    @Override
    public void onPlayEnd() {
        mView.dismissLoading();
        mView.dismissPauseButton();
        mView.showLeftAndRightButton();
        mView.showBottomBar();
        mView.setCanFlip(true);
        isPlaying = false;
    }

    public void stopPlay() {
        mModel.stopPlay();
        // The UI is reset here directly rather than waiting for a callback from the model.
        onPlayEnd();
    }

    private void setHeadShow() {
        if (!isHeadShow) {
            mView.showHead();
            isHeadShow = true;
        }
    }

    private void setHeadDismiss() {
        if (isHeadShow) {
            mView.dismissHead();
            isHeadShow = false;
        }
    }

    public boolean getCanClick() {
        // Returns true while busy, that is, while playing or recording.
        return isPlaying || isRecording;
    }

    public void destroy() {
        mModel.destroy();
        // The shared evaluation engine is released along with the model.
        SingEvaluateManger.getInstance().releaseSingEngine(activity);
    }

    public void shareDub(boolean isLandscape) {
        // Sharing is ignored while playing or recording; the share screen gets the whole recording
        // directory and the score the model computes from it.
        if (!isPlaying && !isRecording) {
            //分享
            Intent intent = new Intent(activity, DubShareActivity.class);
            intent.putExtra("recordDir", localDubCachePath);
            intent.putExtra("bookId", bookConfigBean.getId());
            intent.putExtra("userId", WisDomApplication.getInstance().getUserModule().getUserId());
            intent.putExtra("bookIcon", bookConfigBean.getBookIcon());
            intent.putExtra("bookName", bookConfigBean.getBookName());
            intent.putExtra("bookImgUrl", bookConfigBean.getBookIcon());
            intent.putExtra("recordScore", mModel.getDubScore(localDubCachePath));
            intent.putExtra("isLandscape", isLandscape);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public int getCurrentPos() {
        return currentPage;
    }

    public void onStop() {
        // Removing the pending countdown messages keeps a queued tick from starting a recording
        // after the screen stops.
        handler.removeMessages(0);
        handler.removeMessages(1);
        mView.dismissClock();
        if (isPlaying) {
            stopPlay();
        }
        if (isRecording) {
            // Passing false skips the loading view, since no one will wait for the evaluation
            // result.
            stopRecord(false);
        }
    }
}
