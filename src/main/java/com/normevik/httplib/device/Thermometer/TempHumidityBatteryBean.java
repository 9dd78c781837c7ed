/*
 * Answer bean of the getLastPower call: data.list holds Battery entries, each with lastPower as a
 * boxed Integer that stays null when the server omits it. ThermometerHttp passes data on only when
 * it is non-null, but list and lastPower may still be null.
 */
package com.normevik.httplib.device.Thermometer;

import com.normevik.httplib.BaseHttpBean;

import java.util.List;

public class TempHumidityBatteryBean extends BaseHttpBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Battery> list;

        public List<Battery> getList() {
            return list;
        }
    }

    public static class Battery {
        private Integer lastPower;

        public Integer getLastPower() {
            return lastPower;
        }
    }
}
