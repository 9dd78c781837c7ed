package com.normevik.sphygmometer.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the blood pressure monitor module. Only its start (MyApplication.initSP) is called in this tree.
 */
public class SPSphy {
    private static SPSphy instance;
    private final SharedPreferences sp;

    private SPSphy(Context context) {
        sp = context.getSharedPreferences("sphygmometer", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SPSphy(context);
        }
    }
}
