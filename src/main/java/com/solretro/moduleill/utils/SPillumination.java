/*
 * Singleton over the private "Illumination" SharedPreferences file that stores the device id,
 * where getInstance() returns null until init(context) runs.
 */
package com.solretro.moduleill.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPillumination {
    
    private static SPillumination illSP;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private long deviceId;

    private SPillumination(Context context) {
        sharedPreferences = context.getSharedPreferences("Illumination", context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public static void init(Context context) {
        // Only the first call creates the instance, and the contexts passed in later calls are
        // ignored.
        if (illSP == null) {
            illSP = new SPillumination(context);
        }
    }
    
    public void clearAllCash() {
        editor.clear().apply();
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
        this.editor.putLong("deviceId", deviceId);
        this.editor.apply();
    }

    public long getDeviceId() {
        // Reads from the preferences rather than the field, and returns 0 if no id was ever stored
        // or if clearAllCash() has run.
        return sharedPreferences.getLong("deviceId", 0L);
    }

    public static SPillumination getInstance() {
        return illSP;
    }

}
