/*
 * One page of air detector readings, with the total and the page count beside the list.
 */
package com.normevik.httplib.device.Air;

import com.normevik.httplib.BaseHttpBean;

import java.util.List;

/**
 * One page of the air detector's stored readings.
 */
public class AirDataBean extends BaseHttpBean {
    private int total;
    private int pages;
    private Data data;

    public int getTotal() {
        return total;
    }

    public int getPages() {
        return pages;
    }

    public Data getData() {
        return data;
    }

    /**
     * Readings are reached through getData().getList(); either can be null when the answer omits
     * them.
     */
    public static class Data {
        private List<AirDetectorData> list;

        public List<AirDetectorData> getList() {
            return list;
        }
    }
}
