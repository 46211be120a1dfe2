// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the checked error of the database part.
package com.lidroid.xutils.exception;

/**
 * Thrown by DbUtils when a statement fails or an entity cannot be mapped.
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
