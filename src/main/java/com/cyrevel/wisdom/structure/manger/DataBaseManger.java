/*
 * Lazily builds one shared xUtils DbUtils database in the application's download directory and
 * hands it to callers. The first call to initDataBase or getDataBase creates it at version 3 with
 * an upgrade listener that adds newer columns. That first call also turns on transactions and
 * debug logging and stores the instance on the application object. Later calls return the same
 * cached instance.
 */
package com.cyrevel.wisdom.structure.manger;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookBean;

public class DataBaseManger {
    private static DbUtils dataBase;

    public static DbUtils initDataBase() {
        if (dataBase == null) {
            WisDomApplication wisDomApplication = WisDomApplication.getInstance();
            String downLoadPath = wisDomApplication.getSDFileManager().getDownLoadPath();
            // The database file wisdomConfig_2.db sits in the download path at version 3; DbUtils
            // calls the listener below when an older stored version has to be upgraded.
            dataBase = DbUtils.create(wisDomApplication, downLoadPath, "wisdomConfig_2.db", 3

                    , new DbUtils.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                    // Each schema change has its own try block, so one failure (for instance, a
                    // column that already exists) does not stop the remaining changes.
                    try {
                        // Creating the table first lets the following alter statement work on a
                        // database that never had PictureBookBean.
                        db.createTableIfNotExist(PictureBookBean.class);
                        String sql = "alter table " +  "PictureBookBean" + " add " + "evalatable" + " int";
                        db.execNonQuery(sql);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    try {
                        String sql1 = "alter table " + "PictureBookBean" + " add " + "isAcross" + " default  1";
                        db.execNonQuery(sql1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String sql2 = "alter table " + "DubDB" + " add " + "detailsJson" + " varchar";
                        db.execNonQuery(sql2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String sql3 = "alter table " + "DubDB" + " add " + "refText" + " varchar";
                        db.execNonQuery(sql3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            dataBase.configAllowTransaction(true);
            dataBase.configDebug(true);
            // Also published on the application object, so code that reads it from there gets this
            // same instance.
            wisDomApplication.setDbUtils(dataBase);
        }
        return dataBase;
    }

    /**
     * Same as initDataBase: creates the database on first use, otherwise returns the cached
     * instance.
     */
    public static DbUtils getDataBase() {
        return initDataBase();
    }
}
