/*
 * Data holder for one device found by a scan. Getters and setters give plain access to each field.
 * iconUrl and bigIconUrl can only be read here.
 */
package com.normevik.elink.activity.device.bean;

/**
 * A device found by a scan, as the scan lists show it.
 */
public class ScanDevicesBean {
    private String deviceName;
    private String mac;
    /**
     * A boxed Integer, so getType returns null until setType is called; the setter takes a plain
     * int.
     */
    private Integer type;
    private int pid;
    private int vid;
    private int bleDB;
    private long deviceId;
    private boolean isAdd;
    /**
     * iconUrl and bigIconUrl have getters but no setters in this class.
     */
    private String iconUrl;
    private String bigIconUrl;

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

    public Integer getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public int getBleDB() {
        return bleDB;
    }

    public void setBleDB(int bleDB) {
        this.bleDB = bleDB;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBigIconUrl() {
        return bigIconUrl;
    }
}
