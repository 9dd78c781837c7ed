/*
 * A single instance over one private SharedPreferences file. init creates it, getInstance returns
 * it (null before init), and each typed getter and setter reads or writes one fixed key. All
 * setters use the editor created in the constructor and call apply. apply makes the value visible
 * in memory at once and writes it to disk in the background. The generic getInt and setInt use
 * keys chosen by the caller in the same file.
 */
package com.normevik.modulebase.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide settings of the signed-in user, in the "SP" preferences file.
 */
public class SP {
    private static SP instance;
    private SharedPreferences sp;
    /**
     * One editor is kept for the life of the instance. Each put is followed by apply, so no change
     * is left pending in it.
     */
    private SharedPreferences.Editor editor;

    private SP(Context context) {
        sp = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * Opens the store on the context's preferences; the application calls it first thing.
     */
    public static synchronized void init(Context context) {
        // Each call replaces the instance. Code holding an earlier SP still works on the same
        // named file.
        instance = new SP(context);
    }

    public static SP getInstance() {
        return instance;
    }

    public boolean isAgreePolicy() {
        return sp.getBoolean("agreePolicy", false);
    }

    public void setAgreePolicy(boolean agree) {
        editor.putBoolean("agreePolicy", agree).apply();
    }

    public long getAppUserId() {
        // 0 is returned when no user id has been stored.
        return sp.getLong("appUserId", 0);
    }

    public void setAppUserId(long appUserId) {
        editor.putLong("appUserId", appUserId).apply();
    }

    public String getToken() {
        // An empty string is returned when no token has been stored.
        return sp.getString("token", "");
    }

    public void setToken(String token) {
        editor.putString("token", token).apply();
    }

    /**
     * 0 follows the system language (see LanguageUtils).
     */
    public int getLanguageId() {
        return sp.getInt("languageId", 0);
    }

    public void setLanguageId(int languageId) {
        editor.putInt("languageId", languageId).apply();
    }

    public long getSelectedHomeId() {
        return sp.getLong("selectedHomeId", 0);
    }

    public void setSelectedHomeId(long homeId) {
        editor.putLong("selectedHomeId", homeId).apply();
    }

    /**
     * The family member whose data is shown; -1 means none chosen yet.
     */
    public long getDataSubUserId() {
        // Unlike the other ids, which default to 0, this one defaults to -1.
        return sp.getLong("dataSubUserId", -1);
    }

    public void setDataSubUserId(long subUserId) {
        editor.putLong("dataSubUserId", subUserId).apply();
    }

    /**
     * This key is only written. No getter in this class reads firstOpen.
     */
    public void saveFirstOpen(boolean firstOpen) {
        editor.putBoolean("firstOpen", firstOpen).apply();
    }

    /**
     * Like firstOpen, feedBackStatus has no getter in this class.
     */
    public void saveFeedBackStatus(boolean show) {
        editor.putBoolean("feedBackStatus", show).apply();
    }

    public int getNoReadMessage() {
        return sp.getInt("noReadMessage", 0);
    }

    public void putNoReadMessage(int total) {
        editor.putInt("noReadMessage", total).apply();
    }

    /**
     * An empty string is returned when no day has been stored. The day string is kept exactly as
     * it was passed in.
     */
    public String getLastShowNotificationPermissionDay() {
        return sp.getString("lastNotificationDay", "");
    }

    public void setLastShowNotificationPermissionDay(String day) {
        editor.putString("lastNotificationDay", day).apply();
    }

    public int getInt(String key) {
        // Missing keys read as 0, the same default as most of the fixed int getters.
        return sp.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        editor.putInt(key, value).apply();
    }
}
