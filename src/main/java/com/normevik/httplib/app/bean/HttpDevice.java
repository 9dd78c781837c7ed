/*
 * Holds one device as parsed from server answers: its ids, hardware identifiers, names, icons,
 * units and configuration text. Boxed fields such as appUserId, roomId, vid and pid stay null when
 * the answer leaves them out, while type and deviceId default to 0. Several fields have getters
 * only.
 */
package com.normevik.httplib.app.bean;

/**
 * A device as the server keeps it.
 */
public class HttpDevice {
    private int type;
    private long deviceId;
    private Long appUserId;
    private Long roomId;
    private String deviceName;
    private String mac;
    private String createTime;
    private Integer vid;
    private Integer pid;
    private String version;
    private String supportUnit;
    private String iconUrl;
    private String bingIconUrl;
    private String deviceUnit;
    private String imei;
    private String deviceConf;

    public int getType() {
        return type;
    }

    /**
     * Takes a boxed Integer so that a null type is stored as 0 instead of throwing on unboxing.
     */
    public void setType(Integer type) {
        this.type = type == null ? 0 : type;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public Long getAppUserId() {
        return appUserId;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getVid() {
        return vid;
    }

    /**
     * Takes an int, so a vid set here is never null, though one never set still reads as null.
     */
    public void setVid(int vid) {
        this.vid = vid;
    }

    public Integer getPid() {
        return pid;
    }

    /**
     * Like setVid: a pid set here is never null.
     */
    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSupportUnit() {
        return supportUnit;
    }

    public void setSupportUnit(String supportUnit) {
        this.supportUnit = supportUnit;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBingIconUrl() {
        return bingIconUrl;
    }

    public String getDeviceUnit() {
        return deviceUnit;
    }

    public String getImei() {
        return imei;
    }

    public String getDeviceConf() {
        return deviceConf;
    }
}
