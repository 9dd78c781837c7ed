/*
 * Answer of the claim list call; data wraps the unclaimed HttpSphy records.
 */
package com.normevik.httplib.device.sphy.bean;

import com.normevik.httplib.BaseHttpBean;

public class HttpSphyClaimBean extends BaseHttpBean {
    private HttpSphyList data;

    public HttpSphyList getData() {
        return data;
    }
}
