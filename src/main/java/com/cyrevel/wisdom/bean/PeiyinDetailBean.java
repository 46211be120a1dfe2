/*
 * Holds one user's recording record for a book, with a list of per-page entries that each give a
 * page number, a recording URL and an image URL, and passes it between components as a Parcelable.
 * RecordContentEntity is not Parcelable, so writeToParcel and the Parcel constructor flatten the
 * list by hand. They write a count followed by three strings per entry, with -1 standing for a
 * null list. The only declared constructor takes a Parcel.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PeiyinDetailBean implements Parcelable {

    private String recordDesc;
    private String bookIcon;
    private int id;
    private int delFlag;
    private int userId;
    private String bookName;
    private int bookId;

    private List<RecordContentEntity> recordContent;

    public void setRecordDesc(String recordDesc) {
        this.recordDesc = recordDesc;
    }

    public void setBookIcon(String bookIcon) {
        this.bookIcon = bookIcon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setRecordContent(List<RecordContentEntity> recordContent) {
        this.recordContent = recordContent;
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

    public int getDelFlag() {
        return delFlag;
    }

    public int getUserId() {
        return userId;
    }

    public String getBookName() {
        return bookName;
    }

    public int getBookId() {
        return bookId;
    }

    public List<RecordContentEntity> getRecordContent() {
        return recordContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.recordDesc);
        dest.writeString(this.bookIcon);
        dest.writeInt(this.id);
        dest.writeInt(this.delFlag);
        dest.writeInt(this.userId);
        dest.writeString(this.bookName);
        dest.writeInt(this.bookId);
        // -1 marks a null list so the reader can tell it apart from an empty list, which is
        // written as 0 and read back as an empty ArrayList.
        if (this.recordContent == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(this.recordContent.size());
            // Each entry must be non-null, since its getters are called directly. The three
            // strings per entry are written in the order the constructor reads them.
            for (RecordContentEntity entity : this.recordContent) {
                dest.writeString(entity.getPageNo());
                dest.writeString(entity.getRecordUrl());
                dest.writeString(entity.getImageUrl());
            }
        }
    }

    protected PeiyinDetailBean(Parcel in) {
        this.recordDesc = in.readString();
        this.bookIcon = in.readString();
        this.id = in.readInt();
        this.delFlag = in.readInt();
        this.userId = in.readInt();
        this.bookName = in.readString();
        this.bookId = in.readInt();
        // A negative count leaves recordContent null, mirroring the -1 written for a null list. A
        // count of 2, for example, reads six strings as two entries.
        int recordCount = in.readInt();
        if (recordCount >= 0) {
            this.recordContent = new ArrayList<RecordContentEntity>(recordCount);
            for (int i = 0; i < recordCount; i++) {
                // RecordContentEntity is an inner class, so each new entity is bound to this
                // PeiyinDetailBean as its enclosing instance.
                RecordContentEntity entity = new RecordContentEntity();
                entity.setPageNo(in.readString());
                entity.setRecordUrl(in.readString());
                entity.setImageUrl(in.readString());
                this.recordContent.add(entity);
            }
        }
    }

    public static final Parcelable.Creator<PeiyinDetailBean> CREATOR = new Parcelable.Creator<PeiyinDetailBean>() {
        @Override
        public PeiyinDetailBean createFromParcel(Parcel in) {
            return new PeiyinDetailBean(in);
        }

        @Override
        public PeiyinDetailBean[] newArray(int size) {
            return new PeiyinDetailBean[size];
        }
    };

    /**
     * Non-static inner class, so an instance can only be created through an enclosing
     * PeiyinDetailBean. The page number is kept here as a String, not an int.
     */
    public class RecordContentEntity {
        private String pageNo;
        private String recordUrl;
        private String imageUrl;

        public void setPageNo(String pageNo) {
            this.pageNo = pageNo;
        }

        public void setRecordUrl(String recordUrl) {
            this.recordUrl = recordUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getPageNo() {
            return pageNo;
        }

        public String getRecordUrl() {
            return recordUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
