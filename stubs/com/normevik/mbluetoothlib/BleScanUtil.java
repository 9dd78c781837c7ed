package com.normevik.mbluetoothlib;

import com.normevik.bluetoothlib.config.BleConfig;
import com.normevik.bluetoothlib.server.ELinkBleServer;

/**
 * Stand-in for the device maker's BLE SDK: the add-device scan, for the maker's modules of every
 * kind, connectable and broadcast-only.
 */
public class BleScanUtil {

    public static void scanLeDevice(ELinkBleServer server, long timeOut) {
        server.scanLeDevice(timeOut, BleConfig.UUID_SERVER_AILINK, BleConfig.UUID_SERVER_BROADCAST_AILINK);
    }
}
