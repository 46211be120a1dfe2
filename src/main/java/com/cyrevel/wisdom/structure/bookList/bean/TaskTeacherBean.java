/*
 * Carries one reading task along with its books and target classes. It implements Serializable,
 * and so do both nested types, so the whole object graph can go through Java serialization. The
 * STATE_ constants name the values taskStatus may hold. BookListBean can turn a task book into a
 * BookListBookBean and maps its type code to a Chinese display label. None of the accessors check
 * their values.
 */
package com.cyrevel.wisdom.structure.bookList.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskTeacherBean implements Serializable {
    /**
     * 不发送
     */
    public static final int STATE_NOT_SEND = 0;
    /**
     * 发送中
     */
    public static final int STATE_GOING = 1;
    /**
     * 发送完成（任务完成）
     */
    public static final int STATE_COMPLETE = 2;
    /**
     * 不完成(超过截止日期仍未完成)
     */
    public static final int STATE_NOT_COMPLETE = 3;
    /**
     * 删除
     */
    public static final int STATE_DELETE = -1;

    /**
     * The UID is fixed so that instances serialized earlier still deserialize. Changing it makes
     * them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 201801091847L;


    private long taskId;
    private String taskName;
    private String createTime;
    private String endTime;
    private String restTime;
    private String createDate;
    private int timeOver;
    private int id;
    private int unFinishNum;
    private int finishNum;
    private int userId;
    private String userName;
    /**
     * Has a getter but no setter, so nothing in this class writes it and it reads 0 unless set by
     * direct field access.
     */
    private float progress;
    private int isFinish;
    private int readNum;
    private int bookNum;
    private String updateTime;
    /**
     * Also has only a getter, so it reads null unless set by direct field access.
     */
    private String updateDate;

    /**
     * Compare this against the STATE_ constants rather than raw numbers.
     */
    private int taskStatus;//任务状态0：未发送1：进行中2：完成3：截止日期后任务未完成

    /**
     * Serializing this object requires the list elements to be serializable, and BookListBean and
     * ClassListBean both are. Null lists are accepted too.
     */
    private ArrayList<BookListBean> bookList;
    private ArrayList<ClassListBean> classList;
    private String taskScope;

    public int getTimeOver() {
        return timeOver;
    }

    public void setTimeOver(int timeOver) {
        this.timeOver = timeOver;
    }

    public String getRestTime() {
        return restTime;
    }

    public void setRestTime(String restTime) {
        this.restTime = restTime;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getBookNum() {
        return bookNum;
    }

    public void setBookNum(int bookNum) {
        this.bookNum = bookNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTaskScope() {
        return taskScope;
    }

    public void setTaskScope(String taskScope) {
        this.taskScope = taskScope;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getUnFinishNum() {
        return unFinishNum;
    }

    public void setUnFinishNum(int unFinishNum) {
        this.unFinishNum = unFinishNum;
    }

    public ArrayList<BookListBean> getBookList() {
        return bookList;
    }

    public void setBookList(ArrayList<BookListBean> bookList) {
        this.bookList = bookList;
    }

    public ArrayList<ClassListBean> getClassList() {
        return classList;
    }

    public void setClassList(ArrayList<ClassListBean> classList) {
        this.classList = classList;
    }

    public float getProgress() {
        return progress;
    }

    public String getUpdateDate() {
        return updateDate;
    }


    public static class ClassListBean implements Serializable {

        private static final long serialVersionUID = 201801091849L;

        private int classId;
        private String className;
        /**
         * An int here, while the outer bean and BookListBean store taskId as a long.
         */
        private int taskId;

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

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }
    }

    public static class BookListBean implements Serializable {

        /**
         * Each class declares its own UID, and the three values differ.
         */
        private static final long serialVersionUID = 201801091848L;

        private String bookLabel;
        private String catalogName;
        private String bookIcon;
        /**
         * getTypeString matches this value case-sensitively.
         */
        private String type;
        private long taskId;
        private long bookId;

        public String getBookLabel() {
            return bookLabel;
        }

        public void setBookLabel(String bookLabel) {
            this.bookLabel = bookLabel;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getTaskId() {
            return taskId;
        }

        public void setTaskId(long taskId) {
            this.taskId = taskId;
        }

        public long getBookId() {
            return bookId;
        }

        public void setBookId(long bookId) {
            this.bookId = bookId;
        }

        /**
         * Returns a new bean in which bookId becomes id. bookLabel, type and taskId are not
         * carried over, and the Strings are shared by reference, which is harmless because Strings
         * are immutable.
         */
        public BookListBookBean copyToBookListBookBean() {
            BookListBookBean bookListBookBean = new BookListBookBean();
            bookListBookBean.setCatalogName(catalogName);
            bookListBookBean.setBookIcon(bookIcon);
            bookListBookBean.setId(bookId);
            return bookListBookBean;
        }

        /**
         * TextUtils.equals is null-safe and case-sensitive. For example "English" gives the
         * English-book label, while "english" or null falls through to the "other books" label.
         */
        public String getTypeString() {
            String typeString;
            if (TextUtils.equals(type, "school")) {//学校绘本
                typeString = "学校绘本";
            } else if (TextUtils.equals(type, "English")) {//英文绘本
                typeString = "英文绘本";
            } else if (TextUtils.equals(type, "Chinese")) {//中文绘本
                typeString = "中文绘本";
            } else {//其他绘本
                typeString = "其他绘本";
            }
            return typeString;
        }


    }
}
