/*
 * Answer of the add call; data holds the HttpSphy record the server returns.
 */
package com.normevik.httplib.device.sphy.bean;

import com.normevik.httplib.BaseHttpBean;

public class AddSphyBean extends BaseHttpBean {
    private HttpSphy data;

    public HttpSphy getData() {
        return data;
    }
}
