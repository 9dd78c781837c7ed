package com.solretro.ailink.modulecoffeescale.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the coffee scale module. Only its start (MyApplication.initSP) is called in this tree.
 */
public class SPCoffee {
    private static SPCoffee instance;
    private final SharedPreferences sp;

    private SPCoffee(Context context) {
        sp = context.getSharedPreferences("coffee_scale", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SPCoffee(context);
        }
    }
}
