package com.cyrevel.wisdom.read;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.ui.QYRecyclerView;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CirclePostUpDataUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.utils.PlayAudioRecordBottomBoardManager;
import com.cyrevel.wisdom.adapter.CircleHomeListAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;
import com.cyrevel.wisdom.bean.HuiBenCirclePostReplayBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.event.CirclePostEvent;
import com.cyrevel.wisdom.event.HuiBenCirclePageEvent;
import com.cyrevel.wisdom.fragment.CircleTypeFragment;
import com.cyrevel.wisdom.im.OnCirclePostAttachClickListener;
import com.cyrevel.wisdom.im.OnCirclePostDetailClickListener;
import com.cyrevel.wisdom.im.OnCirclePostOperateClickListener;
import com.cyrevel.wisdom.im.OnCirclePostShareClickListener;
import com.cyrevel.wisdom.presenter.HuiBenCircleHomePresenter;
import com.cyrevel.wisdom.presenter.HuiBenOperatePresenter;
import com.cyrevel.wisdom.structure.circle.ativity.NewMessageActivity;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroductionBookActivity;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.zhy.android.percent.support.PercentFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HbCircleModuleActivity extends BaseActivity implements
        View.OnClickListener,
        OnCirclePostDetailClickListener,
        OnCirclePostOperateClickListener,
        OnCirclePostShareClickListener,
        OnCirclePostAttachClickListener,
        HuiBenCircleHomePresenter.OnSpinnerSelectListener {

    private static HashMap<String, Integer> headDrawableMap = new HashMap<>();
    @BindView(R.id.circle_home)
    ImageView circleHome;
    @BindView(R.id.circle_join_activity)
    ImageView circleJoinActivity;
    @BindView(R.id.circle_img_news)
    PercentFrameLayout circleReplayMeView;
    @BindView(R.id.circle_text_news)
    TextView circleTextNews;
    @BindView(R.id.circle_head)
    PercentFrameLayout circleHeadView;
    @BindView(R.id.circle_mytiezi)
    ImageView circleMytiezi;
    @BindView(R.id.circle_recycle_view)
    PullRefreshRecyclerView circleRecycleView;
    @BindView(R.id.recycle_empty_view)
    RecycleEmptyView emptyView;
    @BindView(R.id.playAudio_bottom_board)
    View audioBoardView;

    @BindView(R.id.class_spinner)
    TextView mSpinner;


    static {
        headDrawableMap.put("32320", R.drawable.circle_peiyin_head);
        headDrawableMap.put("32322", R.drawable.circle_yuanchuang_head);
        headDrawableMap.put("32324", R.drawable.circle_ailiao_head);
        // The empty key covers a missing "circleId" extra, since circleId defaults to "". It also
        // covers the user circle opened from onUserPhotoClick, which passes "" on purpose.
        headDrawableMap.put("", R.drawable.circle_my_head);
    }


    private CircleHomeListAdapter circleHomeListAdapter;
    private HuiBenOperatePresenter huiBenOperatePresenter;
    private PlayAudioRecordBottomBoardManager playAudioRecordBottomBoardManager;
    private HuiBenCircleHomePresenter circleHomePresenter;
    private CircleTypeFragment circleTypeFragment;


    private String circleId = "";
    private boolean isMineCircle = false;
    private String userId;
    private String scope;
    private String scopeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views are bound before anything touches them. Extras are read before
        // initView and initData, because both branch on circleId and isMineCircle, and the
        // presenter is built with circleId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_module);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        getBundleExtras();
        initView();
        // circleId must be a key of headDrawableMap here. A missing key returns null, which cannot
        // be unboxed to the int resource id. So a new circle id needs a map entry before it can be
        // opened.
        circleHeadView.setBackgroundResource(headDrawableMap.get(circleId));
        initData();
    }

    private void initView() {
        Typeface typeFace = WisDomApplication.getInstance().getTypeface();
        if (isMineCircle) {
            circleMytiezi.setImageResource(R.drawable.circle_tyep_bg);//我的绘本圈中该按钮用于切换圈子类型
            circleJoinActivity.setVisibility(View.GONE);//我的绘本圈不需要参与活动
            mSpinner.setVisibility(View.GONE);//我的绘本圈不需要spinner
        } else {
            // Outside a user's own circle, the post button stays visible only for circle "32324".
            // The join button shows only for "32320".
            if (!circleId.equals("32324")) {
                circleMytiezi.setVisibility(View.GONE);
            }
            circleMytiezi.setImageResource(R.drawable.circle_send_msg);
            if (circleId.equals("32320")) {
                circleJoinActivity.setVisibility(View.VISIBLE);
            } else {
                circleJoinActivity.setVisibility(View.GONE);
            }
        }

        if (TextUtils.equals("2C", UserModelManger.getInstance().getUserModel().getUserIdentify())) {
            mSpinner.setVisibility(View.GONE);//2C身份的用户不显示班级spinner
        }

        // By this point the spinner may already be hidden, either for a user's own circle or for a
        // "2C" user. The listener and font are only applied to a visible spinner.
        if (mSpinner.getVisibility() == View.VISIBLE) {
            mSpinner.setOnClickListener(this);
            FontUtils.setFontType(mSpinner);
        }
        findViewById(R.id.circle_img_news).setOnClickListener(this);

        circleTextNews.setTypeface(typeFace);
        circleTextNews.setText("最新消息");
        circleMytiezi.setOnClickListener(this);
        circleHome.setOnClickListener(this);
        circleJoinActivity.setOnClickListener(this);
        circleRecycleView.setMode(PullToRefreshBase.Mode.BOTH);
        circleRecycleView.getRefreshableView().setEmptyView(emptyView);
        circleRecycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<QYRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<QYRecyclerView> refreshView) {
                huiBenOperatePresenter.queryMyMessageCount();

                String label = DateUtils.formatDateTime(
                        WisDomApplication.getInstance().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setTextTypeface(WisDomApplication.getInstance().getTypeface());
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // The adapter is cleared before page 1 is requested, so the fresh first page is
                // not merged with posts already shown.
                if (circleHomeListAdapter != null) {
                    circleHomeListAdapter.clearData();
                }
                queryPage(1);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<QYRecyclerView> refreshView) {
                // Paging reads the presenter's own page counter, so the next page is always one
                // past the last page it loaded. A pull-down resets this by requesting page 1.
                queryPage(circleHomePresenter.getPageNumber() + 1);
            }
        });

    }

    private void initData() {
        if (huiBenOperatePresenter == null) {
            huiBenOperatePresenter = new HuiBenOperatePresenter(HbCircleModuleActivity.this);
        }
        if (circleHomePresenter == null) {
            circleHomePresenter = new HuiBenCircleHomePresenter(HbCircleModuleActivity.this, circleId, false, isMineCircle, this);
        }
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        queryPage(1);
    }

    /**
     * Asks for a page of the home list, or of the user's posts when this page shows a user's own
     * circle.
     */
    private void queryPage(int pageNumber) {
        if (!isMineCircle) {
            circleHomePresenter.queryHomeDataList(circleId, pageNumber, scope, scopeId);
        } else {
            circleHomePresenter.queryMySendList(getUserModule().getUserId(), userId, circleId, scope, scopeId, pageNumber);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateUI(HuiBenCirclePageEvent message) {
        switch (message.getWhat()) {
            case 1:
                updateRecycleView();
                break;

            case 2:
                if (circleHomeListAdapter != null) {
                    circleHomeListAdapter.clearData();
                }
                // The new circleId replaces the old one before the query, so later pull-to-refresh
                // calls also use the selected circle. The list is cleared first so posts from the
                // previous type are not shown under the new one.
                circleId = message.getCircleId();

                if (isMineCircle) {
                    circleMytiezi.setImageResource(R.drawable.circle_tyep_bg);
                } else {
                    circleMytiezi.setImageResource(R.drawable.circle_send_msg);
                }
                // This overload takes no scope or scopeId, unlike the calls made from initView and
                // initData.
                circleHomePresenter.queryMySendList(getUserModule().getUserId(), userId, circleId, 1);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateCirclePost(CirclePostEvent circlePostEvent) {
        switch (circlePostEvent.getWhat()) {
            // These event codes update the loaded list in place: 100000 delete, 100001 praise,
            // 100002 reply count. The praise and reply helpers return the changed row, so only
            // that row is redrawn.
            case CirclePostEvent.Delete:
                CirclePostUpDataUtils.delete(circlePostEvent.getPostId(), circleHomePresenter.getHuiBenCirclePostBeanList());
                List<HuiBenCirclePostBean> huiBenCirclePostBeanList = circleHomePresenter.getHuiBenCirclePostBeanList();
                circleHomeListAdapter.setData(huiBenCirclePostBeanList);
                if (huiBenCirclePostBeanList.size() == 0) {
                    emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;

            case CirclePostEvent.Praise:
                int position = CirclePostUpDataUtils.praise(circlePostEvent.getPostId(), circlePostEvent.getIsPraise(), circlePostEvent.getNumber(), circleHomePresenter.getHuiBenCirclePostBeanList());
                circleHomeListAdapter.notifyItemChanged(position);
                break;

            case CirclePostEvent.Replay:
                int p = CirclePostUpDataUtils.replay(circlePostEvent.getPostId(), circlePostEvent.getNumber(), circleHomePresenter.getHuiBenCirclePostBeanList());
                circleHomeListAdapter.notifyItemChanged(p);
                break;
            case CirclePostEvent.ReplayMeCount:
                // The badge is capped at two characters. For example, 12 shows "最新消息9+" and 3
                // shows "最新消息3". Zero or a negative number hides the view but keeps its layout
                // space, and empties the text.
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
            case 100004:
                queryPage(1);
                break;
        }
    }

    private void updateRecycleView() {
        if (circleHomePresenter != null) {
            circleRecycleView.onRefreshComplete();
            List<HuiBenCirclePostBean> huiBenCirclePostBeanList = circleHomePresenter.getHuiBenCirclePostBeanList();
            // The adapter and layout manager are created once, on the first data event. After that
            // only the data is replaced, and an empty result clears the list.
            if (circleHomeListAdapter == null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HbCircleModuleActivity.this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                circleHomeListAdapter = new CircleHomeListAdapter(HbCircleModuleActivity.this, huiBenCirclePostBeanList);
                circleHomeListAdapter.setOnCirclePostAttachClickListener(this);
                circleHomeListAdapter.setOnCirclePostOperateClickListener(this);
                circleHomeListAdapter.setOnCirclePostShareClickListener(this);
                circleHomeListAdapter.setOnCirclePostDetailClickListener(this);
                circleRecycleView.getRefreshableView().setLayoutManager(linearLayoutManager);
                circleRecycleView.getRefreshableView().setItemAnimator(new DefaultItemAnimator());
                circleRecycleView.getRefreshableView().setAdapter(circleHomeListAdapter);
            } else {
                if (huiBenCirclePostBeanList.size() == 0) {
                    circleHomeListAdapter.clearData();
                } else {
                    circleHomeListAdapter.setData(huiBenCirclePostBeanList);
                }
            }
            if (huiBenCirclePostBeanList != null && huiBenCirclePostBeanList.size() == 0) {
                emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onViewClick(View view) {
        // Any click stops playing audio first, so sound does not continue behind the page that
        // opens next.
        if (playAudioRecordBottomBoardManager != null) {
            playAudioRecordBottomBoardManager.stopPlayAudio();
        }
        switch (view.getId()) {
            case R.id.circle_home:
                finish();
                break;
            case R.id.class_spinner:
                circleHomePresenter.queryClassList(mSpinner.getLeft(), mSpinner.getBottom());
                break;
            case R.id.circle_join_activity:
                if (circleId.equals("32320")) {//只有配音绘本圈才有参与活动
                    if (getUserModule().isLogin()) {
                        openActivity(HbCircleJoinInActivity.class);
                    } else {
                        openLoginActicity();
                    }
                }
                break;

            case R.id.circle_mytiezi:
                if (!isMineCircle) {
                    if (getUserModule().isLogin()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("circleId", circleId);
                        openActivity(HbCirclePostActivity.class, bundle);
                    } else {
                        openLoginActicity();
                    }
                } else {
                    showCircleTypeFragment(circleId);
                }

                break;
            case R.id.circle_img_news:
                if (getUserModule().isLogin()) {
                    // The badge is hidden as soon as the message page opens. onResume then queries
                    // the count again on return.
                    circleReplayMeView.setVisibility(View.GONE);
                    openActivity(NewMessageActivity.class);
                } else {
                    openLoginActicity();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playAudioRecordBottomBoardManager != null) {
            playAudioRecordBottomBoardManager.stopPlayAudio();
            playAudioRecordBottomBoardManager = null;
        }
        // This pairs with register in onCreate, so events are not delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void openCircleDetail(HuiBenCirclePostBean huiBenCirclePostBean) {
        if (playAudioRecordBottomBoardManager != null) {
            playAudioRecordBottomBoardManager.stopPlayAudio();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("HuiBenCirclePostBean", huiBenCirclePostBean);
        openActivity(HbCircleDetailActivity.class, bundle);
    }

    @Override
    public void onUserPhotoClick(UserModule mUserModule, HuiBenCirclePostBean huiBenCirclePostBean) {
        //跳过userId为-999的用户和自己，其余打开该发帖用户的绘本圈
        String postUserId = huiBenCirclePostBean.getUserId();
        // The isEmpty(circleId) check stops nesting. The page opened below gets circleId "", so
        // tapping an avatar inside a user's own circle never opens another one. Avatars with id
        // "-999" and the current user's own avatar are also ignored.
        if (!TextUtils.isEmpty(circleId) && !TextUtils.equals(postUserId, "-999") && !(TextUtils.equals(UserModelManger.getInstance().getUserId(), postUserId))) {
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
    public void onReplayCirclePost(HuiBenCirclePostBean huiBenCirclePostBean, HuiBenCirclePostReplayBean huiBenCirclePostReplayBean) {
        if (playAudioRecordBottomBoardManager != null) {
            playAudioRecordBottomBoardManager.stopPlayAudio();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("HuiBenCirclePostBean", huiBenCirclePostBean);
        bundle.putBoolean("showReplayBoard", true);
        openActivity(HbCircleDetailActivity.class, bundle);
    }

    @Override
    public void onDeleteCirclePost(HuiBenCirclePostBean huiBenCirclePostBean) {
        // The presenter is created lazily in case this is called before initData has run.
        if (huiBenOperatePresenter == null) {
          huiBenOperatePresenter = new HuiBenOperatePresenter(this);
        }

        huiBenOperatePresenter.deleteCirclePost(huiBenCirclePostBean);
        // The bottom audio board is closed after a delete request, since it may belong to the post
        // being removed.
        if (playAudioRecordBottomBoardManager != null) {
            playAudioRecordBottomBoardManager.close();
        }


    }

    @Override
    public void openPictureBook(HuiBenCirclePostBean huiBenCirclePostBean) {
        if (playAudioRecordBottomBoardManager != null) {
            playAudioRecordBottomBoardManager.stopPlayAudio();
        }
        // nullToString lets a missing objectType fall through both branches. Types other than
        // "record" and "book" are ignored.
        String objectType = CommonUtils.nullToString(huiBenCirclePostBean.getObjectType());
        if ("record".equals(objectType)) {
            SamplePeiyinBean samplePeiyinBean = huiBenCirclePostBean.getSamplePeiyinBean();
            Bundle bundle = new Bundle();
            bundle.putParcelable("SamplePeiyinBean", samplePeiyinBean);
            openActivity(ListenDubActivity.class, bundle);
        } else if ("book".equals(objectType)) {
            PictureBookBean pictureBookBean = huiBenCirclePostBean.getPictureBookBean();
            Bundle bundle = new Bundle();
            bundle.putString("HuiBenType", pictureBookBean.getType());
            bundle.putParcelable("PictureBookBean", pictureBookBean);
            openActivity(IntroductionBookActivity.class, bundle);
        }
    }

    @Override
    public void openAttachClick(int position, List<AttachBean> attachBeanList) {
        AttachBean mAttachBean = attachBeanList.get(position);
        // Attachments are dispatched on fileType: "image", "sound" and "video". Any other value
        // shows a toast.
        if (mAttachBean.getFileType().equals("image")) {
            if (playAudioRecordBottomBoardManager != null) {
                playAudioRecordBottomBoardManager.stopPlayAudio();
            }
            Bundle bundle = new Bundle();
            boolean candelete = false;
            // Only image attachments are passed to the browser, and they cannot be deleted there.
            ArrayList<AttachBean> mAttachImageList = CommonUtils.getAttachBeanTypeList(attachBeanList, "image");
            position = CommonUtils.getAttachBeanIndex(mAttachImageList, mAttachBean);
            bundle.putInt("initImageBrowsePosition", position);
            bundle.putBoolean("fileCanDelete", candelete);
            bundle.putSerializable("filePathList", mAttachImageList);
            openActivity(BrowseImageFileActivity.class, bundle);
        } else if (mAttachBean.getFileType().equals("sound")) {
            // The audio manager is created lazily on the first sound attachment and bound to the
            // bottom board view. It is stopped on pause, on navigation and on destroy.
            if (playAudioRecordBottomBoardManager == null) {
                playAudioRecordBottomBoardManager = new PlayAudioRecordBottomBoardManager(this);
                playAudioRecordBottomBoardManager.onCreateView(audioBoardView);
            }
            playAudioRecordBottomBoardManager.startAudioFileUrl(mAttachBean.getBrowFileUrl());
        } else if (mAttachBean.getFileType().equals("video")) {
            Intent intent = new Intent(HbCircleModuleActivity.this, VideoPlayerActivity.class);
            intent.putExtra("videoUrl", mAttachBean.getBrowFileUrl());
            intent.putExtra("title", mAttachBean.getDiscription());
            startActivity(intent);
        } else {
            CommonUtils.showShortToast(HbCircleModuleActivity.this, "绘本圈暂不支持该类型的附件");
        }
    }

    @Override
    public void onDeleteAttach(AttachBean mAttachBean) {
    }

    @Override
    public void onLoginClick() {
        openLoginActicity();
    }

    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("circleId")) {
            circleId = bundle.getString("circleId");
        }
        if (bundle != null && bundle.containsKey("MineCircle")) {
            isMineCircle = bundle.getBoolean("MineCircle");
        }

        // userId defaults to the logged-in user and is replaced when a "userId" extra is passed,
        // as onUserPhotoClick does.
        userId = "" + getUserModule().getUserId();
        if (bundle != null && bundle.containsKey("userId")) {
            userId = bundle.getString("userId");
        }

    }

    private void showCircleTypeFragment(String circleId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        circleTypeFragment = CircleTypeFragment.newInstance(circleId);
        // Each call adds a new fragment to the R.id.circleType container. Putting it on the back
        // stack means the back key removes it.
        ft.add(R.id.circleType, circleTypeFragment, "CircleTypeFragment");
        ft.addToBackStack(null);
        ft.commit();
    }


    @Override
    public void onSpinnerSelect(String text, String scope, String id) {
        mSpinner.setText(text);
        // The selection is only stored here and no query is sent. scope and scopeId stay null
        // until the first selection and are passed as they are to every query.
        this.scope = scope;
        this.scopeId = id;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // huiBenOperatePresenter is created in initData during onCreate, so it is set before the
        // first onResume. The message count is refreshed each time the page returns to the
        // foreground.
        huiBenOperatePresenter.queryMyMessageCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playAudioRecordBottomBoardManager != null) {
            playAudioRecordBottomBoardManager.stopPlayAudio();
        }
    }
}
