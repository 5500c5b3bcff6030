package com.solvanex.zorelib.exception;

/**
 * An envelope whose code is not 200: carries the server's code and msg to DefaultSubscriber.
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
