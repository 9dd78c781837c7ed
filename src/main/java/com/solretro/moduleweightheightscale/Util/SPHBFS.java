package com.solretro.moduleweightheightscale.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the weight and height scale module. Only its start (MyApplication.initSP) is called in this tree.
 */
public class SPHBFS {
    private static SPHBFS instance;
    private final SharedPreferences sp;

    private SPHBFS(Context context) {
        sp = context.getSharedPreferences("weight_height_scale", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SPHBFS(context);
        }
    }
}
