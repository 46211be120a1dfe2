/*
 * Shows one picture-book circle post and its paged replies in a pull-to-refresh list, and handles
 * the post's like, reply, delete, profile and attachment actions. The post comes from the
 * launching intent's extras, and without it the activity finishes at once. homeReplayPresenter
 * owns the reply list and the page number, and every reply query goes through it. The list is
 * rebuilt from the presenter's list when a HuiBenCirclePostDetailReplayEvent with what 1 arrives.
 * CirclePostEvents for this post's id update the post bean, reload replies or close the screen.
 */
package com.cyrevel.wisdom.read;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.ui.QYRecyclerView;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.PlayAudioRecordBottomBoardManager;
import com.cyrevel.wisdom.adapter.CircleHomeDetailListAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;
import com.cyrevel.wisdom.bean.HuiBenCirclePostReplayBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.event.CirclePostEvent;
import com.cyrevel.wisdom.event.HuiBenCirclePostDetailReplayEvent;
import com.cyrevel.wisdom.im.OnCirclePostAttachClickListener;
import com.cyrevel.wisdom.im.OnCirclePostOperateClickListener;
import com.cyrevel.wisdom.im.OnCirclePostShareClickListener;
import com.cyrevel.wisdom.presenter.CircleReplayPresenter;
import com.cyrevel.wisdom.presenter.HuiBenCircleHomeReplayPresenter;
import com.cyrevel.wisdom.presenter.HuiBenOperatePresenter;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroductionBookActivity;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HbCircleDetailActivity extends BaseActivity implements View.OnClickListener, OnCirclePostOperateClickListener, OnCirclePostShareClickListener, OnCirclePostAttachClickListener {
    @BindView(R.id.circle_recycle_view)
    PullRefreshRecyclerView circleRecycleView;
    @BindView(R.id.circle_home)
    ImageView circleHome;
    @BindView(R.id.playAudio_bottom_board)
    View audioBoardView;
    @BindView(R.id.recycle_empty_view)
    RecycleEmptyView recycleEmptyView;
    @BindView(R.id.circle_replay_bottom)
    View circleReplayBoard;
    /**
     * Created on the first sound attachment click and tied to audioBoardView. It stays null until
     * then and is set back to null in onDestroy.
     */
    private PlayAudioRecordBottomBoardManager playAudioRecordBottomBoardManager;

    private HuiBenCircleHomeReplayPresenter homeReplayPresenter;
    private HuiBenOperatePresenter huiBenOperatePresenter;
    private CircleHomeDetailListAdapter homeDetailListAdapter;
    private HuiBenCirclePostBean huiBenCirclePostBean;
    /**
     * Set from the "showReplayBoard" extra. When true, initView opens the reply board for the post
     * as soon as the screen is built.
     */
    private boolean showReplayBoard = false;
    private CircleReplayPresenter circleReplayPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hb_circle_detail);
        ButterKnife.bind(this);

        // getBundleExtras also sets showReplayBoard, so it must run before initView reads that
        // flag.
        huiBenCirclePostBean = getBundleExtras();
        if (huiBenCirclePostBean == null) {
            finish();
        } else {
            initView();
            initData();
            // initData has just created homeReplayPresenter, so this first call builds the
            // adapter. EventBus is registered only after that, so the event handlers that call
            // homeDetailListAdapter never see it null.
            updateRecycleView();
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        circleHome.setOnClickListener(this);

        // BOTH turns on both gestures: pull-down reloads reply page 1 and pull-up loads the next
        // page.
        circleRecycleView.setMode(PullToRefreshBase.Mode.BOTH);
        circleRecycleView.getRefreshableView().setEmptyView(recycleEmptyView);
        circleRecycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<QYRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<QYRecyclerView> refreshView) {
                String label = DateUtils.formatDateTime(
                        WisDomApplication.getInstance().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setTextTypeface(WisDomApplication.getInstance().getTypeface());
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // The empty view switches to its loading state only when the adapter holds
                // nothing, so rows already shown stay visible during the reload.
                if (homeDetailListAdapter != null && homeDetailListAdapter.getItemCount() == 0) {
                    recycleEmptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
                }
                homeReplayPresenter.queryReplayDataList(huiBenCirclePostBean.getId(), 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<QYRecyclerView> refreshView) {
                // Requests the page after the presenter's current one, e.g. page 3 when
                // getPageNumber() returns 2.
                homeReplayPresenter.queryReplayDataList(huiBenCirclePostBean.getId(), homeReplayPresenter.getPageNumber() + 1);
            }
        });

        // Opens the reply board aimed at the post itself, as onReplayCirclePost does when no reply
        // is given.
        if (showReplayBoard){
            circleReplayBoard.setVisibility(View.VISIBLE);
            if (circleReplayPresenter == null) {
                circleReplayPresenter = new CircleReplayPresenter(this, circleReplayBoard);
            }
            circleReplayPresenter.replayFriendsCircleBlog(200, huiBenCirclePostBean.getId());
        }
    }

    /**
     * Presenters are created only if absent. The empty view shows loading until the first reply
     * page comes back and the list is rebuilt.
     */
    private void initData() {
        if (huiBenOperatePresenter == null) {
            huiBenOperatePresenter = new HuiBenOperatePresenter(this);
        }
        huiBenOperatePresenter.queryMyMessageCount();
        if (homeReplayPresenter == null) {
            homeReplayPresenter = new HuiBenCircleHomeReplayPresenter(this);
        }
        recycleEmptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        homeReplayPresenter.queryReplayDataList(huiBenCirclePostBean.getId(), 1);
    }


    //绑定事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateUI(HuiBenCirclePostDetailReplayEvent message) {
        // Only what 1 rebuilds the list from the presenter's current reply list; every other code
        // is ignored.
        switch (message.getWhat()) {
            case 1:
                updateRecycleView();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateCirclePost(CirclePostEvent circlePostEvent) {
        // Events for any other post id are ignored.
        if (circlePostEvent.getPostId().equals(huiBenCirclePostBean.getId())) {
            switch (circlePostEvent.getWhat()) {
                case CirclePostEvent.Delete:
                    // The post no longer exists, so the caller gets RESULT_OK and the screen
                    // closes.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case CirclePostEvent.Praise:
                    // The new praise state and count are written into the post bean that was given
                    // to the adapter, and then row 0 is redrawn.
                    this.huiBenCirclePostBean.setIsPraise(circlePostEvent.getIsPraise());
                    this.huiBenCirclePostBean.setPraiseNums(circlePostEvent.getNumber());
                    homeDetailListAdapter.notifyItemChanged(0);
                    break;
                case CirclePostEvent.Replay:
                    // After a reply, the count is stored and row 0 redrawn. The page after the
                    // current one is requested and the reply board is hidden.
                    this.huiBenCirclePostBean.setReplyCount(circlePostEvent.getNumber());
                    homeDetailListAdapter.notifyItemChanged(0);
                    homeReplayPresenter.queryReplayDataList(huiBenCirclePostBean.getId(), homeReplayPresenter.getPageNumber() + 1);
                    circleReplayBoard.setVisibility(View.GONE);
                    break;
                case 100004:
                    // This event code reloads the replies from page 1.
                    homeReplayPresenter.queryReplayDataList(huiBenCirclePostBean.getId(), 1);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Each call first ends the pull indicator. The first call builds a vertical list whose adapter
     * holds the post and the presenter's reply list, with this activity as its attachment, operate
     * and share listener. Later calls put the empty view in its empty state and clear the adapter
     * when the presenter's list has no items, or hand it the current list otherwise. Nothing
     * happens while homeReplayPresenter is null.
     */
    private void updateRecycleView() {
        if (homeReplayPresenter != null) {
            circleRecycleView.onRefreshComplete();
            if (homeDetailListAdapter == null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                homeDetailListAdapter = new CircleHomeDetailListAdapter(this, huiBenCirclePostBean, homeReplayPresenter.getHuiBenCirclePostReplayBeanList());
                homeDetailListAdapter.setOnCirclePostAttachClickListener(this);
                homeDetailListAdapter.setOnCirclePostOperateClickListener(this);
                homeDetailListAdapter.setOnCirclePostShareClickListener(this);
                circleRecycleView.getRefreshableView().setLayoutManager(linearLayoutManager);
                circleRecycleView.getRefreshableView().setItemAnimator(new DefaultItemAnimator());
                circleRecycleView.getRefreshableView().setAdapter(homeDetailListAdapter);
            } else {
                if (homeReplayPresenter.getHuiBenCirclePostReplayBeanList().size() == 0) {
                    recycleEmptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                    homeDetailListAdapter.clearData();
                } else {
                    homeDetailListAdapter.setData(homeReplayPresenter.getHuiBenCirclePostReplayBeanList());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped before the manager reference is dropped, so it is not left running
        // after the screen is gone.
        if (playAudioRecordBottomBoardManager != null) {
            playAudioRecordBottomBoardManager.stopPlayAudio();
            playAudioRecordBottomBoardManager = null;
        }
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onUserPhotoClick(UserModule createUser, HuiBenCirclePostBean huiBenCirclePostBean) {
        String postUserId = huiBenCirclePostBean.getUserId();

        // No profile opens for posts whose user id is "-999", nor for the signed-in user's own
        // posts.
        if (TextUtils.equals(postUserId, "-999")) {
            return;
        }

        if (TextUtils.equals(UserModelManger.getInstance().getUserId(), postUserId)) {
            return;
        }

        // Opens HbCircleModuleActivity for the poster, with an empty circle id and MineCircle set
        // to true.
        Bundle bundle = new Bundle();
        bundle.putString("circleId", "");
        bundle.putBoolean("MineCircle", true);
        bundle.putString("userId", postUserId);
        openActivity(HbCircleModuleActivity.class, bundle);
    }

    @Override
    public void onPraseCirclePost(HuiBenCirclePostBean huiBenCirclePostBean) {
        if (huiBenOperatePresenter == null) {
            huiBenOperatePresenter = new HuiBenOperatePresenter(this);
        }
        // The on-screen praise count changes only when a Praise CirclePostEvent for this post
        // arrives.
        huiBenOperatePresenter.praiseCirclePost(huiBenCirclePostBean);
    }

    @Override
    public void onReplayCirclePost(HuiBenCirclePostBean huiBenCirclePostBean, HuiBenCirclePostReplayBean huiBenCirclePostReplayBean) {
        circleReplayBoard.setVisibility(View.VISIBLE);
        if (circleReplayPresenter == null) {
            circleReplayPresenter = new CircleReplayPresenter(this, circleReplayBoard);
        }

        // A null reply bean means the reply targets the post. Otherwise the clicked reply is
        // passed along as well.
        if (huiBenCirclePostReplayBean == null) {
            circleReplayPresenter.replayFriendsCircleBlog(200, huiBenCirclePostBean.getId());
        } else {
            circleReplayPresenter.replayKeepFriendsCircleBlog(200, huiBenCirclePostBean.getId(), huiBenCirclePostReplayBean);
        }
    }

    @Override
    public void onDeleteCirclePost(HuiBenCirclePostBean huiBenCirclePostBean) {
        if (huiBenOperatePresenter == null) {
            huiBenOperatePresenter = new HuiBenOperatePresenter(this);
        }
        // The screen closes only when the matching Delete CirclePostEvent arrives. The audio
        // board, if one exists, is closed right away.
        huiBenOperatePresenter.deleteCirclePost(huiBenCirclePostBean);

        if(playAudioRecordBottomBoardManager!=null){
            playAudioRecordBottomBoardManager.close();
        }
    }

    @Override
    public void openPictureBook(HuiBenCirclePostBean huiBenCirclePostBean) {
        // objectType picks the target. "record" opens ListenDubActivity with the dub sample, and
        // "book" opens IntroductionBookActivity with the book and its type. Any other type opens
        // nothing.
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
        // Example: for attachments [sound, image A, image B], a click at position 2 builds the
        // image list [A, B], and A's neighbour B opens at index 1.
        AttachBean mAttachBean = attachBeanList.get(position);
        if (mAttachBean.getFileType().equals("image")) {
            Bundle bundle = new Bundle();
            boolean candelete = false;
            ArrayList<AttachBean> mAttachImageList = CommonUtils.getAttachBeanTypeList(attachBeanList, "image");
            // position of the clicked image within the image-only list
            int index = CommonUtils.getAttachBeanIndex(mAttachImageList, mAttachBean);
            bundle.putInt("initImageBrowsePosition", index);
            // Images opened from here cannot be deleted in the browser.
            bundle.putBoolean("fileCanDelete", candelete);
            bundle.putSerializable("filePathList", mAttachImageList);
            openActivity(BrowseImageFileActivity.class, bundle);
        } else if (mAttachBean.getFileType().equals("sound")) {
            // The board manager is built once and bound to the bottom board view. Later sound
            // clicks reuse it to play a new URL.
            if (playAudioRecordBottomBoardManager == null) {
                playAudioRecordBottomBoardManager = new PlayAudioRecordBottomBoardManager(this);
                playAudioRecordBottomBoardManager.onCreateView(audioBoardView);
            }
            playAudioRecordBottomBoardManager.startAudioFileUrl(mAttachBean.getBrowFileUrl());
        } else if (mAttachBean.getFileType().equals("video")) {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            // The attachment's description is passed as the player's title.
            intent.putExtra("videoUrl", mAttachBean.getBrowFileUrl());
            intent.putExtra("title", mAttachBean.getDiscription());
            startActivity(intent);
        } else {
            // Any other file type only shows a short toast.
            CommonUtils.showShortToast(this, "绘本圈暂不支持该类型的附件");
        }
    }

    @Override
    public void onDeleteAttach(AttachBean attachBean) {

    }

    @Override
    public void onLoginClick() {
        openLoginActicity();
    }

    /**
     * Returns null when there are no extras or no "HuiBenCirclePostBean" key, and onCreate then
     * finishes. showReplayBoard keeps its false default unless the extra is present.
     */
    private HuiBenCirclePostBean getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        HuiBenCirclePostBean huiBenCirclePostBean = null;
        if (bundle != null && bundle.containsKey("HuiBenCirclePostBean")) {
            huiBenCirclePostBean = bundle.getParcelable("HuiBenCirclePostBean");
        }
        if(bundle!=null&&bundle.containsKey("showReplayBoard")){
            showReplayBoard=bundle.getBoolean("showReplayBoard");
        }
        return huiBenCirclePostBean;
    }

    @Override
    public void onClick(View v) {
        this.onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View v) {
        // circle_home is the only id handled, and its click closes the screen.
        switch (v.getId()) {
            case R.id.circle_home:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops when the screen is paused. Unlike onDestroy, this keeps the manager so a
        // later sound click can reuse it.
        if (playAudioRecordBottomBoardManager != null) {
            playAudioRecordBottomBoardManager.stopPlayAudio();
        }
    }
}
