/*
 * Answer bean of the addRopeSkipData call, carrying one RopeSkipBean in data.
 */
package com.normevik.httplib.device.RopeSkip.Bean;

import com.normevik.httplib.BaseHttpBean;

public class AddRopeSkipBean extends BaseHttpBean {
    private RopeSkipBean data;

    public RopeSkipBean getData() {
        return data;
    }
}
