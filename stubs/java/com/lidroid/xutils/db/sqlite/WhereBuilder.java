// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): builds a WHERE clause with bind args.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions joined by AND, each written as "column op ?" with its value kept as a bind arg.
 */
public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    private WhereBuilder() {
    }

    /**
     * An empty clause; and(...) adds the first condition.
     */
    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().and(columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        sql.append('"').append(columnName).append("\" ").append(op).append(" ?");
        args.add(value);
        return this;
    }

    /**
     * The clause without the WHERE keyword; empty when no condition was added.
     */
    public String getWhereSql() {
        return sql.toString();
    }

    /**
     * The values for the clause's placeholders, in order.
     */
    public Object[] getBindArgs() {
        return args.toArray();
    }
}
