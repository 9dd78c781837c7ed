package com.normevik.modulebase.permission;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Bluetooth permissions (from Android 12), or fine location plus the location switch below it.
 */
public class CheckBluetoothPermissionUtils extends CheckPermissionOldUtils {
    public CheckBluetoothPermissionUtils(AppCompatActivity activity) {
        super(activity);
    }
}
