/*
 * Holds a string key and value fixed by the constructor; the class exposes no accessors.
 */
package com.solretro.moduleairdetector.model.bean;

public class DeviceConfig {
    private String key;
    private String value;


    public DeviceConfig(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
