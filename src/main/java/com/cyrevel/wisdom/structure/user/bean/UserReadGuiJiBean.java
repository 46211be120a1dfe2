package com.cyrevel.wisdom.structure.user.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One point of a reading track (report1/queryLineGraphData): the number of books read in the
 * period labelled time, and those books. Serializable so that a list can be passed on in an
 * intent.
 */
public class UserReadGuiJiBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String time;
    private int count;
    private ArrayList<SubBean> bookList;

    public String getTime() {
        return time;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<SubBean> getBookList() {
        return bookList;
    }

    /**
     * A book read in the period.
     */
    public static class SubBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String bookName;

        public String getBookName() {
            return bookName;
        }
    }
}
