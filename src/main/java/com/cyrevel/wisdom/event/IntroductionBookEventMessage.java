package com.cyrevel.wisdom.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyrevel.wisdom.bean.PictureBookBean;

/**
 * Event for the book introduction screens. what 0 carries a changed book, what 1 a newly saved
 * comment score, what 10001 the end of a parent-reading report. Fields a constructor does not set
 * keep their defaults of null and 0.
 */
public class IntroductionBookEventMessage implements Parcelable {
    private int what = -1;
    private PictureBookBean pictureBookBean = null;
    private float score = 0f;

    public IntroductionBookEventMessage() {
    }

    public IntroductionBookEventMessage(PictureBookBean pictureBookBean, int what) {
        this.pictureBookBean = pictureBookBean;
        this.what = what;
    }

    public IntroductionBookEventMessage(float score, int what) {
        this.score = score;
        this.what = what;
    }

    /**
     * Reads in writeToParcel's order: what, book, score. A null book comes back as null.
     */
    protected IntroductionBookEventMessage(Parcel in) {
        what = in.readInt();
        pictureBookBean = in.readParcelable(PictureBookBean.class.getClassLoader());
        score = in.readFloat();
    }

    public static final Creator<IntroductionBookEventMessage> CREATOR = new Creator<IntroductionBookEventMessage>() {
        @Override
        public IntroductionBookEventMessage createFromParcel(Parcel in) {
            return new IntroductionBookEventMessage(in);
        }

        @Override
        public IntroductionBookEventMessage[] newArray(int size) {
            return new IntroductionBookEventMessage[size];
        }
    };

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(what);
        dest.writeParcelable(pictureBookBean, 0);
        dest.writeFloat(score);
    }
}
