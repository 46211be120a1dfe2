package com.cyrevel.wisdom.bean;

/**
 * A code with its display name. CommonListPopuWindow shows each item through toString(), which
 * gives the name.
 */
public class CodeNameBean {
    private String code;
    private String name;

    @Override
    public String toString() {
        return name;
    }
}
