package com.normevik.httplib;

/**
 * Every server answer: a code (200 = ok) and a message.
 */
public class BaseHttpBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
