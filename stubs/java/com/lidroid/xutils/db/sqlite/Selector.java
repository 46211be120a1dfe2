// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): a query on one entity's table.
package com.lidroid.xutils.db.sqlite;

/**
 * The entity class to read and the conditions the rows must meet.
 */
public class Selector {

    private final Class<?> entityType;
    private WhereBuilder whereBuilder;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            whereBuilder = WhereBuilder.b();
        }
        whereBuilder.and(columnName, op, value);
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /**
     * Null when no condition was given.
     */
    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }
}
