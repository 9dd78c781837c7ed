package com.normevik.moduleforeheadthermometer.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the forehead thermometer module. Only its start (MyApplication.initSP) is called in this tree.
 */
public class SPTempGun {
    private static SPTempGun instance;
    private final SharedPreferences sp;

    private SPTempGun(Context context) {
        sp = context.getSharedPreferences("forehead_thermometer", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SPTempGun(context);
        }
    }
}
