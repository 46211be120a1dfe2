/*
 * Holds a workbook's icon, name, id and work count; the class exposes only getters and nothing in
 * it sets the fields.
 */
package com.cyrevel.wisdom.structure.user.bean;

import java.io.Serializable;

public class WorkBookBean implements Serializable {

    /**
     * 序列化
     */
    private static final long serialVersionUID = 201709281109L;

    private String bookIcon;
    private String bookName;
    private String id;
    private int workCount;

    public String getBookIcon() {
        return bookIcon;
    }

    public int getWorkCount() {
        return workCount;
    }

    public String getId() {
        return id;
    }

    public String getBookName() {
        return bookName;
    }

}
