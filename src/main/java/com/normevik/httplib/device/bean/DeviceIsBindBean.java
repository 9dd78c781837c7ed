package com.normevik.httplib.device.bean;

import com.normevik.httplib.BaseHttpBean;

/**
 * data: 1 when the device is already bound by another user.
 */
public class DeviceIsBindBean extends BaseHttpBean {
    private int data;

    public int getData() {
        return data;
    }
}
