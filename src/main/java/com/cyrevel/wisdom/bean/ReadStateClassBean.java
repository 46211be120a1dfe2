/*
 * Carries five values for one class as a Parcelable so it can be passed between Android
 * components: two reading counts, the class id, the class name and a comment count. writeToParcel
 * flattens the fields in a fixed order. CREATOR rebuilds an instance by handing the Parcel to the
 * protected constructor, which reads them back in that same order.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReadStateClassBean implements Parcelable {
    private int parentReading;
    private int ownReading;
    private int classId;
    private String className;
    private int comments;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly; swapping two int lines would
        // silently exchange their values on the receiving side.
        dest.writeInt(this.parentReading);
        dest.writeInt(this.ownReading);
        dest.writeInt(this.classId);
        // A null className is written and read back as null.
        dest.writeString(this.className);
        dest.writeInt(this.comments);
    }

    /**
     * Ints start at 0 and className at null until the setters run.
     */
    public ReadStateClassBean() {
    }

    protected ReadStateClassBean(Parcel in) {
        this.parentReading = in.readInt();
        this.ownReading = in.readInt();
        this.classId = in.readInt();
        this.className = in.readString();
        this.comments = in.readInt();
    }

    public static final Creator<ReadStateClassBean> CREATOR = new Creator<ReadStateClassBean>() {
        @Override
        public ReadStateClassBean createFromParcel(Parcel source) {
            return new ReadStateClassBean(source);
        }

        @Override
        public ReadStateClassBean[] newArray(int size) {
            // The returned array holds only nulls.
            return new ReadStateClassBean[size];
        }
    };

    public int getOwnReading() {
        return ownReading;
    }

    public void setOwnReading(int ownReading) {
        this.ownReading = ownReading;
    }

    public int getParentReading() {
        return parentReading;
    }

    public void setParentReading(int parentReading) {
        this.parentReading = parentReading;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }
}
