package com.obrinor.service.api.core;

/**
 * The fields every service reply starts with: success flag, code and message.
 */
public class ApiResponse {
    private boolean success;
    private int code;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
