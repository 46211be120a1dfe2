package com.cyrevel.wisdom.structure.user.bean;

/**
 * A class the teacher teaches (the classList of user/getTeacherClass). taskId is only set when
 * the class is copied from a reading task.
 */
public class TeacherClassBean {
    private long classId;
    private String className;
    private String taskId;

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
