package com.normevik.moduleclampmeter.Untils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the clamp meter module. Only its start (MyApplication.initSP) is called in this tree.
 */
public class SPclampmeter {
    private static SPclampmeter instance;
    private final SharedPreferences sp;

    private SPclampmeter(Context context) {
        sp = context.getSharedPreferences("clamp_meter", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SPclampmeter(context);
        }
    }
}
