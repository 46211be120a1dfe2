/*
 * Shows a paged grid of picture books for one type, plus a filter screen that swaps in when the
 * background view is pulled down. onCreate must run findView, initView, initData and initAnim in
 * that order, because the animators read the screen size and the presenter set up earlier. Tapping
 * the filter icon starts BackGroundView downward; its onScrollValue callbacks move the two root
 * layouts, and at full travel the filter panel slides up and the catalog is queried, which the
 * presenter answers through showCatalogGrad. Ensure, a series pick or a background tap scrolls
 * back up, and at zero travel onShowBookListView lets the presenter reload the list.
 */
package com.cyrevel.wisdom.structure.picturebook.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lornevik.utils.ToastUtils;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.ui.autolayout.AutoLayoutConifg;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.structure.dialog.LoadingDialog;
import com.cyrevel.wisdom.structure.listener.FloatListener;
import com.cyrevel.wisdom.structure.picturebook.adapter.HuibenGridSHowSeriesAdapter;
import com.cyrevel.wisdom.structure.picturebook.adapter.HuibenGridShowAdapter;
import com.cyrevel.wisdom.structure.picturebook.adapter.HuibenGridShowSelectTypeAdapter;
import com.cyrevel.wisdom.structure.picturebook.bean.CatalogGrade;
import com.cyrevel.wisdom.structure.picturebook.presenter.HuibenGridShowPresenter;
import com.cyrevel.wisdom.structure.picturebook.view.HuibenGridShowView;
import com.cyrevel.wisdom.structure.utils.AnimUtils;
import com.cyrevel.wisdom.structure.widget.BackGroundView;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HuibenGridShowActivity extends AppCompatActivity implements ScaleImageView.OnScaleViewClickListener, View.OnClickListener, BackGroundView.onScrollChangeListener, PullToRefreshBase.OnRefreshListener2, HuibenGridShowView, HuibenGridSHowSeriesAdapter.OnClickSeriesListener {

    public static final String TYPE_ORIGINAL = "original";
    public static final String TYPE_CHINESE = "Chinese";
    public static final String TYPE_ENGLISH = "English";
    public static final String TYPE_SCHOOL = "school";
    /**
     * Intent extra key that holds one of the four TYPE_ values; it selects the title image, the
     * catalog and whether the VIP filter is shown.
     */
    public static final String TYPE_STR = "type";
    private static final String TAG = "huibenGridShow";
    private ScaleImageView mBack;
    private ScrollView mSVSelect1, mSVSelect2;//筛选的两个画面
    private RecyclerView mRVSelectSeries2;//连载筛选列表(更多)
    private ImageView mSIVBackSelect;//返回上一级筛选画面
    private RelativeLayout mRLSeries;//连载筛选布局
    private TextView mTVLoadMore;//更多按钮
    private ScaleImageView mTitle;
    private RelativeLayout mRootView1;
    private RelativeLayout mRootView2;
    private RelativeLayout mRootBank;
    private ImageView mIVGrass;
    private BackGroundView mBackGroundView;
    private PullRefreshRecyclerView mPullRefreshRecyclerView;//上下拉刷新
    private RecyclerView mRecyclerView;
    private ScaleImageView mSIVSelect, mSIVEnsure;
    private ScaleImageView mSIVBee1;
    private ScaleImageView mSIVBee2;
    private RecyclerView mRVSelectSeries, mRVSelectType, mRVSelectAge, mRVSelectVip;
    private ValueAnimator mValueAnimSelect, mValueAnimBall, mValueAnimBee1, mValueAnimBee2;
    private ValueAnimator mValueAnimRootView2;
    private HuibenGridSHowSeriesAdapter mSeriesAdapter, mSeriesAdapter2;
    private HuibenGridShowSelectTypeAdapter mTypeAdapter, mAgeAdapter, mVipAdapter;
    private HuibenGridShowAdapter mBookShowAdapter;

    /**
     * Maps each TYPE_ value to its title drawable; filled in the constructor and read once in
     * initView.
     */
    private HashMap<String, Integer> mTitleResHashMap = new HashMap<>();
    /**
     * Screen size in pixels, captured in initView; the slide and bee animations use it as their
     * travel distance.
     */
    private int height;
    private int width;
    private HuibenGridShowPresenter mPresenter;
    private String mType;
    /**
     * The four swinging ball views; findView looks each one up and puts it in mBallImgList in this
     * order.
     */
    private int[] mBallImgResIds = {R.id.ball_line_left, R.id.ball_line_right, R.id.ball_left, R.id.ball_right};
    private List<ScaleImageView> mBallImgList;
    /**
     * Message codes for handlerDelay, with the delays posted from onClick and onShowSelectView.
     */
    public static final int DELAY_ANIM_CLICK = 5;
    public static final int DELAY_CLICK = 4;
    public static final int DELAY_ANIM_BACKGROUND_DOWN = 1;
    public static final int DELAY_ANIM_BACKGROUND_UP = 2;
    public static final int DELAY_ANIM_ROOT_VIEW_2_UP = 3;
    /**
     * Coarse lock while a transition runs: cleared by onClick and onScrollValue, and set again by
     * several paths (the 3000 ms DELAY_ANIM_CLICK message, the end of the panel slide,
     * onShowBookListView, or the click branches that start no animation). While it is false, back
     * does nothing and series picks are ignored.
     */
    private boolean canClickForAnim = true;
    /**
     * Fine 500 ms debounce: each accepted click clears it and DELAY_CLICK sets it again, whatever
     * the click then does.
     */
    private boolean canClick = true;
    private LoadingDialog mLoadingDialog;

    public HuibenGridShowActivity() {
        mTitleResHashMap.put(TYPE_CHINESE, R.drawable.picture_grid_title_chinese);
        mTitleResHashMap.put(TYPE_ENGLISH, R.drawable.picture_grid_title_english);
        mTitleResHashMap.put(TYPE_ORIGINAL, R.drawable.picture_grid_title_yuanchuan);
        mTitleResHashMap.put(TYPE_SCHOOL, R.drawable.picture_grid_title_shcool);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huiben_grid_show);
        findView();
        initView();
        initData();
        initAnim();
    }

    private void findView() {
        //筛选的两个画面
        mSVSelect1 = (ScrollView) findViewById(R.id.scrollView_select_1);
        mSVSelect2 = (ScrollView) findViewById(R.id.scrollView_select_2);
        mRVSelectSeries2 = (RecyclerView) findViewById(R.id.series_recycler_view_2);//连载筛选列表
        mSIVBackSelect = (ImageView) findViewById(R.id.back_select);
        mRLSeries = (RelativeLayout) findViewById(R.id.series_lin);//连载筛选布局
        mTVLoadMore = (TextView) findViewById(R.id.load_more);//“更多”按钮
        mBack = (ScaleImageView) findViewById(R.id.back);
        mTitle = (ScaleImageView) findViewById(R.id.img_title);
        mRootView1 = (RelativeLayout) findViewById(R.id.root_view1);
        mRootView2 = (RelativeLayout) findViewById(R.id.root_view2);
        mRootBank = (RelativeLayout) findViewById(R.id.root_bank);
        mIVGrass = (ImageView) findViewById(R.id.bottom_grass);
        mBackGroundView = (BackGroundView) findViewById(R.id.background_view);
        mPullRefreshRecyclerView = (PullRefreshRecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView = mPullRefreshRecyclerView.getRefreshableView();
        mSIVSelect = (ScaleImageView) findViewById(R.id.img_select);
        mSIVEnsure = (ScaleImageView) findViewById(R.id.siv_ensure);
        mSIVBee1 = (ScaleImageView) findViewById(R.id.bee1);
        mSIVBee2 = (ScaleImageView) findViewById(R.id.bee2);
        mRVSelectSeries = (RecyclerView) findViewById(R.id.series_recycler_view);
        mRVSelectType = (RecyclerView) findViewById(R.id.recycler_view_type);
        mRVSelectAge = (RecyclerView) findViewById(R.id.recycler_view_age);
        mRVSelectVip = (RecyclerView) findViewById(R.id.recycler_view_vip);
        mBallImgList = new ArrayList<>();
        for (int ballImgResId : mBallImgResIds) {
            ScaleImageView scaleImageView = (ScaleImageView) findViewById(ballImgResId);
            // Pivot sits at half of dp35 across and dp80 down, so the ball swings around that
            // point; 10 degrees is the rest angle that onShowBookListView restores.
            scaleImageView.setPivotX(0.5f * getResources().getDimensionPixelSize(R.dimen.dp35));
            scaleImageView.setPivotY(getResources().getDimensionPixelSize(R.dimen.dp80));
            scaleImageView.setRotation(10);
            mBallImgList.add(scaleImageView);
        }
    }


    private void initView() {
        mBack.setOnScaleViewClickListener(this);
        mSIVSelect.setOnScaleViewClickListener(this);
        mSIVEnsure.setOnScaleViewClickListener(this);
        mSIVBackSelect.setOnClickListener(this);
        mBackGroundView.setOnScrollChangeListener(this);
        mBackGroundView.setOnClickListener(this);
        mTVLoadMore.setOnClickListener(this);
        mSIVEnsure.setTag(false);

        // A missing or empty type falls back to Chinese; the title lookup below expects mType to
        // be one of the four keys registered in the constructor.
        mType = getIntent().getStringExtra(TYPE_STR);
        if (TextUtils.isEmpty(mType)) {
            mType = TYPE_CHINESE;
        }

        mTitle.setImageResource(mTitleResHashMap.get(mType));
        float aspectRatio = AutoLayoutConifg.getInstance().getAspectRatio();
        // Picks the middle-layer art by aspect ratio: a 4:3 screen (about 1.33) gets the 4x3
        // image, and a 16:9 screen (about 1.78) gets the 16x9 one.
        if (aspectRatio < 1.5) {
            mRootBank.setBackgroundResource(R.drawable.picture_grid_middle_layer_4x3);
        } else {
            mRootBank.setBackgroundResource(R.drawable.picture_grid_middle_layer_16x9);
        }

        // BOTH enables pulling down (onPullDownToRefresh refreshes) and pulling up
        // (onPullUpToRefresh loads the next page).
        mPullRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        //高度
        height = getResources().getDisplayMetrics().heightPixels;
        width = getResources().getDisplayMetrics().widthPixels;
        // The filter panel starts one screen height below and hidden; onShowSelectView shows it
        // and mValueAnimRootView2 slides it to 0.
        mRootView2.setTranslationY(height);
        mRootView2.setVisibility(View.GONE);

        mRVSelectSeries.setLayoutManager(new GridLayoutManager(this, 4));
        mRVSelectType.setLayoutManager(new GridLayoutManager(this, 5));
        mRVSelectAge.setLayoutManager(new GridLayoutManager(this, 5));
        // The school type has no VIP filter, so its list and title are hidden and never get a
        // layout manager; showCatalogGrad skips the VIP adapter for the same type.
        if (TextUtils.equals(TYPE_SCHOOL, mType)) {
            mRVSelectVip.setVisibility(View.GONE);
            findViewById(R.id.title_vip).setVisibility(View.GONE);
        } else {
            mRVSelectVip.setLayoutManager(new GridLayoutManager(this, 5));
        }
        mRVSelectSeries2.setLayoutManager(new GridLayoutManager(this, 4));

        //更多按钮字体变更
        FontUtils.setFontType(mTVLoadMore);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        mPresenter = new HuibenGridShowPresenter(this);
        // Series mode and id come from the launching intent and must reach the presenter before
        // initData and the first query use them.
        mPresenter.setSeries(getIntent().getBooleanExtra("isSeries", false));
        mPresenter.setSeriesId(getIntent().getStringExtra("seriesId"));
        mPresenter.initData(mType);

        // The adapter is given the presenter's book list, so notifyBookListChanged only has to
        // redraw after the presenter changes that list.
        mBookShowAdapter = new HuibenGridShowAdapter(this, mPresenter.getBookList(), this);
        mPullRefreshRecyclerView.getRefreshableView().setAdapter(mBookShowAdapter);
        // Loads page 1; later pages come from loadNextPage on pull-up.
        mPresenter.queryBookList(1);
    }


    /**
     * 初始化动画
     */
    private void initAnim() {
        // The filter icon swings by -20 times AnimUtils' plus/minus value, with its travel
        // measured in dp20.
        mValueAnimSelect = mPresenter.getAnimAndSetSelectView(mSIVSelect, getResources().getDimensionPixelSize(R.dimen.dp20), new FloatListener() {
            @Override
            public void onGetFloatValue(float f) {
                float plusMinusValue = AnimUtils.getPlusMinusValue(f);
                mSIVSelect.setRotation(-plusMinusValue * 20);
            }
        });

        mValueAnimBee1 = AnimUtils.getAccelerateDecelerateInterpolatorAnim(new FloatListener() {
            @Override
            public void onGetFloatValue(float floatValue) {
                // Maps f from 0 to 1 onto x from width down to -100; on a 1080 px screen the bee
                // crosses from 1080 to -100, just past the left edge, then restarts.
                mSIVBee1.setTranslationX((1 - floatValue) * (width + 100) - 100);
            }
        });
        mValueAnimBee1.setRepeatMode(ValueAnimator.RESTART);
        mValueAnimBee1.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimBee1.setDuration(20000);

        mValueAnimBee2 = AnimUtils.getDecelerateInterpolatorAnim(new FloatListener() {
            @Override
            public void onGetFloatValue(float f) {
                mSIVBee2.setTranslationX((1 - f) * (width + 100) - 100);
            }
        });
        mValueAnimBee2.setRepeatMode(ValueAnimator.RESTART);
        mValueAnimBee2.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimBee2.setDuration(18000);
        // The first swing and bee flight begin 2 s after the screen opens.
        startSelectAnim(2000);

        mValueAnimBall = mPresenter.getAnimAndSetBallView(new FloatListener() {
            @Override
            public void onGetFloatValue(float f) {
                float plusMinusValue = AnimUtils.getPlusMinusValue(f);
                for (int i = 0; i < mBallImgList.size(); i++) {
                    mBallImgList.get(i).setRotation(-plusMinusValue * 20);
                }
            }
        });


        mValueAnimRootView2 = AnimUtils.getDecelerateInterpolatorAnim(new FloatListener() {
            @Override
            public void onGetFloatValue(float f) {
                // Slides the filter panel from height (f=0) to 0 (f=1); reaching the end reopens
                // clicks without waiting for the 3 s timeout.
                mRootView2.setTranslationY((1 - f) * height);
                if (f == 1) {
                    canClickForAnim = true;
                }
            }
        });
        mValueAnimRootView2.setDuration(1000);
    }

    /**
     * Sets the delay first, then cancels any run in progress so start() begins again from the
     * start with the new delay.
     */
    private void startSelectAnim(int delay) {
        mValueAnimSelect.setStartDelay(delay);
        mValueAnimBee1.setStartDelay(delay);
        mValueAnimBee2.setStartDelay(delay);
        if (mValueAnimSelect.isStarted()) {
            mValueAnimSelect.cancel();
        }
        if (mValueAnimBee1.isStarted()) {
            mValueAnimBee1.cancel();
        }
        if (mValueAnimBee2.isStarted()) {
            mValueAnimBee2.cancel();
        }
        mValueAnimSelect.start();
        mValueAnimBee1.start();
        mValueAnimBee2.start();
    }

    private void startBallAnim(int delay) {
        mValueAnimBall.setStartDelay(delay);
        if (mValueAnimBall.isStarted()) {
            mValueAnimBall.cancel();
        }
        mValueAnimBall.start();
    }

    /**
     * Closes at once, without the click gating that onClick applies.
     */
    public void onBackClick(View view) {
        closeActivity();
    }


    @Override
    public void onScaleViewClick(ScaleImageView v) {
        onClick(v);
    }


    /**
     * Both gates run before the view id is read, so a blocked or null click still consumes the 500
     * ms debounce. Branches that start no animation set canClickForAnim back to true; those that
     * do animate leave it false until the transition or the 3 s message reopens it.
     */
    @Override
    public void onClick(View v) {
        if (!canClick) {
            return;
        }
        canClick = false;
        handlerDelay.removeMessages(DELAY_CLICK);
        handlerDelay.sendEmptyMessageDelayed(DELAY_CLICK, 500L);
        if (!canClickForAnim) {
            return;
        }
        canClickForAnim = false;
        handlerDelay.removeMessages(DELAY_ANIM_CLICK);
        handlerDelay.sendEmptyMessageDelayed(DELAY_ANIM_CLICK, 3000L);
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                canClickForAnim = true;
                closeActivity();
                break;
            case R.id.back_select://返回上一级标签
                canClickForAnim = true;
                mSVSelect1.setVisibility(View.VISIBLE);
                mSVSelect2.setVisibility(View.GONE);
                break;
            case R.id.load_more://加载更多标签的列表
                canClickForAnim = true;
                mPresenter.queryMoreSeries();
                mSVSelect1.setVisibility(View.GONE);
                mSVSelect2.setVisibility(View.VISIBLE);
                break;
            case R.id.background_view:
                // Only acts while the filter screen is down: the cancel flag makes
                // onShowBookListView skip reloading, and the ball swing stops before the
                // background scrolls up.
                if (mBackGroundView.isDown()) {
                    mPresenter.setIsClickCancel(true);
                    mValueAnimBall.cancel();
                    handlerDelay.sendEmptyMessageDelayed(DELAY_ANIM_BACKGROUND_UP, 200L);
                } else {
                    canClickForAnim = true;
                }
                break;
            case R.id.img_select:
                // Stops the idle animations, then after 200 ms starts the background downward;
                // onScrollValue drives the rest.
                mValueAnimSelect.cancel();
                mValueAnimBee1.cancel();
                mValueAnimBee2.cancel();
                handlerDelay.sendEmptyMessageDelayed(DELAY_ANIM_BACKGROUND_DOWN, 200L);
                break;
            case R.id.book_img:
                canClickForAnim = true;
                // Book cells carry their PictureBookBean on the ScaleImageView; without it a toast
                // is shown and nothing opens.
                PictureBookBean pictureBookBean = (PictureBookBean) ((ScaleImageView) v).getObject();
                if (pictureBookBean == null) {
                    ToastUtils.show("隐藏数据丢了,请重新载入这个页面吧");
                    return;
                }
                Intent intent = new Intent(this, IntroductionBookActivity.class);
                intent.putExtra("HuiBenType", mType);
                intent.putExtra("PictureBookBean", pictureBookBean);
                startActivity(intent);
                break;
            case R.id.siv_ensure:
                // The tag is true only when onClickSeries routed the click here; a direct tap on
                // Ensure reads false. The tag is reset afterwards so the next plain tap counts as
                // non-series.
                mPresenter.setSeries((Boolean) v.getTag());
                mPresenter.setIsClickEnsure(true);
                mValueAnimBall.cancel();
                handlerDelay.sendEmptyMessageDelayed(DELAY_ANIM_BACKGROUND_UP, 200L);
                v.setTag(false);
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, but it closes the screen only when no transition holds the
        // lock.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canClickForAnim) {
                closeActivity();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Created with the default constructor as a field, so it posts to the thread that builds the
     * activity; every delayed step in this class goes through it.
     */
    Handler handlerDelay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DELAY_ANIM_CLICK://点击动画
                    canClickForAnim = true;
                    break;
                case DELAY_CLICK:
                    canClick = true;
                    break;
                case DELAY_ANIM_ROOT_VIEW_2_UP:
                    mValueAnimRootView2.start();
                    break;
                case DELAY_ANIM_BACKGROUND_DOWN:
                    mBackGroundView.start(true);
                    break;
                case DELAY_ANIM_BACKGROUND_UP:
                    mBackGroundView.start(false);
                    break;

            }
        }
    };

    @Override
    public void onScrollValue(boolean down, float scrollT) {
        // Blocks clicks for the whole scroll; onShowBookListView or the panel slide sets them
        // back.
        canClickForAnim = false;
        // Both layers move together. With height 1920 and scrollT 0.5, rootView1 sits at 960, and
        // on the way up rootView2 sits at -960, so the panel leaves through the top as the list
        // returns.
        float translationY = height * scrollT;
        mRootView1.setTranslationY(translationY);
        if (!down) {
            mRootView2.setTranslationY(translationY - height);
        }

        // Scroll back at zero travel means the list is fully visible again.
        if (!down && scrollT == 0) {//隐藏中
            onShowBookListView();

        }
        if (down && scrollT == 1) {//显示中
            onShowSelectView();
        }
    }

    private void onShowBookListView() {
        startSelectAnim(1000);
        for (int i = 0; i < mBallImgList.size(); i++) {
            mBallImgList.get(i).setRotation(10);
        }
        canClickForAnim = true;
        // A background-tap cancel only clears its flag. Otherwise the series path or the type, age
        // and VIP filter path reloads the list.
        if (mPresenter.isClickCancel()) {
            mPresenter.setIsClickCancel(false);
        } else if (mPresenter.isSeries()) {
            mPresenter.onClickSeries();
        } else {
            mPresenter.onShowBookList(mTypeAdapter, mAgeAdapter, mVipAdapter);
        }
    }

    private void onShowSelectView() {
        mSIVSelect.setRotation(10);
        mSIVBee1.setTranslationX(-100);
        mSIVBee2.setTranslationX(-100);
        // Resets the icon and bees to their rest spots so the next startSelectAnim begins cleanly.
        // The panel is made visible before the delayed slide-up, and the catalog request fills the
        // filter lists.
        startBallAnim(1000);
        mRootView2.setVisibility(View.VISIBLE);
        handlerDelay.sendEmptyMessageDelayed(DELAY_ANIM_ROOT_VIEW_2_UP, 200L);
        mPresenter.queryCatalog();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mPresenter.freshBookList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mPresenter.loadNextPage();
    }

    @Override
    public void notifyBookListChanged() {
        mBookShowAdapter.notifyDataSetChanged();
        // Ends the pull indicator after a success; onGetBookListError does the same after a
        // failure so it never stays spinning.
        notifyFreshOk();
    }

    @Override
    public void onGetBookListError() {
        notifyFreshOk();
    }

    @Override
    public void notifyFreshOk() {
        mPullRefreshRecyclerView.onRefreshComplete();
    }

    @Override
    public void showCatalogGrad(CatalogGrade catalogGrade) {
        //系列
        List<CatalogGrade.SeriesBean> seriesBeanList = catalogGrade.getSeriesList();
        // An empty series list hides the whole series block. The other sections hide only their
        // titles.
        if (seriesBeanList == null || seriesBeanList.size() == 0) {
            mRLSeries.setVisibility(View.GONE);
        } else {
            // Adapters are built only on the first non-empty call; later calls leave the existing
            // adapters and their data unchanged.
            if (mSeriesAdapter == null) {
                mSeriesAdapter = new HuibenGridSHowSeriesAdapter(this, seriesBeanList);
                mSeriesAdapter.setOnClickSeries(this);
                mRVSelectSeries.setAdapter(mSeriesAdapter);
            }
        }
        //类型
        List<CatalogGrade.CatalogBean> catalogBeanList = catalogGrade.getCatalogList();
        if (catalogBeanList == null || catalogBeanList.size() == 0) {
            findViewById(R.id.title_type).setVisibility(View.GONE);
        } else {
            if (mTypeAdapter == null) {
                // Emptiness is tested on the catalog list, but the adapter is fed getTypeDataList.
                mTypeAdapter = new HuibenGridShowSelectTypeAdapter(this, catalogGrade.getTypeDataList());
                mRVSelectType.setAdapter(mTypeAdapter);
            }

        }
        //年龄
        List<CatalogGrade.GradeBean> gradeBeanList = catalogGrade.getGradeList();
        if (gradeBeanList == null || gradeBeanList.size() == 0) {
            findViewById(R.id.title_age).setVisibility(View.GONE);
        } else {
            if (mAgeAdapter == null) {
                mAgeAdapter = new HuibenGridShowSelectTypeAdapter(this, catalogGrade.getAgeDataList());
                mRVSelectAge.setAdapter(mAgeAdapter);
            }
        }
        //vip
        if (!TextUtils.equals(TYPE_SCHOOL, mType)) {
            if (mVipAdapter == null) {
                mVipAdapter = new HuibenGridShowSelectTypeAdapter(this, catalogGrade.getVipDataList());
                mRVSelectVip.setAdapter(mVipAdapter);
            }
        }

    }

    @Override
    public void showSeriesList(List<CatalogGrade.SeriesBean> seriesBeanList) {
        // The more-series adapter is created once, on first use.
        if (mSeriesAdapter2 == null) {
            mSeriesAdapter2 = new HuibenGridSHowSeriesAdapter(this, seriesBeanList);
            mSeriesAdapter2.setOnClickSeries(this);
            mRVSelectSeries2.setAdapter(mSeriesAdapter2);
        }
    }

    @Override
    public void showLoading(boolean show) {
        // The dialog is created lazily and only for a show request, so a hide before any show does
        // nothing.
        if (mLoadingDialog == null) {
            if (show) {
                mLoadingDialog = new LoadingDialog(this);
                mLoadingDialog.show();
            }
        } else {
            if (show) {
                mLoadingDialog.show();
            } else {
                mLoadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onClickSeries(String id) {
        // Series picks obey both click locks, then run through the Ensure branch with the tag set
        // to true so the presenter switches to series mode.
        if (canClickForAnim) {
            if (canClick) {
                mPresenter.setSeriesId(id);
                mSIVEnsure.setTag(true);
                onClick(mSIVEnsure);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops pending delayed messages and stops every animator, including the infinite bee and
        // select loops, so nothing touches views after destruction.
        handlerDelay.removeCallbacksAndMessages(null);
        mValueAnimSelect.cancel();
        mValueAnimBee1.cancel();
        mValueAnimBee2.cancel();
        mValueAnimBall.cancel();
        mValueAnimRootView2.cancel();
        super.onDestroy();
    }
}
