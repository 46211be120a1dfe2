package com.lornevik.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.cyrevel.wisdom.structure.dialog.EnsureDialog2;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.lornevik.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checks the server (checkVersion) for a newer version of the app. When the server's version code
 * is higher than the installed one, a dialog (EnsureDialog2) offers to update, which opens the
 * app's page in the app market for its download.
 */
public class UpdateManager {
    private static final UpdateManager UPDATE_MANAGER = new UpdateManager();

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        return UPDATE_MANAGER;
    }

    /**
     * @param packageName the app to check; its market page is opened to update
     * @param showMsg     true when the user asked: "already the newest" and failures are toasted
     * @param listener    told whether there is a newer version; may be null
     */
    public void checkVersion(final Activity activity, final String packageName, final boolean showMsg, final OnCheckListener listener) {
        RetrofitRequest.getInstance().getNormalRetrofit().checkVersion().enqueue(new Callback<UpdateBean>() {
            @Override
            public void onResponse(Call<UpdateBean> call, Response<UpdateBean> response) {
                UpdateBean updateBean = response.body();
                if (!response.isSuccessful() || updateBean == null) {
                    onCheckFailed(showMsg, listener);
                    return;
                }
                boolean hasNew = updateBean.getVersionCode() > getInstalledVersionCode(activity, packageName);
                if (hasNew) {
                    if (!activity.isFinishing()) {
                        showUpdateDialog(activity, packageName, updateBean);
                    }
                } else if (showMsg) {
                    ToastUtils.show("已是最新版本");
                }
                if (listener != null) {
                    listener.onCheckResult(hasNew);
                }
            }

            @Override
            public void onFailure(Call<UpdateBean> call, Throwable t) {
                onCheckFailed(showMsg, listener);
            }
        });
    }

    private void onCheckFailed(boolean showMsg, OnCheckListener listener) {
        if (showMsg) {
            ToastUtils.show("检查更新失败,请稍后再试");
        }
        if (listener != null) {
            listener.onCheckResult(false);
        }
    }

    /**
     * The versionCode of the installed package, or 0 when it is not installed.
     */
    private int getInstalledVersionCode(Activity activity, String packageName) {
        try {
            return activity.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private void showUpdateDialog(final Activity activity, final String packageName, UpdateBean updateBean) {
        new EnsureDialog2(activity, "发现新版本", "新版本 " + updateBean.getVersionName() + " 已发布,是否更新?", "以后再说", "更新",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            openMarket(activity, packageName);
                        }
                    }
                }).show();
    }

    private void openMarket(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("没有找到应用市场");
        }
    }

    public interface OnCheckListener {
        /**
         * @param hasNewVersion false also when the check failed
         */
        void onCheckResult(boolean hasNewVersion);
    }
}
