/*
 * Answer bean of getRopeSkipData: data wraps a list of RopeSkipBean sessions, so callers read
 * getData().getList() and must null-check both steps.
 */
package com.normevik.httplib.device.RopeSkip.Bean;

import com.normevik.httplib.BaseHttpBean;

import java.util.List;

public class RopeSkipHistoryBean extends BaseHttpBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<RopeSkipBean> list;

        public List<RopeSkipBean> getList() {
            return list;
        }
    }
}
