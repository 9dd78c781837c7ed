package com.solretro.locationlib;

import android.content.Context;
import android.location.LocationManager;

/**
 * The system's location service, set up at app start.
 */
public class SysLocationUtils {
    private static LocationManager sLocationManager;

    public static void init(Context context) {
        sLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
