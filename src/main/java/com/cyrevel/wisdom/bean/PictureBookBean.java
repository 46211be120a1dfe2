/*
 * Holds the catalogue entry of a picture book, stored as a row of the PictureBookBean table
 * through the xUtils database annotations and passed between components as a Parcelable.
 * ImageBookConfigBean.copyToPictureBean fills part of its fields from a book configuration, and
 * the rest keep their initial values. isLandscape turns the isAcross column into a yes or no
 * answer, either for this bean or for a bare int. The Parcel constructor and writeToParcel must
 * list the same fields in the same order.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "PictureBookBean")
public class PictureBookBean implements Parcelable {
    /**
     * Values for isFree. Its initial -1 matches neither, so a bean whose isFree was never set
     * equals neither FREE nor NOT_FREE.
     */
    public static final int FREE = 1;
    public static final int NOT_FREE = 0;
    /**
     * The isAcross value that isLandscape treats as landscape; any other value, 0 included, counts
     * as not landscape.
     */
    public static final int LANDSCAPE = 1;
    /**
     * String values for the type column; type itself starts empty and so matches none of them
     * until set.
     */
    public static final String TYPE_ORIGINAL = "original";
    public static final String TYPE_CHINESE = "Chinese";
    public static final String TYPE_SCHOOL = "school";
    public static final String TYPE_ENGLISH = "English";

    /**
     * Marked not auto-incremented, so the database keeps the value set here instead of generating
     * one. copyToPictureBean sets it from the parsed book id, and -1 remains when nothing sets it.
     */
    @Column(column = "id")
    @NoAutoIncrement
    private int id = -1;
    @Column(column = "catalogName")
    private String catalogName = "";
    /**
     * count, isNew, pageSize, pageNumber, allowed and recommend all start at -1. copyToPictureBean
     * sets recommend but none of the other five.
     */
    @Column(column = "count")
    private int count = -1;
    @Column(column = "isNew")
    private int isNew = -1;
    /**
     * Stored as a float while ImageBookConfigBean keeps an int score, so copied scores arrive as
     * whole-number floats.
     */
    @Column(column = "score")
    private float score = -1.0f;
    @Column(column = "catalogId")
    private int catalogId = -1;
    @Column(column = "zipUrl")
    private String zipUrl = "";
    @Column(column = "isCourse")
    private String isCourse = "";
    @Column(column = "recommend")
    private int recommend = -1;
    @Column(column = "bookDesc")
    private String bookDesc = "";
    @Column(column = "bookIcon")
    private String bookIcon = "";
    @Column(column = "bookName")
    private String bookName = "";
    @Column(column = "pageSize")
    private int pageSize = -1;
    @Column(column = "pageNumber")
    private int pageNumber = -1;
    @Column(column = "bookLabel")
    private String bookLabel = "";
    @Column(column = "type")
    private String type = "";
    @Column(column = "isFree")
    private int isFree = -1;
    @Column(column = "allowed")
    private int allowed = -1;
    /**
     * Starts at 0, while isAcross starts at 1, so a bean built with the no-argument constructor
     * reports isLandscape() as true.
     */
    @Column(column = "evalatable")
    private int evalatable = 0;
    @Column(column = "isAcross")
    private int isAcross = 1;

    public int getIsAcross() {
        return isAcross;
    }

    public void setIsAcross(int isAcross) {
        this.isAcross = isAcross;
    }

    public int getAllowed() {
        return allowed;
    }

    public void setAllowed(int allowed) {
        this.allowed = allowed;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public PictureBookBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getIsCourse() {
        return isCourse;
    }

    public void setIsCourse(String isCourse) {
        this.isCourse = isCourse;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public String getBookDesc() {
        return bookDesc;
    }

    public void setBookDesc(String bookDesc) {
        this.bookDesc = bookDesc;
    }

    public String getBookIcon() {
        return bookIcon;
    }

    public void setBookIcon(String bookIcon) {
        this.bookIcon = bookIcon;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getBookLabel() {
        return bookLabel;
    }

    public void setBookLabel(String bookLabel) {
        this.bookLabel = bookLabel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Instance form of the static check below, applied to this bean's own isAcross.
     */
    public boolean isLandscape() {
        return isAcross == LANDSCAPE;
    }

    /**
     * Static form for callers holding only the raw isAcross int, such as
     * ImageBookConfigBean.getIsAcross(); 1 gives true and 0 gives false.
     */
    public static boolean isLandscape(int isAcross) {
        return isAcross == LANDSCAPE;
    }

    public int getEvalatable() {
        return evalatable;
    }

    public void setEvalatable(int evalatable) {
        this.evalatable = evalatable;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one must go in
     * at the same place in the other, or each later value is read into the wrong field.
     */
    protected PictureBookBean(Parcel in) {
        this.id = in.readInt();
        this.catalogName = in.readString();
        this.count = in.readInt();
        this.isNew = in.readInt();
        this.score = in.readFloat();
        this.catalogId = in.readInt();
        this.zipUrl = in.readString();
        this.isCourse = in.readString();
        this.recommend = in.readInt();
        this.bookDesc = in.readString();
        this.bookIcon = in.readString();
        this.bookName = in.readString();
        this.pageSize = in.readInt();
        this.pageNumber = in.readInt();
        this.bookLabel = in.readString();
        this.type = in.readString();
        this.isFree = in.readInt();
        this.allowed = in.readInt();
        this.evalatable = in.readInt();
        this.isAcross=in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.catalogName);
        dest.writeInt(this.count);
        dest.writeInt(this.isNew);
        dest.writeFloat(this.score);
        dest.writeInt(this.catalogId);
        dest.writeString(this.zipUrl);
        dest.writeString(this.isCourse);
        dest.writeInt(this.recommend);
        dest.writeString(this.bookDesc);
        dest.writeString(this.bookIcon);
        dest.writeString(this.bookName);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.pageNumber);
        dest.writeString(this.bookLabel);
        dest.writeString(this.type);
        dest.writeInt(this.isFree);
        dest.writeInt(this.allowed);
        dest.writeInt(this.evalatable);
        dest.writeInt(this.isAcross);
    }

    /**
     * Used by Parcel to rebuild beans through the protected constructor and to allocate arrays of
     * them.
     */
    public static final Parcelable.Creator<PictureBookBean> CREATOR = new Parcelable.Creator<PictureBookBean>() {
        @Override
        public PictureBookBean createFromParcel(Parcel source) {
            return new PictureBookBean(source);
        }

        @Override
        public PictureBookBean[] newArray(int size) {
            return new PictureBookBean[size];
        }
    };
}
