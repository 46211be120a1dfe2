/*
 * Shows one picture book's comment thread in a pull-to-refresh list and lets a logged-in user post
 * a text or recorded-voice comment or delete one. Pages load through QueryBookChatEntry, and
 * pullUpTimes is the shared page counter: the refresh callbacks set it and onQueryBookChatFinish
 * reads it to decide whether to replace or extend pictureBookChatBeanList. A voice comment follows
 * record(), then stopRecord(), then send; the file is uploaded with QiNiuManger and the returned
 * network address is posted through uploadChatContent. The book arrives through the arguments
 * written by newInstance and read in onCreate, and every query and post depends on it.
 */
package com.cyrevel.wisdom.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lornevik.utils.PermissionUtils;
import com.lornevik.utils.ToastUtils;
import com.cyrevel.audiorecord.RecorderService;
import com.cyrevel.media.MediaManger;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.DividerListDecoration;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.ui.QYRecyclerView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.DialogUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.adapter.ReadingChatAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.PictureBookChatBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.entry.QueryBookChatEntry;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;
import com.cyrevel.wisdom.read.LoginActivity;
import com.cyrevel.wisdom.structure.qiniu.QiNiuManger;
import com.cyrevel.wisdom.structure.widget.chart.InputContentStyleSwitch;
import com.cyrevel.wisdom.structure.widget.chart.InputStyleSwitch;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener for three things: query results, delete requests from the list adapter,
 * and text/voice switches from the input bar.
 */
public class HaveAChatFragment extends BaseFragment implements QueryBookChatEntry.QueryBookChatListener, ReadingChatAdapter.OnReadingChatDeleteListener, InputStyleSwitch.OnSwitchClickListener {

    @BindView(R.id.reading_chat_close)
    ImageView readingChatClose;
    @BindView(R.id.reading_chat_send)
    TextView readingChatSend;
    @BindView(R.id.reading_chat_pullrecyclerview)
    PullRefreshRecyclerView readingChatPullrecyclerview;
    @BindView(R.id.input_switch)
    InputStyleSwitch inputStyleSwitch;
    @BindView(R.id.input_content_switch)
    InputContentStyleSwitch inputContentStyleSwitch;

    /**
     * Read from the arguments in onCreate; while it stays null, queryBookChatList does nothing.
     */
    private PictureBookBean pictureBookBean;

    private QueryBookChatEntry queryBookChatEntry;
    private ReadingChatAdapter readingChatAdapter;

    private ReadingBookFragmentListener listener;

    /**
     * Both request entries are created on first use and reused, so the callback attached at
     * creation handles every later post or delete.
     */
    private BaseEntry commitChatEntry;
    private BaseEntry delUserCommentEntry;

    private MaterialDialog materialDialog;

    private MediaManger mediaManger = MediaManger.getInstance();
    /**
     * Holds every comment loaded so far across pages, and the adapter is built on this same list
     * instance.
     */
    private List<PictureBookChatBean> pictureBookChatBeanList = new ArrayList<>();

    /**
     * One-based page number of the most recent query.
     */
    private int pullUpTimes = 1;
    /**
     * Local recording file, set by record() and then used for playback, upload and deletion after
     * a successful post.
     */
    private String path;
    private String bookName;
    private PictureBookChatBean pictureBookChatBean;
    /**
     * Text mode when true, voice mode when false; onSwitch flips it.
     */
    private boolean isTextInputStyle = true;
    private static final String TAG = "chart";

    /**
     * Stores the book under the "PictureBookBean" key, the key that onCreate reads back.
     */
    public static HaveAChatFragment newInstance(PictureBookBean pictureBookBean) {
        HaveAChatFragment haveAChatFragment = new HaveAChatFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PictureBookBean", pictureBookBean);
        haveAChatFragment.setArguments(bundle);
        return haveAChatFragment;
    }

    public void setReadingBookFragmentListener(ReadingBookFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("PictureBookBean")) {
                pictureBookBean = bundle.getParcelable("PictureBookBean");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_have_a_chat_layout_2, null, false);
        ButterKnife.bind(this, view);
        initView();
        initInput();
        // Cache directory with a trailing separator; record() builds the recording path from it,
        // so it must be set before any recording starts.
        loaclCachePath = FileUtils.getSDCache(1) + File.separator;
        return view;
    }

    /**
     * Ties the mode switch to the content panel and routes the panel's record and playback buttons
     * to the recorder and MediaManger.
     */
    private void initInput() {
        inputStyleSwitch.setOnSwitchClickListener(this);

        inputStyleSwitch.linkContent(inputContentStyleSwitch);

        inputContentStyleSwitch.setOnContentClickListener(new InputContentStyleSwitch.OnContentClickListener() {
            @Override
            public void onRecordPressed() {
                // canSend stays false while recording, so a send tap is ignored until recording is
                // stopped.
                canSend = false;
                record();
            }

            @Override
            public void onRecordStopPressed() {
                stopRecord();
                canSend = true;
            }

            @Override
            public void onPlayClick() {
                // Plays the current recording and forwards progress to the panel; the end and
                // error callbacks both return the panel to its stopped state.
                mediaManger.playMp3(path, new MediaManger.OnPlayingProgressListener() {
                    @Override
                    public void onProgress(int total, int progress) {
                        inputContentStyleSwitch.setProgress(total, progress);
                    }

                    @Override
                    public void onPlayStart(int total) {

                    }

                    @Override
                    public void onPlayEnd() {
                        inputContentStyleSwitch.setPlayCompleted();
                    }

                    @Override
                    public void onPlayError(String string) {
                        inputContentStyleSwitch.setPlayCompleted();
                        ToastUtils.show(string);
                    }
                });
            }

            @Override
            public void onPauseClick() {
                mediaManger.pauseMp3();
            }

            @Override
            public void onReRecordClick() {
                // Re-recording releases the player first so the old file is no longer being
                // played.
                mediaManger.release();
                inputContentStyleSwitch.setPlayCompleted();
            }
        });
    }

    @Override
    public void onSwitch(boolean isOpen) {
        if (isOpen) {
            if (!PermissionUtils.requestPermission(getActivity(), 4)) {
                inputStyleSwitch.setStyle(true);
            } else {
                mediaManger.release();
                inputContentStyleSwitch.setPlayCompleted();
                isTextInputStyle = !isOpen;
            }
        } else {
            mediaManger.release();
            inputContentStyleSwitch.setPlayCompleted();
            isTextInputStyle = !isOpen;
        }

    }

    /**
     * Enables pulling from both ends and issues the first query for page 1.
     */
    private void initView() {
        Typeface typeface = WisDomApplication.getInstance().getTypeface();
        readingChatSend.setTypeface(typeface);
        readingChatSend.setText("发 表");
        readingChatPullrecyclerview.setMode(PullToRefreshBase.Mode.BOTH);
        readingChatPullrecyclerview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<QYRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<QYRecyclerView> refreshView) {
                String label = DateUtils.formatDateTime(WisDomApplication.getInstance().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setTextTypeface(WisDomApplication.getInstance().getTypeface());
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down goes back to page 1, so the result replaces the list.
                pullUpTimes = 1;
                queryBookChatList(pullUpTimes);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<QYRecyclerView> refreshView) {
                // Pull-up asks for the next page, which is appended. For example, starting at 1,
                // two pull-ups request page 3.
                pullUpTimes++;
                queryBookChatList(pullUpTimes);
            }
        });
        queryBookChatList(pullUpTimes);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.reading_chat_close, R.id.reading_chat_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reading_chat_close:
                if (listener != null) {
                    listener.onFragmentClose();
                }
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.reading_chat_send:
                if (canSend) {
                    sendChat();
                }
                break;
            default:
                break;
        }

        mediaManger.release();
        inputContentStyleSwitch.setPlayCompleted();
    }

    /**
     * Users who are not logged in are sent to the login screen and nothing is posted.
     */
    private void sendChat() {
        final UserModule userModule = getUserModule();
        if (userModule.isLogin()) {
            if (isTextInputStyle) {
                uploadChatContent(isTextInputStyle, null);
            } else {
                uploadChatVoice();
            }
        } else {
            openLoginActicity();
        }
    }

    /**
     * Needs both a recording path and an existing file; otherwise the same toast is shown. The
     * dialog is created on the first voice send and shown again on later ones.
     */
    private void uploadChatVoice() {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                //上传录音到七牛，成功后再提交评论
                if (materialDialog == null) {
                    materialDialog = DialogUtils.getUploadDialog(getActivity());
                } else {
                    materialDialog.show();
                }
                QiNiuManger.getInstance().uploadFile(path, new QiNiuManger.UploadListener() {
                    @Override
                    public void onUploadStart(final String filePath) {
                    }

                    @Override
                    public void onUploading(double percent) {

                    }

                    @Override
                    public void onUploadError(final String filePath, String errMsg) {
                        // The chat may have been closed while the file was uploading.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (materialDialog != null) {
                                    materialDialog.dismiss();
                                }
                            }
                        });
                    }

                    @Override
                    public void onUploadSuccess(final String filePath, String url, final String netAddress) {
                        // Same check as the error path, because the fragment may be detached by
                        // the time the upload finishes.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the UI thread and posts the comment with the uploaded
                                // file's network address.
                                uploadChatContent(false, netAddress);
                            }
                        });
                    }
                });
            } else {
                CommonUtils.showShortToast(getContext(), "你还没录下你的想法哦！");
            }
        } else {
            CommonUtils.showShortToast(getContext(), "你还没录下你的想法哦！");
        }
    }

    /**
     * @param tempContent 语音的网络地址
     */
    private void uploadChatContent(boolean isTextInputStyle, String tempContent) {
        String content = null;
        if (isTextInputStyle) {
            content = inputContentStyleSwitch.getInputText();
            if (TextUtils.isEmpty(content)) {
                CommonUtils.showShortToast(getContext(), "你还没写下你的想法哦！");
                return;
            }
        }
        if (commitChatEntry == null) {
            commitChatEntry = new BaseEntry(getActivity(), new QueryDaoEntryCallBack() {
                @Override
                public void queryDaoFinish(String resultCode, String message, String resultMessage) {
                    // On code "0" the list reloads from page 1, the input is cleared, the local
                    // recording is deleted and the recorder panel is reset. The dialog is
                    // dismissed whatever the result.
                    if (resultCode.equals("0")) {
                        CommonUtils.showShortToast(getContext(), "发表成功");
                        pullUpTimes = 1;
                        queryBookChatList(pullUpTimes);
                        inputContentStyleSwitch.setInputTextNull();

                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (file.exists()) {
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        }

                        inputContentStyleSwitch.resetRecord();
                    }
                    if (materialDialog != null) {
                        materialDialog.dismiss();
                    }
                }
            });
        }
        HashMap<String, String> postDataMap = new HashMap<String, String>();
        postDataMap.put("userId", getUserModule().getUserId());
        postDataMap.put("operatorId", getUserModule().getUserId());

        postDataMap.put("content", content == null ? "" : content);
        if (!isTextInputStyle) {
            postDataMap.put("audioUrl", tempContent);
        }
        // Requires pictureBookBean to be set, since its id is read here without a check.
        postDataMap.put("bookId", "" + pictureBookBean.getId());
        postDataMap.put("isInner", "1");
        postDataMap.put("version", "1.0");
        commitChatEntry.postUrl("https://api.example/reading/", "user/saveUserPComment", postDataMap, "");
    }

    public void openLoginActicity() {
        openActivity(LoginActivity.class);
    }

    /**
     * 获取网络数据
     *
     * @param pageNum 页码，从1开始
     */
    public void queryBookChatList(int pageNum) {
        if (pictureBookBean != null) {

            if (queryBookChatEntry == null) {
                queryBookChatEntry = new QueryBookChatEntry(getActivity(), this);
            }
            String bookId = "" + pictureBookBean.getId();
            queryBookChatEntry.commit(bookId, pageNum);
        }
    }

    @Override
    public void onQueryBookChatFinish(String resultCode, String message, String topic, List<PictureBookChatBean> pictureBookChatBeanList) {
        readingChatPullrecyclerview.onRefreshComplete();
        if (resultCode.equals("0")) {
            if (pullUpTimes == 1) {
                this.pictureBookChatBeanList.clear();
            }
            this.pictureBookChatBeanList.addAll(pictureBookChatBeanList);
            this.topic = topic;
            showPictureBookChatList(topic, this.pictureBookChatBeanList);
        } else if (resultCode.equals("-2")) {
            CommonUtils.showShortToast(getActivity(), "没有更多的评论了");
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    /**
     * Topic from the latest successful query, reused when a deletion redraws the list.
     */
    private String topic = "";

    /**
     * The first call builds the adapter and list decoration around the given list; later calls
     * only hand the topic and data to the existing adapter.
     */
    public void showPictureBookChatList(String topic, List<PictureBookChatBean> pictureBookChatBeanList) {
        if (readingChatAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            readingChatAdapter = new ReadingChatAdapter(getActivity(), pictureBookChatBeanList);
            readingChatAdapter.setTopic(topic);
            readingChatAdapter.setReadingChatDeleteListener(this);
            readingChatPullrecyclerview.getRefreshableView().setLayoutManager(layoutManager);
            readingChatPullrecyclerview.getRefreshableView().setItemAnimator(new DefaultItemAnimator());
            readingChatPullrecyclerview.getRefreshableView().addItemDecoration(new DividerListDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.recycle_chat_divider_b));
            readingChatPullrecyclerview.getRefreshableView().setAdapter(readingChatAdapter);
        } else {
            readingChatAdapter.setTopic(topic);
            readingChatAdapter.setData(pictureBookChatBeanList);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (queryBookChatEntry != null) {
            queryBookChatEntry.cancelEntry();
            queryBookChatEntry = null;
        }
    }

    @Override
    public void onItemDelete(PictureBookChatBean pictureBookChatBean) {
        if (pictureBookChatBean != null) {
            this.pictureBookChatBean = pictureBookChatBean;
            deleteUserComment();
        }
    }

    /**
     * On code "0" the comment is also removed locally by id, so the list updates without a reload.
     */
    public void deleteUserComment() {
        if (delUserCommentEntry == null) {
            delUserCommentEntry = new BaseEntry(getActivity(), new QueryDaoEntryCallBack() {
                @Override
                public void queryDaoFinish(String resultCode, String message, String resultMessage) {
                    if (resultCode.equals("0")) {
                        CommonUtils.showShortToast(getContext(), "删除成功");
                        deleteCommentById(pictureBookChatBean.getId());
                    } else {
                        CommonUtils.showShortToast(getContext(), message);
                    }
                }
            });
        }
        HashMap<String, String> postDataMap = new HashMap<String, String>();
        postDataMap.put("userId", getUserModule().getUserId());
        postDataMap.put("operatorId", getUserModule().getUserId());
        postDataMap.put("commentId", "" + pictureBookChatBean.getId());
        postDataMap.put("isInner", "1");
        postDataMap.put("version", "1.0");
        delUserCommentEntry.postUrl("https://api.example/reading/", "user/delUserComment", postDataMap, "");
    }

    /**
     * Removes the first comment with a matching id. The break right after remove ends the for-each
     * before its iterator can throw ConcurrentModificationException. With no match, the list is
     * redrawn unchanged.
     */
    public void deleteCommentById(int commentId) {
        for (PictureBookChatBean pictureBookChatBean : pictureBookChatBeanList) {
            if (commentId == pictureBookChatBean.getId()) {
                pictureBookChatBeanList.remove(pictureBookChatBean);
                break;
            }
        }
        showPictureBookChatList(topic, pictureBookChatBeanList);
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    private String loaclCachePath;
    /**
     * Set when the recorder service connects; stopRecord unbinds only while it is true.
     */
    private boolean isServiceBind;
    private boolean canSend = true;

    /**
     * Unbinding ends the recording session. unbindService throws IllegalArgumentException for a
     * connection that is not registered, and that case is caught here.
     */
    private void stopRecord() {
        try {
            if (isServiceBind) {
                getActivity().unbindService(serviceConnection);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file name is fixed, so every new recording overwrites the previous one at the same path.
     * BIND_AUTO_CREATE starts RecorderService if needed, and the path goes both in the intent and
     * to the progress listener.
     */
    public void record() {
        StringBuffer buffer = new StringBuffer(loaclCachePath);
        buffer.append(MD5Util.getMD5Code("book_liaoyiliao_input_audio") + ".mp3");
        path = buffer.toString();
        Intent intent = new Intent(getActivity(), RecorderService.class);
        intent.putExtra("filePath", path);
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * When the service connects, the binding is marked and a listener is registered; only
     * onCompleted acts, passing the recorded duration to the input panel.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isServiceBind = true;
            RecorderService recorderService = ((RecorderService.RecorderServiceBinder) service).getService();
            recorderService.setOnProgressListener(new RecorderService.onRecordMessageListener() {
                @Override
                public void OnDecibel(double decibel) {

                }

                @Override
                public void Message(int type, String text) {
                }

                @Override
                public void onCompleted(int duration) {
                    inputContentStyleSwitch.setAudioDuration(duration);
                }
            }, path);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isServiceBind = false;
        }
    };

    /**
     * Lets the host react before the close button pops this fragment off the back stack.
     */
    public interface ReadingBookFragmentListener {
        /**
         * 关闭Fragment
         */
        void onFragmentClose();
    }


}
