package com.normevik.bluetoothlib.listener;

/**
 * Stand-in for the device maker's BLE SDK: the WiFi connection state the BLE module reports (module frame 0x26, see BleDevice).
 */
public interface OnBleConnectStatus {
    void onBleConnectStatus(int protocolType, int connectStatus, int showStatus);
}
