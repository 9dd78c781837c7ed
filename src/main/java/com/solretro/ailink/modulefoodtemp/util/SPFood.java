package com.solretro.ailink.modulefoodtemp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the food thermometer. Every key but the device id is prefixed with the saved
 * device id, and the probe keys also with the probe id.
 */
public class SPFood {
    private static SharedPreferences sp;

    /**
     * Must run before any other call here. Later calls keep the first file.
     */
    public static void init(Context context) {
        if (sp == null) {
            sp = context.getSharedPreferences("food_temp", Context.MODE_PRIVATE);
        }
    }

    public static void setDeviceId(long deviceId) {
        sp.edit().putLong("device_id", deviceId).apply();
    }

    /**
     * Returns -1 when no device was saved.
     */
    public static long getDeviceId() {
        return sp.getLong("device_id", -1);
    }

    private static String key(String name) {
        return getDeviceId() + name;
    }

    private static String key(int probeId, String name) {
        return getDeviceId() + "_" + probeId + name;
    }

    public static void setProbeNum(int probeNum) {
        sp.edit().putInt(key("probeNum"), probeNum).apply();
    }

    public static int getProbeNum() {
        return sp.getInt(key("probeNum"), 0);
    }

    public static void setTempUnit(int tempUnit) {
        sp.edit().putInt(key("tempUnit"), tempUnit).apply();
    }

    public static int getTempUnit() {
        return sp.getInt(key("tempUnit"), 0);
    }

    /**
     * 0 sound, 1 vibration, 2 both.
     */
    public static int getAlertType() {
        return sp.getInt(key("alertType"), 0);
    }

    public static void setAlertType(int alertType) {
        sp.edit().putInt(key("alertType"), alertType).apply();
    }

    public static void setFoodType(int probeId, int foodType) {
        sp.edit().putInt(key(probeId, "foodType"), foodType).apply();
    }

    public static int getFoodType(int probeId) {
        return sp.getInt(key(probeId, "foodType"), 0);
    }

    public static void setDegree(int probeId, int degree) {
        sp.edit().putInt(key(probeId, "degree"), degree).apply();
    }

    public static int getDegree(int probeId) {
        return sp.getInt(key(probeId, "degree"), 0);
    }

    public static void setTargetTemp(int probeId, float targetTemp) {
        sp.edit().putFloat(key(probeId, "targetTemp"), targetTemp).apply();
    }

    /**
     * In °C; -1 when no target was set.
     */
    public static float getTargetTemp(int probeId) {
        return sp.getFloat(key(probeId, "targetTemp"), -1);
    }

    public static void setStartStamp(int probeId, long stamp) {
        sp.edit().putLong(key(probeId, "startStamp"), stamp).apply();
    }

    public static void setStopStamp(int probeId, long stamp) {
        sp.edit().putLong(key(probeId, "stopStamp"), stamp).apply();
    }
}
