package com.normevik.bluetoothlib.listener;

/**
 * Stand-in for the device maker's BLE SDK: the link handshake: here it succeeds once notifications are enabled.
 */
public interface OnBleHandshakeListener {
    void onHandshake(boolean success);
}
