/*
 * Lets the user compose a circle post from text plus up to nine image or sound attachments, picked
 * from the gallery, taken with the camera or recorded. Every accepted attachment is appended to
 * attachBeanList, which the horizontal attachment adapter shows, and its upload through
 * QiNiuManger starts at once. Upload callbacks find beans by local path, update their state and
 * URL, and refresh the adapter. post() blocks sending while uploads are pending and some
 * attachment is not committed, then hands the joined attachment URLs, circle id, object type and
 * text to the presenter. The host activity finishes on an EventBus CirclePostEvent with code
 * 100004, or on a tap outside the panel when delete mode is off.
 */
package com.cyrevel.wisdom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornevik.utils.PermissionUtils;
import com.lornevik.utils.ToastUtils;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.PlayAudioRecordBottomBoardManager;
import com.cyrevel.utils.RichMediaToolsUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.adapter.CirclePostAttachGridAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.event.CirclePostEvent;
import com.cyrevel.wisdom.im.OnCirclePostAttachClickListener;
import com.cyrevel.wisdom.presenter.HuiBenCirclePostPresenter;
import com.cyrevel.wisdom.read.BrowseImageFileActivity;
import com.cyrevel.wisdom.read.VideoPlayerActivity;
import com.cyrevel.wisdom.structure.qiniu.QiNiuManger;
import com.zhy.android.percent.support.PercentFrameLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles its own clicks and receives RichMediaToolsUtils results for gallery, camera and
 * recording, plus the adapter's open and delete callbacks.
 */
public class HbCirclePostFragment extends BaseFragment implements View.OnClickListener, RichMediaToolsUtils.OnGetPhotoListener, RichMediaToolsUtils.OnRecordAudioListener, RichMediaToolsUtils.OnTakePhotoListener, OnCirclePostAttachClickListener {

    private HuiBenCirclePostPresenter huiBenCirclePostPresenter;

    @BindView(R.id.commentInput)
    EditText commentInput;

    @BindView(R.id.takeCamera)
    ImageView takeCamera;

    @BindView(R.id.getPhoto)
    ImageView getPhoto;

    @BindView(R.id.recordAudio)
    ImageView recordAudio;

    @BindView(R.id.commentButton)
    ImageView commentButton;

    @BindView(R.id.rootView)
    PercentFrameLayout rootView;
    @BindView(R.id.content_root_view)
    PercentRelativeLayout content_root_view;

    /**
     * Defaults to empty strings, so post() sends "" rather than null when the arguments lack these
     * keys.
     */
    private String circleId = "";
    private String objectType = "";
    @BindView(R.id.attachViewList)
    RecyclerView attachViewList;
    private CirclePostAttachGridAdapter circlePostAttachGridAdapter;
    private LinearLayoutManager linearLayoutManager;
    private DisplayMetrics displayMetrics;
    /**
     * The adapter gets this same list at construction and again through each setData call, so
     * every change must be followed by setData to show up.
     */
    private List<AttachBean> attachBeanList = new ArrayList<>();
    public RichMediaToolsUtils richMediaToolsUtils;
    /**
     * Shared cap for images and recordings together; canGetRes and addAttach both check it.
     */
    private final int FILE_LIMIT = 9;
    private SDFileManager sdFileManager;
    @BindView(R.id.playAudio_bottom_board)
    View audioBoardView;
    private PlayAudioRecordBottomBoardManager playAudioRecordBottomBoardManager;
    /**
     * Goes up once per upload started in addAttach and down only in onUploadSuccess; post() reads
     * it as a quick test before scanning the list.
     */
    private int unUploadFileCount;


    /**
     * Arguments go in a Bundle so Android can restore them when it recreates the fragment.
     */
    public static HbCirclePostFragment newInstance(String circleId, String objectType) {
        HbCirclePostFragment fragment = new HbCirclePostFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        bundle.putString("objectType", objectType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing key keeps the empty-string default.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("circleId")) {
            circleId = bundle.getString("circleId");
        }
        if (bundle != null && bundle.containsKey("objectType")) {
            objectType = bundle.getString("objectType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_hb_circle_post, null, false);
        ButterKnife.bind(this, view);

        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        displayMetrics = getDisplayMetrics();

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        attachViewList.setLayoutManager(linearLayoutManager);
        // Thumbnail size is 18% of screen height minus one pixel; at 1920 px high, 1920 * 0.9 *
        // 0.2 = 345.6, rounded to 346, giving 345.
        int size = Math.round(displayMetrics.heightPixels * 0.9f * 0.2f) - 1;
        circlePostAttachGridAdapter = new CirclePostAttachGridAdapter(getActivity(), attachBeanList, size, this);
        attachViewList.setAdapter(circlePostAttachGridAdapter);

        richMediaToolsUtils = new RichMediaToolsUtils(getActivity());
        richMediaToolsUtils.setOnGetPhotoListener(this);
        richMediaToolsUtils.setOnRecordAudioListener(this);
        richMediaToolsUtils.setOnTakePhotoListener(this);
        sdFileManager = WisDomApplication.getInstance().getSDFileManager();

        takeCamera.setOnClickListener(this);
        getPhoto.setOnClickListener(this);
        recordAudio.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        rootView.setOnClickListener(this);
        content_root_view.setOnClickListener(this);

        return view;
    }

    /**
     * A tap on rootView first leaves delete mode and only closes the screen if delete mode was
     * already off. A tap on content_root_view only leaves delete mode, so taps inside the panel
     * never close it. Every other view is passed to the base class's onClickViewAnimal.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rootView:
                if (circlePostAttachGridAdapter.isDelStyle()) {
                    circlePostAttachGridAdapter.setDelStyle(false);
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.content_root_view:
                if (circlePostAttachGridAdapter.isDelStyle()) {
                    circlePostAttachGridAdapter.setDelStyle(false);
                }
                break;
            default:
                onClickViewAnimal(v);
                break;
        }

    }

    /**
     * Refreshes the adapter's image height from the list's layout params before acting. The camera
     * and recording paths need PermissionUtils.requestPermission to return true, and each media
     * action also needs canGetRes to pass.
     */
    @Override
    protected void onViewClcik(View view) {
        getRecyclerHeight();
        switch (view.getId()) {
            case R.id.getPhoto:
                if (canGetRes()) {
                    // The paths already attached are passed to getPhoto together with the limit.
                    ArrayList<String> initFileList = CommonUtils.getFilePathList(attachBeanList);
                    richMediaToolsUtils.getPhoto(FILE_LIMIT, initFileList);
                }
                break;
            case R.id.recordAudio:
                if (PermissionUtils.requestPermission(getActivity(), 4)) {
                    if (canGetRes()) {
                        // The recording goes to a fresh .mp3 name in the local cache dir, capped
                        // at 10 * 60 * 1000 = 600000 ms, or ten minutes.
                        String audioPath = sdFileManager.getLoaclCachePath() + File.separator + FileUtils.getFileName(".mp3");
                        richMediaToolsUtils.recordAudio(10 * 60 * 1000, audioPath);
                    }
                } else {
                    ToastUtils.show("请开启录音权限");
                }
                break;
            case R.id.takeCamera:
                if (PermissionUtils.requestPermission(getActivity(), 3)) {
                    if (canGetRes()) {
                        String picturePath = sdFileManager.getLoaclCachePath() + File.separator + FileUtils.getFileName(".png");
                        richMediaToolsUtils.cameraTakePhoto(picturePath);
                    }
                } else {
                    ToastUtils.show("请开启相机权限");
                }
                break;
            case R.id.commentButton:
                // Leaves delete mode before sending the post.
                circlePostAttachGridAdapter.setDelStyle(false);
                post();
                break;
        }
    }

    /**
     * True while fewer than nine attachments exist. This does not count how many photos a gallery
     * pick will return, so addAttach still checks each one.
     */
    private boolean canGetRes() {
        if (attachBeanList.size() >= FILE_LIMIT) {
            ToastUtils.show("图片和录音加起来不能超过" + FILE_LIMIT + "个呦");
            return false;
        }
        return true;
    }

    /**
     * Each selected path is added as an image; addAttach skips paths already present.
     */
    @Override
    public void onPhoto(ArrayList<String> filePathList) {
        for (String filepath : filePathList) {
            addAttach(filepath, "image");
        }
    }

    @Override
    public void onRecordAudio(String filepath) {
        addAttach(filepath, "sound");
    }

    @Override
    public void onPhotoPath(String filepath) {
        addAttach(filepath, "image");
    }

    /**
     * An entry with the same path and type is ignored without a message; otherwise a new bean is
     * built and passed on.
     */
    protected void addAttach(final String filePath, final String attachType) {

        for (int i = 0; i < attachBeanList.size(); i++) {
            AttachBean attachBean = attachBeanList.get(i);
            if (filePath.equals(attachBean.getFileSdCardPath()) && attachType.equals(attachBean.getFileType())) {
                return;
            }
        }

        AttachBean mAttachBean = new AttachBean(attachType, filePath);

        addAttach(mAttachBean);
    }

    public void addAttach(final AttachBean attachBean) {
        // At exactly FILE_LIMIT the bean is dropped with a toast.
        if (attachBeanList.size() == FILE_LIMIT) {
            CommonUtils.showShortToast(getActivity(), "不能添加更多的文件了");
        } else {
            // A bean whose path is already in the list takes that entry's URL, whatever its type.
            for (AttachBean attachBeanTemp : attachBeanList) {
                if (attachBean.getFileSdCardPath().equals(attachBeanTemp.getFileSdCardPath())) {
                    attachBean.setUrl(attachBeanTemp.getUrl());
                    break;
                }
            }
            attachBeanList.add(attachBean);
            // skip files that are already uploaded (-14) or already queued for upload (-13)
            if (!attachBean.isWebUrl() && attachBean.getFileState() != -14 && attachBean.getFileState() != -13) {
                // The bean is marked queued and counted before the upload starts.
                attachBean.setFileState(-13);
                unUploadFileCount++;
                // Each callback matches beans by local path, so every bean sharing that path gets
                // the same state.
                QiNiuManger.getInstance().uploadFile(attachBean.getFileSdCardPath(), new QiNiuManger.UploadListener() {
                    @Override
                    public void onUploadSuccess(String filePath, String key, String url) {
                        for (AttachBean attachBean : attachBeanList) {
                            if (attachBean.getFileSdCardPath().equals(filePath)) {
                                attachBean.setFileState(-14);
                                attachBean.setUrl(url);
                            }
                        }
                        circlePostAttachGridAdapter.setData(attachBeanList);
                        unUploadFileCount--;
                    }

                    @Override
                    public void onUploading(double percent) {

                    }

                    @Override
                    public void onUploadError(String filePath, String errMsg) {
                        for (AttachBean attachBean : attachBeanList) {
                            if (attachBean.getFileSdCardPath().equals(filePath)) {
                                attachBean.setFileState(-15);
                            }
                        }

                        circlePostAttachGridAdapter.setData(attachBeanList);
                    }

                    @Override
                    public void onUploadStart(String filePath) {
                        for (AttachBean attachBean : attachBeanList) {
                            if (attachBean.getFileSdCardPath().equals(filePath)) {
                                attachBean.setFileState(-12);
                            }
                        }
                        circlePostAttachGridAdapter.setData(attachBeanList);
                    }
                });
            }
            // Refreshes the list whether or not an upload was started.
            circlePostAttachGridAdapter.setData(attachBeanList);
        }
    }

    /**
     * Removes the bean by equality and refreshes; it does not touch unUploadFileCount or any
     * upload in progress.
     */
    protected void removeAttachment(final AttachBean attachBean) {
        attachBeanList.remove(attachBean);
        circlePostAttachGridAdapter.setData(attachBeanList);
    }


    /**
     * Only RESULT_OK results reach RichMediaToolsUtils, so a cancelled pick adds nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            richMediaToolsUtils.onActivityResult(requestCode, resultCode, data);

        }
    }


    /**
     * Uses the list the adapter passes in, not the field. Images open in the browser with deletion
     * off, sounds play on the bottom board, videos open the player, and any other type shows a
     * toast.
     */
    @Override
    public void openAttachClick(int position, List<AttachBean> attachBeanList) {
        AttachBean mAttachBean = attachBeanList.get(position);
        if (mAttachBean.getFileType().equals("image")) {
            Bundle bundle = new Bundle();
            boolean candelete = false;
            ArrayList<AttachBean> mAttachImageList = CommonUtils.getAttachBeanTypeList(attachBeanList, "image");
            // The position is converted to an index within the image-only list. For [image, sound,
            // image], tapping position 2 gives index 1, as long as the filtered list holds the
            // same beans.
            int index = mAttachImageList.indexOf(mAttachBean);
            bundle.putInt("initImageBrowsePosition", index);
            bundle.putBoolean("fileCanDelete", candelete);
            bundle.putSerializable("filePathList", mAttachImageList);
            openActivity(BrowseImageFileActivity.class, bundle);
        } else if (mAttachBean.getFileType().equals("sound")) {
            if (PermissionUtils.requestPermission(getActivity(), 4)) {
                // The player board is made lazily and reused until stopPlay clears it.
                if (playAudioRecordBottomBoardManager == null) {
                    playAudioRecordBottomBoardManager = new PlayAudioRecordBottomBoardManager(getActivity());
                    playAudioRecordBottomBoardManager.onCreateView(audioBoardView);
                }
                playAudioRecordBottomBoardManager.startAudioFileUrl(mAttachBean.getBrowFileUrl());
            } else {
                ToastUtils.show("请开启录音权限");
            }
        } else if (mAttachBean.getFileType().equals("video")) {
            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
            intent.putExtra("videoUrl", mAttachBean.getBrowFileUrl());
            intent.putExtra("title", mAttachBean.getDiscription());
            startActivity(intent);
        } else {
            CommonUtils.showShortToast(getActivity(), "绘本圈暂不支持该类型的附件");
        }
    }

    /**
     * Removes the bean, refreshes, leaves delete mode once the list is empty, and stops any
     * playback.
     */
    @Override
    public void onDeleteAttach(AttachBean attachBean) {
        if (attachBeanList != null && attachBeanList.size() != 0) {
            attachBeanList.remove(attachBean);
        }
        circlePostAttachGridAdapter.setData(attachBeanList);
        if (attachBeanList.size() == 0) {
            circlePostAttachGridAdapter.setDelStyle(false);
        }
        stopPlay();
    }

    public void post() {
        String content = commentInput.getText().toString().trim();
        // The list is scanned only while uploads are counted as pending; a post with uncommitted
        // attachments is refused.
        if (unUploadFileCount > 0) {
            boolean hasAttachNotCommit = CommonUtils.hasAttachNotCommit(attachBeanList);
            if (hasAttachNotCommit) {
                CommonUtils.showShortToast(getActivity(), "您还有附件尚未提交成功，请先处理这些未提交的附件!");
                return;
            }

        }
        // getAttachCommitUrls builds the string sent to the server; an empty string means no
        // usable attachments.
        String attachUrl = CommonUtils.getAttachCommitUrls(attachBeanList);

        if (huiBenCirclePostPresenter == null) {
            // Built on first post; the host activity must be a BaseActivity or this cast throws.
            huiBenCirclePostPresenter = new HuiBenCirclePostPresenter((BaseActivity) getActivity());
        }
        // A post is refused only when both the trimmed text and the attachment string are empty.
        if (attachUrl.equals("") && content.equals("")) {
            CommonUtils.showShortToast(getActivity(), "请输入内容...");
        } else {
            huiBenCirclePostPresenter.postData(attachUrl, circleId, objectType, content);
        }
    }


    /**
     * Runs on the main thread; code 100004 closes the host activity and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateCirclePost(CirclePostEvent circlePostEvent) {
        switch (circlePostEvent.getWhat()) {
            case 100004:
                getActivity().finish();
                break;
        }
    }

    /**
     * Stops audio and drops the manager, so the next sound tap builds a new board.
     */
    private void stopPlay() {
        if (playAudioRecordBottomBoardManager != null) {
            playAudioRecordBottomBoardManager.stopPlayAudio();
            playAudioRecordBottomBoardManager = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlay();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the height from layout params, which can be a negative constant such as MATCH_PARENT
     * if no fixed size is set, and passes it to the adapter as the image height.
     */
    public void getRecyclerHeight() {
        int height = attachViewList.getLayoutParams().height;
        Log.i("test", "getRecyclerHeight: " + height);
        circlePostAttachGridAdapter.setImageHeight(height);
    }

    /**
     * Stops playback whenever the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopPlay();
    }
}
