package com.normevik.modulebase;

/**
 * Local bind config of a device, kept as JSON in Device.deviceConf.
 */
public class DeviceConfigBean {
    private int cid;
    private boolean supportHistory;

    public void setCid(int cid) {
        this.cid = cid;
    }

    public boolean isSupportHistory() {
        return supportHistory;
    }

    public void setSupportHistory(boolean supportHistory) {
        this.supportHistory = supportHistory;
    }
}
