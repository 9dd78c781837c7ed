package com.normevik.bluetoothlib.listener;

/**
 * Stand-in for the device maker's BLE SDK: the BLE module's firmware version, the answer to BleSendCmdUtil.getBleVersion().
 */
public interface OnBleVersionListener {
    void onBmVersion(String version);
}
