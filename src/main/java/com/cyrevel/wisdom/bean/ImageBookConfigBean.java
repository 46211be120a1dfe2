/*
 * Holds one picture book's configuration as Gson reads it from JSON, including its pages under the
 * key contentList, and carries it between Android components as a Parcelable. getRelativePath
 * turns the zip URL and id into the folder the book is unpacked into under the application's
 * download directory. getImageBookPageBeanList hands out the pages sorted by page number, and
 * copyToPictureBean copies part of the fields into a PictureBookBean. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, and the page list goes through
 * ImageBookPageBean's own CREATOR.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.wisdom.application.WisDomApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageBookConfigBean implements Parcelable {
    /**
     * Declared as a String while the other flags here are ints, so it can only be matched with
     * equals, not with ==.
     */
    public static final String TYPE_NO = "0";
    //0没有对应习题的读物，1有对应的习题
    public static final int TYPE_EXERCISE = 1;
    //0单页，1双页
    public static final int TYPE_ONE = 0;
    /**
     * TYPE_TWO, TYPE_EXERCISE and TYPE_TRANSLATE are all 1, so the field a value is checked
     * against decides what it means.
     */
    public static final int TYPE_TWO = 1;
    //英汉对照还是母语原文1代表对照
    public static final int TYPE_TRANSLATE = 1;

    /**
     * String fields start as empty strings rather than null. A bean built with the no-argument
     * constructor, or by Gson from JSON that omits a key, therefore reads as empty for that field.
     */
    private String type = "";
    private String bookIcon = "";
    private String id = "";
    private String bookPath = "";
    private String grade = "";
    private String catalogName = "";
    private String catalogId = "";
    private String isCourse = "";
    private String createDate = "";
    private String bookName = "";
    private String bookDesc = "";
    private String gradeName = "";
    private String zipUrl = "";
    private String schoolId = "";
    private String bookLabel = "";
    private String delFlag = "";
    /**
     * Starts at 1, the value PictureBookBean.LANDSCAPE tests for, so a book whose data never sets
     * it counts as landscape once copied by copyToPictureBean.
     */
    private int isAcross = 1;
    private int isCollect;
    private int evalatable;
    private int score;
    private int evalateScore;
    private int translate;
    private int isSilent;
    /**
     * Gson fills this from the JSON array named contentList; the Java field name itself never
     * appears in the JSON.
     */
    @SerializedName("contentList")
    private ArrayList<ImageBookPageBean> imageBookPageBeanList = new ArrayList<>();
    private int bookType;
    private int hasExercise;
    private int isFree;
    private int recommend;

    public ImageBookConfigBean() {
    }

    public int getIsAcross() {
        return isAcross;
    }

    public int getEvalateScore() {
        return evalateScore;
    }

    public void setEvalateScore(int evalateScore) {
        this.evalateScore = evalateScore;
    }

    public void setIsAcross(int isAcross) {
        this.isAcross = isAcross;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getEvalatable() {
        return evalatable;
    }

    public void setEvalatable(int evalatable) {
        this.evalatable = evalatable;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getIsSilent() {
        return isSilent;
    }

    public void setIsSilent(int isSilent) {
        this.isSilent = isSilent;
    }

    public int getTranslate() {
        return translate;
    }

    public void setTranslate(int translate) {
        this.translate = translate;
    }

    /**
     * Builds the unpack folder of this book from the file name that
     * FileUtils.getUrlContrainFileName returns for zipUrl, with every ".zip" removed from it. The
     * name is kept when it starts with "book" and is otherwise replaced by "book" plus id. For
     * example, "book12.zip" gives "book12", while "story.zip" with id "7" gives "book7". The
     * result is the download path, a separator, that name and a closing separator.
     */
    public String getRelativePath() {
        String downloadBookName = FileUtils.getUrlContrainFileName(zipUrl).replace(".zip", "");
        // An empty name skips the replacement and is used as it is, leaving two separators in a
        // row at the end of the returned path.
        if (!TextUtils.isEmpty(downloadBookName) && !downloadBookName.startsWith("book")) {
            downloadBookName = "book" + id;
        }
        // Needs the WisDomApplication instance to exist, since the download path comes from its
        // file manager on each call.
        String unZipPath = WisDomApplication.getInstance().getSDFileManager().getDownLoadPath();
        return unZipPath + File.separator + downloadBookName + File.separator;

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public int getHasExercise() {
        return hasExercise;
    }

    public void setHasExercise(int hasExercise) {
        this.hasExercise = hasExercise;
    }

    public String getIsCourse() {
        return isCourse;
    }

    public void setIsCourse(String isCourse) {
        this.isCourse = isCourse;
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

    public String getBookLabel() {
        return bookLabel;
    }

    public void setBookLabel(String bookLabel) {
        this.bookLabel = bookLabel;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookPath() {
        return bookPath;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Sorts the list in place on every call, ordered by page number through
     * ImageBookPageBean.compareTo. It returns the stored list itself, so changes the caller makes
     * alter this bean.
     */
    public List<ImageBookPageBean> getImageBookPageBeanList() {
        Collections.sort(imageBookPageBeanList);
        return imageBookPageBeanList;
    }

    /**
     * Stores the given list as it is; it is only sorted when read back through the getter.
     */
    public void setImageBookPageBeanList(ArrayList<ImageBookPageBean> imageBookPageBeanList) {
        this.imageBookPageBeanList = imageBookPageBeanList;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeInt(this.bookType);
        dest.writeInt(this.translate);
        dest.writeInt(this.isSilent);
        dest.writeString(this.bookIcon);
        dest.writeString(this.id);
        dest.writeString(this.bookPath);
        dest.writeString(this.grade);
        dest.writeString(this.createDate);
        dest.writeString(this.bookName);
        dest.writeString(this.bookDesc);
        dest.writeString(this.gradeName);
        dest.writeString(this.zipUrl);
        dest.writeString(this.schoolId);
        dest.writeString(this.bookLabel);
        dest.writeString(this.delFlag);
        dest.writeInt(this.evalatable);
        dest.writeInt(this.isAcross);
        dest.writeInt(this.score);
        dest.writeInt(this.evalateScore);
        dest.writeInt(this.hasExercise);
        dest.writeInt(this.isFree);
        dest.writeInt(this.recommend);
        dest.writeString(this.catalogName);
        dest.writeString(this.catalogId);
        dest.writeString(this.isCourse);
        dest.writeInt(this.isCollect);
        // Each page goes through ImageBookPageBean.writeToParcel, which carries its eight source
        // fields but not its cached local paths.
        dest.writeTypedList(this.imageBookPageBeanList);
    }

    protected ImageBookConfigBean(Parcel in) {
        this.type = in.readString();
        this.bookType = in.readInt();
        this.translate = in.readInt();
        this.isSilent = in.readInt();
        this.bookIcon = in.readString();
        this.id = in.readString();
        this.bookPath = in.readString();
        this.grade = in.readString();
        this.createDate = in.readString();
        this.bookName = in.readString();
        this.bookDesc = in.readString();
        this.gradeName = in.readString();
        this.zipUrl = in.readString();
        this.schoolId = in.readString();
        this.bookLabel = in.readString();
        this.delFlag = in.readString();
        this.evalatable = in.readInt();
        this.isAcross = in.readInt();
        this.score = in.readInt();
        this.evalateScore = in.readInt();
        this.hasExercise = in.readInt();
        this.isFree = in.readInt();
        this.recommend = in.readInt();
        this.catalogName = in.readString();
        this.catalogId = in.readString();
        this.isCourse = in.readString();
        this.isCollect = in.readInt();
        // readTypedList fills a list it is given, so a list must be in place before the call.
        this.imageBookPageBeanList = new ArrayList<>();
        in.readTypedList(imageBookPageBeanList, ImageBookPageBean.CREATOR);
    }

    public static final Parcelable.Creator<ImageBookConfigBean> CREATOR = new Parcelable.Creator<ImageBookConfigBean>() {
        @Override
        public ImageBookConfigBean createFromParcel(Parcel source) {
            return new ImageBookConfigBean(source);
        }

        @Override
        public ImageBookConfigBean[] newArray(int size) {
            return new ImageBookConfigBean[size];
        }
    };

    /**
     * Copies the fields shared with PictureBookBean. count, isNew, pageSize, pageNumber and
     * allowed are not set and keep PictureBookBean's initial -1, and the int score widens to
     * float, e.g. 85 becomes 85.0f.
     */
    public PictureBookBean copyToPictureBean() {
        PictureBookBean pictureBookBean = new PictureBookBean();
        // Integer.parseInt throws NumberFormatException when id is empty, as it is by default, or
        // is not a whole number. catalogId below follows the same rule.
        pictureBookBean.setId(Integer.parseInt(id));
        pictureBookBean.setCatalogName(catalogName);
        pictureBookBean.setScore(score);
        pictureBookBean.setCatalogId(Integer.parseInt(catalogId));
        pictureBookBean.setZipUrl(zipUrl);
        pictureBookBean.setIsCourse(isCourse);
        pictureBookBean.setBookDesc(bookDesc);
        pictureBookBean.setBookIcon(bookIcon);
        pictureBookBean.setBookName(bookName);
        pictureBookBean.setBookLabel(bookLabel);
        pictureBookBean.setType(type);
        pictureBookBean.setIsFree(isFree);
        pictureBookBean.setEvalatable(evalatable);
        pictureBookBean.setIsAcross(isAcross);
        pictureBookBean.setRecommend(recommend);
        return pictureBookBean;
    }
}
