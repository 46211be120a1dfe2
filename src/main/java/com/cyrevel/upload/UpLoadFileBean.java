/*
 * Describes one file upload: the upload endpoint, the local file path, a target directory on the
 * web server, a file type, and a state code. It is Parcelable so it can travel inside an Intent to
 * the upload service and be nested in an `UpLoadFileJob` parcel. The parcel constructor must read
 * the fields in exactly the order `writeToParcel` writes them. Both public constructors start the
 * state at `UpLoadFileState.wait`.
 */
package com.cyrevel.upload;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class UpLoadFileBean implements Parcelable {
    public static final Creator<UpLoadFileBean> CREATOR = new Creator<UpLoadFileBean>() {
        @Override
        public UpLoadFileBean createFromParcel(Parcel in) {
            return new UpLoadFileBean(in);
        }

        @Override
        public UpLoadFileBean[] newArray(int size) {
            return new UpLoadFileBean[size];
        }
    };
    /**
     * Defaults to a fixed endpoint; neither constructor changes it, so only `setUrl` or
     * unparcelling gives it another value.
     */
    private String url = "https://files.example/huiyuedu2/file/uploadfile/fileUpload";//文件服务器地址
    private String filePath = "";//本地文件路径
    private int nState;
    private String webFileDir = "";
    private String fileType = "";

    public UpLoadFileBean(String filePath, String webFileDir) {
        nState = UpLoadFileState.wait;
        this.filePath = filePath;
        this.webFileDir = webFileDir;
    }

    public UpLoadFileBean(String filePath, String fileType, String webFileDir) {
        nState = UpLoadFileState.wait;
        this.filePath = filePath;
        this.fileType = fileType;
        this.webFileDir = webFileDir;
    }

    /**
     * Read order is url, filePath, nState, webFileDir, fileType, matching `writeToParcel`;
     * reordering either side swaps or corrupts fields after a round trip.
     */
    protected UpLoadFileBean(Parcel in) {
        url = in.readString();
        filePath = in.readString();
        nState = in.readInt();
        webFileDir = in.readString();
        fileType = in.readString();
    }

    /**
     * Returns a new map on each call, so callers may change it without touching the bean.
     */
    public HashMap<String, String> getUpLoadParams() {
        HashMap<String, String> params = new HashMap<>();
        return params;
    }

    public int getnState() {
        return nState;
    }

    public void setState(int nState) {
        this.nState = nState;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(filePath);
        dest.writeInt(nState);
        dest.writeString(webFileDir);
        dest.writeString(fileType);
    }

    /**
     * State codes are distinct negative ints; `UpLoadFileJob` moves a bean through start,
     * uploading, then scuess or error.
     */
    public static class UpLoadFileState {
        public static final int wait = -11;
        public static final int unneedupload = -10;
        public static final int start = -12;
        public static final int uploading = -13;
        public static final int scuess = -14;
        public static final int error = -15;
    }
}
