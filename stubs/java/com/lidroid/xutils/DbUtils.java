// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the DbUtils ORM, on android.database.sqlite.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stores entity objects in one SQLite file, one table per class.
 * <p>
 * Table: the {@link Table} name, else the class's simple name. Columns: the non-static,
 * non-transient fields of the class and its superclasses whose type is int, long, boolean, float,
 * double (or their boxes), String or Date; the name is the {@link Column} name, else the field
 * name. Id: the field named "id", else "_id"; SQLite generates it unless the field carries
 * {@link NoAutoIncrement}. A class's table is created the first time it is used. Every value goes
 * in as a bind arg.
 */
public class DbUtils {

    private static final String TAG = "DbUtils";

    /**
     * Called by create when an existing file has an older schema version than the one asked for.
     */
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    /** One instance per database file, so two callers opening the same file share one connection. */
    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, TableInfo> TABLES = new ConcurrentHashMap<>();

    private final String path;
    private final SQLiteDatabase database;
    private final Set<String> createdTables = Collections.synchronizedSet(new HashSet<String>());
    private volatile boolean allowTransaction;
    private volatile boolean debug;

    private DbUtils(String path, SQLiteDatabase database) {
        this.path = path;
        this.database = database;
    }

    /**
     * Opens (creating it if needed) the file dbName inside dirPath, at schema version 1.
     */
    public static DbUtils create(Context context, String dirPath, String dbName) {
        return create(context, dirPath, dbName, 1, null);
    }

    /**
     * Opens (creating it if needed) the file dbName inside dirPath. A new file is given dbVersion
     * directly; a file with an older version is passed to the listener and then set to dbVersion.
     * A null dirPath means the app's own database folder.
     */
    public static DbUtils create(Context context, String dirPath, String dbName, int dbVersion, DbUpgradeListener listener) {
        File file;
        if (dirPath == null) {
            file = context.getDatabasePath(dbName);
        } else {
            file = new File(dirPath, dbName);
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        String path = file.getAbsolutePath();
        synchronized (INSTANCES) {
            DbUtils dbUtils = INSTANCES.get(path);
            if (dbUtils == null || !dbUtils.database.isOpen()) {
                dbUtils = new DbUtils(path, SQLiteDatabase.openOrCreateDatabase(file, null));
                INSTANCES.put(path, dbUtils);
            }
            int oldVersion = dbUtils.database.getVersion();
            if (oldVersion == 0) {
                dbUtils.database.setVersion(dbVersion);
            } else if (oldVersion < dbVersion) {
                if (listener != null) {
                    listener.onUpgrade(dbUtils, oldVersion, dbVersion);
                }
                dbUtils.database.setVersion(dbVersion);
            }
            return dbUtils;
        }
    }

    /**
     * When true, each write runs inside its own transaction.
     */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    /**
     * When true, each SQL statement is written to the log.
     */
    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        ensureTable(tableInfo(entityType));
    }

    /**
     * Runs one SQL statement that returns no rows.
     */
    public void execNonQuery(String sql) throws DbException {
        debugSql(sql);
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            // The statement may have dropped or altered a table.
            createdTables.clear();
        }
    }

    /**
     * Inserts the entity as a new row. A generated id is left to SQLite and not written back.
     */
    public void save(final Object entity) throws DbException {
        final TableInfo table = tableInfo(entity.getClass());
        inTransaction(new Work() {
            @Override
            public void run() throws DbException {
                ensureTable(table);
                insert(table, entity, !table.autoIncrement);
            }
        });
    }

    /**
     * Writes the entity over the row with its id, or inserts it when there is none. An entity
     * whose generated id is not set yet (0 or less) is inserted and gets the new id.
     */
    public void saveOrUpdate(final Object entity) throws DbException {
        final TableInfo table = tableInfo(entity.getClass());
        inTransaction(new Work() {
            @Override
            public void run() throws DbException {
                ensureTable(table);
                if (table.id == null) {
                    insert(table, entity, false);
                } else if (table.autoIncrement && !hasGeneratedId(table, entity)) {
                    long rowId = insert(table, entity, false);
                    table.id.set(entity, rowId);
                } else {
                    List<ColumnInfo> columns = table.allColumns();
                    StringBuilder sql = new StringBuilder("INSERT OR REPLACE INTO ").append(quote(table.name)).append(" (");
                    StringBuilder marks = new StringBuilder();
                    Object[] args = new Object[columns.size()];
                    for (int i = 0; i < columns.size(); i++) {
                        if (i > 0) {
                            sql.append(", ");
                            marks.append(", ");
                        }
                        sql.append(quote(columns.get(i).name));
                        marks.append('?');
                        args[i] = columns.get(i).get(entity);
                    }
                    sql.append(") VALUES (").append(marks).append(')');
                    executeStatement(sql.toString(), args, false);
                }
            }
        });
    }

    /**
     * Writes every column of the entity to the row with the entity's id.
     */
    public void update(final Object entity) throws DbException {
        final TableInfo table = tableInfo(entity.getClass());
        final Object id = requireId(table, entity);
        inTransaction(new Work() {
            @Override
            public void run() throws DbException {
                ensureTable(table);
                if (table.columns.isEmpty()) {
                    return;
                }
                StringBuilder sql = new StringBuilder("UPDATE ").append(quote(table.name)).append(" SET ");
                Object[] args = new Object[table.columns.size() + 1];
                for (int i = 0; i < table.columns.size(); i++) {
                    if (i > 0) {
                        sql.append(", ");
                    }
                    sql.append(quote(table.columns.get(i).name)).append(" = ?");
                    args[i] = table.columns.get(i).get(entity);
                }
                sql.append(" WHERE ").append(quote(table.id.name)).append(" = ?");
                args[args.length - 1] = id;
                executeStatement(sql.toString(), args, false);
            }
        });
    }

    /**
     * Deletes the row with the entity's id.
     */
    public void delete(Object entity) throws DbException {
        TableInfo table = tableInfo(entity.getClass());
        Object id = requireId(table, entity);
        deleteWhere(table, quote(table.id.name) + " = ?", new Object[]{id});
    }

    /**
     * Deletes the rows matching the clause; a null or empty clause deletes all rows.
     */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        TableInfo table = tableInfo(entityType);
        if (whereBuilder == null) {
            deleteWhere(table, "", new Object[0]);
        } else {
            deleteWhere(table, whereBuilder.getWhereSql(), whereBuilder.getBindArgs());
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        deleteWhere(tableInfo(entityType), "", new Object[0]);
    }

    /**
     * All rows of the class's table, in stored order; empty, never null.
     */
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(tableInfo(entityType), "", new Object[0], false);
    }

    /**
     * The rows matching the selector, in stored order; empty, never null.
     */
    public <T> List<T> findAll(Selector selector) throws DbException {
        WhereBuilder where = selector.getWhereBuilder();
        return query(tableInfo(selector.getEntityType()),
                where == null ? "" : where.getWhereSql(),
                where == null ? new Object[0] : where.getBindArgs(), false);
    }

    /**
     * The first row matching the selector, or null when none does.
     */
    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        WhereBuilder where = selector.getWhereBuilder();
        List<Object> rows = query(tableInfo(selector.getEntityType()),
                where == null ? "" : where.getWhereSql(),
                where == null ? new Object[0] : where.getBindArgs(), true);
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Closes the database file; a later create for the same file opens it again.
     */
    public void close() {
        synchronized (INSTANCES) {
            if (INSTANCES.get(path) == this) {
                INSTANCES.remove(path);
            }
            database.close();
        }
    }

    // ---- statements ----

    private interface Work {
        void run() throws DbException;
    }

    private void inTransaction(Work work) throws DbException {
        if (!allowTransaction) {
            work.run();
            return;
        }
        database.beginTransaction();
        try {
            work.run();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    private void ensureTable(TableInfo table) throws DbException {
        if (createdTables.contains(table.name)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
        boolean first = true;
        if (table.id != null) {
            sql.append(quote(table.id.name)).append(' ').append(table.id.sqlType).append(" PRIMARY KEY");
            if (table.autoIncrement) {
                sql.append(" AUTOINCREMENT");
            }
            first = false;
        }
        for (ColumnInfo column : table.columns) {
            if (!first) {
                sql.append(", ");
            }
            sql.append(quote(column.name)).append(' ').append(column.sqlType);
            first = false;
        }
        sql.append(')');
        executeStatement(sql.toString(), new Object[0], false);
        createdTables.add(table.name);
    }

    /**
     * Inserts the entity's columns, and its id too when withId is true; returns the new row id.
     */
    private long insert(TableInfo table, Object entity, boolean withId) throws DbException {
        List<ColumnInfo> columns = withId ? table.allColumns() : table.columns;
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(quote(table.name));
        Object[] args = new Object[columns.size()];
        if (columns.isEmpty()) {
            sql.append(" DEFAULT VALUES");
        } else {
            sql.append(" (");
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < columns.size(); i++) {
                if (i > 0) {
                    sql.append(", ");
                    marks.append(", ");
                }
                sql.append(quote(columns.get(i).name));
                marks.append('?');
                args[i] = columns.get(i).get(entity);
            }
            sql.append(") VALUES (").append(marks).append(')');
        }
        return executeStatement(sql.toString(), args, true);
    }

    private void deleteWhere(final TableInfo table, final String where, final Object[] args) throws DbException {
        inTransaction(new Work() {
            @Override
            public void run() throws DbException {
                ensureTable(table);
                String sql = "DELETE FROM " + quote(table.name);
                if (where.length() > 0) {
                    sql += " WHERE " + where;
                }
                executeStatement(sql, args, false);
            }
        });
    }

    private long executeStatement(String sql, Object[] args, boolean isInsert) throws DbException {
        debugSql(sql);
        SQLiteStatement statement = null;
        try {
            statement = database.compileStatement(sql);
            bindAll(statement, args);
            if (isInsert) {
                return statement.executeInsert();
            }
            statement.execute();
            return -1;
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(TableInfo table, String where, final Object[] args, boolean firstOnly) throws DbException {
        ensureTable(table);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(table.name));
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (firstOnly) {
            sql.append(" LIMIT 1");
        }
        debugSql(sql.toString());
        List<T> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
                @Override
                public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                    bindAll(query, args);
                    return new SQLiteCursor(driver, editTable, query);
                }
            }, sql.toString(), null, null);
            while (cursor.moveToNext()) {
                result.add((T) table.read(cursor));
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private void debugSql(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }

    private static void bindAll(SQLiteProgram program, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            Object value = toSqlValue(args[i]);
            int index = i + 1;
            if (value == null) {
                program.bindNull(index);
            } else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
                program.bindLong(index, ((Number) value).longValue());
            } else if (value instanceof Double || value instanceof Float) {
                program.bindDouble(index, ((Number) value).doubleValue());
            } else if (value instanceof byte[]) {
                program.bindBlob(index, (byte[]) value);
            } else {
                program.bindString(index, value.toString());
            }
        }
    }

    /** Booleans are stored as 1 or 0, dates as milliseconds. */
    private static Object toSqlValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return value;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static Object requireId(TableInfo table, Object entity) throws DbException {
        if (table.id == null) {
            throw new DbException("table " + table.name + " has no id column");
        }
        Object id = table.id.get(entity);
        if (id == null) {
            throw new DbException("id of " + entity.getClass().getName() + " is null");
        }
        return id;
    }

    private static boolean hasGeneratedId(TableInfo table, Object entity) throws DbException {
        Object id = table.id.get(entity);
        return id instanceof Number && ((Number) id).longValue() > 0;
    }

    // ---- mapping ----

    private static TableInfo tableInfo(Class<?> entityType) throws DbException {
        TableInfo info = TABLES.get(entityType);
        if (info == null) {
            info = new TableInfo(entityType);
            TABLES.put(entityType, info);
        }
        return info;
    }

    private static final class TableInfo {
        final Class<?> type;
        final String name;
        /** Null when the class has no "id" or "_id" field. */
        final ColumnInfo id;
        final boolean autoIncrement;
        /** Every column but the id. */
        final List<ColumnInfo> columns = new ArrayList<>();

        TableInfo(Class<?> type) throws DbException {
            this.type = type;
            Table table = type.getAnnotation(Table.class);
            name = table != null && table.name().length() > 0 ? table.name() : type.getSimpleName();
            Map<String, ColumnInfo> byName = new LinkedHashMap<>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    String sqlType = sqlType(field.getType());
                    if (sqlType == null) {
                        continue;
                    }
                    Column column = field.getAnnotation(Column.class);
                    String columnName = column != null && column.column().length() > 0 ? column.column() : field.getName();
                    // A subclass field hides a superclass one of the same column name.
                    if (!byName.containsKey(columnName)) {
                        byName.put(columnName, new ColumnInfo(field, columnName, sqlType));
                    }
                }
            }
            ColumnInfo idColumn = null;
            for (String idName : new String[]{"id", "_id"}) {
                for (ColumnInfo column : byName.values()) {
                    if (column.field.getName().equals(idName)) {
                        idColumn = column;
                        break;
                    }
                }
                if (idColumn != null) {
                    break;
                }
            }
            id = idColumn;
            Class<?> idType = idColumn == null ? null : idColumn.field.getType();
            autoIncrement = idColumn != null
                    && idColumn.field.getAnnotation(NoAutoIncrement.class) == null
                    && (idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class);
            for (ColumnInfo column : byName.values()) {
                if (column != idColumn) {
                    columns.add(column);
                }
            }
        }

        /** The id first, then the other columns. */
        List<ColumnInfo> allColumns() {
            List<ColumnInfo> all = new ArrayList<>();
            if (id != null) {
                all.add(id);
            }
            all.addAll(columns);
            return all;
        }

        Object read(Cursor cursor) throws DbException {
            Object entity;
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                entity = constructor.newInstance();
            } catch (Exception e) {
                throw new DbException("cannot create " + type.getName() + " without arguments", e);
            }
            for (ColumnInfo column : allColumns()) {
                int index = cursor.getColumnIndex(column.name);
                if (index >= 0) {
                    column.read(cursor, index, entity);
                }
            }
            return entity;
        }

        private static String sqlType(Class<?> t) {
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                    || t == boolean.class || t == Boolean.class || t == Date.class) {
                return "INTEGER";
            }
            if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                return "REAL";
            }
            if (t == String.class) {
                return "TEXT";
            }
            return null;
        }
    }

    private static final class ColumnInfo {
        final Field field;
        final String name;
        final String sqlType;

        ColumnInfo(Field field, String name, String sqlType) {
            this.field = field;
            this.name = name;
            this.sqlType = sqlType;
            field.setAccessible(true);
        }

        Object get(Object entity) throws DbException {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        /** Sets a generated row id into an int or long id field. */
        void set(Object entity, long rowId) throws DbException {
            Class<?> t = field.getType();
            try {
                if (t == int.class || t == Integer.class) {
                    field.set(entity, (int) rowId);
                } else {
                    field.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        /** A NULL leaves a primitive field at its default and sets a boxed one to null. */
        void read(Cursor cursor, int index, Object entity) throws DbException {
            Class<?> t = field.getType();
            Object value;
            if (cursor.isNull(index)) {
                if (t.isPrimitive()) {
                    return;
                }
                value = null;
            } else if (t == int.class || t == Integer.class) {
                value = cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                value = cursor.getLong(index);
            } else if (t == boolean.class || t == Boolean.class) {
                value = cursor.getLong(index) != 0;
            } else if (t == float.class || t == Float.class) {
                value = cursor.getFloat(index);
            } else if (t == double.class || t == Double.class) {
                value = cursor.getDouble(index);
            } else if (t == Date.class) {
                value = new Date(cursor.getLong(index));
            } else {
                value = cursor.getString(index);
            }
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
    }
}
