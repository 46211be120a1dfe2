package com.cyrevel.wisdom.structure.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One book type of the reading pie (report1/queryPieGraphData): its name, its tag (1 to 3, the
 * index of its button on the read type screen, 0 being "all"), the books read of it and the
 * same split by catalog. Serializable so that a list can be passed on in an intent.
 */
public class UserReadTypeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String typeStr;
    private int typeTag;
    private int count;
    private List<SubBean> subList;

    public String getTypeStr() {
        return typeStr;
    }

    public int getTypeTag() {
        return typeTag;
    }

    public int getCount() {
        return count;
    }

    public List<SubBean> getSubList() {
        return subList;
    }

    /**
     * The books read of one catalog of the type.
     */
    public static class SubBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String catalogName;
        private int count;

        public String getCatalogName() {
            return catalogName;
        }

        public int getCount() {
            return count;
        }
    }
}
