/*
 * Parsed form of one getDeDataThPage answer: data gives the TempHumidity uploads of one page
 * together with total and pages counts. Each upload carries its server id, device id, upload time
 * and the raw reading strings. ThermometerHttp asks for uploads above a maxId, so the ids read
 * here are the values a caller compares against on the next request.
 */
package com.normevik.httplib.device.Thermometer;

import com.normevik.httplib.BaseHttpBean;

import java.util.List;

/**
 * One page of the meter's uploads. Each upload holds readings as "seconds_temp_humidity" with an
 * optional "_unit".
 */
public class TempHumidityBean extends BaseHttpBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<TempHumidity> list;
        /**
         * Primitive ints that read 0 when the server leaves them out.
         */
        private int total;
        private int pages;

        public List<TempHumidity> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public int getPages() {
            return pages;
        }
    }

    public static class TempHumidity {
        /**
         * The id is primitive and reads 0 when absent, while deviceId and uploadTime are boxed and
         * may be null.
         */
        private long id;
        private Long deviceId;
        private Long uploadTime;
        /**
         * Raw strings in the format the class comment gives; nothing here splits or parses them.
         */
        private List<String> data;

        public long getId() {
            return id;
        }

        public Long getDeviceId() {
            return deviceId;
        }

        public Long getUploadTime() {
            return uploadTime;
        }

        public List<String> getData() {
            return data;
        }
    }
}
