/*
 * Carries one record as a Parcelable for passing between Android components: a description, a book
 * icon, book name and book id, a record id, a score and an isAcross value held as an int.
 * writeToParcel writes the seven fields in a fixed order. CREATOR passes the Parcel to the public
 * constructor, which reads them back in the same order.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SamplePeiyinBean implements Parcelable {
    private String recordDesc;
    private String bookIcon;
    private int id;
    private String bookName;
    private int bookId;
    private int score;
    private int isAcross;

    /**
     * Public, so any caller holding a Parcel positioned at these seven values can build an
     * instance directly.
     */
    public SamplePeiyinBean(Parcel in) {
        recordDesc = in.readString();
        bookIcon = in.readString();
        id = in.readInt();
        bookName = in.readString();
        bookId = in.readInt();
        score = in.readInt();
        isAcross = in.readInt();
    }

    /**
     * Leaves ints at 0 and strings at null until the setters run.
     */
    public SamplePeiyinBean() {
    }

    public static final Creator<SamplePeiyinBean> CREATOR = new Creator<SamplePeiyinBean>() {
        @Override
        public SamplePeiyinBean createFromParcel(Parcel in) {
            return new SamplePeiyinBean(in);
        }

        @Override
        public SamplePeiyinBean[] newArray(int size) {
            return new SamplePeiyinBean[size];
        }
    };

    public void setRecordDesc(String recordDesc) {
        this.recordDesc = recordDesc;
    }

    public void setBookIcon(String bookIcon) {
        this.bookIcon = bookIcon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getRecordDesc() {
        return recordDesc;
    }

    public String getBookIcon() {
        return bookIcon;
    }

    public int getId() {
        return id;
    }

    public String getBookName() {
        return bookName;
    }

    public int getBookId() {
        return bookId;
    }

    public int getIsAcross() {
        return isAcross;
    }

    public void setIsAcross(int isAcross) {
        this.isAcross = isAcross;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the constructor's reads (string, string, int, string, int, int, int); any
        // mismatch misreads every later field.
        dest.writeString(recordDesc);
        dest.writeString(bookIcon);
        dest.writeInt(id);
        dest.writeString(bookName);
        dest.writeInt(bookId);
        dest.writeInt(score);
        dest.writeInt(isAcross);
    }
}
