package com.cyrevel.wisdom.structure.user.bean;

/**
 * A student of a class (the studentInfos of user/getStudentsByClassId). The book list screen puts
 * an entry with userId -1 in front to stand for "select all".
 */
public class StudentInfoBean {
    private long userId;
    private String userName;
    private String logoUrl;

    public StudentInfoBean() {
    }

    public StudentInfoBean(long userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
