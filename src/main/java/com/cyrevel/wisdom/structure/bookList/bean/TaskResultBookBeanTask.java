package com.cyrevel.wisdom.structure.bookList.bean;

/**
 * One book of a student's reading task (task/queryUserTaskDetail), as listed in finishList or
 * unFinishList. isNew, recommend and isFree are 1 when true.
 */
public class TaskResultBookBeanTask {
    private long id;
    private String bookIcon;
    private int isNew;
    private int recommend;
    private int isFree;

    public long getId() {
        return id;
    }

    public String getBookIcon() {
        return bookIcon;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getRecommend() {
        return recommend;
    }

    public int getIsFree() {
        return isFree;
    }
}
