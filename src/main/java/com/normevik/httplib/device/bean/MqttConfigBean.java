/*
 * Answer bean carrying the MQTT broker address as data.url, a plain string that nothing here
 * parses; data is null when absent.
 */
package com.normevik.httplib.device.bean;

import com.normevik.httplib.BaseHttpBean;

/**
 * data.url: the MQTT broker, e.g. tcp://host:1883.
 */
public class MqttConfigBean extends BaseHttpBean {
    private MqttConfig data;

    public MqttConfig getData() {
        return data;
    }

    public static class MqttConfig {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
