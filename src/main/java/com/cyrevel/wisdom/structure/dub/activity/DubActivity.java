/*
 * Shows a picture book as flippable pages and forwards each user action to a presenter built in
 * initData: page turns, source playback, recording, playback of the recording, stopping, and
 * sharing. The activity is the passive DubView. The presenter calls back into it to animate the
 * head, bottom bar and page buttons, update the page indicator and progress donut, and show the
 * loading dialog, score and clock. initScreen fixes the orientation and screen size before the
 * layout is inflated, so the flip adapter and indicator size themselves from those values. Three
 * flags shared with clickDelayHandler gate every click: a click is accepted only once a 500 ms
 * delay has passed and no page flip is in progress.
 */
package com.cyrevel.wisdom.structure.dub.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornevik.utils.PermissionUtils;
import com.lornevik.utils.ToastUtils;
import com.lornevik.widget.ShadowView;
import com.lornevik.widget.flipView.FlipView;
import com.lornevik.widget.flipView.OnFlipListener;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.DonutProgress;
import com.cyrevel.ui.LinePageIndicator;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.structure.dialog.LoadingDialog;
import com.cyrevel.wisdom.structure.dub.adapter.BookFlipAdapter;
import com.cyrevel.wisdom.structure.dub.presenter.DubPresenter;
import com.cyrevel.wisdom.structure.dub.view.DubView;
import com.cyrevel.wisdom.structure.widget.PlayProgressView;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

/**
 * 类说明:配音
 */

public class DubActivity extends AppCompatActivity implements DubView, ScaleImageView.OnScaleViewClickListener, View.OnClickListener, OnFlipListener {

    private static final String TAG = "dubActivity";
    private BookFlipAdapter mFlipAdapter;
    /**
     * Set from the intent in initScreen before any view exists. Also passed to shareDub.
     */
    private boolean isLandscape = true;//是否是横屏
    private DubPresenter mPresenter;
    private TranslateAnimation mTransBottomInAnim;
    private TranslateAnimation mTransBottomOutAnim;
    private TranslateAnimation mTransHeadOutAnim;
    private TranslateAnimation mTransHeadInAnim;
    private TranslateAnimation mTransLeftInAnim;
    private TranslateAnimation mTransLeftOutAnim;
    private TranslateAnimation mTransRightInAnim;
    private TranslateAnimation mTransRightOutAnim;
    /**
     * Passed with the normalized screen size to BookFlipAdapter in showBook.
     */
    private int densityDpi;
    /**
     * False while a page flip is running. Set only in onFlipping.
     */
    private boolean canClickForFlipView = true;
    /**
     * False for 500 ms after each accepted click, until handler message 0 restores it.
     */
    private boolean canClickForDelay = true;
    /**
     * The gate onClick reads. It returns to true only through handler message 1, when both flags
     * above are true, or through message 2.
     */
    private boolean canClick = true;
    private LoadingDialog mLoadingDialog;

    @BindView(R.id.flip_view)
    FlipView mFlipView;


    @BindView(R.id.play_record)
    ScaleImageView mSIVPlayRecord;


    @BindView(R.id.text_record)
    TextView mTVRecord;


    @BindView(R.id.play_source)
    ScaleImageView mSIVPlaySource;


    @BindView(R.id.lin_play_source)
    RelativeLayout mRLPlaySource;

    @BindView(R.id.lin_start_record)
    RelativeLayout mRLStartRecord;


    @BindView(R.id.start_record)
    ScaleImageView mSIVStartRecord;

    @BindView(R.id.page_left)
    ScaleImageView mSIVPageLeft;


    @BindView(R.id.page_right)
    ScaleImageView mSIVPageRight;

    @BindView(R.id.lin_play_record)
    RelativeLayout mRLPlayRecord;


    @BindView(R.id.share)
    ScaleImageView mSIVShare;


    @BindView(R.id.dub_donut_progressbar)
    DonutProgress dubDonutProgressbar;


    @BindView(R.id.dub_indicator)
    LinePageIndicator dubIndicator;


    @BindView(R.id.line_head)
    RelativeLayout mHeadView;

    @BindView(R.id.lin_bottom)
    LinearLayout mBottomView;

    @BindView(R.id.stop_play)
    PlayProgressView mIVStop;


    @BindView(R.id.dub_donut_text)
    TextView mTVDubCount;

    @BindView(R.id.record_level)
    ScaleImageView mSIVRecordLevel;


    @BindView(R.id.stop_record)
    ScaleImageView mSIVStopRecord;

    @BindView(R.id.evaluate_score)
    TextView mTVEvaluateScore;

    @BindView(R.id.evaluate_text)
    TextView mTVEvaluateText;

    @BindView(R.id.shadow_bg)
    ShadowView mShadowView;
    @BindView(R.id.clock)
    TextView mTVClock;

    private float mDensity;
    /**
     * Width and height in the requested orientation. For example, a 1080x1920 display gives
     * 1920x1080 in landscape and 1080x1920 in portrait, whichever way the device is currently
     * held.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the orientation is requested before the layout is
        // inflated.
        initScreen();
        setContentView(R.layout.activity_dub);

        // Binding must come before initAnim and initView, because initView touches the bound
        // views.
        ButterKnife.bind(this);

        initAnim();

        initView();

        // Runs last, so any DubView callback the presenter makes during initData finds the views
        // bound and the animations loaded.
        initData();

        PermissionUtils.requestPermission(this, 4);

    }

    private void initScreen() {
        Intent intent = getIntent();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        mDensity = displayMetrics.density;
        densityDpi = displayMetrics.densityDpi;
        // The "isAcross" extra defaults to 1 when absent. PictureBookBean turns the int into the
        // orientation flag.
        isLandscape = PictureBookBean.isLandscape(intent.getIntExtra("isAcross", 1));
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // Max and min are used instead of the raw width and height, because the metrics
            // describe the current orientation, which may differ from the one just requested.
            mScreenWidth = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            mScreenHeight = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mScreenWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            mScreenHeight = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
    }

    private void initAnim() {
        // Each cast requires the animation resource's root to be a translate. Any other root
        // throws ClassCastException here.
        mTransBottomInAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.dub_bottom_in);
        mTransBottomOutAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.dub_bottom_out);
        mTransHeadInAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.dub_head_in);
        mTransHeadOutAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.dub_head_out);
        mTransLeftInAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.dub_left_in);
        mTransLeftOutAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.dub_left_out);
        mTransRightInAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.dub_right_in);
        mTransRightOutAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.dub_right_out);
    }

    private void initView() {

        mShadowView.initCorner(false, true, true, true);
        // A 15 dp radius in pixels, for example 45 px at density 3. Corners and radius must be set
        // before initOk.
        mShadowView.initRadius((int) (mDensity * 15));
        mShadowView.initOk();

        // The tags record the last requested visibility of the page buttons. 0 equals
        // View.VISIBLE, so both start as shown, and the showLeftButton(View.GONE) call below then
        // animates the left one out.
        mSIVPageLeft.setTag(0);
        mSIVPageRight.setTag(0);

        mSIVPageLeft.setOnScaleViewClickListener(this);
        mSIVPageRight.setOnScaleViewClickListener(this);
        mSIVShare.setOnScaleViewClickListener(this);
        // Share stays disabled until showProgress sees at least half of the pages recorded.
        mSIVShare.setCanClick(false);

        mSIVPlayRecord.setOnScaleViewClickListener(this);
        mSIVStartRecord.setOnScaleViewClickListener(this);
        mSIVPlaySource.setOnScaleViewClickListener(this);
        dubDonutProgressbar.setTextColor(Color.parseColor("#1EDEA5"));
        dubDonutProgressbar.setTextSize(10f);
        dubDonutProgressbar.setFinishedStrokeColor(Color.parseColor("#1EDEA5"));
        dubDonutProgressbar.setInnerBottomTextSize(10);
        dubDonutProgressbar.setFinishedStrokeWidth(2 * mDensity);
        dubDonutProgressbar.setUnfinishedStrokeWidth(2 * mDensity);
        showLeftButton(View.GONE);
        mFlipView.setOnFlipListener(this);
        mFlipView.setOnClickListener(this);
        mIVStop.setOnClickListener(this);
        mLoadingDialog = new LoadingDialog(this);
        // With back and background taps disabled, the dialog stays up until the presenter calls
        // dismissLoading.
        mLoadingDialog.setCanBackClickDismiss(false);
        mLoadingDialog.setCanClickBGDismiss(false);
        // The stop-play button, the stop-record button and the record level stay hidden until
        // showPauseButton or showRecordTool reveals them.
        mIVStop.setVisibility(View.GONE);
        mSIVStopRecord.setVisibility(View.GONE);
        mSIVStopRecord.setOnScaleViewClickListener(this);
        mSIVStopRecord.setCanClick(false);
        mSIVRecordLevel.setVisibility(View.GONE);
        FontUtils.setFontType(mTVClock);

    }

    private void initData() {

        // The presenter gets this activity as its view and reads the same intent the screen was
        // set up from.
        mPresenter = new DubPresenter(this);
        mPresenter.initData(getIntent());
    }


    public void onBackClick(View view) {
        // Goes through finishActivity, so the header back button obeys the same playing and
        // recording check as the back key.
        finishActivity();
    }

    @Override
    public void onScaleViewClick(ScaleImageView siv) {
        // ScaleImageView taps go through onClick, so they share its debounce gate.
        onClick(siv);
    }

    @Override
    public void onClick(View v) {
        // An accepted click closes the gate and schedules message 0 for 500 ms later. Clearing any
        // pending message 0 first keeps only one scheduled. For example, a click at 0 ms is
        // accepted and one at 200 ms is dropped. At 500 ms, message 0 reopens the gate, unless a
        // flip is still running.
        if (canClick) {
            canClickForDelay = false;
            canClick = false;
            clickDelayHandler.removeMessages(0);
            clickDelayHandler.sendEmptyMessageDelayed(0, 500);
        } else {
            return;
        }
        switch (v.getId()) {
            case R.id.flip_view://点击屏幕(ViewPager)
                // A tap on the page area is reported with true.
                mPresenter.onViewPagerClick(true);
                break;
            case R.id.share://分享按钮

                mPresenter.shareDub(isLandscape);

                break;
            case R.id.page_left://翻页左点击
                mPresenter.prePage();
                break;
            case R.id.page_right://翻页右点击
                mPresenter.nextPage();
                break;
            case R.id.play_source://试听原音按钮
                mPresenter.playSource();
                break;
            case R.id.start_record://录音底部按钮
                mPresenter.record();
                break;
            case R.id.play_record://播放按钮
                mPresenter.playRecord();
                break;

            case R.id.stop_record://停止录制按钮
                mPresenter.stopRecord(true);
                break;
            case R.id.stop_play://停止播放按钮
                mPresenter.stopPlay();
                break;
            default:
                break;
        }
    }


    @Override
    public void finishActivity() {
        // Refuses to close while playing ("播放中", "playing") or recording ("录音中", "recording") and
        // shows a toast instead. Playing is checked first, so it wins if both are true.
        if (mPresenter.isPlaying()) {
            ToastUtils.show("播放中");
        } else if (mPresenter.isRecording()) {
            ToastUtils.show("录音中");
        } else {
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        }
    }

    @Override
    public void showBook(ImageBookConfigBean bookConfigBean) {
        // Each call builds a new adapter from the book config and the orientation-normalized size,
        // replacing any previous one.
        mFlipAdapter = new BookFlipAdapter(bookConfigBean, mScreenWidth, mScreenHeight, densityDpi);
        mFlipView.setAdapter(mFlipAdapter);
    }

    @Override
    public void addIndicator(int pos) {
        dubIndicator.addPositon(pos);
    }

    @Override
    public void showProgress(int hasNum, int total) {
        dubDonutProgressbar.setMax(total);
        dubDonutProgressbar.setProgress(hasNum);
        mTVDubCount.setText("已录" + hasNum + "/" + total);
        // Share unlocks at half or more, and nothing here locks it again. For example, 3 of 6 is
        // 0.5 and enables it, while 2 of 5 is 0.4 and leaves it disabled.
        if ((float) hasNum / (float) total >= 0.5f) {
            mSIVShare.setAlpha(1f);
            mSIVShare.setCanClick(true);
        }
    }

    @Override
    public void initIndicator(int maxPage) {
        dubIndicator.setFlipView(mFlipView);
        dubIndicator.setCompletedColor(Color.parseColor("#02A689"));
        dubIndicator.setSelectedColor(Color.parseColor("#F1EF62"));
        dubIndicator.setGapWidth(2.5f * mDensity);
        dubIndicator.setStrokeWidth(3f * mDensity);
        // Splits the screen width into maxPage segments separated by maxPage - 1 gaps. For
        // example, a width of 1920 with 5 px gaps (2.5 dp at density 2) and 10 pages gives (1920 -
        // 45) / 10 = 187.5 px per segment.
        dubIndicator.setLineWidth((mScreenWidth - dubIndicator.getGapWidth() * (maxPage - 1)) / maxPage);
        dubIndicator.setOnFlipListener(this);
    }

    @Override
    public void setCurrentPage(int currentPage) {
        mFlipView.setCurrentPage(currentPage);
    }

    @Override
    public void showLeftButton(int isShow) {
        // The tag holds the last requested state. Returning early when the state is unchanged
        // keeps a finished animation from replaying. Only VISIBLE and GONE match here: any other
        // value falls through and gets the in-animation, since only GONE selects the
        // out-animation.
        int lastShow = (int) mSIVPageLeft.getTag();
        if ((isShow == View.VISIBLE && lastShow == View.VISIBLE) || (isShow == View.GONE && lastShow == View.GONE)) {
            return;
        }
        // Cancels a running in- or out-animation before the opposite one starts.
        mSIVPageLeft.clearAnimation();
        mSIVPageLeft.setTag(isShow);
        // The view's visibility property is never changed here. Only the animation, the tag and
        // setCanClick change.
        mSIVPageLeft.startAnimation(isShow == View.GONE ? mTransLeftOutAnim : mTransLeftInAnim);
        if (isShow == View.GONE) {
            mSIVPageLeft.setCanClick(false);
        } else {
            mSIVPageLeft.setCanClick(true);
        }
    }

    @Override
    public void showRightButton(int isShow) {
        // Same logic as showLeftButton, applied to the right button and its own animations.
        int lastShow = (int) mSIVPageRight.getTag();
        if ((isShow == View.VISIBLE && lastShow == View.VISIBLE) || (isShow == View.GONE && lastShow == View.GONE)) {
            return;
        }
        mSIVPageRight.clearAnimation();
        mSIVPageRight.setTag(isShow);
        mSIVPageRight.startAnimation(isShow == View.GONE ? mTransRightOutAnim : mTransRightInAnim);
        if (isShow == View.GONE) {
            mSIVPageRight.setCanClick(false);
        } else {
            mSIVPageRight.setCanClick(true);
        }
    }

    @Override
    public void showBottomBar() {
        mBottomView.startAnimation(mTransBottomInAnim);
        // The buttons are enabled together with the slide-in. dismissBottomBar disables them, so
        // taps on a bar that has slid away do nothing.
        mSIVStartRecord.setCanClick(true);
        mSIVPlayRecord.setCanClick(true);
        mSIVPlaySource.setCanClick(true);
    }

    @Override
    public void dismissBottomBar() {
        mBottomView.startAnimation(mTransBottomOutAnim);
        mSIVStartRecord.setCanClick(false);
        mSIVPlayRecord.setCanClick(false);
        mSIVPlaySource.setCanClick(false);

    }

    @Override
    public void dismissHead() {
        mHeadView.startAnimation(mTransHeadOutAnim);
    }

    @Override
    public void showHead() {
        mHeadView.startAnimation(mTransHeadInAnim);
    }

    @Override
    public void dismissLeftAndRightButton() {
        // Only buttons whose tag says VISIBLE are animated out. Unlike showLeftButton, no
        // clearAnimation runs first.
        if ((int) mSIVPageLeft.getTag() == View.VISIBLE) {
            mSIVPageLeft.startAnimation(mTransLeftOutAnim);
            mSIVPageLeft.setTag(View.GONE);
            mSIVPageLeft.setCanClick(false);
        }
        if ((int) mSIVPageRight.getTag() == View.VISIBLE) {
            mSIVPageRight.startAnimation(mTransRightOutAnim);
            mSIVPageRight.setTag(View.GONE);
            mSIVPageRight.setCanClick(false);
        }
    }

    @Override
    public void showLeftAndRightButton() {
        // Mirrors dismissLeftAndRightButton: only buttons tagged GONE are brought back.
        if ((int) mSIVPageLeft.getTag() == View.GONE) {
            mSIVPageLeft.setTag(View.VISIBLE);
            mSIVPageLeft.startAnimation(mTransLeftInAnim);
            mSIVPageLeft.setCanClick(true);
        }
        if ((int) mSIVPageRight.getTag() == View.GONE) {
            mSIVPageRight.setTag(View.VISIBLE);
            mSIVPageRight.startAnimation(mTransRightInAnim);
            mSIVPageRight.setCanClick(true);
        }

    }

    @Override
    public void turnNext() {
        mFlipView.turnNext();
    }

    @Override
    public void turnPre() {
        mFlipView.turnPre();
    }

    @Override
    public void setNoHead() {
        // Hides the head through its visibility, unlike showHead and dismissHead, which only
        // animate it.
        mHeadView.setVisibility(View.GONE);
    }

    @Override
    public void showHeadText(String text) {
        // The text is parsed as HTML, so the presenter can pass markup.
        mTVEvaluateText.setText(Html.fromHtml(text));
    }

    @Override
    public void showEvaluateScore(int score) {
        // -1 means no score. A single space blanks the field.
        if (score == -1) {
            mTVEvaluateScore.setText(" ");
        } else {
            mTVEvaluateScore.setText(score + "");
        }
    }

    @Override
    public void showLoading() {
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void dismissPauseButton() {
        mIVStop.setVisibility(View.GONE);
    }

    @Override
    public void showPlaying(int level) {
        // The level is a drawable resource id, set directly as the image.
        mSIVRecordLevel.setImageResource(level);
    }

    @Override
    public void showPauseButton() {
        mIVStop.setVisibility(View.VISIBLE);
        // Resets the progress ring to 0 of 0 each time the button appears.
        mIVStop.setProgress(0, 0);
    }

    @Override
    public void onFlipping(boolean flipping, boolean right, float flipPercent) {
        // Acts only at the rest or full-turn percentages 0, 1 and -1 and ignores intermediate
        // frames. When a flip starts, the click gate closes at once. When it ends, message 1
        // reopens the gate only if the 500 ms click delay has also expired.
        if (flipPercent == 0 || flipPercent == 1 || flipPercent == -1) {
            canClickForFlipView = !flipping;
            if (!canClickForFlipView) {
                canClick = false;
            } else {
                clickDelayHandler.sendEmptyMessage(1);
            }
            Log.i(TAG, "onFlipping: " + !flipping);
        }
    }

    @Override
    public void onFlipPageSelect(final int pos) {
        // Runs the indicator redraw and the presenter's page update on the UI thread, whatever
        // thread the flip view reports from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dubIndicator.invalidate();
                mPresenter.setCurrentPageFromViewPager(pos);
            }
        });

    }

    @Override
    public void onFlipLeftEdge() {

    }

    @Override
    public void onFlipRightEdge() {

    }

    @Override
    public void showRecordTool() {
        mSIVRecordLevel.setVisibility(View.VISIBLE);
        mSIVStopRecord.setVisibility(View.VISIBLE);
        mSIVStopRecord.setCanClick(true);
        // The listener is registered again each time the tool appears.
        mSIVStopRecord.setOnScaleViewClickListener(this);
    }

    @Override
    public void dismissRecordTool() {
        mSIVRecordLevel.setVisibility(View.GONE);
        mSIVStopRecord.setVisibility(View.GONE);
        mSIVStopRecord.setCanClick(false);
    }

    @Override
    public void setCanFlip(boolean canFlip) {
        mFlipView.setCanTurn(canFlip);
    }

    @Override
    public void showPlay() {
        // Once a recording exists, playback is enabled at full opacity and the label reads "重新录音"
        // ("re-record"). dismissPlay returns to half opacity and "点击录音" ("tap to record").
        mRLPlayRecord.setAlpha(1);
        mSIVPlayRecord.setCanClick(true);
        mTVRecord.setText("重新录音");
    }

    @Override
    public void dismissPlay() {
        mRLPlayRecord.setAlpha(0.5f);
        mSIVPlayRecord.setCanClick(false);
        mTVRecord.setText("点击录音");
    }

    @Override
    public void setPlaySourceViewAlpha(float alpha) {

        // Any alpha other than exactly 1 also disables the button. For example, 0.5 both greys it
        // out and makes it unclickable.
        if (alpha != 1) {
            mSIVPlaySource.setCanClick(false);
        } else {
            mSIVPlaySource.setCanClick(true);
        }
        mRLPlaySource.setAlpha(alpha);
    }

    @Override
    public boolean isIndicatorContent(int figPs) {
        return dubIndicator.isContent(figPs);
    }

    @Override
    public void showPlayProgress(long current, long total) {
        // The long values are narrowed to int, so values beyond Integer.MAX_VALUE wrap around.
        mIVStop.setProgress((int) current, (int) total);
    }

    @Override
    public void showClock(String timeStr) {
        mTVClock.setVisibility(View.VISIBLE);
        mTVClock.setText(timeStr);
    }

    @Override
    public void dismissClock() {
        mTVClock.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its resources when the screen is destroyed.
        mPresenter.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so the system never finishes the activity directly,
        // even when finishActivity refuses.
        if (keyCode == event.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 returning RESULT_OK tries to close the screen, still subject to the
        // playing and recording check.
        if (resultCode == RESULT_OK && requestCode == 1) {
            finishActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume and stop to the presenter, so it can follow the screen's lifecycle.
        mPresenter.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    /**
     * Created with the activity on the main thread, so messages run there and the flags change on
     * one thread. Message 0 ends the click delay. Message 1 reopens the gate if both the delay and
     * the flip flags allow it. Message 2 reopens the gate unconditionally.
     */
    Handler clickDelayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {

                // Drops any extra pending 0 messages, so one delay ends only once.
                clickDelayHandler.removeMessages(0);
                canClickForDelay = true;
                clickDelayHandler.sendEmptyMessage(1);

            } else if (msg.what == 1) {
                // Both conditions must hold. A flip that starts during the delay keeps the gate
                // closed until onFlipping reports that the flip has ended.
                if (canClickForDelay && canClickForFlipView) {
                    canClick = true;
                }
            } else if (msg.what == 2) {
                clickDelayHandler.removeMessages(2);
                canClick = true;
            }
        }
    };
}
