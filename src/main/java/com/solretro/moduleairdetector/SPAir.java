/*
 * Keeps device-related values in a private SharedPreferences file through one shared instance.
 * init must run once with a Context before getInstance, which returns null until then. Most keys
 * are prefixed with the deviceId field, so each device keeps its own values. Every setter writes
 * through one reused Editor and calls apply, which saves asynchronously.
 */
package com.solretro.moduleairdetector;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.ArrayMap;

import com.solretro.moduleairdetector.model.bean.HomeDeclarationBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normevik.httplib.utils.JsonHelper;

import java.lang.reflect.Type;

public class SPAir {
    private static SPAir spAir;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * Only setDeviceId sets this field; until then it is 0, so prefixed keys start with "0" even
     * if an id is stored, because getDeviceId reads preferences rather than this field.
     */
    private long deviceId;

    private SPAir(Context context) {
        sp = context.getSharedPreferences("AirDeterctory", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public static void init(Context context) {
        // Only the first call creates the instance; the Context passed on later calls is ignored.
        if (spAir == null) {
            spAir = new SPAir(context);
        }
    }

    public static SPAir getInstance() {
        return spAir;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
        editor.putLong("deviceId", deviceId);
        editor.apply();
    }

    public long getDeviceId() {
        return sp.getLong("deviceId", 0);
    }

    public void setSupportList(ArrayMap list) {
        editor.putString(deviceId + "supportList", JsonHelper.toJsonString(list));
        editor.apply();
    }

    public ArrayMap<Integer, HomeDeclarationBean> getSupportList() {
        // If no entry is found, a new empty map is returned rather than null; otherwise Gson
        // parses the stored JSON with a TypeToken so the generic key and value types are kept.
        String json = sp.getString(deviceId + "supportList", "");
        if (json.isEmpty()) {
            return new ArrayMap<>();
        }
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayMap<Integer, HomeDeclarationBean>>() {
        }.getType();
        ArrayMap<Integer, HomeDeclarationBean> list = gson.fromJson(json, type);
        return list;
    }

    public void saveConnectWiFiName(String name) {
        editor.putString(deviceId + "wifiName", name);
        editor.apply();
    }

    public String getConnectWiFiName() {
        return sp.getString(deviceId + "wifiName", "");
    }

    public void saveIsNoFirstUse() {
        editor.putBoolean(deviceId + "firstUse", false);
        editor.apply();
    }

    public boolean isFirstUse() {
        return sp.getBoolean(deviceId + "firstUse", true);
    }

    public int getNotificationNum() {
        return sp.getInt(deviceId + "notificationNum", 0);
    }

    public void setNotificationNum(int num) {
        editor.putInt(deviceId + "notificationNum", num);
        editor.apply();
    }

    /**
     * Removes only the keys for the current deviceId prefix; the stored deviceId entry is left in
     * place.
     */
    public void clearAllCash() {
        editor.remove(deviceId + "firstUse");
        editor.remove(deviceId + "wifiName");
        editor.remove(deviceId + "SupportSettingList");
        editor.remove(deviceId + "notificationNum");
        editor.remove(deviceId + "supportList");
        editor.apply();
    }
}
