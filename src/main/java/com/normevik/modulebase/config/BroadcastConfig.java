package com.normevik.modulebase.config;

/**
 * Broadcast actions and extras shared by the app and the modules.
 */
public class BroadcastConfig {
    /** App went to the foreground or background; boolean extra APP_FRONT_DESK_DATA (true = front). */
    public static final String APP_FRONT_DESK = "com.normevik.modulebase.APP_FRONT_DESK";
    public static final String APP_FRONT_DESK_DATA = "APP_FRONT_DESK_DATA";
    /** Device list or device data changed; int extra REFRESH_DEVICE_KEY tells how to refresh. */
    public static final String REFRESH_DEVICE_DATA = "com.normevik.modulebase.REFRESH_DEVICE_DATA";
    public static final String REFRESH_DEVICE_KEY = "REFRESH_DEVICE_KEY";
    public static final String APP_LOGIN = "com.normevik.modulebase.APP_LOGIN";
    /** Refresh at once. */
    public static final int REFRESH_NOW = 0;
    /** Refresh when the screen is next shown. */
    public static final int LAZY_LOADING_REFRESH = 1;
}
