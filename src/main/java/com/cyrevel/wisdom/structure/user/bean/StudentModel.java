package com.cyrevel.wisdom.structure.user.bean;

/**
 * The grade and class of a student (the "record" of user/queryStudentInfo).
 */
public class StudentModel {
    private int grade;
    private String gradeName;
    private long classId;
    private String className;

    public int getGrade() {
        return grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public long getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }
}
