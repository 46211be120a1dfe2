package com.cyrevel.wisdom.structure.circle.bean;

import java.util.List;

/**
 * One grade a teacher teaches, with the teacher's classes in it (user/queryClassListByTeacherId).
 * In the class selection dialog a ClassBean selects its grade and a ClassListBean its class.
 */
public class ClassBean implements IClassBase {
    private int grade;
    private String gradeName;
    private List<ClassListBean> classList;

    public List<ClassListBean> getClassList() {
        return classList;
    }

    @Override
    public String getName() {
        return gradeName;
    }

    @Override
    public String getScope() {
        return "grade";
    }

    @Override
    public String getId() {
        return String.valueOf(grade);
    }

    public static class ClassListBean implements IClassBase {
        private long classId;
        private String className;

        @Override
        public String getName() {
            return className;
        }

        @Override
        public String getScope() {
            return "class";
        }

        @Override
        public String getId() {
            return String.valueOf(classId);
        }
    }
}
