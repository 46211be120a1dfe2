/*
 * Runs the picture-book circle home screen: a banner pager that advances itself every five
 * seconds, a pull-to-refresh list of circle posts, a badge counting replies to the user, buttons
 * into the sub-circles, and a bottom board that plays sound attachments. initData asks the
 * presenters for banners and the first page of posts. The EventBus subscribers redraw the pager
 * and list from the lists those presenters hold, and apply deletes, praises, reply counts and
 * badge counts to the list. The activity registers with EventBus before initData runs so that
 * events caused by the first queries find a subscriber. Shared state is limited to the canClick
 * guard on banner navigation, cleared after a jump and reset in onResume, and the lazily built
 * audio board, which is stopped before navigation, on pause and on destroy.
 */
package com.cyrevel.wisdom.read;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.ui.QYRecyclerView;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CirclePostUpDataUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.PlayAudioRecordBottomBoardManager;
import com.cyrevel.wisdom.adapter.BannerAdapter;
import com.cyrevel.wisdom.adapter.CircleHomeListAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.HuiBenBannerBean;
import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;
import com.cyrevel.wisdom.bean.HuiBenCirclePostReplayBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.event.CirclePostEvent;
import com.cyrevel.wisdom.event.HuiBenCircleHomePageEvent;
import com.cyrevel.wisdom.im.OnBannerClickListener;
import com.cyrevel.wisdom.im.OnCirclePostAttachClickListener;
import com.cyrevel.wisdom.im.OnCirclePostDetailClickListener;
import com.cyrevel.wisdom.im.OnCirclePostOperateClickListener;
import com.cyrevel.wisdom.im.OnCirclePostShareClickListener;
import com.cyrevel.wisdom.presenter.HuiBenCircleBannerPresenter;
import com.cyrevel.wisdom.presenter.HuiBenCircleHomePresenter;
import com.cyrevel.wisdom.presenter.HuiBenOperatePresenter;
import com.cyrevel.wisdom.structure.circle.ativity.NewMessageActivity;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.picturebook.activity.HuibenGridShowActivity;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroductionBookActivity;
import com.cyrevel.wisdom.structure.picturebook.bean.CatalogGrade;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;
import com.zhy.android.percent.support.PercentFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the adapter, banner, pager and add-button listener interfaces so that every callback
 * from the list rows, banners and add button lands in this one activity; the three pager callbacks
 * are left empty.
 */
public class HuiBenCircleActivity extends BaseActivity implements View.OnClickListener, OnBannerClickListener,
        OnCirclePostDetailClickListener, OnCirclePostOperateClickListener,OnCirclePostShareClickListener,OnCirclePostAttachClickListener,
        ViewPager.OnPageChangeListener, ScaleImageView.OnScaleViewClickListener{
    @BindView(R.id.circle_home)
    ImageView circleHome;//返回
    @BindView(R.id.circle_peiyin)
    ImageView circlePeiyin;//配音圈
    @BindView(R.id.circle_yuanchuang)
    ImageView circleYuanchuang;//原创圈
    @BindView(R.id.circle_ailiao)
    ImageView circleAiliao;//爱聊圈
    @BindView(R.id.circle_mytiezi)
    ImageView circleMytiezi;//我的帖子
    @BindView(R.id.bannerViewPage)
    ViewPager bannerViewPage;//banner
    @BindView(R.id.add_post)
    ScaleImageView mAdd;//添加按钮
    /**
     * Holds the badge text written by the ReplayMeCount event; initView clears it until the first
     * count arrives.
     */
    @BindView(R.id.circle_text_news)
    TextView circleTextNews;
    @BindView(R.id.circle_img_news)
    PercentFrameLayout circleReplayMeView;//回复我的查看消息
    @BindView(R.id.circle_recycle_view)
    PullRefreshRecyclerView circleRecycleView;
    @BindView(R.id.recycle_empty_view)
    RecycleEmptyView emptyView;
    /**
     * Container passed to PlayAudioRecordBottomBoardManager.onCreateView the first time a sound
     * attachment is tapped.
     */
    @BindView(R.id.playAudio_bottom_board)
    View audioBoardView;

    private static final String TAG = "huiBenCircle";
    /**
     * Stays null until the first list-update event. updateRecycleView uses that null to decide
     * between building the adapter and refreshing the existing one.
     */
    private CircleHomeListAdapter circleHomeListAdapter;
    /**
     * Replaced by a new adapter every time a banner update event arrives.
     */
    private BannerAdapter bannerAdapter;
    private HuiBenCircleBannerPresenter bannerPresenter;
    private HuiBenCircleHomePresenter circleHomePresenter;
    /**
     * Created in initData and again lazily by the praise and delete handlers. onResume relies on
     * onCreate having built it already.
     */
    private HuiBenOperatePresenter huiBenOperatePresenter;
    /**
     * Null until the first sound attachment is tapped, and set back to null in onDestroy, so every
     * use checks for null first.
     */
    private PlayAudioRecordBottomBoardManager playAudioRecordBottomBoardManager;

    /**
     * Drives banner auto-rotation. Each message moves the pager one page forward and schedules the
     * next message 5000 ms later, so a single pending message keeps the loop going. The
     * no-argument Handler binds to the looper of the thread that creates the activity, which is
     * the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Worked example: updateBanner starts the pager on item 100, so five seconds later it
            // shows 101, then 102; onBannerClick maps these positions back to list entries with a
            // modulo.
            int currentItem = bannerViewPage.getCurrentItem();
            bannerViewPage.setCurrentItem(currentItem + 1);
            mHandler.sendEmptyMessageDelayed(0, 5000);
        }
    };

    /**
     * All click listeners set in initView point here. The view is handed to the base class's
     * onClickViewAnimal, and the per-button actions are in onViewClick below.
     */
    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before ButterKnife binds the fields, and the fields must be
        // bound before initView touches them.
        setContentView(R.layout.activity_huiben_circle);
        ButterKnife.bind(this);
        initView();
        // Registration comes before initData so that any event raised by the first banner and list
        // queries reaches upDateUI.
        EventBus.getDefault().register(this);
        initData();
    }

    private void initView() {

        // Uses the application-wide typeface, the same one the pull-to-refresh labels use below.
        Typeface typeFace = WisDomApplication.getInstance().getTypeface();
        circleTextNews.setTypeface(typeFace);
        circleTextNews.setText("");
        circleHome.setOnClickListener(this);
        circlePeiyin.setOnClickListener(this);
        circleYuanchuang.setOnClickListener(this);
        circleAiliao.setOnClickListener(this);
        circleMytiezi.setOnClickListener(this);

        bannerViewPage.addOnPageChangeListener(this);

        circleReplayMeView.setOnClickListener(this);

        mAdd.setOnScaleViewClickListener(this);

        // Starts the auto-rotate loop at once, even before any banner data has arrived.
        mHandler.sendEmptyMessageDelayed(0, 5000);

        // Pauses auto-rotation while a finger is on the banner so the page does not jump during a
        // drag.
        bannerViewPage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Clears every pending message on the handler, so no queued step fires
                        // mid-drag.
                        mHandler.removeCallbacksAndMessages(null);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Removing message 0 before re-posting it keeps at most one rotation
                        // message queued, so repeated taps do not stack several timers that would
                        // speed up the rotation.
                        mHandler.removeMessages(0);
                        mHandler.sendEmptyMessageDelayed(0, 5000);
                        break;
                    default:
                        break;
                }
                // Returns false so the touch is not consumed and the ViewPager still handles the
                // swipe itself.
                return false;
            }
        });
        // BOTH enables both gestures: pulling down reloads page 1 and pulling up loads the next
        // page.
        circleRecycleView.setMode(PullToRefreshBase.Mode.BOTH);
        circleRecycleView.getRefreshableView().setEmptyView(emptyView);

        circleRecycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<QYRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<QYRecyclerView> refreshView) {
                // A pull-down also refreshes the reply-to-me badge count.
                huiBenOperatePresenter.queryMyMessageCount();
                // Builds the "last updated" label from the current time, with date and time in
                // abbreviated form.
                String label = DateUtils.formatDateTime(WisDomApplication.getInstance().getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setTextTypeface(WisDomApplication.getInstance().getTypeface());
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Shows the loading state only when an adapter already exists but holds no rows;
                // before the first list event the adapter is null and this step is skipped.
                if (circleHomeListAdapter != null && circleHomeListAdapter.getItemCount() == 0) {
                    emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
                }
                circleHomePresenter.queryHomeDataList("", 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<QYRecyclerView> refreshView) {
                // The next page is the presenter's current page plus one; for example, after page
                // 2 has loaded, a pull-up asks for page 3.
                circleHomePresenter.queryHomeDataList("", circleHomePresenter.getPageNumber() + 1);
            }
        });


    }

    /**
     * The null checks mean a repeated call reuses the existing presenters rather than making new
     * ones.
     */
    private void initData() {
        if (huiBenOperatePresenter == null) {
            huiBenOperatePresenter = new HuiBenOperatePresenter(this);
        }
        if (bannerPresenter == null) {
            bannerPresenter = new HuiBenCircleBannerPresenter(this);
        }
        // Banner and post queries are both started here; each result is applied later in upDateUI.
        bannerPresenter.queryBannerData();

        if (circleHomePresenter == null) {
            circleHomePresenter = new HuiBenCircleHomePresenter(this, true);
        }
        circleHomePresenter.queryHomeDataList("", 1);
    }

    //刷新Banner 及RecycleView数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateUI(HuiBenCircleHomePageEvent message) {
        // What 0 rebuilds the banner and what 1 redraws the post list; any other value is ignored.
        switch (message.getWhat()) {
            case 0://刷新banner
                updateBanner();
                break;
            case 1://刷新绘本圈首页列表
                updateRecycleView();
                break;
        }
    }

    //刷新帖子列表及消息数量
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateCirclePost(CirclePostEvent circlePostEvent) {
        switch (circlePostEvent.getWhat()) {
            case CirclePostEvent.Delete://删除帖子
                // Removes the post from the presenter's own list, then hands that same list back
                // to the adapter to redraw it.
                CirclePostUpDataUtils.delete(circlePostEvent.getPostId(), circleHomePresenter.getHuiBenCirclePostBeanList());
                circleHomeListAdapter.setData(circleHomePresenter.getHuiBenCirclePostBeanList());
                break;
            case CirclePostEvent.Praise://点赞
                // The helper updates the praise state and count in the list and returns the row to
                // refresh, so only that row is redrawn.
                int position = CirclePostUpDataUtils.praise(circlePostEvent.getPostId(), circlePostEvent.getIsPraise(),
                        circlePostEvent.getNumber(), circleHomePresenter.getHuiBenCirclePostBeanList());
                circleHomeListAdapter.notifyItemChanged(position);
                break;
            case CirclePostEvent.Replay://添加评论的数量
                // Same pattern as praise: the reply count is updated in place and only the
                // returned row is notified.
                int xPosition = CirclePostUpDataUtils.replay(circlePostEvent.getPostId(), circlePostEvent.getNumber(), circleHomePresenter.getHuiBenCirclePostBeanList());
                circleHomeListAdapter.notifyItemChanged(xPosition);
                break;
            case CirclePostEvent.ReplayMeCount://回复我的消息数量
                // Worked example: 12 shows "最新消息9+", 3 shows "最新消息3", and 0 or a negative value
                // hides the badge. INVISIBLE keeps the badge's layout space, and the text is
                // cleared.
                int number = circlePostEvent.getNumber();
                if (number > 0) {
                    circleReplayMeView.setVisibility(View.VISIBLE);
                    if (number > 9) {
                        circleTextNews.setText("最新消息9+");
                    } else {
                        circleTextNews.setText("最新消息" + number);
                    }
                } else {
                    circleReplayMeView.setVisibility(View.INVISIBLE);
                    circleTextNews.setText("");
                }
                break;
            // This literal event code reloads the first page of the list.
            case 100004://curPage=1 刷新数据
                circleHomePresenter.queryHomeDataList("", 1);
                break;
        }
    }


    /**
     * Builds a fresh adapter from the presenter's banner list each time, then restores the banner
     * click listener on it.
     */
    private void updateBanner() {
        if (bannerPresenter != null) {
            bannerAdapter = new BannerAdapter(this, bannerPresenter.getHuiBenBannerBeanList());
            bannerViewPage.setAdapter(bannerAdapter);
            // Starts on item 100. With 4 banners, 100 % 4 = 0 in onBannerClick, so the first page
            // shown maps to the first banner.
            bannerViewPage.setCurrentItem(100);
            bannerAdapter.setOnBannerClickListener(this);
            // With more than two banners, three pages are kept alive on each side of the current
            // one; otherwise the ViewPager default applies.
            if (bannerPresenter.getHuiBenBannerBeanList().size() > 2) {
                bannerViewPage.setOffscreenPageLimit(3);
            }
        }
    }

    private void updateRecycleView() {

        if (circleHomePresenter != null) {
            // Ends the refresh animation whichever direction triggered the load, before the data
            // is applied.
            circleRecycleView.onRefreshComplete();
            // The first call wires the layout manager, animator, adapter and all four post
            // listeners. Later calls only swap the data.
            if (circleHomeListAdapter == null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                circleHomeListAdapter = new CircleHomeListAdapter(this, circleHomePresenter.getHuiBenCirclePostBeanList());
                circleHomeListAdapter.setOnCirclePostAttachClickListener(this);
                circleHomeListAdapter.setOnCirclePostOperateClickListener(this);
                circleHomeListAdapter.setOnCirclePostShareClickListener(this);
                circleHomeListAdapter.setOnCirclePostDetailClickListener(this);
                circleRecycleView.getRefreshableView().setLayoutManager(linearLayoutManager);
                circleRecycleView.getRefreshableView().setItemAnimator(new DefaultItemAnimator());
                circleRecycleView.getRefreshableView().setAdapter(circleHomeListAdapter);
            } else {
                // An empty result switches the empty view to its "empty" state and clears the
                // rows; otherwise the whole list is pushed again.
                if (circleHomePresenter.getHuiBenCirclePostBeanList().size() == 0) {//没有数据时
                    emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                    circleHomeListAdapter.clearData();
                } else {
                    circleHomeListAdapter.setData(circleHomePresenter.getHuiBenCirclePostBeanList());
                }
            }
        }
    }

    @Override
    protected void onViewClick(View v) {
        if (playAudioRecordBottomBoardManager != null) {
            playAudioRecordBottomBoardManager.stopPlayAudio();
        }
        Class<?> pClass = null;
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.circle_home://返回
                finish();
                break;
            case R.id.circle_mytiezi://我的帖子
                // My-posts requires login; without it the login screen opens and pClass stays
                // null.
                if (getUserModule().isLogin()) {
                    // An empty circleId with MineCircle true asks the module screen for the
                    // current user's own posts.
                    bundle.putString("circleId", "");
                    bundle.putBoolean("MineCircle", true);
                    pClass = HbCircleModuleActivity.class;
                } else {
                    openLoginActicity();
                }
                break;
            case R.id.circle_img_news://新消息
                if (getUserModule().isLogin()) {
                    // Hides the badge at once. It reappears only when a later ReplayMeCount event
                    // carries a positive number.
                    circleReplayMeView.setVisibility(View.GONE);
                    openActivity(NewMessageActivity.class);
                } else {
                    openLoginActicity();
                }
                break;
            case R.id.circle_peiyin://配音圈
                // The three circle buttons open the same module screen with a fixed circleId each
                // and do not require login.
                bundle.putString("circleId", "32320");
                pClass = HbCircleModuleActivity.class;
                break;
            case R.id.circle_yuanchuang: //原创圈
                bundle.putString("circleId", "32322");
                pClass = HbCircleModuleActivity.class;
                break;
            case R.id.circle_ailiao://爱聊圈
                bundle.putString("circleId", "32324");
                pClass = HbCircleModuleActivity.class;
                break;
        }

        if (pClass != null) {
            openActivity(pClass, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback and drops the board so nothing keeps playing after the screen closes.
        if (playAudioRecordBottomBoardManager != null) {
            playAudioRecordBottomBoardManager.stopPlayAudio();
            playAudioRecordBottomBoardManager = null;
        }
        EventBus.getDefault().unregister(this);
        // Clears pending rotation messages; otherwise the self-rescheduling handler would keep
        // stepping the pager after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Guards banner navigation. It is cleared after a banner opens a screen and set again in
     * onResume, so extra taps before the new screen covers this one are ignored. Any message sent
     * to clickDelay also re-enables it.
     */
    private boolean canClick = true;
    private Handler clickDelay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            canClick = true;
        }
    };

    @Override
    public void onBannerClick(int position) {
        Log.i(TAG, "onBannerClick: " + canClick);
        if (canClick) {
            if (playAudioRecordBottomBoardManager != null) {
                playAudioRecordBottomBoardManager.stopPlayAudio();
            }
            // Maps the pager position back into the banner list; for example, with 3 banners,
            // position 101 gives index 101 % 3 = 2.
            int index = position % bannerPresenter.getHuiBenBannerBeanList().size();
            List<HuiBenBannerBean> huiBenBannerBeanList = bannerPresenter.getHuiBenBannerBeanList();
            if (huiBenBannerBeanList != null && huiBenBannerBeanList.size() > index) {
                HuiBenBannerBean huiBenBannerBean = huiBenBannerBeanList.get(index);
                String content = huiBenBannerBean.getContent();

                // A banner with empty content opens nothing and only logs an error.
                if (!TextUtils.isEmpty(content)) {
                    // Content is JSON whose shape depends on the type. An unknown type opens
                    // nothing, saves no count and leaves canClick true.
                    switch (huiBenBannerBean.getType()) {
                        case "book"://跳转到绘本详情
                            // Gson turns the content into a picture-book bean, whose type is
                            // passed along with the bean to the book introduction screen.
                            PictureBookBean pictureBookBean = new Gson().fromJson(content, PictureBookBean.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("HuiBenType", pictureBookBean.getType());
                            bundle.putParcelable("PictureBookBean", pictureBookBean);
                            openActivity(IntroductionBookActivity.class, bundle);
                            canClick = false;

                            saveBannerTimes(huiBenBannerBean.getId());
                            break;
                        case "link"://连接

                            // The bundle variable declared in the "book" case is visible here
                            // because switch cases share one scope, so it is assigned a new Bundle
                            // rather than declared again.
                            bundle = new Bundle();
                            bundle.putString("url", content);
                            openActivity(LunBoWebActivity.class, bundle);

                            saveBannerTimes(huiBenBannerBean.getId());
                            canClick = false;
                            break;
                        case "circle"://跳转到绘本圈详情
                            HuiBenCirclePostBean huiBenCirclePostBean = new Gson().fromJson(content, HuiBenCirclePostBean.class);
                            // Goes through openCircleDetail, the same path used when a list row is
                            // tapped.
                            openCircleDetail(huiBenCirclePostBean);

                            saveBannerTimes(huiBenBannerBean.getId());
                            canClick = false;
                            break;
                        case "series"://跳转到绘本的系列
                            CatalogGrade.SeriesBean seriesBean = new Gson().fromJson(content, CatalogGrade.SeriesBean.class);
                            Intent intent = new Intent(this, HuibenGridShowActivity.class);
                            intent.putExtra("type", seriesBean.getSeriesType());
                            intent.putExtra("isSeries", true);
                            // The numeric series id is passed as a string, built by concatenating
                            // it onto an empty string.
                            intent.putExtra("seriesId", "" + seriesBean.getId());
                            saveBannerTimes(huiBenBannerBean.getId());

                            startActivity(intent);
                            canClick = false;

                            break;
                        default:
                            break;
                    }
                } else {
                    Log.e(TAG, "onBannerClick: content is null ,data get from net  is error");
                }
            }
        }
    }

    /**
     * Reports a banner tap to the server asynchronously through Retrofit's enqueue. The current
     * user id is sent as both of the first two arguments, and success and failure are only logged,
     * so nothing on screen depends on the outcome.
     */
    private void saveBannerTimes(String id) {
        String userId = UserModelManger.getInstance().getUserId();
        RetrofitService retrofitRequest = RetrofitRequest.getInstance().getNormalRetrofit();
        retrofitRequest.saveUserBanner(userId, userId, id).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                Log.i(TAG, "onSuccess: ");
            }

            @Override
            public void onFailed(int code, String message) {
                Log.i(TAG, "onFailed: ");
            }
        });
    }

    @Override
    public void openCircleDetail(HuiBenCirclePostBean huiBenCirclePostBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("HuiBenCirclePostBean", huiBenCirclePostBean);
        openActivity(HbCircleDetailActivity.class, bundle);
    }

    @Override
    public void onUserPhotoClick(UserModule userModule, HuiBenCirclePostBean bean) {
        // Opens the poster's own post list, but only when the poster id is not the literal "-999"
        // and is not the signed-in user.
        String postUserId = bean.getUserId();
        if (!TextUtils.equals(postUserId, "-999") && !TextUtils.equals(UserModelManger.getInstance().getUserId(), postUserId)) {
            Bundle bundle = new Bundle();
            bundle.putString("circleId", "");
            bundle.putBoolean("MineCircle", true);
            bundle.putString("userId", postUserId);
            openActivity(HbCircleModuleActivity.class, bundle);
        }
    }

    @Override
    public void onPraseCirclePost(HuiBenCirclePostBean huiBenCirclePostBean) {
        if (huiBenOperatePresenter == null) {
            huiBenOperatePresenter = new HuiBenOperatePresenter(this);
        }
        huiBenOperatePresenter.praiseCirclePost(huiBenCirclePostBean);
    }

    @Override
    public void onReplayCirclePost(HuiBenCirclePostBean huiBenCirclePostBean, HuiBenCirclePostReplayBean replayBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("HuiBenCirclePostBean", huiBenCirclePostBean);
        bundle.putBoolean("showReplayBoard", true);
        openActivity(HbCircleDetailActivity.class, bundle);
    }

    @Override
    public void onDeleteCirclePost(HuiBenCirclePostBean huiBenCirclePostBean) {
        if (huiBenOperatePresenter == null) {
            huiBenOperatePresenter = new HuiBenOperatePresenter(this);
        }
        // The row is not removed here; that happens when the Delete event arrives. The audio board
        // is closed after the request is sent.
        huiBenOperatePresenter.deleteCirclePost(huiBenCirclePostBean);
        if (playAudioRecordBottomBoardManager != null) {
            playAudioRecordBottomBoardManager.close();
        }
    }

    @Override
    public void openPictureBook(HuiBenCirclePostBean huiBenCirclePostBean) {
        if (playAudioRecordBottomBoardManager != null) {
            playAudioRecordBottomBoardManager.stopPlayAudio();
        }
        // The literal comes first in each equals call, so even a null type compares safely. Types
        // other than "record" and "book" open nothing.
        String objectType = CommonUtils.nullToString(huiBenCirclePostBean.getObjectType());
        Bundle bundle;
        if ("record".equals(objectType)) {
            SamplePeiyinBean samplePeiyinBean = huiBenCirclePostBean.getSamplePeiyinBean();
            bundle = new Bundle();
            bundle.putParcelable("SamplePeiyinBean", samplePeiyinBean);
            openActivity(ListenDubActivity.class, bundle);
        } else if ("book".equals(objectType)) {
            PictureBookBean pictureBookBean = huiBenCirclePostBean.getPictureBookBean();
            bundle = new Bundle();
            bundle.putString("HuiBenType", pictureBookBean.getType());
            bundle.putParcelable("PictureBookBean", pictureBookBean);
            openActivity(IntroductionBookActivity.class, bundle);
        }

    }

    @Override
    public void openAttachClick(int position, List<AttachBean> attachBeanList) {
        AttachBean mAttachBean = attachBeanList.get(position);
        Intent intent;
        Bundle bundle;
        switch (mAttachBean.getFileType()) {
            case "image":

                if (playAudioRecordBottomBoardManager != null) {
                    playAudioRecordBottomBoardManager.stopPlayAudio();
                }
                bundle = new Bundle();
                boolean candelete = false;
                ArrayList<AttachBean> mAttachImageList = CommonUtils.getAttachBeanTypeList(attachBeanList, "image");
                // For images, the position is replaced by the index that getAttachBeanIndex
                // returns within the image-only list, because the browser receives only that list.
                position = CommonUtils.getAttachBeanIndex(mAttachImageList, mAttachBean);
                bundle.putInt("initImageBrowsePosition", position);
                // false opens the image browser without allowing deletion.
                bundle.putBoolean("fileCanDelete", candelete);
                bundle.putSerializable("filePathList", mAttachImageList);
                openActivity(BrowseImageFileActivity.class, bundle);

                break;
            case "sound":
                // The first sound tap builds the bottom board over audioBoardView; every tap plays
                // the attachment's URL.
                if (playAudioRecordBottomBoardManager == null) {
                    playAudioRecordBottomBoardManager = new PlayAudioRecordBottomBoardManager(this);
                    playAudioRecordBottomBoardManager.onCreateView(audioBoardView);
                }
                playAudioRecordBottomBoardManager.startAudioFileUrl(mAttachBean.getBrowFileUrl());
                break;
            case "video":
                // Video opens the player with the attachment's browse URL, and its description as
                // the title.
                intent = new Intent(this, VideoPlayerActivity.class);
                intent.putExtra("videoUrl", mAttachBean.getBrowFileUrl());
                intent.putExtra("title", mAttachBean.getDiscription());
                startActivity(intent);
                break;
            default:
                // Any other file type shows a toast and nothing opens.
                CommonUtils.showShortToast(this, "绘本圈暂不支持该类型的附件");
                break;
        }
    }

    @Override
    public void onDeleteAttach(AttachBean attachBean) {

    }

    @Override
    public void onLoginClick() {
        openLoginActicity();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onScaleViewClick(ScaleImageView scaleImageView) {
        if (UserModelManger.getInstance().getUserModel().isLogin()) {
            Bundle bundle = new Bundle();
            bundle.putString("circleId", "32324");
            openActivity(HbCirclePostActivity.class, bundle);
        } else {
            openActivity(LoginActivity.class);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        huiBenOperatePresenter.queryMyMessageCount();
        canClick = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playAudioRecordBottomBoardManager != null) {
            playAudioRecordBottomBoardManager.stopPlayAudio();
        }
    }

    Handler delayHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };
}
