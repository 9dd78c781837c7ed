package com.normevik.bluetoothlib.listener;

/**
 * Stand-in for the device maker's BLE SDK: the phone's Bluetooth switch, reported by ELinkBleServer on the main thread.
 */
public interface OnCallback {

    default void bleOpen() {
    }

    /**
     * Bluetooth was switched off, or a scan or connect was asked for while it is off.
     */
    default void bleClose() {
    }
}
