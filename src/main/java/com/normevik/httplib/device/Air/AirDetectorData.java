/*
 * Holds one air-detector reading as read-only values, exposed only through getters: identifiers,
 * timestamps, a temperature unit code, and float air readings with temperature and damp.
 */
package com.normevik.httplib.device.Air;

public class AirDetectorData {

    /**
     * There are no setters or constructor arguments, so each field keeps its default of 0 unless
     * something sets it reflectively.
     */
    private long id;
    private long createTime;
    private long appUserId;
    private long deviceId;
    private long uploadTime;
    /**
     * tempUnit is only reported and this class never converts temp, so readers must apply the unit
     * themselves.
     */
    private int tempUnit;
    private float hcho;//甲醛
    private float aqi;
    private float co2;
    private float pm1;
    private float pm10;
    private float tvoc;//非甲烷
    private float voc;//AQI上的VOC
    private float pm25;
    private float temp;
    private float damp;

    public long getId() {
        return id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getAppUserId() {
        return appUserId;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public long getUploadTime() {
        return uploadTime;
    }
    public float getAqi() {
        return aqi;
    }
    public float getPm25() {
        return pm25;
    }
    //甲醛
    public float getHcho() {
        return hcho;
    }

    public float getCo2() {
        return co2;
    }

    public float getPm1() {
        return pm1;
    }

    public float getPm10() {
        return pm10;
    }
    //非甲烷
    public float getTvoc() {
        return tvoc;
    }
    //AQI上的VOC
    public float getVoc() {
        return voc;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public float getTemp() {
        return temp;
    }

    public float getDamp() {
        return damp;
    }
}
