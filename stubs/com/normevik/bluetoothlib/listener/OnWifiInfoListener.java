package com.normevik.bluetoothlib.listener;

/**
 * Stand-in for the device maker's BLE SDK: WiFi answers of the BLE module (module frames, see BleDevice for the commands).
 * getSelectWifiMac, getSelectWifiPaw and onScanWiFiStatus are not sent by the stand-in.
 */
public interface OnWifiInfoListener {
    void onWifiListName(int index, String name);

    void onConnectedWifiName(String name);

    void onWifiListInfo(int index, String name, int type, int rssi, int working);

    void onWifiScanFinish(int totalCount);

    void onScanWiFiStatus(int mode);

    void onSetWifiNameOrPawOrConnectCallback(int type, int callbackState);

    void getSelectWifiMac(String mac);

    void getSelectWifiPaw(String paw);

    void getSN(long sn);
}
