/*
 * Persists the noise meter's device id in a private SharedPreferences file named "NoiseMeter",
 * through a lazily created singleton. init must be called with a Context before getInstance
 * returns non-null. Later init calls keep the first instance.
 */
package com.solretro.modulevictornoisemeter.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 噪音计本地SP
 *
 */

public class SPNoise {

    // 噪音计本地SP
    private static SPNoise noiseSP;
    private long deviceId;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;

    private SPNoise(Context context) {
        sharedPreferences = context.getSharedPreferences("NoiseMeter", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public static void init(Context context) {
        if (noiseSP == null) {
            noiseSP = new SPNoise(context);
        }
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
        editor.putLong("deviceId", deviceId);
        editor.apply();
    }

    public long getDeviceId() {
        // Reads from preferences rather than the field, so an id saved in an earlier run is
        // returned; 0 when none is stored.
        return sharedPreferences.getLong("deviceId", 0);
    }

    public static SPNoise getInstance() {
        return noiseSP;
    }

    public void clearAllCash() {
        editor.clear().apply();
    }
}
