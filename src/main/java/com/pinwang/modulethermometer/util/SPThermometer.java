package com.pinwang.modulethermometer.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the thermometer module. Only its start (MyApplication.initSP) is called in this tree.
 */
public class SPThermometer {
    private static SPThermometer instance;
    private final SharedPreferences sp;

    private SPThermometer(Context context) {
        sp = context.getSharedPreferences("thermometer", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SPThermometer(context);
        }
    }
}
