/*
 * Merges picture-book rows from older per-directory databases into one database under the download
 * path. transferData scans each subdirectory of the SD root except "download" for
 * cache/wisdomConfig.db and hands each one found to copyData. It then deletes that file unless
 * copyData set the shared copyFailed flag. copyData adds each book whose id is not already in the
 * target, together with a download record whose download and unzip states are both set to 5. The
 * listener's onUpdateOk receives the request code on every path, and all the work runs
 * synchronously on the caller's thread.
 */
package com.cyrevel.wisdom.structure.utils.update;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.structure.picturebook.bean.DownloadInfoBean;

import java.io.File;
import java.util.List;

/**
 * 刷新 本地 绘本 数据 数据管理 应对多数据库 数据更新
 */

public class UpdateBookShelfDataManager {
    private static final UpdateBookShelfDataManager UPDATE_BOOK_SHELF_DATA_MANAGER = new UpdateBookShelfDataManager();
    /**
     * Read when the singleton is created at class load, so the application instance must exist
     * before getInstance is first called.
     */
    SDFileManager sdFileManager = WisDomApplication.getInstance().getSDFileManager();
    /**
     * Set by copyData for the database it last processed and read by transferData right after that
     * call; it is reset at the start of each copyData run, so one failing directory does not cause
     * another's database to be kept.
     */
    private boolean copyFailed;


    private UpdateBookShelfDataManager() {
    }

    public static UpdateBookShelfDataManager getInstance() {
        return UPDATE_BOOK_SHELF_DATA_MANAGER;
    }

    /**
     * 转移数据  将旧版数据库中的数据转移到新位数据库中
     */
    public void transferData(int requestCode, UpdateListener updateListener) {
        WisDomApplication application = WisDomApplication.getInstance();
        SDFileManager sdFileManager = WisDomApplication.getInstance().getSDFileManager();
        String rootPath = sdFileManager.getRootPath();
        // An empty root path means there is nothing to scan, so the listener is told the update
        // finished straight away.
        if (TextUtils.isEmpty(rootPath)) {
            updateListener.onUpdateOk(requestCode);
            return;
        }
        File rootFile = new File(rootPath);
        if (rootFile.exists()) {
            File[] files = rootFile.listFiles();
            // listFiles 在无法读取目录时返回 null
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File tempFile = files[i];
                    if (tempFile.isDirectory()) {
                        String name = tempFile.getName();
                        // Directories named "download" are skipped; every other subdirectory is
                        // checked for a cache/wisdomConfig.db file.
                        if (!"download".equals(name)) {
                            String dataPath = tempFile.getAbsolutePath() + File.separator + "cache";
                            File dbFile = new File(dataPath + "/wisdomConfig.db");
                            if (dbFile.exists()) {
                                Log.i("copyDataShelf", "transferData: exist ");
                                copyData(application.getApplicationContext(), sdFileManager, dataPath);
                                // Kept if it could not be read or a row failed to save, so its
                                // books are tried again on the next migration.
                                if (!copyFailed) {
                                    dbFile.delete();
                                }
                            }
                        }
                    }
                }
            }
            updateListener.onUpdateOk(requestCode);
        } else {
            updateListener.onUpdateOk(requestCode);
        }

    }

    /**
     * 复制数据库
     */
    private void copyData(Context context, SDFileManager sdFileManager, String pathToRead) {
        // The target database is opened again for each source directory, but rows from every
        // directory land in the same wisdomConfig_2.db.
        DbUtils unionDbUtils = DbUtils.create(context, sdFileManager.getDownLoadPath(), "wisdomConfig_2.db");
        DbUtils oldDbUtils = DbUtils.create(context, pathToRead, "wisdomConfig.db");
        copyFailed = false;
        List<PictureBookBean> datas = null;
        try {
            datas = oldDbUtils.findAll(PictureBookBean.class);
        } catch (DbException e) {
            e.printStackTrace();
            // If the old database cannot be read, nothing is copied from it and it is kept.
            oldDbUtils.close();
            copyFailed = true;
            return;
        }
        oldDbUtils.close();
        // If the target cannot be read, oldDatas stays null and every source row is saved without
        // the duplicate check.
        List<PictureBookBean> oldDatas = null;
        try {
            oldDatas = unionDbUtils.findAll(PictureBookBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        //保存到新数据库
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                PictureBookBean pictureBookBean = datas.get(i);
                boolean canSave = true;
                //判断是否存在重复数据
                if (oldDatas != null) {
                    // Duplicates are found by id against the rows the target held before this copy
                    // began; rows saved in this loop are not added to that list. For example,
                    // copying ids 4 and 7 into a target that already holds 7 saves only book 4.
                    for (int i1 = 0; i1 < oldDatas.size(); i1++) {
                        if (pictureBookBean.getId() == oldDatas.get(i1).getId()) {
                            canSave = false;
                            break;
                        }
                    }
                }
                if (canSave) {
                    try {
                        String zipUrl = pictureBookBean.getZipUrl();
                        String downLoadFile = sdFileManager.getBookZipFile(pictureBookBean);
                        DownloadInfoBean downloadInfoBean = new DownloadInfoBean("https://books.example/reader/", downLoadFile, zipUrl);
                        //已经下载完成
                        downloadInfoBean.setState(5);
                        //已经解压了
                        downloadInfoBean.setUnZipState(5);
                        // The download record and the book row are saved in one transaction, so a
                        // failure saving the book also discards the record.
                        unionDbUtils.getDatabase().beginTransaction();
                        try {
                            unionDbUtils.save(downloadInfoBean);

                            unionDbUtils.save(pictureBookBean);
                            unionDbUtils.getDatabase().setTransactionSuccessful();
                        } finally {
                            unionDbUtils.getDatabase().endTransaction();
                        }
                    } catch (DbException e) {
                        // A failed save keeps the source database for a later retry, while the
                        // loop goes on with the remaining books.
                        e.printStackTrace();
                        copyFailed = true;
                    }
                }
            }
        }
    }


}
