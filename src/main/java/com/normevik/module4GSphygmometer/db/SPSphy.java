package com.normevik.module4GSphygmometer.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the 4G blood pressure monitor module. Only its start (MyApplication.initSP) is called in this tree.
 */
public class SPSphy {
    private static SPSphy instance;
    private final SharedPreferences sp;

    private SPSphy(Context context) {
        sp = context.getSharedPreferences("sphygmometer_4g", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SPSphy(context);
        }
    }
}
