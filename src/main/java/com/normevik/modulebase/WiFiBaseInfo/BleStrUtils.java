package com.normevik.modulebase.WiFiBaseInfo;

/**
 * Hex strings of BLE frames, for the logs: the same helpers as the BLE SDK's BleStrUtils
 * (byte2HexStr: "A7 00 48").
 */
public class BleStrUtils extends com.normevik.bluetoothlib.utils.BleStrUtils {
}
