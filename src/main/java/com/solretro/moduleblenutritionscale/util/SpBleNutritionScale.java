package com.solretro.moduleblenutritionscale.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the nutrition scale module. Only its start (MyApplication.initSP) is called in this tree.
 */
public class SpBleNutritionScale {
    private static SpBleNutritionScale instance;
    private final SharedPreferences sp;

    private SpBleNutritionScale(Context context) {
        sp = context.getSharedPreferences("ble_nutrition_scale", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SpBleNutritionScale(context);
        }
    }
}
