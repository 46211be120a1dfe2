package com.cyrevel.wisdom.bean;

/**
 * Facts about one file on the device, filled by FileUtils.getFileInfo. Count is the number of
 * entries of a directory, or 1 for a file; ModifiedDate is in milliseconds.
 */
public class FileInfo {
    public String fileName;
    public String filePath;
    public long fileSize;
    public boolean canRead;
    public boolean canWrite;
    public boolean isHidden;
    public long ModifiedDate;
    public int Count;
}
