/*
 * Runs the splash screen: it shows one of two layouts depending on the package name, asks for a
 * permission on resume, and after a grant prepares local services and opens HomeActivity. onResume
 * calls checkSDPermission, whose listener calls initDataForRequestPermission when request code 2
 * is granted. That method then posts message 0, which handleMessage turns into the move to
 * HomeActivity. The canCheck flag and message 1 share the handler so the request is not repeated
 * on resumes less than three seconds apart.
 */
package com.cyrevel.wisdom.read;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lornevik.utils.PermissionUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.config.BaiduStatistics;
import com.cyrevel.wisdom.structure.manger.BGMManager;
import com.cyrevel.wisdom.structure.manger.DataBaseManger;
import com.cyrevel.wisdom.structure.picturebook.bean.DownloadInfoBean;
import com.cyrevel.wisdom.structure.utils.ImgShowUtils;
import com.cyrevel.wisdom.structure.utils.PackageUtils;
import com.cyrevel.wisdom.structure.utils.update.UpdateManger;

import java.util.HashMap;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements Handler.Callback {

    private static final String TAG = "welcomeActivity";
    /**
     * Read once in onCreate and passed to the statistics service.
     */
    private UserModule mUserModule;

    /**
     * Time between finishing initialisation and opening HomeActivity.
     */
    private final long delayMillis = 2000L;
    private Handler uiHandler = new Handler(this);
    private boolean updateOk = true;
    /**
     * HashMap of request codes to grant states.
     */
    private HashMap<Integer, Boolean> permissionHashMap = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        mUserModule = getUserModule();
        BaiduStatistics.startStatisticsService(this, mUserModule);
        // The build whose package is exactly "com.cyrevel.wisdom.read" hides the progress bar, and
        // every other package hides the centre image, so each build shows only one of the two.
        if ("com.cyrevel.wisdom.read".equals(PackageUtils.getPackageName())) {
            findViewById(R.id.progressBar).setVisibility(View.GONE);
        } else {
            findViewById(R.id.center_image).setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pending message 0 so a destroyed splash screen cannot open HomeActivity, and
        // clears message 1 as well. It also drops the static permission listener, which holds this
        // activity.
        uiHandler.removeCallbacksAndMessages(null);
        PermissionUtils.setRequestPermissionListener(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                openActivity(HomeActivity.class);
                finish();
                break;
            case 1:
                // Re-arms the permission check three seconds after the last onResume.
                canCheck = true;
                break;
        }
        return false;
    }

    private void initDataForRequestPermission() {
        Log.i(TAG, "initDataForRequestPermission: ");
        WisDomApplication application = WisDomApplication.getInstance();
        DataBaseManger.initDataBase();
        BGMManager.initBGM(application);
        ImgShowUtils.initCachePath(FileUtils.getSDCache(5));

        // Reset downloads left mid-unzip (state 2) back to not unzipped (state 1)
        DbUtils dbUtils = WisDomApplication.getInstance().getDbUtils();
        try {
            // Rows in state 2 are reset one at a time, and the null check covers a null result
            // from findAll. A DbException is only printed, so startup continues either way.
            List<DownloadInfoBean> downloadInfoBeans = dbUtils.findAll(Selector.from(DownloadInfoBean.class).where("unZipState", "=", 2));
            if (downloadInfoBeans != null) {
                for (int i = 0; i < downloadInfoBeans.size(); i++) {
                    DownloadInfoBean downloadInfoBean = downloadInfoBeans.get(i);
                    downloadInfoBean.setUnZipState(1);
                    dbUtils.update(downloadInfoBean);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        UpdateManger.getInstance().updateData(new UpdateManger.OnUpdateListener() {
            @Override
            public void onUpdateSuccess(boolean needUpdate) {

            }

            @Override
            public void onUpdateError() {

            }
        });
        // Navigation runs on a fixed 2000 ms timer after the update call starts, without waiting
        // for either update callback.
        uiHandler.sendEmptyMessageDelayed(0, delayMillis);
    }

    /**
     * Starts true so the first onResume performs the check.
     */
    boolean canCheck = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Suppose onResume runs at 0 ms and again at 1000 ms. The second call skips the check, and
        // its message 1 replaces the first one. canCheck then becomes true at 4000 ms, ready for a
        // later resume.
        if (canCheck) {
            canCheck = false;
            Log.i(TAG, "onResume: ");
            checkSDPermission();
        }
        uiHandler.removeMessages(1);
        uiHandler.sendEmptyMessageDelayed(1, 3000);
    }

    private void checkSDPermission() {
        try {
            PermissionUtils.setRequestPermissionListener(new PermissionUtils.OnRequestPermissionListener() {
                @Override
                public void onRequestPermission(int requestCode, boolean state) {
                    Log.i(TAG, "onRequestPermission: " + requestCode + "--" + state);
                    if (2 == requestCode) {
                        if (state) {
                            initDataForRequestPermission();
                        }
                    }
                }
            });
            // The listener must be set before this call so the result has somewhere to go.
            PermissionUtils.requestPermissions(this, new int[]{2});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionsResult: " + requestCode);
        try {
            // Passes the system result to the same PermissionUtils that holds the listener set in
            // checkSDPermission.
            PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
