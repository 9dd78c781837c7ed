package com.normevik.httplib.app.bean;

import com.normevik.httplib.BaseHttpBean;

/**
 * data: how many feedback replies the user has not read.
 */
public class FeedbackDataCountBean extends BaseHttpBean {
    private int data;

    public int getData() {
        return data;
    }
}
