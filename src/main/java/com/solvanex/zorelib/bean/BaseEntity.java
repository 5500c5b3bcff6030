package com.solvanex.zorelib.bean;

/**
 * The server's answer envelope: {"code":200,"msg":"...","data":...}. Code 200 is success.
 */
public class BaseEntity<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
