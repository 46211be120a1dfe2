/*
 * Lets the user pick up to a set number of media files from fixed folders on the primary and extra
 * storage cards, and returns the chosen paths to the host activity. newInstance stores the
 * category, limit and preselected paths as arguments; onCreate reads them back, and onCreateView
 * binds the views, builds the grid and starts a background scan. The scan thread sorts the results
 * and hands them to the main thread through the handler, and handleMessage then shows either the
 * grid or an empty state. Taps toggle paths in selectFilePathList, the confirm button returns that
 * list, and a broadcast receiver rescans when media is mounted, unmounted or scanned.
 */
package com.cyrevel.wisdom.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lornevik.utils.SDMemoryUtils;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.LoadingCommonView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.wisdom.adapter.ImageFileExplorerGridAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.FileInfo;
import com.cyrevel.wisdom.comparator.FileTimeComparator;
import com.cyrevel.wisdom.read.BrowseImageFileActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectFileFragment extends BaseFragment implements ImageFileExplorerGridAdapter.OnFileExplorerGridListener, Handler.Callback, View.OnClickListener {
    /**
     * Category codes are passed unchanged as fileCategoryType to FileUtils.getFileInfoList on
     * every scan.
     */
    public static final int Picture = 1;  //图片
    public static final int Audio = 2;    //音频
    public static final int Video = 3;    //视频

    /**
     * Its screen width divided by the grid cell size gives the column count in initViewListener.
     */
    protected DisplayMetrics displayMetrics;//获取 手机屏幕属性对象
    @ViewInject(R.id.filegridview)
    private RecyclerView fileGridView;//文件列表
    @ViewInject(R.id.titleName)
    private TextView titleName;//标题
    @ViewInject(R.id.confirmButton)
    private Button confirmButton;//确定按钮
    @ViewInject(R.id.back)
    private TextView closeFragmentButton;//关闭按钮
    @ViewInject(R.id.loadingcommon)
    private LoadingCommonView mLoadingCommonView;//加载数据页面


    private GridLayoutManager gridLayoutManager;//列表管理类

    /**
     * Each scan replaces this whole list on the main thread, and handleMessage reads it there.
     */
    private List<FileInfo> mFileList = new ArrayList<>();
    /**
     * Read once, when the fragment object is created, and used as the root of every scan.
     */
    private String SDCardPath = Environment.getExternalStorageDirectory().toString();//获取存储卡根目录
    private ImageFileExplorerGridAdapter fileGridAdapter;//文件列表适配器
    /**
     * Becomes 1 when the arguments lack the key, and stays 0 when there are no arguments at all.
     */
    private int mLimitNumber;//文件可选数量
    /**
     * Stays 0 when the key is absent, and 0 matches none of the Picture, Audio or Video codes.
     */
    private int mFileCategoryType;//显示文件类型
    private ScannerReceiver mScannerReceiver;//广播

    public static final String LimitNumber = "LimitNumber";
    public static final String FileCategoryType = "FileCategoryType";
    public static final String FilePathList = "FilePathList";  //已选文件列表
    /**
     * This same list object is handed to the adapter, returned by getSelectFilePathList and put
     * into the confirm result.
     */
    private ArrayList<String> selectFilePathList = new ArrayList<>();

    /**
     * The Handler is bound to the looper of the thread that constructs the fragment, so
     * handleMessage runs there.
     */
    private Handler handler = new Handler(this);

    //fileCategoryType 显示文件类型
    //limitNumber   文件可选数量
    //mInitFilePathList   文件列表
    public static SelectFileFragment newInstance(int fileCategoryType, int limitNumber, ArrayList<String> mInitFilePathList) {

        // The argument keys match the ones onCreate reads back.
        SelectFileFragment fragment = new SelectFileFragment();
        Bundle args = new Bundle();
        args.putInt(LimitNumber, limitNumber);
        args.putInt(FileCategoryType, fileCategoryType);
        args.putStringArrayList(FilePathList, mInitFilePathList);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Fragments are re-created by the framework through this no-argument constructor, so all state
     * has to travel in the arguments.
     */
    public SelectFileFragment() {
        //Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(LimitNumber)) {
                mLimitNumber = args.getInt(LimitNumber);
            } else {
                mLimitNumber = 1;
            }
            if (args.containsKey(FileCategoryType)) {
                mFileCategoryType = args.getInt(FileCategoryType);
            }
            // The key must map to a non-null list, because addAll dereferences it; clearing first
            // keeps any earlier selection from being kept alongside it.
            if (args.containsKey(FilePathList)) {
                ArrayList<String> mInitFilePathList = args.getStringArrayList(FilePathList);
                selectFilePathList.clear();
                selectFilePathList.addAll(mInitFilePathList);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fileexplorer_grid, container, false);
        // Paired with the unregister in onDestroyView, so each created view registers exactly one
        // receiver.
        registerScannerReceiver();
        // Fills the @ViewInject fields; initViewListener and the scan both use them, so this must
        // run first.
        ViewUtils.inject(this, rootView);
        initViewListener();

        setFileCategoryType(mFileCategoryType);

        return rootView;
    }

    private void initViewListener() {

        displayMetrics = getDisplayMetrics();
        int dimensionSize = getResources().getDimensionPixelOffset(R.dimen.file_grid_size);
        // Integer division: for example, 1080 px of width and 300 px cells give 3 columns.
        int column = displayMetrics.widthPixels / dimensionSize;    //设置列表列数


        gridLayoutManager = new GridLayoutManager(getContext(), column);
        //设置列表列数
        fileGridView.setLayoutManager(gridLayoutManager);
        // The adapter starts empty; the files arrive later through handleMessage.
        fileGridAdapter = new ImageFileExplorerGridAdapter(getActivity(), new ArrayList<FileInfo>());
        fileGridAdapter.setListener(this);
        fileGridAdapter.setLimitNumber(mLimitNumber);
        fileGridView.setAdapter(fileGridAdapter);

        confirmButton.setOnClickListener(this);
        closeFragmentButton.setOnClickListener(this);

        closeFragmentButton.setText("取消");
        // Shows selected/limit, for example "确认(2/9)" for two preselected paths and a limit of 9.
        confirmButton.setText("确认(" + selectFilePathList.size() + "/" + mLimitNumber + ")");
        titleName.setText("选择文件");
    }

    //注册广播
    public void registerScannerReceiver() {
        mScannerReceiver = new ScannerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media mount and scan broadcasts carry a file: data URI, and an IntentFilter with no data
        // scheme matches only intents without data.
        intentFilter.addDataScheme("file");
        getActivity().registerReceiver(mScannerReceiver, intentFilter);
    }

    //取消广播
    public void unregisterScannerReceiver() {
        // This must be the same activity that registered the receiver.
        getActivity().unregisterReceiver(mScannerReceiver);
    }

    /**
     * The given type goes only to the scan; mFileCategoryType is not changed, so receiver rescans
     * keep using the original type.
     */
    public void setFileCategoryType(int fileCategoryType) {
        getFileList(SDCardPath, fileCategoryType);
    }

    @Override
    public void browseFile(String filePath) {

        // Lowercasing the suffix makes the check case-insensitive; files with any other suffix are
        // not opened.
        String extFromFilename = FileUtils.getFileSuffix(filePath);
        extFromFilename = extFromFilename.toLowerCase();
        if (extFromFilename.endsWith("jpg") || extFromFilename.endsWith("png") || extFromFilename.endsWith("jpeg")) {
            Bundle bundle = new Bundle();
            ArrayList<AttachBean> filelist = new ArrayList<>();
            AttachBean picture = new AttachBean();
            picture.setFileSdCardPath(filePath);
            filelist.add(picture);
            // The viewer receives a one-item AttachBean list under "filePathList".
            bundle.putSerializable("filePathList", filelist);
            openActivity(BrowseImageFileActivity.class, bundle);
        }

    }

    //选择图片
    @Override
    public void onFileItemClick(String fielPath) {


        // Tapping a selected path deselects it, and tapping any other path selects it.
        if (selectFilePathList.contains(fielPath)) {
            selectFilePathList.remove(fielPath);
        } else {
            selectFilePathList.add(fielPath);
        }
        // The path is added first and removed again if that goes over the limit: with a limit of 3
        // and 3 chosen, a fourth tap gives size 4, shows the toast and drops back to 3.
        if (selectFilePathList.size() > mLimitNumber) {
            CommonUtils.showShortToast(getActivity(), "您只能选择" + mLimitNumber + "张图片");
            selectFilePathList.remove(fielPath);
        }
        // Pushes the updated list so the adapter can redraw its check marks.
        fileGridAdapter.setCheckedFilePathList(selectFilePathList);
        confirmButton.setText("确认(" + selectFilePathList.size() + "/" + mLimitNumber + ")");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterScannerReceiver();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (mFileList.size() == 0) {
            fileGridView.setVisibility(View.GONE);
            // An empty scan hides the grid and shows the no-data state instead.
            mLoadingCommonView.setNodataState(-1, "存储卡没有你要选择的资源");
        } else {
            fileGridView.setVisibility(View.VISIBLE);
            mLoadingCommonView.setVisibility(View.GONE);
            fileGridAdapter.setFileList(mFileList);
            fileGridAdapter.setCheckedFilePathList(selectFilePathList);
        }
        return false;
    }

    //加载文件夹
    private void getFileList(final String filePath, final int fileCategoryType) {
        final long minSize = 0;

        // The grid stays hidden behind the loading view until handleMessage runs.
        fileGridView.setVisibility(View.GONE);
        mLoadingCommonView.setLoadingState("正在加载文件...");
        // File system scanning runs on a worker thread so the UI thread is not blocked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<FileInfo> fileList = new ArrayList<>();

                // Scans four fixed folders on the primary storage; each extra card below gets the
                // same four folders.
                fileList.addAll(FileUtils.getFileInfoList(filePath + "/DCIM", fileCategoryType, minSize));
                fileList.addAll(FileUtils.getFileInfoList(filePath + "/Pictures", fileCategoryType, minSize));
                fileList.addAll(FileUtils.getFileInfoList(filePath + "/Screenshots", fileCategoryType, minSize));
                fileList.addAll(FileUtils.getFileInfoList(filePath + "/Download", fileCategoryType, minSize));

                List<String> extSDCardPath = SDMemoryUtils.getExtSDCardPath();
                for (int i = 0; i < extSDCardPath.size(); i++) {
                    String sdPath = extSDCardPath.get(i);
                    String extraSdPath1 = sdPath + "/DCIM";
                    String extraSdPath2 = sdPath + "/Pictures";
                    String extraSdPath3 = sdPath + "/Screenshots";
                    String extraSdPath4 = sdPath + "/Download";
                    fileList.addAll(FileUtils.getFileInfoList(extraSdPath1, fileCategoryType, minSize));
                    fileList.addAll(FileUtils.getFileInfoList(extraSdPath2, fileCategoryType, minSize));
                    fileList.addAll(FileUtils.getFileInfoList(extraSdPath3, fileCategoryType, minSize));
                    fileList.addAll(FileUtils.getFileInfoList(extraSdPath4, fileCategoryType, minSize));
                }


                // Sorted on the worker thread with FileTimeComparator and its flag set to false.
                Collections.sort(fileList, new FileTimeComparator(false));
                // The list reaches the field on the main thread; message 1 follows 100 ms later,
                // and handleMessage reads the field rather than the message.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mFileList = fileList;
                    }
                });
                handler.sendEmptyMessageDelayed(1, 100);
            }
        }).start();


    }

    /**
     * Returns the field itself, so changes a caller makes also change the fragment's selection.
     */
    public ArrayList<String> getSelectFilePathList() {

        return selectFilePathList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://关闭
                // Finishes without calling setResult, so the caller gets the default canceled
                // result.
                getActivity().finish();
                break;
            case R.id.confirmButton:
                // Returns the selection under the "result" key with RESULT_OK.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("result", selectFilePathList);
                intent.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    private class ScannerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED) || action.equals(Intent.ACTION_MEDIA_MOUNTED) || action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                // Each matching broadcast starts a new scan thread with the stored category type.
                setFileCategoryType(mFileCategoryType);
            }
        }
    }
}
