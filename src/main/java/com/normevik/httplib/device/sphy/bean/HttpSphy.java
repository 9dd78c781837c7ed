/*
 * Read-only blood pressure record parsed from the list, claim and add answers.
 */
package com.normevik.httplib.device.sphy.bean;

/**
 * One blood pressure record on the server; bpId is its server id.
 */
public class HttpSphy {
    /**
     * Boxed ids and codes stay null when the server leaves them out, so callers must null-check
     * them before unboxing. createTime is primitive and reads 0 instead.
     */
    private Long bpId;
    private Long appUserId;
    private Long deviceId;
    private Long subUserId;
    /**
     * sys and dia are strings while pul is an Integer, matching how postAddSphy sends them.
     */
    private String sys;
    private String dia;
    private Integer pul;
    private Integer unit;
    private Integer point;
    private Integer medicine;
    private Integer feel;
    private long createTime;

    public Long getBpId() {
        return bpId;
    }

    public Long getAppUserId() {
        return appUserId;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public Long getSubUserId() {
        return subUserId;
    }

    public String getSys() {
        return sys;
    }

    public String getDia() {
        return dia;
    }

    public Integer getPul() {
        return pul;
    }

    public Integer getUnit() {
        return unit;
    }

    public Integer getPoint() {
        return point;
    }

    public Integer getMedicine() {
        return medicine;
    }

    public Integer getFeel() {
        return feel;
    }

    public long getCreateTime() {
        return createTime;
    }
}
