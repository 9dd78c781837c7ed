package com.normevik.moduleWifiSphygmometer.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the Wi-Fi blood pressure monitor module. Only its start (MyApplication.initSP) is called in this tree.
 */
public class SPSphy {
    private static SPSphy instance;
    private final SharedPreferences sp;

    private SPSphy(Context context) {
        sp = context.getSharedPreferences("sphygmometer_wifi", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SPSphy(context);
        }
    }
}
