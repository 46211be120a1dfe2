/*
 * Hosts the reading creation panel, where a user writes text, records audio, sketches, or takes a
 * photo or video and uploads the result against a book. Icon clicks go through onViewClcik: the
 * text, audio and sketch icons swap child panels inside fragment_reading_module, while the video
 * and photo icons launch the camera through richMediaToolsUtils. Camera results come back through
 * onPhotoPath and onRecordVideo, recorded audio paths come over EventBus, and the save button
 * uploads whatever the selected icon points to through UploadZuoPinTool. Every media upload passes
 * through upLoadFile, which ignores a repeat call that arrives within 500 ms of the previous one.
 */
package com.cyrevel.wisdom.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.RichMediaToolsUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.structure.utils.zuopin.UploadZuoPinTool;
import com.zhy.android.percent.support.PercentFrameLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself with richMediaToolsUtils as the photo and video listener, so camera results
 * arrive as onPhotoPath and onRecordVideo calls.
 */
public class ReadingYuanChuangFragment extends BaseFragment implements RichMediaToolsUtils.OnTakePhotoListener, RichMediaToolsUtils.OnRecordVideoListener {

    public static final int REQUEST_CODE_GET_IMAGE = 0x01;
    public static final int REQUEST_CODE_GET_VIDEO = 0x02;
    public static final int REQUEST_CODE_GET_PAINTING = 0x03;
    public static final int REQUEST_CODE_GET_AUDIO = 0x04;
    public static final int REQUEST_CODE_GET_PHOTO = 0x05;



    @BindView(R.id.fragment_reading_module)
    PercentFrameLayout fragmentReadingModule;

    @BindView(R.id.reading_yuanchuang_close)
    ImageView readingYuanchuangClose;
    @BindView(R.id.reading_bian)
    ImageView readingBian;
    @BindView(R.id.reading_yan)
    ImageView readingYan;
    @BindView(R.id.reading_pai)
    ImageView readingPai;
    @BindView(R.id.reading_hua)
    ImageView readingHua;
    @BindView(R.id.reading_jiang)
    ImageView readingJiang;
    @BindView(R.id.reading_btn_save)
    Button readingBtnSave;

    /**
     * The child panel now on screen; switchFragment hides it before showing the next panel, so it
     * must never be null once initView has run.
     */
    private Fragment mTempFragment;
    private JiangFragment jiangFragment;
    private HuaFragment huaFragment;
    private BianFragment bianFragment;
    /**
     * Index of the last text, audio or sketch panel chosen (0 to 2). The camera icons don't store
     * their index here, so onActivityResult can restore the highlight to the real panel.
     */
    private int modulerPostion = 0;
    private HaveAChatFragment.ReadingBookFragmentListener listener;
    private String userId;
    private String bookId;
    private String bookName;

    public RichMediaToolsUtils richMediaToolsUtils;
    private File audioFile;
    private File videoFile;
    /**
     * Upload gate. upLoadFile clears it, and the handler sets it back 500 ms later.
     */
    private boolean canUpload = true;

    public ReadingYuanChuangFragment() {
    }

    /**
     * The bundle starts empty, yet initView reads "bookId" and "bookName" from it, so the caller
     * must add both keys before the view is created.
     */
    public static ReadingYuanChuangFragment newInstance() {
        ReadingYuanChuangFragment f = new ReadingYuanChuangFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    public void setReadingBookFragmentListener(HaveAChatFragment.ReadingBookFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Registered here and unregistered in onDestroy, so audio paths are received for the whole
        // life of the fragment, even while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reading_yuanchuang, null, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // Starts on the text panel with its icon highlighted. saveFile picks its action from these
        // selected states, so the highlight and the visible panel must stay in step.
        readingBian.setSelected(true);
        Typeface typeFace = WisDomApplication.getInstance().getTypeface();
        readingBtnSave.setTypeface(typeFace);
        readingBtnSave.setText("保 存/分 享");
        bianFragment = BianFragment.newInstance();
        mTempFragment = bianFragment;
        showModuleFragment(R.id.fragment_reading_module, bianFragment);
        // sdFileManager and baseCachePath are set here. takePhoto, takeVideo and save depend on
        // them, so no click can be handled before the view exists.
        sdFileManager = new SDFileManager(getUserModule().getUserId());
        baseCachePath = sdFileManager.getLoaclCachePath();
        userId = getUserModule().getUserId();
        Bundle bundle = getArguments();
        bookId = bundle.getString("bookId");
        bookName = bundle.getString("bookName");
        richMediaToolsUtils = new RichMediaToolsUtils(getActivity());
        richMediaToolsUtils.setOnTakePhotoListener(this);
        richMediaToolsUtils.setOnRecordVideoListener(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.reading_bian, R.id.reading_jiang, R.id.reading_hua, R.id.reading_yan, R.id.reading_pai, R.id.reading_btn_save, R.id.reading_yuanchuang_close})
    public void onClick(View view) {
        onViewClcik(view);

    }

    @Override
    protected void onViewClcik(View view) {
        if (jiangFragment != null) {
            if (view.getId() != R.id.reading_btn_save) {
                jiangFragment.setCanSave(true);
            }
        }
        switch (view.getId()) {
            case R.id.reading_yuanchuang_close:
                if (listener != null) {
                    listener.onFragmentClose();
                }
                closeYuanChaungFragment();
                break;
            case R.id.reading_bian:
                switchModuler(0);
                modulerPostion = 0;
                break;

            case R.id.reading_jiang:
                switchModuler(1);
                modulerPostion = 1;
                break;
            case R.id.reading_hua:
                switchModuler(2);
                modulerPostion = 2;
                break;
            case R.id.reading_yan:
                // While audio is recording, the camera icons do nothing, so a recording is never
                // cut off by the camera activity.
                if (jiangFragment != null) {
                    if (jiangFragment.isRecording()) {
                        break;
                    }
                }
                takeVideo();
                // Index 3 has no panel in switchModuler, so this call only highlights the video
                // icon. onActivityResult later restores the highlight to modulerPostion.
                switchModuler(3);
                break;
            case R.id.reading_pai:
                if (jiangFragment != null) {
                    if (jiangFragment.isRecording()) {
                        break;
                    }
                }
                takePhoto();
                // Index 4 only highlights the photo icon; the panel on screen stays the same.
                switchModuler(4);
                break;
            case R.id.reading_btn_save:
                saveFile();
                break;
        }
    }

    /**
     * Every switch is refused while audio is recording, so both the highlight and the panel stay
     * put until recording stops.
     */
    private void switchModuler(int position) {
        if (jiangFragment != null) {
            if (jiangFragment.isRecording()) {
                return;
            }
        }
        switchModulerState(position);
        switch (position) {
            case 0:
                showBianFragment();
                break;
            case 1:
                showJiangFragment();
                break;
            case 2:
                showHuaFragment();
                break;
        }
    }

    private void showHuaFragment() {
        if (huaFragment == null) {
            huaFragment = HuaFragment.newInstance();
        }
        switchFragment(huaFragment);
    }

    private void showJiangFragment() {
        if (jiangFragment == null) {
            jiangFragment = JiangFragment.newInstance();
        }
        switchFragment(jiangFragment);
    }

    private void showBianFragment() {
        if (bianFragment == null) {
            bianFragment = BianFragment.newInstance();
        }
        switchFragment(bianFragment);
    }

    /**
     * Uses this fragment's child fragment manager without a back stack, so the child panels are
     * removed together with this fragment.
     */
    private void showModuleFragment(int id, Fragment fragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(id, fragment);
        ft.commit();
    }

    /**
     * Picking the panel already on screen does nothing. Otherwise the current panel is hidden, not
     * removed, and the new one is added the first time and only shown after that, so each panel
     * keeps its state between switches.
     */
    private void switchFragment(Fragment fragment) {
        if (fragment != mTempFragment) {
            if (!fragment.isAdded()) {
                getChildFragmentManager().beginTransaction().hide(mTempFragment).add(R.id.fragment_reading_module, fragment).commit();
            } else {
                getChildFragmentManager().beginTransaction().hide(mTempFragment).show(fragment).commit();
            }
            mTempFragment = fragment;
        }
    }

    /**
     * Clears all five icons and then selects only the one at position. A position outside 0 to 4
     * leaves every icon unselected, and saveFile then does nothing.
     */
    private void switchModulerState(int position) {
        readingBian.setSelected(false);
        readingJiang.setSelected(false);
        readingHua.setSelected(false);
        readingYan.setSelected(false);
        readingPai.setSelected(false);
        switch (position) {
            case 0:
                readingBian.setSelected(true);
                break;
            case 1:
                readingJiang.setSelected(true);
                break;
            case 2:
                readingHua.setSelected(true);
                break;
            case 3:
                readingYan.setSelected(true);
                break;
            case 4:
                readingPai.setSelected(true);
                break;
        }
    }

    private void takePhoto() {
        // The file name comes from FileUtils with the .png extension, and the file goes into the
        // user's local cache directory. The resulting path arrives later through onPhotoPath.
        String picturePath = sdFileManager.getLoaclCachePath() + File.separator + FileUtils.getFileName(".png");
        richMediaToolsUtils.cameraTakePhoto(picturePath);
    }

    private void takeVideo() {
        String videoPath = sdFileManager.getLoaclCachePath() + File.separator + FileUtils.getFileName(".mp4");
        richMediaToolsUtils.cameraShooting(videoPath);
    }

    /**
     * Any recording in progress is toggled off before this fragment removes itself from its
     * parent's fragment manager.
     */
    public void closeYuanChaungFragment() {
        if (jiangFragment != null) {
            if (jiangFragment.isRecording()) {
                jiangFragment.startStopRecord();
            }
        }
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
    }

    /**
     * Exactly one branch runs, chosen by the highlighted icon. If the video or photo icon is
     * highlighted, nothing is saved. Audio is uploaded only while the audio panel reports that it
     * can save.
     */
    private void saveFile() {
        if (readingBian.isSelected()) {
            upLoadBian();
        } else if (readingHua.isSelected()) {
            upLoadPhoto();
        } else if (readingJiang.isSelected()) {
            if (jiangFragment.isCanSave()) {
                upLoadAudio();
            }
        }
    }

    private void upLoadPhoto() {
        // An empty list of sketch strokes counts as no drawing, and a toast is shown instead of
        // writing a file.
        if (huaFragment.mSketchView.getPaths().size() == 0) {
            CommonUtils.showShortToast(getActivity(), "你还没有手绘");
        } else {
            String picName = FileUtils.getFileName(".png");
            save(picName);
        }
    }

    private SDFileManager sdFileManager;
    private String baseCachePath;
    private Bitmap bitmap;

    public void save(final String imgName) {
        // The bitmap is taken from the sketch view on the main thread, before the background task
        // starts, and is kept in a field the task reads.
        bitmap = huaFragment.mSketchView.getBitmap();
        AsyncTask<Object, Void, String> asyncTask = new AsyncTask<Object, Void, String>() {
            @Override
            protected String doInBackground(Object... arg0) {
                String filePath = null;
                if (bitmap != null) {
                    try {

                        // Creates the cache directory if needed and writes the bitmap as PNG. PNG
                        // is lossless, so the quality value 90 has no effect. filePath becomes the
                        // absolute path only after the stream closes.
                        filePath = baseCachePath;
                        File dir = new File(filePath);
                        if (!dir.exists())
                            dir.mkdirs();
                        File file = new File(filePath, imgName);
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        FileOutputStream fos = new FileOutputStream(file);
                        if (fos != null) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90,
                                    fos);
                            fos.close();
                            filePath = file.getAbsolutePath();
                        }

                    } catch (Exception e) {
                        // Any I/O failure returns null, and onPostExecute turns that into the
                        // failure toast.
                        filePath = null;
                    }
                }
                return filePath;
            }

            @Override
            protected void onPostExecute(String filePath) {
                super.onPostExecute(filePath);
                // Runs on the main thread. An existing file uploads with tag 3 (type "image"); an
                // empty path or a missing file shows the failure toast.
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        upLoadFile(file, 3);
                        return;
                    }
                }
                ToastUtils.show("创建失败");
            }
        };
        asyncTask.execute("");
    }

    /**
     * Clears the upload gate 500 ms after upLoadFile schedules the message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            canUpload = true;
        }
    };

    /**
     * Maps tag to upload type and empty-file message: 1 and 5 give "photo", 2 "video", 3 "image"
     * and 4 "audio". For example, a sketch saved through save arrives with tag 3 and uploads as
     * "image". A second call within 500 ms returns without doing anything.
     */
    private void upLoadFile(File localFile, int tag) {
        if (canUpload) {
            canUpload = false;
            handler.sendEmptyMessageDelayed(0, 500);

            String errorText = null;
            String fileType = null;
            switch (tag) {
                case 1:
                    errorText = "没有照片上传";
                    fileType = "photo";
                    break;
                case 2:
                    errorText = "没有视频上传";
                    fileType = "video";
                    break;
                case 3:
                    errorText = "没有手绘上传";
                    fileType = "image";
                    break;
                case 4:
                    errorText = "没有录音上传";
                    fileType = "audio";
                    break;
                case 5:
                    errorText = "没有照片上传";
                    fileType = "photo";
                    break;
            }
            // A null or missing file, such as audioFile before any recording path has arrived,
            // shows the message for its tag instead of uploading.
            if (localFile != null && localFile.exists()) {
                UploadZuoPinTool uploadZuoPinTool = new UploadZuoPinTool();
                uploadZuoPinTool.uploadMedia(getActivity(), userId, localFile.getAbsolutePath(), bookId, bookName, fileType, new UploadZuoPinTool.OnCommitListener() {
                    @Override
                    public void onCommit(boolean success, String type) {
                        if (success) {
                            // After a successful audio upload, the audio panel's play button is
                            // hidden.
                            if (type.equals("audio")) {
                                jiangFragment.setPlayButtonVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
            } else {
                CommonUtils.showShortToast(getActivity(), errorText);
            }
        }
    }

    private void upLoadAudio() {
        upLoadFile(audioFile, 4);
    }

    /**
     * Content is checked before title, so with both empty only the content message appears.
     */
    private void upLoadBian() {
        String content = bianFragment.readingBianContent.getText().toString();

        if (TextUtils.isEmpty(content)) {
            CommonUtils.showShortToast(getContext(), "未编写内容");
        } else {
            String title = bianFragment.readingBianTitle.getText().toString();
            if (TextUtils.isEmpty(title)) {
                CommonUtils.showShortToast(getContext(), "未编写标题");
            } else {
                String userId = getUserModule().getUserId();

                String remark = "";
                UploadZuoPinTool uploadZuoPinTool = new UploadZuoPinTool();
                uploadZuoPinTool.uploadTxt(getActivity(), userId, title, content, "text", remark, bookId, bookName, new UploadZuoPinTool.OnUploadTxtListener() {
                    @Override
                    public void onUploadTxt(boolean success) {
                        // The title and content fields are cleared only after a successful upload,
                        // so the user can retry after a failure.
                        if (success) {
                            bianFragment.readingBianTitle.setText("");
                            bianFragment.readingBianContent.setText("");
                        }
                    }
                });


            }
        }

    }

    /**
     * Restores the highlight to the last text, audio or sketch panel before the camera result is
     * forwarded, so a later save acts on that panel and not on the camera icon.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (richMediaToolsUtils != null) {
            switchModulerState(modulerPostion);
            richMediaToolsUtils.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Receives every String posted on the default EventBus and treats it as the path of the latest
     * recording, which upLoadAudio sends later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalPathEvent(String audioPath) {
        audioFile = new File(audioPath);
    }

    @Override
    public void onPhotoPath(String filepath) {
        upLoadFile(new File(filepath), 1);
    }

    @Override
    public void onRecordVideo(String filepath) {
        videoFile = new File(filepath);
        upLoadFile(videoFile, 2);
    }

    /**
     * When the eye-protection overlay appears, playback stops and any recording in progress is
     * toggled off.
     */
    public void onEyeProtectVisibility() {
        if (jiangFragment != null) {
            if (jiangFragment.isRecording()) {
                jiangFragment.stopPlay();
                jiangFragment.startStopRecord();
            }
        }
    }

    public void onEyeProtectGone() {
        if (jiangFragment != null) {
            if (jiangFragment.isRecording()) {
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (jiangFragment != null) {
            jiangFragment.stopRecord();
            jiangFragment.stopPlay();
        }
    }

}
