package com.normevik.modulelock.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the smart lock module. Only its start (MyApplication.initSP) is called in this tree.
 */
public class SPLock {
    private static SPLock instance;
    private final SharedPreferences sp;

    private SPLock(Context context) {
        sp = context.getSharedPreferences("lock", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SPLock(context);
        }
    }
}
