package com.normevik.moduleheightmeter.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the height meter module. Only its start (MyApplication.initSP) is called in this tree.
 */
public class SPHeightMeter {
    private static SPHeightMeter instance;
    private final SharedPreferences sp;

    private SPHeightMeter(Context context) {
        sp = context.getSharedPreferences("height_meter", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SPHeightMeter(context);
        }
    }
}
