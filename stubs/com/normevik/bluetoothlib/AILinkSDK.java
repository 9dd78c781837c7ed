package com.normevik.bluetoothlib;

import android.content.Context;
import android.content.pm.PackageManager;

import com.normevik.bluetoothlib.utils.BleLog;

/**
 * Stand-in for the device maker's BLE SDK: its entry point. The stand-in needs no set-up beyond
 * ELinkBleServer itself; init only logs whether the phone has Bluetooth LE.
 */
public class AILinkSDK {
    private static AILinkSDK instance;

    public static AILinkSDK getInstance() {
        if (instance == null) {
            instance = new AILinkSDK();
        }
        return instance;
    }

    public void init(Context context) {
        BleLog.e("AILinkSDK", "Bluetooth LE: " + context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE));
    }
}
