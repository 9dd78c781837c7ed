/*
 * Keeps one process-wide registry that maps a device address string to a single NotifyListener,
 * and calls refreshData on one listener or on all of them. init must run before getInstance
 * returns non-null. onDestroy empties the map and drops the instance, so another init is needed
 * before reuse. Adding under an existing key replaces the earlier listener.
 */
package com.solretro.modulevictornoisemeter.utils;

import android.util.ArrayMap;
import android.util.Log;

/**
 * 广播工具类
 *
 */

public class NotifyListenerUtils {
    private static NotifyListenerUtils notifyListenerUtils;
    private ArrayMap<String, NotifyListener> mapListener;

    private NotifyListenerUtils() {
        mapListener = new ArrayMap<>();
    }

    public void onDestroy() {
        mapListener.clear();
        notifyListenerUtils = null;
    }

    public static void init() {
        notifyListenerUtils = null;
        notifyListenerUtils = new NotifyListenerUtils();
    }

    public static NotifyListenerUtils getInstance() {
        return notifyListenerUtils;
    }

    public void addListener(String mac, NotifyListener notifyListener) {
        Log.e("noisemeter","tag"+mac+" notifyListener"+notifyListener.hashCode());
        mapListener.put(mac, notifyListener);
    }

    public void removeListener(String mac) {
        mapListener.remove(mac);
    }

    public void toNotify(String mac) {
        // Keys with no listener are ignored rather than raising an error.
        if (mapListener!=null&&mapListener.get(mac) != null) {
            Log.e("noisemeter","toNotify");
            mapListener.get(mac).refreshData();
        }
    }

    public void toNotifyAll() {
        for (String mac : mapListener.keySet()) {
            mapListener.get(mac).refreshData();
        }
    }
}
