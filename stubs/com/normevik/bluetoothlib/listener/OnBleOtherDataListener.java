package com.normevik.bluetoothlib.listener;

/**
 * Stand-in for the device maker's BLE SDK: notifications that are neither an A7 nor an A6 frame, passed on raw.
 */
public interface OnBleOtherDataListener {
    void onNotifyOtherData(byte[] data);
}
