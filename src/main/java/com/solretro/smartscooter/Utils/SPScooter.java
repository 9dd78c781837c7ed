/*
 * Holds one SharedPreferences file named "scooter". init opens it once, and getInstance returns
 * that instance for writes such as the device id.
 */
package com.solretro.smartscooter.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the smart scooter module.
 */
public class SPScooter {
    private static SPScooter instance;
    private final SharedPreferences sp;

    private SPScooter(Context context) {
        sp = context.getSharedPreferences("scooter", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Later init calls are ignored, so the first context passed is the one kept.
        if (instance == null) {
            instance = new SPScooter(context);
        }
    }

    /**
     * Returns null until init has been called.
     */
    public static SPScooter getInstance() {
        return instance;
    }

    public void setDeviceId(long deviceId) {
        // apply updates memory at once and writes to disk in the background.
        sp.edit().putLong("device_id", deviceId).apply();
    }
}
