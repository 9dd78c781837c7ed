/*
 * Starts the three system requests the Bluetooth scan relies on: the fine-location permission
 * dialog, the enable-Bluetooth prompt and the location settings screen. Each method only starts
 * its request, and the outcome reaches the given activity later under the request code used here.
 */
package com.solretro.ailink.modulefoodtemp.util;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

/**
 * The requests MainActivity answers in onRequestPermissionsResult (1501) and onActivityResult
 * (1500, 1502).
 */
public class PermissionUtil {

    public static void requestLocationPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1501);
    }

    public static void requestBluetooth(Activity activity) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1500);
    }

    public static void requestLocationService(Activity activity) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1502);
    }
}
