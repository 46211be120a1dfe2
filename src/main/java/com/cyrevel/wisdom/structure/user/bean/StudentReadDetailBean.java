package com.cyrevel.wisdom.structure.user.bean;

/**
 * One book of a student's reading detail (report1/queryStudentReadDetail): how often it was read
 * alone and with a parent, the stars and works earned, and the share of correct answers
 * (-1 not answered, -2 no questions).
 */
public class StudentReadDetailBean {
    private String bookName;
    private String bookIcon;
    private int ownReading;
    private int parentReading;
    private int workScore;
    private int workCount;
    private float correctRate;

    public String getBookName() {
        return bookName;
    }

    public String getBookIcon() {
        return bookIcon;
    }

    public int getOwnReading() {
        return ownReading;
    }

    public int getParentReading() {
        return parentReading;
    }

    public int getWorkScore() {
        return workScore;
    }

    public int getWorkCount() {
        return workCount;
    }

    public float getCorrectRate() {
        return correctRate;
    }
}
