package com.normevik.moduleropeskipping.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the skipping rope module. Only its start (MyApplication.initSP) is called in this tree.
 */
public class SPropeSkipping {
    private static SPropeSkipping instance;
    private final SharedPreferences sp;

    private SPropeSkipping(Context context) {
        sp = context.getSharedPreferences("rope_skipping", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SPropeSkipping(context);
        }
    }
}
