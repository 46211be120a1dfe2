package com.cyrevel.wisdom.structure.circle.bean;

/**
 * A top-level entry of the class selection dialog. The two-argument form builds a group header
 * with no scope of its own.
 */
public class SelectClassFirstLevelBean implements IClassBase {
    private String scope = "";
    private String name = "";
    private String id = "";

    public SelectClassFirstLevelBean(String scope, String name, String id) {
        this.scope = scope;
        this.name = name;
        this.id = id;
    }

    public SelectClassFirstLevelBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getScope() {
        return scope;
    }

    @Override
    public String getId() {
        return id;
    }
}
