package com.normevik.modulebase.WiFiBaseInfo;

/**
 * What the device tells the Wi-Fi network list screen (relayed by the module's BLE data class).
 */
public interface WiFiInfoListener {

    /**
     * Wi-Fi state of the device: 0 not configured, 1/2/4 not connected, 3 connected.
     */
    void onWiFiStatus(int state);

    void onWifiListName(int index, String name);

    /**
     * @param type    0 open, else secured
     * @param rssi    signal in dBm
     * @param working 1 for the network the device uses
     */
    void onWifiListInfo(int index, String name, int type, int rssi, int working);

    void onWiFiCurrentName(String name);

    /**
     * The device has sent every network it found.
     */
    void finishNum();
}
