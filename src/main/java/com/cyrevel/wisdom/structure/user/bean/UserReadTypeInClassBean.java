package com.cyrevel.wisdom.structure.user.bean;

/**
 * A book in the class's reading ranking of one type (report1/queryClassBookRankList): how often
 * it was read.
 */
public class UserReadTypeInClassBean {
    private String bookName;
    private String bookIcon;
    private int count;

    public String getBookName() {
        return bookName;
    }

    public String getBookIcon() {
        return bookIcon;
    }

    public int getCount() {
        return count;
    }
}
