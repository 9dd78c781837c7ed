/*
 * Receives notified BLE payloads with their type, and connection status values.
 */
package com.solretro.moduleairdetector.ble;

public interface BleDataCallback {
    void onNotifyData(byte[] bytes, int type);

    void onWiFiState(int type);
}
