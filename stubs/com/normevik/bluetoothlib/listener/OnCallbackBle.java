package com.normevik.bluetoothlib.listener;

import com.normevik.bluetoothlib.bean.BleValueBean;

/**
 * Stand-in for the device maker's BLE SDK: scan and connection events of ELinkBleServer, on the main thread.
 * Every method is a default: each screen overrides only the events it needs.
 */
public interface OnCallbackBle extends OnCallback {

    default void onStartScan() {
    }

    /**
     * A device seen by the running scan (after OnScanFilterListener.onFilter, if one is set).
     */
    default void onScanning(BleValueBean bleValueBean) {
    }

    default void onScanTimeOut() {
    }

    /**
     * The scan was refused because five scans were started in the last 30 s (Android ignores
     * more); retry after time ms.
     */
    default void onScanErr(long time) {
    }

    default void onConnecting(String mac) {
    }

    /**
     * The link to mac ended; status is the GATT status (e.g. 133), or -1 if no link could be
     * started.
     */
    default void onDisConnected(String mac, int status) {
    }

    /**
     * mac is connected with its services found; ELinkBleServer.getBleDevice(mac) can send.
     */
    default void onServicesDiscovered(String mac) {
    }
}
