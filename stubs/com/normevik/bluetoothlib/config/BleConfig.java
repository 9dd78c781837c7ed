package com.normevik.bluetoothlib.config;

import java.util.UUID;

/**
 * Stand-in for the device maker's BLE SDK: the GATT UUIDs of the maker's BLE modules.
 * A connectable module advertises UUID_SERVER_AILINK and serves it with a write characteristic
 * (UUID_WRITE_AILINK) and a notify characteristic (UUID_NOTIFY_AILINK, with the standard 0x2902
 * descriptor). A broadcast-only module advertises UUID_SERVER_BROADCAST_AILINK instead.
 */
public class BleConfig {
    public static final UUID UUID_SERVER_AILINK = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_WRITE_AILINK = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_NOTIFY_AILINK = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_SERVER_BROADCAST_AILINK = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
}
