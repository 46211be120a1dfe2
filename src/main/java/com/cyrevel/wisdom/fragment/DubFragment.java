/*
 * Lets the user record a voice track for each page of a picture book, play it back, delete it and
 * share the set. Arguments supply the book. A presenter loads its page configuration into
 * onGetConfigSuccess, which builds the pager and counts pages. Recording starts with a one-second
 * countdown run on mHandler and then binds RecorderService with the page's target file;
 * pauseRecord unbinds it. Playback goes through PlayAudioManager, whose callbacks drive mHandler's
 * progress ticks. The recordings on disk decide the progress bar, indicator marks, button states
 * and whether sharing is allowed.
 */
package com.cyrevel.wisdom.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.ObjectAnimator;
import com.cyrevel.audiorecord.PlayAudioManager;
import com.cyrevel.audiorecord.RecorderService;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.DonutProgress;
import com.cyrevel.ui.LinePageIndicator;
import com.cyrevel.ui.NoScrollViewPager;
import com.cyrevel.ui.NoTextDonutProgress;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.DisplayUtil;
import com.cyrevel.wisdom.adapter.PictureBookPageAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.event.IntroductionBookEventMessage;
import com.cyrevel.wisdom.presenter.ReadingBookPresenter;
import com.cyrevel.wisdom.read.DubShareActivity;
import com.zhy.android.percent.support.PercentFrameLayout;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 配音fragment
 */
public class DubFragment extends BaseFragment implements Handler.Callback, PlayAudioManager.AudioPlayListener,
        ReadingBookPresenter.ReadingBookConfigListener {
    /**
     * ButterKnife.bind in onCreateView fills these view fields from the fragment_dub layout, so no
     * method that touches them may run before onCreateView.
     */
    @BindView(R.id.dub_back)
    ImageView dubBack;
    @BindView(R.id.dub_next)
    ImageView dubNext;
    @BindView(R.id.dub_pre)
    ImageView dubPre;
    @BindView(R.id.dub_record)
    ImageView dubRecord;
    @BindView(R.id.dub_share)
    ImageView dubShare;
    @BindView(R.id.dun_count)
    TextView dunCount;
    @BindView(R.id.dub_viewpager)
    NoScrollViewPager dubViepager;
    @BindView(R.id.dub_indocator)
    LinePageIndicator dubIndocator;
    @BindView(R.id.dub_cover)
    ImageView dubCover;
    @BindView(R.id.dub_menu)
    PercentRelativeLayout dubMenu;
    @BindView(R.id.dub_donut_progressbar)
    DonutProgress dubDonutProgressbar;
    @BindView(R.id.dub_progress_tv)
    TextView dubProgressTv;
    @BindView(R.id.dub_progress_group)
    PercentLinearLayout dubProgressGroup;
    @BindView(R.id.dub_vol)
    ImageView dubVol;
    @BindView(R.id.dub_pause)
    ImageView dubPause;
    @BindView(R.id.dub_listen)
    ImageView dubListen;
    @BindView(R.id.dub_record_tv)
    TextView dubRecordTv;
    @BindView(R.id.dub_delete)
    ImageView dubDelete;
    /**
     * Message codes for mHandler: start shows the playback ring, playing is the repeating progress
     * tick, and complete hides the ring and cancels pending ticks.
     */
    private final int FLAG_PALY_START = 2;
    private static final int FLAG_PLAYIING = 4;
    private static final int FLAG_PLAY_COMPLET = 8;
    @BindView(R.id.dub_notext_donutprogress)
    NoTextDonutProgress dubNotextDonutprogress;
    @BindView(R.id.dub_play_box)
    PercentFrameLayout dubPlayBox;
    @BindView(R.id.dub_play_pause)
    ImageView dubPlayPause;
    private FixedSpeedScroller mScroller;
    /**
     * Called from the recorder service callback when recording reports an error, with an empty
     * path.
     */
    private OnRecordAudioListener listener;

    public interface OnRecordAudioListener {
        void onStopRecord(String audioRelativePath);

        void onRecordAudioClose();
    }

    /**
     * Root cache directory. Each page's recording lives at
     * loaclCachePath/bookName/record{page}.mp3, and every progress, indicator and button check
     * reads those files rather than in-memory state.
     */
    private String loaclCachePath;
    /**
     * Page index that showNextPage and showPrePage keep and push to the pager. Other methods read
     * the pager's getCurrentItem instead.
     */
    private int mCurrentViewID = 0;
    private int mMyDuration = 600;
    private int currentduration;
    /**
     * Length reported by onPrepared for the clip being played. It becomes the ring's maximum so
     * that player positions fill it.
     */
    private int recordDuration;
    /**
     * Page count taken from the adapter in onGetConfigSuccess. It stays zero until the config
     * arrives, so the loops over pages do nothing before then.
     */
    private int itemCount;
    /**
     * True from the moment bindService is requested until an unbind or a disconnect. recordAudio
     * uses it to choose between starting and stopping a recording.
     */
    private boolean bind = false;
    /**
     * File the current recording is written to. It is set before binding so that
     * onServiceConnected can hand its path to the service.
     */
    private File fileSavePath;
    /**
     * Handler routed to this fragment's handleMessage callback. The service's progress events post
     * message 0 to it, and unbinding clears that message.
     */
    private Handler mUpdateHandler = new Handler(this);
    private String bookName;
    private ImageBookConfigBean imageBookConfigBean;

    private PlayAudioManager playAudioManager;

    /**
     * Drives the playback ring on the main thread. FLAG_PALY_START shows the box and starts the
     * tick loop. FLAG_PLAY_COMPLET hides the box and ends the loop. Any other message is treated as
     * a progress tick that reads the player position and re-posts itself 100 ms later.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FLAG_PALY_START) {
                dubPlayBox.setVisibility(View.VISIBLE);
                dubNotextDonutprogress.setMax(recordDuration);
                mHandler.sendEmptyMessage(FLAG_PLAYIING);
            } else if (msg.what == FLAG_PLAY_COMPLET) {
                mHandler.removeMessages(FLAG_PLAYIING);
                dubPlayBox.setVisibility(View.GONE);
            } else {
                currentduration = playAudioManager.getCurrentduration();
                dubNotextDonutprogress.setProgress(currentduration);
                mHandler.sendEmptyMessageDelayed(FLAG_PLAYIING, 100);
            }
        }
    };
    private PictureBookBean pictureBookBean;


    public DubFragment() {
    }

    /**
     * Packs both beans as parcelables under fixed keys that onCreate reads back.
     */
    public static DubFragment newInstance(PictureBookBean pictureBookBean, ImageBookConfigBean imageBookConfigBean) {
        DubFragment f = new DubFragment();
        Bundle b = new Bundle();
        b.putParcelable("PictureBookBean", pictureBookBean);
        b.putParcelable("ImageBookConfigBean", imageBookConfigBean);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A missing key leaves the field null, and initPresenter skips the query when the book
        // bean is null.
        if (bundle != null && bundle.containsKey("PictureBookBean")) {
            pictureBookBean = bundle.getParcelable("PictureBookBean");
        }
        if (bundle != null && bundle.containsKey("ImageBookConfigBean")) {
            imageBookConfigBean = bundle.getParcelable("ImageBookConfigBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. ButterKnife.bind must run before initView, which uses the
        // bound views.
        View view = inflater.inflate(R.layout.fragment_dub, null, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any playback and cancels its tick loop before the views are released.
        stopPlayRecord();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        dubNotextDonutprogress.setFinishedStrokeColor(Color.parseColor("#1EDEA5"));
        loaclCachePath = WisDomApplication.getInstance().getSDFileManager().getLoaclCachePath();
        bookName = pictureBookBean.getBookName();
        // Tag "1" means the menu is showing and "0" means it is hidden. The cover click toggles
        // between them, so the tag must be set before any click arrives.
        dubCover.setTag("1");
        dubViepager.setNoScroll(true);
        // Runs before the config arrives, while itemCount is still zero, so position 0 takes the
        // first-page branch and hides the previous arrow.
        onPageSelected(0);
        if (pictureBookBean != null) {
            initPresenter(pictureBookBean);
        }
        EventBus.getDefault().post(new IntroductionBookEventMessage(pictureBookBean, 0));
    }

    /**
     * 初始化数据
     *
     * @param pictureBookBean
     */
    public void initPresenter(PictureBookBean pictureBookBean) {
        if (pictureBookBean != null) {
            // The host activity must be a BaseActivity for this cast. The presenter reports back
            // through onGetConfigSuccess or onGetConfigError on this fragment.
            ReadingBookPresenter readingBookPresenter = new ReadingBookPresenter((BaseActivity) getActivity(), pictureBookBean, this);
            readingBookPresenter.initQuery(pictureBookBean.getId());
        }
    }


    /**
     * 初始化当前翻页数和录音情况
     */
    private void initCompletedIndicator() {
        int completedCount = 0;
        File recordDir = new File(loaclCachePath, bookName);
        // Example: with three pages and only record0.mp3 and record2.mp3 on disk, positions 0 and
        // 2 are marked and the bar shows 2 of 3.
        for (int i = 0; i < itemCount; i++) {
            File file = new File(recordDir, "record" + i + ".mp3");
            if (file.exists()) {
                completedCount++;
                dubIndocator.addPositon(i);
            }
        }
        updataProgressBar(itemCount, completedCount);
    }

    /**
     * indecator设置
     */
    private void setIndicator(PictureBookPageAdapter adapter) {
        if (adapter != null) {
            dubIndocator.setViewPager(dubViepager);
            dubIndocator.setCompletedColor(Color.parseColor("#F1EF62"));
            dubIndocator.setSelectedColor(Color.parseColor("#02A689"));
            int screenWidth = CommonUtils.getScreenWidth(getActivity());
            dubIndocator.setGapWidth(10);
            dubIndocator.setStrokeWidth(15);
            // Subtracts the gaps between segments from the screen width, then splits the rest
            // evenly with integer division. A 1080 px screen and 10 pages give (1080 - 10*9)/10 =
            // 99 px per segment.
            dubIndocator.setLineWidth((screenWidth - dubIndocator.getGapWidth() * (itemCount - 1)) / itemCount);
        }
    }

    /**
     * 更新页面进度条
     *
     * @param max
     * @param progress
     */
    private void updataProgressBar(int max, int progress) {
        dubDonutProgressbar.setMax(max);
        dubDonutProgressbar.setProgress(progress);
        dubDonutProgressbar.setTextColor(Color.parseColor("#1EDEA5"));
        dubDonutProgressbar.setTextSize(10);
        dubDonutProgressbar.setFinishedStrokeColor(Color.parseColor("#1EDEA5"));
        dubDonutProgressbar.setInnerBottomTextSize(10);
        // The label reads recorded count over total, e.g. "已录2/3".
        dubProgressTv.setText("已录" + progress + "/" + max);
    }

    /**
     * 获取当前已完成录制的页面数
     *
     * @return
     */
    private int getCompletedCount() {
        // Same disk scan as initCompletedIndicator but without touching the indicator, so it can
        // be called after any change to recount finished pages.
        int completedCount = 0;
        File recordDir = new File(loaclCachePath, bookName);
        for (int i = 0; i < itemCount; i++) {
            File file = new File(recordDir, "record" + i + ".mp3");
            if (file.exists()) {
                completedCount++;
            }
        }
        return completedCount;
    }

    @Override
    protected void onViewClcik(View view) {
        super.onViewClcik(view);
    }

    @OnClick({R.id.dub_record, R.id.dub_cover, R.id.dub_listen, R.id.dub_delete, R.id.dub_share, R.id.dub_next, R.id.dub_back, R.id.dub_pre, R.id.dub_pause, R.id.dub_play_pause, 2131755760})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dub_record:
                int currentItem = dubViepager.getCurrentItem();
                File file = new File(loaclCachePath, bookName + "/record" + currentItem + ".mp3");
                // An existing recording for the page is replaced only after the user confirms.
                // Stopping playback first keeps it from overlapping the new recording.
                if (file.exists()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("确定要重新录制吗？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            stopPlayRecord();
                            startRecord();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    startRecord();
                }
                break;
            case R.id.dub_cover:
                // Toggles the bottom menu by its tag state. A tag other than "0" or "1" is
                // ignored.
                String tag = (String) dubCover.getTag();
                if (tag.equals("0")) {
                    startShowMenuAnimal(dubMenu);
                    dubCover.setTag("1");
                } else if (tag.equals("1")) {
                    startHideMenuAnimal(dubMenu);
                    dubCover.setTag("0");
                }
                break;
            case R.id.dub_listen:
                listenRecord();
                break;
            case R.id.dub_delete:
                deleteRecord();
                break;
            case R.id.dub_share:
                showSharePage();
                break;
            case R.id.dub_next:
                showNextPage();
                break;
            case R.id.dub_back:
                // Stops playback before leaving so the player and the tick loop do not outlive the
                // screen.
                stopPlayRecord();
                getActivity().onBackPressed();
                break;
            case R.id.dub_pre:
                showPrePage();
                break;
            case R.id.dub_pause:
                pauseRecord();
                break;
            case R.id.dub_play_pause:
                stopPlayRecord();
                break;
        }
    }

    private boolean canClick = true;

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables sharing when the user comes back, for example from the share activity.
        canClick = true;
    }

    /**
     * 分享
     */
    private void showSharePage() {
        if (canClick) {
            // Cleared before launching so that repeated taps start only one share activity until
            // onResume runs again.
            canClick = false;
            Intent intent = new Intent(getContext(), DubShareActivity.class);
            // The share screen gets the directory holding all page recordings plus the book's id,
            // name and icon. The icon URL is sent under both icon keys.
            intent.putExtra("recordDir", loaclCachePath + File.separator + bookName);
            intent.putExtra("bookId", imageBookConfigBean.getId());
            intent.putExtra("userId", getUserModule().getUserId());
            intent.putExtra("bookIcon", imageBookConfigBean.getBookIcon());
            intent.putExtra("bookName", imageBookConfigBean.getBookName());
            intent.putExtra("bookImgUrl", imageBookConfigBean.getBookIcon());
            startActivity(intent);
        }
    }

    public void stopPlayRecord() {
        if (playAudioManager != null) {
            playAudioManager.stop();
        }
        // Sent even when no player exists, so the ring is hidden and pending ticks are cancelled
        // in either case.
        mHandler.sendEmptyMessage(FLAG_PLAY_COMPLET);
    }

    /**
     * 试听录音
     */
    private void listenRecord() {
        int currentItem = dubViepager.getCurrentItem();
        String fileName = "record" + currentItem + ".mp3";
        File file = new File(loaclCachePath, bookName + File.separator + fileName);
        // One player is created lazily and reused. Each call points it at the current page's
        // recording and prepares it again before playing.
        if (playAudioManager == null) {
            playAudioManager = new PlayAudioManager(getContext());
        }
        playAudioManager.setAudioPath(file.getAbsolutePath());
        playAudioManager.setAudioPlayListener(this);
        playAudioManager.initPlay();
        playAudioManager.play();
    }

    @Override
    public void onCompletion(String audioPath) {
        // Ends the tick loop and hides the ring once playback finishes.
        mHandler.sendEmptyMessage(FLAG_PLAY_COMPLET);
    }

    @Override
    public void onStartPrepared(String audioPath) {

    }

    @Override
    public void onPrepared(String audioPath, int payTime, int currentduration) {
        // The duration must be stored before the start message is posted, because handling that
        // message reads recordDuration as the ring's maximum.
        recordDuration = payTime;
        mHandler.sendEmptyMessage(FLAG_PALY_START);
    }

    @Override
    public void onSeekComplete(String audioPath) {

    }

    @Override
    public void onError(String audioPath, String msg) {

    }

    @Override
    public void onMediaPause(String audioPath) {

    }

    @Override
    public void onMediaPlay(String audioPath) {

    }

    /**
     * 根据页面信息设置界面显示
     */
    private void setShowView() {
        int currentItem = dubViepager.getCurrentItem();
        File file = new File(loaclCachePath, bookName + "/record" + currentItem + ".mp3");
        // The current page's file decides whether listen and delete are offered and whether the
        // button says record or re-record.
        if (file.exists()) {
            dubListen.setVisibility(View.VISIBLE);
            dubRecordTv.setText("重新录制");
            dubDelete.setVisibility(View.VISIBLE);
        } else {
            dubListen.setVisibility(View.GONE);
            dubRecordTv.setText("点击录音");
            dubDelete.setVisibility(View.GONE);
        }
        int completedCount = getCompletedCount();
        // Sharing needs at least half the pages recorded. With 10 pages, 5 recorded gives 2.0 and
        // enables it, while 4 recorded gives 2.5 and disables it. With none recorded the double
        // division gives infinity, so it stays disabled.
        if ((double) itemCount / completedCount > 2) {
            dubShare.setClickable(false);
            dubShare.setEnabled(false);
            dubShare.setImageResource(R.drawable.dub_share_disable);
        } else {
            dubShare.setClickable(true);
            dubShare.setEnabled(true);
            dubShare.setImageResource(R.drawable.dub_share);
        }
    }

    /**
     * 删除录音
     */
    private void deleteRecord() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("是否删除本页录音？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                int currentItem = dubViepager.getCurrentItem();
                File file = new File(loaclCachePath, bookName + "/record" + currentItem + ".mp3");
                // Only an existing file is removed, unmarked on the indicator and recounted.
                // Playback is stopped whichever branch runs.
                if (file.exists()) {
                    file.delete();
                    dubIndocator.removePositon(currentItem);
                    setShowView();
                    updataProgressBar(itemCount, getCompletedCount());
                }
                stopPlayRecord();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    private void pauseRecord() {
        // Ends a recording session. It restores the menu and navigation and resets the countdown
        // so the next recording again shows 3, 2, 1. It then unbinds the recorder service.
        setShowView();
        dubCover.setClickable(true);
        dubPre.setVisibility(View.VISIBLE);
        dubNext.setVisibility(View.VISIBLE);
        dubVol.setVisibility(View.GONE);
        dubPause.setVisibility(View.GONE);
        startShowMenuAnimal(dubMenu);
        dubCover.setTag("1");
        countNum = 2;
        dunCount.setText("" + (countNum + 1));
        unBindRecorderService();
        int currentItem = dubViepager.getCurrentItem();
        // Marks the current page done on the indicator without checking its file, then recounts
        // completed pages from disk.
        dubIndocator.addPositon(currentItem);
        int completedCount = getCompletedCount();
        updataProgressBar(itemCount, completedCount);
        // Refines the arrows made visible above, hiding previous on the first page and next on the
        // last.
        onPageSelected(currentItem);
    }

    private void startRecord() {
        // Locks the cover so the menu cannot be toggled during the countdown and recording;
        // pauseRecord unlocks it.
        dubCover.setClickable(false);
        mHandler.postDelayed(runnable, 1000);
        dunCount.setVisibility(View.VISIBLE);
        dubPre.setVisibility(View.GONE);
        dubNext.setVisibility(View.GONE);
        startHideMenuAnimal(dubMenu);
        dubCover.setTag("0");
    }

    /**
     * Countdown state shared by runnable and pauseRecord. Starting from 2, the label goes 3, 2, 1,
     * and the third tick starts recording. countNum stays at 0 afterwards, so only pauseRecord's
     * reset to 2 brings the countdown back.
     */
    private int countNum = 2;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (countNum == 0) {
                dubVol.setVisibility(View.VISIBLE);
                dubPause.setVisibility(View.VISIBLE);
                dunCount.setVisibility(View.GONE);
                File recordDir = new File(loaclCachePath, bookName);
                // Creates the per-book directory on first use.
                if (!recordDir.exists()) {
                    recordDir.mkdirs();
                }
                int currentItem = dubViepager.getCurrentItem();
                String fileName = "record" + currentItem + ".mp3";
                recordAudio(recordDir, fileName);
            } else {
                // Decrements first and then adds one for display: countNum 2 becomes 1 and shows
                // "2", then becomes 0 and shows "1".
                dunCount.setText("" + (--countNum + 1));
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 开始录音
     *
     * @param file
     * @param fileName
     */
    private void recordAudio(File file, String fileName) {
        // Does nothing while the fragment is not visible. When bind is already true, this call
        // stops the recording instead of starting one.
        if (isVisible()) {
            if (bind) {
                unBindRecorderService();
                mUpdateHandler.removeMessages(0);
            } else {
                fileSavePath = new File(file, fileName);
                // The target file is posted on the EventBus before the service is bound.
                EventBus.getDefault().post(fileSavePath);
                bindRecorderService(fileSavePath);
            }
        }
    }

    /**
     * 绑定录音service
     *
     * @param filePath
     */
    private void bindRecorderService(File filePath) {
        // Set before bindService is called, so a second call already sees the bind in progress.
        bind = true;
        Intent it = new Intent(getActivity(), RecorderService.class);
        // The File travels as a Serializable extra.
        it.putExtra("filePath", filePath);
        getActivity().bindService(it, conn, Context.BIND_AUTO_CREATE);
    }

    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            bind = false;
            mUpdateHandler.removeMessages(0);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the service's binder to be a RecorderServiceBinder. The listener
            // is registered with fileSavePath, which recordAudio set before binding.
            RecorderService mRecorderService = ((RecorderService.RecorderServiceBinder) service).getService();
            bind = true;
            mRecorderService.setOnProgressListener(new RecorderService.onRecordMessageListener() {
                @Override
                public void Message(int what, String msg) {
                    // Code 1 is forwarded to mUpdateHandler. Any negative code is an error whose
                    // text is toasted and reported to listener with an empty path.
                    if (what == 1) {
                        mUpdateHandler.sendEmptyMessage(0);
                    } else if (what < 0) {
                        CommonUtils.showShortToast(getActivity(), msg);
                        if (listener != null) {
                            listener.onStopRecord("");
                        }
                    }
                }

                @Override
                public void OnDecibel(double volume) {
                    // Maps the level to four icons: below 30, 30 up to 40, 40 up to 50, and 50 or
                    // more. For example, 45 picks dub_vol3.
                    if (volume < 30) {
                        dubVol.setImageResource(R.drawable.dub_vol1);
                    } else if (volume >= 30 && volume < 40) {
                        dubVol.setImageResource(R.drawable.dub_vol2);
                    } else if (volume >= 40 && volume < 50) {
                        dubVol.setImageResource(R.drawable.dub_vol3);
                    } else {
                        dubVol.setImageResource(R.drawable.dub_vol4);
                    }
                }

                @Override
                public void onCompleted(int time) {

                }
            }, fileSavePath.getAbsolutePath());
        }
    };

    /**
     * 解绑录音service
     */
    private void unBindRecorderService() {
        // The flag guard means calls from pauseRecord, closeFragment, onDetach and onDestroy
        // unbind at most once. Android throws IllegalArgumentException when unbindService is given
        // a connection that is not bound.
        if (bind) {
            bind = false;
            getActivity().unbindService(conn);
            mUpdateHandler.removeMessages(0);
        }
    }

    @Override
    public void onAudioPlayStart() {

    }

    @Override
    public void onAudioPlayStop() {

    }

    @Override
    public void onGetConfigSuccess(final ImageBookConfigBean imageBookConfigBean) {
        // Replaces the bean from the arguments with the loaded config, which showSharePage reads.
        this.imageBookConfigBean = imageBookConfigBean;
        final PictureBookPageAdapter bookPageAdapter = new PictureBookPageAdapter(getActivity(), imageBookConfigBean, CommonUtils.getDisplayMetrics(getContext()));
        itemCount = bookPageAdapter.getCount();
        // The progress set here is replaced right away by initCompletedIndicator, which counts the
        // recordings on disk.
        updataProgressBar(itemCount, 20);
        initCompletedIndicator();
        // The indicator is wired in setIndicator only after the pager has its adapter.
        dubViepager.setAdapter(bookPageAdapter);
        setShowView();
        setIndicator(bookPageAdapter);
    }

    @Override
    public void onGetConfigError() {

    }


    @Override
    public void onNextpage() {

    }

    public void onPageSelected(int position) {
        // With a single page, position 0 takes the first-page branch, so next stays visible.
        if (position == 0 || position == itemCount - 1) {
            if (position == 0) {
                dubPre.setVisibility(View.GONE);
                dubNext.setVisibility(View.VISIBLE);
            } else {
                dubPre.setVisibility(View.VISIBLE);
                dubNext.setVisibility(View.GONE);
            }
        } else {
            dubPre.setVisibility(View.VISIBLE);
            dubNext.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unBindRecorderService();
    }

    @Override
    public void onDestroy() {
        unBindRecorderService();
        super.onDestroy();
    }

    /**
     * Scroller whose scroll animations all last mDuration milliseconds, 1500 by default, whatever
     * duration the caller passes. setmDuration changes it for later scrolls.
     */
    private class FixedSpeedScroller extends Scroller {
        private int mDuration = 1500;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        public void setmDuration(int time) {
            mDuration = time;
        }

        public int getmDuration() {
            return mDuration;
        }
    }

    /**
     * 下一页
     */
    private void showNextPage() {
        // Stays put on the last page. onPageSelected, setShowView and stopPlayRecord still run, so
        // the arrows and buttons match the page and any playback of the old page stops.
        if (mCurrentViewID != itemCount - 1) {
            mCurrentViewID++;
            dubViepager.setCurrentItem(mCurrentViewID, true);
        }
        onPageSelected(mCurrentViewID);
        setShowView();
        stopPlayRecord();
    }

    /**
     * 上一页
     */
    private void showPrePage() {
        // Moves back unless already on the first page. The buttons are refreshed and playback
        // stopped either way.
        if (mCurrentViewID != 0) {
            mCurrentViewID--;
            dubViepager.setCurrentItem(mCurrentViewID, true);
            onPageSelected(mCurrentViewID);
        }
        setShowView();
        stopPlayRecord();
    }

    /**
     * 显示动画
     */
    public void startShowMenuAnimal(RelativeLayout targetView) {
        // Animates translationY back to 0, sliding the menu fully into view in 200 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "translationY", 0);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(200);
        animator.start();
    }

    /**
     * 隐藏动画
     */
    public void startHideMenuAnimal(RelativeLayout targetView) {
        Rect rect = DisplayUtil.getViewLocation(targetView);
        int height = rect.height();
        // Slides the menu down by 90% of its measured height, leaving a tenth visible. For
        // example, a 200 px menu moves 180 px.
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "translationY", (float) (height * 0.9));
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(200);
        animator.start();
    }

    /**
     * 关闭当前fragment
     */
    private void closeFragment() {
        // Unbinds any active recording before popping the back stack.
        if (bind) {
            unBindRecorderService();
        }
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler fall back to its own handleMessage for messages posted
        // to mUpdateHandler.
        return false;
    }
}
