package com.cyrevel.wisdom.bean;

/**
 * The "record" of book/queryBookDetail as SearchFragment reads it: only the book's type
 * (PictureBookBean.TYPE_*) is used.
 */
public class PictureBookDetailBean {
    private String type = "";

    public String getType() {
        return type;
    }
}
