/*
 * Describes one attachment by a remote url, a local storage path, a file type, a description, and
 * progress and state integers, and picks which location to open. String fields start as empty
 * strings, progress as -1 and state as 0; the Parcel constructor and writeToParcel move all six
 * fields in one fixed order.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyrevel.utils.CommonUtils;

public class AttachBean implements Parcelable {
	private String url = "";
	private String discription = "";
	private String fileSdCardPath = "";
	private String fileType = "";
	private int fileProgress = -1;
	private int fileState = 0;

	public AttachBean() {
		super();
	}

	public int getFileProgress() {
		return fileProgress;
	}

	public void setFileProgress(int fileProgress) {
		this.fileProgress = fileProgress;
	}

	public int getFileState() {
		return fileState;
	}

	public void setFileState(int fileState) {
		this.fileState = fileState;
	}

	public String getDiscription() {
		// A null or empty description is replaced with "" and kept in the field, so callers get a
		// non-null string even after setDiscription(null).
		if (TextUtils.isEmpty(discription)) {
			discription = "";
		}
		return discription;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileSdCardPath() {
		return fileSdCardPath;
	}

	public void setFileSdCardPath(String fileSdCardPath) {
		this.fileSdCardPath = fileSdCardPath;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setDiscription(String discription) {
		this.discription = discription;
	}

	/**
	 * 取得浏览的附件地址
	 *
	 * @return
	 */
	public String getBrowFileUrl() {
		// Sound attachments prefer the local path and fall back to url; every other type prefers
		// url and falls back to the local path. Example: type "sound", path "p", url "u" returns
		// "p"; type "image" with the same values returns "u".
		if (fileType.equals("sound")) {
			if (!CommonUtils.nullToString(fileSdCardPath).equals("")) {
				return getFileSdCardPath();
			} else {
				return getUrl();
			}
		} else {
			if (!CommonUtils.nullToString(url).equals("")) {
				return getUrl();
			} else {
				return getFileSdCardPath();
			}
		}

	}

	/**
	 * @return 是否是网络文件
	 */
	public boolean isWebUrl() {
		// Only url is checked, so a bean that also has a local path still counts as a web file
		// when url is set.
		String fileWebUrl = CommonUtils.nullToString(url);
		if (!TextUtils.isEmpty(fileWebUrl)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.url);
		dest.writeString(this.discription);
		dest.writeString(this.fileSdCardPath);
		dest.writeString(this.fileType);
		dest.writeInt(this.fileProgress);
		dest.writeInt(this.fileState);
	}

	/**
	 * Reads in the order writeToParcel writes; reordering either side would assign strings to the
	 * wrong fields.
	 */
	protected AttachBean(Parcel in) {
		this.url = in.readString();
		this.discription = in.readString();
		this.fileSdCardPath = in.readString();
		this.fileType = in.readString();
		this.fileProgress = in.readInt();
		this.fileState = in.readInt();
	}

	public static final Parcelable.Creator<AttachBean> CREATOR = new Parcelable.Creator<AttachBean>() {
		public AttachBean createFromParcel(Parcel source) {
			return new AttachBean(source);
		}

		public AttachBean[] newArray(int size) {
			return new AttachBean[size];
		}
	};

	/**
	 * Leaves url, description, progress and state at their defaults, so only the type and local
	 * path are set.
	 */
	public AttachBean(String fileType, String fileSdCardPath) {
		this.fileType = fileType;
		this.fileSdCardPath = fileSdCardPath;
	}
}
