/*
 * Holds one grade code with its display name and can travel between Android components as a
 * Parcelable. writeToParcel writes the two strings, and CREATOR rebuilds the bean through the
 * Parcel constructor, so both must keep the same field order. Both fields start as empty strings,
 * so a bean from the no-argument constructor has the empty grade.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One age group (grade) of book/queryGradeList. An empty grade stands for all ages.
 */
public class AgeGroupBean implements Parcelable {
    private String grade = "";
    private String gradeName = "";

    public AgeGroupBean() {
    }

    /**
     * Stores the arguments as given; a null passed here replaces the empty default.
     */
    public AgeGroupBean(String grade, String gradeName) {
        this.grade = grade;
        this.gradeName = gradeName;
    }

    /**
     * Reads in writeToParcel's order: grade, gradeName.
     */
    protected AgeGroupBean(Parcel in) {
        grade = in.readString();
        gradeName = in.readString();
    }

    public static final Creator<AgeGroupBean> CREATOR = new Creator<AgeGroupBean>() {
        @Override
        public AgeGroupBean createFromParcel(Parcel in) {
            return new AgeGroupBean(in);
        }

        @Override
        public AgeGroupBean[] newArray(int size) {
            return new AgeGroupBean[size];
        }
    };

    public String getGrade() {
        return grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    @Override
    public int describeContents() {
        // 0 because the bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(grade);
        dest.writeString(gradeName);
    }
}
