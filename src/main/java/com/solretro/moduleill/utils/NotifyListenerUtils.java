/*
 * Process-wide registry of refresh callbacks keyed by a string tag, where getInstance() returns
 * null until init() runs. Code registers a listener under a tag, and other code then triggers one
 * tag or all of them. onDestroy() empties the registry and drops the instance until init() is
 * called again.
 */
package com.solretro.moduleill.utils;

import android.util.ArrayMap;
import android.util.Log;

public class NotifyListenerUtils {

    private static NotifyListenerUtils notifyListenerUtils;

    private ArrayMap<String, NotifyListener> mapListener = new ArrayMap<>();

    private NotifyListenerUtils() {

    }

    public void onDestroy() {
        mapListener.clear();
        notifyListenerUtils = null;
    }

    public static void init() {
        // Replaces any existing instance, which discards the listeners registered on it.
        notifyListenerUtils = null;
        notifyListenerUtils = new NotifyListenerUtils();
    }

    public static NotifyListenerUtils getInstance() {
        return notifyListenerUtils;
    }

    public void addListener(String Tag, NotifyListener notifyListener) {

        Log.e("ill_notify", "tag" + Tag + " notifyListener" + notifyListener.hashCode());

        // Each tag holds one listener, so adding a listener under a tag that is already used
        // replaces the old one.
        mapListener.put(Tag, notifyListener);

    }

    public void removeListener(String Tag) {
        mapListener.remove(Tag);
    }

    public void toNotify(String Tag) {

        if (mapListener == null) return;

        if (mapListener.get(Tag) != null) {
            Log.e("ill_notify", "toNotify");
            mapListener.get(Tag).refreshData();
        }
    }

    public void toNotifyAll() {

        for (String tag : mapListener.keySet()) {
            mapListener.get(tag).refreshData();
        }

    }
}
