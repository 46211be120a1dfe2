/*
 * Holds one book's data as plain fields with getters and setters and no logic or checks: each
 * setter stores its value as given, null included. Most is-prefixed fields such as isNew and
 * isFree, together with recommend, are ints, while isCourse and delFlag are Strings, so callers
 * must compare each one in its stored type. Instances built by
 * TaskTeacherBean.BookListBean.copyToBookListBookBean fill only id, bookIcon and catalogName.
 * Every other field keeps its Java default of 0, false or null.
 */
package com.cyrevel.wisdom.structure.bookList.bean;

public class BookListBookBean {

    /**
     * Filled from BookListBean.bookId when a bean is built by the conversion helper.
     */
    private long id;
    private String bookIcon;
    private String bookName;
    private String createDate;
    private String gradeName;
    private String grade;
    private String updateTime;
    private String bookDesc;
    private String bookLabel;
    private String delFlag;
    private long schoolId;
    /**
     * An int, while id and schoolId are longs.
     */
    private int catalogId;
    private int isNew;
    private int isSilent;
    private int isAcross;
    /**
     * A String, unlike the int is-prefixed fields beside it.
     */
    private String isCourse;
    private int sortWite;
    private int isFree;
    /**
     * A String, while schoolId is a long, so the two cannot be compared directly.
     */
    private String repeatSchoolId;
    private int bookType;
    private int isRepeat;
    private int evalatable;
    private String zipUrl;
    private String catalogName;
    private int recommend;
    /**
     * Nothing here derives pos. It holds whatever the caller last passed to setPos, or 0.
     */
    private int pos;

    /**
     * An int kept separate from the boolean isSelect: setting one never changes the other.
     */
    private int isSelected;

    private String bookMp3;

    private int translate;

    /**
     * Its accessors are named isSelect and setSelect, not the getX/setX pattern used elsewhere.
     */
    private boolean isSelect;
    private String bookPath;

    private String remark;

    private String sortTime;

    public String getSortTime() {
        return sortTime;
    }

    public void setSortTime(String sortTime) {
        this.sortTime = sortTime;
    }

    public String getIsCourse() {
        return isCourse;
    }

    public void setIsCourse(String isCourse) {
        this.isCourse = isCourse;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public int getSortWite() {
        return sortWite;
    }

    public void setSortWite(int sortWite) {
        this.sortWite = sortWite;
    }

    public int getTranslate() {
        return translate;
    }

    public void setTranslate(int translate) {
        this.translate = translate;
    }

    public String getBookLabel() {
        return bookLabel;
    }

    public void setBookLabel(String bookLabel) {
        this.bookLabel = bookLabel;
    }

    public int getIsAcross() {
        return isAcross;
    }

    public void setIsAcross(int isAcross) {
        this.isAcross = isAcross;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getBookPath() {
        return bookPath;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIsRepeat() {
        return isRepeat;
    }

    public void setIsRepeat(int isRepeat) {
        this.isRepeat = isRepeat;
    }

    public String getBookMp3() {
        return bookMp3;
    }

    public void setBookMp3(String bookMp3) {
        this.bookMp3 = bookMp3;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public int getEvalatable() {
        return evalatable;
    }

    public void setEvalatable(int evalatable) {
        this.evalatable = evalatable;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookDesc() {
        return bookDesc;
    }

    public void setBookDesc(String bookDesc) {
        this.bookDesc = bookDesc;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getBookIcon() {
        return bookIcon;
    }

    public void setBookIcon(String bookIcon) {
        this.bookIcon = bookIcon;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getRepeatSchoolId() {
        return repeatSchoolId;
    }

    public void setRepeatSchoolId(String repeatSchoolId) {
        this.repeatSchoolId = repeatSchoolId;
    }

    public int getIsSilent() {
        return isSilent;
    }

    public void setIsSilent(int isSilent) {
        this.isSilent = isSilent;
    }

    public int getBookType() {
        return bookType;
    }

    /**
     * Reads the boolean isSelect, not the int returned by getIsSelected.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Writes the same field that getBookType reads, even though the two are declared apart.
     */
    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }
}
