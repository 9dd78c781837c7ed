package com.normevik.moduleelremotecontrol.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the remote control module. Only its start (MyApplication.initSP) is called in this tree.
 */
public class SPELRemote {
    private static SPELRemote instance;
    private final SharedPreferences sp;

    private SPELRemote(Context context) {
        sp = context.getSharedPreferences("el_remote", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SPELRemote(context);
        }
    }
}
