package com.obrinor.service.api;

/**
 * An error the service reports in its reply, with the service's code and message.
 */
public class ServiceException extends Exception {
    private int code;

    public ServiceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
