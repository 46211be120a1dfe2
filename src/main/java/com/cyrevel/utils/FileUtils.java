/*
 * Collects static helpers for files on local storage: formatting byte counts, pulling names out of
 * paths and URLs, creating, reading and deleting files and directory trees, and building per-type
 * cache directories under the app's internal or external cache. getCache is the hub for cache
 * paths; getSDCache, getAppCache and getThumb only pick its arguments. getFileInfoList resets a
 * static list, then getAllFileInfo walks a directory tree recursively and appends a FileInfo built
 * by getFileInfo for each match, so the list must be reset before each walk.
 */
package com.cyrevel.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.FileInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileUtils {

    /**
     * Picks the largest unit the size reaches, using powers of 1024; values above 100 in MB or KB
     * drop the decimal. For example 1536 gives "1.5 KB", 150 * 1048576 gives "150 MB", 3221225472
     * gives "3.0 GB" and 1023 gives "1023 B".
     */
    public static String convertStorage(long size) {
        String strSize;
        long kb = 1024;
        long mb = (kb * 1024);  //M的倍数
        long gb = (mb * 1024);  //G的倍数

        if (size >= gb) {
            strSize = String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            strSize = String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            strSize = String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else {
            strSize = String.format("%d B", size);
        }
        return strSize;
    }

    public static String getFileSuffix(String strFileName) {
        String fileSuffix = "";
        int position = strFileName.lastIndexOf('.');
        if (position == -1) {
            fileSuffix = "*/*";
        } else {
            fileSuffix = strFileName.substring(position + 1, strFileName.length()).toLowerCase();
        }
        return fileSuffix;
    }

    public static String getUrlContrainFileName(String strUrl) {
        String fileName = "";
        if (strUrl != null && !strUrl.equals("") && strUrl.contains("/")) {
            int position = strUrl.lastIndexOf("/");
            fileName = strUrl.substring(position + 1, strUrl.length());
        }
        return fileName;
    }

    /**
     * Does nothing when the path already exists; otherwise creates it as a directory along with
     * any missing parents, and the mkdirs result is not reported.
     */
    public static void createFolder(String folderPath) {
        File f = new File(folderPath);
        if (!f.exists()) {
            if (f.isFile()) {
                File fFolder = f.getParentFile();
                fFolder.mkdirs();
            } else {
                f.mkdirs();
            }
        }
    }

    public static boolean fileExists(String filePath) {
        File fp = new File(filePath);
        return fp.exists();
    }

    /**
     * Reads the whole file into one byte array sized by file.length() and decodes it with the
     * platform default charset. Only absolute paths are read; a relative path, or any exception
     * while opening or reading, yields "".
     */
    public static String getFileString(String path) {
        String content = "";
        try {
            File file = new File(path);
            if (file.isAbsolute()) {
                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
                byte[] contentByte = new byte[(int) file.length()];
                bis.read(contentByte);
                bis.close();
                content = new String(contentByte);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Deletes only an existing regular file; directories and missing paths return false and are
     * left untouched.
     */
    public static boolean deleteFile(String lastFilePath) {
        File file = new File(lastFilePath);
        if (file.isFile() && file.exists())
            return file.delete();
        else
            return false;
    }

    /**
     * Removes a directory tree depth first: files through deleteFile, subdirectories through
     * recursion, then the emptied directory itself. The first failed deletion stops the loop and
     * returns false, and whatever was already removed stays removed. A missing path, a plain file
     * or a directory that cannot be listed returns false; an empty directory is simply deleted.
     */
    public static boolean deleteDirectory(String strPath) {
        String delPath = strPath;
        boolean flag = false;
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!strPath.endsWith(File.separator)) {
            delPath = strPath + File.separator;
        }
        File dirFile = new File(delPath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        flag = true;
        File[] files = dirFile.listFiles();
        if (files == null) {
            return false;
        }
        // 删除文件夹下的所有文件(包括子目录)
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                // 删除子文件
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } else {
                // 删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag) {
            return false;
        }
        return dirFile.delete();
    }

    /**
     * Type codes for getCache; getAllFileInfo uses its own numbering (1 images, 2 ".audio", 3
     * ".mp4") rather than these.
     */
    public static final int FILE_TYPE_AUDIO = 1;
    public static final int FILE_TYPE_IMG = 2;
    public static final int FILE_TYPE_VIDEO = 3;
    public static final int FILE_TYPE_DB = 4;
    public static final int FILE_TYPE_THUMB = 5;
    /**
     * Where getCache places files: the internal cache directory (ROM) or the external cache
     * directory (SD).
     */
    public static final int CACHE_TYPE_ROM = 1;
    public static final int CACHE_TYPE_SD = 2;

    /**
     * Builds "cyrevel_" plus the local time as yyyyMMddHHmmss plus the suffix, so the suffix
     * ".mp4" gives cyrevel_ followed by 14 digits and .mp4; two calls within the same second
     * return the same name.
     */
    public static String getFileName(String strSuffix) {
        String strDate = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date());
        return "cyrevel_" + strDate + strSuffix;
    }

    public static String getSDCache(int fileType) {
        return FileUtils.getCache(fileType, CACHE_TYPE_SD);
    }

    public static String getCache(int fileType, int cacheType) {
        WisDomApplication wordsApplication = WisDomApplication.getInstance();
        Context context = wordsApplication.getApplicationContext();
        // A request for external storage falls back to internal storage unless external storage
        // reports MEDIA_MOUNTED.
        if (CACHE_TYPE_SD == cacheType && !TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
            cacheType = CACHE_TYPE_ROM;
        }
        File parentFile = null;
        if (cacheType == CACHE_TYPE_ROM) {
            parentFile = context.getCacheDir();
        } else {
            parentFile = context.getExternalCacheDir();
        }
        String pathString = "";
        // An unlisted fileType leaves pathString empty, so the cache root itself is returned.
        switch (fileType) {
            case FILE_TYPE_AUDIO:
                pathString = "audio";
                break;
            case FILE_TYPE_IMG:
                pathString = "img";
                break;
            case FILE_TYPE_VIDEO:
                pathString = "video";
                break;
            case FILE_TYPE_DB:
                pathString = "database";
                break;
            case FILE_TYPE_THUMB:
                pathString = "thumb";
                break;
        }
        File audioCacheFile = new File(parentFile.getAbsolutePath() + File.separator + pathString);
        // Creates the subdirectory on first use so callers can write into the returned path
        // directly.
        if (!audioCacheFile.exists()) {
            audioCacheFile.mkdirs();
        }
        return audioCacheFile.getAbsolutePath();
    }

    public static String getAppCache(int fileType) {
        return FileUtils.getCache(fileType, CACHE_TYPE_ROM);
    }

    /**
     * Names the thumbnail after the MD5 code of fileName, so the same name always maps to the same
     * path inside the external thumb cache, or the internal one when external storage is not
     * mounted.
     */
    public static String getThumb(String fileName) {
        String thumbDir = FileUtils.getSDCache(FILE_TYPE_THUMB);
        return thumbDir + "/" + MD5Util.getMD5Code(fileName);
    }

    /**
     * Shared accumulator that getAllFileInfo appends to; getFileInfoList assigns a new list before
     * each walk, so a list returned earlier is not changed by later calls.
     */
    private static List<FileInfo> fileInfoList = new ArrayList<FileInfo>();

    public static List<FileInfo> getFileInfoList(String fileUrl, int fileType,
                                                 long minFileSize) {
        fileInfoList = new ArrayList<FileInfo>();
        getAllFileInfo(fileUrl, fileType, minFileSize);
        return fileInfoList;
    }

    // 此处的类别取值：2 为音频，3 为视频，1 为图片
    private static void getAllFileInfo(String fileUrl, int fileType,
                                       long minFileSize) {
        File f = new File(fileUrl);
        if (!f.exists()) {
            return;
        }
        // A path that is itself a file is added whatever its suffix or size; minFileSize filters
        // only images found inside directories.
        if (f.isFile()) {
            fileInfoList.add(FileUtils.getFileInfo(fileUrl));
        } else {
            File[] files = f.listFiles();
            if (files == null) {
                return;
            }
            // Suffixes are matched case-sensitively apart from the image variants listed; any
            // other fileType adds no files but still descends into subdirectories.
            for (File file : files) {
                if (file.isFile()) {
                    String audioFileUrl = file.getAbsolutePath();
                    if (fileType == 3) {
                        if (audioFileUrl.endsWith(".mp4")) {
                            fileInfoList.add(FileUtils.getFileInfo(file
                                    .getAbsolutePath()));
                        }
                    } else if (fileType == 2) {
                        if (audioFileUrl.endsWith(".audio")) {
                            fileInfoList.add(FileUtils.getFileInfo(file
                                    .getAbsolutePath()));
                        }
                    } else if (fileType == 1) {
                        if (file.length() >= minFileSize
                                && (audioFileUrl.endsWith(".png")
                                || audioFileUrl.endsWith(".jpg")
                                || audioFileUrl.endsWith(".JPG")
                                || audioFileUrl.endsWith(".JEPG") || audioFileUrl
                                .endsWith(".jpeg"))) {
                            fileInfoList.add(FileUtils.getFileInfo(file
                                    .getAbsolutePath()));
                        }
                    }
                } else if (file.isDirectory()) {
                    getAllFileInfo(file.getAbsolutePath(), fileType,
                            minFileSize);
                }
            }
        }
    }

    /**
     * Copies the File attributes into a new FileInfo; Count is the number of entries for a
     * directory and 1 for anything else, including a missing path.
     */
    public static FileInfo getFileInfo(String fileUrl) {
        File f = new File(fileUrl);
        FileInfo fInfo = new FileInfo();
        fInfo.canRead = f.canRead();
        fInfo.canWrite = f.canWrite();
        fInfo.fileName = f.getName();
        fInfo.filePath = f.getAbsolutePath();
        fInfo.isHidden = f.isHidden();
        fInfo.fileSize = f.length();
        fInfo.ModifiedDate = f.lastModified();
        if (f.isDirectory()) {
            fInfo.Count = f.listFiles().length;
        } else {
            fInfo.Count = 1;
        }
        return fInfo;
    }

}
