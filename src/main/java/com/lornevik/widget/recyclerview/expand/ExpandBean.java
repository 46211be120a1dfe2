package com.lornevik.widget.recyclerview.expand;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the tree an ExpandBaseAdapter shows: any object, its level (0 for top-level rows),
 * its children and whether they are shown. A node starts collapsed.
 */
public class ExpandBean {
    private int level;
    private Object object;
    private boolean expand;
    private List<ExpandBean> childList = new ArrayList<>();

    public ExpandBean(Object object) {
        this(0, object);
    }

    public ExpandBean(int level, Object object) {
        this.level = level;
        this.object = object;
    }

    public int getLevel() {
        return level;
    }

    public Object getObject() {
        return object;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public void addChild(ExpandBean child) {
        childList.add(child);
    }

    public boolean hasChild() {
        return !childList.isEmpty();
    }

    public List<ExpandBean> getChildList() {
        return childList;
    }
}
