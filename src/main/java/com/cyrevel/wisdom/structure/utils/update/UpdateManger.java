/*
 * Runs the book-shelf migration once per app version change. updateData compares the version
 * stored in settings with the installed one and either reports no update or starts the transfer
 * with itself as listener. It then stores the current version in both cases.
 */
package com.cyrevel.wisdom.structure.utils.update;

import android.content.Context;

import com.lornevik.utils.VersionUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.preferences.SettingSharedPreferences;

/**
 * 数据更新管理
 */

public class UpdateManger implements UpdateListener {
    private OnUpdateListener onUpdateListener;
    private int num;
    public static final UpdateManger UPDATE_MANGER = new UpdateManger();
    Context context = WisDomApplication.getInstance().getApplicationContext();


    private UpdateManger() {

    }

    public static UpdateManger getInstance() {
        return UPDATE_MANGER;
    }


    public void updateData(OnUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
        boolean same = checkVersion();
        if (same) {
            onUpdateListener.onUpdateSuccess(false);
        } else {
            // The pre-increment makes the first migration in a process use request code 1.
            UpdateBookShelfDataManager.getInstance().transferData(++num, this);
        }
        // Written after the synchronous transfer returns, so a later call with the same installed
        // version skips the migration.
        SettingSharedPreferences.getInstance().setVersion(VersionUtils.getVersion(context));
    }

    /**
     * 检查版本
     *
     * @return true  相同  false 更新
     */
    private boolean checkVersion() {
        //检查版本
        String oldVersion = SettingSharedPreferences.getInstance().getVersion();
        String newVersion = VersionUtils.getVersion(context);
        return oldVersion.equals(newVersion);

    }

    @Override
    public void onUpdateOk(int requestCode) {

    }

    @Override
    public void onUpdateError(int requestCode) {

    }

    public interface OnUpdateListener {
        void onUpdateSuccess(boolean isUpdate);

        void onUpdateError();
    }
}
