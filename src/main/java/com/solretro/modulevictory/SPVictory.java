/*
 * Keeps this module's settings in the private SharedPreferences file "victory_data" through a
 * process-wide singleton. init must run once with a Context before getInstance, which returns null
 * until then. The selected device id is stored under one global key, while sampling, auto-off,
 * shutdown and warning settings use keys prefixed with the deviceId field, so each device keeps
 * its own values.
 */
package com.solretro.modulevictory;

import android.content.Context;
import android.content.SharedPreferences;

import com.normevik.modulebase.utils.SP;

public class SPVictory {
    private static final String FILE_NAME = "victory_data";
    private SharedPreferences sp;
    private static SPVictory instance;
    /**
     * Prefix for per-device keys, e.g. device 7 gives "7Sampling"; only saveDeviceId sets it,
     * getDeviceId does not, and it is 0 until then.
     */
    private long deviceId;

    private SPVictory(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SPVictory getInstance() {
        return instance;
    }


    public static void init(Context context) {
        if (instance == null) {
            // Double-checked so concurrent first calls still create a single instance.
            synchronized (SP.class) {
                if (instance == null) {
                    instance = new SPVictory(context);
                }
            }
        }
    }

    /**
     * 获取设备id
     */
    public long getDeviceId() {
        // -1 when no device id has been saved.
        return sp.getLong("device_id", -1);
    }

    /**
     * 保存设备id
     */
    public void saveDeviceId(long id) {
        this.deviceId = id;
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong("device_id", id);
        // apply changes the in-memory value at once and writes to disk in the background, so a
        // following getDeviceId already sees the new id.
        edit.apply();
    }

    /**
     * 获取记录间隔
     */
    public int getSampling() {
        // Defaults to 60 when nothing is stored under this device's key.
        return sp.getInt(deviceId + "Sampling", 60);
    }

    /**
     * 保存记录间隔
     */
    public void saveSampling(int value) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(deviceId + "Sampling", value);
        edit.apply();
    }

    public int getAutoOff() {
        return sp.getInt(deviceId + "autoOff", 0);
    }

    public void saveAutoOff(int value) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(deviceId + "autoOff", value);
        edit.apply();
    }

    public boolean getAutoShutDown() {
        return sp.getBoolean(deviceId + "shutDown", false);
    }

    public void saveAutoShutDown(boolean value) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(deviceId + "shutDown", value);
        edit.apply();
    }

    public void saveWarmState(boolean value) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(deviceId + "WarmState", value);
        edit.apply();
    }

    public boolean getWarmState() {
        return sp.getBoolean(deviceId + "WarmState", false);
    }

    public void saveWarmVoice(boolean value) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(deviceId + "WarmVoice", value);
        edit.apply();
    }

    public boolean getWarmVoice() {
        return sp.getBoolean(deviceId + "WarmVoice", false);
    }

    public void saveWarmValue(int max, int min) {
        SharedPreferences.Editor edit = sp.edit();
        // Stored as one "max,min" string, for example "600,452"; callers must split it.
        edit.putString(deviceId+"WarmValue", max +","+min);
        edit.apply();
    }

    public String getWarmValue() {
        // The default uses the same "max,min" layout that saveWarmValue writes.
        return sp.getString(deviceId + "WarmValue", "600,452");
    }
}
