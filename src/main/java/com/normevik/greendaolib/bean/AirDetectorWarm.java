/*
 * Plain entity for a row of the AIR_DETECTOR_WARM table: a String key, device id, creation time as
 * a Long, day and hour-minute strings and a warm text value, each with a getter and setter.
 */
package com.normevik.greendaolib.bean;

/**
 * Entity mapped to table "AIR_DETECTOR_WARM".
 */
public class AirDetectorWarm {

    /**
     * The primary key; AirDetectorWarmDao binds it without a null check, so it must be set before
     * the entity is written.
     */
    private String id;
    private Long deviceId;
    private Long createTime;
    private String dataDay;
    private String dataHM;
    private String warm;

    public AirDetectorWarm() {
    }

    public AirDetectorWarm(String id) {
        this.id = id;
    }

    /**
     * Argument order matches the DAO's column order 0 to 5, which readEntity relies on.
     */
    public AirDetectorWarm(String id, Long deviceId, Long createTime, String dataDay, String dataHM, String warm) {
        this.id = id;
        this.deviceId = deviceId;
        this.createTime = createTime;
        this.dataDay = dataDay;
        this.dataHM = dataHM;
        this.warm = warm;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getDataDay() {
        return dataDay;
    }

    public void setDataDay(String dataDay) {
        this.dataDay = dataDay;
    }

    public String getDataHM() {
        return dataHM;
    }

    public void setDataHM(String dataHM) {
        this.dataHM = dataHM;
    }

    public String getWarm() {
        return warm;
    }

    public void setWarm(String warm) {
        this.warm = warm;
    }

}
