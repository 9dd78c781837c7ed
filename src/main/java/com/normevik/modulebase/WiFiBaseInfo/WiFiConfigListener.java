package com.normevik.modulebase.WiFiBaseInfo;

/**
 * What the device tells the Wi-Fi configuration screen (relayed by the module's BLE data class).
 */
public interface WiFiConfigListener {

    /**
     * Wi-Fi state of the device (3 connected, see WiFiInfoListener.onWiFiStatus).
     */
    void onBleConnectStatus(int status, int code);

    void onWiFiName(String name);

    /**
     * Answer to a configuration step: type is the command (0x84 name, 0x86 password, 0x88
     * connect), state 0 when the device took it.
     */
    void onConfigState(int type, int state);

    /**
     * The device's number (serial number) as the server knows it.
     */
    void onDid(long did);
}
