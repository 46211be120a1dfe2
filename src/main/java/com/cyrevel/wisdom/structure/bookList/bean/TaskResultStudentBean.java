package com.cyrevel.wisdom.structure.bookList.bean;

/**
 * One student of a class in a reading task (task/queryBookTaskDetail), as listed in finishList or
 * unFinishList. finishRate is the finished share of the task's books, from 0 to 1.
 */
public class TaskResultStudentBean {
    private int userId;
    private long taskId;
    private String userName;
    private String logoUrl;
    private float finishRate;

    public int getUserId() {
        return userId;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getUserName() {
        return userName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public float getFinishRate() {
        return finishRate;
    }
}
