package com.normevik.modulebabyscale.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the baby scale module. Only its start (MyApplication.initSP) is called in this tree.
 */
public class SPBaby {
    private static SPBaby instance;
    private final SharedPreferences sp;

    private SPBaby(Context context) {
        sp = context.getSharedPreferences("baby_scale", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SPBaby(context);
        }
    }
}
