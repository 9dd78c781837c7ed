package com.solretro.modulehsdwatch.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the smart watch module. Only its start (MyApplication.initSP) is called in this tree.
 */
public class SPWatch {
    private static SPWatch instance;
    private final SharedPreferences sp;

    private SPWatch(Context context) {
        sp = context.getSharedPreferences("watch", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SPWatch(context);
        }
    }
}
