package com.cyrevel.wisdom.structure.user.bean;

import java.io.Serializable;

/**
 * A student in the class reading ranking (report1/queryClassStudentsReadList): books read in
 * total and with a parent. Serializable so that a list can be passed on in an intent.
 */
public class UserReadRankingBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private long userId;
    private String userName;
    private String logoUrl;
    private int totalReading;
    private int parentReading;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getTotalReading() {
        return totalReading;
    }

    /**
     * totalReading as text, for a TextView (an int would be read as a resource id).
     */
    public String getTotalReadingStr() {
        return String.valueOf(totalReading);
    }

    public int getParentReading() {
        return parentReading;
    }
}
