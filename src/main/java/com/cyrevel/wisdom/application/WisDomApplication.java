/*
 * Sets up process-wide services when the app process starts, then acts as a static access point
 * for shared state. onCreate stores the instance and looks up the current process name. Only when
 * that name equals the package name does it set up layout adaptation, downloads, Retrofit and
 * Fresco. The toast, crash handler, page image cache, file provider authority, background,
 * lifecycle and screen helpers are set up in every process, and push registration runs only when
 * PackageUtils.isNormal() holds. Several accessors create their object on first use and cache it
 * in a field, and the upload listener list is shared between screens that register and the upload
 * code.
 */
package com.cyrevel.wisdom.application;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lidroid.xutils.DbUtils;
import com.lornevik.crash.CrashHandler;
import com.lornevik.utils.PermissionUtils;
import com.lornevik.utils.ProviderUtils;
import com.lornevik.utils.ToastUtils;
import com.lornevik.widget.turnPage.PageImgCacheEntity;
import com.cyrevel.audiorecord.PlayAudioManager;
import com.cyrevel.download.ApplicationDownLoadManager;
import com.cyrevel.fresco.ImageLoaderConfig;
import com.cyrevel.http.RetrofitUtil;
import com.cyrevel.ui.autolayout.AutoLayoutConifg;
import com.cyrevel.upload.UpLoadFileListener;
import com.cyrevel.upload.UpLoadFileManager;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.fragment.EyeProtectFragment;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;
import com.cyrevel.wisdom.structure.manger.DataBaseManger;
import com.cyrevel.wisdom.structure.tencent.xinge.XGPushManger;
import com.cyrevel.wisdom.structure.utils.BGMPlayTool;
import com.cyrevel.wisdom.structure.utils.BackGroundTool;
import com.cyrevel.wisdom.structure.utils.PackageUtils;
import com.cyrevel.wisdom.structure.utils.ScreenInfoTool;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class WisDomApplication extends Application {

    private static WisDomApplication instance = null;
    protected Class<?> resource;
    private UserModule userModule;
    private SDFileManager sDFileManager = null;
    private String packageVersionName = "";
    private String packageVersion = "";
    private Typeface typeFace;
    private static final String TAG = "wisdomApplication";
    private ArrayList<UpLoadFileListener> upLoadFileListeners = new ArrayList<>();
    private UpLoadFileManager upLoadFileManager = null;
    private PlayAudioManager playAudioManager = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Despite its name, packageVersionName holds the package name, which is compared with the
        // process name below; the version string goes to packageVersion, which
        // getPackageVersionName returns.
        packageVersionName = CommonUtils.getPackageName(this);
        packageVersion = CommonUtils.getPackageVersion(this);
        Log.v("screen", "获取包名packageVersionName：" + packageVersionName);
        // Must be assigned before Fresco.initialize below, which receives instance as its context.
        instance = this;
        Log.v("screen", "WisDomApplication，onCreate时调用initAutoLayout");
        // Null when the running-process list is unavailable or has no entry for this pid; in that
        // case the main-process-only block is skipped entirely.
        String processName = this.getProcessName(this, android.os.Process.myPid());
        Log.v("screen", "获取进程名processName：" + processName);
        int permissionState = PermissionUtils.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        Log.i(TAG, "读写权限 :  " + permissionState + "(0:有;-1没有 6.0中申请该权限,7.0 未见)");

        // 只在主进程中初始化
        if (processName != null) {
            // A process declared with its own process name does not match the package name, so
            // only the default app process runs this block.
            boolean defaultProcess = processName.equals(packageVersionName);
            if (defaultProcess) {
                initAutoLayout();

                //初始化下载管理
                ApplicationDownLoadManager.init();
                //网络请求 retrofit 初始化
                RetrofitUtil.build();

                // In the main process this replaces the list from the field initializer with a new
                // empty one.
                upLoadFileListeners = new ArrayList<>();

                Fresco.initialize(instance, ImageLoaderConfig.getImagePipelineConfig(getApplicationContext()));


            }
        }

        ToastUtils.initToast(this);

        CrashHandler.getInstance()
                .init(this)
                .setPath("/sdcard/WisDomRead/crashLog");
        //初始化ImgCache
        PageImgCacheEntity.getInstance().initContext(this);
        ProviderUtils.initAuthority(getPackageName() + ".fileProvider");
        BackGroundTool.getInstance().init(this);
        registerActivityLifecycleCallbacks(new EyeProtectFragment.Timer());
        BGMPlayTool.getInstance().initBackGroundListener();
        ScreenInfoTool.getInstance().init(this);
        //如果是正式版. 就会初始化信鸽推送服务
        if (PackageUtils.isNormal()) {
            XGPushManger.getInstance().init();
            // getUserModule() loads the saved user from preferences on its first call, so the push
            // token is bound to the stored user id.
            XGPushManger.getInstance().register(getUserModule().getUserId());
        }
    }

    /**
     * Set only through setDbUtils; getDbUtils never reads it, and closeDataBase closes only this
     * instance.
     */
    private DbUtils dbUtils;

    public DbUtils getDbUtils() {
        // Delegates to DataBaseManger on every call instead of returning the dbUtils field.
        return DataBaseManger.getDataBase();
    }

    public void closeDataBase() {
        if (dbUtils != null) {
            dbUtils.close();
        }
    }

    public static WisDomApplication getInstance() {
        return instance;
    }

    public void setUserModule(UserModule userModule) {
        this.userModule = userModule;
    }

    public UserModule getUserModule() {
        // Loaded from preferences once and then cached; a module given to setUserModule is
        // returned as is and never reloaded.
        if (userModule == null) {
            userModule = UserSharedPreferences.getUserModule(this);
        }
        return userModule;
    }

    /**
     * 获得当前用户的SDFileManager对象并初始化
     */
    public SDFileManager getSDFileManager() {
        // Reads the user from preferences on each call rather than using the cached userModule,
        // then builds and initializes a fresh SDFileManager every time, so a value passed to
        // setSDFileManager is replaced.
        UserModule mUserModule = UserSharedPreferences.getUserModule(getApplicationContext());
        String userId = mUserModule.getUserId();
        sDFileManager = new SDFileManager(userId);
        sDFileManager.initAppFolder();
        return sDFileManager;
    }

    public void setSDFileManager(SDFileManager sDFileManager) {
        this.sDFileManager = sDFileManager;
    }

    public PlayAudioManager getPlayAudioManager() {
        // Created on first use and shared by all callers afterwards.
        if (playAudioManager == null) {
            playAudioManager = new PlayAudioManager(this);
        }
        return playAudioManager;
    }

    /**
     * 获取typeface，为空时从assets加载
     */
    public Typeface getTypeface() {
        // Loaded from assets on first call and kept until removeTypeface clears it, after which
        // the next call loads it again.
        if (typeFace == null) {
            typeFace = Typeface.createFromAsset(getAssets(),
                    "fonts/hkhb.ttf");
        }
        return typeFace;
    }

    /**
     * 主动去除typeface
     */
    public void removeTypeface() {
        typeFace = null;
    }


    /**
     * 退出应用
     *
     * @param activity
     */
    public void exitApp(Activity activity) {
        try {
            // Teardown order: downloads are paused and their cache cleared, upload listeners are
            // dropped and uploads paused, and only then is the process stopped.
            ActivityManager activityMgr = (ActivityManager) activity
                    .getSystemService(Context.ACTIVITY_SERVICE);
            //停止各个下载任务
            ApplicationDownLoadManager.getInstance().pasueAllDownLoadJob(activity);
            ApplicationDownLoadManager.getInstance().clearCache();
            //停止所有上传任务
            upLoadFileListeners.clear();
            // The upload manager exists only once getUpLoadFileManager has been called, so there
            // is nothing to pause if it was never requested.
            if (upLoadFileManager != null) {
                upLoadFileManager.pasueAllUpLoadJob(activity);
            }
            //停止进程
            android.os.Process.killProcess(android.os.Process.myPid());
            activityMgr.killBackgroundProcesses(activity.getPackageName());
            // forceStopPackage is looked up by reflection; if the lookup or invoke throws, the
            // catch below only prints the exception.
            Method method = Class
                    .forName("android.app.ActivityManager").getMethod(
                            "forceStopPackage", String.class);
            method.invoke(activityMgr, activity.getPackageName());

            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化布局适配
     */
    public void initAutoLayout() {
        AutoLayoutConifg.getInstance().init(this);
        Log.v("screen", "WisDomApplication调用init");
    }

    public String getPackageVersionName() {

        // Returns the version string from packageVersion, not the package name held in
        // packageVersionName.
        return packageVersion;
    }

    public UpLoadFileManager getUpLoadFileManager() {
        // Created on first request; exitApp relies on this field staying null until then.
        if (upLoadFileManager == null) {
            upLoadFileManager = new UpLoadFileManager();
        }
        return upLoadFileManager;
    }

    /**
     * 注册文件上传回调
     * @param upLoadFileListener
     */
    public void registerUpLoadStateChangeListener(UpLoadFileListener upLoadFileListener) {
        Log.v("test", "application中添加上传listener");
        // ArrayList allows duplicates, so registering the same listener twice makes it appear
        // twice.
        upLoadFileListeners.add(upLoadFileListener);
    }

    public void unregisterUpLoadStateChangeListener(UpLoadFileListener upLoadFileListener) {
        Log.v("test", "application中移除上传listener");
        // Removes only the first equal entry per call, so a listener added twice needs two calls.
        upLoadFileListeners.remove(upLoadFileListener);
    }

    public ArrayList<UpLoadFileListener> getUpLoadFileListeners() {
        Log.v("test", "获取upLoadFileListeners，size：" + upLoadFileListeners.size());
        // Returns the live list rather than a copy, so callers see and can change the registered
        // listeners directly.
        return upLoadFileListeners;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes from secondary dex files
        // can be loaded when onCreate runs.
        MultiDex.install(this);
    }

    /**
     * 获取进程名
     *
     * @param cxt       上下文
     * @param processId 进程id
     * @return 进程名字符串
     */
    public static String getProcessName(Context cxt, int processId) {
        String processName = null;
        ActivityManager am = (ActivityManager) cxt
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        // Returns null when the system gives no process list.
        if (runningApps == null) {
            return processName;
        }
        // Linear scan that returns the first entry with this pid, or null when no entry matches.
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == processId) {
                processName = procInfo.processName;
                return processName;
            }
        }
        return processName;
    }

    private DbUtils cacheDbUtils;

    public DbUtils getCacheDbUtils() {
        // If a previous creation failed the field is still null, so each call retries and may
        // return null again.
        if (cacheDbUtils == null) {
            initCacheDatabase();
        }
        return cacheDbUtils;
    }

    private void initCacheDatabase() {
        try {
            // The file is placed in the directory returned by FileUtils.getSDCache(4), with
            // transactions and debug logging enabled; any exception is printed and leaves
            // cacheDbUtils unset.
            cacheDbUtils = DbUtils.create(this, FileUtils.getSDCache(4), "wisdomConfig_3.db");
            cacheDbUtils.configAllowTransaction(true);
            cacheDbUtils.configDebug(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDbUtils(DbUtils dbUtils) {
        this.dbUtils = dbUtils;
    }
}
