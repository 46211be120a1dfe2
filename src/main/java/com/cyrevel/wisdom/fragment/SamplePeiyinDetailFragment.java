/*
 * Plays back dubbing recordings one page at a time in a ViewPager, with a segmented indicator and
 * prev/next buttons. Bean, screen width and density come in through the arguments from
 * newInstance. initView builds the pager over the bean's recordContent, marks indicator segments
 * for pages that have a recording, sizes the segments, then selects page 0 by hand. Each page
 * selection stops audio, locks swiping for 400 ms, updates the buttons and plays that page's
 * recording if it has one. Button paging is throttled by two flags that two Handlers restore after
 * a delay. The listen button toggles pause and play, and the PlayAudioManager callbacks keep
 * isPlayAudio and its icon in step.
 */
package com.cyrevel.wisdom.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.ObjectAnimator;
import com.cyrevel.audiorecord.PlayAudioManager;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.LinePageIndicator;
import com.cyrevel.ui.NoScrollViewPager;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.DisplayUtil;
import com.cyrevel.wisdom.adapter.SamplePeiyinAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.PeiyinDetailBean;

import java.lang.reflect.Field;

public class SamplePeiyinDetailFragment extends BaseFragment implements Handler.Callback, PlayAudioManager.AudioPlayListener,ViewPager.OnPageChangeListener {
    private static final int FLAG_PLAYIING = 4;
    private static final int FLAG_PLAY_COMPLET = 8;
    @BindView(R.id.dub_back)
    ImageView dubBack;
    @BindView(R.id.dub_next)
    ImageView dubNext;
    @BindView(R.id.dub_pre)
    ImageView dubPre;
    @BindView(R.id.dub_viewpager)
    ViewPager dubViepager;
    @BindView(R.id.dub_indocator)
    LinePageIndicator dubIndocator;
    @BindView(R.id.peiyin_listen)
    ImageView peiyinListen;
    private PeiyinDetailBean peiyinDetailBean;
    /**
     * Screen width in pixels from the arguments; it is split evenly into indicator segments in
     * setIndicator.
     */
    private int mScreenWidth;
    private float mDensity;
    /**
     * Number of pages, taken from recordContent in initView; it bounds paging and button
     * visibility.
     */
    private int itemCount;
    private PlayAudioManager playAudioManager;
    private final int FLAG_PALY_START = 2;

    public static SamplePeiyinDetailFragment newInstance(PeiyinDetailBean bean, int width, float mDensity) {
        SamplePeiyinDetailFragment f = new SamplePeiyinDetailFragment();
        Bundle b = new Bundle();
        b.putParcelable("PeiyinDetailBean", bean);
        b.putInt("width", width);
        b.putFloat("density", mDensity);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three values are read only when the bean key is present, so width and density stay 0
        // without it.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("PeiyinDetailBean")) {
                peiyinDetailBean = args.getParcelable("PeiyinDetailBean");
                mScreenWidth = args.getInt("width");
                mDensity = args.getFloat("density");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_listen_dub, null, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Set only when the reflection in initView succeeds; otherwise it stays null and the pager
     * keeps its own scroller.
     */
    private FixedSpeedScroller mScroller;

    private void initView() {
        // Replace the ViewPager's scroller so page changes use a fixed duration
        try {
            // Swaps ViewPager's private scroller for a FixedSpeedScroller so every page scroll
            // uses mDuration. If the field lookup fails, the exception is printed and the default
            // scroller stays.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixedSpeedScroller(dubViepager.getContext());
            mField.set(dubViepager, mScroller);
        }catch (Exception e){
            e.printStackTrace();
        }

        SamplePeiyinAdapter peiyinAdapter = new SamplePeiyinAdapter(getActivity(), peiyinDetailBean);
        dubViepager.setAdapter(peiyinAdapter);
        // recordContent must not be null here, or size() throws.
        itemCount = peiyinDetailBean.getRecordContent().size();
        initCompletedIndicator();
        setIndicator(peiyinAdapter);
        peiyinListen.setVisibility(View.VISIBLE);
        peiyinListen.setTag("0");
        // Called directly so page 0 gets the same button setup and audio start as pages chosen
        // later.
        onPageSelected(0);
    }

    /**
     * 已完成配音的录制
     */
    private void initCompletedIndicator() {
        // Marks on the indicator each page whose record URL is non-empty, so finished pages can be
        // drawn in the completed colour.
        int count = 0;
        for (int i = 0; i < itemCount; i++) {
            PeiyinDetailBean.RecordContentEntity recordContentEntity = (PeiyinDetailBean.RecordContentEntity) peiyinDetailBean.getRecordContent().get(i);
            String recordUrl = recordContentEntity.getRecordUrl();
            if (!TextUtils.isEmpty(recordUrl)) {
                count++;
                dubIndocator.addPositon(i);
            }
        }
    }

    /**
     * Sizes each segment so the segments and the gaps between them fill the screen width exactly.
     * For example, width 1080 and density 3 give a gap of 7.5; with 5 pages that is (1080 - 7.5 *
     * 4) / 5 = 210 per segment.
     */
    private void setIndicator(SamplePeiyinAdapter adapter) {
        if (adapter != null) {
            dubIndocator.setViewPager(dubViepager);
            dubIndocator.setCompletedColor(Color.parseColor("#02A689"));
            dubIndocator.setSelectedColor(Color.parseColor("#F1EF62"));
            CommonUtils.getScreenWidth(getActivity());
            dubIndocator.setGapWidth(2.5f * mDensity);
            dubIndocator.setStrokeWidth(3f * mDensity);
            final float lineWidth = (mScreenWidth - (dubIndocator.getGapWidth() * (itemCount - 1))) / itemCount;
            dubIndocator.setLineWidth(lineWidth);
            dubIndocator.setOnPageChangeListener(this);
        }

    }


    @Override
    protected void onViewClcik(View view) {
        super.onViewClcik(view);
    }

    /**
     * Index of the page in view; onPageSelected keeps it current, so button paging continues from
     * a swiped-to page.
     */
    private int mCurrentViewID = 0;//当前的view的id

    /**
     * Integer math gives 600 ms. Button paging uses this instead of the scroller's default of
     * 1500.
     */
    private int mMyDuration = 1500 * 400 / 1000;

    /**
     * Next and previous are guarded by canNextOrPre, which is cleared here. The message
     * showNextPage or showPrePage queues on handler sets it again after 600 ms. The what-0 message
     * sent here to handler1 restores canClick after 500 ms.
     */
    @OnClick({R.id.dub_next, R.id.dub_back, R.id.dub_pre,R.id.peiyin_listen})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dub_next:
                if (canNextOrPre) {
                    canNextOrPre = false;
                    showNextPage();
                    handler1.sendEmptyMessageDelayed(0, 1000/2);
                }
                break;
            case R.id.dub_back:
                closeFragment();
                break;
            case R.id.dub_pre:
                if (canNextOrPre) {
                    canNextOrPre = false;
                    showPrePage();
                    handler1.sendEmptyMessageDelayed(0, 1000/2);
                }
                break;
            case R.id.peiyin_listen:
                // Toggles playback of the current page. The manager's callbacks later reset
                // isPlayAudio and the icon when audio pauses, ends or fails.
                if(isPlayAudio){
                    isPlayAudio = false;
                    pause();
                    peiyinListen.setImageResource(R.drawable.dub_listen);
                }else{
                    isPlayAudio = true;
                    int pos = dubViepager.getCurrentItem();
                    playCurrentPageAudio(pos);
                    peiyinListen.setImageResource(R.drawable.dub_play_pause);
                }
                break;
        }
    }
    /**
     * 播放当前页的配音录音
     * @param positon
     */
    public void playCurrentPageAudio(int positon){
        // With no recording on this page, the listen button is hidden and any playback is paused.
        // Otherwise the button is shown and the recording starts.
        PeiyinDetailBean.RecordContentEntity contentEntity = (PeiyinDetailBean.RecordContentEntity) peiyinDetailBean.getRecordContent().get(positon);
        audioPath = contentEntity.getRecordUrl();
        if (TextUtils.isEmpty(audioPath)) {
            peiyinListen.setVisibility(View.GONE);
            pause();
        } else {
            peiyinListen.setVisibility(View.VISIBLE);
            playAudio(audioPath);
        }
    }
    private String audioPath = "";
    /**
     * 播放音频
     */
    public void playAudio(String path) {
        // The manager is created lazily and registers this fragment for its callbacks. Any current
        // playback is stopped before the new path is loaded. An empty path just stops.
        audioPath = path;
        if (playAudioManager == null) {
            playAudioManager = new PlayAudioManager(getActivity());
            playAudioManager.setAudioPlayListener(this);
        }
        if (playAudioManager.getState() != 0)
            playAudioManager.stop();
        playAudioManager.stop();
        if (!TextUtils.isEmpty(path)) {
            playAudioManager.setAudioPath(path);
            playAudioManager.initPlay();
        }
    }

    public void pause() {
        if (playAudioManager != null)
            playAudioManager.pause();
    }

    private boolean isPlayAudio = false;

    /**
     * Completion, error and pause all put the button back to its listen icon and clear the playing
     * flag.
     */
    @Override
    public void onCompletion(String path) {
        isPlayAudio = false;
        peiyinListen.setImageResource(R.drawable.dub_listen);
    }

    @Override
    public void onStartPrepared(String path) {
        // Playback start is reported here, which is how automatic play from onPageSelected sets
        // isPlayAudio.
        isPlayAudio = true;
        peiyinListen.setImageResource(R.drawable.dub_play_pause);
    }

    @Override
    public void onPrepared(String path, int duration, int currentduration) {
    }

    @Override
    public void onSeekComplete(String path) {

    }

    @Override
    public void onError(String path, String msg) {
        isPlayAudio = false;
        peiyinListen.setImageResource(R.drawable.dub_listen);
    }

    @Override
    public void onMediaPause(String path) {
        isPlayAudio = false;
        peiyinListen.setImageResource(R.drawable.dub_listen);
    }

    @Override
    public void onMediaPlay(String path) {

    }

    /**
     * Cleared while a button page change is in flight; handler1's what-0 message sets it again.
     */
    private boolean canClick = true;

    private void showNextPage() {
        // The page moves only when not already on the last page. The scroller duration is set to
        // 600 ms just before the animated change, and it stays at that value for later scrolls.
        if (canClick) {
            canClick = false;
            handler.sendEmptyMessageDelayed(0, 600);

            if (mCurrentViewID != itemCount - 1) {
                mCurrentViewID++;
                if (mScroller != null) {
                    mScroller.setmDuration(mMyDuration);
                }
                dubViepager.setCurrentItem(mCurrentViewID, true);
            }
            // Reads the pager's actual position to hide the next button on reaching the last page.
            int pos = dubViepager.getCurrentItem();
            if (pos == itemCount - 1) {
                dubNext.setVisibility(View.GONE);
            }
        }
    }

    private void showPrePage() {
        if (canClick) {
            canClick = false;
            handler.sendEmptyMessageDelayed(0, 600);
            // Mirrors showNextPage: the page moves only when above page 0, and the prev button
            // hides on reaching page 0.
            if (mCurrentViewID != 0) {
                mCurrentViewID--;
                if (mScroller != null) {
                    mScroller.setmDuration(mMyDuration);
                }
                dubViepager.setCurrentItem(mCurrentViewID, true);

            }
            int pos = dubViepager.getCurrentItem();
            if (pos == 0) {
                dubPre.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 平移动画效果
     *
     * @param targetView 视图
     */
    public void startShowMenuAnimal(RelativeLayout targetView) {
        // Slides the view back to its resting position over 200 ms, speeding up as it goes.
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "translationY", 0);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(200);
        animator.start();
    }

    /**
     * 平移动画效果
     *
     * @param targetView 视图
     */
    public void startHideMenuAnimal(RelativeLayout targetView) {
        // Pushes the view down by 90% of its own height, so a strip stays visible; for example,
        // height 200 moves it down 180.
        Rect rect = DisplayUtil.getViewLocation(targetView);
        int height = rect.height();
        float targetY = (float) (height * 0.9);

        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "translationY", targetY);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(200);
        animator.start();
    }

    private void closeFragment() {
        // Leaves through the activity's back handling rather than removing the fragment directly.
        getActivity().onBackPressed();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private boolean canNextOrPre = true;

    /**
     * Scroller whose start calls ignore the duration they are passed and use mDuration, 1500 ms
     * until setmDuration changes it.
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
            // Ignore recieved duration, use fixed one
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore recieved duration, use fixed one
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        public void setmDuration(int time) {
            mDuration = time;
        }

        public int getmDuration() {
            return mDuration;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing and then stopping ends playback whenever the fragment leaves the foreground.
        if (playAudioManager != null) {
            playAudioManager.pause();
            playAudioManager.stop();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stops any playing audio first, then locks swiping; dubViepager must be a
        // NoScrollViewPager in the layout for the cast to work. handler1's what-1 message unlocks
        // swiping after 400 ms.
        mCurrentViewID = position;
        if(playAudioManager!=null){
            playAudioManager.stop();
        }
        ((NoScrollViewPager) dubViepager).setNoScroll(true);
        handler1.sendEmptyMessageDelayed(1, 400);
        Log.i("test", "onPageSelected: " + position);
        // Middle pages show both buttons and the last page shows only prev. Page 0 shows next only
        // when there is more than one page, so a single page shows neither.
        if (position != 0 && position != itemCount - 1) {
            dubPre.setVisibility(View.VISIBLE);
            dubNext.setVisibility(View.VISIBLE);
        } else {
            if (position == 0) {
                dubPre.setVisibility(View.GONE);
                dubNext.setVisibility(itemCount > 1 ? View.VISIBLE : View.GONE);
            } else {
                dubPre.setVisibility(View.VISIBLE);
                dubNext.setVisibility(View.GONE);
            }
        }
        // With no records the buttons are still updated, but nothing plays.
        if(peiyinDetailBean.getRecordContent() ==null||peiyinDetailBean.getRecordContent().size()==0){
            return;
        }
        // Each newly selected page starts its own recording automatically.
        playCurrentPageAudio(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Sets canNextOrPre again, whatever the message code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            canNextOrPre = true;
        }
    };
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 0 restores canClick; code 1 lets the pager be swiped again after the lock set
            // in onPageSelected.
            if (msg.what == 0) {
                canClick = true;
            } else if (msg.what == 1) {
                ((NoScrollViewPager) dubViepager).setNoScroll(false);

            }
        }
    };

}
