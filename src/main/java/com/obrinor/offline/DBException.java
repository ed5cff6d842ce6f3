package com.obrinor.offline;

/**
 * A failed read or write of the offline-map databases, wrapping its cause.
 */
public class DBException extends Exception {

    public DBException(Throwable cause) {
        super(cause);
    }
}
