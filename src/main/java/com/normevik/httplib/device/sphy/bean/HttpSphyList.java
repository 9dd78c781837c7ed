/*
 * Wraps the list key that claim and list answers share.
 */
package com.normevik.httplib.device.sphy.bean;

import java.util.List;

public class HttpSphyList {
    private List<HttpSphy> list;

    public List<HttpSphy> getList() {
        return list;
    }
}
