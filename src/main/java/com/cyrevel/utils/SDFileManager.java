/*
 * Lays out the app's folders on external storage: a shared root, a per-user folder named by the
 * Base64 of the user id with a cache folder inside, and a shared download folder that also holds
 * book zips. It also reports storage state as "0" or a readable reason, and total and usable
 * space. The constructor only fixes the paths. The folders exist only after initAppFolder or
 * createFolder runs while storage is mounted.
 */
package com.cyrevel.utils;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;

import com.cyrevel.wisdom.bean.PictureBookBean;

import java.io.File;

public class SDFileManager {
    private String userId = "";
    private String userPath = "";
    private String downLoadPath = "";
    private String loaclCachePath = "";
    private String extraCachePath = "";
    /**
     * Evaluated once when the class loads.
     */
    public static String rootPath = Environment.getExternalStorageDirectory() + File.separator
            + "WisDomRead";

    /**
     * The local userPath, not the field, carries the encoded id plus a separator into
     * initFolderParams. An empty id gives an empty prefix, so the cache sits straight under the
     * root.
     */
    public SDFileManager(String userid) {
        setUserPathParams(userid);
        String userPath = "";
        if (!userId.equals("")) {
            userPath = userId + File.separator;
        }
        initFolderParams(userPath);
    }

    private void setUserPathParams(String userid) {
        if (TextUtils.isEmpty(userid)) {
            userId = "";
        } else {
            // NO_WRAP keeps the encoding on one line; the bytes come from the platform default
            // charset.
            byte[] userIds = Base64.encode(userid.getBytes(), Base64.NO_WRAP);
            userId = new String(userIds);
        }
    }

    /**
     * "cache" is appended with no separator, so a prefix passed here must end in File.separator.
     * For example, prefix "abc/" gives userPath root/abc/ and cache root/abc/cache, while prefix
     * "" gives root/ and root/cache.
     */
    public void initFolderParams(String userPath) {
        this.userPath = rootPath + File.separator + userPath;
        loaclCachePath = this.userPath + "cache";
        downLoadPath = rootPath + File.separator + "download";
    }

    public String getRootPath() {
        return rootPath;
    }

    public void initAppFolder() {
        // Does nothing unless the storage state is "0"; parent folders are created before their
        // children.
        if (getSDCardState().equals("0")) {
            FileUtils.createFolder(rootPath);
            FileUtils.createFolder(userPath);
            FileUtils.createFolder(downLoadPath);
            FileUtils.createFolder(loaclCachePath);
        }
    }

    /**
     * Runs the same steps as initAppFolder.
     */
    public void createFolder() {
        if (getSDCardState().equals("0")) {

            FileUtils.createFolder(rootPath);
            FileUtils.createFolder(userPath);
            FileUtils.createFolder(downLoadPath);
            FileUtils.createFolder(loaclCachePath);
        }
    }


    /**
     * 获取用户本地缓存文件的路径
     *
     * @return
     */

    public String getLoaclCachePath() {
        return loaclCachePath;
    }

    public String getDownLoadPath() {
        return downLoadPath;
    }

    /**
     * Returns null when storage is not mounted or StatFs rejects the path. free counts only the
     * blocks available to apps; for example, 1000 available blocks of 4096 bytes give 4096000.
     */
    public static SDCardInfo getSDCardInfo() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File pathFile = Environment.getExternalStorageDirectory();
            try {
                StatFs statfs = new StatFs(pathFile.getPath());
                // 获取SDCard上BLOCK总数
                long nTotalBlocks = statfs.getBlockCount();
                // 获取SDCard上每个block的SIZE
                long nBlocSize = statfs.getBlockSize();
                // 获取可供程序使用的Block的数量
                long nAvailaBlock = statfs.getAvailableBlocks();
                // 获取剩下的所有Block的数量(包括预留的一般程序无法使用的块)
                long freeBlocks = statfs.getFreeBlocks();
                SDCardInfo info = new SDCardInfo();
                // 计算SDCard 总容量大小(字节)
                info.total = nTotalBlocks * nBlocSize;
                // 计算 SDCard 可用大小(字节)
                info.free = nAvailaBlock * nBlocSize;

                return info;
            } catch (IllegalArgumentException e) {
                LogUtil.v("log", e.toString());
            }
        }
        return null;
    }

    /**
     * 返回SD卡状态，"0"为可用，否则为不可用的原因说明
     *
     * @return
     */
    public static String getSDCardState() {

        // 获取SD卡状态
        String status = Environment.getExternalStorageState();
        // Each known state maps to its own message, and an unknown state falls through to the
        // general failure text.
        if (status.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return "0";
        } else if (status.equalsIgnoreCase(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            return "SD目前是为只读状态,请设稍后再试";
        } else if (status.equalsIgnoreCase(Environment.MEDIA_REMOVED)) {
            return "SD不存在";
        } else if (status.equalsIgnoreCase(Environment.MEDIA_SHARED)) {
            return "SD卡正与PC等外部设备相连接,请断开与外部连接后再试";
        } else if (status.equalsIgnoreCase(Environment.MEDIA_BAD_REMOVAL)) {
            return "SD卡在挂载状态下被错误取出";
        } else if (status.equalsIgnoreCase(Environment.MEDIA_CHECKING)) {
            return "正在检查SD卡中,请设稍后再试";
        } else if (status.equalsIgnoreCase(Environment.MEDIA_NOFS)) {
            return "SD卡文件系统不被支持";
        } else if (status.equalsIgnoreCase(Environment.MEDIA_UNMOUNTABLE)) {
            return "SD卡在无法被挂载";
        } else if (status.equalsIgnoreCase(Environment.MEDIA_UNMOUNTED)) {
            return "SD卡未被挂载";
        } else {
            return "SD卡发生故障，无法读取状态";
        }
    }

    public static class SDCardInfo {
        public long total;
        public long free;
    }

    /**
     * @return 获取图书的下载路径
     */
    public String getBookZipFile(PictureBookBean pictureBookBean) {
        // The zip URL goes through CommonUtils.nullToString before the name is taken, and the zip
        // sits flat in the download folder under that name.
        String zipUrl = CommonUtils.nullToString(pictureBookBean.getZipUrl());
        String zipFilePath = getDownLoadPath() + File.separator + FileUtils.getUrlContrainFileName(zipUrl);
        return zipFilePath;
    }

    public String getBookUnZipFolder() {
        return getDownLoadPath();
    }

    public String getBookZipFolder(PictureBookBean pictureBookBean) {
        String zipUrl = CommonUtils.nullToString(pictureBookBean.getZipUrl());
        String fileSuffix = FileUtils.getFileSuffix(zipUrl);
        String urlContrainFileName = FileUtils.getUrlContrainFileName(zipUrl);
        // A non-empty name from the URL that does not begin with "book" is replaced by "book" plus
        // the bean id; an empty name is kept.
        if (!TextUtils.isEmpty(urlContrainFileName)) {
            boolean startsWith = urlContrainFileName.startsWith("book");
            if (!startsWith) {
                urlContrainFileName = "book" + pictureBookBean.getId();
            }
        }
        // The suffix text and then every "." are removed from the whole joined path, not just from
        // the name.
        String zipFilePath = (getDownLoadPath() + File.separator + urlContrainFileName).replace(fileSuffix, "").replace(".", "");
        return zipFilePath;
    }

    /**
     * Only stored and returned here.
     */
    public void setExtraCachePath(String extraCachePath) {
        this.extraCachePath = extraCachePath;
    }

    public String getExtraCachePath() {
        return extraCachePath;
    }

}
