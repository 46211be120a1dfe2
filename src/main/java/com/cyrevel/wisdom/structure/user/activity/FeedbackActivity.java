/*
 * Feedback form with a text box and up to nine picked images shown in a grid beside a square add
 * button. Tapping the add button opens the picker through RichMediaToolsUtils with the current
 * paths preselected; the chosen paths come back in onPhoto, which rebuilds mDataList, resizes the
 * grid and refreshes the adapter. Deleting goes through a confirmation dialog and then the same
 * resize. commit hands the text and the attachment list to FeedbackPresenter. A tap on the
 * background first leaves the adapter's delete mode, then hides the keyboard, and closes the
 * screen only when neither applies.
 */
package com.cyrevel.wisdom.structure.user.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lornevik.utils.InputMethodUtils;
import com.lornevik.widget.SizeChangeView;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.utils.RichMediaToolsUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.im.OnCirclePostAttachClickListener;
import com.cyrevel.wisdom.read.BrowseImageFileActivity;
import com.cyrevel.wisdom.structure.user.adapter.FeedBackImgAdapter;
import com.cyrevel.wisdom.structure.user.presenter.FeedbackPresenter;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends AppCompatActivity implements RichMediaToolsUtils.OnGetPhotoListener, OnCirclePostAttachClickListener, SizeChangeView.OnScreenSizeChangListener, SizeChangeView.OnLayoutChangListener, View.OnClickListener {

    private GridView mGridView;

    private EditText mETFeedback;
    private RelativeLayout mLLAddImg;
    private TextView mTVTitle;
    private TextView mCommit;
    private List<AttachBean> mDataList = new ArrayList<>();
    private FeedBackImgAdapter mAdapter;
    public RichMediaToolsUtils richMediaToolsUtils;
    private FeedbackPresenter mPresenter;
    private SizeChangeView mSCV;
    /**
     * Number of pictures in the grid; fitGridView sizes the grid from it, so it is reset whenever
     * mDataList changes.
     */
    private int unUploadFileCount;
    /**
     * Picker limit; addAttach enforces the same nine-item cap with a literal.
     */
    private final int FILE_LIMIT = 9;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initView();
        initData();
    }

    private void initData() {
        richMediaToolsUtils = new RichMediaToolsUtils(this);
        richMediaToolsUtils.setOnGetPhotoListener(this);
        mPresenter = new FeedbackPresenter(this);
    }


    private void initView() {
        mGridView = (GridView) findViewById(R.id.grid_view);
        mETFeedback = (EditText) findViewById(R.id.delete);
        mLLAddImg = (RelativeLayout) findViewById(R.id.add_lin);
        mTVTitle = (TextView) findViewById(R.id.text_title);
        mCommit = (TextView) findViewById(R.id.submit);
        FontUtils.setFontType(mTVTitle);
        FontUtils.setFontType(mCommit);
        mSCV = (SizeChangeView) findViewById(R.id.size_change_view);
        mSCV.setOnScreenSizeChangListener(this);
        mSCV.setOnLayoutChangListener(this);
        mLLAddImg.setOnClickListener(this);
        findViewById(R.id.root_view).setOnClickListener(this);
    }

    /**
     * Public and taking a View so it can be bound as a click handler; the presenter receives the
     * live attachment list.
     */
    public void commit(View view) {
        mPresenter.uploadFeedback(mETFeedback.getText().toString(), mDataList);
    }

    public void addImg(View view) {
        // The current paths are handed to the picker so they show as already chosen; its result
        // replaces the list instead of adding to it.
        ArrayList<String> initFileList = CommonUtils.getFilePathList(mDataList);
        richMediaToolsUtils.getPhoto(FILE_LIMIT, initFileList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are forwarded, so a cancelled pick leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            richMediaToolsUtils.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPhoto(ArrayList<String> filePathList) {
        // The picker returns the full selection, so the old entries are cleared before the new
        // ones are added.
        if (mDataList.size() != 0) {
            mDataList.clear();
        }
        for (String filepath : filePathList) {
            addAttach(filepath, "image");
        }
        unUploadFileCount = filePathList.size();
        fitGridView();
        // The adapter is created on the first result with the add button's height as cell size;
        // later results only notify it that mDataList changed.
        if (mAdapter == null) {
            mAdapter = new FeedBackImgAdapter(this, mDataList, getGridViewHeight());
            mGridView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Sizes the grid to unUploadFileCount pictures.
     */
    private void fitGridView() {
        // With 3 pictures and a 120 px add button the grid gets 4 columns and a width of 120 × 5 =
        // 600 px; with no pictures it keeps 1 column and 240 px.
        mGridView.setNumColumns(unUploadFileCount + 1);
        ViewGroup.LayoutParams layoutParams = mGridView.getLayoutParams();
        layoutParams.width = getGridViewHeight() * (unUploadFileCount + 2);
        mGridView.setLayoutParams(layoutParams);
    }

    private int getGridViewHeight() {
        // Measured from the laid-out bounds, so the result is 0 before the add button has been
        // laid out; the method also squares the button by setting its width to this height.
        int height = mLLAddImg.getBottom() - mLLAddImg.getTop();
        ViewGroup.LayoutParams layoutParams = mLLAddImg.getLayoutParams();
        layoutParams.width = height;
        mLLAddImg.setLayoutParams(layoutParams);
        return height;
    }

    private void addAttach(String filePath, String attachType) {
        AttachBean attachBean = new AttachBean(attachType, filePath);
        // Once nine attachments are held, a further path is refused with a toast instead of being
        // added.
        if (mDataList.size() != 9) {
            for (AttachBean attachBeanTemp : mDataList) {
                if (attachBean.getFileSdCardPath().equals(attachBeanTemp.getFileSdCardPath())) {
                    //说明已经上传过了
                    attachBean.setUrl(attachBean.getUrl());
                    break;
                }
            }
            mDataList.add(attachBean);
        } else {
            CommonUtils.showShortToast(this, "不能添加更多的文件了");
        }
    }

    @Override
    public void openAttachClick(int position, List<AttachBean> attachBeanList) {
        AttachBean mAttachBean = attachBeanList.get(position);
        // Only image attachments open the viewer; a tap on any other type does nothing.
        if (mAttachBean.getFileType().equals("image")) {
            Bundle bundle = new Bundle();
            boolean candelete = false;

            ArrayList<AttachBean> mAttachImageList = CommonUtils.getAttachBeanTypeList(attachBeanList, "image");
            CommonUtils.getAttachBeanIndex(mAttachImageList, mAttachBean);

            // The viewer opens at the tapped position with deletion turned off.
            bundle.putInt("initImageBrowsePosition", position);
            bundle.putBoolean("fileCanDelete", candelete);
            bundle.putSerializable("filePathList", mAttachImageList);
            Intent intent = new Intent(this, BrowseImageFileActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onDeleteAttach(AttachBean attachBean) {
        // Removal waits until the user confirms in the dialog.
        showDeleteCommitDialog(attachBean);
    }

    private void showDeleteCommitDialog(final AttachBean attachBean) {
        new MaterialDialog.Builder(this)
                .title("提示")
                .titleColor(Color.parseColor("#000000"))
                .contentColor(Color.parseColor("#000000"))
                .content("确定要删除该附件吗？")
                .negativeText("取消")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteAttachItem(attachBean);
                    }
                })
                .show();
    }

    public void deleteAttachItem(AttachBean attachBean) {
        if (mDataList != null && mDataList.size() != 0) {
            // Removal relies on AttachBean equality; the count and grid width then follow the new
            // size, so 4 pictures becoming 3 shrinks the grid by one cell.
            mDataList.remove(attachBean);
            unUploadFileCount = mDataList.size();
            fitGridView();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onChange(int width, int height) {

    }

    @Override
    public void onChange(boolean changed, int left, int top, int right, int bottom) {
        // Keeps the add button square whenever the watched view is laid out again: a layout 150 px
        // tall gives the button a width of 150 px.
        ViewGroup.LayoutParams layoutParams = mLLAddImg.getLayoutParams();
        layoutParams.width = (bottom - top);
        mLLAddImg.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_lin) {
            addImg(v);
        } else if (v.getId() == R.id.root_view) {
            // While the adapter is in delete mode, a background tap only leaves that mode and
            // redraws the grid.
            if (mAdapter != null && mAdapter.getDelState()) {
                mAdapter.setDelState(false);
                mAdapter.notifyDataSetChanged();
            } else {
                // Otherwise the tap tries to hide the keyboard, and the screen finishes only when
                // hideInputMethod returns false.
                if (!InputMethodUtils.hideInputMethod(WisDomApplication.getInstance().getApplicationContext(), this)) {
                    finish();
                }
            }
        }
    }
}
