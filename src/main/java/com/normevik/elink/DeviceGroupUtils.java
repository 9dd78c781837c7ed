package com.normevik.elink;

/**
 * Which device types this app lists when it scans for nearby devices: the Bluetooth types whose
 * module it holds (broadcast modules count as cid + 0xFFFF).
 */
public class DeviceGroupUtils {
    private static final int[] SCAN_TYPES = {20, 43, 46, 54, 56, 64, 67, 68, 69, 72};

    public boolean isShowScanDevice(int type) {
        for (int scanType : SCAN_TYPES) {
            if (scanType == type) {
                return true;
            }
        }
        return false;
    }
}
