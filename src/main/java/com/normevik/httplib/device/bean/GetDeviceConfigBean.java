/*
 * Answer bean for a list of settings: data.list holds DeviceConfigBean entries, and both data and
 * list may be null when absent.
 */
package com.normevik.httplib.device.bean;

import com.normevik.httplib.BaseHttpBean;

import java.util.List;

public class GetDeviceConfigBean extends BaseHttpBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<DeviceConfigBean> list;

        public List<DeviceConfigBean> getList() {
            return list;
        }
    }
}
