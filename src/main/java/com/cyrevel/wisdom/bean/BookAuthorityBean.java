/*
 * Holds an allowed flag, a class id and a class name, and copies them through a Parcel in the
 * order allowed, classId, className, which the Parcel constructor reads back in the same order.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BookAuthorityBean implements Parcelable {
	private int allowed;
	private int classId;
	private String className;

	public int getAllowed() {
		return allowed;
	}

	public void setAllowed(int allowed) {
		this.allowed = allowed;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.allowed);
		dest.writeInt(this.classId);
		dest.writeString(this.className);
	}

	public BookAuthorityBean() {
	}

	/**
	 * Must read the int, int, string sequence that writeToParcel writes; a change to one side has
	 * to be mirrored on the other.
	 */
	protected BookAuthorityBean(Parcel in) {
		this.allowed = in.readInt();
		this.classId = in.readInt();
		this.className = in.readString();
	}

	public static final Parcelable.Creator<BookAuthorityBean> CREATOR = new Parcelable.Creator<BookAuthorityBean>() {
		public BookAuthorityBean createFromParcel(Parcel source) {
			return new BookAuthorityBean(source);
		}

		public BookAuthorityBean[] newArray(int size) {
			return new BookAuthorityBean[size];
		}
	};
}
