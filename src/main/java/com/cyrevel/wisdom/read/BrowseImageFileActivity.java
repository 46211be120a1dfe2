/*
 * Shows a list of AttachBean images in a swipeable pager with a "current/total" counter and, when
 * the caller allows it, lets the user delete the image on screen. getBundleExtras must run before
 * initView, because initView reads the list, start position and delete flag that it fills. Deleted
 * beans collect in a separate list. setActivityResult returns that list to the caller as
 * RESULT_OK, either on Back or when the last image is removed.
 */
package com.cyrevel.wisdom.read;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrevel.ui.ZoomableDraweeView;
import com.cyrevel.wisdom.adapter.ViewPageImageAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.AttachBean;

import java.util.ArrayList;

/**
 * 图片浏览
 */
public class BrowseImageFileActivity extends BaseActivity implements ZoomableDraweeView.OnClickListener {

    /**
     * Intent extra keys: the caller passes the delete flag, the list and the start index under
     * these, and the removed items come back under deletefilePathList.
     */
    public static final String fileCanDelete = "fileCanDelete";
    public static final int ActivityResult = 18;
    public static final String filePathList = "filePathList";// 传过来的参数
    public static final String deletefilePathList = "deletefilePathList";// 删除的参数
    public static final String initImageBrowsePosition = "initImageBrowsePosition";// 初始显示的位置

    private ViewPager mViewpager;
    private TextView mIndicationPoint;
    private ViewPageImageAdapter mViewPageImageAdapter;

    private ImageView pictureDelete;
    private RelativeLayout pictureDeleteView;

    /**
     * Beans removed by the user, in deletion order; sent back in the result Intent.
     */
    private ArrayList<AttachBean> deleteFilePathLists = new ArrayList<AttachBean>();
    /**
     * Replaced by the caller's list in getBundleExtras; stays empty if no list was passed.
     */
    private ArrayList<AttachBean> filePathLists = new ArrayList<AttachBean>();
    private boolean candelete = false;
    private int initPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_image_file);
        getBundleExtras();
        initView();
    }

    private void initView() {
        pictureDeleteView = (RelativeLayout) findViewById(R.id.picturetitle);
        pictureDelete = (ImageView) findViewById(R.id.deleteImage);
        if (candelete) {
            pictureDeleteView.setVisibility(View.VISIBLE);
            // This runs only on a click, by which time mViewpager and mIndicationPoint have been
            // assigned further down in initView.
            pictureDelete.setOnClickListener(view -> {
                int position = mViewpager.getCurrentItem();
                // The bean is recorded before removal, since remove shifts later items down one
                // index.
                deleteFilePathLists.add(filePathLists.get(position));
                filePathLists.remove(position);
                // With nothing left to show, the activity returns the deletions and closes at
                // once.
                if (filePathLists.size() == 0) {
                    setActivityResult();
                } else {
                    // A fresh adapter is built over the shortened list so the pager drops the
                    // removed page.
                    mViewPageImageAdapter = new ViewPageImageAdapter(this, filePathLists, getDisplayMetrics(), this);
                    mViewpager.setAdapter(mViewPageImageAdapter);
                    // Picks the page to show: the same index if an item slid into it, else the
                    // previous one. Deleting index 2 of 3 leaves size 2, so index2 = 1 is shown as
                    // "2/2". Deleting index 1 of 2 gives index2 = 0, which falls through to page
                    // 0.
                    int index2 = position - 1;
                    if (filePathLists.size() > position) {
                        mViewpager.setCurrentItem(position);
                    } else if (index2 > 0) {
                        mViewpager.setCurrentItem(index2);
                    } else {
                        mViewpager.setCurrentItem(0);
                    }
                    mIndicationPoint.setText(mViewpager.getCurrentItem() + 1 + "/" + filePathLists.size());
                }

            });
        } else {
            pictureDeleteView.setVisibility(View.GONE);
        }

        mIndicationPoint = (TextView) findViewById(R.id.indication);// 游标
        mViewpager = (ViewPager) findViewById(R.id.image_viepager);
        mViewPageImageAdapter = new ViewPageImageAdapter(this, filePathLists, getDisplayMetrics(), this);
        mViewpager.setAdapter(mViewPageImageAdapter);
        mViewpager.setCurrentItem(initPosition);
        // The counter is 1-based: initPosition 0 with 4 images reads "1/4".
        mIndicationPoint.setText(initPosition + 1 + "/" + filePathLists.size());
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                mIndicationPoint.setText(i + 1 + "/" + filePathLists.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    // 获取参数
    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        // Without the list key nothing is read, so deletion stays off and the pager starts empty
        // at position 0.
        if (bundle != null && bundle.containsKey(filePathList)) {
            candelete = bundle.getBoolean(fileCanDelete);
            filePathLists = (ArrayList<AttachBean>) bundle.getSerializable(filePathList);
            initPosition = bundle.getInt(initImageBrowsePosition);
        }
    }

    private void setActivityResult() {
        Intent it = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(deletefilePathList, deleteFilePathLists);
        it.putExtras(bundle);

        // RESULT_OK is sent even when nothing was deleted, carrying an empty list.
        setResult(RESULT_OK, it);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so leaving by Back always hands the deletion list back instead of
        // the default result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setActivityResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A tap on an image closes the browser through finish() alone, with no result Intent.
     */
    @Override
    public void onClick() {
        finish();
    }
}
