/*
 * Opens a file-picking screen that hosts a single SelectFileFragment, configured from the
 * launching intent's extras: file category, pick limit, initial paths and window title. onCreate
 * calls checkBundleExtras to fill those fields, and initView builds the fragment only when an
 * extras bundle is present; without one, a toast is shown and the activity finishes.
 */
package com.cyrevel.wisdom.read;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.fragment.SelectFileFragment;

import java.util.ArrayList;

public class SelectFileActivity extends BaseActivity{

    public static final String Title="title";
    private int mFileCategory;
    /**
     * Defaults are kept when an extra is absent: a limit of one file, a fixed title, and the empty
     * list set in the constructor.
     */
    private int mLimitNumber=1;
    private String mTitle="文件选择";
    private ArrayList<String> mInitFilePathList;
    private SelectFileFragment mFileExplorerListFragment;

    public SelectFileActivity(){
        // Starting with an empty list means the fragment receives no initial paths, rather than
        // null, when FilePathList is not passed.
        mInitFilePathList=new ArrayList<String>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_explorer);
        if(checkBundleExtras())
            initView();
        else{
            CommonUtils.showShortToast(SelectFileActivity.this, "请传递文件类型");
            finish();
        }

    }

    private void initView(){
        setTitle(mTitle);
        // After a recreation the fragment manager has already restored the fragment.
        mFileExplorerListFragment = (SelectFileFragment) getSupportFragmentManager().findFragmentById(R.id.image_file_explorer);
        if (mFileExplorerListFragment != null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment takes the values read by checkBundleExtras, so that method must run before
        // this one.
        mFileExplorerListFragment = SelectFileFragment.newInstance(mFileCategory,mLimitNumber,mInitFilePathList);
        ft.add(R.id.image_file_explorer,mFileExplorerListFragment);
        // Unlike commit, this does not throw if the activity's state was already saved, though the
        // add can then be lost.
        ft.commitAllowingStateLoss();
    }

    public boolean checkBundleExtras(){
        // Returns true whenever the intent has an extras bundle, even one with none of the keys.
        // Each key is read only if present, so missing keys keep the field defaults; for example,
        // extras holding only LimitNumber=3 give category 0, limit 3, an empty path list and the
        // default title.
        Intent intent=getIntent();
        if(intent!=null){
            Bundle bundle = intent.getExtras();
            if(bundle!=null){
                if(bundle.containsKey("FileCategoryType"))
                    mFileCategory=bundle.getInt("FileCategoryType");
                if(bundle.containsKey("LimitNumber"))
                    mLimitNumber=bundle.getInt("LimitNumber");
                if(bundle.containsKey("FilePathList"))
                    mInitFilePathList=bundle.getStringArrayList("FilePathList");
                if(bundle.containsKey(Title)){
                    mTitle=bundle.getString(Title);
                }
                return true;
            }
        }
        return false;
    }
}
