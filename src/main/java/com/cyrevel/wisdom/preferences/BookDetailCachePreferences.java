/*
 * Caches a book's ImageBookConfigBean as Gson JSON in ShelfConfigDb rows keyed by bookId, through
 * the application's shared DbUtils. catchBookConfig deletes the book's existing rows before saving
 * the new one. getBookConfig turns the stored row back into a bean. isBookConfigInfoExist reports
 * whether the stored JSON has a non-empty "contentList" array, and deletes rows whose content or
 * array is empty. Errors are printed and swallowed, so callers get null or false.
 */
package com.cyrevel.wisdom.preferences;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.database.ShelfConfigDb;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookDetailCachePreferences {
    public static void catchBookConfig(String bookId, ImageBookConfigBean bookDetailData) {
        try {
            Gson gson = new Gson();
            String jsonStr = gson.toJson(bookDetailData);
            DbUtils cacheDbUtils = WisDomApplication.getInstance().getDbUtils();
            // Deleting first leaves only the new row for this bookId; if saveOrUpdate then fails,
            // the book has no cached config at all.
            removeConfig(bookId);
            ShelfConfigDb ConfigDb = new ShelfConfigDb();
            ConfigDb.setBookId(bookId);
            ConfigDb.setContent(jsonStr);
            cacheDbUtils.saveOrUpdate(ConfigDb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static ImageBookConfigBean getBookConfig(String bookId) {
        ImageBookConfigBean imageBookConfigBean = null;
        try {
            String jsonStr = null;
            try {
                DbUtils cacheDbUtils = WisDomApplication.getInstance().getDbUtils();
                // With no matching row the method returns null straight away, before Gson runs.
                ShelfConfigDb shelfConfigDb = cacheDbUtils.findFirst(Selector.from(ShelfConfigDb.class).where("bookId", "=", bookId));
                if (shelfConfigDb == null) {
                    return null;
                }
                jsonStr = shelfConfigDb.getContent();
            } catch (DbException e2) {
                e2.printStackTrace();
            }
            // A DbException leaves jsonStr null, and Gson returns null for a null string, so that
            // case also ends with a null result.
            Gson gson = new Gson();
            imageBookConfigBean = gson.fromJson(jsonStr, ImageBookConfigBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageBookConfigBean;
    }

    public static boolean isBookConfigInfoExist(String bookId) {
        try {
            DbUtils cacheDbUtils = WisDomApplication.getInstance().getDbUtils();
            ShelfConfigDb shelfConfigDb = cacheDbUtils.findFirst(Selector.from(ShelfConfigDb.class).where("bookId", "=", bookId));
            if (shelfConfigDb != null) {
                String content = shelfConfigDb.getContent();
                if (TextUtils.isEmpty(content)) {
                    cacheDbUtils.delete(shelfConfigDb);
                } else {
                    JSONObject jsonObject = new JSONObject(content);
                    // getJSONArray throws when "contentList" is missing or not an array; the outer
                    // catch then returns false and leaves the row in place.
                    JSONArray contentList = jsonObject.getJSONArray("contentList");
                    // An empty array counts as no config: the row is deleted, so the next check
                    // does not find it.
                    if (contentList != null && contentList.length() > 0) {
                        return true;
                    } else {
                        cacheDbUtils.delete(shelfConfigDb);
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return false;
    }

    public static void removeConfig(String bookId) {
        DbUtils cacheDbUtils = WisDomApplication.getInstance().getDbUtils();
        try {
            // Deletes every row with this bookId, not only the first.
            cacheDbUtils.delete(ShelfConfigDb.class, WhereBuilder.b("bookId", "=", bookId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
