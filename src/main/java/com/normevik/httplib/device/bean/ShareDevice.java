/*
 * Read-only record of a device another user shares, filled by deserialization. It holds the device
 * id, name and MAC, the creation time as text, the cid, vid and pid values, the supported units as
 * text, and shareId, which is a separate value from deviceId.
 */
package com.normevik.httplib.device.bean;

/**
 * A device another user shares with this one.
 */
public class ShareDevice {
    private long deviceId;
    private String deviceName;
    private String deviceMac;
    /**
     * The server's string is kept as is; nothing here parses it into a time.
     */
    private String createTime;
    /**
     * These primitive ints read 0 when they are missing from the answer.
     */
    private int cid;
    private int vid;
    private int pid;
    private String supportUnit;
    /**
     * A primitive long, so a missing shareId reads 0 rather than null.
     */
    private long shareId;

    public long getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCid() {
        return cid;
    }

    public int getVid() {
        return vid;
    }

    public int getPid() {
        return pid;
    }

    public String getSupportUnit() {
        return supportUnit;
    }

    public long getShareId() {
        return shareId;
    }
}
